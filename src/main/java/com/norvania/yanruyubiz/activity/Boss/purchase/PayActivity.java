/*
 * Supplies PayMethodActivity's one UnionPay step, passing the transaction number tn and mode
 * through to the UnionPay assist.
 */
package com.norvania.yanruyubiz.activity.Boss.purchase;

import android.app.Activity;

import com.unionpay.UPPayAssistEx;

/**
 * 采购订单的支付页（extra "orderNo"）。选择支付方式、下单和支付宝/微信支付都在 PayMethodActivity；
 * 这里用银联支付控件发起银联支付，结果回到 PayMethodActivity.onActivityResult。
 */
public class PayActivity extends PayMethodActivity {

    @Override
    public void doStartUnionPayPlugin(Activity activity, String tn, String mode) {
        UPPayAssistEx.startPay(activity, null, null, tn, mode);
    }
}
