/*
 * Screen base: on creation it gets the CApplication, records the display size in pixels and
 * registers the screen in the AppManager list; on destruction it closes its loading dialog and
 * leaves the list. Subclasses get a loading dialog built on first use, toasts, and helpers that
 * start another screen with optional extras.
 */
package com.norvania.yanruyubiz.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.blankj.utilcode.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;

/**
 * Base of the app's screens: the application, an HttpUtils for the screen's requests, and the
 * activity stack, which holds every open screen.
 */
public class BaseActivity extends ActionBarActivity {

    protected CApplication cApplication;
    protected HttpUtils http = new HttpUtils();
    protected AppManager appManager = AppManager.getAppManager();
    /** The screen's size in pixels. */
    protected int mScreenWidth;
    protected int mScreenHeight;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast holds only while CApplication is the app's application class; otherwise it
        // throws ClassCastException.
        cApplication = (CApplication) getApplication();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        mScreenWidth = metrics.widthPixels;
        mScreenHeight = metrics.heightPixels;
        // Registered after super.onCreate, so from here until onDestroy the screen can be finished
        // through AppManager.
        appManager.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so a dialog still showing does not outlive the screen's
        // window.
        dismissProgressDialog();
        appManager.removeActivity(this);
        super.onDestroy();
    }

    /** Sets the screen's listeners. */
    protected void initEvents() {
    }

    /** Loads the screen's data. */
    protected void initDatas() {
    }

    /** Shows the loading dialog until dismissProgressDialog. */
    public void showProgressDialog() {
        // Built once on first use and reused by later calls.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("加载中...");
            progressDialog.setCanceledOnTouchOutside(false);
        }
        // Skips a dialog that is already showing, and a closing screen, where showing a dialog can
        // throw.
        if (!progressDialog.isShowing() && !isFinishing()) {
            progressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showShortToast(String text) {
        ToastUtils.showShortToast(text);
    }

    public void gotoActivity(Context context, Class<?> cls) {
        gotoActivity(context, cls, null);
    }

    public void gotoActivity(Context context, Class<?> cls, Bundle bundle) {
        // context only builds the Intent; the start always goes through this screen's own
        // startActivity.
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
}
