/*
 * Shows a withdrawal confirmation built from the "type", "number", "price" and "bank" extras.
 * initDatas fills the account label, a shortened or masked account number, and the amount. Type
 * "0" masks the middle digits, type "1" shows the bank name with the last four characters, and any
 * other type leaves label and number as the layout has them. Back and confirm do the same thing:
 * finish this screen, then finish each earlier flow screen that appManager still reports.
 */
package com.norvania.yanruyubiz.activity.train;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.lidroid.xutils.HttpUtils;

public class SubmitTixianActivity extends BaseActivity {
	HttpUtils utils = new HttpUtils();
	private View icdtitle;
	private TextView tv_name;
	private TextView tv_number;
	private TextView tv_price;
	private TextView tv_sure;
	String type;
	String bank;
	String number;
	String price;
	/**
	 * phone holds the displayed form of number, not a separate phone value.
	 */
	String phone;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_submit_tixian);
		initViews();
		initEvents();
		// initEvents assigns the TextViews that initDatas writes to, so their order matters.
		initDatas();
	}

	private void initViews() {
		Intent intent = getIntent();
		type = intent.getStringExtra("type");
		number = intent.getStringExtra("number");
		price = intent.getStringExtra("price");
		bank = intent.getStringExtra("bank");

	}

	@Override
	protected void initEvents() {
		icdtitle = findViewById(R.id.icd_title);
		((ImageView) icdtitle.findViewById(R.id.img_back)).setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
		((TextView) icdtitle.findViewById(R.id.txt_title)).setText("提现");
		((TextView) icdtitle.findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
		icdtitle.setBackgroundColor(getResources().getColor(R.color.home_title));
		icdtitle.findViewById(R.id.ll_back).setOnClickListener(listener);

		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_number = (TextView) findViewById(R.id.tv_number);
		tv_price = (TextView) findViewById(R.id.tv_price);

		tv_sure = (TextView) findViewById(R.id.tv_sure);
	}

	@Override
	protected void initDatas() {
		tv_sure.setOnClickListener(listener);

		if("0".equals(type)) {
			tv_name.setText("支付宝");
			// mask the digits between the first three and the last four
			phone = number.replaceAll("(?<=\\d{3})\\d(?=\\d{4})", "*");
			// For "12345678901", only digits with three digits before and four after match
			// (positions 3 to 6), giving "123****8901"; a non-digit breaks the runs, so nearby
			// digits stay visible.
			tv_number.setText(phone);
		}else if ("1".equals(type)){
			tv_name.setText("银联卡号");
			// number must have at least four characters or substring throws; for
			// "6222001234567890" this yields "7890", shown as bank + "(7890)".
			phone = number.substring(number.length() - 4, number.length());
			tv_number.setText(bank + "(" + phone + ")");
		}
		// price is displayed exactly as received, with no formatting.
		tv_price.setText(price);

	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_back:
				SubmitTixianActivity.this.finish();
				// Each FinishActivity call runs only when includeActivity reports that class, so
				// returning from here skips every intermediate setup step still open.
				if (appManager.includeActivity(TiXianActivity.class)) {
					appManager.FinishActivity(TiXianActivity.class);
				}
				if (appManager.includeActivity(SetupTixianActivity.class)) {
					appManager.FinishActivity(SetupTixianActivity.class);
				}
				if (appManager.includeActivity(PhoneActivity.class)) {
					appManager.FinishActivity(PhoneActivity.class);
				}
				if (appManager.includeActivity(SetupSureActivity.class)) {
					appManager.FinishActivity(SetupSureActivity.class);
				}
				if (appManager.includeActivity(SetupTixianYLActivity.class)) {
					appManager.FinishActivity(SetupTixianYLActivity.class);
				}
				break;

			case R.id.tv_sure:
				// Confirm repeats the back teardown unchanged; this screen itself sends no
				// request.
				SubmitTixianActivity.this.finish();
				if (appManager.includeActivity(TiXianActivity.class)) {
					appManager.FinishActivity(TiXianActivity.class);
				}
				if (appManager.includeActivity(SetupTixianActivity.class)) {
					appManager.FinishActivity(SetupTixianActivity.class);
				}
				if (appManager.includeActivity(PhoneActivity.class)) {
					appManager.FinishActivity(PhoneActivity.class);
				}
				if (appManager.includeActivity(SetupSureActivity.class)) {
					appManager.FinishActivity(SetupSureActivity.class);
				}
				if (appManager.includeActivity(SetupTixianYLActivity.class)) {
					appManager.FinishActivity(SetupTixianYLActivity.class);
				}
				break;
		}
	}
	};


}
