/*
 * Hosts the four bottom tabs (home, search, cart, my), swapping one fragment into fg_view per tab
 * and keeping the cart count in tv_num current. onCreate stores itself in the static
 * mainTabActivity. initDatas then picks the first fragment: the cart, with the tab bar hidden,
 * when the launching extras carry a "shoppingCart" string, and home otherwise. Each tab click
 * unchecks all boxes, checks the tapped one, recolors the labels and replaces the fragment with a
 * new instance. getShoppingCardNum runs on every resume, on the cart tab click and through the
 * Numclick callback the cart fragment fires.
 */
package com.norvania.yanruyubiz.activity.Boss.purchase;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.base.BaseTabIteamActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.fragment.purchase.CartFragment;
import com.norvania.yanruyubiz.fragment.purchase.HomeFragment1;
import com.norvania.yanruyubiz.fragment.purchase.MyFragment;
import com.norvania.yanruyubiz.fragment.purchase.SearchFragment;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class MainTabActivity extends BaseTabIteamActivity implements View.OnClickListener {
	/**
	 * CheckBoxes serve as tab buttons; their checked state is set by hand in changeBut and
	 * onClick.
	 */
	private CheckBox mRbHome, mRbSubscrible, mRbOrder, mRbMy;// 4个Tab按钮
	private FrameLayout mFrg;// FrameLayout控件
	/**
	 * Static handle to the most recently created instance, set in onCreate.
	 */
	public static MainTabActivity mainTabActivity = null;
	HttpUtils httpUtils = new HttpUtils();
	private TextView tv_num;
	private String type;
	private LinearLayout main_tab_group;			//底部标签栏
	/**
	 * Application object used for the token in getShoppingCardNum.
	 */
	CApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_maintab);
		app =(CApplication) getApplication();
		mainTabActivity = this;
		initView();
		initDatas();
	}

	private void initView() {
		mRbHome = (CheckBox) findViewById(R.id.main_tab_home);// 首页
		mRbSubscrible = (CheckBox) findViewById(R.id.main_tab_subscrible);// 搜索
		mRbOrder = (CheckBox) findViewById(R.id.main_tab_order);// 购物车
		mRbMy = (CheckBox) findViewById(R.id.main_tab_my);// 我的
		main_tab_group = (LinearLayout) findViewById(R.id.main_tab_group);
		mFrg = (FrameLayout) findViewById(R.id.fg_view);
		tv_num = (TextView) findViewById(R.id.tv_num);

		mRbHome.setOnClickListener(this);
		mRbSubscrible.setOnClickListener(this);
		mRbOrder.setOnClickListener(this);
		mRbMy.setOnClickListener(this);
	}

	@Override
	protected void initEvents() {

	}

	@Override
	protected void initDatas() {
		// 设置默认Fragment
		FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
		// Extras are null when the activity is started without any, which falls through to the
		// home tab.
		Bundle bdata = getIntent().getExtras();
		if (bdata != null) {
			if (bdata.getString("shoppingCart") != null) {
				changeTextColor("mRbOrder");
				// The cart fragment receives the full extras bundle as its arguments.
				CartFragment orderFragment = new CartFragment(cApplication, this, this);
				orderFragment.setArguments(bdata);
				orderFragment.setnumClik(new CartFragment.Numclick() {
					
					@Override
					public void numclick() {
						getShoppingCardNum();
					}
				});
				// The tab bar is hidden only on this path; nothing here shows it again.
				main_tab_group.setVisibility(View.GONE);
				t.replace(R.id.fg_view, orderFragment);
				mRbOrder.setChecked(true);
				t.commit();
			} else {
				changeTextColor("mRbHome");
				HomeFragment1 fgHome = new HomeFragment1(this);
				t.replace(R.id.fg_view, fgHome);
				mRbHome.setChecked(true);
				t.commit();
			}
		} else {
			changeTextColor("mRbHome");
			HomeFragment1 fgHome = new HomeFragment1(this);
			t.replace(R.id.fg_view, fgHome);
			mRbHome.setChecked(true);
			t.commit();
		}

	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the badge each time the screen returns to the front, including the first
		// start.
		getShoppingCardNum();
	}
	
	/**
	 * 获取购物车数量
	 */
	private void getShoppingCardNum() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", app.getToken());
		httpUtils.configCurrentHttpCacheExpiry(0);
		httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.mall.example:8999/web/selectCartNumber.do",
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							String s = responseInfo.result;
							JSONObject jsonObject = new JSONObject(s);
							String code = jsonObject.getString("code");
							if ("200".equals(code)) {
									String data = jsonObject.getString("data");
									JSONObject jsonObject1=new JSONObject(data);
									// A JSON null comes back from getString as the text "null", so
									// {"cartNumber":null} shows "0" while {"cartNumber":3} shows
									// "3". A missing key throws, and the exception message is
									// toasted instead.
									if (jsonObject1.getString("cartNumber")!=null&&jsonObject1.getString("cartNumber").length()>0&&!jsonObject1.getString("cartNumber").equals("null")) {
										tv_num.setText(jsonObject1.getString("cartNumber"));
									}else {
										tv_num.setText("0");
									}
									
								} else {	
									String data = jsonObject.getString("data");
									String error=new JSONObject(data).getString("error");
									showShortToast(error);
								}
						} catch (JSONException e) {
							showShortToast(e.getMessage());
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						if (error != null) {
							showShortToast(error.getMessage());
						} else {
							showShortToast(msg);
						}
					}

				});
	}

	@Override
	public void onClick(View v) {
		// A CheckBox toggles itself on click, so all boxes are cleared first and the tapped one is
		// checked again below. This way exactly one tab ends up checked, even when the current tab
		// is tapped again.
		changeBut();
		// 开启事务
		FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
		switch (v.getId()) {
		case R.id.main_tab_home:
			// 首页
			mRbHome.setChecked(true);
			changeTextColor("mRbHome");
			HomeFragment1 homeFragment = new HomeFragment1(this);
			// A new fragment instance is created on every click, so state from the previous one is
			// not carried over.
			t.replace(R.id.fg_view, homeFragment);
			t.commit();
			break;
		case R.id.main_tab_subscrible:
			// 搜索
			mRbSubscrible.setChecked(true);
			// The search tab uses the key "mRbOutlet", which changeTextColor maps to
			// mRbSubscrible.
			changeTextColor("mRbOutlet");
			SearchFragment searchFragment = new SearchFragment(cApplication, this, this);
			t.replace(R.id.fg_view, searchFragment);
			t.commit();
			break;
		case R.id.main_tab_order:
			//购物车
			getShoppingCardNum();
			mRbOrder.setChecked(true);
			changeTextColor("mRbOrder");
			CartFragment orderFragment = new CartFragment(cApplication, this, this);
			orderFragment.setnumClik(new CartFragment.Numclick() {
				
				@Override
				public void numclick() {
					getShoppingCardNum();
				}
			});
			t.replace(R.id.fg_view, orderFragment);
			t.commit();
			break;

		case R.id.main_tab_my:
			//我的
			mRbMy.setChecked(true);
			changeTextColor("mRbMy");
			MyFragment personalFragment = new MyFragment(cApplication, this, this);
			t.replace(R.id.fg_view, personalFragment);
			t.commit();
			break;

		// For any other id the transaction that was begun is never committed.
		default:
			break;
		}
	}

	/**
	 * 重置CheckBox按钮
	 */
	public void changeBut() {
		// Leaves every tab unchecked; callers check the active tab right after.
		mRbHome.setChecked(false);
		mRbSubscrible.setChecked(false);
		mRbOrder.setChecked(false);
		mRbMy.setChecked(false);
	}

	/**
	 * Gives the matching label the home_title color and the other three tab_base; an unknown key
	 * leaves all colors unchanged.
	 */
	public void changeTextColor(String type) {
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
