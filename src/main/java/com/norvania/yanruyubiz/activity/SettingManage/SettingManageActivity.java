/*
 * Shows a grid of management tabs fetched from the server and opens the matching screen when a tab
 * is tapped. initView stores the intent's "uu" extra as the user type on the application object,
 * and sendRequest then reads it to ask for the tab list, so the order in onCreate matters. The tab
 * codes are matched against fixed strings. For two of them, user type "0" opens a list screen
 * directly, while "1" first fetches store details and then opens a store or beautician screen
 * chosen by the isStore flag. Any other user type does nothing for those two tabs.
 */
package com.norvania.yanruyubiz.activity.SettingManage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.SettingManage.SettingManageAdapter;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.entiy.SettingManage.SettingManageData;
import com.norvania.yanruyubiz.entiy.StoreManager.StoreDetails;
import com.norvania.yanruyubiz.util.JsonUtil;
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
 * @Description: 管理设置
 * @Package com.norvania.yanruyubiz.activity.SettingManage.SettingManageActivity
 */
public class SettingManageActivity extends BaseActivity implements View.OnClickListener {

	private View icdview;
	private GridView gridView;
	private CApplication app;
	private SettingManageAdapter adapter;
	/**
	 * Given to the adapter and only appended to. sendRequest runs only from initDatas, so it fills
	 * the list once per activity instance.
	 */
	private List<SettingManageData> listData = new ArrayList<SettingManageData>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settingmanage);
		initView();
		initEvents();
		initDatas();
	}

	private void initView() {
		icdview = findViewById(R.id.icd_title);
		((ImageView) icdview.findViewById(R.id.img_back))
				.setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
		((TextView) icdview.findViewById(R.id.txt_title)).setText("管理设置");
		((TextView) icdview.findViewById(R.id.txt_title))
				.setTextColor(getResources().getColor(R.color.white));
		icdview.setBackgroundColor(getResources().getColor(R.color.home_title));

		app = (CApplication) getApplication();
		// Kept on the shared CApplication object, so this screen's request and click handler read
		// it from there.
		String u = getIntent().getStringExtra("uu");
		app.setUserType(u);
		gridView = (GridView) findViewById(R.id.gv_setting_manage);
		adapter = new SettingManageAdapter(this, listData, mScreenWidth);
		gridView.setAdapter(adapter);
	}

	@Override
	protected void initEvents() {
		icdview.findViewById(R.id.ll_back).setOnClickListener(this);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				SettingManageData data = (SettingManageData) parent
						.getItemAtPosition(position);
				// getItemAtPosition may return null, and then the tap is ignored.
				if (data != null) {
					if ("MDGL".equals(data.getTab_type())) {
						String u = app.getUserType();
						if (u.equals("0")) {
							gotoActivity(SettingManageActivity.this,
									StoreManageActivity.class);
						} else if(u.equals("1")){
							// Set before the request is sent. The success callback reads the
							// field's value when the reply arrives, so the most recent tap decides
							// which screen opens.
							isStore = true;
							getStoreDetails(app.getToken());
						}
					} else if ("MRSGL".equals(data.getTab_type())) {
						String u = app.getUserType();
						if (u.equals("0")) {
							gotoActivity(SettingManageActivity.this,
									BeauticianStoresActivity.class);
						} else if(u.equals("1")){
							isStore = false;
							getStoreDetails(app.getToken());
						}
					} else if ("DCXMGL".equals(data.getTab_type())) {
						gotoActivity(SettingManageActivity.this,
								SingleProjectManageActivity.class);
					} else if ("TCXMGL".equals(data.getTab_type())) {
						gotoActivity(SettingManageActivity.this,
								PackageProjectActivity.class);
					}  else if ("CZKGL".equals(data.getTab_type())) {
						gotoActivity(SettingManageActivity.this,
								RechargeableCardActivity.class);
					} else if ("CPGL".equals(data.getTab_type())) {
						gotoActivity(SettingManageActivity.this,
								ProductManageActivity.class);
					}
				}
			}
		});

	}
	//===获取门店信息
	private StoreDetails enty;
	/**
	 * Chooses the target of getStoreDetails: true opens the store editor, and false opens
	 * beautician management.
	 */
	private boolean isStore = true;
		/**
		 * Fetches the current store's details without cache and, when the code is "200", opens one
		 * screen with the store's ids. If isStore is set, EditStoreActivity gets "storeid" and
		 * "storename" through an Intent. Otherwise BeauticianManageActivity gets store, brand and
		 * site ids plus the site name in a Bundle. Any other code produces no message.
		 */
		private void getStoreDetails(String token) {
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("token", token);
			http.configCurrentHttpCacheExpiry(0);
			http.send(HttpRequest.HttpMethod.GET, "http://www.api.example:8999/web/store_details2.do",
					params, new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException e, String s) {
							// Shows only the failure string after the prefix; the exception is not
							// used.
							Toast.makeText(SettingManageActivity.this, "错误：" + s,
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							JSONObject obj;
							try {
								obj = new JSONObject(responseInfo.result);
								String code = obj.getString("code");
								if (code.equals("200")) {
									// The JSONObject is used only to check the code. The full
									// reply is parsed again into StoreDetails to reach the nested
									// store fields.
									enty = JsonUtil.fromJson(
											responseInfo.result,
											StoreDetails.class);
									String storeId = enty.getData().getStore()
											.getId();
									String storeName = enty.getData().getStore()
											.getName();
									if (isStore) {
										Intent intent=new Intent();
								        intent.setClass(SettingManageActivity.this, EditStoreActivity.class);
								        intent.putExtra("storeid", storeId);
								        intent.putExtra("storename", storeName);
								        startActivity(intent);
									} else {
										String brandId=enty.getData().getStore()
												.getBrandId();
										String siteId=enty.getData().getStore()
												.getSiteId();
										String siteName=enty.getData().getStore()
												.getSite().getName();
										
										Bundle bundle=new Bundle();
										bundle.putString("storeId", storeId);
										bundle.putString("storeName", storeName);
										bundle.putString("brandId", brandId);
										bundle.putString("siteId", siteId);
										bundle.putString("siteName", siteName);
										gotoActivity(SettingManageActivity.this,
												BeauticianManageActivity.class,bundle);
									}
								}
							} catch (JSONException e) {
								// A parse error is only printed, and no screen opens.
								e.printStackTrace();
							}

						}
					});
		}


	@Override
	protected void initDatas() {
		sendRequest();
	}


	private void sendRequest() {
		RequestParams params = new RequestParams();
		// The user type stored in initView is the only parameter, so the server returns the tab
		// list for that type.
		params.addQueryStringParameter("userType",app.getUserType());

		http.configCurrentHttpCacheExpiry(0);
		http.send(HttpRequest.HttpMethod.GET, "http://www.api.example:8999/web/findManagerTab.do",
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException e, String s) {
						if (e != null) {
							showShortToast(e.getMessage());
						} else {
							showShortToast(s);
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							String s = responseInfo.result;
							JSONObject object = new JSONObject(s);
							String code = object.getString("code");
							if ("200".equals(code)) {
								String data = object.getString("data");
								JSONObject obj = new JSONObject(data);

								JSONArray array = obj.getJSONArray("list");
								// Rows are appended without clearing, which relies on this request
								// running once per instance.
								for (int i = 0; i < array.length(); i++) {
									SettingManageData settingManageData = JsonUtil
											.fromJson(array.getString(i),
													SettingManageData.class);
									listData.add(settingManageData);
								}
								adapter.notifyDataSetChanged();

							} else {
								// On a non-"200" code, the message is read from data.error and
								// shown as a toast.
								String data = object.getString("data");
								JSONObject obj = new JSONObject(data);
								String d = obj.getString("error");
								showShortToast(d);
							}

						} catch (JSONException e) {
							showShortToast(e.getMessage());
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		// Only the title's back area is handled here. Grid taps go through the item listener set
		// in initEvents.
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;

		default:
			break;
		}
	}
}
