/*
 * Loads a paged video list for one source with GET requests through xUtils, parses the JSON body
 * into VideoData rows, and turns the response's category list into a strip of selectable tabs.
 * onCreateView must run initView before initDatas, because the request callback uses the list,
 * adapter, empty layout and no-data label that initView finds. The pull handlers, the tab listener
 * and onResume all share the pageNum, isDowPull and selectCategory fields, and sendRequest reads
 * them when it builds the query. Pages gather in listData2, and after each success they are copied
 * into listData, which the adapter reads.
 */
package com.norvania.yanruyubiz.ago.fragment.train;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.utils.ToastUtils;
import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.activity.train.VideoPlayActivity;
import com.norvania.yanruyubiz.ago.adapter.train.VideoAdapter;
import com.norvania.yanruyubiz.ago.entity.train.CategoryData;
import com.norvania.yanruyubiz.ago.entity.train.VideoData;
import com.norvania.yanruyubiz.ago.pullToRefresh.PullToRefreshBase;
import com.norvania.yanruyubiz.ago.pullToRefresh.PullToRefreshListView;
import com.norvania.yanruyubiz.ago.util.SystemTool;
import com.norvania.yanruyubiz.ago.view.Live.EmptyLayout;
import com.norvania.yanruyubiz.base.BaseFragment;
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
 * Shows the training videos for one source (personalId and sourceType). Pulling down reloads the
 * first page and pulling up requests the next one. The categories are read once, from the
 * first successful response that carries categories, and their tabs are rebuilt with each view.
 */
public class VideoFragment extends BaseFragment {
    private Context context;
    private CApplication app;
    private Activity activity;
    private View view;
    private LinearLayout ll_tabs;
    private HorizontalScrollView hs_scroll;
    private PullToRefreshListView listView;
    private VideoAdapter adapter;
    /**
     * One client for every request; sendRequest sets its cache expiry to 0 before each send so
     * repeated identical GETs are not answered from the xUtils cache.
     */
    private HttpUtils http = new HttpUtils();
    private EmptyLayout lay_empty;
    private TextView tv_nodata;
    WindowManager wm;
    /**
     * Screen width in pixels, used by the tab listener to center the clicked tab in the scroll
     * strip.
     */
    int width;
    /**
     * Tab labels in the same order as listCategory, so index i of each refers to the same
     * category.
     */
    List<TextView> text = new ArrayList<>();

    /**
     * The adapter holds this exact list instance, so responses refill it in place rather than
     * replacing the field.
     */
    List<VideoData> listData = new ArrayList<>();
    List<VideoData> listData2 = new ArrayList<>();
    /**
     * Filled only while empty and kept when the view is recreated, which lets initView rebuild the
     * tabs without a new request.
     */
    private List<CategoryData> listCategory = new ArrayList<CategoryData>();
    /* videoFragment跟着入口走 */
    private String personalId;
    private String sourceType;
    /* 默认选中 */
    private String selectCategory = "1";
    /* 第几页 */
    private int pageNum = 0;
    /* 一页多少调数据 */
    private int pageSize = 10;
    /*下拉*/
    private boolean isDowPull = true;

    @SuppressLint("ValidFragment")
    public VideoFragment(CApplication app, Activity activity, Context context, String personalId, String sourceType) {
        super(app, activity, context);
        this.app = app;
        this.context = context;
        this.activity = activity;
        this.personalId = personalId;
        this.sourceType = sourceType;
    }

    /**
     * No-argument form leaves app, activity, context, personalId and sourceType null.
     */
    public VideoFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_train_video_layout, null);
        initView();
        initEvents();
        initDatas();
        return view;
    }

    private void initView() {
        //获取屏幕信息
        wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
        hs_scroll = (HorizontalScrollView) view.findViewById(R.id.hs_scrooll);
        ll_tabs = (LinearLayout) view.findViewById(R.id.ll_tabs);
        listView = (PullToRefreshListView) view.findViewById(R.id.fragment_train_video_lv);
        // BOTH enables pull-down and pull-up, which reach the two callbacks registered in
        // initEvents.
        listView.setMode(PullToRefreshBase.Mode.BOTH);

        adapter = new VideoAdapter(getActivity(), listData);
        listView.setAdapter(adapter);
        lay_empty = (EmptyLayout) view.findViewById(R.id.lay_empty);
        tv_nodata = (TextView) view.findViewById(R.id.tv_nodata);
        // The old labels belong to a discarded view, so they are dropped before setData adds the
        // new ones; otherwise tab indices would no longer match listCategory.
        text.clear();
        if (listCategory.size() > 0) {
            setData();
        }
    }

    protected void initEvents() {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Back to the first page and marked as pull-down, so the success handler clears
                // the gathered rows before adding the new ones.
                pageNum = 0;
                isDowPull = true;
                String label = DateUtils.formatDateTime(activity, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                sendRequest(selectCategory);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Next page with isDowPull false, so new rows are appended; after two pull-ups the
                // query carries start=2 and end=10.
                pageNum++;
                isDowPull = false;
                String label = DateUtils.formatDateTime(activity, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                sendRequest(selectCategory);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked row id, cast to int, indexes listData, and that video's id goes to
                // VideoPlayActivity as the "id" extra.
                startActivity(new Intent(getActivity(), VideoPlayActivity.class).putExtra("id", listData.get((int) id).getId()));
            }
        });
    }

    protected void initDatas() {
        // Without a network connection no request is made and only a toast is shown.
        if (SystemTool.checkNet(getActivity())) {
            sendRequest(selectCategory);
        } else {
            ToastUtils.showShortToast("请检查网络");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        /* 特殊性，入口获取数据再次请求数据 */
        // pageNum is reset before initDatas builds its query, so the reload asks for page 0 and
        // replaces the gathered pages. On first display this comes after onCreateView's own
        // initDatas, so two identical requests go out.
        pageNum = 0;
        initDatas();
    }

    private void sendRequest(String categoryId) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("sourceId", personalId);
        params.addQueryStringParameter("sourceType", sourceType);
        // pageNum goes out as "start" and the fixed pageSize as "end", so page 3 sends start=3,
        // end=10.
        params.addQueryStringParameter("start", pageNum + "");
        params.addQueryStringParameter("end", pageSize + "");
        // When the category id is null or empty, the query carries no categoryId.
        if (!TextUtils.isEmpty(categoryId)) {
            params.addQueryStringParameter("categoryId", categoryId);
        }
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.GET, "http://www.app.example:8999/web/px/loadVideo.do", params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> responseInfo) {
                try {
                    String s = (String) responseInfo.result;
                    JSONObject object = new JSONObject(s);
                    // getString throws JSONException if "code" is missing, which lands in the
                    // catch block; the code is compared as the text "200".
                    String code = object.getString("code");
                    if (code.equals("200")) {
                        lay_empty.setVisibility(View.GONE);
                        JSONObject datas = object.getJSONObject("data");

                        // Rows are cleared on pull-down and whenever pageNum is 0, which covers
                        // tab clicks and onResume (it resets only pageNum); only a pull-up past
                        // page 0 appends.
                        if (isDowPull) {
                            listData2.clear();
                        }
                        if (pageNum == 0) {
                            listData2.clear();
                        }

                        // getString returns "null" for a JSON null, so that text is treated like
                        // an absent list; a missing key throws and goes to the catch block.
                        if (datas.getString("list") != null && datas.getString("list").length() > 0 && !datas.getString("list").equals("null")) {
                            JSONArray listArr = datas.getJSONArray("list");
                            for (int i = 0; i < listArr.length(); i++) {
                                VideoData v = JsonUtil.fromJson(listArr.getString(i), VideoData.class);
                                listData2.add(v);
                            }
                        }

                        // Copied into the adapter's own list instance so that notifyDataSetChanged
                        // shows the new rows.
                        listData.clear();
                        listData.addAll(listData2);
                        if (listData != null && listData.size() > 0) {
                            tv_nodata.setVisibility(View.GONE);
                        } else {
                            tv_nodata.setVisibility(View.VISIBLE);
                        }
                        adapter.notifyDataSetChanged();
                        /* 获取类别，主要用于第一个的时候 */
                        if (listCategory.size() == 0) {
                            if (datas.getString("category") != null && datas.getString("category").length() > 0 && !datas.getString("category").equals("null")) {
                                JSONArray stringswitch = datas.getJSONArray("category");
                                for (int i = 0; i < stringswitch.length(); i++) {
                                    CategoryData c = JsonUtil.fromJson(stringswitch.getString(i), CategoryData.class);
                                    listCategory.add(c);
                                }
                                setData();
                            }

                        }
                    } else {
                        /* 请求网路错误 */
                        String data = object.getString("data");
                        JSONObject jsonObject = new JSONObject(data);
                        String aaa = jsonObject.getString("error");
                        ToastUtils.showShortToast(aaa);
                        lay_empty.setVisibility(View.GONE);
                    }
                    // Each path ends the pull indicator, including the catch block and onFailure,
                    // so the list never stays stuck refreshing.
                    listView.onRefreshComplete();
                } catch (JSONException e) {
                    e.printStackTrace();
                    listView.onRefreshComplete();
                    lay_empty.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Shows the exception message, or the callback's message string when there is no
                // exception.
                if (e != null) ToastUtils.showShortToast(e.getMessage());
                else ToastUtils.showShortToast(s);
                lay_empty.setVisibility(View.GONE);
                listView.onRefreshComplete();
            }
        });
    }

    /**
     * Inflates one tab per category, in listCategory order, appends it to ll_tabs, tags it with
     * its index and highlights the first. It is called only with a fresh ll_tabs or with an empty
     * category list before the call.
     */
    private void setData() {
        for (int i = 0; i < listCategory.size(); i++) {
           LinearLayout img = (LinearLayout) LayoutInflater.from(ll_tabs.getContext()).inflate(R.layout.ll_tabs_layout,null);
            TextView txt = (TextView) img.findViewById(R.id.aaaa);
            txt.setText(listCategory.get(i).getCategory());

            text.add(txt);

            ll_tabs.addView(img);

            // The Integer tag is read back by the tab listener to find the clicked index.
            img.setTag(i);
            img.setOnClickListener(tab);
        }

        if (!text.isEmpty()) {
            text.get(0).setBackgroundResource(R.drawable.fragment_train_video);
            text.get(0).setTextColor(ll_tabs.getContext().getResources().getColor(R.color.white));
        }

    }

    /**
     * Highlights the clicked tab, resets every other tab to white with content_font text, switches
     * selectCategory and reloads page 0 for it.
     */
    View.OnClickListener tab = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            for (int i = 0; i < text.size(); i++) {
                // The tag is an Integer, whose hashCode equals its value, so this compares the
                // stored index with i.
                if (i == v.getTag().hashCode()) {
                    text.get(i).setBackgroundResource(R.drawable.fragment_train_video);
                    text.get(i).setTextColor(getResources().getColor(R.color.white));
                    selectCategory = listCategory.get(i).getId();

                    float x = v.getX();
                    int k = 0;
                    if (i != 0) {
                        // x / i is taken as an average tab width, which assumes equal widths; the
                        // first tab has no earlier tabs, so k stays 0.
                        k = (int) (x / i);
                    }
                    // Scrolls so the tab's center lands mid-screen: tab 6 at x=900 with k=150 and
                    // width=1080 gives 900-540+75=435; a negative target leaves the strip at its
                    // start.
                    hs_scroll.smoothScrollTo(((int) x - width / 2 + k / 2), 0);

                    // Resetting both flags makes the response replace the list instead of
                    // appending to it.
                    isDowPull = true;
                    pageNum = 0;
                    sendRequest(selectCategory);
                } else {
                    text.get(i).setTextColor(getResources().getColor(R.color.content_font));
                    text.get(i).setBackgroundResource(R.color.white);
                }
            }
        }
    };
}
