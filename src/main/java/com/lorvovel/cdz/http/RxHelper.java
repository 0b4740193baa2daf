/*
 * Supplies RxJava transformers for back-end requests. One sorts StatusCode answers into success or
 * error and sets the threads, and the other ends a stream at a chosen lifecycle event.
 */
package com.lorvovel.cdz.http;

import com.lorvovel.cdz.base.ActivityLifeCycleEvent;
import com.lorvovel.cdz.bean.StatusCode;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

public class RxHelper {

    /**
     * Requests on io, answers on the main thread; an answer whose code is not 0 becomes an error
     * carrying the server's message.
     */
    public static <T> ObservableTransformer<StatusCode<T>, StatusCode<T>> getObservaleTransformer() {
        return new ObservableTransformer<StatusCode<T>, StatusCode<T>>() {
            @Override
            public ObservableSource<StatusCode<T>> apply(Observable<StatusCode<T>> upstream) {
                // flatMap lets each answer become either one value or an error within the same
                // stream.
                return upstream.flatMap(new Function<StatusCode<T>, ObservableSource<StatusCode<T>>>() {
                    @Override
                    public ObservableSource<StatusCode<T>> apply(StatusCode<T> result) throws Exception {
                        // For example, code 0 passes the answer on unchanged. Code 1 with msg set
                        // ends the stream with an Exception carrying msg, which ProgressSubscriber
                        // then hands to _onError.
                        if (result.getCode() != 0) {
                            return Observable.error(new Exception(result.getMsg()));
                        }
                        return Observable.just(result);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * Ends the request when the lifecycle reaches event.
     */
    public static <T> ObservableTransformer<T, T> handleResult(final ActivityLifeCycleEvent event, final PublishSubject<ActivityLifeCycleEvent> lifecycleSubject) {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // takeUntil completes the stream at the first lifecycle event equal to event.
                // Other events are ignored, and a request that finishes first is unaffected.
                return upstream.takeUntil(lifecycleSubject.filter(new Predicate<ActivityLifeCycleEvent>() {
                    @Override
                    public boolean test(ActivityLifeCycleEvent activityLifeCycleEvent) throws Exception {
                        return activityLifeCycleEvent == event;
                    }
                }));
            }
        };
    }
}
