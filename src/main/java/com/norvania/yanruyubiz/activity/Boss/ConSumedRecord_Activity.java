/*
 * Shows one member's consumption records for one payment way, with a running total, loading them a
 * page at a time. initDatas reads theway, userId and price from the extras and requests page 0.
 * getData parses data.list into recordList, and setData appends those records to the list the
 * adapter shows. The scroll view's bottom callback asks for the next page only while bottom is
 * true, so only one request is in flight at a time. Paging stops once a page comes back empty or
 * fails.
 */
package com.norvania.yanruyubiz.activity.Boss;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.Boss.ConSumedRecordAdapter;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.entiy.Boss.BMemberRecord;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.util.RegularExpression;
import com.norvania.yanruyubiz.view.EmptyLayout;
import com.norvania.yanruyubiz.view.MListView;
import com.norvania.yanruyubiz.view.MScrollView;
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

public class ConSumedRecord_Activity extends BaseActivity {
	private MListView lv_list;
	private TextView txt_price;
	ConSumedRecordAdapter adapter;
	private MScrollView ms_view;
	private TextView txt_recordname;
	private EmptyLayout ll_empty;
	/**
	 * Selects the title and summary label and is passed to the adapter; the shown code handles
	 * "CARD" and "CASH".
	 */
	private String theway="";
	private String userId="";
	private String price="";
	/**
	 * Set true only by setData when a page brings at least one record; it stays false after an
	 * empty page or an error, so scrolling then loads nothing more.
	 */
	boolean bottom=false;
	/**
	 * Zero-based page index sent to the server.
	 */
	int pageNum=0;
	int pageSize=10;
	HttpUtils http=new HttpUtils();
	/**
	 * The list handed to the adapter, which grows with every page; recordList holds only the page
	 * just fetched.
	 */
	private List<BMemberRecord> records = new ArrayList<BMemberRecord>();
	private List<BMemberRecord> recordList = new ArrayList<BMemberRecord>();
	View.OnClickListener listener=new View.OnClickListener() {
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
	};
	
	@Override
	public void onCreate(Bundle savedInstacenState) {
		super.onCreate(savedInstacenState);
		setContentView(R.layout.activity_consumedrecord);
		initView();
		initEvents();
		initDatas();
	}

	private void initView() {
		((TextView)findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("消费记录");
		((ImageView)findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
		((TextView)findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
		findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.home_title));
		lv_list=(MListView)findViewById(R.id.lv_list);
		txt_price=(TextView)findViewById(R.id.txt_price);
		// The adapter holds this same records list, so setData's addAll plus notifyDataSetChanged
		// is enough to refresh the list.
		adapter=new ConSumedRecordAdapter(ConSumedRecord_Activity.this, records);
		lv_list.setAdapter(adapter);
		lv_list.setOverScrollMode(View.OVER_SCROLL_NEVER);
		ms_view = (MScrollView) findViewById(R.id.ms_view);
		txt_recordname= (TextView) findViewById(R.id.txt_recordname);
		ll_empty = ((EmptyLayout)findViewById(R.id.ll_empty));
	}

	@Override
	protected void initEvents() {
		findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(listener);
		  ms_view.setOnBorderListener(new MScrollView.OnBorderListener() {
				@Override
				public void onTop() {
				}
				@Override
				public void onBottom() {
					// load the next page once the previous one has arrived
					if (bottom) {
						// Cleared before the next fetch so that setData appends only the new page
						// and never re-adds earlier records.
						if (recordList!=null&&recordList.size()>0) {
							recordList.clear();
						}
						bottom=false;
						pageNum++;
						getData();
					}
				}
			});
	}

	@Override
	protected void initDatas() {
		Bundle bundle=new Bundle();
		bundle=this.getIntent().getExtras();
		// Without extras no request is made and the default title and empty price remain.
		if (bundle!=null) {
			theway=bundle.getString("theway");
			userId=bundle.getString("userId");
			price=bundle.getString("price");
			pageNum=0;
			getData();
		}
		// Any other value keeps the generic title set in initView.
		if (!TextUtils.isEmpty(theway)) {
			if("CARD".equals(theway)){
				((TextView)findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("耗卡消费记录");
				txt_recordname.setText("累计耗卡消费");
			}else if("CASH".equals(theway)){
				((TextView)findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("现金消费记录");
				txt_recordname.setText("累计现金消费");
			}
		}
		// The price comes from the extras rather than from the loaded pages, so it does not change
		// as more records arrive.
		txt_price.setText("￥"+RegularExpression.getStringOutE(price));
	}
	 public void getData() {
			RequestParams params=new RequestParams();
			params.addQueryStringParameter("type", cApplication.getType());
			params.addQueryStringParameter("token", cApplication.getToken());
			params.addQueryStringParameter("theway", theway);
			params.addQueryStringParameter("userId", userId);
			params.addQueryStringParameter("pageNum", pageNum+"");
			params.addQueryStringParameter("pageSize", pageSize+"");
			ll_empty.isLoading();
			// A cache expiry of 0 makes each GET hit the server instead of reusing a cached
			// response for the same parameters.
			http.configCurrentHttpCacheExpiry(0);
			http.send(HttpRequest.HttpMethod.GET, "http://api.salon.example:8999/web/user/spend_notes.do", params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							String s=responseInfo.result;
							JSONObject jsonObject=new JSONObject(s);
							String code=jsonObject.getString("code");
							if("200".equals(code)){
								String data=jsonObject.getString("data");
								JSONObject object=new JSONObject(data);
								// The raw data text is checked for "list" first, so a response
								// without it adds no records and does not throw; setData still
								// runs.
								if(RegularExpression.containsString(data, "list")){
									String list=object.getString("list");
									JSONArray jsonArray=new JSONArray(list);
	       						for (int i = 0; i < jsonArray.length(); i++) {
	    					        	 String content=jsonArray.getString(i);
	    					        	 BMemberRecord record = JsonUtil.fromJson(content, BMemberRecord.class);
	    								recordList.add(record);
	    					         }
								}
								setData();
							}else{
								String data=jsonObject.getString("data");
								JSONObject object=new JSONObject(data);
								String d=object.getString("error");
								showShortToast(d);
								ll_empty.setVisibility(View.VISIBLE);
	  						    ll_empty.setErrorType(3);
							}
						} catch (JSONException e) {
							showShortToast(e.getMessage());
							ll_empty.setVisibility(View.VISIBLE);
  						    ll_empty.setErrorType(3);
						}
					}
					@Override
					public void onFailure(HttpException e, String s) {
						if (e!=null) {
							showShortToast(e.getMessage());
						}else {
							showShortToast(s);
						}
						ll_empty.setVisibility(View.VISIBLE);
						ll_empty.setErrorType(3);
					}
				});
		}
	 public void setData(){
		 // If the new page brought records, they are appended and the next page is allowed to
		 // load.
		 if (recordList!=null&&recordList.size()>0) {
			records.addAll(recordList);
			bottom=true;
			ll_empty.setVisibility(View.GONE);
		 }else{
			 // An empty later page keeps the earlier records visible; the empty view appears only
			 // when nothing has loaded at all.
			 if (records==null||records.size()<=0) {
				 ll_empty.setVisibility(View.VISIBLE);
				 ll_empty.setErrorType(3);
			 }else{
				 ll_empty.setVisibility(View.GONE);
			 }
		 }
		// The type is passed again on every refresh, before the adapter redraws.
		adapter.setType(theway);
		adapter.notifyDataSetChanged();
	 }
}
