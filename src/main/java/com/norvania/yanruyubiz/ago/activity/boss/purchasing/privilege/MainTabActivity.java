/*
 * Hosts four bottom tabs made of CheckBoxes and swaps the fragment in fg_view whenever a tab is
 * tapped. initDatas chooses the first fragment: the cart, with the tab bar hidden, when the extras
 * carry "shoppingCart", and the home fragment otherwise. The cart badge count is fetched in
 * onResume, when the cart tab is tapped, and whenever a cart fragment calls its numclick callback.
 * changeBut and changeTextColor keep exactly one tab checked and highlighted.
 */
package com.norvania.yanruyubiz.ago.activity.boss.purchasing.privilege;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.utils.ToastUtils;
import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.fragment.purchase.CartFragment;
import com.norvania.yanruyubiz.fragment.purchase.HomeFragment1;
import com.norvania.yanruyubiz.ago.fragment.boss.purchasing.privilege.MyFragment;
import com.norvania.yanruyubiz.ago.fragment.boss.purchasing.privilege.SearchFragment;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class MainTabActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * CheckBoxes act as tabs; onClick unchecks all of them and then checks the one tapped.
	 */
	private CheckBox mRbHome, mRbSubscrible, mRbOrder, mRbMy;
	private FrameLayout mFrg;
	private LinearLayout main_tab_group;
	private String type;
	/**
	 * Set to the newest instance in onCreate.
	 */
	public static MainTabActivity mainTabActivity = null;
	CApplication app;
	private TextView tv_num;
	HttpUtils httpUtils = new HttpUtils();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_maintab);
		app = (CApplication) getApplication();
		// Assigned before the views are found, so it already points here while the first fragment
		// is being created.
		mainTabActivity = this;
		initView();
		initDatas();
	}

	private void initView() {
		mRbHome = (CheckBox) findViewById(R.id.main_tab_home);
		mRbSubscrible = (CheckBox) findViewById(R.id.main_tab_subscrible);
		mRbOrder = (CheckBox) findViewById(R.id.main_tab_order);
		mRbMy = (CheckBox) findViewById(R.id.main_tab_my);
		main_tab_group = (LinearLayout) findViewById(R.id.main_tab_group);
		mFrg = (FrameLayout) findViewById(R.id.fg_view);
		tv_num = (TextView) findViewById(R.id.tv_num);
		mRbHome.setOnClickListener(this);
		mRbSubscrible.setOnClickListener(this);
		mRbOrder.setOnClickListener(this);
		mRbMy.setOnClickListener(this);
	}

	protected void initDatas() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction t = fm.beginTransaction();
		Bundle bundle = getIntent().getExtras();

		if (bundle != null) {
			// Any non-null "shoppingCart" value opens the cart; the value itself is not read.
			if (bundle.getString("shoppingCart") != null) {
				changeTextColor("mRbOrder");
				CartFragment cartFragment = new CartFragment(cApplication, MainTabActivity.this, this);
				// The whole extras bundle is passed on as the cart fragment's arguments.
				cartFragment.setArguments(bundle);
				// Lets the cart fragment ask for the badge to be refreshed after its contents
				// change.
				cartFragment.setnumClik(new CartFragment.Numclick() {
					@Override
					public void numclick() {
						getShoppingCardNum();
					}
				});
				// In this entry mode the tab bar is hidden, so no other tab can be reached from
				// here.
				main_tab_group.setVisibility(View.GONE);
				t.replace(R.id.fg_view, cartFragment);

				mRbOrder.setChecked(true);
				t.commit();
			} else {
				changeTextColor("mRbHome");
				// Used when there are extras without "shoppingCart", matching the case with no
				// extras below.
				t.replace(R.id.fg_view, new HomeFragment1(MainTabActivity.this));
				mRbHome.setChecked(true);
				t.commit();
			}
		} else {
			changeTextColor("mRbHome");
			t.replace(R.id.fg_view, new HomeFragment1(MainTabActivity.this));
			mRbHome.setChecked(true);
			t.commit();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the cart badge every time the screen comes back to the front.
		getShoppingCardNum();
	}

	private void getShoppingCardNum() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token",app.getToken());
		httpUtils.configCurrentHttpCacheExpiry(0);
		// GET with the user's token; cache expiry 0 makes each call reach the server.
		httpUtils.send(HttpRequest.HttpMethod.GET, "http://shop.example:8999/web/selectCartNumber.do", params, new RequestCallBack<String>() {
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					String s = responseInfo.result;
					JSONObject object = new JSONObject(s);
					String code = object.getString("code");

					if ("200".equals(code)) {
						String data = object.getString("data");
						JSONObject object1 = new JSONObject(data);
						// A JSON null comes back from getString as the text "null"; both that and
						// empty text show 0, and any other value is shown as it is, e.g. 3 shows
						// "3". A missing key throws and goes to the catch.
						if(object1.getString("cartNumber") != null && object1.getString("cartNumber").length() > 0 ){
							if (!object1.getString("cartNumber").equals("null")){
								tv_num.setText(object1.getString("cartNumber"));
							}else {
								tv_num.setText("0");
							}
						}else {
							tv_num.setText("0");
						}
					}else {
						// For a non-200 code the server's message is read from data.error and
						// shown as a toast.
						String data = object.getString("data");
						String d = new JSONObject(data).getString("error");
						ToastUtils.showShortToast(d);
					}
				}catch (JSONException e){
					ToastUtils.showShortToast(e.getMessage());
				}
			}

			public void onFailure(HttpException error, String msg) {

				if (error != null){
					ToastUtils.showShortToast(error.getMessage());
				}else {
					ToastUtils.showShortToast(msg);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {

		// A CheckBox toggles itself when tapped, so all four are cleared first and the chosen one
		// is checked again below.
		changeBut();
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction t = fm.beginTransaction();
		switch (v.getId()) {
		case R.id.main_tab_home:
			mRbHome.setChecked(true);
			changeTextColor("mRbHome");
			t.replace(R.id.fg_view, new HomeFragment1(MainTabActivity.this));
			t.commit();
			break;
		case R.id.main_tab_subscrible:
			mRbSubscrible.setChecked(true);
			// The "mRbOutlet" key selects the branch of changeTextColor that highlights this tab.
			changeTextColor("mRbOutlet");
			t.replace(R.id.fg_view, new SearchFragment(cApplication,MainTabActivity.this,this));
			t.commit();
			break;
		case R.id.main_tab_order:
			// Refreshes the badge on entering the cart tab.
			getShoppingCardNum();
			mRbOrder.setChecked(true);
			changeTextColor("mRbOrder");
			// Each tap builds a new fragment, and replace takes the old one out of fg_view.
			CartFragment cartFragment1 = new CartFragment(cApplication,MainTabActivity.this,this);
			cartFragment1.setnumClik(new CartFragment.Numclick() {
				@Override
				public void numclick() {
					getShoppingCardNum();
				}
			});
			t.replace(R.id.fg_view, cartFragment1);
			t.commit();
			break;
		case R.id.main_tab_my:
			mRbMy.setChecked(true);
			changeTextColor("mRbMy");
			t.replace(R.id.fg_view, new MyFragment(cApplication,MainTabActivity.this,this));
			t.commit();
			break;

		default:
			break;
		}

	}

	/**
	 * 底部点击后所有的控件都未被选中
	 */
	public void changeBut() {
		// Clears every tab so that only the one checked next stays checked.
		mRbHome.setChecked(false);
		mRbSubscrible.setChecked(false);
		mRbOrder.setChecked(false);
		mRbMy.setChecked(false);
	}

	/**
	 * 改变字体颜色
	 */
	public void changeTextColor(String type) {

		// Gives the chosen tab the home_title color and the others tab_base; an unknown key leaves
		// every color as it was.
		if ("mRbHome".equals(type)) {
			mRbHome.setTextColor(getResources().getColor(R.color.home_title));
			mRbSubscrible.setTextColor(getResources().getColor(R.color.tab_base));
			mRbOrder.setTextColor(getResources().getColor(R.color.tab_base));
			mRbMy.setTextColor(getResources().getColor(R.color.tab_base));
		} else if ("mRbOutlet".equals(type)) {
			mRbHome.setTextColor(getResources().getColor(R.color.tab_base));
			mRbSubscrible.setTextColor(getResources().getColor(R.color.home_title));
			mRbOrder.setTextColor(getResources().getColor(R.color.tab_base));
			mRbMy.setTextColor(getResources().getColor(R.color.tab_base));
		} else if ("mRbOrder".equals(type)) {
			mRbHome.setTextColor(getResources().getColor(R.color.tab_base));
			mRbSubscrible.setTextColor(getResources().getColor(R.color.tab_base));
			mRbOrder.setTextColor(getResources().getColor(R.color.home_title));
			mRbMy.setTextColor(getResources().getColor(R.color.tab_base));
		} else if ("mRbMy".equals(type)) {
			mRbHome.setTextColor(getResources().getColor(R.color.tab_base));
			mRbSubscrible.setTextColor(getResources().getColor(R.color.tab_base));
			mRbOrder.setTextColor(getResources().getColor(R.color.tab_base));
			mRbMy.setTextColor(getResources().getColor(R.color.home_title));
		}
	}
}
