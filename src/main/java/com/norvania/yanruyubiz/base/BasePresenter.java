/*
 * Presenter base for views of type V. attachView or attachHearderView stores the view and fetches
 * one of the two ApiPost service sets. addSubscription runs an Observable on the io scheduler and
 * delivers its results through the main looper. detachView drops the view and cancels every
 * subscription collected so far. Subclasses read mvpView and the service fields directly.
 */
package com.norvania.yanruyubiz.base;

import android.os.Handler;
import android.os.Looper;

import com.norvania.yanruyubiz.mvp.api.ApiHeaderServices;
import com.norvania.yanruyubiz.mvp.api.ApiServices;
import com.norvania.yanruyubiz.retrofit.ApiPost;

import java.util.concurrent.Executor;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of the mvp presenters: holds the view, the Retrofit services and the calls in flight. A
 * call runs on an I/O thread and answers its subscriber on the main thread; detachView cancels
 * the calls still running.
 */
public class BasePresenter<V> {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * An RxJava scheduler built on a main-looper Handler: each task is posted to the main thread's
     * queue, so subscriber callbacks can touch views.
     */
    private static final Scheduler MAIN_THREAD = Schedulers.from(new Executor() {
        @Override
        public void execute(Runnable command) {
            MAIN.post(command);
        }
    });

    public V mvpView;
    protected ApiServices apiServices;
    protected ApiHeaderServices apiHeadServices;
    private CompositeSubscription mCompositeSubscription;

    public void attachView(V mvpView) {
        this.mvpView = mvpView;
        // Each attach method sets only its own service field; the other keeps its earlier value,
        // which is null if it was never set.
        apiServices = ApiPost.apiServices();
    }

    /** Binds the view to the services that send the account's token. */
    public void attachHearderView(V mvpView) {
        this.mvpView = mvpView;
        apiHeadServices = ApiPost.apiHeaderServices();
    }

    public void detachView() {
        this.mvpView = null;
        onUnsubscribe();
    }

    public <T> void addSubscription(Observable<T> observable, Subscriber<T> subscriber) {
        // Created on the first call.
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(observable
                .subscribeOn(Schedulers.io())
                .observeOn(MAIN_THREAD)
                .subscribe(subscriber));
    }

    public void onUnsubscribe() {
        // An unsubscribed CompositeSubscription stays unsubscribed and cancels anything added to
        // it later, so once detachView has cancelled calls, this presenter cannot run new ones; an
        // empty composite is left alone and stays usable.
        if (mCompositeSubscription != null && mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
        }
    }
}
