package com.lorvovel.cdz.http;

import com.orhanobut.hawk.Hawk;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class RetrofitCache {
    /**
     * @param CacheKey 缓存key值
     * @param origin 被订阅的网络数据
     * @param isUseCache 是否使用缓存
     * @param forceRefresh 是否强制刷新网络数据
     */
    public static <T> Observable<T> load(final String CacheKey, Observable<T> origin, boolean isUseCache, boolean forceRefresh) {

        // 被观察者，增加了缓存的被观察者
        Observable<T> cacheObservable = Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> emitter) throws Exception {
                //先从缓存中获取数据
                T cache = Hawk.get(CacheKey);

                // A hit emits without completing. firstElement then takes it and disposes, so
                // origin is never subscribed. A miss completes, and concat moves on to origin.
                if (cache != null) {
                    emitter.onNext(cache);
                } else {
                    emitter.onComplete();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

        if (isUseCache) {
            //网络数据写入缓存
            origin = origin.map(new Function<T, T>() {
                @Override
                public T apply(T result) throws Exception {
                    Hawk.put(CacheKey, result);
                    return result;
                }
            });
        }

        // Without cache use, or when forced, the cache is not read; with isUseCache the fresh
        // result is still written.
        if (forceRefresh || !isUseCache) {
            return origin;
        }

        // Only the first item reaches subscribers, and later network items are dropped.
        return Observable.concat(cacheObservable, origin).firstElement().toObservable();
    }
}
