/*
 * Shows the final withdrawal summary: the channel label, the account in masked form, and the
 * amount taken from the launching intent. Both the back control and the confirm button close this
 * screen and then close each earlier withdrawal screen that ActivityManager still tracks. This
 * returns the user to wherever they were before the withdrawal flow began.
 */
package com.norvania.yanruyubiz.ago.activity.train;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.base.ActivityManager;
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
	String number;
	String price;
	String bank;
	String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_submit_tixian);
		initViews();
		initEvents();
		initDatas();
	}

	private void initViews() {
		Intent intent = getIntent();
		type = intent.getStringExtra("type");
		number = intent.getStringExtra("number");
		// When no "price" extra is present this is null, and the amount text is then set to null.
		price = intent.getStringExtra("price");
		bank = intent.getStringExtra("bank");
	}

	protected void initEvents() {
		icdtitle = findViewById(R.id.icd_title);
		((ImageView) icdtitle.findViewById(R.id.img_back))
				.setImageResource(R.mipmap.img_back_arrows);
		((TextView) icdtitle.findViewById(R.id.txt_title)).setText("提现");
		((TextView) icdtitle.findViewById(R.id.txt_title))
				.setTextColor(getResources().getColor(R.color.white));
		icdtitle.setBackgroundColor(getResources()
				.getColor(R.color.boss_title));
		icdtitle.findViewById(R.id.ll_back).setOnClickListener(listener);

		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_number = (TextView) findViewById(R.id.tv_number);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_sure = (TextView) findViewById(R.id.tv_sure);
	}

	protected void initDatas() {
		tv_sure.setOnClickListener(listener);

		if ("0".equals(type)) {
			tv_name.setText("支付宝");
			// Each digit that has three digits before it and four after it in the original text
			// becomes "*". An 11-digit number keeps its first three and last four digits, with
			// four stars between; e-mail letters are never masked.
			phone = number.replaceAll("(?<=\\d{3})\\d(?=\\d{4})", "*");
			tv_number.setText(phone);

		} else if ("1".equals(type)) {
			tv_name.setText("银联卡号");

			// Keeps the last four characters, so a card ending 4321 shows as the bank name
			// followed by "(4321)". A number shorter than four characters makes substring throw.
			phone = number.substring(number.length() - 4, number.length());
			tv_number.setText(bank + "(" + phone + ")");
		}

		tv_price.setText(price);
	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_back:
				finish();

				// Each screen is closed only if ActivityManager reports it present, so a flow that
				// skipped a step, such as the bank-card path, does not hit a missing entry.
				if (ActivityManager.includeActivity(TiXianActivity.class)) {
					ActivityManager.FinishActivity(TiXianActivity.class);
				}

				if (ActivityManager.includeActivity(SetupTixianActivity.class)) {
					ActivityManager.FinishActivity(SetupTixianActivity.class);
				}

				if (ActivityManager.includeActivity(PhoneActivity.class)) {
					ActivityManager.FinishActivity(PhoneActivity.class);
				}

				if (ActivityManager.includeActivity(SetupSureActivity.class)) {
					ActivityManager.FinishActivity(SetupSureActivity.class);
				}

				if (ActivityManager
						.includeActivity(SetupTixianYLActivity.class)) {
					ActivityManager.FinishActivity(SetupTixianYLActivity.class);
				}

				break;
			case R.id.tv_sure:
				// Confirm does exactly what back does: this screen closes first, then the same
				// five earlier screens.
				finish();
				if (ActivityManager.includeActivity(TiXianActivity.class)) {
					ActivityManager.FinishActivity(TiXianActivity.class);
				}

				if (ActivityManager.includeActivity(SetupTixianActivity.class)) {
					ActivityManager.FinishActivity(SetupTixianActivity.class);
				}

				if (ActivityManager.includeActivity(PhoneActivity.class)) {
					ActivityManager.FinishActivity(PhoneActivity.class);
				}

				if (ActivityManager.includeActivity(SetupSureActivity.class)) {
					ActivityManager.FinishActivity(SetupSureActivity.class);
				}

				if (ActivityManager
						.includeActivity(SetupTixianYLActivity.class)) {
					ActivityManager.FinishActivity(SetupTixianYLActivity.class);
				}
				break;
			default:
				break;
			}
		}
	};
}
