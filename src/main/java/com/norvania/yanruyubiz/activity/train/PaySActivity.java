package com.norvania.yanruyubiz.activity.train;

import android.app.Activity;

import com.unionpay.UPPayAssistEx;

/**
 * 钱包、颜币充值的确认支付页（extra money、type）。页面和下单都在 PaySureActivity；
 * 这里用银联支付控件发起银联支付，结果回到 PaySureActivity.onActivityResult。
 */
public class PaySActivity extends PaySureActivity {

    @Override
    public void doStartUnionPayPlugin(Activity context, String tn, String mode) {
        UPPayAssistEx.startPay(context, null, null, tn, mode);
    }
}
