/*
 * Loads videos from the server a page at a time into a pull-to-refresh list, filtered by a
 * category picked from a horizontally scrolling tab row. onCreate finds the views, attaches the
 * listeners and then asks for the first page, and onResume asks for page 0 again. Every load goes
 * through sendRequest. Its success callback gathers pages in listData2, copies them into listData
 * (the list the adapter draws from), and builds the category tabs once through setData. Refresh
 * gestures and tab taps share pageNum and selectCategory, so each one resets or advances pageNum
 * before calling sendRequest.
 */
package com.norvania.yanruyubiz.activity.train;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.GeneralBaseAdapter;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.entiy.train.CategoryData;
import com.norvania.yanruyubiz.entiy.train.VideoData;
import com.norvania.yanruyubiz.pullToRefresh.PullToRefreshBase;
import com.norvania.yanruyubiz.pullToRefresh.PullToRefreshListView;
import com.norvania.yanruyubiz.util.DoubleUtil;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.util.SystemTool;
import com.norvania.yanruyubiz.view.EmptyLayout;
import com.bumptech.glide.Glide;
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

public class AllVideoActivity extends BaseActivity {
    /**
     * One HttpUtils instance serves every request this screen makes.
     */
    private HttpUtils http = new HttpUtils();
    private HorizontalScrollView hs_scroll;
    /**
     * Tab TextViews in tab order, so index i matches the tag set in setData and
     * listCategory.get(i).
     */
    List<TextView> text = new ArrayList<>();
    /**
     * The list object the adapter holds. It is refilled in place, never replaced, so
     * notifyDataSetChanged sees the new rows.
     */
    List<VideoData> listData = new ArrayList<>();
    /**
     * Rows from every page loaded so far. It is cleared only when a response arrives while pageNum
     * is 0.
     */
    List<VideoData> listData2 = new ArrayList<>();
    /**
     * Filled only while empty, so the tab row is built from the first successful response that
     * carries categories.
     */
    private List<CategoryData> listCategory = new ArrayList<>();
    private LinearLayout ll_tabs;
    /**
     * Screen width in pixels, read once in initView. The tab listener uses it to centre the tapped
     * tab.
     */
    int width;
    WindowManager wm;
    private PullToRefreshListView listView;
    private Adapter adapter;
    private LinearLayout ll_bottom;
    /**
     * Sent as categoryId on requests made before any tab is tapped. After a tap it holds that
     * category's id.
     */
    private String selectCategory = "1";
    /**
     * Sent as the "start" query value. It is 0 for a fresh load and increments on each pull-up.
     */
    private int pageNum = 0;
    /**
     * Sent as the "end" query value on every request, so page 2 sends start=2&end=10.
     */
    private int pageSize = 10;

    EmptyLayout lay_empty;

    private CApplication app;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_train_video_layout);
        initView();
        initEvents();
        initDatas();
    }

    private void initView() {
        wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();

        hs_scroll = (HorizontalScrollView) findViewById(R.id.hs_scrooll);
        ll_tabs = (LinearLayout) findViewById(R.id.ll_tabs);

        listView = (PullToRefreshListView) findViewById(R.id.fragment_train_video_lv);
        // BOTH turns on pull-down (reload from page 0) and pull-up (next page), handled by the
        // listener in initEvents.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        // The adapter gets the same listData instance that sendRequest later clears and refills.
        adapter = new Adapter(AllVideoActivity.this, listData);
        listView.setAdapter(adapter);

        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        ll_bottom.setVisibility(View.VISIBLE);

        ((ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back))
                .setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title))
                .setText("全部视频");
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.home_title));

        lay_empty = (EmptyLayout) findViewById(R.id.lay_empty);


    }

    @Override
    protected void initEvents() {

        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(listener);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Back to page 0, so the success callback clears listData2 and checks the empty
                // state again.
                pageNum = 0;
                String label = DateUtils.formatDateTime(
                        AllVideoActivity.this,
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                sendRequest(selectCategory);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Next page. Its rows are appended to listData2 because the callback clears only
                // when pageNum is 0.
                pageNum++;
                String label = DateUtils.formatDateTime(
                        AllVideoActivity.this,
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                sendRequest(selectCategory);
            }
        });


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is looked up through the parent AdapterView with the position it
                // reports, not by indexing listData.
                VideoData videoData = (VideoData) parent.getItemAtPosition(position);

                startActivity(new Intent(AllVideoActivity.this, VideoPlayActivity.class).putExtra("id", videoData.getId()));

            }
        });
    }

    @Override
    protected void initDatas() {
        // Without a network only a toast is shown and no request is sent.
        if (SystemTool.checkNet(this)) {
            sendRequest(selectCategory);
        } else {
            showShortToast("请检查网络");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onCreate already called initDatas, so a fresh start sends this request a second time,
        // again with pageNum 0.
        pageNum = 0;
        initDatas();
    }


    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_back:// 返回键
                    finish();
                    break;

                default:
                    break;
            }
        }
    };


    private void sendRequest(String categoryId) {

        RequestParams params = new RequestParams();
        // Page index and page size go out as plain strings; the server decides what start and end
        // mean.
        params.addQueryStringParameter("start", pageNum + "");
        params.addQueryStringParameter("end", pageSize + "");
        // The categoryId parameter is left out entirely when the category is null or empty.
        if (!TextUtils.isEmpty(categoryId)) {
            params.addQueryStringParameter("categoryId", categoryId);
        }
        // Cache expiry 0 keeps xUtils from answering this GET from its HTTP cache, so a refresh
        // always reaches the server.
        http.configCurrentHttpCacheExpiry(0);

        http.send(HttpRequest.HttpMethod.GET, "http://www.app.example:8999/web/px/loadVideo.do",
                params, new RequestCallBack<Object>() {

                    @Override
                    public void onSuccess(ResponseInfo<Object> responseInfo) {
                        try {
                            // The body arrives as a String even though the callback is typed on
                            // Object.
                            String result = (String) responseInfo.result;
                            JSONObject object = new JSONObject(result);
                            // Only code "200" counts as success. Any other code is expected to
                            // carry a JSON object with an "error" message inside "data".
                            if (object.getString("code").equals("200")) {
                                JSONObject data = object.getJSONObject("data");
                                // pageNum is read when the response arrives, not when the request
                                // was sent.
                                if (pageNum == 0) {
                                    listData2.clear();
                                }
                                // getString turns a JSON null into the text "null", hence that
                                // check. A missing "list" key throws JSONException, and the catch
                                // block handles it.
                                if (data.getString("list") != null && data.getString("list").length() > 0 && !data.getString("list").equals("null")) {
                                    JSONArray array = data.getJSONArray("list");
                                    for (int i = 0; i < array.length(); i++) {
                                        VideoData videoData = JsonUtil.fromJson(array.getString(i), VideoData.class);
                                        listData2.add(videoData);
                                    }
                                }
                                // Copying rather than reassigning keeps the adapter bound to the
                                // same list object.
                                listData.clear();
                                listData.addAll(listData2);
                                // The empty state is decided only for page 0, so an empty later
                                // page leaves the current rows and layout alone.
                                if (pageNum == 0) {
                                    if (listData.size() <= 0) {
                                        // 3: no-data state of the empty layout
                                        lay_empty.setErrorType(3);
                                    } else {
                                        lay_empty.setVisibility(View.GONE);
                                    }
                                }
                                adapter.notifyDataSetChanged();

                                // Categories are parsed only while none are held. If the array is
                                // empty, setData builds no tabs and the next response tries again.
                                if (listCategory.size() == 0) {
                                    if (data.getString("category") != null && data.getString("category").length() > 0 && !data.getString("category").equals("null")) {
                                        JSONArray array1 = data.getJSONArray("category");
                                        for (int i = 0; i < array1.length(); i++) {
                                            CategoryData categoryData = JsonUtil.fromJson(array1.getString(i), CategoryData.class);
                                            listCategory.add(categoryData);
                                        }
                                        setData();
                                    }
                                }
                            } else {
                                // On an error code, "data" is read as a string and parsed again to
                                // reach "error".
                                String data = object.getString("data");
                                JSONObject object1 = new JSONObject(data);
                                String error = object1.getString("error");
                                showShortToast(error);
                                lay_empty.setVisibility(View.GONE);
                            }

                            // Every path ends the refresh so the list's loading indicator stops
                            // spinning.
                            listView.onRefreshComplete();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listView.onRefreshComplete();
                            // On a parse failure the empty layout is hidden, with no toast.
                            lay_empty.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // The exception's message takes priority over the plain failure string.
                        if (null != e) {
                            showShortToast(e.getMessage());
                        } else {
                            showShortToast(s);
                        }
                        listView.onRefreshComplete();
                        lay_empty.setVisibility(View.GONE);
                    }

                });
    }

    private void setData() {
        // Clears the tab row. Because listCategory is filled only once, this builds the tabs once
        // per screen.
        ll_tabs.removeAllViews();
        for (int i = 0; i < listCategory.size(); i++) {
            LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.ll_tabs_layout, null);
            TextView textView = (TextView) layout.findViewById(R.id.aaaa);
            textView.setText(listCategory.get(i).getCategory());
            text.add(textView);
            ll_tabs.addView(layout);
            // The tag is the index the tab listener compares against and uses in
            // listCategory.get(i).
            layout.setTag(i);
            layout.setOnClickListener(tab);
        }
        // No categories means nothing to highlight.
        if (text.isEmpty()) {
            return;
        }
        // The first tab starts highlighted. The tab listener later restyles all tabs on each tap.
        text.get(0).setBackgroundResource(R.drawable.fragment_train_video);
        text.get(0).setTextColor(getResources().getColor(R.color.white));


    }


    View.OnClickListener tab = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Restyles every tab: the tapped one gets the selected look, and the rest get a white
            // background and content_font text.
            for (int i = 0; i < text.size(); i++) {
                if (i == (Integer) v.getTag()) {
                    text.get(i).setBackgroundResource(R.drawable.fragment_train_video);
                    text.get(i).setTextColor(getResources().getColor(R.color.white));
                    selectCategory = listCategory.get(i).getId();
                    // x is the tab's left edge inside the tab row.
                    int i1 = (int) v.getX();
                    int zu;
                    if (i != 0) {
                        // The average width of the tabs before this one, assuming similar widths:
                        // with x=800 at i=8, zu=100.
                        zu = i1 / i;
                    } else {
                        zu = 0;
                    }
                    // Scrolls so the tab sits near the screen centre. For example,
                    // 800-1080/2+100/2 = 310. A negative result, such as 300-540+50 for i=3,
                    // leaves the row at its start.
                    hs_scroll.smoothScrollTo(i1 - (width / 2) + (zu / 2), 0);
                    // A new category always starts again from page 0, so the callback replaces the
                    // rows.
                    pageNum = 0;
                    sendRequest(selectCategory);
                } else {
                    text.get(i).setTextColor(getResources().getColor(R.color.content_font));
                    text.get(i).setBackgroundResource(R.color.white);
                }
            }
        }
    };


    /**
     * Draws rows from the outer listData, the same object passed to the super constructor.
     */
    public class Adapter extends GeneralBaseAdapter<VideoData> {

        public Adapter(Context context, List<VideoData> list) {
            super(context, list);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A row view is inflated only when none is offered for reuse. Its child views are
            // cached in a ViewHolder stored as the view's tag.
            if (null == convertView) {
                viewHolder = new ViewHolder();

                convertView = inflater.inflate(R.layout.adapter_allvideo_layout,
                        null);

                viewHolder.iv_img = (ImageView) convertView.findViewById(R.id.adapter_video_img_iv);
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.adapter_video_name_tv);
                viewHolder.tv_watchNum = (TextView) convertView.findViewById(R.id.adapter_video_watch_num_tv);
                viewHolder.yb_price = (TextView) convertView.findViewById(R.id.yb_price);
                viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
                viewHolder.tv_price1 = (TextView) convertView.findViewById(R.id.tv_price1);
                viewHolder.tv_detail = (TextView) convertView.findViewById(R.id.tv_detail);
                viewHolder.tv_evaluateNum = (TextView) convertView.findViewById(R.id.adapter_video_evaluate_num_tv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Reads the outer listData directly by position.
            VideoData videoData = listData.get(position);
            if (null != videoData) {
                // An empty image URL loads the placeholder itself, so a reused row never keeps the
                // previous row's picture.
                if (null != videoData.getImg() && videoData.getImg().length() > 0) {
                    Glide.with(mContext).load(videoData.getImg()).placeholder(R.mipmap.yry_zhanweitu).into(viewHolder.iv_img);
                } else {
                    Glide.with(mContext).load(R.mipmap.yry_zhanweitu).into(viewHolder.iv_img);
                }
                // A text is set only when the field is non-empty, so a reused row keeps its
                // earlier text for missing fields.
                if (null != videoData.getTitle() && videoData.getTitle().length() > 0) {
                    viewHolder.tv_name.setText(videoData.getTitle());
                }
                if (null != videoData.getBrowse() && videoData.getBrowse().length() > 0) {
                    viewHolder.tv_watchNum.setText(videoData.getBrowse());
                }
                if (null != videoData.getCommentCount() && videoData.getCommentCount().length() > 0) {
                    viewHolder.tv_evaluateNum.setText(videoData.getCommentCount());
                }
                if (null != videoData.getIsCost() && videoData.getIsCost().length() > 0) {
                    // isCost "1" marks a paid video and resets all three price views to visible
                    // before hiding the ones without data. Any other non-empty value shows the
                    // fixed "免费" text and hides tv_price1 and yb_price.
                    if (videoData.getIsCost().equals("1")) {
                        viewHolder.yb_price.setVisibility(View.VISIBLE);
                        viewHolder.tv_price1.setVisibility(View.VISIBLE);
                        viewHolder.tv_price.setVisibility(View.VISIBLE);
                        if (null != videoData.getCost() && videoData.getCost().length() > 0) {
                            // tv_price shows cost after formatting by DoubleUtil.floatTwo, while
                            // yb_price shows yb_cost unchanged.
                            viewHolder.tv_price.setText(DoubleUtil.floatTwo(videoData.getCost()));
                        } else {
                            // With no cost, both tv_price and the tv_price1 view that accompanies
                            // it are hidden.
                            viewHolder.tv_price.setVisibility(View.GONE);
                            viewHolder.tv_price1.setVisibility(View.GONE);
                        }
                        if (null != videoData.getYb_cost() && videoData.getYb_cost().length() > 0) {
                            viewHolder.yb_price.setText(videoData.getYb_cost());
                        } else {
                            viewHolder.yb_price.setVisibility(View.GONE);
                        }
                    } else {
                        viewHolder.tv_price.setText("免费");
                        viewHolder.tv_price1.setVisibility(View.GONE);
                        viewHolder.yb_price.setVisibility(View.GONE);
                    }
                }
                if (null != videoData.getOrganizationName() && videoData.getOrganizationName().length() > 0) {
                    // The organisation name is shown after a fixed "来源：" prefix.
                    viewHolder.tv_detail.setText("来源：" + videoData.getOrganizationName());
                }
            }

            return convertView;
        }

        /**
         * Holds one row's child views so getView looks them up only when it inflates a new row.
         */
        private class ViewHolder {

            private ImageView iv_img;
            private TextView tv_name;
            private TextView tv_watchNum;
            private TextView tv_evaluateNum;
            private TextView yb_price;
            private TextView tv_price;
            private TextView tv_price1;
            private TextView tv_detail;

        }
    }
}
