package com.lorvovel.cdz.base;

/**
 * Lifecycle moments a request can be tied to: HttpUtil ends a request at DESTROY.
 */
public enum ActivityLifeCycleEvent {
    DESTROY
}
