/*
 * Lets the user view and save a single target number. initDatas checks the network and calls
 * getSelect, which queries the server with type "1" and keeps the parsed reply in enty. When the
 * first target entry has a targetNum, getSelect also prefills et_detail with it. The submit image
 * calls getSubmit, which sends the edited number back and adds the first target's id only if
 * getSelect stored one. Both requests read the token from CApplication and show the server's
 * data.error text as a toast, and a save answered with "200" closes the screen.
 */
package com.norvania.yanruyubiz.activity.StoreManager;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.entiy.Staff.Target1Enty;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.util.SystemTool;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONObject;

public class Target1Activity extends BaseActivity {
    private ImageView img_submit;
    private EditText et_detail;
    /**
     * One HttpUtils instance serves both requests, so the cache setting made in getSelect applies
     * to this same instance when getSubmit uses it.
     */
    HttpUtils httpUtils = new HttpUtils();
    CApplication app;
    /**
     * Filled only by a getSelect reply with code "200". It stays null if the network check failed
     * or the query errored, and getSubmit then sends no id.
     */
    Target1Enty enty;

    @Override
    public void onCreate(Bundle savedIntanceState) {
        super.onCreate(savedIntanceState);
        setContentView(R.layout.activity_target1);
        // app must be set before initDatas runs, because both requests read the token from it.
        app = (CApplication) getApplication();
        initView();
        initEvents();
        initDatas();
    }

    private void initView() {
        ((ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("目标设定");
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.home_title));
        img_submit = (ImageView) findViewById(R.id.img_submit);
        et_detail = (EditText) findViewById(R.id.et_detail);
    }

    @Override
    protected void initEvents() {
        img_submit.setOnClickListener(listener);
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(listener);
    }

    @Override
    protected void initDatas() {
        // Without a connection no query is made, so enty stays null and et_detail stays empty.
        if (SystemTool.checkNet(this)) {
            getSelect();
        } else {
            showShortToast("请检查网络");
        }
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_submit:
                    getSubmit();
                    break;
                case R.id.ll_back:
                    finish();
                    break;
            }
        }
    };


    public void getSelect() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", app.getToken());
        params.addQueryStringParameter("type", "1");
        // A cache expiry of 0 stops the GET from being answered from the HTTP cache, so a target
        // saved moments ago is read fresh.
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://shop.example:8999/web/user/chaxun.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String s = responseInfo.result;
                try {
                    JSONObject object = new JSONObject(s);
                    // Any code other than "200" is treated as an error. Its message sits in
                    // data.error, and data is itself parsed as a JSON object; a missing key throws
                    // and is shown through the catch below.
                    if (object.getString("code").equals("200")) {
                        enty = JsonUtil.fromJson(s, Target1Enty.class);
                        // Each level is checked, so an empty target list or a missing number
                        // leaves the field unchanged instead of throwing. Only the first entry is
                        // ever used.
                        if (enty.getData() != null && enty.getData().getTarget() != null && enty.getData().getTarget().size() > 0 && enty.getData().getTarget().get(0).getTargetNum() != null) {
                            et_detail.setText(enty.getData().getTarget().get(0).getTargetNum());
                        }
                    } else {
                        String data = object.getString("data");
                        String d = new JSONObject(data).getString("error");
                        showShortToast(d);
                    }
                } catch (Exception e) {
                    // Parse failures and missing keys end up here, and the exception message is
                    // shown as a toast.
                    showShortToast(e.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    public void getSubmit() {
        RequestParams params = new RequestParams();
        // The id is added only when getSelect found at least one target. Otherwise the request
        // carries only targetNum, token and type.
        if (enty != null && enty.getData() != null && enty.getData().getTarget() != null && enty.getData().getTarget().size() > 0) {
            String id = enty.getData().getTarget().get(0).getId();
            params.addQueryStringParameter("id", id);
        }
        // The text is sent exactly as typed; nothing here checks it before the request.
        params.addQueryStringParameter("targetNum", et_detail.getText().toString());
        params.addQueryStringParameter("token", app.getToken());
        params.addQueryStringParameter("type", "1");
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://shop.example:8999/web/user/baocun.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String s = responseInfo.result;
                try {
                    JSONObject object = new JSONObject(s);
                    if (object.getString("code").equals("200")) {
                       // Only a "200" reply closes the screen. Any other code keeps it open and
                       // shows the server's message.
                       finish();
                        showShortToast("添加成功");
                    } else {
                        String data = object.getString("data");
                        String d = new JSONObject(data).getString("error");
                        showShortToast(d);
                    }
                } catch (Exception e) {
                    showShortToast(e.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

}
