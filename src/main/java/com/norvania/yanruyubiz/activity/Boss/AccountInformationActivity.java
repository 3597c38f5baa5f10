/*
 * Shows the signed-in account's avatar and name, plus a label whose text depends on the "type"
 * extra. onCreate builds the title bar, attaches the back click and then fills the fields in
 * initDatas from the intent extras and the user data held on CApplication.
 */
package com.norvania.yanruyubiz.activity.Boss;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.view.GlideCircleTransform;
import com.bumptech.glide.Glide;

public class AccountInformationActivity extends BaseActivity {

	CApplication app;
	private ImageView img_head;
	private TextView tv_name, txt_mamager;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_accountinformation);
		app = (CApplication) getApplication();
		initView();
		initEvents();
		initDatas();
	}

	private void initView() {
		TextView txt = ((TextView) findViewById(R.id.icd_title)
				.findViewById(R.id.txt_title));
		txt.setText("账户信息");
		((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title))
				.setTextColor(getResources().getColor(R.color.white));
		ImageView img_back = ((ImageView) findViewById(R.id.icd_title)
				.findViewById(R.id.img_back));
		img_back.setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
		findViewById(R.id.icd_title).setBackgroundColor(
				getResources().getColor(R.color.home_title));

		 img_head=(ImageView) findViewById(R.id.img_head);
		 tv_name=(TextView) findViewById(R.id.tv_name);
		 txt_mamager=(TextView) findViewById(R.id.txt_mamager);
	}

	View.OnClickListener listener = new View.OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_back:
				finish();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Stays "" when the intent has no extras; otherwise holds the "type" extra.
	 */
	String type="";
	@Override
	protected void initEvents() {
		findViewById(R.id.icd_title).findViewById(R.id.ll_back)
				.setOnClickListener(listener);

	}

	@Override
	protected void initDatas() {
		// getExtras replaces the new Bundle straight away and returns null when the intent has no
		// extras, in which case the label keeps its layout text.
		Bundle bundle = new Bundle();
		bundle = getIntent().getExtras();
		if (bundle != null) {
			type = bundle.getString("type");
			// Only "0" and "1" change the label; any other value, or null, leaves the layout text.
			if ("0".equals(type)) {
				txt_mamager.setText("企业名称");
			} else if ("1".equals(type)) {
				txt_mamager.setText("美容院");
			}
		}
		// The avatar loads only for a non-empty path. Glide crops it to a circle and shows the
		// default head image while loading; otherwise the layout image stays.
		if (app.getImgpath() != null && app.getImgpath().length() > 0) {
			Glide.with(this).load(app.getImgpath()).transform(new GlideCircleTransform(this)).placeholder(R.mipmap.ygfsh_sy_touxiang).into(img_head);
		}
		// The name is set only when non-empty, so an empty or null name keeps the layout text.
		if (app.getuserName() != null && app.getuserName().length() > 0) {
			tv_name.setText(app.getuserName());
		}
	}
}
