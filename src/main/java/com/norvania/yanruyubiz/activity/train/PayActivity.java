package com.norvania.yanruyubiz.activity.train;

import android.app.Activity;

import com.unionpay.UPPayAssistEx;

/**
 * 购买培训视频的确认支付页（extra SpName、SpJigou、price、price1、imgurl、id）。页面和下单都在
 * videoPaySureActivity；这里用银联支付控件发起银联支付，结果回到 videoPaySureActivity.onActivityResult。
 */
public class PayActivity extends videoPaySureActivity {

    @Override
    public void doStartUnionPayPlugin(Activity act, String tn, String mode) {
        UPPayAssistEx.startPay(act, null, null, tn, mode);
    }
}
