/*
 * Collects a withdrawal account and holder name, validates them, and forwards them to
 * PhoneActivity along with the incoming "type" and "blance" extras. onCreate runs initViews,
 * initEvents and initDatas in that order: the first reads the extras, the second binds the title
 * bar and inputs, and the third attaches the shared listener to the next button. One listener
 * serves both back and next, branching on view id. On next, the account must be non-empty, then
 * pass an e-mail or phone check depending on "@", and only then is the name checked.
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
import com.norvania.yanruyubiz.util.RegularExpression;
import com.lidroid.xutils.HttpUtils;

public class SetupTixianActivity extends BaseActivity {
	HttpUtils utils = new HttpUtils();
	private View icdtitle;
	private RegularExpression reg = new RegularExpression();
	private EditText et_number;
	private EditText et_name;
	/**
	 * number and name are re-read from the inputs on every next click, while type and blance are
	 * copied once from the launching intent and passed on unchanged.
	 */
	private String number;
	private String type;
	private String blance;
	private String name;
	private TextView tv_next;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setup_zhifubao);
		initViews();
		// initDatas dereferences tv_next, which initEvents assigns, so swapping these two calls
		// would throw a NullPointerException.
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
		// Back and next share one listener; onClick tells them apart by view id.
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
				SetupTixianActivity.this.finish();
				break;

			case R.id.tv_next:
				number = et_number.getText().toString();
				name = et_name.getText().toString();

			// An empty account stops the click here with a toast and refocuses the field, so the
			// name check is never reached.
			if (number == null || "".equals(number)) {
				showShortToast("请输入支付宝账号");
				et_number.requestFocus();
				return;
			} else {
				// an account containing "@" is validated as an e-mail, otherwise as a phone number
				boolean flag = containsString(number, "@");
				if (flag) {
					if (!reg.checkEmail(number.toString())) {
						showShortToast("您输入的邮箱不正确，请重新输入");
						et_number.requestFocus();
						return;
					}
				} else {
					if (!RegularExpression.checkPhoneNumber(number.toString())) {
						showShortToast("您输入的手机号码不正确，请重新输入");
						et_number.requestFocus();
						return;
					}
				}
			}

			// The name is checked only after the account passes, so each click shows at most one
			// toast.
			if (name == null || "".equals(name)) {
				showShortToast("请输入姓名");
				et_name.requestFocus();
				return;
			}

			Intent intent = new Intent();
			intent.setClass(SetupTixianActivity.this, PhoneActivity.class);
			intent.putExtra("type", type);
			intent.putExtra("blance", blance);
			intent.putExtra("number", number);
			intent.putExtra("name", name);
			// This screen is not finished here and stays on the back stack; SubmitTixianActivity
			// later closes it through appManager.
			startActivity(intent);
			break;
		}
	}
	};
	/**
	 * Returns src.contains(dest); src must be non-null, which the caller ensures with the empty
	 * check before the call.
	 */
	protected boolean containsString(String src, String dest) {
		boolean flag = false;
		if (src.contains(dest)) {
			flag = true;
		}
		return flag;
	}

}
