/*
 * Loads recharge cards from the server page by page, with a name filter, and shows them in a
 * pull-to-refresh list that can open an add or edit screen. Every load goes through sendRequest,
 * which reads the shared fields cardName, pageNum and isDownPull, so each caller sets them first.
 * Pull-down, the Enter key, clearing the search box and onRestart all reset to page 0 in replace
 * mode, while pull-up moves to the next page in append mode. The response callback then either
 * clears and refills listData or appends to it, and notifies the adapter that was built on that
 * same list. The title's right button and the adapter's row callback both open
 * AddRechargeableCardActivity, with a "from" extra that tells add apart from edit.
 */
package com.norvania.yanruyubiz.activity.SettingManage;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.SettingManage.RechargeableCardAdapter;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.entiy.SettingManage.RechargeableCardData;
import com.norvania.yanruyubiz.pullToRefresh.PullToRefreshBase;
import com.norvania.yanruyubiz.pullToRefresh.PullToRefreshListView;
import com.norvania.yanruyubiz.util.InputMethodUtil;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 充值卡管理
 * @Package com.norvania.yanruyubiz.activity.SettingManage.RechargeableCardActivity
 */
public class RechargeableCardActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_search;
    private ImageView iv_empty;
    private PullToRefreshListView listView;
    private EmptyLayout emptyLayout;
    private RechargeableCardAdapter adapter;

    /**
     * Zero-based page index sent with each request. Pull-up raises it before sending, and the
     * failure paths lower it again so a retry asks for the same page: on page 0, a pull-up makes
     * it 1, and a failed response puts it back to 0.
     */
    private int pageNum = 0;
    private int pageSize = 10;
    /**
     * True means the next successful response replaces listData and may show the empty
     * placeholder. False means rows are appended and an empty page changes nothing on screen.
     */
    private boolean isDownPull = true;

    /**
     * Search filter sent with every request, paging included, so later pages stay within the same
     * search. It is empty after the box is cleared.
     */
    private String cardName = "";

    private RechargeableCardData rechargeableCardData = null;
    /**
     * The activity passed this instance to the adapter and only ever clears or appends to it,
     * calling notifyDataSetChanged afterwards.
     */
    private List<RechargeableCardData> listData = new ArrayList<RechargeableCardData>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initEvents, because initEvents uses adapter, et_search and
        // listView, which initView creates. initDatas runs last and starts the first load.
        setContentView(R.layout.activity_rechargeable_card_layout);
        initView();
        initEvents();
        initDatas();
    }

    private void initView() {
        // 顶部标题布局
        ((ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("充值卡管理");
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.home_title));
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_right_title)).setText("新增");
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_right_title)).setTextColor(getResources().getColor(R.color.white));

        et_search = (EditText) findViewById(R.id.et_rechargeable_card_search);
        iv_empty = (ImageView) findViewById(R.id.img_view);
        listView = (PullToRefreshListView) findViewById(R.id.lv_rechargeable_card);
        emptyLayout = (EmptyLayout) findViewById(R.id.lay_empty);
        // Hidden at first. sendRequest sets an error type on it, and both callbacks hide it again.
        emptyLayout.setVisibility(View.GONE);

        // mScreenWidth comes from BaseActivity.
        adapter = new RechargeableCardAdapter(this, listData, mScreenWidth);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.icd_title).findViewById(R.id.ll_right).setOnClickListener(this);
        // Lets rows report an edit tap back to this activity through inte.
        adapter.setInte(inte);
        et_search.setOnKeyListener(onKeyListener);
        et_search.addTextChangedListener(watch);
        // OnRefreshListener2 gives separate callbacks for pulling down and pulling up.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down reloads from the first page in replace mode.
                pageNum = 0;
                isDownPull = true;
                String label = DateUtils.formatDateTime(
                        getApplicationContext(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                // 更新时间
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                sendRequest();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up requests the next page in append mode. The failure callbacks undo this
                // increment.
                pageNum++;
                isDownPull = false;
                String label = DateUtils.formatDateTime(
                        getApplicationContext(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                // 更新时间
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                sendRequest();
            }
        });
    }

    @Override
    protected void initDatas() {
        sendRequest();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads page 0 whenever the activity comes back from being stopped, for example after
        // returning from the add or edit screen.
        pageNum = 0;
        isDownPull = true;
        sendRequest();
    }

    private void sendRequest() {
        // Sends a GET request with the token, filter and paging values. The cache expiry of 0
        // keeps an earlier cached reply from being reused for this call.
        emptyLayout.setErrorType(2);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("userType", "0");
        params.addQueryStringParameter("token", cApplication.getToken());
        params.addQueryStringParameter("cardName", cardName);
        params.addQueryStringParameter("pageNum", "" + pageNum);
        params.addQueryStringParameter("pageSize", "" + pageSize);
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.GET, "http://www.api.example:8999/web/manager/findBrandRechargeCardList.do",
                params, new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException e, String s) {
                        if (e != null) {
                            showShortToast(e.getMessage());
                        } else {
                            showShortToast(s);
                        }
                        // The refresh indicator is stopped on failure as well as on success.
                        listView.onRefreshComplete();
                        // Undoes the pull-up increment. The pageNum > 0 guard keeps the index from
                        // going below 0.
                        if (!isDownPull && pageNum > 0) {
                            pageNum--;
                        }
                        emptyLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            String s = responseInfo.result;
                            JSONObject object = new JSONObject(s);
                            String code = object.getString("code");
                            // The code is compared as a string. Any value other than "200" is
                            // treated as an error whose message is read from data.error.
                            if ("200".equals(code)) {
                                String data = object.getString("data");
                                JSONObject obj = new JSONObject(data);
                                JSONArray array = obj.getJSONArray("list");

                                // Clearing happens only after a successful reply, so a failed
                                // pull-down leaves the old rows in place.
                                if (isDownPull) {
                                    listData.clear();
                                }
                                // An empty page in append mode leaves the list as it is. In
                                // replace mode, the now-cleared list is hidden and iv_empty is
                                // shown instead.
                                if (array != null && array.length() > 0) {
                                    for (int i = 0; i < array.length(); i++) {
                                        rechargeableCardData = JsonUtil.fromJson(array.getString(i), RechargeableCardData.class);
                                        listData.add(rechargeableCardData);
                                    }
                                    listView.onRefreshComplete();
                                    adapter.notifyDataSetChanged();
                                    listView.setVisibility(View.VISIBLE);
                                    iv_empty.setVisibility(View.GONE);
                                } else {
                                    listView.onRefreshComplete();
                                    if (isDownPull) {
                                        adapter.notifyDataSetChanged();
                                        listView.setVisibility(View.GONE);
                                        iv_empty.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {
                                String data = object.getString("data");
                                JSONObject obj = new JSONObject(data);
                                String d = obj.getString("error");
                                showShortToast(d);
                                listView.onRefreshComplete();
                                // A server-side error on pull-up also steps the page back so the
                                // same page is requested next time.
                                if (!isDownPull && pageNum > 0) {
                                    pageNum--;
                                }
                            }

                        } catch (JSONException e) {
                            showShortToast(e.getMessage());
                        }
                        // Runs after every success path, the JSON error path included.
                        emptyLayout.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Runs a search on Enter. Only ACTION_DOWN is handled, so one key press searches once, and
     * returning true consumes the key so the field does not act on it. The keyboard is hidden, and
     * the network is checked before the filter is sent from page 0.
     */
    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean flag = false;
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
                cardName = et_search.getText().toString();
                pageNum = 0;
                isDownPull = true;
                if (SystemTool.checkNet(getApplicationContext())) {
                    sendRequest();
                } else {
                    showShortToast("请检查网络");
                }
                flag = true;
            }
            return flag;
        }
    };

    /**
     * Acts only when the box becomes empty: it drops the filter and reloads the full list. Typing
     * alone never searches; Enter does.
     */
    private TextWatcher watch = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Reads the field itself rather than the editable argument. Both hold the same text
            // here.
            if ("".equals(et_search.getText().toString())) {
                cardName = "";
                pageNum = 0;
                isDownPull = true;
                sendRequest();
            }
        }
    };

    /**
     * Back hides the keyboard before finishing. The right button opens the editor with from set to
     * "新增" and no id.
     */
    @Override
    public void onClick(View v) {
        Bundle bundle = null;
        switch (v.getId()) {
            case R.id.ll_back:
                InputMethodUtil.hideInput(RechargeableCardActivity.this);
                finish();
                break;
            case R.id.ll_right://新增
                bundle = new Bundle();
                bundle.putString("from", "新增");
                gotoActivity(RechargeableCardActivity.this, AddRechargeableCardActivity.class, bundle);
                break;
        }
    }

    /**
     * Called by the adapter with a type and an id. Only the id is used, and it is passed with from
     * set to "编辑" so the editor loads that card.
     */
    private RechargeableCardAdapter.Inte inte = new RechargeableCardAdapter.Inte() {
        @Override
        public void inte(String type, String id) {
            Bundle b = new Bundle();
            b.putString("from", "编辑");
            b.putString("id", id);
            gotoActivity(RechargeableCardActivity.this, AddRechargeableCardActivity.class, b);
        }
    };
}
