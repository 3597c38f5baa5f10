/*
 * Shows a screen for changing an account's phone number and password, then reports the saved phone
 * back to the screen that opened it. onCreate binds the views, wires the back and confirm clicks,
 * then reads the name, phone, BId and type extras to set the title and prefill the phone field.
 * The confirm click checks the phone and both passwords in a fixed order and stops at the first
 * failure with a toast, moving focus to the failing field. When every check passes it builds a
 * parameter set that ChangeInfo POSTs. A "200" reply finishes with result code 10 and the server's
 * phone; the back button finishes with result code 0.
 */
package com.norvania.yanruyubiz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.util.RegularExpression;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountChangeActivity extends BaseActivity {


    private EditText edtNewpass;
    private EditText edtAffirmpass;
    /**
     * Set to false on every confirm click just before it is read, so the phone pattern check below
     * runs whenever the phone field is non-empty.
     */
    private boolean phoneflag = false;
    /**
     * True when either password field is empty, which selects the combined "enter both passwords"
     * message instead of the per-field ones.
     */
    private boolean pwdflag = false;
    private Button btnAffirm;
    private String account;
    private EditText edtAccount;
    /**
     * Taken from the BId extra and sent unchanged as the id parameter; null if the extra is
     * absent.
     */
    private String bId;
    /**
     * Taken from the type extra and sent unchanged as the type parameter.
     */
    private String type;
    private String name;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_accountchange);
        // Order matters: initView assigns btnAffirm and edtAccount, which initEvents and initDatas
        // dereference, so swapping these calls would throw a NullPointerException.
        initView();
        initEvents();
        initDatas();
    }
    private LinearLayout llAccount;
    private void initView() {
        // The title bar is an included layout, so its back icon, title and back area are looked up
        // inside icd_title rather than on the whole window.
        ImageView imgBack = (ImageView) findViewById(R.id.icd_title)
                .findViewById(R.id.img_back);
        imgBack.setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title))
                .setTextColor(getResources().getColor(R.color.white));



        findViewById(R.id.icd_title).setBackgroundColor(
                getResources().getColor(R.color.home_title));
        edtAccount = (EditText)findViewById(R.id.edt_account);
        llAccount = (LinearLayout) findViewById(R.id.ll_account);
        edtNewpass = (EditText)findViewById(R.id.edt_newpass);
        edtAffirmpass = (EditText)findViewById(R.id.edt_affirmpass);
        btnAffirm = (Button) findViewById(R.id.btn_affirm);
    }

    @Override
    protected void initEvents() {

        findViewById(R.id.icd_title).findViewById(R.id.ll_back)
                .setOnClickListener(listener);
        btnAffirm.setOnClickListener(listener);
    }

    @Override
    protected void initDatas() {
        Intent intent = new Intent();
        // The intent created on the line above is replaced at once by the one that started the
        // activity.
        intent = getIntent();
        if (intent != null) {
            name = intent.getStringExtra("name");
            account = intent.getStringExtra("phone");
            bId = intent.getStringExtra("BId");
            type = intent.getStringExtra("type");
        }
        // Uses the name extra as the title when present; otherwise a fixed default title is shown.
        if(!TextUtils.isEmpty(name)){
            ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title))
                    .setText(name);
        }else{
            ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title))
                    .setText("账户修改");
        }
        // Prefills the phone field only when the phone extra is non-empty, so an empty extra
        // leaves any layout hint visible.
        if(!TextUtils.isEmpty(account)){
            edtAccount.setText(account);
        }

    }


    /**
     * One listener serves both the confirm button and the back area, told apart by view id.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String newpd = "";
            String renewpd = "";
            String phone = "";
            switch (v.getId()) {
                case R.id.btn_affirm:
                    newpd = edtNewpass.getText().toString();
                    renewpd = edtAffirmpass.getText().toString();
                    phone = edtAccount.getText().toString();
                    // An empty phone is rejected before any password check, so that message always
                    // wins when several fields are wrong.
                    if(TextUtils.isEmpty(phone)){
                        showShortToast("请您的输入正确的手机号,且长度不能大于11位");
                        edtAccount.requestFocus();
                        break;
                    }
                    phoneflag = false;
                    pwdflag = TextUtils.isEmpty(newpd) || TextUtils.isEmpty(renewpd) ? true : false;
                    if (pwdflag) {
                        showShortToast("请您的输入新密码和确定密码,且长度在4-16位");
                        edtNewpass.requestFocus();
                        break;
                    }else {
                        // Lengths 4 to 16 inclusive pass: "abc" (3) is rejected, while a
                        // 16-character password is accepted.
                        if(TextUtils.isEmpty(newpd)||newpd.length()<4||newpd.length()>16){
                            showShortToast("请您的输入新密码,且长度在4-16位");
                            edtNewpass.requestFocus();
                            break;
                        }else if(TextUtils.isEmpty(renewpd)||renewpd.length()<4||renewpd.length()>16){
                            showShortToast("请您的输入确认密码,且长度在4-16位");
                            edtAffirmpass.requestFocus();
                            break;
                        }else if(!newpd.equals(renewpd)){
                            showShortToast("新密码与确认密码不同,且长度在4-16位");
                            edtNewpass.requestFocus();
                            break;
                        }else{
                            if(!phoneflag&&!TextUtils.isEmpty(phone)){
                                // The phone is known to be non-empty at this point, so the only
                                // remaining test is the RegularExpression.checkPhoneNumber
                                // pattern.
                                if (!RegularExpression.checkPhoneNumber(phone)) {
                                    showShortToast("请您的输入正确的手机号,且长度不能大于11位");
                                    edtAccount.requestFocus();
                                    break;
                                }
                            }
                            // Every value, the new password included, is sent as a query-string
                            // parameter on the POST.
                            RequestParams params = new RequestParams();
                            params.addQueryStringParameter("id", bId);
                            params.addQueryStringParameter("token", cApplication.getToken());
                            params.addQueryStringParameter("password", newpd + "");
                            params.addQueryStringParameter("phone", phone + "");
                            params.addQueryStringParameter("type", type);
                            ChangeInfo(params);
                        }
                    }
                    break;

                case R.id.ll_back:
                    // Result code 0 marks a cancel; the success path uses 10, so the caller can
                    // tell the two apart.
                    setResult(0);
                    finish();
                    break;
                default:
                    break;

            }

        }

    };

    /**
     * 账户修改接口
     * @param params
     */
    public void ChangeInfo(RequestParams params){
        // Sends the change request and finishes the activity only on a "200" code; every other
        // outcome stays on the screen with a toast.
        http.send(HttpRequest.HttpMethod.POST, "http://www.service-host.example:8999/web/user/phoneUpdate.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String result = responseInfo.result;
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    // The code is compared as a string, and data is itself parsed as a nested JSON
                    // object to read the saved phone.
                    if("200".equals(code)){
                        String data = jsonObject.getString("data");
                        String phone= new JSONObject(data).getString("phone");
                        showShortToast("账户修改成功");
                        Intent intent1= new Intent();
                        intent1.putExtra("phone",phone+"");
                        // Returns the phone echoed by the server rather than the typed one, so the
                        // caller shows what was actually stored.
                        setResult(10,intent1);
                        finish();
                    }else{
                        String data = jsonObject.getString("data");
                        // On a non-200 code the message shown comes from the error field inside
                        // data.
                        String eroe = new JSONObject(data).getString("error");
                        showShortToast(eroe);
                    }
                } catch (JSONException e) {
                    showShortToast(e.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Falls back to the plain message string when no exception object is supplied.
                if(e!=null){
                    showShortToast(e.getMessage());
                }else{
                    showShortToast(s);
                }

            }
        });
    }



}
