/*
 * Hosts the tooken route of the bundled web app and carries out the payments the page requests.
 * onCreate publishes the instance in a static field; the page's plugin calls pay() with a type,
 * order number and pay info, and pay() wraps the last two in an Alipay object before starting the
 * chosen payment. onDestroy clears the static field again.
 */
package com.norvania.yanruyubiz.mvp.activity.H5Public;

import android.os.Bundle;

import com.norvania.yanruyubiz.activity.Boss.purchase.alipay.Alipay;
import com.norvania.yanruyubiz.activity.Boss.purchase.simcpux.WeiXinPay;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.pay.alipay.AlipayConstant;

import org.apache.cordova.CordovaActivity;

/**
 * Cordova host of the tooken page of the app's www/ assets. The page pays through the PayPlugin
 * plugin, which hands pay type "1" (Alipay) and "2" (WeChat) to the open screen's pay(); the
 * answer goes back to the page through PayPlugin's callback ("h5").
 */
public class TookenActivity extends CordovaActivity {

    /** The screen that is open, for PayPlugin. */
    public static TookenActivity activityTwo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the page loads so the plugin can reach this screen as soon as the page runs.
        activityTwo = this;
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.getBoolean("cdvStartInBackground", false)) {
            moveTaskToBack(true);
        }
        loadUrl("file:///android_asset/www/index.html#tooken");
    }

    public void pay(String type, String orderNo, String payInfo) {
        Alipay alipay = new Alipay();
        alipay.setOrderNo(orderNo);
        alipay.setPayInfo(payInfo);
        // The "h5" mark is set on every payment object before the type is chosen.
        alipay.setQufen("h5");
        // A type other than "1" or "2" does nothing and sends no answer back to the page.
        if ("1".equals(type)) {
            new AlipayConstant(this).alipypay(alipay);
        } else if ("2".equals(type)) {
            ((CApplication) getApplication()).setQufen("h5");
            new WeiXinPay(this).WeiXinpay(alipay);
        }
    }

    @Override
    public void onDestroy() {
        // Cleared only if it still points here, so a newer instance created before this one is
        // destroyed keeps its reference.
        if (activityTwo == this) {
            activityTwo = null;
        }
        super.onDestroy();
    }
}
