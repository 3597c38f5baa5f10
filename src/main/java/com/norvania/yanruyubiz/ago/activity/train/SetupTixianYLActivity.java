/*
 * Collects a bank card number and a holder name, then asks the MobAPI BankCard service to look up
 * the card. Navigation happens only inside the asynchronous callback. A successful lookup passes
 * the bank name, account, holder, type and balance to PhoneActivity. Any lookup error shows a
 * single invalid-card toast.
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
import com.mob.mobapi.API;
import com.mob.mobapi.APICallback;
import com.mob.mobapi.MobAPI;
import com.mob.mobapi.apis.BankCard;

import java.util.HashMap;
import java.util.Map;

public class SetupTixianYLActivity extends BaseActivity {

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
		setContentView(R.layout.activity_setup_yinlian);
		initViews();
		initEvents();
		initDatas();
	}

	private void initViews() {
		Intent intent = getIntent();
		type = intent.getStringExtra("type");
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

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_back:
				finish();
				break;
			case R.id.tv_next:
				// The typed values are stored in fields here because the callback reads them
				// later, when the lookup returns.
				number = et_number.getText().toString();
				name = et_name.getText().toString();

				// The service is fetched by name and cast to BankCard; the lookup runs before any
				// emptiness check, so even an empty number is sent.
				BankCard api = (BankCard) com.mob.tools.utils.R.forceCast(MobAPI.getAPI("BankCard"));
				api.queryBankCard(number, apiCallback);

				break;
			default:
				break;
			}
		}
	};

	APICallback apiCallback = new APICallback() {
		public void onSuccess(API api, final int method,
				final Map<String, Object> result) {
			@SuppressWarnings("unchecked")
			HashMap<String, Object> map = com.mob.tools.utils.R
					.forceCast(result.get("result"));
			String bank = com.mob.tools.utils.R.toString(map.get(
					"bank"));

			// The emptiness checks run only after a successful lookup. If the lookup fails on an
			// empty number, the user sees the invalid-card toast instead of these messages.
			if (number.length() > 0) {
				if (name.length() > 0) {
					Intent intent = new Intent();
					intent.setClass(SetupTixianYLActivity.this,
							PhoneActivity.class);
					intent.putExtra("type", type);
					intent.putExtra("blance", blance);
					intent.putExtra("number", number);
					intent.putExtra("name", name);
					intent.putExtra("bank", bank);
					startActivity(intent);
				} else {
					ToastUtils.showShortToast("收款人为空，请输入收款人");
				}
			} else {
				ToastUtils.showShortToast("账户为空，请输入账号");
			}
		}

		// Every failure, whatever its cause, is reported to the user as an incorrect card number.
		public void onError(API api, int action, java.lang.Throwable e) {
			ToastUtils.showShortToast("您输入的银行卡号不正确，请重新输入");
		}
	};

}
