/*
 * Turns an RxJava Subscriber into three callbacks: each emitted model goes to onSuccess, an error
 * becomes a user message for onFailure, and onFinish runs after either the error or normal
 * completion, since only one of the two ends a subscription.
 */
package com.norvania.yanruyubiz.retrofit;

import retrofit2.HttpException;
import rx.Subscriber;

/**
 * Subscriber of one Retrofit call: the parsed answer goes to onSuccess, a failed call to onFailure
 * with a message for the user, and onFinish follows either.
 */
public abstract class ApiCallback<M> extends Subscriber<M> {

    public abstract void onSuccess(M model);

    public abstract void onFailure(String msg);

    public abstract void onFinish();

    @Override
    public void onNext(M model) {
        onSuccess(model);
    }

    @Override
    public void onError(Throwable e) {
        String msg;
        // HTTP errors show their status code and IOExceptions a fixed network message; any other
        // error passes its own getMessage, which may be null.
        if (e instanceof HttpException) {
            msg = "服务器错误(" + ((HttpException) e).code() + ")";
        } else if (e instanceof java.io.IOException) {
            msg = "网络连接失败，请检查网络";
        } else {
            msg = e.getMessage();
        }
        onFailure(msg);
        onFinish();
    }

    @Override
    public void onCompleted() {
        onFinish();
    }
}
