/*
 * Mvp screen base: createPresenter runs before BaseActivity's onCreate, so the presenter exists
 * throughout creation, and onDestroy detaches the presenter and closes the themed loading dialog
 * before the base teardown. showLoading builds the dialog once and shows it unless it is already
 * showing or the screen is finishing; hideLoading closes it.
 */
package com.norvania.yanruyubiz.base;

import android.app.ProgressDialog;
import android.os.Bundle;

import com.norvania.yanruyubiz.R;

/**
 * Base of the mvp screens: makes the screen's presenter before the screen is built, shows a
 * loading dialog while its loads run and drops the presenter's calls when the screen closes. The
 * dialog's spinner is the app's own drawable (style MvpLoadingDialog).
 */
public abstract class MvpActivity<P extends BasePresenter> extends BaseActivity {

    protected P mvpPresenter;
    private ProgressDialog loadingDialog;

    protected abstract P createPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the presenter is ready for BaseActivity's onCreate and
        // for subclass code after it.
        mvpPresenter = createPresenter();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (mvpPresenter != null) {
            // detachView nulls the view and cancels the running calls, so no answer reaches the
            // destroyed screen.
            mvpPresenter.detachView();
        }
        // Closed here because BaseActivity.onDestroy closes only its own progressDialog, not this
        // one.
        hideLoading();
        super.onDestroy();
    }

    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this, R.style.MvpLoadingDialog);
            loadingDialog.setMessage("加载中...");
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
