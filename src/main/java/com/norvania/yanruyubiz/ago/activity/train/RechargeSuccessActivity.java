/*
 * Confirmation page after a recharge that shows the payment method and amount from the starting
 * intent. The back arrow and the confirm button both simply close the page.
 */
package com.norvania.yanruyubiz.ago.activity.train;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.base.BaseActivity;

public class RechargeSuccessActivity extends BaseActivity {
    private View icdtitle;
    private TextView tv_name;
    private TextView tv_price;
    private TextView tv_sure;
    String money, pay, orderNo, type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_success);
        initViews();
        initEvents();
        initDatas();
    }

    private void initViews() {
        Intent it = getIntent();
        // The amount is shown as given, with no formatting.
        money = it.getStringExtra("money");   //金额
        pay = it.getStringExtra("pay");       //支付方式
        orderNo = it.getStringExtra("orderNo");    //订单编号
        type = it.getStringExtra("type");

    }

    protected void initEvents() {
        icdtitle = findViewById(R.id.icd_title);
        ((ImageView) (icdtitle.findViewById(R.id.img_back))).setImageResource(R.mipmap.img_back_arrows);
        ((TextView) (icdtitle.findViewById(R.id.txt_title))).setText("充值成功");
        ((TextView) (icdtitle.findViewById(R.id.txt_title))).setTextColor(getResources().getColor(R.color.white));
        icdtitle.setBackgroundColor(getResources().getColor(R.color.boss_title));
        icdtitle.findViewById(R.id.ll_back).setOnClickListener(listener);

        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
    }

    protected void initDatas() {
        tv_sure.setOnClickListener(listener);
        // Maps the payment code to a label; a code other than ALIPAY, WECHAT or UPMP leaves
        // tv_name with its layout text. pay is read in initViews, which must run before this.
        if (pay.equals("ALIPAY"))
            tv_name.setText("支付宝");
        else if (pay.equals("WECHAT"))
            tv_name.setText("微信");
        else if (pay.equals("UPMP"))
            tv_name.setText("银联");
        tv_price.setText(money);
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_back:                 // 返回按钮
                    finish();
                    break;
                // Confirm behaves like back and just closes the page.
                case R.id.tv_sure:
                    finish();
                    break;
            }
        }
    };


}
