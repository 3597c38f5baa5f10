/*
 * Lets the user pick one of two withdrawal channels, Alipay or UnionPay per the type field's own
 * legend, and then opens the matching setup screen. onCreate reads the balance extra, looks up the
 * title bar and option views, and attaches the shared click listener last, because initDatas uses
 * the views that initEvents looks up. The listener records the choice in type and hands both type
 * and the balance on to the next activity.
 */
package com.norvania.yanruyubiz.activity.train;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.base.BaseActivity;

/**
 * 提现
 */

public class TiXianActivity extends BaseActivity {
    private LinearLayout ll_zhifubao, ll_yinlian;
    private ImageView iv_zhifubao, iv_yinlian;
    //0-支付宝 1-银联
    private int type;
    private TextView tv_next;
    private View icdtitle;
    /**
     * Balance received under the "blance" key. It is not parsed here, only passed on unchanged to
     * the next screen under the same key.
     */
    private String blance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_tixian);
        initViews();
        initEvents();
        initDatas();
    }

    private void initViews() {
        blance = getIntent().getStringExtra("blance");
    }

    /**
     * 注册事件
     */
    protected void initEvents() {
        icdtitle = findViewById(R.id.icd_title);
        ((ImageView) icdtitle.findViewById(R.id.img_back)).setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
        ((TextView) icdtitle.findViewById(R.id.txt_title)).setText("提现");
        ((TextView) icdtitle.findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        icdtitle.setBackgroundColor(getResources().getColor(R.color.home_title));
        icdtitle.findViewById(R.id.ll_back).setOnClickListener(listener);

        ll_zhifubao = (LinearLayout) findViewById(R.id.ll_zhifubao);
        ll_yinlian = (LinearLayout) findViewById(R.id.ll_yinlian);
        iv_zhifubao = (ImageView) findViewById(R.id.iv_zhifubao);
        iv_yinlian = (ImageView) findViewById(R.id.iv_yinlian);
        tv_next = (TextView) findViewById(R.id.tv_next);

        icdtitle.findViewById(R.id.ll_back).setOnClickListener(listener);

        ll_zhifubao = (LinearLayout) findViewById(R.id.ll_zhifubao);
        ll_yinlian = (LinearLayout) findViewById(R.id.ll_yinlian);
        tv_next = (TextView) findViewById(R.id.tv_next);
    }

    /**
     * 初始化数据
     */
    protected void initDatas() {
        ll_zhifubao.setOnClickListener(listener);
        ll_yinlian.setOnClickListener(listener);
        tv_next.setOnClickListener(listener);
    }

    /**
     * One listener serves the back button, both channel rows and the next button, and dispatches
     * on the view id.
     */
    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_back:
                    finish();
                    break;
                case R.id.ll_yinlian:
                    // choose() first resets both icons to the unselected image, so after any tap
                    // only the tapped row shows the selected icon.
                    choose();
                    iv_yinlian.setImageResource(R.mipmap.pxpt_wode_zhifu_h);
                    type = 1;
                    break;
                case R.id.ll_zhifubao:
                    choose();
                    iv_zhifubao.setImageResource(R.mipmap.pxpt_wode_zhifu_h);
                    type = 0;
                    break;
                // If no row was tapped, type keeps its int default of 0, so Next opens the Alipay
                // setup screen. type is sent as a string, for example "1" after choosing UnionPay.
                case R.id.tv_next:
                    Intent intent = new Intent();
                    if (type == 0) {
                        intent.setClass(TiXianActivity.this, SetupTixianActivity.class);
                    } else if (type == 1) {
                        intent.setClass(TiXianActivity.this, SetupTixianYLActivity.class);
                    }
                    intent.putExtra("type", String.valueOf(type));
                    intent.putExtra("blance", blance);
                    startActivity(intent);
                    break;
            }
        }
    };

    /**
     * Puts both channel icons back to the unselected image before the caller highlights one.
     */
    private void choose() {
        iv_zhifubao.setImageResource(R.mipmap.pxpt_wode_zhifu);
        iv_yinlian.setImageResource(R.mipmap.pxpt_wode_zhifu);
    }

}
