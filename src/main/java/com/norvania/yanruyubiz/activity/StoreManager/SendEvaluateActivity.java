/*
 * Lets the user type a text evaluation and post it for one beautician, whose id arrives in the
 * launching intent's extras. `onCreate` builds the views, wires the back and send controls, then
 * reads the id in `initDatas`. Pressing send with non-empty text builds the request parameters and
 * hands them to `sendMessage`. `sendMessage` closes the screen only when the server confirms
 * success.
 */
package com.norvania.yanruyubiz.activity.StoreManager;

import android.content.Intent;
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

public class SendEvaluateActivity extends BaseActivity {
    private EditText et_detail;
    private TextView tv_send;
    HttpUtils http = new HttpUtils();
    /**
     * Stays "" when the intent has no extras. In that case the request is sent with an empty
     * `beauticianId`.
     */
    private String id = "";
    private TextView tv_num;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sendwish);
        initView();
        initEvents();
        initDatas();
    }

    private void initView() {

        ((ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
        findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.home_title));
        tv_num = (TextView) findViewById(R.id.tv_num);
        // The header count is fixed text and does not depend on the id received.
        tv_num.setText("1位员工");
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
        // The new `Bundle` is discarded at once. `extras` ends up as whatever the intent carries,
        // possibly null, which the following check guards.
        Bundle extras = new Bundle();
        Intent intent = getIntent();
        extras = intent.getExtras();
        if (extras != null) {
            // `getString` returns null when the extras lack an "id" key. That null then replaces
            // the "" default and is what `sendMessage` passes along.
            id = extras.getString("id");
        }
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("发送评价");
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));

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
                    // The empty-string test comes first. Text of only spaces counts as content and
                    // is sent.
                    if (!"".equals(content) && content != null) {

                        RequestParams params = new RequestParams();
                        params.addQueryStringParameter("beauticianId", id);
                        params.addQueryStringParameter("content", content);
                        params.addQueryStringParameter("token", cApplication.getToken());
                        sendMessage(params);
                    } else {
                        showShortToast("请输入内容");
                        // Focus is moved back to the input so the user can type straight away
                        // after the prompt.
                        et_detail.requestFocus();
                    }
                    break;
            }
        }
    };

    /**
     * The caller builds the parameters, including the token. No cache expiry is set here, unlike
     * the list screens.
     */
    public void sendMessage(RequestParams params) {
        http.send(HttpRequest.HttpMethod.POST, "http://www.shop.example:8999/web/insertBeauticianScore.do",
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            String result = responseInfo.result;
                            JSONObject obj = new JSONObject(result);
                            String code = obj.getString("code");
                            // A "200" code alone does not close the screen. The nested `data.a`
                            // value must also be "1".
                            if ("200".equals(code)) {
                                String data = obj.getString("data");
                                JSONObject jsonObject = new JSONObject(data);
                                String a = jsonObject.getString("a");
                                // Any other value of `a` produces no toast and leaves the screen
                                // open with the typed text kept.
                                if (a.equals("1")) {
                                    showShortToast("发送成功！");
                                    finish();
                                }
                            } else {
                                // Server-side errors come back under `data.error` and are only
                                // shown as a toast. The user can edit and press send again.
                                String data = obj.getString("data");
                                JSONObject jsonObject = new JSONObject(data);
                                String error = jsonObject.getString("error");
                                showShortToast(error);
                            }
                        } catch (JSONException e) {
                            // A response missing `code`, `data`, `a` or `error`, or one that is
                            // not JSON, ends here. The parser's message is shown as the toast.
                            showShortToast(e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // When no exception object is supplied, the failure's message string is
                        // shown instead.
                        if (e != null) {
                            showShortToast(e.getMessage());
                        } else {
                            showShortToast(s);
                        }
                    }
                });
    }
}
