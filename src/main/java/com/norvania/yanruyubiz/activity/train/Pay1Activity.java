package com.norvania.yanruyubiz.activity.train;

import android.app.Activity;

import com.unionpay.UPPayAssistEx;

/**
 * 培训参团的确认支付页（extra name、img、price、id、num、type）。页面和下单都在 JZPaySureActivity；
 * 这里用银联支付控件发起银联支付，结果回到 JZPaySureActivity.onActivityResult。
 */
public class Pay1Activity extends JZPaySureActivity {

    @Override
    public void doStartUnionPayPlugin(Activity activity, String tn, String mode) {
        UPPayAssistEx.startPay(activity, null, null, tn, mode);
    }
}
