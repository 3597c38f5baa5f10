/*
 * Lets a store manager settle a card order. The order arrives as JSON under the intent extra
 * "Json" and becomes a CardOrder. Its name, price and count fill the header, and its order number
 * drives a GET that lists the order's items in mlProject. Tapping the beautician row loads the
 * beauticians into a dialog; picking one stores its id in bId and shows its name. The right "完成"
 * button posts the typed paid amount, plus bId when chosen. A "200" reply sets result 20 and
 * closes, while back sets result 0. The http client, cApplication and screen sizes come from
 * BaseActivity, since they are not declared here.
 */
package com.norvania.yanruyubiz.activity.StoreManager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.StoreManager.OrderCardProjectAdapter;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.entiy.StoreManager.BeauticionListEnty;
import com.norvania.yanruyubiz.entiy.StoreManager.CardOrder;
import com.norvania.yanruyubiz.entiy.StoreManager.Cardproject;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.view.MListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 处理会员卡订单
 */
public class DealCardOrderActivity extends BaseActivity {

    private TextView txtName;//项目名称

    private TextView txtPrice;//项目的价格

    private TextView txtNums;//项目次数

    private TextView txtBname;//选择美容师名称

    private RelativeLayout rlSend;

    private EditText edtPrice;//设置实付金额
    /**
     * Filled only after the order-items request succeeds.
     */
    private MListView mlProject;//选择项目列表

    /**
     * Stays null when no order could be parsed, and every request that needs orderNo checks it
     * first.
     */
    CardOrder cardOrder;//会员卡订单对象

    private LinearLayout llProject;//选择项目
    private LinearLayout llBeautician;//选择美容师

    /**
     * Items are only ever appended; the adapter is built on this same list.
     */
    List<Cardproject> cardprojects = new ArrayList<>();
    OrderCardProjectAdapter projectAdapter;

    /**
     * Null until a beautician is picked in the dialog; while empty, the price post leaves out
     * beauticianId.
     */
    String bId;//美容师ID

    //美容师数据
    private List<BeauticionListEnty.DataEntity.BeauticiansEntity> beauticians = new ArrayList<>();

    /**
     * Holds the most recently built dialog, so the row click and the close icon dismiss that one.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_deal_card_order);
        initView();
        initEvents();
        // initView must run first: initEvents registers listeners on its views and initDatas
        // writes to its text views.
        initDatas();
    }

    private void initView() {

        ((ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.ygfsh_bzsr_fanhui);//修改 title 的 back 的图片
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("选择项目");
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.home_title));//toolbar的背景颜色

        //修改右边的 title 的字体
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_right_title)).setText("完成");
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_right_title)).setTextColor(getResources().getColor(R.color.white));

        txtName = (TextView) findViewById(R.id.txt_name);
        txtPrice = (TextView) findViewById(R.id.txt_price);
        txtNums = (TextView) findViewById(R.id.txt_nums);
        edtPrice = (EditText) findViewById(R.id.edt_price);
        rlSend = (RelativeLayout) findViewById(R.id.rl_send);
        mlProject = (MListView) findViewById(R.id.ml_project);
        llProject = (LinearLayout) findViewById(R.id.ll_project);
        txtBname = (TextView) findViewById(R.id.txt_bname);
        llBeautician = (LinearLayout) findViewById(R.id.ll_beautician);
    }

    @Override
    protected void initEvents() {

        rlSend.setOnClickListener(listener);
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(listener);//返回按钮
        findViewById(R.id.icd_title).findViewById(R.id.ll_right).setOnClickListener(listener);//完成按钮
        llBeautician.setOnClickListener(listener);//选择美容师

    }

    @Override
    protected void initDatas() {
        Intent intent = new Intent();
        intent = getIntent();
        if (intent != null) {
            String json = intent.getStringExtra("Json");//获取Json对象
            cardOrder = JsonUtil.fromJson(json, CardOrder.class);


        }

        // With no order, the header keeps its layout text and no item request is sent.
        if (cardOrder != null) {

            // Null or empty fields are written as "" rather than left as layout placeholder text.
            if (!TextUtils.isEmpty(cardOrder.getName())) {//项目名称
                txtName.setText(cardOrder.getName());
            } else {
                txtName.setText("");
            }
            if (!TextUtils.isEmpty(cardOrder.getPrice())) {//实付价格
                txtPrice.setText(cardOrder.getPrice());
            } else {
                txtPrice.setText("");
            }
            if (!TextUtils.isEmpty(cardOrder.getNum())) {//项目次数
                txtNums.setText(cardOrder.getNum());
            } else {
                txtNums.setText("");
            }

            // The item list is keyed by orderNo plus the token, and the path is appended to the
            // shared web base in getCardOrderDeatils.
            RequestParams params = new RequestParams();
            params.addQueryStringParameter("orderNo", cardOrder.getOrderNo());//订单编号
            params.addQueryStringParameter("token", cApplication.getToken());
            String url = "user/storeGetPackOrderItems.do";
            getCardOrderDeatils(url, params);
        }


    }


    /**
     * One handler for the title bar and the beautician row, chosen by view id.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_back:
                    // Result 0 here versus 20 after a successful price post lets the caller tell a
                    // cancel from a completed order.
                    setResult(0);
                    finish();
                    break;
                case R.id.ll_right:
                    //完成 设置订单实付金额
                    String price = edtPrice.getText().toString();
                    // An empty amount shows a toast, focuses the field and sends nothing.
                    // Non-empty text is sent as typed, without a numeric check here.
                    if (TextUtils.isEmpty(price)) {
                        showShortToast("请设置实付金额");
                        edtPrice.requestFocus();
                        return;

                    }
                    // Without a parsed order there is no orderNo, so the tap does nothing.
                    if (cardOrder != null) {

                        RequestParams params = new RequestParams();
                        params.addQueryStringParameter("orderNo", cardOrder.getOrderNo());
                        params.addQueryStringParameter("price", price);
                        params.addQueryStringParameter("token", cApplication.getToken());

                        // The beautician is optional: the parameter is added only after a pick in
                        // the dialog.
                        if (!TextUtils.isEmpty(bId)) {
                            params.addQueryStringParameter("beauticianId", bId);
                        }

                        String url = "user/setOrderCashPrice.do";

                        PostPrice(url, params);
                    }
                    break;
                case R.id.ll_beautician:
                    //选择美容师
                    GetBeautician();
                    break;
            }
        }
    };

    public void getCardOrderDeatils(String url, RequestParams params) {
        // Cache expiry 0 makes this GET always reach the server.
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.GET,
                "http://www.shop-api.example:8999/web/" + url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            if (jsonObject.getString("code").equals("200")) {
                                String data = jsonObject.getString("data");
                                // data.items is read as a string and parsed again as an array; for
                                // example, {"code":"200","data":{"items":[{…},{…}]}} adds two
                                // Cardproject entries.
                                String list = new JSONObject(data).getString("items");
                                JSONArray array = new JSONArray(list);
                                for (int i = 0; i < array.length(); i++) {
                                    Cardproject cardproject = JsonUtil.fromJson(array.getString(i), Cardproject.class);
                                    cardprojects.add(cardproject);
                                }
                                // The adapter is set only when at least one item exists, so an
                                // empty order leaves the list without an adapter.
                                if (cardprojects != null && cardprojects.size() > 0) {
                                    // A new adapter is built on the shared list each time the
                                    // request succeeds.
                                    projectAdapter = new OrderCardProjectAdapter(DealCardOrderActivity.this, cardprojects);
                                    mlProject.setAdapter(projectAdapter);
                                    projectAdapter.notifyDataSetChanged();
                                }
                            } else {
                                String data = jsonObject.getString("data");

                                String err = new JSONObject(data).getString("error");
                                showShortToast(err);
                            }
                        } catch (Exception e) {
                            // A parse failure shows nothing to the user; items added before the
                            // failure stay in the list.
                            e.getMessage();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // On network failure, the message string that xUtils passes in is shown.
                        showShortToast(s);
                    }
                });

    }

    public void PostPrice(String url, RequestParams params) {
        http.configCurrentHttpCacheExpiry(0);
        // The parameters were added as query-string parameters, so they travel in the URL even
        // though the method is POST.
        http.send(HttpRequest.HttpMethod.POST,
                "http://www.shop-api.example:8999/web/" + url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            if (jsonObject.getString("code").equals("200")) {
                                // Only a "200" reply closes the screen; other codes show
                                // data.error and keep it open for another try.
                                setResult(20);
                                finish();
                            } else {
                                String data = jsonObject.getString("data");

                                String err = new JSONObject(data).getString("error");
                                showShortToast(err);
                            }
                        } catch (Exception e) {
                            e.getMessage();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        showShortToast(s);
                    }
                });

    }

    /**
     * 获取美容师 信息
     */
    private void GetBeautician() {

        RequestParams params = new RequestParams();
        // The token is the only parameter this request sends.
        params.addQueryStringParameter("token", cApplication.getToken());//token

        http.configCurrentHttpCacheExpiry(0);

        http.send(HttpRequest.HttpMethod.GET,
                "http://www.shop-api.example:8999/web/selectOenkeyBeauticians.do", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String s = responseInfo.result;
                        try {
                            JSONObject object = new JSONObject(s);
                            if (object.getString("code").equals("200")) {
                                // Clearing before addAll keeps repeated taps from duplicating
                                // names in the dialog.
                                beauticians.clear();
                                // The whole response is parsed a second time into
                                // BeauticionListEnty, and its data.beauticians list is copied in.
                                BeauticionListEnty enty = JsonUtil.fromJson(s, BeauticionListEnty.class);
                                beauticians.addAll(enty.getData().getBeauticians());
                                // The dialog opens only after a successful load, and each tap
                                // builds a new dialog.
                                BeauticianDialog(beauticians);
                            } else {
                                String data = object.getString("data");
                                String d = new JSONObject(data).getString("error");
                                Toast.makeText(DealCardOrderActivity.this, d, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(DealCardOrderActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {

                    }
                }
        );
    }

    /**
     * 选择美容师对话框
     */
    public void BeauticianDialog(List<BeauticionListEnty.DataEntity.BeauticiansEntity> beauticiansEntityList) {

        LayoutInflater layoutInflater = LayoutInflater.from(this);
        final View view = layoutInflater.inflate(R.layout.dialog_beautician, (ViewGroup) findViewById(R.id.dialog));

        // A fresh dialog replaces the field each time, so listener1 always dismisses the newest
        // one.
        dialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_DARK).create();

        final ListView lv_list= (ListView) view.findViewById(R.id.lv_list);

        ImageView img_guanbi = (ImageView) view.findViewById(R.id.img_guanbi);

       // The adapter reads the same list that GetBeautician just refilled.
       beautician beautician=new beautician(this,beauticiansEntityList);
        lv_list.setAdapter(beautician);

        //点击事件
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition returns the adapter's getItem, which is the beautician entity
                // at that row.
                BeauticionListEnty.DataEntity.BeauticiansEntity beauti= (BeauticionListEnty.DataEntity.BeauticiansEntity)parent.getItemAtPosition(position);
                txtBname.setText(beauti.getBeauticianName());
                // The stored id is sent as beauticianId on the next 完成 tap.
                bId=beauti.getBeauticianId();
                dialog.dismiss();
            }
        });
        lv_list.setDividerHeight(0);

        img_guanbi.setOnClickListener(listener1);


        // The dialog is shown before resizing, and the width and height are then set on its window
        // attributes.
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Multiplying before dividing keeps integer math from turning 6/10 into 0; for example, a
        // 1080×1920 screen gives a 648×1152 dialog.
        params.width = mScreenWidth * 6 / 10;
        params.height = mScreenHeight * 6 / 10;
        dialog.getWindow().setAttributes(params);
        // The content view is set only after show and resize, replacing the empty AlertDialog body
        // with the inflated list.
        dialog.setContentView(view);

    }


    /**
     * Both the cancel text and the close icon only dismiss the dialog; neither changes bId.
     */
    View.OnClickListener listener1 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.tv_cancel:
                    dialog.dismiss();
                    break;
                case R.id.img_guanbi:
                    dialog.dismiss();
                    break;
            }
        }
    };

    /**
     * Adapter for the dialog list; it recycles rows by keeping a Holder in each view's tag.
     */
    class beautician extends BaseAdapter {
        LayoutInflater inflater;
        List<BeauticionListEnty.DataEntity.BeauticiansEntity> beauticiansEntityList;

        public beautician(Context context, List<BeauticionListEnty.DataEntity.BeauticiansEntity> beauticiansEntityList) {
            inflater = LayoutInflater.from(context);
            this.beauticiansEntityList = beauticiansEntityList;
        }

        @Override
        public int getCount() {
            return beauticiansEntityList.size();
        }

        @Override
        public Object getItem(int position) {
            return beauticiansEntityList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // A row is inflated only when there is no recycled view; otherwise its cached Holder
            // is reused.
            if (convertView == null) {
                holder = new Holder();
                convertView = inflater.inflate(R.layout.list_ibeautician, null);
                holder.id_treenode_label = (TextView) convertView.findViewById(R.id.id_treenode_label);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            if (beauticiansEntityList != null && beauticiansEntityList.size() > 0) {
                // The name is written only when present.
                if (beauticiansEntityList.get(position).getBeauticianName() != null) {
                    holder.id_treenode_label.setText(beauticiansEntityList.get(position).getBeauticianName());
                }
            }


            return convertView;
        }

        /**
         * Caches the label view so getView avoids repeated findViewById calls.
         */
        public class Holder {
            private TextView id_treenode_label;
        }
    }



}
