/*
 * Lists the customers a store served in the last 7 or 30 days, either loyal customers (type "0")
 * or new ones (type "1"), along with the service count, card top-up total and cash total. The
 * title toggles a dropdown that picks the day range, and two tabs pick the customer type. Every
 * change reloads through getCustomerData, which clears the shown list, sends one
 * token-authenticated GET, and hands parsed rows to setCustomerData for the adapter. A sequence
 * counter drops replies from requests that a newer request has replaced.
 */
package com.norvania.yanruyubiz.activity.StoreManager;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.Boss.MemberStoreAdapter;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.entiy.CustomerData;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.util.RegularExpression;
import com.norvania.yanruyubiz.view.MListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述：店长app---近期服务顾客
 */
public class StoreServiceCustomerActivity extends BaseActivity {
	// 头部
	private TextView tv_title;
	private ImageView iv_title;
	private LinearLayout ll_membeer;
	private LinearLayout ll_new;
	private TextView tv_member;
	private TextView tv_member1;
	private TextView tv_new;
	private TextView tv_new1;
	// 数据
	private MListView lv_list;
	private TextView tv_serviceNum;
	private TextView txt_totalcard;
	private TextView txt_totalcash;
	// 时间筛选
	private LinearLayout titleList_ll;
	private ListView lv;
	/**
	 * True while the day-range dropdown is open. Every path that closes it also resets this and
	 * the title arrow icon.
	 */
	private boolean flag;
	// 适配器
	private List<CustomerData> customerDatas = new ArrayList<CustomerData>();
	MemberStoreAdapter adapter;
	private CApplication app;
	/**
	 * Buffer for the rows parsed from one response, copied into customerDatas when parsing
	 * finishes.
	 */
	private List<CustomerData> customerDataList = new ArrayList<CustomerData>();
	/**
	 * Sent as the "days" parameter, always "7" or "30". The default matches the initial title
	 * text.
	 */
	String days = "7";
	String storeId = "";
	String storeName = "";
	String type = "";
	/**
	 * Incremented once per request. A reply is used only if its captured value still equals this
	 * field.
	 */
	private int requestSeq;
	HttpUtils http = new HttpUtils();
	private List<String> timeLists = new ArrayList<String>();
	private ArrayAdapter arrayAdapter;
	private String selectTime = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store_service_customer_activity_layout);
		app = (CApplication) getApplication();
		initView();
		initEvents();
		// initDatas runs last because it reloads into the adapter and text views that initView
		// creates.
		initDatas();
	}

	private void initView() {
		// 头部
		((ImageView)findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
		tv_title = (TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title);
		iv_title = (ImageView) findViewById(R.id.icd_title).findViewById(R.id.title_iv);
		tv_title.setText("近7天服务顾客");
		findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.home_title));
		ll_membeer = (LinearLayout) findViewById(R.id.ll_membeer); // 会员
		tv_member = (TextView) findViewById(R.id.tv_member);
		tv_member1 = (TextView) findViewById(R.id.tv_member1);
		ll_new = (LinearLayout) findViewById(R.id.ll_new); // 新客
		tv_new = (TextView) findViewById(R.id.tv_new);
		tv_new1 = (TextView) findViewById(R.id.tv_new1);

		lv_list = (MListView) findViewById(R.id.lv_list);
		adapter = new MemberStoreAdapter(StoreServiceCustomerActivity.this, customerDatas);
		lv_list.setAdapter(adapter);
		lv_list.setDivider(new ColorDrawable(Color.parseColor("#f8f8f8")));
		lv_list.setDividerHeight(10);

		// 数据
		tv_serviceNum = (TextView) findViewById(R.id.customer_service_number_tv);
		txt_totalcard = (TextView) findViewById(R.id.txt_totalcard);
		txt_totalcash = (TextView) findViewById(R.id.txt_totalcash);

		// 时间列表
		titleList_ll = (LinearLayout) findViewById(R.id.order_title_ll);
		lv = (ListView) findViewById(R.id.order_title_list);
		// The click handler compares the chosen entry with the first string, so changing this text
		// means changing that comparison too.
		timeLists.add("近7天服务顾客");
		timeLists.add("近30天服务顾客");
		arrayAdapter = new ArrayAdapter<String>(StoreServiceCustomerActivity.this, R.layout.order_title_list_textview_layout, timeLists);
		lv.setAdapter(arrayAdapter);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectTime = (String) parent.getItemAtPosition(position);
				tv_title.setText(selectTime);
				// Only an exact match of the 7-day entry gives "7". Every other entry gives "30".
				if (selectTime.equals("近7天服务顾客")) {
					days = "7";
				} else {
					days = "30";
				}
				iv_title.setImageResource(R.mipmap.ygfsh_dk_xuanze);
				titleList_ll.setVisibility(View.GONE);
				flag = false;
				// Reloads with the new day range and keeps the current customer type.
				getCustomerData();
			}
		});

	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_back:
				finish();
				break;
			case R.id.txt_title:
				if (!flag) {
					titleList_ll.setVisibility(View.VISIBLE);
					iv_title.setImageResource(R.mipmap.ygfdz_yy_xiangshang);
					flag = true;
				} else {
					titleList_ll.setVisibility(View.GONE);
					iv_title.setImageResource(R.mipmap.ygfsh_dk_xuanze);
					flag = false;
				}

				break;
			// Each tab recolours its label and underline, sets type, and reloads with the current
			// day range.
			case R.id.ll_membeer:
				tv_member1.setBackgroundColor(getResources().getColor(R.color.top));
				tv_member.setTextColor(getResources().getColor(R.color.top));
				tv_new1.setBackgroundColor(getResources().getColor(R.color.white));
				tv_new.setTextColor(getResources().getColor(R.color.main_font));
				type = "0";
				getCustomerData();
				break;
			case R.id.ll_new:
				tv_member1.setBackgroundColor(getResources().getColor(R.color.white));
				tv_member.setTextColor(getResources().getColor(R.color.main_font));
				tv_new1.setBackgroundColor(getResources().getColor(R.color.top));
				tv_new.setTextColor(getResources().getColor(R.color.top));
				type = "1";
				getCustomerData();
				break;
			}
		}
	};

	@Override
	protected void initEvents() {
		findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(listener);
		ll_membeer.setOnClickListener(listener);
		ll_new.setOnClickListener(listener);
		tv_title.setOnClickListener(listener);
	}

	@Override
	protected void initDatas() {
		// The screen opens on the loyal-customer tab.
		type = "0";
		getCustomerData();
	}

	/*
	 * 忠实新客数据解析
	 */
	public void getCustomerData() {
		// For example, two quick tab taps send requests with seq 1 and seq 2. If reply 1 arrives
		// after requestSeq reached 2, it is discarded, so the older tab's data cannot replace the
		// newer one.
		final int seq = ++requestSeq;
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", app.getToken());
		params.addQueryStringParameter("days", days);
		params.addQueryStringParameter("type", type);
		if (customerDataList != null && customerDataList.size() > 0) {
			customerDataList.clear();
		}
		// The list is emptied before the request goes out, so nothing from the old filter stays
		// visible while loading.
		if (customerDatas != null && customerDatas.size() > 0) {
			customerDatas.clear();
			adapter.notifyDataSetChanged();
		}
		http.configCurrentHttpCacheExpiry(0);
		String url = "http://api.server.example:8999/web/selectStoreServiceDetails.do";
		http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (seq != requestSeq) {
					return;
				}

				try {
					String result = responseInfo.result;
					JSONObject jsObject = new JSONObject(result);
					String code = jsObject.getString("code");
					if ("200".equals(code)) {
						String data = jsObject.getString("data");
						JSONObject json = new JSONObject(data);
						String customer = "";
						// These checks search the raw data text for the key names, and type then
						// decides which array is read. If neither key appears, customer stays ""
						// and parsing it below throws a JSONException, which is shown as a toast.
						if (RegularExpression.containsString(data, "oldMaps")) {// 忠实新客列表
							if ("0".equals(type)) {// 忠实顾客列表
								customer = json.getString("oldMaps");
							} else if ("1".equals(type)) {// 新顾客列表
								customer = json.getString("newMaps");
							}
						}
						if (RegularExpression.containsString(data, "newMaps")) {// 忠实新客列表
							if ("0".equals(type)) {// 忠实顾客列表
								customer = json.getString("oldMaps");
							} else if ("1".equals(type)) {// 新顾客列表
								customer = json.getString("newMaps");
							}
						}

						// Each total is only rewritten when its key is present. Otherwise the
						// previous text stays.
						if (RegularExpression.containsString(data, "serviceNumber")) {// 服务顾客数
							tv_serviceNum.setText(json.getString("serviceNumber"));
						}
						if (RegularExpression.containsString(data, "totalCardPrice")) {// 卡充值总额
							txt_totalcard.setText("￥" + json.getString("totalCardPrice"));
						}
						if (RegularExpression.containsString(data, "totalCashPrice")) {// 现金消费总额
							txt_totalcash.setText("￥" + json.getString("totalCashPrice"));
						}

						JSONArray jarray = new JSONArray(customer);
						for (int i = 0; i < jarray.length(); i++) {
							String s = jarray.getString(i);
							// JsonUtil.fromJson maps each array element, taken as a JSON string,
							// into a CustomerData.
							CustomerData cardData = JsonUtil.fromJson(s, CustomerData.class);
							customerDataList.add(cardData);
						}

						setCustomerData();
					} else {
						// On any non-"200" code, data holds a JSON string whose "error" field is
						// toasted.
						String data = jsObject.getString("data");
						JSONObject jsObject1 = new JSONObject(data);
						String error = jsObject1.getString("error");
						showShortToast(error);
					}

				} catch (JSONException e) {
					showShortToast(e.getMessage());
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				// Shows the exception message when there is one, otherwise the library's failure
				// text.
				if (e != null) {
					showShortToast(e.getMessage());
				} else {
					showShortToast(s);
				}
			}
		});
	}

	/*
	 * 适配器赋值
	 */
	public void setCustomerData() {
		// customerDatas was already cleared when the request was sent, so adding the buffer
		// replaces the shown rows. With an empty result nothing is added, and the list is still
		// refreshed as empty.
		if (customerDataList != null && customerDataList.size() > 0) {
			customerDatas.addAll(customerDataList);
		} else if (customerDatas != null && customerDatas.size() > 0) {

		}
		adapter.notifyDataSetChanged();
	}
}
