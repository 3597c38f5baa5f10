/*
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), which no registry serves. There is
 * no payment service in this build: pay() never pays and always answers "not paid", in the
 * result-string form "resultStatus={6001};memo={...};result={}" (6001: payment not completed).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static final String NOT_PAID = "resultStatus={6001};memo={支付未完成};result={}";

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Neither argument is read; the real pay sends orderInfo to Alipay.
     */
    public String pay(String orderInfo, boolean showLoading) {
        return NOT_PAID;
    }
}
