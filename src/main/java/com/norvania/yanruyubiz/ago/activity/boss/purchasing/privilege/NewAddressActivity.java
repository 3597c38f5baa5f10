/*
 * Shows a form for creating or editing a shipping address and submits it to a remote service.
 * Startup reads the launch intent into fields: an id of "1" selects create mode, and any other
 * value selects edit mode with the stored values filled in. The area row opens popW, whose confirm
 * callback stores the province, city and zone ids. The save button validates the inputs, then
 * sendRequest copies the trimmed text into fields and calls postAdd or getAdd. On a "200" code
 * either request broadcasts "refresh_address" and closes the screen.
 */
package com.norvania.yanruyubiz.ago.activity.boss.purchasing.privilege;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.utils.ToastUtils;
import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.ago.dialog.boss.pruchase.privilege.AddressDialog;
import com.norvania.yanruyubiz.ago.util.RegularExpression;
import com.norvania.yanruyubiz.ago.view.Live.EmptyLayout;
import com.norvania.yanruyubiz.activity.Boss.purchase.SelectAreaWheelPopWOnClick;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.util.InputMethodUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class NewAddressActivity extends BaseActivity {
    private TextView tv_address;
    private EditText et_address;
    private LinearLayout ll_address;
    private EditText et_name;
    private EditText et_phone;
    private EmptyLayout lay_empty;
    /**
     * Wheel picker for province, city and zone. getInstance is called on it with this activity in
     * onCreate, before initviews calls setId and reads areaText on it.
     */
    SelectAreaWheelPopW popW = new SelectAreaWheelPopW();
    String id;
    String iid;
    /**
     * Holds two shapes. In edit mode it starts as the "##"-joined province, city and zone ids from
     * the intent. After a picker confirm it holds only the province id, with city and qid holding
     * the other two.
     */
    String sid;
    String phone;
    String address;
    String name;
    String city;
    HttpUtils http = new HttpUtils();
    AddressDialog addressDialog;
    String selectedAreaText;
    CApplication app;
    /**
     * Stays "0" until the picker is confirmed, then becomes "1". getAdd uses it to choose between
     * splitting sid and reading sid, city and qid directly.
     */
    String type = "0";
    String token;
    String qid;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addaddress);
        // Must run before initviews, because the edit branch there calls setId on this picker.
        popW.getInstance(NewAddressActivity.this);
        app = (CApplication) getApplication();
        initviews();
        initEvents();
    }


    private void initviews() {
        et_address = (EditText) findViewById(R.id.et_address);
        tv_address = (TextView) findViewById(R.id.tv_address);
        ll_address = (LinearLayout) findViewById(R.id.ll_address);
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        addressDialog = new AddressDialog();

        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        name = intent.getStringExtra("name");
        phone = intent.getStringExtra("phone");
        sid = intent.getStringExtra("sheng");
        address = intent.getStringExtra("dizhi");
        iid = intent.getStringExtra("iid");
        findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.boss_title));
        // The launching intent must supply "id", since equals is called on it directly; "1" means
        // create mode and any other value is the record id to edit.
        if (id.equals("1")) {
            ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("新建地址");
            ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
            ((ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.img_back_arrows);
            ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_right_title)).setText("保存");
            ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_right_title)).setTextColor(getResources().getColor(R.color.white));
        } else {
            // province, city and zone ids joined by "##"
            String[] sss = sid.split("##");
            // The joined ids are accepted only if all three parts are non-empty and not the text
            // "null". For example "3##45##601" splits to three valid parts and preselects them in
            // the picker, while "null##45##601" leaves the area text empty.
            if (sss.length > 2 && sss[0] != null && !"null".equals(sss[0]) && sss[0].length() > 0
                    && sss[1] != null && !"null".equals(sss[1]) && sss[1].length() > 0
                    && sss[2] != null && !"null".equals(sss[2]) && sss[2].length() > 0) {
                popW.setId(sss[0], sss[1], sss[2]);
                // If the picker yields no text for the given ids, selectedAreaText stays unset
                // rather than being cleared.
                if (popW.areaText != null) {
                    selectedAreaText = popW.areaText;
                }
            } else {
                selectedAreaText = "";
            }

            ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("修改地址");
            ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
            ((ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.img_back_arrows);
            ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_right_title)).setText("保存");
            ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_right_title)).setTextColor(getResources().getColor(R.color.white));
            tv_address.setText(selectedAreaText);
            et_address.setText(address);
            et_name.setText(name);
            et_phone.setText(phone);

        }
        // The loading layout starts hidden; the request methods switch it on and every callback
        // path hides it again.
        lay_empty = (EmptyLayout) findViewById(R.id.lay_empty);
        lay_empty.setVisibility(View.GONE);
    }

    protected void initEvents() {
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(clickListener);
        findViewById(R.id.icd_title).findViewById(R.id.txt_right_title).setOnClickListener(clickListener);
        ll_address.setOnClickListener(clickListener);

    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_back:
                    InputMethodUtil.hideInput(NewAddressActivity.this);
                    finish();
                    break;
                // The soft keyboard is hidden first so it does not sit over the wheel popup.
                case R.id.ll_address:
                    InputMethodManager imm = (InputMethodManager)
                            getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    popW.showPopw(v, new SelectAreaWheelPopWOnClick() {
                        @Override
                        public void sureOnClick(int provinceId, int cityId, int regionId, String proviceText, String cityText, String regionText) {
                            // Marks that the area was picked by the user, so getAdd sends these
                            // separate ids instead of splitting the original sid string. postAdd
                            // always reads sid, city and qid, so in create mode they come only
                            // from this callback.
                            type = "1";
                            sid = String.valueOf(provinceId);
                            city = String.valueOf(cityId);
                            qid = String.valueOf(regionId);
                            tv_address.setText(proviceText + "-" + cityText + "-" + regionText);
                        }

                        @Override
                        public void cancleOnClick() {

                        }
                    });
                    break;
                // Checks run in a fixed order: name present, phone present, phone format, area
                // chosen, detail address present. Only the first failure shows a toast, and the
                // request is sent only when all pass.
                case R.id.txt_right_title:
                    if (et_name.getText().length() > 0) {
                        if (et_phone.getText().length() > 0) {
                            if (RegularExpression.checkPhoneNumber(et_phone.getText().toString())) {
                                // The area counts as chosen when the label no longer shows the
                                // "请选择" text. Both the picker confirm and onActivityResult replace
                                // that text.
                                if (!tv_address.getText().toString().equals("请选择")) {
                                    if (et_address.getText().length() > 0) {
                                        sendRequest();
                                    } else {
                                        ToastUtils.showShortToast("请输入详细地址");
                                    }
                                } else {
                                    ToastUtils.showShortToast("请选择所在城区");
                                }
                            } else {
                                ToastUtils.showShortToast("请输入正确的手机号码");
                            }
                        } else {
                            ToastUtils.showShortToast("请输入手机号码");
                        }
                    } else {
                        ToastUtils.showShortToast("请输入姓名");
                    }
                    // Runs whether or not validation passed, so the keyboard closes after every
                    // save tap.
                    InputMethodUtil.hideInput(NewAddressActivity.this);
                    break;

            }
        }
    };

    /**
     * Sends a new address with the values sendRequest copied into the fields. The area ids come
     * straight from the picker fields.
     */
    public void postAdd() {
        lay_empty.setErrorType(2);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", app.getToken());
        params.addQueryStringParameter("type", "1");
        params.addQueryStringParameter("name", name);
        params.addQueryStringParameter("phone", phone);
        params.addQueryStringParameter("provinceId", sid);
        params.addQueryStringParameter("cityId", city);
        params.addQueryStringParameter("zoneId", qid);
        params.addQueryStringParameter("address", address);

        // Sets the HTTP cache expiry to zero before each send.
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.POST, "http://www.app.example:8999/web/user/insAddress.do", params, new RequestCallBack<String>() {



            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String s = null;
                try {
                    s = responseInfo.result;
                    JSONObject object = new JSONObject(s);
                    String code = object.getString("code");
                    // A code of "200" shows a toast, tells listeners of "refresh_address" to
                    // reload, and closes this screen. Any other code reads "data" as a JSON string
                    // and shows its "error" value.
                    if ("200".equals(code)) {
                        ToastUtils.showShortToast("添加成功");
                        sendBroadcast(new Intent("refresh_address"));
                        finish();
                    } else {
                        String data = object.getString("data");
                        JSONObject object1 = new JSONObject(data);
                        String d = object1.getString("error");
                        ToastUtils.showShortToast(d);
                    }
                    lay_empty.setVisibility(View.GONE);
                } catch (JSONException e) {
                    ToastUtils.showShortToast(e.getMessage());
                }
                lay_empty.setVisibility(View.GONE);
            }


            @Override
            public void onFailure(HttpException e, String s) {
                // Shows the exception message when there is one, otherwise the response text
                // passed with the failure.
                if (e != null) {
                    ToastUtils.showShortToast(e.getMessage());
                } else {
                    ToastUtils.showShortToast(s);
                }
                lay_empty.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Sends an edit of the record named by id with the same field set as postAdd, using a GET
     * request to a different endpoint. Result handling matches postAdd apart from the success
     * text.
     */
    public void getAdd() {
        lay_empty.setErrorType(2);
        // The -1 limit keeps trailing empty parts, so "3##45##" yields three elements with an
        // empty zone id, unlike the split in initviews, which drops them.
        String[] idd = sid.split("##", -1);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", app.getToken());
        params.addQueryStringParameter("type", "1");
        params.addQueryStringParameter("id", id);
        params.addQueryStringParameter("name", name);
        params.addQueryStringParameter("phone", phone);
        // With no picker confirm, the ids come from the original "##"-joined sid. After a confirm,
        // sid holds only the province id and city and qid hold the rest.
        if (type.equals("0")) {
            params.addQueryStringParameter("provinceId", idd[0]);
            params.addQueryStringParameter("cityId", idd[1]);
            params.addQueryStringParameter("zoneId", idd[2]);
        } else {
            params.addQueryStringParameter("provinceId", sid);
            params.addQueryStringParameter("cityId", city);
            params.addQueryStringParameter("zoneId", qid);
        }
        params.addQueryStringParameter("address", address);

        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.GET, "http://www.app.example:8999/web/user/add_address.do", params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String s = null;
                try {
                    s = responseInfo.result;
                    JSONObject object = new JSONObject(s);
                    String code = object.getString("code");
                    if ("200".equals(code)) {
                        ToastUtils.showShortToast("修改成功");
                        sendBroadcast(new Intent("refresh_address"));
                        finish();
                    } else {
                        String data = object.getString("data");
                        JSONObject object1 = new JSONObject(data);
                        String d = object1.getString("error");
                        ToastUtils.showShortToast(d);
                    }
                    lay_empty.setVisibility(View.GONE);
                } catch (JSONException e) {
                    ToastUtils.showShortToast(e.getMessage());
                }
                lay_empty.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (e != null) {
                    ToastUtils.showShortToast(e.getMessage());
                } else {
                    ToastUtils.showShortToast(s);
                }
                lay_empty.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Copies the trimmed form text into name, phone and address before dispatching, because
     * postAdd and getAdd build their parameters from these fields rather than from the views.
     */
    private void sendRequest() {
        token = app.getToken();
        name = et_name.getText().toString().trim();
        phone = et_phone.getText().toString().trim();
        address = et_address.getText().toString().trim();
        // The same id test as in initviews picks the request, so the mode set at startup never
        // changes.
        if (id.equals("1")) {
            postAdd();
        } else {
            getAdd();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the matching request and result code pair updates the label, using the "address"
        // extra from the returned intent.
        if (requestCode == 10003) {
            if (resultCode == 1002) {
                tv_address.setText(data.getStringExtra("address"));
            }
        }
    }
}
