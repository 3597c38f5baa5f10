/*
 * Recharge screen that reads an amount, checks that it is a positive number and opens PaySActivity
 * with the amount text and a fixed payment type. The title bar's back area closes the screen. The
 * confirm view runs the check, and each rejected input ends with a toast and no navigation.
 */
package com.norvania.yanruyubiz.ago.activity.train;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.utils.ToastUtils;
import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.lidroid.xutils.HttpUtils;

public class MyRechargeActivity extends BaseActivity {

	private EditText et_number;
	private TextView tv_sure;
	HttpUtils utils = new HttpUtils();
	/** 支付类型 */
	String type = String.valueOf(1);
	private String money;
	/**
	 * Static reference set to the newest instance in each onCreate; nothing in this class clears
	 * it.
	 */
	public static MyRechargeActivity finish;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_train_recharge);
		finish = this;
		initEvents();
		initDatas();
	}

	protected void initEvents() {
		((ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.img_back_arrows);
		((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("充值");
		((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
		findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.boss_title));
		findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(listener);
		et_number = (EditText) findViewById(R.id.et_number);
		tv_sure = (TextView) findViewById(R.id.tv_sure);
	}

	protected void initDatas() {
		tv_sure.setOnClickListener(listener);
	}

	/**
	 * 按钮监听
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent;
			switch (v.getId()) {
			case R.id.ll_back:
				finish();
				break;

			case R.id.tv_sure:
				money = et_number.getText().toString();
				// Empty input shows the prompt and stops.
				if ("".equals(money) || money == null || money.length() <= 0) {
					ToastUtils.showShortToast("请输入充值金额");
					return;
				} else {
					Float m;
					try {
						// Text that is not a number, such as "abc", gets the same prompt.
						m = Float.parseFloat(money);
					} catch (NumberFormatException e) {
						ToastUtils.showShortToast("请输入充值金额");
						return;
					}
					// Only positive amounts continue: "0.5" passes, while "0" or "-3" get the
					// zero-amount toast.
					if (m > 0) {
						intent = new Intent();
						intent.setClass(MyRechargeActivity.this, PaySActivity.class);
						// The raw text is passed on, not the parsed float, so "05" arrives as
						// "05".
						intent.putExtra("money", money);
						intent.putExtra("type", type);
						startActivity(intent);

					} else {
						ToastUtils.showShortToast("充值金额不能为0");
						return;
					}
				}
				break;
			default:
				break;
			}
		}
	};
}
