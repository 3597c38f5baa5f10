package com.norvania.yanruyubiz.base;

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

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        cApplication = (CApplication) context.getApplicationContext();
    }

    /** Sets the fragment's listeners. */
    protected void initEvents() {
    }

    /** Loads the fragment's data. */
    protected void initDatas() {
    }

    public void showShortToast(String text) {
        ToastUtils.showShortToast(text);
    }

    public void gotoActivity(Context context, Class<?> cls) {
        gotoActivity(context, cls, null);
    }

    public void gotoActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
}
