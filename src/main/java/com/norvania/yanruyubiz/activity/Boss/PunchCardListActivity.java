/*
 * Shows the attendance screen as an expandable list: each group is a store parsed from
 * selectClockStore.do and each child is one of its beauticians. onCreate wires the views and
 * listeners, then makes the first request with an empty storeId. A successful response goes to
 * setSalaryData, which appends to the adapter's list. On the first load, setSalaryData also adds
 * an "all stores" entry and fetches the brand store list that fills the store picker. Picking a
 * store clears the list and reloads it for that store. Tapping a beautician opens
 * PunchCardDeatilsActivity with the beautician's name and id.
 */
package com.norvania.yanruyubiz.activity.Boss;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.blankj.utilcode.utils.ToastUtils;
import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.activity.Boss.PunchCardDeatilsActivity;
import com.norvania.yanruyubiz.adapter.Boss.PunchChardAdapter;
import com.norvania.yanruyubiz.dialog.StoreSalaryPopView;
import com.norvania.yanruyubiz.entiy.BStore;
import com.norvania.yanruyubiz.entiy.BrankStoreEnty;
import com.norvania.yanruyubiz.entiy.Beautician;
import com.norvania.yanruyubiz.base.BaseActivity;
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
import org.json.JSONObject;

public class PunchCardListActivity extends BaseActivity {
    private Button sp_list;
    private LinearLayout ll_back;
    private ExpandableListView explistview;
    private  PunchChardAdapter chardAdapter;
    /**
     * Entries for the store picker popup: first the "all stores" entry with an empty id, then the
     * stores appended by getBrankStore.
     */
    List<BrankStoreEnty.DataEntity.StoreListEntity> storeList =new ArrayList<>();
    /**
     * The same list object given to PunchChardAdapter, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    List<BStore> bStores =new ArrayList<>();
    /**
     * Holds the stores parsed from one response; getSalaryData empties it before each request.
     */
    List<BStore> stores  =new ArrayList<>();
    private StoreSalaryPopView storePopView;
    /**
     * Stays true until the brand store list has loaded with code 200; while true, setSalaryData
     * adds the picker entries.
     */
    private  boolean storeflag =true;
    /**
     * An empty string means no store filter; Storelistener then leaves the storeId parameter out.
     */
    String storeId ="";
    HttpUtils http = new HttpUtils();

    private int expandFlag = -1;
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_punchcardlist);
        initViews();
        initEvents();
        initDatas();
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_back:
                    finish();
                    break;
                case R.id.sp_list:
                    // The popup is rebuilt on every tap so it shows whatever storeList holds at
                    // that moment.
                    storePopView = new StoreSalaryPopView(PunchCardListActivity.this, storeList, Storelistener);
                    storePopView.showPopupWindow(sp_list);
                    break;
            }
        }
    };

    ExpandableListView.OnChildClickListener Itemlistener =new ExpandableListView.OnChildClickListener() {

        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            // Reads a child only when its group has at least one beautician; childPosition indexes
            // that group's beautician list.
            if(bStores.get(groupPosition)!=null&&bStores.get(groupPosition).getBeauticians()!=null&&bStores.get(groupPosition).getBeauticians().size()>0){
                Beautician b =bStores.get(groupPosition).getBeauticians().get(childPosition);
                if(b!=null&&b!=null){
                    String bName =b.getBeauticianName();
                    String bId =b.getBeauticianId();
                    Bundle bundle =new Bundle();
                    bundle.putString("bName",bName);
                    bundle.putString("bId",bId);
                    // The details screen receives the beautician under the keys "bName" and "bId".
                    gotoActivity(PunchCardListActivity.this,PunchCardDeatilsActivity.class,bundle);
                }
            }
            // Returning false leaves the click unconsumed, so the list's default child handling
            // still runs.
            return false;
        }
    };
    AdapterView.OnItemClickListener Storelistener =new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes storeList, the same list the popup was built from.
            BrankStoreEnty.DataEntity.StoreListEntity s=storeList.get(position);
            if (s != null) {
                if(s.getStoreName()!=null&&s.getStoreName().length()>0)
                    sp_list.setText(s.getStoreName());
                // A null or empty id becomes "", so the "all stores" entry (id "") sends only the
                // token with no storeId.
                if(s.getStoreId()!=null&&s.getStoreId().length()>0)
                    storeId = s.getStoreId();
                else
                    storeId = "";

                // Clears the old groups at once so they are not shown while the new request is
                // pending; setSalaryData only appends.
                if(bStores!=null&&bStores.size()>0){
                    bStores.clear();
                    chardAdapter.notifyDataSetChanged();
                }


                RequestParams params = new RequestParams();
                params.addQueryStringParameter("token",cApplication.getToken());
                if(!"".equals(storeId)&&storeId!=null)
                    params.addQueryStringParameter("storeId", storeId);
                getSalaryData(params);
                // Dismisses the popup created by the latest sp_list tap.
                storePopView.dismiss();
            }
        }
    };
    protected void initViews() {
        sp_list=(Button) findViewById(R.id.sp_list);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        explistview =(ExpandableListView)findViewById(R.id.explistview);
        // Built here with the still-empty storeList; the sp_list click replaces it with a fresh
        // one.
        storePopView = new StoreSalaryPopView(PunchCardListActivity.this, storeList, Storelistener);



    }

    protected void initEvents() {
        ll_back.setOnClickListener(listener);
        sp_list.setOnClickListener(listener);
        explistview.setOnChildClickListener(Itemlistener);

    }

    protected void initDatas() {
        // The adapter must exist before the first request, because setSalaryData calls
        // notifyDataSetChanged on it.
        chardAdapter =new PunchChardAdapter(bStores,this);
        explistview.setAdapter(chardAdapter);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token",cApplication.getToken());
        // Unlike Storelistener, the first request always sends storeId, here as an empty string.
        params.addQueryStringParameter("storeId", storeId);
        getSalaryData(params);
    }

    public void getSalaryData(RequestParams params){
        // The buffer is cleared when the request is sent, not when the response arrives.
        if(stores!=null&&stores.size()>0){
            stores.clear();
        }
        http.send(HttpRequest.HttpMethod.GET, "http://api.example:8999/web/selectClockStore.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String s = responseInfo.result;
                    JSONObject jo = new JSONObject(s);
                    String code = jo.getString("code");
                    // The code is compared as a string; on "200", data.stores is a JSON array and
                    // each element is parsed into a BStore.
                    if (code.equals("200")) {
                        String data = jo.getString("data");
                        JSONObject jo2 = new JSONObject(data);
                        String list = jo2.getString("stores");
                        JSONArray jArr = new JSONArray(list);
                        for (int i = 0; i < jArr.length(); i++) {
                            BStore b = JsonUtil.fromJson(jArr.getString(i),BStore.class);
                            stores.add(b);
                        }
                        setSalaryData();
                    } else {
                        // On any other code, the message is read from data.error and shown as a
                        // toast.
                        String data = jo.getString("data");
                        JSONObject ob = new JSONObject(data);
                        String error = ob.getString("error");
                        ToastUtils.showShortToast(error);
                    }
                } catch (Exception e) {
                    ToastUtils.showShortToast(e.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // The HttpException may be null; the response string is shown instead.
                if (e != null) {
                    ToastUtils.showShortToast(e.getMessage());
                } else {
                    ToastUtils.showShortToast(s);
                }
            }
        });
    }

    public void setSalaryData(){
        // Appends to the adapter list; a previous selection's groups are gone only because
        // Storelistener cleared bStores first.
        if(stores!=null&&stores.size()>0){
            bStores.addAll(stores);
        }else {
            if(bStores!=null&&bStores.size()>0){
            }
        }
        chardAdapter.notifyDataSetChanged();
        // Only while storeflag is true, the picker gets its synthetic first entry and the brand
        // store request is made.
        if(storeflag){
            BrankStoreEnty.DataEntity.StoreListEntity bsStore =new BrankStoreEnty.DataEntity.StoreListEntity();
            // An empty id makes selecting this entry omit the storeId filter.
            bsStore.setStoreId("");
            bsStore.setStoreName("全部门店考勤");
            storeList.add(bsStore);
        // The brand store list is fetched only after the first attendance response, so the picker
        // holds only the synthetic entry until this call returns.
        getBrankStore();
        }
    }

    public void getBrankStore(){
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token",cApplication.getToken());
        http.send(HttpRequest.HttpMethod.GET, "http://api.example:8999/web/brandStoreList.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String s = responseInfo.result;
                try {
                    JSONObject jo = new JSONObject(s);
                    String code = jo.getString("code");
                    if (code.equals("200")) {
                        // The whole response is mapped to BrankStoreEnty, and its stores are
                        // appended after the synthetic entry.
                        BrankStoreEnty b = JsonUtil.fromJson(s, BrankStoreEnty.class);
                        storeList.addAll(b.getData().getStoreList());
                        storeflag =false;
                    } else {
                        String data = jo.getString("data");
                        JSONObject ob = new JSONObject(data);
                        String error = ob.getString("error");
                        ToastUtils.showShortToast(error);
                    }
                } catch (Exception e) {
                    ToastUtils.showShortToast(e.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (e != null) {
                    ToastUtils.showShortToast(e.getMessage());
                } else {
                    ToastUtils.showShortToast(s);
                }
            }
        });
    }
}
