/*
 * Lets a user create a new delivery address or edit an existing one, then saves it to the server.
 * onCreate reads the launch extras; the "id" extra picks add mode ("1") or edit mode, and edit
 * mode pre-fills the form and resolves the stored area ids into display text through popW. The
 * area picker writes the chosen ids into sid, city and qid and sets type to "1". Save checks the
 * form, copies the trimmed inputs into fields, and calls postAdd or getAdd. On a "200" code either
 * request broadcasts "refresh_address" and closes the screen.
 */
package com.norvania.yanruyubiz.activity.Boss.purchase;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.dialog.purchase.AddressDialog;
import com.norvania.yanruyubiz.util.InputMethodUtil;
import com.norvania.yanruyubiz.util.RegularExpression;
import com.norvania.yanruyubiz.view.EmptyLayout;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the form state in plain fields that the picker callback writes and the two request methods
 * read, so the save path depends on what the picker has already set.
 */
public class NewAddressActivity extends BaseActivity {
    /**
     * Must be bound to this activity through getInstance before initviews, because edit mode calls
     * setId and reads areaText on it.
     */
    SelectAreaWheelPopW popW = new SelectAreaWheelPopW();
    HttpUtils http = new HttpUtils();
    CApplication app;
    /**
     * name, phone and address start as the launch extras and are overwritten from the inputs in
     * sendRequest; city is set only by the picker callback.
     */
    String name, phone, address, city, id;
    String token;
    private EditText et_address;
    private EditText et_name;
    private EditText et_phone;
    private TextView tv_address;
    private LinearLayout ll_address;
    String type = "0";//是否已选择地址 0未选，1已选
    String sid, qid, iid;//sid：省、市、区编号
    AddressDialog addressDialog;
    private EmptyLayout lay_empty;
    String selectedAreaText;//弹窗里默认看到的地址

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addaddress);
        setContentView(R.layout.activity_addaddress);
        // Runs before initviews so popW is ready when edit mode resolves the stored area ids.
        popW.getInstance(NewAddressActivity.this);
        app = (CApplication) getApplication();
        // initviews must bind ll_address before initEvents attaches the click listener to it.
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
        //获取修改地址数据
        Intent intent = getIntent();
        // An "id" of "1" selects add mode; any other value is sent to the server as the id of the
        // address being edited.
        id = intent.getStringExtra("id");
        name = intent.getStringExtra("name");
        phone = intent.getStringExtra("phone");
        sid = intent.getStringExtra("sheng");
        address = intent.getStringExtra("dizhi");
        iid = intent.getStringExtra("iid");
        findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.home_title));
        if (id.equals("1")) {
            ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("新建地址");
            ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
            ((ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
            ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_right_title)).setText("保存");
            ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_right_title)).setTextColor(getResources().getColor(R.color.white));
        } else {
            // sid arrives as area ids joined by "##". The -1 limit keeps trailing empty parts, so
            // "11##1101##" splits into three parts with an empty last one and fails the check
            // below. A null sid becomes "", which splits into one part.
            String[] areaIds = (sid == null ? "" : sid).split("##", -1);
            // Rejects fewer than three parts, or any of the first three that is empty or the
            // literal text "null". For example "11##1101" has only two parts, so the area label is
            // left blank.
            if (areaIds.length < 3 || areaIds[0] == null || "null".equals(areaIds[0]) || areaIds[0].length() <= 0 || areaIds[1] == null || "null".equals(areaIds[1]) || areaIds[1].length() <= 0 || areaIds[2] == null || "null".equals(areaIds[2]) || areaIds[2].length() <= 0) {
                selectedAreaText = "";
            } else {
                popW.setId(areaIds[0], areaIds[1], areaIds[2]);
                // selectedAreaText stays null if popW produced no text for these ids.
                if (popW.areaText != null) {
                    selectedAreaText = popW.areaText;
                }
            }
            ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("修改地址");
            ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
            ((ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
            ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_right_title)).setText("保存");
            ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_right_title)).setTextColor(getResources().getColor(R.color.white));
            tv_address.setText(selectedAreaText);
            et_address.setText(address);
            et_name.setText(name);
            et_phone.setText(phone);
        }

        // The loading layout is hidden until a save request shows it.
        lay_empty = (EmptyLayout) findViewById(R.id.lay_empty);
        lay_empty.setVisibility(View.GONE);
    }

    @Override
    protected void initEvents() {

        // The title bar's back area and its right-hand "save" text share one listener with the
        // area row.
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(onClickListener);
        findViewById(R.id.icd_title).findViewById(R.id.txt_right_title).setOnClickListener(onClickListener);
        ll_address.setOnClickListener(onClickListener);

    }

    @Override
    protected void initDatas() {


    }

    /**
     * Sends a new address as query parameters. sid, city and qid here are the values the picker
     * callback wrote.
     */
    public void postAdd() {//添加地址
        // Shows the loading layout in state 2 for the length of the request; both callbacks set it
        // back to GONE.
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
        // A cache expiry of zero stops xUtils from returning a cached response for this request.
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.POST, "http://www.shop.example:8999/web/user/insAddress.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> stringResponseInfo) {
                try {
                    String s = stringResponseInfo.result;
                    JSONObject object = new JSONObject(s);
                    String code = object.getString("code");
                    // Only the string "200" counts as success: it shows a toast, tells listeners
                    // to reload the address list, and closes the screen.
                    if ("200".equals(code)) {
                        showShortToast("添加成功");
                        sendBroadcast(new Intent("refresh_address"));
                        finish();
                    } else {
                        // On any other code the "data" string is parsed again as JSON and its
                        // "error" text is shown. If either field is missing, the JSONException
                        // handler below shows the parser message instead.
                        String data = object.getString("data");
                        JSONObject object1 = new JSONObject(data);
                        String d = object1.getString("error");
                        showShortToast(d);
                    }
                    lay_empty.setVisibility(View.GONE);
                } catch (JSONException e) {
                    showShortToast(e.getMessage());
                }
                lay_empty.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // xUtils may give a null exception, so the response text is shown in that case.
                if (e != null) {
                    showShortToast(e.getMessage());
                } else {
                    showShortToast(s);
                }
                lay_empty.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Updates the address with the given id. Its area ids come either from the launch extra or
     * from the picker, depending on type.
     */
    public void getAdd() {//修改地址
        lay_empty.setErrorType(2);
        // The same null-safe split as in initviews. With a null sid the result is [""], so an
        // empty provinceId is sent.
        String[] idd = (sid == null ? "" : sid).split("##", -1);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", app.getToken());
        params.addQueryStringParameter("type", "1");
        params.addQueryStringParameter("id", id);
        params.addQueryStringParameter("name", name);
        params.addQueryStringParameter("phone", phone);
        // type is still "0" when the picker was never confirmed, so the ids come from the original
        // "##" string. The length checks send "" for a missing city or zone part instead of
        // throwing.
        if (type.equals("0")) {
            params.addQueryStringParameter("provinceId", idd[0]);
            params.addQueryStringParameter("cityId", idd.length > 1 ? idd[1] : "");
            params.addQueryStringParameter("zoneId", idd.length > 2 ? idd[2] : "");
        } else {
            params.addQueryStringParameter("provinceId", sid);
            params.addQueryStringParameter("cityId", city);
            params.addQueryStringParameter("zoneId", qid);
        }
        params.addQueryStringParameter("address", address);
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.GET, "http://www.shop.example:8999/web/user/add_address.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> stringResponseInfo) {
                try {
                    String s = stringResponseInfo.result;
                    JSONObject object = new JSONObject(s);
                    String code = object.getString("code");
                    if ("200".equals(code)) {
                        showShortToast("修改成功");
                        sendBroadcast(new Intent("refresh_address"));
                        finish();
                    } else {
                        String data = object.getString("data");
                        JSONObject object1 = new JSONObject(data);
                        String d = object1.getString("error");
                        showShortToast(d);
                    }
                    lay_empty.setVisibility(View.GONE);
                } catch (JSONException e) {
                    showShortToast(e.getMessage());
                }
                lay_empty.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (e != null) {
                    showShortToast(e.getMessage());
                } else {
                    showShortToast(s);
                }
                lay_empty.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Handles back, area selection and save, matching on the clicked view's id.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_back:
                    InputMethodUtil.hideInput(NewAddressActivity.this);
                    finish();
                    break;
                case R.id.ll_address://选择地址
                    // Hides the keyboard before the picker opens, but only when some view has
                    // focus, since a window token is needed.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    popW.showPopw(v, new SelectAreaWheelPopWOnClick() {

                        @Override
                        public void sureOnClick(int provinceId, int cityId, int regionId, String provinceName, String cityName, String regionName) {
                            // Confirming the picker marks the area as chosen and overwrites sid.
                            // From then on getAdd reads the three separate ids, and the label
                            // shows "province-city-region".
                            type = "1";
                            sid = String.valueOf(provinceId);
                            city = String.valueOf(cityId);
                            qid = String.valueOf(regionId);
                            tv_address.setText(provinceName + "-" + cityName + "-" + regionName);
                        }

                        @Override
                        public void cancleOnClick() {

                        }
                    });

                    break;
                case R.id.txt_right_title://保存
                    // Checks run in order and stop at the first failure: name, phone present,
                    // phone format, an area chosen, detail address. Each failure shows a matching
                    // toast.
                    if (et_name.getText().length() > 0) {
                        if (et_phone.getText().length() > 0) {
                            if (RegularExpression.checkPhoneNumber(et_phone.getText().toString())) {
                                // The area row counts as unset only while its text is exactly
                                // "请选择".
                                if (!tv_address.getText().toString().equals("请选择")) {
                                    if (et_address.getText().length() > 0) {
                                        sendRequest();
                                    } else {
                                        showShortToast("请输入详细地址");
                                    }
                                } else {
                                    showShortToast("请选择所在城区");
                                }
                            } else {
                                showShortToast("请输入正确的手机号码");
                            }
                        } else {
                            showShortToast("请输入手机号码");
                        }
                    } else {
                        showShortToast("请输入姓名");
                    }
                    // The keyboard is hidden after every save attempt, whether or not it passed
                    // the checks.
                    InputMethodUtil.hideInput(NewAddressActivity.this);
                    break;
            }
        }
    };

    /**
     * Takes the trimmed inputs into the fields that the request methods send, then picks a request
     * using the same "id" test as initviews.
     */
    private void sendRequest() {
        token = app.getToken();
        name = et_name.getText().toString().trim();
        phone = et_phone.getText().toString().trim();
        address = et_address.getText().toString().trim();

        if (id.equals("1")) {
            postAdd();
        } else {
            getAdd();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Shows the "address" extra only when both the request code and the result code match the
        // values used for the address-selection screen.
        if (requestCode == 10003) {
            if (resultCode == 1002) {
                tv_address.setText(data.getStringExtra("address"));//地址选择返回
            }
        }

    }
}
