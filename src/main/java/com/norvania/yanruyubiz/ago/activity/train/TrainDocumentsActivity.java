/*
 * Shows training documents browsed by category. One request loads every category. Entries without
 * a category_id become top-level tabs in fclass, and the rest go into allclass. The tabs are drawn
 * in a horizontal strip. Choosing a tab copies the children whose category_id equals that tab's id
 * into sclass, which is the list the adapter shows. Tapping a child row fetches that category's
 * documents into documents for the adapter. Tapping a document opens the detail screen with its
 * id. EmptyLayout covers the loading, offline and error states.
 */
package com.norvania.yanruyubiz.ago.activity.train;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.utils.ToastUtils;
import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.train.TDocumentAdapter;
import com.norvania.yanruyubiz.ago.entity.train.TDclass;
import com.norvania.yanruyubiz.ago.entity.train.TDocument;
import com.norvania.yanruyubiz.ago.pullToRefresh.PullToRefreshBase;
import com.norvania.yanruyubiz.ago.pullToRefresh.PullToRefreshListView;
import com.norvania.yanruyubiz.ago.util.SystemTool;
import com.norvania.yanruyubiz.ago.view.Live.EmptyLayout;
import com.norvania.yanruyubiz.ago.view.train.AutoHorizontalScrollView;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.util.AutoUtils;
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
 * 培训文档
 */

public class TrainDocumentsActivity  extends BaseActivity {

    private PullToRefreshListView plTd;

    private EmptyLayout empty;

    TDocumentAdapter mAdapter;

    private LinearLayout tabLayouts;
    private AutoHorizontalScrollView ahsvView;

    /**
     * Holds one title view per tab, in the same order as fclass; setSelector uses the same index
     * into both lists.
     */
    private List<TextView> textViews = new ArrayList<>();

    private List<TDclass> fclass = new ArrayList<>(); //只包含一级分类
    /**
     * Holds the children of the currently selected tab. It is cleared and refilled in place, then
     * handed to the adapter again.
     */
    private List<TDclass> sclass = new ArrayList<>();
    /**
     * Holds every child category across all tabs; it is filled once from the category response and
     * filtered on each tab change.
     */
    private List<TDclass> allclass = new ArrayList<>();

    /**
     * Holds the documents of the last tapped child category. It is emptied before each fetch, and
     * getDocument appends to it when the response arrives.
     */
    private List<TDocument>  documents = new ArrayList<TDocument>();

    /**
     * A single client is shared by both requests; the cache expiry is set to 0 before each send so
     * that answers are not served from the cache.
     */
    HttpUtils httpUtils = new HttpUtils();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_documents);
        AutoUtils.auto(this);
        // assignViews must run first, because initEvents and initDatas both use the views it looks
        // up.
        assignViews();
        initEvents();
        initDatas();
    }

    private View icdTitle ;
    private void assignViews(){
        icdTitle= findViewById(R.id.icd_title);
        ((ImageView)icdTitle.findViewById(R.id.img_back)).setImageResource(R.mipmap.img_back_arrows);
        ((TextView)icdTitle.findViewById(R.id.txt_title)).setText("培训文档");
        ((TextView)icdTitle.findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        icdTitle.setBackgroundColor(getResources().getColor(R.color.boss_title));
        plTd = (PullToRefreshListView)findViewById(R.id.pl_td);
        empty = (EmptyLayout)findViewById(R.id.lay_empty);
        tabLayouts = (LinearLayout)findViewById(R.id.tab_layout);
        ahsvView = (AutoHorizontalScrollView)findViewById(R.id.ahsv_view);
    }


    protected void initEvents() {
        icdTitle.findViewById(R.id.ll_back).setOnClickListener(listener);

    }

    View.OnClickListener listener  = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.ll_back:
                    finish();
                    break;
            }
        }
    };

    protected void initDatas() {

        // The adapter starts with the still-empty sclass; setData and selectcClass fill it later
        // and notify the adapter.
        mAdapter = new TDocumentAdapter(sclass,this);
        plTd.setAdapter(mAdapter);
        plTd.setMode(PullToRefreshBase.Mode.BOTH);
        mAdapter.setOnclick(Click);

        // Shows the loading state. Without a network connection, no request is sent and the layout
        // switches to error type 1.
        empty.isLoading();
        if (SystemTool.checkNet(this)) {
            getTrainDocument();
        }else{
            empty.setErrorType(1);
        }

    }
    /**
     * A flag of "first" means a category row at position in sclass. Any other flag means a
     * document row whose index into documents is carried in the view's tag.
     */
    TDocumentAdapter.onClick Click= new TDocumentAdapter.onClick() {
        @Override
        public void click(int position, String flag, View v) {
            if("first".equals(flag)){
                TDclass sTdclass = sclass.get(position);
                if(sTdclass!=null){
                    if(sTdclass.isOpen){
                        v.setVisibility(View.VISIBLE);
                    }
                    if(documents != null && documents.size()>0){
                        // documents is cleared at once, but it is refilled only when the
                        // asynchronous getDocument response arrives, so the adapter briefly sees
                        // an empty list.
                        documents.clear();
                    }
                    getDocument(sTdclass.getId());
                }
                mAdapter.notifyDataSetChanged();
            }else{
                // The tag must hold an Integer index into documents; the cast unboxes it.
                int p = (int)v.getTag() ;
                TDocument doc = documents.get(p);
                Bundle bundle = new Bundle();
                String wId = "";
                if(doc != null){
                    wId = doc.getId();
                }
                // The detail screen receives the document id under the key "wId".
                bundle.putString("wId",wId);
                gotoActivity(TrainDocumentsActivity.this, TDocumentDeatilsActivity.class, bundle);
            }
        }
    };

    /**
     * Expects a body shaped like {code, data:{list:[...]}}. On code "200", each list entry is
     * parsed and sorted by whether category_id is non-empty. Any other code shows data.error as a
     * toast and error type 3. A JSONException is only logged, so the loading state stays on
     * screen.
     */
    public void getTrainDocument() {
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://api.example:8999/web/px/wordCategory.do", new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String json = responseInfo.result;
                    JSONObject object = new JSONObject(json);
                    String code = object.getString("code");
                    if("200".equals(code)){
                        String objdata = object.getString("data");
                        JSONObject objtemp = new JSONObject(objdata);
                        String list = objtemp.getString("list");
                        JSONArray array = new JSONArray(list);
                        for (int i = 0; i < array.length(); i++) {
                            String temp = array.getString(i);
                            TDclass item = JsonUtil.fromJson(temp, TDclass.class);
                            // Entries that JsonUtil cannot turn into an object are skipped.
                            if(item != null  ){
                                if(item.getCategory_id()!=null && item.getCategory_id().length()>0){
                                    allclass.add(item);
                                }else{
                                    fclass.add(item);
                                }
                            }
                        }
                        // setData runs after a 200 response even when the list was empty.
                        setData();
                    }else{
                        String objdata = object.getString("data");
                        JSONObject objtemp = new JSONObject(objdata);
                        String message = objtemp.getString("error");
                        ToastUtils.showShortToast(message);
                        empty.setErrorType(3);
                        empty.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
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
     * Builds the tabs, then preselects the children of the first tab. Example: fclass [A id "1", B
     * id "2"] and allclass [x cat "1", y cat "2", z cat "1"] give sclass [x, z]. The empty view is
     * hidden whenever allclass has entries, and error 3 is shown when it has none.
     */
    public void setData(){

        //一级分类
        if(fclass!=null && fclass.size()>0){
            AddFClassView(fclass);
        }
        if(allclass!=null && allclass.size()>0){
            for(int i = 0; i<allclass.size(); i++){
                if(fclass.get(0).getId().equals(allclass.get(i).getCategory_id())){
                    sclass.add(allclass.get(i));
                }
            }
            mAdapter.setData(sclass);
            mAdapter.notifyDataSetChanged();
            empty.setVisibility(View.GONE);
        }else{
                empty.setErrorType(3);
                empty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requests the documents of one category through the categoryId query parameter. On code
     * "200", the parsed items are appended to documents. Only a non-empty result is passed to the
     * adapter with the category id and followed by flag(), but the list is redrawn either way.
     * Other codes show data.error as a toast.
     */
    public void getDocument(final String id) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("categoryId",id);
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://api.example:8999/web/px/findWords.do",params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String json = responseInfo.result;
                    JSONObject object = new JSONObject(json);
                    String code = object.getString("code");
                    if("200".equals(code)){
                        String objdata = object.getString("data");
                        JSONObject objtemp = new JSONObject(objdata);
                        String list = objtemp.getString("list");
                        JSONArray array = new JSONArray(list);
                        for (int i = 0; i < array.length(); i++) {
                            String temp = array.getString(i);
                            TDocument item = JsonUtil.fromJson(temp, TDocument.class);
                            documents.add(item);
                        }
                        if(documents != null && documents.size()>0){
                            mAdapter.setWords(documents,id);
                            mAdapter.flag();
                        }
                        mAdapter.notifyDataSetChanged();
                    }else{
                        String objdata = object.getString("data");
                        JSONObject objtemp = new JSONObject(objdata);
                        String message = objtemp.getString("error");
                        ToastUtils.showShortToast(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A network failure is reported only as a toast; the list keeps whatever it showed
                // before.
                ToastUtils.showShortToast(e.getMessage());
            }
        });
    }

    //展示一级分类控件
    public void AddFClassView(List<TDclass> fclasss){
        // Each top-level category gets its own inflated linear_tdclass view whose click selects
        // that tab's index. textViews gains one entry per tab, in fclass order.
        tabLayouts.removeAllViews();
        for(int i = 0;i< fclasss.size();i++){
            LinearLayout tabLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.linear_tdclass, null);
            TextView tdclass = (TextView)tabLayout.findViewById(R.id.txt_class);
            tdclass.setText(fclasss.get(i).getName());
            // The loop index is copied to a local that never changes, so the anonymous listener
            // can capture it.
            int p = i;
            tabLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectcClass(p);
                }
            });
            tabLayouts.addView(tabLayout);
            textViews.add(tdclass);
        }
        // Highlights the first tab, matching setData, which fills sclass from fclass.get(0).
        setSelector(0);
    }



    /**
     * Gives the tab at index id the highlighted background and title color and asks the scroll
     * view to adjust to it. Every other tab gets a transparent background and the main font color.
     */
    private void setSelector(int id) {
        for (int i = 0; i < fclass.size(); i++) {
            if (id == i) {
                ahsvView.resetScrollWidth(id);
                textViews.get(i).setBackgroundResource(R.mipmap.bg_nav_contacts);
                textViews.get(i).setTextColor(getResources().getColor(R.color.boss_title));
            } else {
                textViews.get(i).setBackgroundResource(R.color.transparent);
                textViews.get(i).setTextColor(getResources().getColor(R.color.main_font));
            }
        }
    }

    /**
     * Highlights tab p and rebuilds sclass from allclass with the children of that tab. If the tab
     * has no children, or allclass is empty, error type 3 is shown instead of the list.
     */
    public void selectcClass(int p){
        setSelector(p);
        if(allclass!=null && allclass.size()>0){
            if(sclass!=null && sclass.size()>0){
                // sclass is emptied in place before refilling, so the children of the previous tab
                // do not remain.
                sclass.clear();
            }
            for(int i = 0; i<allclass.size(); i++){
                if(fclass.get(p).getId().equals(allclass.get(i).getCategory_id())){
                    sclass.add(allclass.get(i));
                }
            }
            if(sclass!=null && sclass.size()>0){
                mAdapter.setData(sclass);
                mAdapter.notifyDataSetChanged();
                empty.setVisibility(View.GONE);
            }else{
                empty.setErrorType(3);
                empty.setVisibility(View.VISIBLE);
            }
        }else{
            empty.setErrorType(3);
            empty.setVisibility(View.VISIBLE);
        }

    }


}
