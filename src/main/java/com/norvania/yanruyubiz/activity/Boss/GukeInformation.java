/*
 * Boss screen listing how many customers each store served in the last 7 or 30 days. It loads the
 * 7-day figures on creation, and a popup menu on the sp_list button switches the period and
 * reloads. Each request clears the lists shown, fills a staging list from the "stores" array, then
 * copies it into the adapter's list together with the overall total. Tapping a store row opens
 * MemberStoreActivity with the current period, store id and store name. The days field is the
 * shared state that ties the request, the popup and the row click together.
 */
package com.norvania.yanruyubiz.activity.Boss;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.Boss.GuKeStoreAdapter;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.dialog.CustomerPopView;
import com.norvania.yanruyubiz.entiy.Customer;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.view.MListView;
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
 * 顾客信息-各门店服务顾客数
 */
public class GukeInformation extends BaseActivity {

    private LinearLayout ll_back;
    private Button sp_list;

    /**
     * Popup labels, in order. customerlistener maps the tapped position back to these exact
     * strings, so text or order changes must be made in both places.
     */
    List<String> list = new ArrayList<>();

    private CustomerPopView customerPopView;

    private MListView lv_list;
    private TextView txt_totalper;

    GuKeStoreAdapter guKeStoreAdapter;
    /**
     * Backing list handed to GuKeStoreAdapter. It must be changed in place (clear/addAll) because
     * the adapter keeps this same reference.
     */
    List<Customer> customers = new ArrayList<>();
    /**
     * Staging list that the response is parsed into; setCustomer copies it into customers.
     */
    List<Customer> customerList = new ArrayList<>();

    private String totalnum;

    HttpUtils http = new HttpUtils();

    /**
     * Current period sent with each request and forwarded to MemberStoreActivity. It starts empty
     * and is set to "7" in initDatas before the first request.
     */
    String days = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gukeinformation);
        initView();
        initEvents();
        initDatas();
    }

    private void initView(){
        list.add("近7天服务顾客");
        list.add("近30天服务顾客");

        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        sp_list = (Button) findViewById(R.id.sp_list);
        txt_totalper = (TextView) findViewById(R.id.txt_totalper);
        // A popup built here is replaced by a fresh one on every sp_list click, so this first
        // instance is never shown.
        customerPopView = new CustomerPopView(this, list, customerlistener);

        lv_list = (MListView) findViewById(R.id.lv_list);
        guKeStoreAdapter = new GuKeStoreAdapter(GukeInformation.this, customers);
        lv_list.setAdapter(guKeStoreAdapter);
        lv_list.setOverScrollMode(View.OVER_SCROLL_NEVER);
        lv_list.setDividerHeight(0);
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row object comes from the adapter via the parent, so it is one of the
                // entries in customers.
                Customer customer = (Customer)parent.getItemAtPosition(position);
                String storeId="";
                String storeName="";
                if(customer!=null){
                    // A null or empty store id or name is passed on as "", so the next screen
                    // always gets non-null strings.
                    if(customer.getStoreId()!=null&&customer.getStoreId().length()>0){
                        storeId=customer.getStoreId();
                    }
                    if(customer.getStoreName()!=null&&customer.getStoreName().length()>0){
                        storeName=customer.getStoreName();
                    }
                    Bundle bundle=new Bundle();
                    // days is read at tap time, so the row click forwards whichever period was
                    // most recently selected, even if that reload has not finished.
                    bundle.putString("days",days);
                    bundle.putString("storeId",storeId);
                    bundle.putString("storeName",storeName);
                    gotoActivity(GukeInformation.this, MemberStoreActivity.class, bundle);

                }
            }
        });
    }

    @Override
    protected void initEvents() {
        sp_list.setOnClickListener(listener);
        ll_back.setOnClickListener(listener);
    }

    @Override
    protected void initDatas() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", cApplication.getToken());
        // The default period is 7 days. The button's own label is not set here, so it shows
        // whatever the layout defines.
        days = "7";
        params.addQueryStringParameter("days", days);
        getCustomerList(params);
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_back:
                    finish();
                    break;
                case R.id.sp_list:
                    // A new popup is built per click so that customerlistener's later dismiss()
                    // acts on the popup actually showing.
                    customerPopView = new CustomerPopView(GukeInformation.this, list, customerlistener);
                    customerPopView.showPopupWindow(sp_list);
                    break;
            }
        }
    };

    AdapterView.OnItemClickListener customerlistener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes the local list: 0 is the 7-day label and 1 is the 30-day label.
            String customer = list.get(position);

            if (customer != null) {
                if ("近7天服务顾客".equals(customer)) {
                    sp_list.setText("近7天服务顾客");
                    days = "7";

                } else if ("近30天服务顾客".equals(customer)) {
                    sp_list.setText("近30天服务顾客");
                    days = "30";

                }
                // A reload is sent even when the tapped period is the one already shown.
                RequestParams params = new RequestParams();
                params.addQueryStringParameter("token", cApplication.getToken());
                params.addQueryStringParameter("days", days);
                getCustomerList(params);
                // Dismissed after the request is sent; the response is handled later, after the
                // popup is gone.
                customerPopView.dismiss();
            }
        }
    };


    /**
     * 获取到店数量
     */
    public void getCustomerList(RequestParams param) {
        // Both lists are emptied before sending, so old rows disappear at once and parsed rows are
        // not added to results from an earlier call.
        if(customerList!=null&&customerList.size()>0){
            customerList.clear();
        }
        if (customers != null && customers.size() > 0) {
            customers.clear();
            // Tells the adapter right away that its list is now empty, so the cleared state shows
            // while the request runs.
            guKeStoreAdapter.notifyDataSetChanged();
        }
        http.send(HttpRequest.HttpMethod.GET, "http://www.salon.example:8999/web/selectStoreServiceNumber.do", param, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String response = responseInfo.result;
                    JSONObject dataJson = new JSONObject(response);
                    String code = dataJson.getString("code");
                    if ("200".equals(code)) {
                        String data = dataJson.getString("data");
                        JSONObject jsonObject = new JSONObject(data);
                        String stores = jsonObject.getString("stores");
                        JSONArray jsonArray = new JSONArray(stores);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each array element is parsed on its own through JsonUtil into a
                            // Customer and added to the staging list.
                            Customer customer = JsonUtil.fromJson(jsonArray.getString(i), Customer.class);
                            customerList.add(customer);
                        }
                        // Read after the loop; a missing "storeServiceNumber" throws and skips
                        // setCustomer, so parsed rows stay in the staging list and are not shown.
                        totalnum = jsonObject.getString("storeServiceNumber");
                                setCustomer();
                    }
                } catch (JSONException e) {
                    // A non-200 reply is ignored, leaving an empty list and the previous total
                    // text on screen.
                    showShortToast(e.getMessage());

                }
            }
            @Override
            public void onFailure(HttpException error, String msg) {
                if (error != null) {
                    showShortToast(error.getMessage());
                } else {
                    showShortToast(msg);
                }
            }
        });
    }

    /**
     * Copies the staging list into the adapter's list and updates the total label. It runs only
     * after a successful parse.
     */
    public void setCustomer(){
        if(customerList!=null&&customerList.size()>0){
            customers.addAll(customerList);
        }else if(customers!=null&&customers.size()>0){
        }
        // The total line is changed only when a non-empty value arrived. For example, "12" shows
        // "总计到店人数:12".
        if(totalnum!=null&&totalnum.length()>0){
            txt_totalper.setText("总计到店人数:"+totalnum);
        }
        // Called even when no rows were added, so the list view redraws the cleared state.
        guKeStoreAdapter.notifyDataSetChanged();
    }

}
