/*
 * Fetches the member cards of the user named by the "user_id" extra and lists them in mlData
 * through MembercardAdapter. initDatas starts the request and then attaches the adapter to cards.
 * The callback parses data.list into memberCards, and setData copies them into cards and refreshes
 * the adapter. The adapter is attached right after the asynchronous request starts and before any
 * response arrives, so setData always finds it in place.
 */
package com.norvania.yanruyubiz.activity.StoreManager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.Boss.MembercardAdapter;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.entiy.MemberCard;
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

public class LookMoreActivity extends BaseActivity {
	private View icdTitle;
	private MScrollView msData;
	private MListView mlData;


	/**
	 * This activity's own client, used only by getData; unlike DealPayOrderActivity, it sets no
	 * cache expiry before sending.
	 */
	HttpUtils http = new HttpUtils();

	MembercardAdapter membercardAdapter;
	/**
	 * memberCards collects the parsed cards, while cards is the list the adapter displays; setData
	 * copies from the first into the second.
	 */
	private List<MemberCard> memberCards=new ArrayList<>();
	private List<MemberCard> cards=new ArrayList<>();
	private String SId = "";
	private String user_id = "";
	CApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bremark);
		// Gives the token for the request.
		app = (CApplication) getApplication();
		assignViews();
		initDatas();
		initEvents();
	}

	private void assignViews() {
		icdTitle = findViewById(R.id.icd_title);
		icdTitle.setBackgroundColor(getResources().getColor(R.color.home_title));
		((TextView) icdTitle.findViewById(R.id.txt_title))
				.setText("套餐卡列表");
		((ImageView) icdTitle.findViewById(R.id.img_back))
				.setImageResource(R.mipmap.img_back);
		((TextView) icdTitle.findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
		msData = (MScrollView) findViewById(R.id.ms_data);
		mlData = (MListView) findViewById(R.id.ml_data);
	}

	@Override
	protected void initEvents() {
		findViewById(R.id.icd_title).findViewById(R.id.ll_back)
				.setOnClickListener(listener);
	}

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				//设置标题栏左边的点击事件
				case R.id.ll_back:
					finish();
					break;
				default:
					break;
			}
		}
	};

	@Override
	protected void initDatas() {
		Intent intent = getIntent();
		user_id = intent.getStringExtra("user_id");
			// Without a "user_id" extra, no request is sent and the list stays empty, though the
			// adapter is still attached.
			if (user_id != null) {
				RequestParams params = new RequestParams();
				params.addQueryStringParameter("token", app.getToken());
				params.addQueryStringParameter("user_id", user_id);
				getData(params);
			}
		membercardAdapter = new MembercardAdapter(this, cards);
		mlData.setAdapter(membercardAdapter);
	}

	public void getData(RequestParams params) {
		http.send(HttpRequest.HttpMethod.GET, "http://api.example:8999/web/member/membercard.do",
				params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							String str = responseInfo.result;
							JSONObject object = new JSONObject(str);
							String code = object.getString("code");
							// A non-"200" code skips parsing, and setData still runs, leaving the
							// list unchanged.
							if ("200".equals(code)) {
								String data1 = object.getString("data");
								JSONObject object1 = new JSONObject(data1);
								String liost = object1.getString("list");
								JSONArray array = new JSONArray(liost);
								for (int i = 0; i < array.length(); i++) {
									MemberCard card = JsonUtil.fromJson(array.getString(i), MemberCard.class);
									// Cards are appended and never cleared, so a second response
									// would add to the earlier ones.
									memberCards.add(card);
								}
							}
							setData();
						} catch (JSONException e) {
							// A JSON error shows its message, and setData is skipped, so nothing
							// new is displayed.
							String f = e.getMessage();
							showShortToast(f);
						}
					}

					@Override
					public void onFailure(HttpException e, String s) {
						// The exception can be null here, so the message string from the callback
						// is shown instead.
						if (e != null) {
							showShortToast(e.getMessage());
						} else {
							showShortToast(s);
						}
					}
				});
	}
	public void setData() {
		if (memberCards != null && memberCards.size() > 0) {
			// Appends every parsed card to the adapter's list; an empty result adds nothing.
			cards.addAll(memberCards);
		} else if (cards != null && cards.size() > 0) {
		}
		// Runs on every call so the list redraws from cards.
		membercardAdapter.notifyDataSetChanged();
	}
}
