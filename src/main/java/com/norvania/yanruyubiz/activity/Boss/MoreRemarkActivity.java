/*
 * Shows a beautician's remarks one page at a time. initDatas reads the "bId" extra and requests
 * page 0, and getData fetches a page, parses data.beauticianScores into BeautyRemark objects and
 * hands them to setData. setData appends the page to remarks, which backs the list adapter.
 * Scrolling to the top border reloads from page 0, and scrolling to the bottom border requests the
 * next page. The top and bottom flags allow only one request per border until a non-empty page
 * arrives.
 */
package com.norvania.yanruyubiz.activity.Boss;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.Boss.BRemarkAdapter;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.entiy.BeautyRemark;
import com.norvania.yanruyubiz.util.JsonUtil;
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

public class MoreRemarkActivity extends BaseActivity {
	
	private View icdTitle;
	private MScrollView msData;
	private MListView mlData;
	BRemarkAdapter remarkAdapter;
	String bId;
	/**
	 * Both flags start false and are set true only when a page with at least one item is appended.
	 * Until the first non-empty page loads, border scrolls send nothing.
	 */
	boolean bottom =false;
	boolean top =false;

	HttpUtils http=new HttpUtils();
	private List<BeautyRemark> beautyRemarks=new ArrayList<>();
	/**
	 * Everything currently shown; beautyRemarks holds only the most recently fetched page.
	 */
	private List<BeautyRemark> remarks=new ArrayList<>();
	private int pageSize=10;
	/**
	 * Zero-based page index sent with each request.
	 */
	private int pageNum=0;
	
	private void assignViews(){
		icdTitle=findViewById(R.id.icd_title);
		icdTitle.setBackgroundColor(getResources().getColor(R.color.home_title));
		((TextView) icdTitle.findViewById(R.id.txt_title)).setText("评语");
		((ImageView) icdTitle.findViewById(R.id.img_back)).setImageResource(R.mipmap.img_back);
		((TextView) icdTitle.findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
		msData=(MScrollView) findViewById(R.id.ms_data);
		mlData=(MListView)findViewById(R.id.ml_data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bremark);
		assignViews();
		// initDatas creates remarkAdapter; setData calls notifyDataSetChanged on it, so it must
		// exist before any response is handled.
		initDatas();
		initEvents();
	}
	@Override
	protected void initEvents() {
		findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(listener);
		msData.setOnBorderListener(Borderlistener);
	}
	@Override
	protected void initDatas() {
		 Bundle bundle=new Bundle();
		 // The new Bundle is replaced by the intent extras. With no extras, no request is sent and
		 // the list stays empty.
		 bundle=getIntent().getExtras();
	 	 if (bundle!=null) {
	 		bId=bundle.getString("bId");
	 		RequestParams params=new RequestParams();
	 		params.addQueryStringParameter("beauticianId",bId);
	 		params.addQueryStringParameter("pageNum", String.valueOf(pageNum));
	 		params.addQueryStringParameter("pageSize", String.valueOf(pageSize));
			getData(params);
		}
		remarkAdapter=new BRemarkAdapter(MoreRemarkActivity.this,remarks);
		mlData.setAdapter(remarkAdapter);
	}
	public void getData(RequestParams params){
		// Cleared so that setData appends only the page from this request.
		if (beautyRemarks!=null&&beautyRemarks.size()>0) {
			beautyRemarks.clear();
		}
		http.send(HttpRequest.HttpMethod.GET, "http://shop.example:8999/web/selectBeauticianScore.do", params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					 String result=responseInfo.result;
					 JSONObject jsonObject=new JSONObject(result);
					 String code=jsonObject.getString("code");
					 // For any code other than "200", nothing is parsed, but setData still runs
					 // with an empty page, so the flags are not set.
					 if ("200".equals(code)) {
						 String data=jsonObject.getString("data");
						 JSONObject object=new JSONObject(data);
						 String beauticianScores=object.getString("beauticianScores");
						 
						 JSONArray jsonArray=new JSONArray(beauticianScores);
						 for (int i = 0; i < jsonArray.length(); i++) {
							 BeautyRemark remark=JsonUtil.fromJson(jsonArray.getString(i),BeautyRemark.class);
							beautyRemarks.add(remark);
						}
					}
					 setData();
				} catch (JSONException e) {
					showShortToast(e.getMessage());
				}
			}
			@Override
			public void onFailure(HttpException e, String s) {
				if (e!=null) {
					showShortToast(e.getMessage());
				}else {
					showShortToast(s);
				}
			}
		});
	}
	
	public void setData(){
		// Example: page 0 returns 10 items, so remarks has 10 and both flags become true. A bottom
		// scroll sends page 1, which returns 7, giving 17. Page 2 returns 0, so bottom stays false
		// and further bottom scrolls send nothing.
		if (beautyRemarks!=null&&beautyRemarks.size()>0) {
			remarks.addAll(beautyRemarks);
			top=true;
			bottom=true;
		}else if (remarks!=null&&remarks.size()>0) {
			
		}
		remarkAdapter.notifyDataSetChanged();
	}
	
	MScrollView.OnBorderListener Borderlistener=new MScrollView.OnBorderListener() {
		@Override
		public void onTop() {
			// Clears the shown list before the request and notifies the adapter right away.
			if (top) {
				if (remarks!=null&&remarks.size()>0) {
					remarks.clear();
					remarkAdapter.notifyDataSetChanged();
				}
				top=false;
				RequestParams params=new RequestParams();
		 		params.addQueryStringParameter("beauticianId",bId);
		 		// Resetting to 0 makes the next bottom scroll continue from page 1.
		 		pageNum=0;
		 		params.addQueryStringParameter("pageNum", String.valueOf(pageNum));
		 		params.addQueryStringParameter("pageSize", String.valueOf(pageSize));
				getData(params);
			}
		}
		
		@Override
		public void onBottom() {
			if (bottom) {
				// The flag is cleared before sending so that repeated bottom callbacks cannot
				// queue duplicate requests. pageNum is incremented before the request whatever its
				// outcome.
				bottom=false;
				RequestParams params=new RequestParams();
		 		params.addQueryStringParameter("beauticianId",bId);
		 		pageNum++;
		 		params.addQueryStringParameter("pageNum", String.valueOf(pageNum));
		 		params.addQueryStringParameter("pageSize", String.valueOf(pageSize));
				getData(params);
			}
		}
	};
	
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
}
