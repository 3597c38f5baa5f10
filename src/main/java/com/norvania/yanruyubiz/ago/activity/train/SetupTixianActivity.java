/*
 * Collects an account number and a holder name for the type "0" withdrawal path, checks them, and
 * forwards them with the incoming type and balance to PhoneActivity. An account containing "@"
 * must pass the e-mail check, and any other account must pass the exact mobile-number check.
 * Validation stops at the first failure with a toast and moves focus to the field at fault.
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
import com.norvania.yanruyubiz.util.RegexUtils;
import com.lidroid.xutils.HttpUtils;

public class SetupTixianActivity extends BaseActivity {

	HttpUtils utils = new HttpUtils();
	private View icdtitle;
	private String type;
	private String blance;
	private EditText et_number;
	private EditText et_name;
	private TextView tv_next;
	private String number;
	private String name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setup_zhifubao);
		initViews();
		initEvents();
		initDatas();
	}

	private void initViews() {
		Intent intent = getIntent();
		type = intent.getStringExtra("type");
		// Type and balance are not used on this screen; they are only carried forward to
		// PhoneActivity.
		blance = intent.getStringExtra("blance");
	}

	protected void initEvents() {
		icdtitle = findViewById(R.id.icd_title);
		((ImageView) icdtitle.findViewById(R.id.img_back))
				.setImageResource(R.mipmap.img_back_arrows);
		((TextView) icdtitle.findViewById(R.id.txt_title)).setText("设置提现账户");
		((TextView) icdtitle.findViewById(R.id.txt_title))
				.setTextColor(getResources().getColor(R.color.white));
		icdtitle.setBackgroundColor(getResources()
				.getColor(R.color.boss_title));
		icdtitle.findViewById(R.id.ll_back).setOnClickListener(listener);

		et_number = (EditText) findViewById(R.id.et_number);
		et_name = (EditText) findViewById(R.id.et_name);
		tv_next = (TextView) findViewById(R.id.tv_next);

	}

	protected void initDatas() {
		tv_next.setOnClickListener(listener);
	}

	/**
	 * Plain substring test; s1 must not be null, which holds here because the value comes from an
	 * EditText's toString().
	 */
	protected boolean containsString(String s1, String s2) {
		boolean isContain = false;

		isContain = s1.contains(s2);

		return isContain;
	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_back:
				finish();
				break;
			case R.id.tv_next:

				number = et_number.getText().toString();
				name = et_name.getText().toString();

				// An empty account is rejected before any format check, so the "@" test below
				// never sees empty text.
				if (number == null || "".equals(number)) {
					ToastUtils.showShortToast("请输入支付宝账号");
					et_number.requestFocus();
					return;
				}
				boolean hasemail = containsString(number, "@");

				if (hasemail) {
					boolean isEmail = RegexUtils.isEmail(number);
					if (!isEmail) {
						ToastUtils.showShortToast("您输入的邮箱不正确，请重新输入");
						et_number.requestFocus();
						return;
					}
				} else {
					boolean otherRes = RegexUtils.isMobileExact(number);
					if (!otherRes) {
						ToastUtils.showShortToast("您输入的手机号码不正确，请重新输入");
						et_number.requestFocus();
						return;
					}
				}

				// The name is checked only after the account passes, so account errors are always
				// reported first.
				if (name == null || "".equals(name)) {
					ToastUtils.showShortToast("请输入姓名");
					et_name.requestFocus();
					return;
				}

				// Unlike the bank-card screen, no "bank" extra is added on this path.
				Intent intent = new Intent();
				intent.setClass(SetupTixianActivity.this,
						PhoneActivity.class);
				intent.putExtra("type", type);
				intent.putExtra("blance", blance);
				intent.putExtra("number", number);
				intent.putExtra("name", name);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};

}
