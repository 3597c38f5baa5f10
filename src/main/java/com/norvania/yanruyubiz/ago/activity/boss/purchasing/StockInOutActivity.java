/*
 * Lists the stock in/out records of one item, filtered by a three-tab RadioGroup. The item id
 * comes from the "id" extra. Each tab change sets type ("0" all, "1" in, "2" out) and calls
 * sendRequest. On success, sendRequest clears and refills listData, the list the adapter was built
 * with, then notifies the adapter. A cursor image under the tabs is animated to mark the selected
 * tab.
 */
package com.norvania.yanruyubiz.ago.activity.boss.purchasing;

import android.graphics.Matrix;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.blankj.utilcode.utils.ToastUtils;
import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.ago.adapter.boss.purchase.StockInOutAdapter;
import com.norvania.yanruyubiz.ago.entity.smanager.stock.StockInOutData;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.util.SystemTool;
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
 * 功能: 出入库单
 */

public class StockInOutActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stock_in_out_activity);
		// app has to be set before initDatas, because sendRequest reads the token from it.
		app=(CApplication)getApplication();

		initView();
		initEvents();
		initDatas();

	}

	HttpUtils http = new HttpUtils();
	private String mState = "";

	private RadioGroup rg;
	private RadioButton tab1, tab2, tab3, tab4;
	private MListView listView;
	private StockInOutAdapter adapter;
	CApplication app;

	private void initView() {
		((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("出/入库记录");
		((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
		((ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.img_back);
		findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.home_title));


		listView = (MListView) findViewById(R.id.stock_in_out_list);
		// listData is never reassigned; sendRequest only clears and refills it before calling
		// notifyDataSetChanged.
		adapter = new StockInOutAdapter(StockInOutActivity.this,listData);
		listView.setAdapter(adapter);

		initTabs();
	}

	/**
	 * currIndex runs from 0 to 2, matching the tab order, and offset equals one tab width, so the
	 * cursor position is offset * currIndex.
	 */
	private int currIndex; // 当前页卡编号
	private int offset;// 动画图片偏移量
	private ImageView cursor;// 动画图片
	private int tabWidth;// 每个tab的宽度


	private void initTabs() {
		tab1 = (RadioButton) findViewById(R.id.comm_tab1);
		tab2 = (RadioButton) findViewById(R.id.comm_tab2);
		tab3 = (RadioButton) findViewById(R.id.comm_tab3);
		rg = (RadioGroup) findViewById(R.id.common_title_rg);
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each tab id sets the type value sent to the server; an unknown id leaves type
				// and currIndex unchanged.
				switch (checkedId) {
					case R.id.comm_tab1:  //全部
						currIndex = 0;
						type = "0";
						break;
					case R.id.comm_tab2:  //入库
						currIndex = 1;
						type = "1";
						break;
					case R.id.comm_tab3:   //出库
						currIndex = 2;
						type = "2";
						break;
					default:
						break;
				}
				// A request goes out on every tab change, and each successful response replaces
				// the whole list.
				sendRequest();
				Animation animation = new TranslateAnimation(offset * currIndex,
						offset * currIndex, 0, 0);
				animation.setFillAfter(true);// True:图片停在动画结束位置
				animation.setDuration(300);
				cursor.startAnimation(animation);
			}
		});

		// 获取屏幕分辨率
		cursor = (ImageView) findViewById(R.id.cursor);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// For example, a 1080 px wide screen gives 360 px per tab, so tab index 2 sits at 720 px.
		tabWidth = screenW / 3;  //显示3个按钮，所以除以3
		offset = tabWidth;

		//居中
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);// 设置动画初始位置
	}

	protected void initEvents() {
		findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(this);
	}

	/**
	 * id falls back to "0" when the extra is absent, and type starts at "0", which matches the
	 * first tab (all records).
	 */
	private String id = "0";
	private String type = "0";

	/**
	 * The id is read even when offline, so a later tab change can still request the right item.
	 */
	protected void initDatas() {
		if (getIntent().getStringExtra("id") != null) {
			id = getIntent().getStringExtra("id");
		}
		if (SystemTool.checkNet(StockInOutActivity.this)) {
			sendRequest();
		} else {
			ToastUtils.showShortToast("请检查网络");
		}
	}

	private List<StockInOutData> listData = new ArrayList<>();

	/**
	 * Sends the token from CApplication, the item id and the current type. Cache expiry is 0, so
	 * switching tabs always fetches fresh data.
	 */
	private void sendRequest() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", app.getToken());
		params.addQueryStringParameter("id", id);
		params.addQueryStringParameter("type", type);

		http.configCurrentHttpCacheExpiry(0);
		http.send(HttpRequest.HttpMethod.GET, "http://www.shop.example:8999/web/selectBrandWareRecord.do", params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					String s = responseInfo.result;
					JSONObject object = new JSONObject(s);
					String code = object.getString("code");
					if ("200".equals(code)){
						String data = object.getString("data");
						JSONObject object2 = new JSONObject(data);
						JSONArray records = object2.getJSONArray("records");
						// The list is cleared only after a successful response, so a failed
						// request keeps the previous tab's rows on screen.
						listData.clear();
						// Each element of records is taken as a JSON string and mapped to
						// StockInOutData on its own.
						for (int i = 0; i < records.length(); i++) {
							String json = records.getString(i);
							StockInOutData inOutData = JsonUtil.fromJson(json, StockInOutData.class);
							listData.add(inOutData);
						}
						adapter.notifyDataSetChanged();
					}else {
						String data = object.getString("data");
						JSONObject object1 = new JSONObject(data);
						String d= object1.getString("error");
						ToastUtils.showShortToast(d);
					}
				} catch (JSONException e) {
					ToastUtils.showShortToast(e.getMessage());
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				if(e!=null) {
					ToastUtils.showShortToast(e.getMessage());
				}else{
					ToastUtils.showShortToast(s);
				}
			}
		});
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_back:
				finish();
				break;
			default:
				break;
		}
	}

}
