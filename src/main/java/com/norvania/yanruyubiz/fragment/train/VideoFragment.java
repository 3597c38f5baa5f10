/*
 * Shows a pageable, pull-to-refresh list of training videos, filtered by category tabs that are
 * built from the server's first response. Every load goes through sendRequest, whose callback
 * merges the page into listData2, copies it into listData (the list the adapter holds) and builds
 * the tabs once. The paging state pageNum and isDowPull is set by pull-down, pull-up, onResume and
 * tab clicks just before each request, and read back in the callback. Tapping a tab highlights it,
 * scrolls it toward the screen centre and reloads from page 0 for that category. Tapping a row
 * opens VideoPlayActivity with that video's id.
 */
package com.norvania.yanruyubiz.fragment.train;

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

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.activity.train.VideoPlayActivity;
import com.norvania.yanruyubiz.adapter.train.VideoAdapter;
import com.norvania.yanruyubiz.base.BaseFragment;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.entiy.train.CategoryData;
import com.norvania.yanruyubiz.entiy.train.VideoData;
import com.norvania.yanruyubiz.pullToRefresh.PullToRefreshBase;
import com.norvania.yanruyubiz.pullToRefresh.PullToRefreshListView;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.util.SystemTool;
import com.norvania.yanruyubiz.view.EmptyLayout;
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

public class VideoFragment extends BaseFragment {
    private View view;
    private PullToRefreshListView listView;
    private VideoAdapter adapter;
    /**
     * One HttpUtils instance sends every request of this fragment.
     */
    private HttpUtils http = new HttpUtils();
    private LinearLayout ll_tabs;
    private HorizontalScrollView hs_scroll;
    WindowManager wm;
    /**
     * Screen width in pixels from initView, used only to centre the selected tab in hs_scroll.
     */
    int width;
    /**
     * Tab labels in the same order as listCategory, so index i in text, in listCategory and in a
     * tab's tag all refer to the same category.
     */
    List<TextView> text = new ArrayList<TextView>();
    /**
     * The list the adapter was given. It is cleared and refilled in place rather than replaced, so
     * the adapter keeps seeing the current rows.
     */
    List<VideoData> listData = new ArrayList<VideoData>();
    /**
     * Accumulates rows across pull-up pages; listData is rebuilt from it after every successful
     * response.
     */
    List<VideoData> listData2 = new ArrayList<VideoData>();
    private List<CategoryData> listCategory = new ArrayList<CategoryData>();
    /**
     * Category sent before any tab is tapped; a tab click replaces it with that category's id.
     * When it is empty, the categoryId parameter is left out.
     */
    private String selectCategory = "1";
    private TextView tv_nodata;
    private String personalId;
    private String sourceType;
    /**
     * Sent as "start". It is reset to 0 by pull-down, onResume and tab clicks, and raised by 1 on
     * each pull-up.
     */
    private int pageNum = 0;
    private int pageSize = 10;
    /**
     * True when the next response should replace the accumulated rows instead of being appended to
     * them.
     */
    private boolean isDowPull = true;
    private EmptyLayout lay_empty;
    private Context context;
    private Activity activity;
    private CApplication app;

    /**
     * Android re-creates fragments through a public no-argument constructor.
     */
    public VideoFragment(){}

    @SuppressLint("ValidFragment")
    public VideoFragment(CApplication app, Activity activity, Context context, String personalId, String sourceType) {
        super(app, activity, context);
        this.app = app;
        this.context = context;
        this.activity = activity;
        this.personalId = personalId;
        this.sourceType = sourceType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The calls run in order: initView binds the views and the adapter, which initEvents needs
        // for its listeners and the request callback needs when it fills the list.
        view = inflater.inflate(R.layout.fragment_train_video_layout, null);
        initView();
        initEvents();
        initDatas();
        return view;
    }

    private void initView() {
        wm = (WindowManager) getActivity().getSystemService(
                getActivity().WINDOW_SERVICE);
        // The pixel width of the default display, read once when the view is created.
        width = wm.getDefaultDisplay().getWidth();
        hs_scroll = (HorizontalScrollView) view.findViewById(R.id.hs_scrooll);
        ll_tabs = (LinearLayout) view.findViewById(R.id.ll_tabs);
        listView = (PullToRefreshListView) view.findViewById(R.id.fragment_train_video_lv);
        // BOTH enables pull-down (reload from page 0) and pull-up (load the next page).
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new VideoAdapter(getActivity(), listData);
        listView.setAdapter(adapter);
        lay_empty = (EmptyLayout) view.findViewById(R.id.lay_empty);
        tv_nodata = ((TextView) view.findViewById(R.id.tv_nodata));
    }

    protected void initEvents() {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts paging, so the callback discards the accumulated rows.
                pageNum = 0;
                isDowPull = true;
                String label = DateUtils.formatDateTime(activity, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                sendRequest(selectCategory);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up asks for the next page and leaves isDowPull false, so the callback
                // appends the new rows to listData2.
                pageNum++;
                isDowPull = false;
                String label = DateUtils.formatDateTime(activity, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                sendRequest(selectCategory);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses the row id reported by the list as the index into listData and passes that
                // video's id to the player as the "id" extra.
                startActivity(new Intent(getActivity(), VideoPlayActivity.class).putExtra("id", listData.get((int) id).getId()));
            }
        });
    }

    /**
     * Requests the current category only when SystemTool reports a network; otherwise only a short
     * toast is shown.
     */
    protected void initDatas() {
        if (SystemTool.checkNet(getActivity()))
            sendRequest(selectCategory);
        else
            showShortToast("请检查网络");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting pageNum makes the callback clear listData2 even if isDowPull was left false by
        // a pull-up, so returning to the screen reloads the first page instead of appending to it.
        pageNum = 0;
        initDatas();
    }

    /**
     * Builds the GET query (sourceId, sourceType, start = pageNum, end = pageSize, and optional
     * categoryId) and handles the JSON reply on the callback.
     */
    private void sendRequest(String categoryId) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("sourceId", personalId);
        params.addQueryStringParameter("sourceType", sourceType);
        params.addQueryStringParameter("start", pageNum + "");
        params.addQueryStringParameter("end", pageSize + "");
        if (!TextUtils.isEmpty(categoryId))
            params.addQueryStringParameter("categoryId", categoryId);
        // A cache expiry of 0 keeps HttpUtils from answering a repeated GET from its cache, so
        // refreshes reach the server.
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.GET,
                "http://api.service.example:8999/web/px/loadVideo.do", params,
                new RequestCallBack<Object>() {
                    @Override
                    public void onSuccess(ResponseInfo<Object> responseInfo) {
                        try {
                            String str = (String) responseInfo.result;
                            JSONObject object = new JSONObject(str);
                            if (object.getString("code").equals("200")) {
                                lay_empty.setVisibility(View.GONE);
                                JSONObject data = object.getJSONObject("data");
                                // Either condition empties the accumulator. For example, after two
                                // pull-ups (pageNum 2, isDowPull false) the new rows are appended;
                                // after a tab click (pageNum 0, isDowPull true) they replace
                                // everything.
                                if (isDowPull)
                                    listData2.clear();
                                if (pageNum == 0)
                                    listData2.clear();
                                // getString throws when "list" is absent, and a JSON null reads
                                // back as the text "null", so only a real value reaches
                                // getJSONArray.
                                if (data.getString("list") != null && data.getString("list").length() > 0 && !data.getString("list").equals("null")) {
                                    JSONArray array = data.getJSONArray("list");
                                    for (int i = 0; i < array.length(); i++) {
                                        VideoData v = JsonUtil.fromJson(array.getString(i), VideoData.class);
                                        listData2.add(v);
                                    }
                                }
                                // The accumulated rows are copied into the adapter's list, and the
                                // no-data label is shown when that list is empty.
                                listData.clear();
                                listData.addAll(listData2);
                                if (listData != null && listData.size() > 0) {
                                    tv_nodata.setVisibility(View.GONE);
                                } else {
                                    tv_nodata.setVisibility(View.VISIBLE);
                                }
                                adapter.notifyDataSetChanged();
                                // Tabs are built only while listCategory is still empty, so later
                                // responses never add duplicate tabs to ll_tabs.
                                if (listCategory.size() == 0) {
                                    if (data.getString("category") != null && data.getString("category").length() > 0 && !data.getString("category").equals("null")) {
                                        JSONArray categoryArray = data.getJSONArray("category");
                                        for (int i = 0; i < categoryArray.length(); i++) {
                                            CategoryData c = JsonUtil.fromJson(categoryArray.getString(i), CategoryData.class);
                                            listCategory.add(c);
                                        }
                                        setData();
                                    }
                                }
                            } else {
                                // For a code other than "200", the reply's data object is expected
                                // to carry an "error" text, which is shown as a toast.
                                String str1 = object.getString("data");
                                JSONObject object1 = new JSONObject(str1);
                                String error = object1.getString("error");
                                showShortToast(error);
                                lay_empty.setVisibility(View.GONE);
                            }
                            // Every outcome ends the pull-to-refresh animation: success here, a
                            // JSON error in the catch, and a network error in onFailure.
                            listView.onRefreshComplete();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listView.onRefreshComplete();
                            lay_empty.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // Shows the exception message when there is one, otherwise the failure
                        // text passed by the library.
                        if (e != null) {
                            showShortToast(e.getMessage());
                        } else {
                            showShortToast(s);
                        }
                        lay_empty.setVisibility(View.GONE);
                        listView.onRefreshComplete();
                    }
                });
    }

    /**
     * Inflates one tab layout per category, puts its index in the tag for the click handler, and
     * keeps the label TextView in text.
     */
    private void setData() {
        for (int i = 0; i < listCategory.size(); i++) {
            LinearLayout ll_split_hor = (LinearLayout) LayoutInflater.from(
                    ll_tabs.getContext()).inflate(R.layout.ll_tabs_layout, null);
            TextView tv_content = (TextView) ll_split_hor.findViewById(R.id.aaaa);
            tv_content.setText(listCategory.get(i).getCategory());
            text.add(tv_content);
            ll_tabs.addView(ll_split_hor);
            ll_split_hor.setTag(i);
            ll_split_hor.setOnClickListener(tab);
        }
        // Highlight the first tab, if any
        if (!text.isEmpty()) {
            text.get(0).setBackgroundResource(R.drawable.fragment_train_video);
            text.get(0).setTextColor(ll_tabs.getContext().getResources().getColor(R.color.white));
        }
    }

    /**
     * Restyles every tab: the one whose tag matches index i gets the selected background and white
     * text, and the others get the plain colours. Selecting a tab also changes the category and
     * reloads the list from page 0.
     */
    View.OnClickListener tab = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            for (int i = 0; i < text.size(); i++) {
                // The tag is the Integer index set in setData, and Integer.hashCode returns the
                // value itself.
                if (i == v.getTag().hashCode()) {
                    text.get(i).setBackgroundResource(R.drawable.fragment_train_video);
                    text.get(i).setTextColor(getResources().getColor(R.color.white));
                    selectCategory = listCategory.get(i).getId();
                    float x = v.getX();
                    int v1 = 0;
                    if (i != 0) {
                        // x / i estimates the tab width when all tabs are equally wide. For
                        // example, with tab 3 at x = 600 the estimate is 200, and on a 1080-pixel
                        // screen the scroll target is 600 - 540 + 100 = 160, which centres that
                        // tab. Tab 0 skips the division, which would otherwise divide by zero.
                        v1 = (int) (x / i);
                    }
                    hs_scroll.smoothScrollTo((int) x - width / 2 + v1 / 2, 0);
                    // Switching category starts a fresh first page, so the previous category's
                    // rows are dropped.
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
