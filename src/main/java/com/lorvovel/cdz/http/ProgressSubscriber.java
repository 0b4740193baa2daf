/*
 * Adapts an RxJava Observer of StatusCode answers to two callbacks that subclasses implement, so
 * callers write only _onNext and _onError.
 */
package com.lorvovel.cdz.http;

import android.content.Context;

import com.lorvovel.cdz.bean.StatusCode;

import java.io.IOException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Hands a success to _onNext and any failure, as a message to show, to _onError.
 */
public abstract class ProgressSubscriber<T> implements Observer<StatusCode<T>> {
    protected Context mContext;

    public ProgressSubscriber(Context context) {
        this.mContext = context;
    }

    /**
     * The Disposable is not kept, so this observer cannot cancel its own request.
     */
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(StatusCode<T> t) {
        _onNext(t);
    }

    @Override
    public void onError(Throwable e) {
        // An IOException gets a fixed network-failure message. Any other error passes its own
        // message, which may be null, and this includes the server msg that RxHelper wraps for a
        // non-zero code.
        if (e instanceof IOException) {
            _onError("网络连接失败，请检查网络");
        } else {
            _onError(e.getMessage());
        }
    }

    @Override
    public void onComplete() {
    }

    protected abstract void _onNext(StatusCode<T> t);

    protected abstract void _onError(String message);
}
