/*
 * Shows the user's saved lecturers in a list, and a placeholder image when there are none. Each
 * time the screen resumes it empties the shared lectorses list and fetches again, so the list
 * reflects changes made elsewhere. sendRequest() parses the nested reply data.map.lectors into
 * Lectors objects. It appends them to the same list the adapter was built with in initEvents(),
 * then notifies the adapter. Only the back control has a click handler.
 */
package com.norvania.yanruyubiz.ago.activity.train;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.utils.ToastUtils;
import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.train.MyCollectionAdapter;
import com.norvania.yanruyubiz.ago.entity.train.Lectors;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.util.JsonUtil;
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
 * 我的收藏
 */
public class CollectionActivity extends BaseActivity {
	/**
	 * Created once in initEvents() over lectorses. The list is changed in place and never
	 * replaced, so the adapter always reads current data.
	 */
	private MyCollectionAdapter adapter;
	ImageView iv_zhanweitu;
	CApplication app;
	HttpUtils utils = new HttpUtils();
	private View icdtitle;
	private ListView lv_collection;
	List<Lectors> lectorses = new ArrayList<>();

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.ll_back:
					finish();
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_train_collection);
		app = (CApplication) getApplication();
		initEvents();
		initDatas();
	}

	/**
	 * onResume also runs right after onCreate, so the first fetch starts here rather than in
	 * initDatas().
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Empties the list and refreshes the adapter before the request, so old rows are not shown
		// while the new reply is pending. On the first resume the list is empty and this step is
		// skipped.
		if(lectorses != null && lectorses.size() >0){
			lectorses.clear();
			adapter.notifyDataSetChanged();
		}
		sendRequest();
	}
	/**
	 * Sets up the title bar and views and creates the adapter. The adapter is not attached to the
	 * ListView until the first successful reply.
	 */
	protected void initEvents() {
		iv_zhanweitu = (ImageView) findViewById(R.id.iv_zhanweitu);
		icdtitle = findViewById(R.id.icd_title);
		((ImageView) icdtitle.findViewById(R.id.img_back)).setImageResource(R.mipmap.img_back_arrows);
		((TextView) icdtitle.findViewById(R.id.txt_title)).setText("我的收藏");
		((TextView) icdtitle.findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
		icdtitle.setBackgroundColor(getResources().getColor(R.color.boss_title));
		icdtitle.findViewById(R.id.ll_back).setOnClickListener(listener);
		lv_collection = (ListView) findViewById(R.id.lv_collection);
		adapter = new MyCollectionAdapter(CollectionActivity.this, lectorses);

	}

	/**
	 * Left empty because loading is started from onResume.
	 */
	protected void initDatas() {

	}

	private void sendRequest() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", app.getToken());
		params.addQueryStringParameter("type", app.getUserRole());
		utils.configCurrentHttpCacheExpiry(0);
		utils.send(HttpRequest.HttpMethod.GET,
				"http://www.app.example:8999/web/px/user/findCollection.do", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							String result = responseInfo.result;
							JSONObject obj = new JSONObject(result);
							String code = obj.getString("code");
							if ("200".equals(code)) {
								// Clearing again here ensures the list holds only this reply's
								// items, even if rows were added after onResume cleared it.
								lectorses.clear();
								String data = obj.getString("data");
								JSONObject map = new JSONObject(data);
								// data is an object whose "map" field holds another object with a
								// "lectors" array. If "map" is absent, getString throws, so this
								// length check only handles an empty string.
								String lectors1 = map.getString("map");
								if(lectors1 != null && lectors1.length()>0){
									JSONObject obj1 = new JSONObject(lectors1);
									JSONArray array = obj1.getJSONArray("lectors");
									if(array !=null && array.length()>0){
										// Each element is read back as a JSON string and mapped to
										// Lectors by JsonUtil. For example, a three-element array
										// yields three rows, shows the list and hides the
										// placeholder.
										for (int i = 0;i<array.length();i++){
											String lector = array.getString(i);
											Lectors lector1 = JsonUtil.fromJson(lector, Lectors.class);
											lectorses.add(lector1);
										}
										lv_collection.setVisibility(View.VISIBLE);
										iv_zhanweitu.setVisibility(View.GONE);
									}else{
										lv_collection.setVisibility(View.GONE);
										iv_zhanweitu.setVisibility(View.VISIBLE);
									}
								}else{
									lv_collection.setVisibility(View.GONE);
									iv_zhanweitu.setVisibility(View.VISIBLE);
								}
								// The adapter is attached on every successful reply, which makes
								// sure it is bound after the first load.
								lv_collection.setAdapter(adapter);
								adapter.notifyDataSetChanged();

							} else {
								// On a non-200 code the list is left as onResume left it, which is
								// empty, and only data.error is shown.
								String data = obj.getString("data");
								JSONObject object2 = new JSONObject(data);
								String error = object2.getString("error");
								ToastUtils.showShortToast(error);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(HttpException e, String msg) {
						if (e != null) {
							ToastUtils.showShortToast(e.getMessage());
						} else {
							ToastUtils.showShortToast(msg);
						}
					}
				});

	}
}
