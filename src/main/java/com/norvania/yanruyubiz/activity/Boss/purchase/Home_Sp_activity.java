/*
 * Shows a paged list of goods of the type given by the launching Intent, with the Intent's "name"
 * as the title. Pulling down sets pageNum to 1 and reloads, and pulling up increments pageNum to
 * fetch the next page. Both go through initDatas, which checks the network before calling
 * sendRequest. On a successful response page 1 replaces the shared list while later pages append
 * to it, and the SearchAdapter built over that list is notified. Tapping a row opens
 * GoodsDetailActivity with the item's id as "goodsId".
 */
package com.norvania.yanruyubiz.activity.Boss.purchase;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.purchase.SearchAdapter;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.entiy.SearchEnty;
import com.norvania.yanruyubiz.pullToRefresh.PullToRefreshBase;
import com.norvania.yanruyubiz.pullToRefresh.PullToRefreshListView;
import com.norvania.yanruyubiz.util.InputMethodUtil;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.util.SystemTool;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检索普通商品
 */
public class Home_Sp_activity extends BaseActivity {

	private LinearLayout ll_back;
	/**
	 * Replaced by getIntent() in initView.
	 */
	Intent intent = new Intent();
	/**
	 * Both defaults survive only if getIntent() returns null; a missing extra replaces them with
	 * null.
	 */
	String detail = "";
	private PullToRefreshListView lv_list;
	private SearchAdapter adapter;
	/**
	 * Fixed page size sent on every request, while pageNum counts from 1.
	 */
	private int pageSize = 10;
	private int pageNum = 1;
	String type = "1";
	
	// 网络请求类初始化
	HttpUtils http = new HttpUtils();
	/**
	 * Shared with the SearchAdapter, which reads this same list object, so it is only cleared and
	 * appended to.
	 */
	List<SearchEnty.DataEntity.ListEntity> list = new ArrayList<SearchEnty.DataEntity.ListEntity>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_search);
		initView();
		initEvents();
		initDatas();
	}

	private void initView() {
		intent = getIntent();
		if (intent != null) {
			detail = intent.getStringExtra("name");
			type = intent.getStringExtra("type");
		}
		((ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back))
				.setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
		((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText(detail);
		findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.home_title));
		((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title))
				.setTextColor(getResources().getColor(R.color.white));
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		lv_list = (PullToRefreshListView) findViewById(R.id.lv_list);
		adapter = new SearchAdapter(this, list);
		lv_list.setAdapter(adapter);
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reading through the parent's adapter keeps positions right if the list wraps its
				// adapter with header rows.
				SearchEnty.DataEntity.ListEntity listEntity = (SearchEnty.DataEntity.ListEntity) parent.getItemAtPosition(position);
				Intent intent=new Intent(Home_Sp_activity.this,GoodsDetailActivity.class);
				intent.putExtra("goodsId", listEntity.getId());
				startActivity(intent);
			}
		});

		// BOTH enables pull-down and pull-up, feeding the two callbacks below.
		lv_list.setMode(PullToRefreshBase.Mode.BOTH);
		lv_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Resetting to 1 before the request makes onSuccess clear the list rather than
				// append.
				pageNum = 1;
				initDatas();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Incremented before the request; after the first page, a pull-up asks for page 2
				// and its items are appended.
				pageNum++;
				initDatas();
			}
		});

	}

	@Override
	protected void initEvents() {
		findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(listener);
	}

	@Override
	protected void initDatas() {
		// Without a network the refresh indicator is still ended, so it does not keep spinning.
		if (SystemTool.checkNet(this)) {
			sendRequest();
		} else {
			showShortToast("请检查网络!");
			lv_list.onRefreshComplete();
		}
	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_back:
				finish();
				InputMethodUtil.hideInput(Home_Sp_activity.this);
				break;
			}
		}
	};

	/**
	 * 发送请求，请求服务器地址
	 */
	private void sendRequest() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("type", type);
		params.addQueryStringParameter("pageNum", String.valueOf(pageNum));
		params.addQueryStringParameter("pageSize", String.valueOf(pageSize));
		http.configCurrentHttpCacheExpiry(0);
		http.send(HttpRequest.HttpMethod.POST, "http://www.mall.example:8999/web/cg/findGoods.do",
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							String s = responseInfo.result;
							JSONObject jsonObject = new JSONObject(s);
							String code = jsonObject.getString("code");
							if ("200".equals(code)) {
								// The decision uses pageNum at response time: page 1 replaces the
								// list and any later page appends.
								if (pageNum == 1)
									list.clear();
								// The whole response body is parsed again into SearchEnty to get
								// the item list.
								SearchEnty searchEnty = JsonUtil.fromJson(
										s, SearchEnty.class);
								list.addAll(searchEnty.getData().getList());
								adapter.notifyDataSetChanged();
								} else {
									String data = jsonObject.getString("data");
									String error=new JSONObject(data).getString("error");
									Toast.makeText(Home_Sp_activity.this, error,Toast.LENGTH_SHORT).show();
								}
							// Ends the pull indicator in both the success and error-code branches.
							lv_list.onRefreshComplete();
						} catch (JSONException e) {
							showShortToast(e.getMessage());
							lv_list.onRefreshComplete();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						if (error != null) {
							showShortToast(error.getMessage());
						} else {
							showShortToast(msg);
						}
						lv_list.onRefreshComplete();
					}

				});
	}

}
