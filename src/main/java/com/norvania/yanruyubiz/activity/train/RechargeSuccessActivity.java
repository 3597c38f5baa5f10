/*
 * Shows the outcome of a recharge: the name of the payment channel and the amount, both taken from
 * the launching intent. The title's back button and the confirm button both just close the screen.
 */
package com.norvania.yanruyubiz.activity.train;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.base.BaseActivity;

public class RechargeSuccessActivity extends BaseActivity {
    private View icdtitle;
    private TextView tv_sure,tv_name,tv_price;
    /**
     * Filled from intent extras in initViews, which runs before initDatas reads pay and money.
     */
    String pay,money,orderNo,type;

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.ll_back:
                    finish();
                    break;
                // Confirm behaves exactly like back: it closes the screen.
                case R.id.tv_sure:
                    finish();
                    break;

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_success);
        initViews();
        initEvents();
        initDatas();
    }

    private void initViews() {
        Intent intent = getIntent();
        money = intent.getStringExtra("money");
        pay = intent.getStringExtra("pay");
        orderNo = intent.getStringExtra("orderNo");
        type = intent.getStringExtra("type");

    }

    @Override
    protected void initEvents() {
        icdtitle = findViewById(R.id.icd_title);
        ((ImageView) icdtitle.findViewById(R.id.img_back)).setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
        ((TextView) icdtitle.findViewById(R.id.txt_title)).setText("充值成功");
        ((TextView) icdtitle.findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        icdtitle.setBackgroundColor(getResources().getColor(R.color.home_title));
        icdtitle.findViewById(R.id.ll_back).setOnClickListener(listener);

        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
    }

    @Override
    protected void initDatas() {
        tv_sure.setOnClickListener(listener);
        // Turns the payment code into a display name; any other value leaves tv_name with whatever
        // text the layout gives it.
        if(pay.equals("ALIPAY")){
            tv_name.setText("支付宝");
        }else if(pay.equals("WECHAT")){
            tv_name.setText("微信");
        }else if(pay.equals("UPMP")){
            tv_name.setText("银联");
        }
        // The amount is shown exactly as received, with no formatting or currency sign added.
        tv_price.setText(money);

    }
}
