/*
 * Reusable RxJava 2 transformers meant for compose(). Two move the work to the io scheduler and
 * delivery to the Android main thread. The other two unwrap server envelopes, turning a success
 * into its payload and a failure into an AppException error. The unwrapping ones do not switch
 * threads themselves, so callers add a scheduling transformer when they need one.
 */
package com.garrimex.wssq.util;

import com.garrimex.wssq.data.network.response.HttpResponse;
import com.garrimex.wssq.data.network.response.IbpsResponse;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Publisher;

/**
 * 线程切换与返回结果处理
 */
public class RxSchedulerUtil {

    /**
     * Works on the io thread and delivers on the main thread.
     */
    public static <T> FlowableTransformer<T, T> rxFlowableHelper() {
        return new FlowableTransformer<T, T>() {
            @Override
            public Publisher<T> apply(Flowable<T> upstream) {
                // subscribeOn decides where the upstream subscription, and so the request, runs.
                // observeOn then moves each onNext, onError and onComplete to the main thread, so
                // subscribers may touch views.
                return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    public static <T> ObservableTransformer<T, T> rxObservableHelper() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // Same scheduling for Observable sources, which have no backpressure.
                return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * Json/Execute 返回: ResCode 0 gives the Result, anything else fails with an AppException
     * carrying the server's Message.
     */
    public static <T> FlowableTransformer<HttpResponse<T>, T> handleResult() {
        return new FlowableTransformer<HttpResponse<T>, T>() {
            @Override
            public Publisher<T> apply(Flowable<HttpResponse<T>> upstream) {
                // flatMap turns each envelope into zero or one item or an error. An error ends the
                // whole stream, so later envelopes are not processed.
                return upstream.flatMap(new Function<HttpResponse<T>, Publisher<T>>() {
                    @Override
                    public Publisher<T> apply(HttpResponse<T> response) {
                        // Example: ResCode 0 with Result "ok" emits "ok"; ResCode 1 with Message
                        // "busy" fails with an AppException whose message is "busy".
                        if (response.getResCode() == 0) {
                            return payload(response.getResult());
                        }
                        return Flowable.error(new AppException(response.getMessage()));
                    }
                });
            }
        };
    }

    /**
     * IBPS 返回: state 200 gives the data, anything else fails with an AppException carrying the
     * server's message.
     */
    public static <T> FlowableTransformer<IbpsResponse<T>, T> handleResultForIbps() {
        return new FlowableTransformer<IbpsResponse<T>, T>() {
            @Override
            public Publisher<T> apply(Flowable<IbpsResponse<T>> upstream) {
                return upstream.flatMap(new Function<IbpsResponse<T>, Publisher<T>>() {
                    @Override
                    public Publisher<T> apply(IbpsResponse<T> response) {
                        if (response.getState() == IbpsResponse.SUCCESS) {
                            return payload(response.getData());
                        }
                        return Flowable.error(new AppException(response.getMessage()));
                    }
                });
            }
        };
    }

    /**
     * RxJava 2 allows no null item: a success without a payload completes without one.
     */
    private static <T> Flowable<T> payload(T data) {
        // So a success with null data completes the stream without calling onNext; subscribers
        // must not rely on onNext to detect success.
        return data == null ? Flowable.<T>empty() : Flowable.just(data);
    }
}
