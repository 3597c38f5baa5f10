/*
 * Shows a paged, searchable list of beauticians for one store, and opens the add or edit screen
 * for them. The store comes from the intent extras set by the store list screen. onCreate wires
 * the views, then the listeners, then the first fetch. onResume, pull-down and search all reset
 * pageNum to 0, clear mList and fetch again, while pull-up increments pageNum and appends. Every
 * fetch goes through getBeautician, which sends paging and filter JSON as query parameters and on
 * success appends the parsed rows to mList, the list the adapter shares.
 */
package com.norvania.yanruyubiz.activity.SettingManage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.SettingManage.BeauticianMmanageAdapter;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.entiy.SettingManage.BeauticianList;
import com.norvania.yanruyubiz.pullToRefresh.PullToRefreshBase;
import com.norvania.yanruyubiz.pullToRefresh.PullToRefreshListView;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.util.SystemTool;
import com.norvania.yanruyubiz.view.EmptyLayout;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BeauticianManageActivity extends BaseActivity {
	private PullToRefreshListView lv_beautician;
	private EmptyLayout el_empty;
	private View icdview;
	private CApplication app;
	
	/**
	 * Shared with the adapter by reference, so every change here must be followed by
	 * notifyDataSetChanged before the list redraws.
	 */
	private List<BeauticianList.AaDataEntity> mList = new ArrayList<>();
	private BeauticianMmanageAdapter adapter;
	
	private EditText et_sousuo ;
	
	/**
	 * Record offset sent as iDisplayStart, always pageNum * pageSize; with pageSize 10, pageNum 2
	 * gives an offset of 20.
	 */
	private int ofset = 0;
	 private int pageNum = 0;
	    private int pageSize = 10;
	    
	    private String storeId;
	    private String storeName;
	    private String brandId;
	    private String siteId;
	    private String siteName;
	    /**
	     * Last name filter used for requests; it stays null until a search or pull-down fills it,
	     * and pull-up paging reuses it.
	     */
	    private String beauticianName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_beautician_manage);
		initViews();
		initEvents();
		initDatas();
	}
	private void initViews() {
		icdview = findViewById(R.id.icd_title);
		((ImageView)icdview.findViewById(R.id.img_back)).setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
		((TextView)icdview.findViewById(R.id.txt_title)).setText("美容师管理");
		((TextView)icdview.findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
		((TextView)icdview.findViewById(R.id.txt_right_title)).setText("新增");
		icdview.setBackgroundColor(getResources().getColor(R.color.home_title));
		app = (CApplication) getApplication();
		
		et_sousuo = (EditText)findViewById(R.id.et_sousuo);
		el_empty = (EmptyLayout)findViewById(R.id.el_empty);
		lv_beautician = (PullToRefreshListView)findViewById(R.id.lv_beautician);
		// BOTH turns on pull-down refresh and pull-up loading of the next page, both handled by
		// refreshListener2.
		lv_beautician.setMode(PullToRefreshBase.Mode.BOTH);
		
		Intent intent = getIntent();
		// These extras are used in two places: storeId and brandId filter every request, and all
		// five are forwarded to AddBeauticianActivity when adding.
		if(intent != null){
			storeId = intent.getStringExtra("storeId");
			storeName = intent.getStringExtra("storeName");
			brandId = intent.getStringExtra("brandId");
			siteId = intent.getStringExtra("siteId");
			siteName = intent.getStringExtra("siteName");
		}
	}
	@Override
	protected void initEvents() {
		icdview.findViewById(R.id.ll_back).setOnClickListener(listener);
		icdview.findViewById(R.id.ll_right).setOnClickListener(listener);
		lv_beautician.setOnItemClickListener(itemClickListener);
		lv_beautician.setOnRefreshListener(refreshListener2);
		// The adapter is built here in onCreate, so it already exists when onResume calls
		// notifyDataSetChanged.
		adapter = new BeauticianMmanageAdapter(this,mList);
		adapter.setEditClick(click);
		lv_beautician.setAdapter(adapter);
		et_sousuo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Either the IME send action or a hardware Enter key starts a search; event can be
                // null for IME actions, hence the null check, and returning true consumes the key.
                if (actionId == EditorInfo.IME_ACTION_SEND ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(et_sousuo.getWindowToken(), 0);
                    beauticianName = et_sousuo.getText().toString().trim();
                    // A new search restarts at offset 0, and the old rows are cleared first so
                    // results of different filters never mix.
                    pageNum = 0;
                    mList.clear();
                    adapter.notifyDataSetChanged();
                    getBeautician(beauticianName,pageNum, pageSize);
                    return true;
                }
                return false;
            }
        });
	}
	/**
	 * position indexes mList, so it must match the rows on screen; only the id and type EDIT are
	 * passed, and AddBeauticianActivity works from those.
	 */
	BeauticianMmanageAdapter.EditClick click = new BeauticianMmanageAdapter.EditClick() {
		@Override
		public void click(int position) {
			String id = mList.get(position).getId();
			Bundle bundle = new Bundle();
			bundle.putString("type","EDIT");
			bundle.putString("beauticianId", String.valueOf(id));
			gotoActivity(BeauticianManageActivity.this, AddBeauticianActivity.class, bundle);
		}
	};
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        }
    };
	/**
	 * Pull-down starts over at offset 0, while pull-up moves one page further and appends to what
	 * is shown.
	 */
	PullToRefreshBase.OnRefreshListener2 refreshListener2 = new PullToRefreshBase.OnRefreshListener2() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            pageNum = 0;
            ofset = pageNum * pageSize;
            mList.clear();
            adapter.notifyDataSetChanged();
            String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            // 更新显示的label
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            // Pull-down reads the search box again, so it filters by whatever text is typed now,
            // even if it was never submitted.
            beauticianName = et_sousuo.getText().toString().trim();
            getBeautician(beauticianName,ofset, pageSize);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            //加载下一页
            pageNum++;
            ofset = pageNum * pageSize;

            String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            // 更新显示的label
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            // Pull-up keeps the name from the last search or pull-down, so later pages match the
            // rows already shown.
            getBeautician(beauticianName,ofset, pageSize);
        }
    };
	View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ll_back:
                    finish();
                    break;
                case R.id.ll_right:
                    // Adding sends type ADD together with the store and site context this screen
                    // received.
                    Bundle bundle = new Bundle();
                    bundle.putString("type","ADD");
                    bundle.putString("storeId",storeId);
                    bundle.putString("storeName",storeName);
                    bundle.putString("brandId",brandId);
                    bundle.putString("siteId",siteId);
                    bundle.putString("siteName",siteName);
                    gotoActivity(BeauticianManageActivity.this, com.norvania.yanruyubiz.activity.SettingManage.AddBeauticianActivity.class,bundle);
                    break;
            }
        }
    };
	@Override
	protected void initDatas() {
		if(SystemTool.checkNet(this)){
			mList.clear();
			// The first load passes a null name, so no name filter is sent; pageNum is 0 here and
			// serves as the offset.
			getBeautician(null,pageNum,pageSize);
		}else {
			el_empty.setErrorType(1);
		}
	}
	@Override
    protected void onResume() {
        super.onResume();
        pageNum = 0;
        ofset = pageNum * pageSize;
        mList.clear();
        adapter.notifyDataSetChanged();
        getBeautician(beauticianName,ofset,pageSize);
    }
	
	//根据美容院ID获取美容师列表
	private  void getBeautician(String beauticianName, int start,int pageSize){
		// start is a record offset, not a page number. Both paging values go as strings inside one
		// JSON query parameter, param, and the store filter goes as JSON in beautician.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token",app.getToken());
		params.addQueryStringParameter("userType", app.getUserType());
		
//		iDisplayStart: 分页起始记录
//		iDisplayLength: 每页显示的数据量

		JSONObject page = new JSONObject();
		try {
			page.put("iDisplayStart",String.valueOf(start));
			page.put("iDisplayLength",String.valueOf(pageSize));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.addQueryStringParameter("param", page.toString());
		JSONObject obj = new JSONObject();
		try {
			obj.put("storeId",storeId);
			obj.put("brandId",brandId);
			// The name key is left out when the text is null or empty, so an empty search lists
			// every beautician of the store.
			if(!TextUtils.isEmpty(beauticianName)){
				obj.put("name",beauticianName);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.addQueryStringParameter("beautician", obj.toString());
		
		// Cache expiry 0 makes each request reach the server, which the reload in onResume needs
		// in order to show edits.
		http.configCurrentHttpCacheExpiry(0); //设置缓存过期时间
        String url = "http://www.service-host.example:8999/web/manager/beauticianList.do";
        http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
            	// The pull indicator is stopped first so it ends whatever the outcome of parsing.
            	lv_beautician.onRefreshComplete();
                try {
                    JSONObject obj = new JSONObject(responseInfo.result);
                    String code = obj.getString("code");
                    if("200".equals(code)){
                        // data is read as a string and parsed twice, because the rows sit under
                        // data.data.
                        JSONObject o = new JSONObject(obj.getString("data"));
                        JSONObject object = new JSONObject(o.getString("data"));
                        BeauticianList bl = JsonUtil.fromJson(object.toString(), BeauticianList.class);
                        // Clearing here as well means a first-page response replaces whatever is
                        // listed, even if rows were added after the caller cleared the list.
                        if (start == 0){
                        	mList.clear();
                        }
                        mList.addAll(bl.getAaData());
                        // Error type 4 is set when rows exist and 6 when the list stays empty.
                        if(mList != null && mList.size() > 0){
                        	el_empty.setErrorType(4);
                        }else {
                        	el_empty.setErrorType(6);
                        }
                        adapter.notifyDataSetChanged();
                    }else {
                        // For any code other than 200 the message is read from data.error and
                        // shown; if that key is missing, the catch below sets type 5 instead.
                        String d = new JSONObject(obj.getString("data")).getString("error");
                        showShortToast(d);
                        el_empty.setErrorType(5);
                    }
                } catch (JSONException e1) {
                    el_empty.setErrorType(5);
                }
            }
            @Override
            public void onFailure(HttpException e, String s) {
            	lv_beautician.onRefreshComplete();
                el_empty.setErrorType(5);
            }
        });
	}
	
}
