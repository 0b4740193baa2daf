/*
 * Lazily created singleton that subscribes a request: it applies RxHelper.handleResult bound to
 * the DESTROY lifecycle event, wraps the result with RetrofitCache.load using the key and flags,
 * and subscribes the given ProgressSubscriber.
 */
package com.lorvovel.cdz.http;

import com.lorvovel.cdz.base.ActivityLifeCycleEvent;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class HttpUtil {
    private HttpUtil(){}

    public static HttpUtil getInstance(){return SingletonHolder.INSTANCE;}

    private static class SingletonHolder {
        /**
         * The JVM initialises this holder class once, on the first getInstance call.
         */
        private static final HttpUtil INSTANCE = new HttpUtil();
    }

    /**
     * @param observable 被观察者
     * @param subscriber 观察者
     * @param CacheKey 缓存key值
     * @param lifecycleSubject 观察者生命周期
     * @param isUseCache 是否使用缓存
     * @param forceRefresh 是否强制刷新缓存
     */
    public void toSubscribe(Observable observable, ProgressSubscriber subscriber,String CacheKey, PublishSubject<ActivityLifeCycleEvent> lifecycleSubject,boolean isUseCache, boolean forceRefresh){
        // handleResult is composed before caching, so RetrofitCache stores and emits the already
        // processed result.
        RetrofitCache.load(CacheKey,observable.compose(RxHelper.handleResult(ActivityLifeCycleEvent.DESTROY, lifecycleSubject)), isUseCache, forceRefresh)
                .subscribe(subscriber);
    }
}
