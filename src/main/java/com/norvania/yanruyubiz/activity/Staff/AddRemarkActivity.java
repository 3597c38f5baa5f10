/*
 * Lets the user view and replace the service remark kept on the server for one user, named by the
 * "uid" extra of the starting intent. initDatas loads the current remark with getSelect and puts
 * it into et_detail. Tapping img_submit sends the edited text with getSubmit and closes the screen
 * once the server answers with code 200. Both requests send the token from CApplication and uid as
 * userId. Both show server errors from data.error as toasts.
 */
package com.norvania.yanruyubiz.activity.Staff;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.entiy.Staff.RemarkEnty;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.util.SystemTool;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONObject;

public class AddRemarkActivity extends BaseActivity {
    private ImageView img_submit;
    private EditText et_detail;
    HttpUtils httpUtils = new HttpUtils();
    String uid;
    CApplication app;

    @Override
    public void onCreate(Bundle savedIntanceState) {
        super.onCreate(savedIntanceState);
        setContentView(R.layout.activity_addremark);
        app = (CApplication) getApplication();
        initView();
        initEvents();
        initDatas();
    }

    private void initView() {
        Intent intent = new Intent();
        // uid is read once here and used by both requests; if the extra is missing it stays null.
        uid = getIntent().getStringExtra("uid");
        ((ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("添加服务备注");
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

    @Override
    protected void initDatas() {
        // With no network no load is tried and et_detail stays empty, so a submit would send an
        // empty remark.
        if (SystemTool.checkNet(this)) {
            getSelect();
        } else {
            showShortToast("请检查网络");
        }

    }

    //服务备注查
    public void getSelect() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", app.getToken());
        params.addQueryStringParameter("userId", uid);
        // A zero cache expiry means reopening the screen after a submit fetches the remark again
        // instead of reusing a cached reply.
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.shop.example:8999/web/selectUserRemark.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String s = responseInfo.result;
                try {
                    JSONObject object = new JSONObject(s);
                    // The code is checked on a plain JSONObject first, and only a 200 body is
                    // mapped into RemarkEnty.
                    if (object.getString("code").equals("200")) {
                        RemarkEnty enty = JsonUtil.fromJson(s, RemarkEnty.class);
                        // Each level is checked for null or emptiness before use. Only the first
                        // entry of the remark list is shown, and with no remark the field keeps
                        // its current text.
                        if (enty.getData() != null && enty.getData().getRemark() != null && enty.getData().getRemark().size() > 0
                                && enty.getData().getRemark().get(0).getRemark() != null) {
                            et_detail.setText(enty.getData().getRemark().get(0).getRemark());
                        }
                    } else {
                        // A missing data or error field throws a JSONException, which the catch
                        // below shows by its message.
                        String data = object.getString("data");
                        JSONObject jb = new JSONObject(data);
                        String d = jb.getString("error");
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

    public void getSubmit() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", app.getToken());
        params.addQueryStringParameter("userId", uid);
        // The text is sent untrimmed as a GET query parameter, so an empty field sends an empty
        // remark.
        params.addQueryStringParameter("remark", String.valueOf(et_detail.getText().toString()));
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.shop.example:8999/web/insertUserRemark.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String s = responseInfo.result;
                try {
                    JSONObject object = new JSONObject(s);
                    // On code 200 the activity finishes and then shows the toast. On any other
                    // code it stays open with the entered text, so the user can try again.
                    if (object.getString("code").equals("200")) {
                        finish();
                        showShortToast("添加成功");
                    } else {
                        String data = object.getString("data");
                        JSONObject jb = new JSONObject(data);
                        String d = jb.getString("error");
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
