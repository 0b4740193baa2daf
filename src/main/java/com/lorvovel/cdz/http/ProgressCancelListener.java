/*
 * Single-method callback reporting that a progress display was cancelled.
 */
package com.lorvovel.cdz.http;

/**
 * 描述：监听进度取消接口
 */

public interface ProgressCancelListener {
    void onCancelProgress();
}
