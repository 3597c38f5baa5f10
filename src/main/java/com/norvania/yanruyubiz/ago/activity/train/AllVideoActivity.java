/*
 * Fetches paged video lists from the training server and shows them in a pull-to-refresh list,
 * with a row of category tabs above it. sendRequest is the single loader. Pull-down, pull-up, tab
 * clicks, onResume and initDatas each set or keep pageNum and then call it with selectCategory.
 * Its callback rebuilds the rows, fills the tabs once and ends the refresh animation. Pages pile
 * up in listData2 and are copied into listData, the list the adapter holds. initView must run
 * before initEvents and initDatas because both use listView and its adapter, and tapping a row
 * opens VideoPlayActivity with that video's id.
 */
package com.norvania.yanruyubiz.ago.activity.train;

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
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.utils.ToastUtils;
import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.activity.train.VideoPlayActivity;
import com.norvania.yanruyubiz.ago.entity.train.CategoryData;
import com.norvania.yanruyubiz.ago.entity.train.VideoData;
import com.norvania.yanruyubiz.ago.pullToRefresh.PullToRefreshBase;
import com.norvania.yanruyubiz.ago.pullToRefresh.PullToRefreshListView;
import com.norvania.yanruyubiz.ago.util.SystemTool;
import com.norvania.yanruyubiz.ago.view.Live.EmptyLayout;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.util.DoubleUtil;
import com.norvania.yanruyubiz.util.JsonUtil;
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

    private PullToRefreshListView listView;
    private Adapter adapter;
    /**
     * One HttpUtils is reused for every request; caching is switched off before each send so every
     * refresh goes to the server.
     */
    private HttpUtils http = new HttpUtils();
    private CApplication app;

    private HorizontalScrollView hs_scroll;
    private LinearLayout ll_tabs;
    private LinearLayout ll_bottom;
    EmptyLayout lay_empty;

    List<TextView> text = new ArrayList<TextView>();

    /**
     * listData is the list handed to the adapter, so it is only cleared and refilled in place;
     * assigning a new list would leave the adapter showing the old one. listData2 collects every
     * page loaded since the last reset to page 0.
     */
    List<VideoData> listData = new ArrayList<VideoData>();
    List<VideoData> listData2 = new ArrayList<VideoData>();

    /**
     * Filled once, from the first response that carries categories. For any tab index i, the tab's
     * tag, text.get(i) and listCategory.get(i) all refer to the same category.
     */
    private List<CategoryData> listCategory = new ArrayList<CategoryData>();

    /**
     * Category id sent before any tab is tapped; a tab click replaces it with the tapped
     * category's id.
     */
    private String selectCategory = "1";

    /**
     * pageNum is sent as the "start" query parameter and pageSize as "end". Pull-down and tab
     * clicks reset pageNum to 0, and each pull-up adds 1.
     */
    private int pageNum = 0;
    private int pageSize = 10;
    /**
     * Screen width in pixels, used when scrolling the tapped tab toward the middle.
     */
    int width;
    WindowManager wm;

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
        // BOTH turns on pull-down (reload from page 0) and pull-up (next page).
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new Adapter(AllVideoActivity.this, listData);
        listView.setAdapter(adapter);

        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        ll_bottom.setVisibility(View.VISIBLE);

        ((ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back)
        ).setImageResource(R.mipmap.img_back_arrows);
        ((TextView) findViewById(R.id.icd_title)
                .findViewById(R.id.txt_title)).setText("全部视频");
        ((TextView) findViewById(R.id.icd_title)
                .findViewById(R.id.txt_title))
                .setTextColor(getResources().getColor(R.color.white));
        findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.boss_title));
        lay_empty = (EmptyLayout) findViewById(R.id.lay_empty);
    }

    protected void initEvents() {
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(listener);

        // OnRefreshListener2 gives separate callbacks for the two directions; both stamp the
        // header with the current date and time before requesting.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNum = 0;
                String label = DateUtils.formatDateTime(
                        AllVideoActivity.this,
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);

                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                sendRequest(selectCategory);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: after the first load, one pull-up sends start=1 and end=10, and the
                // returned rows are appended to listData2 rather than replacing it.
                pageNum++;
                String label = DateUtils.formatDateTime(
                        AllVideoActivity.this,
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);

                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                sendRequest(selectCategory);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's VideoData supplies the id, which is the only extra the player screen
                // receives.
                VideoData videoData = (VideoData) parent.getItemAtPosition(position);
                startActivity(new Intent(AllVideoActivity.this, VideoPlayActivity.class)
                        .putExtra("id", videoData.getId()));
            }
        });
    }

    protected void initDatas() {
        // With no network only a toast is shown; no request is sent and the list is left as it is.
        if (SystemTool.checkNet(AllVideoActivity.this)) {
            sendRequest(selectCategory);
        } else {
            ToastUtils.showShortToast("请检查网络");
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning to the screen always reloads from page 0, dropping any extra pages loaded
        // earlier; on first launch this runs right after the request sent from onCreate.
        pageNum = 0;
        initDatas();
    }

    private void sendRequest(String categoryId) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("start", pageNum + "");
        params.addQueryStringParameter("end", pageSize + "");
        // An empty or null category leaves categoryId out, so only the paging parameters are sent.
        if (!TextUtils.isEmpty(categoryId)) {
            params.addQueryStringParameter("categoryId", categoryId);
        }

        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.GET,
                "http://www.training-server.example:8999/web/px/loadVideo.do",
                params,
                new RequestCallBack<Object>() {
                    public void onSuccess(ResponseInfo<Object> responseInfo) {
                        try {
                            // The callback is typed Object, so the body is cast to String and
                            // parsed as JSON with code and data keys.
                            String s = (String) responseInfo.result;
                            JSONObject object = new JSONObject(s);
                            // getString throws JSONException when a key is missing, so a body
                            // without code, data or list ends in the catch block.
                            if (object.getString("code").equals("200")) {
                                JSONObject data = object.getJSONObject("data");

                                // Page 0 means a fresh load, so earlier rows are dropped before
                                // the new page is added.
                                if (pageNum == 0) {
                                    listData2.clear();
                                }

                                // A JSON null for list reads back as the string "null"; that case
                                // and an empty value skip parsing and leave listData2 as it is.
                                if (null != data.getString("list") && data.getString("list").length() > 0 && !data.getString("list").equals("null")) {
                                    JSONArray array = data.getJSONArray("list");
                                    for (int i = 0; i < array.length(); i++) {
                                        VideoData videoData = JsonUtil.fromJson(array.getString(i), VideoData.class);
                                        listData2.add(videoData);
                                    }
                                }

                                // Copy all accumulated pages into the adapter's list in place.
                                listData.clear();
                                listData.addAll(listData2);
                                // The empty state is decided only on the first page. With no rows
                                // the empty layout gets error type 3, otherwise it is hidden;
                                // later pages leave it alone.
                                if (pageNum == 0) {
                                    if (listData.size() <= 0) {
                                        lay_empty.setErrorType(3);
                                    } else {
                                        lay_empty.setVisibility(View.GONE);
                                    }
                                }
                                adapter.notifyDataSetChanged();

                                // Category tabs are built only once, from the first response that carries them
                                if (listCategory.size() == 0) {
                                    if (null != data.getString("category") && data.getString("category").length() > 0 && !data.getString("category").equals("null")) {
                                        JSONArray array1 = data.getJSONArray("category");
                                        for (int i = 0; i < array1.length(); i++) {
                                            CategoryData categoryData = JsonUtil.fromJson(array1.getString(i), CategoryData.class);
                                            listCategory.add(categoryData);
                                        }
                                        setData();
                                    }
                                }
                            } else {
                                // On a non-200 code, data is itself a JSON string whose error
                                // field is shown as a toast.
                                String data = object.getString("data");
                                JSONObject jsonObject = new JSONObject(data);
                                String aaa = jsonObject.getString("error");
                                ToastUtils.showShortToast(aaa);
                                lay_empty.setVisibility(View.GONE);
                            }

                            // onRefreshComplete is called on every path, including the catch block
                            // and onFailure, so the pull header never stays spinning.
                            listView.onRefreshComplete();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listView.onRefreshComplete();
                            lay_empty.setVisibility(View.GONE);
                        }
                    }

                    // Shows the exception's message when there is one, otherwise the string the
                    // library passes.
                    public void onFailure(HttpException e, String s) {
                        if (null != e) {
                            ToastUtils.showShortToast(e.getMessage());
                        } else {
                            ToastUtils.showShortToast(s);
                        }
                        listView.onRefreshComplete();
                        lay_empty.setVisibility(View.GONE);
                    }
                }
        );
    }

    View.OnClickListener listener = new View.OnClickListener() {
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

    /**
     * Builds one tab per category from ll_tabs_layout and tags each with its Integer index so the
     * tab listener can find the matching TextView and category. The first tab is drawn as
     * selected. Because text is appended to and never cleared here, the one-time guard in the
     * callback keeps it aligned with the tabs.
     */
    private void setData() {
        ll_tabs.removeAllViews();
        for (int i = 0; i < listCategory.size(); i++) {
            LinearLayout layout = (LinearLayout) LayoutInflater.from(AllVideoActivity.this).inflate(R.layout.ll_tabs_layout, null);
            TextView textView = (TextView) layout.findViewById(R.id.aaaa);
            textView.setText(listCategory.get(i).getCategory());
            text.add(textView);
            ll_tabs.addView(layout);
            layout.setTag(i);
            layout.setOnClickListener(tab);
        }
        if (!text.isEmpty()) {
            text.get(0).setBackgroundResource(R.drawable.fragment_train_video);
            text.get(0).setTextColor(getResources().getColor(R.color.white));
        }
    }

    View.OnClickListener tab = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Walks every tab. The tapped one, matched by its Integer tag, is highlighted and
            // triggers a reload, and all others get the unselected colours.
            for (int i = 0; i < text.size(); i++) {
                if (i == (int) v.getTag()) {
                    text.get(i).setBackgroundResource(R.drawable.fragment_train_video);
                    text.get(i).setTextColor(getResources().getColor(R.color.white));

                    selectCategory = listCategory.get(i).getId();

                    // Scroll so the selected tab ends up near the middle of the screen
                    float x = v.getX();
                    // x / i estimates one tab's width from the tapped tab's left edge, treating
                    // the tabs as equal in width. The target x - width/2 + tabWidth/2 puts the
                    // tab's centre at the screen centre. Example: with 200 px tabs, i = 3 gives x
                    // = 600; on a 1080 px screen xxxx = 200 and the target is 600 - 540 + 100 =
                    // 160, so the visible centre 160 + 540 = 700 is the tab's centre. For i = 0
                    // the division is skipped and xxxx stays 0.
                    int xxxx = 0;
                    if (i != 0) {
                        xxxx = (int) (x / i);
                    }
                    hs_scroll.smoothScrollTo((int) x - width / 2 + xxxx / 2, 0);

                    // A new category starts again from page 0, which also makes the callback clear
                    // listData2.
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
     * Row adapter over the list it is given, which is listData; getView reads listData directly,
     * the same object. Rows are recycled through the ViewHolder stored as each view's tag.
     */
    public class Adapter extends BaseAdapter {

        private LayoutInflater inflater;
        List<VideoData> list;
        Context context;


        public Adapter(Context context, List<VideoData> list) {
            inflater = LayoutInflater.from(context);
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.adapter_allvideo_layout, null);
                holder.iv_img = (ImageView) convertView.findViewById(R.id.adapter_video_img_iv);
                holder.tv_name = (TextView) convertView.findViewById(R.id.adapter_video_name_tv);
                holder.tv_watchNum = (TextView) convertView.findViewById(R.id.adapter_video_watch_num_tv);
                holder.yb_price = (TextView) convertView.findViewById(R.id.yb_price);
                holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
                holder.tv_price1 = (TextView) convertView.findViewById(R.id.tv_price1);
                holder.tv_detail = (TextView) convertView.findViewById(R.id.tv_detail);
                holder.tv_evaluateNum = (TextView) convertView.findViewById(R.id.adapter_video_evaluate_num_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            VideoData data = listData.get(position);

            if (null != data) {
                // Without an image URL the placeholder is still loaded into the view, so a
                // recycled row does not show another video's picture.
                if (null != data.getImg() && data.getImg().length() > 0) {
                    Glide.with(mActivity).load(data.getImg()).placeholder(R.mipmap.yry_zhanweitu).into(holder.iv_img);
                } else {
                    Glide.with(mActivity).load(R.mipmap.yry_zhanweitu).into(holder.iv_img);
                }

                if (null != data.getTitle() && data.getTitle().length() > 0) {
                    holder.tv_name.setText(data.getTitle());
                }

                if (null != data.getBrowse() && data.getBrowse().length() > 0) {
                    holder.tv_watchNum.setText(data.getBrowse());
                }

                if (null != data.getCommentCount() && data.getCommentCount().length() > 0) {
                    holder.tv_evaluateNum.setText(data.getCommentCount());
                }

                // isCost "1" marks a paid video. The cash price goes through DoubleUtil.floatTwo
                // into tv_price, shown with tv_price1, and yb_cost goes into yb_price; each hides
                // when its value is empty. Any other non-empty isCost shows the free label in
                // tv_price and hides the other two. An empty isCost leaves all three views as they
                // were.
                if (null != data.getIsCost() && data.getIsCost().length() > 0) {
                    if (data.getIsCost().equals("1")) {
                        holder.yb_price.setVisibility(View.VISIBLE);
                        holder.tv_price1.setVisibility(View.VISIBLE);
                        holder.tv_price.setVisibility(View.VISIBLE);

                        if (null != data.getCost() && data.getCost().length() > 0) {
                            holder.tv_price.setText(DoubleUtil.floatTwo(data.getCost()));
                        } else {
                            holder.tv_price.setVisibility(View.GONE);
                            holder.tv_price1.setVisibility(View.GONE);
                        }

                        if (null != data.getYb_cost() && data.getYb_cost().length() > 0) {
                            holder.yb_price.setText(data.getYb_cost());
                        } else {
                            holder.yb_price.setVisibility(View.GONE);
                        }
                    } else {
                        holder.tv_price.setText("免费");
                        holder.tv_price1.setVisibility(View.GONE);
                        holder.yb_price.setVisibility(View.GONE);
                    }
                }

                if (null != data.getOrganizationName() && data.getOrganizationName().length() > 0) {
                    holder.tv_detail.setText("来源：" + data.getOrganizationName());
                }

            }

            return convertView;
        }


        /**
         * Caches the row's child views so the findViewById lookups run only when a row is first
         * inflated.
         */
        private class ViewHolder {
            ImageView iv_img;
            TextView tv_name, tv_watchNum, tv_evaluateNum, yb_price, tv_price, tv_price1, tv_detail;
        }
    }
}
