/*
 * Sends a typed message to a group of staff whose ids arrive in the launching intent. initDatas
 * stores the intent's ids, count and kind, then turns the kind into the screen title and the
 * request's type value. The send button bundles those values with the typed text and the logged-in
 * user's phone and token into one GET request. A reply with code 200 closes the screen; any other
 * code shows the server's error text.
 */
package com.norvania.yanruyubiz.activity.StoreManager;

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

public class SendWishActivity extends BaseActivity {
    HttpUtils http = new HttpUtils();
    private TextView tv_num, tv_send;
    private EditText et_detail;
    /**
     * These start empty so they have a value before initDatas runs; with no extras bundle, the
     * request carries empty strings.
     */
    private String ids = "", type = "", num = "", sentype = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sendwish);
        initView();
        initEvents();
        // initDatas must come after initView because it writes to tv_num and to the title view.
        initDatas();
    }

    private void initView() {
        ((ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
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

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_back:
                    finish();
                    break;
                case R.id.tv_send:
                    String content = et_detail.getText().toString();
                    // An empty field sends nothing; it shows a prompt toast and puts focus back on
                    // the editor.
                    if (!"".equals(content) && content != null) {
                        RequestParams params = new RequestParams();
                        params.addQueryStringParameter("type", sentype);
                        params.addQueryStringParameter("ids", ids);
                        // The typed message travels in the secEmail parameter, next to the
                        // caller's phone and token from cApplication.
                        params.addQueryStringParameter("secEmail", content);
                        params.addQueryStringParameter("userNo", cApplication.getloginPhone());
                        params.addQueryStringParameter("token", cApplication.getToken());
                        sendMessage(params);
                    } else {
                        showShortToast("请输入内容");
                        et_detail.requestFocus();
                    }
                    break;


            }
        }
    };

    @Override
    protected void initDatas() {
        Bundle bundle = new Bundle();
        bundle = getIntent().getExtras();
        if (bundle != null) {
            ids = bundle.getString("ids");
            type = bundle.getString("type");
            num = bundle.getString("num");
            // The count label is set only for a non-empty num; for example, num "3" shows 3
            // followed by the staff suffix.
            if (!"".equals(num) && num != null)
                tv_num.setText(num + "位员工");
            // Kind "zhufu" maps to request type "5" and "tixing" to "4", each with its own title;
            // any other kind leaves sentype empty and the layout's default title.
            if ("zhufu".equals(type)) {
                sentype = "5";
                ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("发送祝福");
            } else if ("tixing".equals(type)) {
                sentype = "4";
                ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("发送提醒");
            }
        }
    }

    public void sendMessage(RequestParams params) {
        http.send(HttpRequest.HttpMethod.GET, "http://www.shop.example:8999/web/user/zhufu.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String s = responseInfo.result;
                    JSONObject resultObject = new JSONObject(s);
                    String code = resultObject.getString("code");
                    // Only code "200" counts as success, which shows a toast and finishes the
                    // activity.
                    if ("200".equals(code)) {
                        resultObject.getString("data");
                        showShortToast("发送成功！");
                        finish();
                    } else {
                        // On other codes, data holds JSON text whose error field is shown; a reply
                        // that lacks that shape throws JSONException, and its message is shown
                        // instead.
                        JSONObject failObject = new JSONObject(resultObject.getString("data"));
                        String error = failObject.getString("error");
                        showShortToast(error);
                    }
                } catch (JSONException e) {
                    showShortToast(e.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // The exception may be null, in which case the plain message string s is shown.
                if (e == null)
                    showShortToast(s);
                else
                    showShortToast(e.getMessage());
            }
        });
    }
}
