/*
 * Fragment base: onAttach takes the CApplication from the attaching context and records the screen
 * width, and the three-argument constructor also keeps a host activity and context. Subclasses get
 * a loading dialog shown over the host activity, toasts, and helpers that start a screen with
 * optional extras through the fragment's own startActivity.
 */
package com.norvania.yanruyubiz.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.blankj.utilcode.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;

/**
 * Base of the app's fragments: the application and an HttpUtils for the fragment's requests.
 */
public class BaseFragment extends Fragment {

    protected CApplication cApplication;
    protected HttpUtils http = new HttpUtils();
    /**
     * Set only by the three-argument constructor; with the no-argument one, mActivity and mContext
     * stay null.
     */
    protected Activity mActivity;
    protected Context mContext;
    /** The screen's width in pixels. */
    protected int mScreenWidth;
    private ProgressDialog progressDialog;

    public BaseFragment() {
    }

    /** Fragments that their host creates with the application at hand. */
    public BaseFragment(CApplication application, Activity activity, Context context) {
        this.cApplication = application;
        this.mActivity = activity;
        this.mContext = context;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Runs on every attach, so cApplication is set even after the no-argument constructor,
        // replacing any value passed to the other constructor.
        cApplication = (CApplication) context.getApplicationContext();
        mScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Sets the fragment's listeners. */
    protected void initEvents() {
    }

    /** Loads the fragment's data. */
    protected void initDatas() {
    }

    /** Shows the loading dialog over the host screen until dismissProgress. */
    public void showProgress() {
        // Does nothing while the fragment has no host, because the dialog needs the host activity.
        if (getActivity() == null) {
            return;
        }
        // Built once against the host at the time of the first call and reused afterwards.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("加载中...");
            progressDialog.setCanceledOnTouchOutside(false);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showShortToast(String text) {
        ToastUtils.showShortToast(text);
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        // getActivity() is null while detached, so this needs the fragment to be attached to build
        // the Intent.
        gotoActivity(getActivity(), cls, bundle);
    }

    public void gotoActivity(Context context, Class<?> cls) {
        gotoActivity(context, cls, null);
    }

    public void gotoActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Fragment.startActivity hands the Intent to the host activity.
        startActivity(intent);
    }
}
