/*
 * Lets the user write one message and send it as a greeting or a reminder to a group of members
 * whose ids arrive in the launching Intent. onCreate wires the views, then the listeners, and then
 * initDatas reads the extras, which set the request type and the title. A tap on the send control
 * builds the query parameters from that stored state plus the login phone and token held by
 * cApplication. sendMessage then issues a GET whose callback either closes the screen on success
 * or toasts the server's error.
 */
package com.norvania.yanruyubiz.activity.Boss;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送祝福/提醒
 */
public class MemberSendWishActivity extends BaseActivity {
    private EditText et_detail;
    private TextView tv_num;
    private TextView tv_send;
    HttpUtils http = new HttpUtils();
    /**
     * ids is forwarded untouched as the "ids" query parameter; these fields stay "" until
     * initDatas overwrites them, and a missing extra makes them null.
     */
    private String ids = "";
    private String type = "";
    private String num = "";
    /**
     * sentype is the message kind sent to the server: "2" for a greeting, "3" for a reminder; any
     * other type extra leaves it "" and the title text unchanged.
     */
    private String sentype = "";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sendwish);
        initView();
        initEvents();
        initDatas();
    }
    private void initView(){
        ImageView img_back = (ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back);
        img_back.setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
        findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.home_title));
        tv_num = (TextView) findViewById(R.id.tv_num);
        et_detail = (EditText) findViewById(R.id.et_detail);
        tv_send = (TextView) findViewById(R.id.tv_send);
    }
    @Override
    protected void initEvents() {
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(listener);
        tv_send.setOnClickListener(listener);
    }

    @Override
    protected void initDatas() {
        Bundle bundle = new Bundle();
        bundle =getIntent().getExtras();
        if (bundle != null){
            ids = bundle.getString("ids");
            type = bundle.getString("type");
            num = bundle.getString("num");
            // The count label is filled only for a non-empty num, for example "5" shows "5位会员".
            if (!"".equals(num) && num != null){
                tv_num.setText(num+"位会员");
            }
            if ("zhufu".equals(type)){
                sentype = "2";
                ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("发送祝福");
            }
            else if ("tixing".equals(type)){
                sentype = "3";
                ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("发送提醒");
            }
            ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        }
    }
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_back:
                    finish();
                    break;
                case R.id.tv_send:
                    String content = et_detail.getText().toString();
                    if ("".equals(content) || content == null){
                        // Blank input stops here without any request and puts the cursor back in
                        // the edit box.
                        showShortToast("请输入内容");
                        et_detail.requestFocus();
                        return;
                    }
                    RequestParams params = new RequestParams();
                    params.addQueryStringParameter("type",sentype);
                    params.addQueryStringParameter("ids",ids);
                    // The typed text travels under the key "secEmail".
                    params.addQueryStringParameter("secEmail",content);
                    // Identity is read from cApplication at tap time, so the current login phone
                    // and token go with each message.
                    params.addQueryStringParameter("userNo",cApplication.getloginPhone());
                    params.addQueryStringParameter("token",cApplication.getToken());
                    sendMessage(params);
                    break;
            }
        }
    };
    public void sendMessage(RequestParams params){
        http.send(HttpRequest.HttpMethod.GET, "http://www.api.example:8999/web/user/zhufu.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String result = responseInfo.result;
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    // Only code "200" counts as success; the success toast is shown before
                    // finish() closes the screen.
                    if ("200".equals(code)) {
                        jsonObject.getString("data");
                        showShortToast("发送成功！");
                        finish();
                    }
                    else{
                        // On any other code, data must itself be a JSON object text carrying an
                        // "error" string, which is toasted; if it is not, the JSONException below
                        // shows the parse message instead.
                        String data = jsonObject.getString("data");
                        JSONObject json1 = new JSONObject(data);
                        String error = json1.getString("error");
                        showShortToast(error);
                    }

                } catch (JSONException e) {
                    showShortToast(e.getMessage());
                }
            }
            @Override
            public void onFailure(HttpException e, String s) {
                // A null exception falls back to the message string xUtils passes alongside it.
                if (e != null) {
                    showShortToast(e.getMessage());
                } else {
                    showShortToast(s);
                }
            }
        });
    }
}
