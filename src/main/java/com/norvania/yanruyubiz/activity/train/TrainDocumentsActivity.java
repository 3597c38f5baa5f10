/*
 * Shows training documents grouped in two levels of category: top-level categories form a
 * horizontal tab strip, second-level categories fill a pull-to-refresh list, and each second-level
 * row can load its own documents. The category list is fetched once on create. Entries with a
 * non-empty category_id go to allclass and the rest go to fclass. setData builds the tabs and
 * fills sclass with the first tab's children, and choosing a tab rebuilds sclass from allclass.
 * Tapping a category row loads its documents into the shared documents list, and tapping a
 * document opens its detail screen with its id.
 */
package com.norvania.yanruyubiz.activity.train;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.train.TDocumentAdapter;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.entiy.train.TDclass;
import com.norvania.yanruyubiz.entiy.train.TDocument;
import com.norvania.yanruyubiz.pullToRefresh.PullToRefreshBase;
import com.norvania.yanruyubiz.pullToRefresh.PullToRefreshListView;
import com.norvania.yanruyubiz.util.AutoUtils;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.util.SystemTool;
import com.norvania.yanruyubiz.view.AutoHorizontalScrollView;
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

/**
 * 培训文档
 */

public class TrainDocumentsActivity extends BaseActivity {
    private AutoHorizontalScrollView ahsvView;
    private LinearLayout tabLayouts;
    /**
     * Tab labels in the same order as fclass, so setSelector can use one index for both lists.
     */
    private List<TextView> textViews = new ArrayList<>();
    private PullToRefreshListView plTd;
    private View icdTitle;
    /**
     * Top-level categories, the ones with no category_id; one tab is built for each.
     */
    private List<TDclass> fclass = new ArrayList<>();
    /**
     * Second-level categories of the currently selected tab. It is the list the adapter is built
     * on, and it is handed to it again through setData after each refill.
     */
    private List<TDclass> sclass = new ArrayList<>();
    /**
     * Every second-level category from the response; sclass is always filtered out of this list.
     */
    private List<TDclass> allclass = new ArrayList<>();
    TDocumentAdapter mAdapter;
    /**
     * Documents of the most recently tapped category. getDocument appends to it, so the click
     * handler clears it before each new request.
     */
    private List<TDocument> documents = new ArrayList<>();
    private EmptyLayout empty;
    /**
     * Both requests share this HttpUtils. Each request sets the cache expiry to 0 before sending,
     * so responses are not served from the cache.
     */
    HttpUtils httpUtils = new HttpUtils();

    private void assignViews() {
        icdTitle = findViewById(R.id.icd_title);
        // 设置图片
        ((ImageView) icdTitle.findViewById(R.id.img_back)).setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
        // 设置标题
        ((TextView) icdTitle.findViewById(R.id.txt_title)).setText("培训文档");
        ((TextView) icdTitle.findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        icdTitle.setBackgroundColor(getResources().getColor(R.color.home_title));

        plTd = (PullToRefreshListView) findViewById(R.id.pl_td);
        empty = (EmptyLayout) findViewById(R.id.lay_empty);
        tabLayouts = (LinearLayout) findViewById(R.id.tab_layout);
        ahsvView = (AutoHorizontalScrollView) findViewById(R.id.ahsv_view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_train_documents);
        AutoUtils.auto(this);
        assignViews();
        initEvents();
        initDatas();
    }


    @Override
    protected void initEvents() {
        // 返回键
        icdTitle.findViewById(R.id.ll_back).setOnClickListener(listener);
    }

    @Override
    protected void initDatas() {
        // The adapter starts on the still-empty sclass and is filled once the category response
        // arrives.
        mAdapter = new TDocumentAdapter(sclass, this);
        plTd.setAdapter(mAdapter);
        plTd.setMode(PullToRefreshBase.Mode.BOTH);
        mAdapter.setOnclick(Click);

        // The loading state is shown first. Without a network the request is skipped and error
        // type 1 is shown. Server and parse failures use type 3 instead.
        empty.isLoading();
        if (SystemTool.checkNet(this)) {
            getTrainDocument();
        } else {
            empty.setErrorType(1);
        }

    }

    /**
     * Adapter callback. Type "first" means a category row was tapped and position indexes sclass.
     * Any other type means a document row, whose index into documents is read from the view's tag.
     */
    TDocumentAdapter.onClick Click = new TDocumentAdapter.onClick() {


        @Override
        public void click(int position, String type, View view) {

            if ("first".equals(type)) {
                TDclass tDclass = sclass.get(position);
                if (tDclass != null) {
                    // For a category marked open, the passed view is made visible before its
                    // documents are requested.
                    if (tDclass.isOpen) {
                        view.setVisibility(View.VISIBLE);
                    }
                    if (documents != null && documents.size() > 0) {
                        documents.clear();
                    }
                    getDocument(tDclass.getId());
                }
                mAdapter.notifyDataSetChanged();
            } else {
                // The tag must hold an Integer index into documents; the cast unboxes it.
                int tag = (int) view.getTag();
                TDocument tDocument = documents.get(tag);
                Bundle bundle = new Bundle();
                // wId falls back to an empty string when the entry is null, so the detail screen
                // always receives the "wId" key.
                String wId = "";
                if (tDocument != null) {
                    wId = tDocument.getId();
                }
                bundle.putString("wId", wId);
                gotoActivity(TrainDocumentsActivity.this, TDocumentDeatilsActivity.class, bundle);
            }


        }
    };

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


    /**
     * 获取培训文档
     */
    public void getTrainDocument() {
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET,
                "http://api.example:8999/web/px/wordCategory.do",
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        try {
                            String s = responseInfo.result;
                            JSONObject object = new JSONObject(s);
                            String code = object.getString("code");
                            // Only code "200" counts as success. data and data.list are read with
                            // getString and parsed again, which accepts nested JSON as well as
                            // JSON sent as text.
                            if ("200".equals(code)) {
                                String data = object.getString("data");
                                String list = new JSONObject(data).getString("list");
                                JSONArray array = new JSONArray(list);
                                for (int i = 0; i < array.length(); i++) {
                                    TDclass tDclass = JsonUtil.fromJson(array.getString(i), TDclass.class);
                                    if (tDclass != null) {
                                        // A non-empty category_id names a parent, which makes the
                                        // entry second-level. For example, an item with
                                        // category_id "7" goes to allclass, and one with a null or
                                        // "" category_id goes to fclass.
                                        if (tDclass.getCategory_id() != null && tDclass.getCategory_id().length() > 0) {
                                            allclass.add(tDclass);
                                        } else {
                                            fclass.add(tDclass);
                                        }
                                    }

                                }
                                // setData runs only after the loop, because it needs the complete
                                // fclass and allclass to build the tabs and pick the first tab's
                                // children.
                                setData();

                            } else {
                                // On any other code, the message in data.error is shown as a toast
                                // and the error layout is shown with type 3.
                                String data = object.getString("data");
                                String error = new JSONObject(data).getString("error");
                                showShortToast(error);
                                empty.setErrorType(3);
                                empty.setVisibility(View.VISIBLE);

                            }
                        } catch (JSONException e) {
                            // Parse errors are only printed; no error state or toast is shown.
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        empty.setErrorType(3);
                        empty.setVisibility(View.VISIBLE);

                    }
                });


    }

    /**
     * Builds the tabs and then keeps the allclass entries whose category_id equals the first tab's
     * id. For example, with fclass ids "1","2" and allclass category_ids "1","2","1", sclass
     * receives the first and third entries. If allclass is empty, error type 3 is shown instead.
     */
    public void setData() {
        if (fclass != null && fclass.size() > 0) {
            AddFClassView(fclass);
        }
        if (allclass != null && allclass.size() > 0) {
            for (int i = 0; i < allclass.size(); i++) {
                if (fclass.get(0).getId().equals(allclass.get(i).getCategory_id())) {
                    sclass.add(allclass.get(i));
                }
            }
            mAdapter.setData(sclass);
            mAdapter.notifyDataSetChanged();
            empty.setVisibility(View.GONE);
        } else {
            empty.setErrorType(3);
            empty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requests the documents of one second-level category, passing its id as categoryId, and
     * appends the parsed entries to documents.
     */
    public void getDocument(final String id) {

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("categoryId", id);
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET,
                "http://api.example:8999/web/px/findWords.do", params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            String s = responseInfo.result;
                            JSONObject object = new JSONObject(s);
                            String code = object.getString("code");
                            if ("200".equals(code)) {
                                String data = object.getString("data");
                                String list = new JSONObject(data).getString("list");
                                JSONArray array = new JSONArray(list);
                                for (int i = 0; i < array.length(); i++) {
                                    TDocument tDocument = JsonUtil.fromJson(array.getString(i), TDocument.class);
                                    documents.add(tDocument);
                                }
                                // The adapter receives the documents together with the category
                                // id, and flag() is called, only when at least one document
                                // arrived. The list is redrawn in either case.
                                if (documents != null && documents.size() > 0) {
                                    mAdapter.setWords(documents, id);
                                    mAdapter.flag();
                                }
                                mAdapter.notifyDataSetChanged();


                            } else {
                                String data = object.getString("data");
                                String error = new JSONObject(data).getString("error");
                                showShortToast(error);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // A network failure is shown as a toast with the exception message; the
                        // list keeps its current state.
                        showShortToast(e.getMessage());
                    }
                });

    }


    /**
     * 添加一级类别
     */
    public void AddFClassView(final List<TDclass> fclass) {

        // Removes earlier tabs and inflates one tab for each top-level category. Each click
        // handler captures its own index p, so selectcClass knows which fclass entry was tapped.
        // Every label is appended to textViews in the same order.
        tabLayouts.removeAllViews();
        for (int i = 0; i < fclass.size(); i++) {
            LinearLayout tabLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.linear_tdclass, null);
            TextView textView = (TextView) tabLayout.findViewById(R.id.txt_class);
            textView.setText(fclass.get(i).getName());
            final int p = i;
            tabLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    selectcClass(p);

                }
            });
            tabLayouts.addView(tabLayout);
            textViews.add(textView);

        }

        // The first tab starts highlighted, which matches setData filtering sclass by fclass[0].
        setSelector(0);

    }

    /**
     * Highlights the tab at position with the nav background and title color and resets every
     * other tab to transparent with the main font color. The scroll view is given the selected
     * position through resetScrollWidth.
     */
    private void setSelector(int position) {
        for (int i = 0; i < fclass.size(); i++) {
            if (position == i) {
                ahsvView.resetScrollWidth(position);
                textViews.get(i).setBackgroundResource(R.mipmap.bg_nav_contacts);
                textViews.get(i).setTextColor(getResources().getColor(R.color.home_title));
            } else {
                textViews.get(i).setBackgroundResource(R.color.transparent);
                textViews.get(i).setTextColor(getResources().getColor(R.color.main_font));
            }
        }

    }

    /**
     * 选择类别
     */
    public void selectcClass(int p) {
        // After highlighting, sclass is cleared and rebuilt with the children of fclass[p];
        // without the clear, the previous tab's categories would stay in the list. A tab with no
        // children shows error type 3.
        setSelector(p);
        if (allclass != null && allclass.size() > 0) {
            if (sclass != null && sclass.size() > 0) {
                sclass.clear();
            }
            for (int i = 0; i < allclass.size(); i++) {
                if (fclass.get(p).getId().equals(allclass.get(i).getCategory_id())) {
                    sclass.add(allclass.get(i));
                }
            }
            if (sclass != null && sclass.size() > 0) {
                mAdapter.setData(sclass);
                mAdapter.notifyDataSetChanged();
                empty.setVisibility(View.GONE);
            } else {
                empty.setErrorType(3);
                empty.setVisibility(View.VISIBLE);

            }

        } else {
            empty.setErrorType(3);
            empty.setVisibility(View.VISIBLE);
        }

    }
}
