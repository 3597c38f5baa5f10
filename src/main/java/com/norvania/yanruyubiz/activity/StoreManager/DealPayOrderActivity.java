/*
 * Loads one recharge order, named by the "orderNo" intent extra, and lets staff add a gift amount,
 * attach items picked in ProjectCradActivity and choose a beautician before confirming the order.
 * initDatas fetches the order, and setOrderDeatls stores its actual price in actprice; the price
 * watcher adds the typed gift amount to actprice to show a running total. Picked items come back
 * through onActivityResult into entities, and the beautician dialog sets bId. The title-bar right
 * button then reads entities, edtPrice and bId to build the confirm request. A confirmed order
 * closes the screen with result code 10, and the back button closes it with 0.
 */
package com.norvania.yanruyubiz.activity.StoreManager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.norvania.yanruyubiz.adapter.StoreManager.ProjectSendAdapter;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.entiy.StoreManager.BeauticionListEnty;
import com.norvania.yanruyubiz.entiy.StoreManager.DealProject;
import com.norvania.yanruyubiz.entiy.StoreManager.PayOrderDeatils;
import com.norvania.yanruyubiz.entiy.StoreManager.ProjectEnty;
import com.norvania.yanruyubiz.entiy.StoreManager.projectItem;
import com.norvania.yanruyubiz.util.DoubleUtil;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.util.RegularExpression;
import com.norvania.yanruyubiz.view.MListView;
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
 * 充值订单处理
 */
public class DealPayOrderActivity extends BaseActivity {
    private TextView txtName;
    private TextView txtTprice;
    private TextView txtPrice;
    /**
     * The gift amount typed here is sent as "presentPrice" and is also added to actprice to give
     * the total shown in txtTprice.
     */
    private EditText edtPrice;
    private RelativeLayout rlSend;
    private MListView mlProject;
    private TextView txtBname;
    private LinearLayout llProject;
    /**
     * Rebuilt every time a new item selection arrives, so it always wraps the current entities
     * list.
     */
    ProjectSendAdapter sendAdapter;
    private LinearLayout llBeautician;
    /**
     * Holds the beautician dialog now on screen, so the row click and listener1 can dismiss it;
     * each list load replaces it.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_deal_pay_order);
        // initView must run before initEvents, because the listeners attach to views that initView
        // looks up; initDatas goes last because it starts the network fetch.
        initView();
        initEvents();
        initDatas();
    }

    /**
     * Cleared and refilled on each successful load; this same list instance is handed to the
     * dialog adapter.
     */
    private List<BeauticionListEnty.DataEntity.BeauticiansEntity> beauticians = new ArrayList<BeauticionListEnty.DataEntity.BeauticiansEntity>();

    private void initView() {
        ((ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("选择项目");
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.home_title));
        //设置右边标题栏
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_right_title)).setText("完成");
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_right_title)).setTextColor(getResources().getColor(R.color.white));

        txtName = ((TextView) findViewById(R.id.txt_name));
        txtTprice = ((TextView) findViewById(R.id.txt_tprice));
        txtPrice = ((TextView) findViewById(R.id.txt_price));
        edtPrice = ((EditText) findViewById(R.id.edt_price));
        rlSend = ((RelativeLayout) findViewById(R.id.rl_send));
        mlProject = ((MListView) findViewById(R.id.ml_project));
        llProject = ((LinearLayout) findViewById(R.id.ll_project));
        txtBname = ((TextView) findViewById(R.id.txt_bname));
        llBeautician = ((LinearLayout) findViewById(R.id.ll_beautician));
    }

    @Override
    protected void initEvents() {
        rlSend.setOnClickListener(listener);
        // Back and the right "完成" button share one listener; the right button is the one that
        // submits the order.
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(listener);
        findViewById(R.id.icd_title).findViewById(R.id.ll_right).setOnClickListener(listener);
        llBeautician.setOnClickListener(listener);


        edtPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recomputes the total on every edit: with actprice 100 and "20.5" typed, the
                // total shows 120.5 as formatted by DoubleUtil.floatTwo. Clearing the field leaves
                // the last total in place rather than resetting it to actprice.
                if (!TextUtils.isEmpty(edtPrice.getText().toString())) {
                    try {
                        // actprice stays 0 until the order details arrive, so amounts typed
                        // earlier show only the typed value.
                        double aPrice = Double.parseDouble(edtPrice.getText().toString()) + actprice;
                        txtTprice.setText(DoubleUtil.floatTwo("" + aPrice));
                    } catch (NumberFormatException e) {
                        // 输入尚不完整时不更新总额
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Taken from the intent; it is sent with both the detail and the confirm request and shown in
     * txtName.
     */
    String orderNo;

    @Override
    protected void initDatas() {
        Intent intent = new Intent();
        intent = getIntent();
        if (intent != null) {
            // If the intent has no "orderNo" extra, orderNo stays null and the detail request is
            // still sent.
            orderNo = intent.getStringExtra("orderNo");
        }
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", cApplication.getToken());
        params.addQueryStringParameter("orderNo", orderNo);
        getPayOrderDetails(params);
    }

    /**
     * Stays null when the response data has no "map" entry; setOrderDeatls then leaves the views
     * unchanged.
     */
    PayOrderDeatils orderDeatils;

    //获订单详情
    public void getPayOrderDetails(RequestParams params) {
        // Cache expiry 0 makes each GET reach the server instead of being answered from the HTTP
        // cache, so order details are current.
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.GET, "http://api.example:8999/web/rechargeOrderDetails.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String str = responseInfo.result;
                    JSONObject object = new JSONObject(str);
                    String code = object.getString("code");
                    // A "200" code means success; any other code carries its message in
                    // data.error, which is shown as a toast.
                    if (code.equals("200")) {
                        String data = object.getString("data");
                        JSONObject object2 = new JSONObject(data);
                        // The "map" object is parsed into PayOrderDeatils only when the data text
                        // is found to contain "map".
                        if (RegularExpression.containsString(data, "map")) {
                            String map = object2.getString("map");
                            orderDeatils = JsonUtil.fromJson(map, PayOrderDeatils.class);
                        }
                        setOrderDeatls();
                    } else {
                        String data = object.getString("data");
                        JSONObject redata = new JSONObject(data);
                        String error = redata.getString("error");
                        showShortToast(error);
                    }
                } catch (Exception e) {
                    // Parse failures stop here without a toast, and the screen keeps its defaults.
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
     * Shows the actual price in both the price and total fields, keeps it in actprice as the base
     * for the gift-amount total, and shows orderNo as the name.
     */
    public void setOrderDeatls() {


        if (orderDeatils != null) {
            if (!TextUtils.isEmpty(orderDeatils.getActualPrice())) {
                txtPrice.setText(orderDeatils.getActualPrice());
                txtTprice.setText(orderDeatils.getActualPrice());
            } else {
                txtPrice.setText("");
            }
            actprice = Double.parseDouble(orderDeatils.getActualPrice());
            txtName.setText(orderNo);
        }
    }

    /**
     * Base amount that the price watcher adds the gift amount to; it is set only from the fetched
     * order details.
     */
    double actprice;//实际要存储的金额

    /**
     * Dispatches by view id for the back button, the item picker row, the submit button and the
     * beautician row.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_back:
                    // Result 0 tells the caller nothing was confirmed; DealOrder sets 10 on
                    // success.
                    setResult(0);
                    finish();
                    break;
                case R.id.rl_send:
                    Intent intentCard = new Intent();
                    intentCard.setClass(DealPayOrderActivity.this, ProjectCradActivity.class);
                    // Request code 10; onActivityResult checks only the result code, which must
                    // also be 10.
                    startActivityForResult(intentCard, 10);
                    break;
                case R.id.ll_right:
                    // Each picked entity becomes a projectItem that keeps just its count and item
                    // id, which is what the confirm request needs.
                    List<projectItem> items = new ArrayList<>();

                    for (ProjectEnty.DataEntity.ItemsEntity entity : entities) {
                        projectItem projectItem = new projectItem();
                        projectItem.setNumber(entity.getNumber());
                        projectItem.setId(entity.getItemId());
                        items.add(projectItem);
                    }

                    //项目信息
                    String itemList = "";
                    // With no picked items, itemList stays empty and the "item" parameter is left
                    // out; otherwise it holds the items serialised as a DealProject.
                    if (items != null && items.size() > 0) {
                        DealProject dealProject = new DealProject();
                        dealProject.setItems(items);
                        itemList = JsonUtil.toJson(dealProject);
                    }
                    //处理充值订单
                    RequestParams params = new RequestParams();
                    if (!TextUtils.isEmpty(itemList))
                        params.addQueryStringParameter("item", itemList);

                    params.addQueryStringParameter("token", cApplication.getToken());
                    params.addQueryStringParameter("orderNo", orderNo);
                    // Optional parameters are sent only when set: a blank gift field sends no
                    // "presentPrice", and no beautician pick sends no "beauticianId".
                    if (!TextUtils.isEmpty(edtPrice.getText().toString()))
                        params.addQueryStringParameter("presentPrice", edtPrice.getText().toString());
                    if (!TextUtils.isEmpty(bId))
                        params.addQueryStringParameter("beauticianId", bId);

                    DealOrder(params);
                    break;
                case R.id.ll_beautician:
                    //处理美容师选择
                    //显示美容师列表
                    GetBeautician();
                    break;
            }
        }
    };

    /**
     * Sends the confirm request. A "200" code shows a toast, sets result 10 and closes the screen.
     * Any other code toasts data.error, and a parse exception toasts its message.
     */
    public void DealOrder(RequestParams params) {
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.GET, "http://api.example:8999/web/confirmRechargeOrder.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String str = responseInfo.result;
                String error = "";
                try {
                    JSONObject object = new JSONObject(str);
                    String code = object.getString("code");
                    if (code.equals("200")) {
                        //返回数据
                        showShortToast("处理成功");
                        setResult(10);
                        finish();
                    } else {
                        String data = object.getString("data");
                        JSONObject object2 = new JSONObject(data);
                        error = object2.getString("error");
                        showShortToast(error);
                    }

                } catch (Exception e) {
                    showShortToast(e.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                showShortToast(s);
            }
        });
    }

    /**
     * Current item selection; each result from ProjectCradActivity replaces it, and the submit
     * button reads it.
     */
    List<ProjectEnty.DataEntity.ItemsEntity> entities = new ArrayList<ProjectEnty.DataEntity.ItemsEntity>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 10 with intent data is handled; the "json" extra is a JSON array of
        // ItemsEntity objects.
        if (resultCode == 10 && data != null) {
            String json = data.getStringExtra("json");
            if (!TextUtils.isEmpty(json)) {
                try {
                    // Cleared first so a new selection replaces the previous one instead of adding
                    // to it.
                    entities.clear();
                    JSONArray array = new JSONArray(json);
                    for (int i = 0; i < array.length(); i++) {
                        ProjectEnty.DataEntity.ItemsEntity entity = JsonUtil.fromJson(array.getString(i), ProjectEnty.DataEntity.ItemsEntity.class);
                        entities.add(entity);
                    }
                    // A new adapter is set each time rather than notifying the old one.
                    sendAdapter = new ProjectSendAdapter(DealPayOrderActivity.this, entities);
                    mlProject.setAdapter(sendAdapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Adapter for the beautician dialog that shows each beautician's name in a single label per
     * row.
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
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // Inflates a row only when no recycled view is given, and caches its label in a Holder
            // tag so recycled rows skip findViewById.
            if (convertView == null) {
                holder = new Holder();
                convertView = inflater.inflate(R.layout.list_ibeautician, null);

                holder.id_treenode_label = (TextView) convertView.findViewById(R.id.id_treenode_label);

                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            if (beauticiansEntityList != null && beauticiansEntityList.size() > 0) {
                if (beauticiansEntityList.get(position).getBeauticianName() != null) {
                    holder.id_treenode_label.setText(beauticiansEntityList.get(position).getBeauticianName());
                }
            }


            return convertView;
        }

        public class Holder {
            private TextView id_treenode_label;
        }
    }

    /**
     * Id of the chosen beautician; it is null until a pick is made, so until then "beauticianId"
     * is not sent.
     */
    String bId;

    /**
     * Every tap on the beautician row sends a new request, and a successful response opens a new
     * dialog. A network failure does nothing and shows no message.
     */
    private void GetBeautician() {

        RequestParams params = new RequestParams();

        params.addQueryStringParameter("token", cApplication.getToken());

        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.GET,
                "http://api.example:8999/web/selectOenkeyBeauticians.do", params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(
                            ResponseInfo<String> responseInfo) {
                        String str = responseInfo.result;
                        try {
                            JSONObject object = new JSONObject(str);
                            String code = object.getString("code");
                            if (code.equals("200")) {
                                //返回数据
                                beauticians.clear();
                                // The whole response is parsed a second time into
                                // BeauticionListEnty, and its data.beauticians list is copied into
                                // beauticians.
                                BeauticionListEnty beauticionListEnty = JsonUtil.fromJson(str, BeauticionListEnty.class);
                                beauticians.addAll(beauticionListEnty.getData().getBeauticians());
                                BeauticianDialog(beauticians);
                            } else {
                                String data = object.getString("data");
                                JSONObject object2 = new JSONObject(data);
                                String error = object2.getString("error");
                                Toast.makeText(DealPayOrderActivity.this, error, Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            Toast.makeText(DealPayOrderActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e,
                                          String s) {
                    }
                });
    }

    /**
     * Builds a dark-themed dialog around dialog_beautician. A row tap records the beautician's
     * name and id, and the close icon dismisses the dialog. show() runs before the size and
     * content view are applied.
     */
    public void BeauticianDialog(List<BeauticionListEnty.DataEntity.BeauticiansEntity> beauticiansEntityList) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dialog_beautician,
                (ViewGroup) findViewById(R.id.dialog));
        dialog = new AlertDialog.Builder(this,
                AlertDialog.THEME_HOLO_DARK).create();
        // listview的对象
        ListView lv_list = (ListView) view.findViewById(R.id.lv_list);
        ImageView img_guanbi = (ImageView) view.findViewById(R.id.img_guanbi);
        DealPayOrderActivity.beautician beautician = new DealPayOrderActivity.beautician(DealPayOrderActivity.this, beauticiansEntityList);
        lv_list.setAdapter(beautician);
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The tapped beautician's name goes to txtBname and its id to bId, which the
                // submit button sends.
                BeauticionListEnty.DataEntity.BeauticiansEntity beauti = (BeauticionListEnty.DataEntity.BeauticiansEntity) parent.getItemAtPosition(position);
                txtBname.setText(beauti.getBeauticianName());
                bId = beauti.getBeauticianId();
                dialog.dismiss();
            }
        });
        lv_list.setDividerHeight(0);
        img_guanbi.setOnClickListener(listener1);
// 弹出对话框
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow()
                .getAttributes();
        // The dialog takes 60% of the screen on each side; multiplying before dividing keeps
        // integer precision, for example a width of 1080 × 6 / 10 = 648.
        params.width = mScreenWidth * 6 / 10;
        params.height = mScreenHeight * 6 / 10;
        dialog.getWindow().setAttributes(params);
        dialog.setContentView(view);
    }

    /**
     * Both the cancel and the close ids dismiss whichever dialog the dialog field currently holds.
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
}
