/*
 * Recharge screen: reads an amount from the text field, rejects empty, non-numeric or non-positive
 * input with a toast, and otherwise opens PaySActivity with the amount text and the fixed type
 * "1". onCreate stores the running instance in the static finish field, so code outside this class
 * can reach it.
 */
package com.norvania.yanruyubiz.activity.train;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.lidroid.xutils.HttpUtils;

public class MyRechargeActivity extends BaseActivity {
    private EditText et_number;
    private TextView tv_sure;
    private String money;
    HttpUtils utils = new HttpUtils();
    /**
     * Always "1"; it is passed unchanged as the "type" extra to the payment screen.
     */
    String type = String.valueOf(1);
/**
 * Assigned in onCreate, so it refers to the most recently created instance of this screen.
 */
public static MyRechargeActivity finish;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_recharge);
        finish=this;
        initEvents();
        initDatas();
    }

    @Override
    protected void initEvents() {
        ((ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("充值");
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.home_title));
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(listener);
        et_number = (EditText) findViewById(R.id.et_number);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
    }

    @Override
    protected void initDatas() {
        tv_sure.setOnClickListener(listener);
    }

    /**
     * Initialised with the object, before onCreate, so it is ready when initEvents and initDatas
     * attach it.
     */
    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_back:
                    finish();
                    break;
                case R.id.tv_sure:
                    money = et_number.getText().toString();
                    // getText().toString() gives an empty string for an empty field, so the first
                    // check is what catches it.
                    if ("".equals(money) || money == null || money.length() <= 0) {
                        showShortToast("请输入充值金额");
                    } else {
                        Float m;
                        try {
                            // Text that is not a number, such as "abc" or ".", throws, shows the
                            // prompt toast, and the break leaves the switch.
                            m = Float.parseFloat(money);
                        } catch (NumberFormatException e) {
                            showShortToast("请输入充值金额");
                            break;
                        }
                        // Zero and negatives both fall to the else branch, e.g. "-5" parses to
                        // -5.0 and shows the "cannot be 0" message.
                        if (m > 0) {
                            Intent intent=new Intent();
                            intent.setClass(MyRechargeActivity.this,PaySActivity.class);
                            // The typed text is forwarded as entered, not the parsed number, e.g.
                            // "010" is passed as "010".
                            intent.putExtra("money",money);
                            intent.putExtra("type",type);
                            startActivity(intent);
                        } else {
                            showShortToast("充值金额不能为0");
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

}
