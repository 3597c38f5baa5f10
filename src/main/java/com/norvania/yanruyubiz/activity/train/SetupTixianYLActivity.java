/*
 * Bank card variant of the withdrawal-account setup: it reads "type" and "blance", binds the title
 * bar and inputs, and on next sends the card number to the MobAPI BankCard lookup. Control then
 * continues asynchronously in apiCallback, which checks for an empty account and name. When both
 * are present, it starts PhoneActivity with the bank name from the lookup result as an extra
 * "bank". The click handler and the callback share the number and name fields.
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
import com.mob.mobapi.API;
import com.mob.mobapi.APICallback;
import com.mob.mobapi.MobAPI;
import com.mob.mobapi.apis.BankCard;

import java.util.HashMap;
import java.util.Map;

public class SetupTixianYLActivity extends BaseActivity {
	HttpUtils utils = new HttpUtils();
	private View icdtitle;
	private EditText et_number;
	private EditText et_name;
	/**
	 * number and name are written in onClick and read later by apiCallback, so the callback sees
	 * the values from the most recent click.
	 */
	private String number;
	private String type;
	private String name;
	private String blance;
	private TextView tv_next;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setup_yinlian);
		initViews();
		// initEvents must precede initDatas, which uses tv_next assigned there.
		initEvents();
		initDatas();
	}

	private void initViews() {
		Intent intent = getIntent();
		type = intent.getStringExtra("type");
		blance = intent.getStringExtra("blance");

	}

	@Override
	protected void initEvents() {
		icdtitle = findViewById(R.id.icd_title);
		((ImageView) icdtitle.findViewById(R.id.img_back)).setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
		((TextView) icdtitle.findViewById(R.id.txt_title)).setText("设置提现账户");
		((TextView) icdtitle.findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
		icdtitle.setBackgroundColor(getResources().getColor(R.color.home_title));
		icdtitle.findViewById(R.id.ll_back).setOnClickListener(listener);

		et_number = (EditText) findViewById(R.id.et_number);
		et_name = (EditText) findViewById(R.id.et_name);

		tv_next = (TextView) findViewById(R.id.tv_next);
	}

	@Override
	protected void initDatas() {
		tv_next.setOnClickListener(listener);
	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_back:
				SetupTixianYLActivity.this.finish();
				break;

			case R.id.tv_next:
				number = et_number.getText().toString();
				name = et_name.getText().toString();

				// the card number is checked by the MobAPI bank card lookup
				BankCard api = (BankCard) com.mob.tools.utils.R.forceCast(MobAPI.getAPI("BankCard"));
				// The call returns at once; everything that depends on the lookup happens in
				// apiCallback.
				api.queryBankCard(number, apiCallback);


			break;
		}
	}
	};

	/**
	 * Initialised at construction, before onCreate, so the listener can hand it to queryBankCard.
	 */
	APICallback apiCallback = new APICallback() {


		@Override
		public void onSuccess(API api, int action, Map<String, Object> result) {
			// The "result" entry of the response is cast to a HashMap, and its "bank" entry
			// becomes the bank name forwarded below.
			HashMap<String, Object> resultMap = com.mob.tools.utils.R.forceCast(result.get("result"));
			String bank = com.mob.tools.utils.R.toString(resultMap.get("bank"));
			// The empty checks run only after a successful lookup, account first and then name,
			// with one toast at most.
			if(number.length()>0) {
				if(name.length()>0) {
					Intent intent = new Intent();
					intent.setClass(SetupTixianYLActivity.this, PhoneActivity.class);
					intent.putExtra("type", type);
					intent.putExtra("blance", blance);
					intent.putExtra("number", number);
					intent.putExtra("name", name);
					intent.putExtra("bank", bank);
					startActivity(intent);
				}else {
					showShortToast("收款人为空，请输入收款人");
				}
			}
			else {
				showShortToast("账户为空，请输入账号");
			}
		}

		@Override
		public void onError(API api, int action, Throwable throwable) {
			// Every error delivered here yields the same wrong-card toast, whatever the cause.
			showShortToast("您输入的银行卡号不正确，请重新输入");
		}


	};

}
