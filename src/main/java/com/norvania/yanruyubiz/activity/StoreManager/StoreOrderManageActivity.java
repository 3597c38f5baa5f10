/*
 * Runs the store's booking-order screen: a two-page ViewPager, with pending bookings on page 0 and
 * booked orders on page 1, two header tabs that switch pages, and a time-filter dropdown. initView
 * builds both fragments and the dropdown, initDatas picks the starting page from the intent's
 * "type" extra and loads the time list, and initEvents wires the header clicks. The field state
 * ("1" or "2") records the visible page so a picked time goes to the matching fragment, and XIAN
 * mirrors whether the dropdown is showing.
 */
package com.norvania.yanruyubiz.activity.StoreManager;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.Boss.ViewPagerAdapter;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.fragment.StoreOrderManagerFragment;
import com.norvania.yanruyubiz.fragment.StoreOrderManagerFragment1;
import com.norvania.yanruyubiz.util.SystemTool;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @描述：门店预约订单管理
 */
public class StoreOrderManageActivity extends BaseActivity {

	private TextView tv_filtrate;
	private LinearLayout ll_back;
	private TextView tv_starff;
	private TextView tv_phone;
	private ViewPager viewp;
	CApplication app;
	/**
	 * One client for this screen; getTimeList sends its request through it.
	 */
	private HttpUtils httpUtils = new HttpUtils();
	StoreOrderManagerFragment fragment;
	StoreOrderManagerFragment1 fragment1;
	private ViewPagerAdapter viewPagerAdapter;
	List<Fragment> fragmentList = new ArrayList<Fragment>();
	/**
	 * "1" means page 0 (fragment1) is showing and "2" means page 1 (fragment) is showing;
	 * onPageSelected keeps it current and onItemClick reads it.
	 */
	String state = "1";
	/**
	 * Backs the dropdown adapter directly, so a clicked position indexes this list; once filled,
	 * entry 0 is "全部时间".
	 */
	private List<String> timeLists = new ArrayList<String>();
	private LinearLayout order_title_ll;
	private ListView order_title_list;
	private ArrayAdapter arrayAdapter;
	/**
	 * Holds the raw server entries before they are copied into timeLists.
	 */
	private List<String> timeLists2 = new ArrayList<String>();
	
	/**
	 * True while order_title_ll is visible; each path that hides the dropdown also clears it, so
	 * the filter button's toggle stays in step.
	 */
	boolean XIAN = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The pages are built anew in initView with their listeners; pages that the system would
		// restore after a rotation have none.
		super.onCreate(null);
		setContentView(R.layout.activity_storeordermanage);
		app = (CApplication) getApplication();
		initView();
		initDatas();
		initEvents();
	}

	private void initView() {
		// 初始化viewpager
		viewp = (ViewPager) findViewById(R.id.viewp);
		fragment1 = new StoreOrderManagerFragment1(cApplication, this, StoreOrderManageActivity.this);
		fragment = new StoreOrderManagerFragment(cApplication, this, StoreOrderManageActivity.this);
		
		// Any click reported by the booked-orders page just closes the dropdown.
		fragment.setClick(new StoreOrderManagerFragment.Click() {
			
			@Override
			public void click(String ss) {
				StoreOrderManageActivity.this.order_title_ll.setVisibility(View.GONE);
				XIAN = false;
			}
		});
		
		
		fragment1.setClick(new StoreOrderManagerFragment1.Click() {
			@Override
			public void click(String ss) {
				// "1" refreshes the booked-orders page with SetInt(2) and initDatas, then switches
				// to it; any other value only closes the dropdown.
				if(ss.equals("1")){
					StoreOrderManageActivity.this.fragment.SetInt(2);
					StoreOrderManageActivity.this.fragment.initDatas();
					StoreOrderManageActivity.this.viewp.setCurrentItem(1);
				}else{
					StoreOrderManageActivity.this.order_title_ll.setVisibility(View.GONE);
					XIAN = false;
				}
			}
		});
		
		// Adding fragment1 first makes it page 0; tab clicks, onPageSelected and initDatas all
		// depend on this order.
		fragmentList.add(fragment1);
		fragmentList.add(fragment);
		viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList);
		viewp.setAdapter(viewPagerAdapter);

		// This listener uses order_title_ll, tv_filtrate, tv_starff and tv_phone, which are only
		// assigned further down; it works because no page change fires until initDatas runs after
		// initView returns.
		viewp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// 当滑动状态改变时调用
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			// 当前页面被滑动时调用
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			// 当新的页面被选中时调用
			@Override
			public void onPageSelected(int position) {
				switch (position) {
				// Hides the filter button on this page, and on both pages closes any open dropdown
				// so it does not carry over to the other list.
				case 0: // 待预约订单
					state = "1";
					order_title_ll.setVisibility(View.GONE);
					XIAN = false;
					tv_filtrate.setVisibility(View.GONE);
					// The two tabs swap drawables and text colors (#333333 versus #ffffff) between
					// the cases, which marks the current page.
					tv_starff.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape1left));
					tv_starff.setTextColor(Color.parseColor("#333333"));
					tv_phone.setBackgroundDrawable(getResources().getDrawable(R.drawable.shaperight));
					tv_phone.setTextColor(Color.parseColor("#ffffff"));
					viewp.setCurrentItem(0, true);
					break;
				case 1: // 预约订单
					state = "2";
					tv_filtrate.setVisibility(View.VISIBLE);
					order_title_ll.setVisibility(View.GONE);
					XIAN = false;
					tv_starff.setBackgroundDrawable(getResources().getDrawable(R.drawable.shapeleft));
					tv_starff.setTextColor(Color.parseColor("#ffffff"));
					tv_phone.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape1right));
					tv_phone.setTextColor(Color.parseColor("#333333"));
					viewp.setCurrentItem(1, true);
					break;
				}
			}
		});
		
		
		order_title_ll = (LinearLayout) findViewById(R.id.order_title_ll);
		order_title_list = (ListView) findViewById(R.id.order_title_list);
		arrayAdapter = new ArrayAdapter<String>(StoreOrderManageActivity.this, R.layout.order_title_list_textview_layout, timeLists);
		order_title_list.setAdapter(arrayAdapter);
		order_title_list.setDividerHeight(0);
		tv_starff = (TextView) findViewById(R.id.tv_starff);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_filtrate = (TextView) findViewById(R.id.tv_filtrate);
		
		// A picked time is routed by state: "1" goes to fragment1 and anything else to fragment;
		// the "全部时间" entry is passed as null, which clears the filter.
		order_title_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				String ss = timeLists.get(position);
				if(state.equals("1")){
					if(ss.equals("全部时间")){
						StoreOrderManageActivity.this.fragment1.setFiltrate(null);
					}else{
						StoreOrderManageActivity.this.fragment1.setFiltrate(ss);
					}
				}else{
					if(ss.equals("全部时间")){
						StoreOrderManageActivity.this.fragment.setFiltrate(null);
					}else{
						StoreOrderManageActivity.this.fragment.setFiltrate(ss);
					}
				}
				
				StoreOrderManageActivity.this.order_title_ll.setVisibility(View.GONE);
				XIAN = false;
			}
		});
	}

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_back: // 返回
				finish();
				break;
			case R.id.tv_starff: // 待预约订单
				viewp.setCurrentItem(0, true);
				break;
			case R.id.tv_phone: // 已预约订单
				viewp.setCurrentItem(1, true);
				break;
			case R.id.tv_filtrate: // 筛选
				// Toggles the dropdown; XIAN decides whether this click opens or closes it.
				if(XIAN){
					XIAN = false;
					order_title_ll.setVisibility(View.GONE);
				}else{
					XIAN = true;
					order_title_ll.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void initEvents() {
		findViewById(R.id.ll_back).setOnClickListener(listener);
		tv_starff.setOnClickListener(listener);
		tv_phone.setOnClickListener(listener);
		tv_filtrate.setOnClickListener(listener);
	}

	@Override
	protected void initDatas() {
		// The new Intent is replaced at once by getIntent(), so only the activity's launch intent
		// is read.
		Intent intent = new Intent();
		intent = getIntent();

		if (intent != null) {
			String type = intent.getStringExtra("type");
			// "cash" and "deal" both open on the booked-orders page with the filter button shown
			// and store the type in fragment.cashNo; any other value, or no extra, opens the
			// pending page with the filter hidden.
			if ("cash".equals(type)) {
				fragment.cashNo = "cash";
				viewp.setCurrentItem(1, true);
				tv_filtrate.setVisibility(View.VISIBLE);
			} else if ("deal".equals(type)) {
				fragment.cashNo = "deal";
				viewp.setCurrentItem(1, true);
				tv_filtrate.setVisibility(View.VISIBLE);
			} else {
				viewp.setCurrentItem(0, true);
				tv_filtrate.setVisibility(View.GONE);
			}
		} else {
			viewp.setCurrentItem(0, true);
			tv_filtrate.setVisibility(View.GONE);
		}
		
		// The time list is requested only when SystemTool reports a network; this method makes no
		// second attempt, so the dropdown stays empty.
		if(SystemTool.checkNet(this)){
			getTimeList();
		}
	}
	
	private void getTimeList() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", app.getToken());
		// An expiry of 0 keeps xUtils from answering with a cached response, so each call reaches
		// the server.
		httpUtils.configCurrentHttpCacheExpiry(0);
		String url = "http://api.server.example:8999/web/booking/findbytime.do";
		httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						try {
							JSONObject jsObject = new JSONObject(result);
							String code = jsObject.getString("code");
							// Only code "200" fills the list; otherwise "data" holds a JSON string
							// that is parsed again to read "error" for the toast.
							if (code.equals("200")) {
								JSONObject js = jsObject.getJSONObject("data");
								JSONArray jar = js.getJSONArray("list");
								for (int i = 0; i < jar.length(); i++) {
									timeLists2.add(jar.getString(i));
								}
								
								// The "全部时间" entry is added only while timeLists is empty, so it
								// stays at position 0; e.g. a server list ["a","b"] gives
								// ["全部时间","a","b"], and the click handler maps position 0 to a
								// null filter.
								if(timeLists.size() == 0){
									timeLists.add("全部时间");
									timeLists.addAll(timeLists2);
								}else{
									timeLists.addAll(timeLists2);
								}
								
								// Redraws the dropdown, since the adapter wraps timeLists itself
								// and is not told about the additions otherwise.
								arrayAdapter.notifyDataSetChanged();
							} else {
								String ss = jsObject.getString("data");
								jsObject = new JSONObject(ss);
								String error = jsObject.getString("error");
								Toast.makeText(StoreOrderManageActivity.this, error,Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							// A parse failure, such as a missing "data" or "list" key, is shown as
							// a toast with the exception message.
							Toast.makeText(StoreOrderManageActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}
					@Override
					public void onFailure(HttpException e, String s) {
					}
				});
	}
	
	
}
