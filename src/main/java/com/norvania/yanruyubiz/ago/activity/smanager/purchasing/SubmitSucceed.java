/*
 * Confirms that an order was submitted, with a restyled title bar and two image buttons. Both
 * buttons call ActivityManager.finishOthersActivity1 with PurchaseManagerActivity. The order
 * button then also opens OrderManagerActivity with a "type" extra, and the back arrow just
 * finishes this screen.
 */
package com.norvania.yanruyubiz.ago.activity.smanager.purchasing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.activity.StoreManager.PurchaseManagerActivity;
import com.norvania.yanruyubiz.base.ActivityManager;
import com.norvania.yanruyubiz.base.BaseActivity;

/**
 * 订单提交成功
 */

public class SubmitSucceed extends BaseActivity {

    ImageView img_main;
    ImageView img_order;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submitsucceed);
        ActivityManager.getInstance().addActivity(this);
        // initView must run before initEvents, because initEvents attaches listeners to the
        // img_main and img_order it looks up.
        initView();
        initEvents();
        initDatas();
    }

    private void initView() {
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("下单成功");
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        ((ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.img_back_arrows);
        findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.boss_title));
        img_main = (ImageView) findViewById(R.id.img_main);
        img_order = (ImageView) findViewById(R.id.img_order);
    }

    protected void initEvents() {
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(listener);
        img_main.setOnClickListener(listener);
        img_order.setOnClickListener(listener);
    }

    /**
     * Empty, so the screen loads nothing.
     */
    protected void initDatas() {
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_back:
                    finish();
                    break;
                case R.id.img_main:
                    ActivityManager.getInstance().finishOthersActivity1(PurchaseManagerActivity.class);
                    break;
                case R.id.img_order:
                    ActivityManager.getInstance().finishOthersActivity1(PurchaseManagerActivity.class);
                    // Started right after the finishOthersActivity1 call, from this activity, with
                    // "type" set to the string "111".
                    startActivity(new Intent(SubmitSucceed.this, OrderManagerActivity.class).putExtra("type", "111"));
                    break;
            }
        }
    };
}
