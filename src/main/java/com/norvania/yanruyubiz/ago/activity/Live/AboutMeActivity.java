/*
 * Lets the user edit one profile text field and save it to the server. The "type" extra picks the
 * field: "1" for the signature, "2" for the nickname. onCreate runs initEvents, which reads the
 * type and sets up the title bar and input hint, then initDatas, which wires the back and save
 * rows to one shared listener. Saving sends the text with the token and user role from
 * cApplication. On a "200" code the text goes back to the caller in the "etcode" extra, with a
 * result code that depends on type.
 */
package com.norvania.yanruyubiz.ago.activity.Live;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.utils.ToastUtils;
import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.util.InputMethodUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutMeActivity extends BaseActivity {

    private View icdTitle;
    private EditText et_aboutme;
    String etcode;
    /**
     * Set from the intent in initEvents before anything else runs, and every branch compares it to
     * "1" or "2". Any other value leaves the title, the hint and the request field unset.
     */
    String type;
    /**
     * Returned after a successful signature save (type "1"), while RESULT_CODE1 (102) marks a
     * nickname save (type "2"), so the caller can tell the two apart.
     */
    final int RESULT_CODE = 101;
    final int RESULT_CODE1 = 102;
    /**
     * One client per activity, reused for every save tap.
     */
    HttpUtils utils = new HttpUtils();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zb_aboutme);
        // initEvents must run first: it finds icdTitle, which initDatas needs to attach the click
        // listener.
        initEvents();
        initDatas();
    }

    protected void initEvents() {

        type = getIntent().getStringExtra("type");
        icdTitle = findViewById(R.id.icd_title);
        if(type.equals("1")){
            ((TextView) icdTitle.findViewById(R.id.txt_title)).setText("关于我");
        }else if(type.equals("2")){
            ((TextView) icdTitle.findViewById(R.id.txt_title)).setText("昵称");
        }
        ((TextView) icdTitle.findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        icdTitle.setBackgroundColor(getResources().getColor(R.color.boss_title));
        ((ImageView)icdTitle.findViewById(R.id.img_back)).setImageResource(R.mipmap.img_back_arrows);
        ((TextView) icdTitle.findViewById(R.id.txt_right_title)).setText("保存");
        ((TextView) icdTitle.findViewById(R.id.txt_right_title)).setTextColor(getResources().getColor(R.color.white));
        et_aboutme = (EditText) findViewById(R.id.et_aboutme);
        if(type.equals("1")){
            et_aboutme.setHint("请输入个性签名");
        }else if(type.equals("2")){
            et_aboutme.setHint("请输入昵称");
        }
        etcode = et_aboutme.getText().toString();

    }

    protected void initDatas() {
        icdTitle.findViewById(R.id.ll_back).setOnClickListener(listener);
        icdTitle.findViewById(R.id.ll_right).setOnClickListener(listener);

    }

    /**
     * Shared by the back and save rows; both hide the soft keyboard first so it does not stay up
     * after finishing or while the request runs.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.ll_back:
                    InputMethodUtil.hideInput(AboutMeActivity.this);
                    finish();
                    break;
                case R.id.ll_right:
                    InputMethodUtil.hideInput(AboutMeActivity.this);
                    // Saving does not close the screen here; finish happens only in the success
                    // callback.
                    sendRequset();
                    break;

            }
        }
    };

    private void sendRequset() {

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", cApplication.getToken());
        params.addQueryStringParameter("userType", cApplication.getUserRole());
        // Only one field is sent, named by type: signature for "1", nickName for "2".
        if(type.equals("1")){
            params.addQueryStringParameter("signature", et_aboutme.getText().toString());
        }else if(type.equals("2")){
            params.addQueryStringParameter("nickName", et_aboutme.getText().toString());
        }
        // Expiry 0 keeps the library's HTTP cache from answering a repeated save without reaching
        // the server.
        utils.configCurrentHttpCacheExpiry(0);
        utils.send(HttpRequest.HttpMethod.POST, "http://api.example:8999/web/upUserliveCheck.do?", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                String s = responseInfo.result;
                try {
                    JSONObject obj = new JSONObject(s);
                    String code = obj.getString("code");
                    // Any other code leaves the screen open with no message; only a transport
                    // failure shows a toast.
                    if ("200".equals(code)) {
                        Intent intent = new Intent();
                        // Reads the field again, so the caller gets exactly the text that was
                        // sent.
                        intent.putExtra("etcode",et_aboutme.getText().toString());
                        if(type.equals("1")){
                            setResult(RESULT_CODE, intent);
                        }else if(type.equals("2")){
                            setResult(RESULT_CODE1, intent);
                        }
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.showShortToast("网络异常");
            }
        });

    }

}
