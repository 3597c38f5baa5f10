/*
 * Collects a new store member's phone, password, optional name, sex and birthday, checks the
 * required fields and posts them to the add-user endpoint with the session token. Sex is chosen in
 * a SexDialog whose sure callback writes back into txtSex, and the birthday in a
 * DateWheelViewDialog that writes into txtBirthday. The submit handler then reads those text views
 * back. The activity finishes with result 10 when the server answers code 200 and with 0 on back,
 * so the caller can tell the two apart.
 */
package com.norvania.yanruyubiz.activity.StoreManager;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.dialog.SexDialog;
import com.norvania.yanruyubiz.util.InputMethodUtil;
import com.norvania.yanruyubiz.util.RegularExpression;
import com.norvania.yanruyubiz.util.TimeUtil;
import com.norvania.yanruyubiz.view.DateWheelViewDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONObject;

public class AddMemberActivity extends BaseActivity {
    private EditText edtPhone;
    private EditText edtPwd;
    private EditText edtName;
    private TextView txtSex;
    private ImageView imgSex;
    private LinearLayout llSex;
    private TextView txtBirthday;
    private LinearLayout llBirthday;
    private ImageView iv_title;
    /**
     * Kept in a field because sexClick, which runs later, must close the same dialog that the
     * ll_sex click opened.
     */
    SexDialog sexDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_add_member);
        initView();
        initEvents();
        initDatas();
    }

    private void initView() {
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("添加会员");
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_right_title)).setTextColor(getResources().getColor(R.color.white));
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_right_title)).setText("完成");
        findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.home_title));
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        ((ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
        edtPhone=(EditText)findViewById(R.id.edt_phone);
        edtPwd=(EditText)findViewById(R.id.edt_pwd);
        edtName=(EditText)findViewById(R.id.edt_name);
        txtSex=(TextView)findViewById(R.id.txt_sex);
        imgSex=(ImageView)findViewById(R.id.img_sex);
        llSex=(LinearLayout) findViewById(R.id.ll_sex);
        txtBirthday=(TextView)findViewById(R.id.txt_birthday);
        llBirthday=(LinearLayout)findViewById(R.id.ll_birthday);
    }
    @Override
    protected void initEvents() {
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(listener);
        findViewById(R.id.icd_title).findViewById(R.id.ll_right).setOnClickListener(listener);
        llBirthday.setOnClickListener(listener);
        llSex.setOnClickListener(listener);
    }

    /**
     * Nothing is loaded in advance; the form starts empty.
     */
    @Override
    protected void initDatas() {

    }
    /**
     * Sends the params built by the submit click. On code 200 it sets result 10 and closes; on any
     * other answer it toasts the server's error text and leaves the form open for correction.
     */
    public void AddMember(RequestParams params){
        // Expiry 0 keeps a repeated submission from being answered from the response cache.
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.POST, "http://www.service.example:8999/web/user/add_user_store.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                String s=responseInfo.result;
                try {
                    JSONObject object=new JSONObject(s);
                    if(object.getString("code").equals("200")){
                        AddMemberActivity.this.setResult(10);
                        finish();
                    }else{
                        // On a non-200 code, "data" is read as a JSON string holding an "error"
                        // member; if any of these lookups fail, the catch below toasts the parser
                        // message instead.
                        String data=object.getString("data");
                        JSONObject object1=new JSONObject(data);
                        String d=object1.getString("error");
                        Toast.makeText(getApplicationContext(), d, Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                // The failure text supplied by the HTTP library is shown as is.
                Toast.makeText(getApplicationContext(), s, Toast.LENGTH_SHORT).show();
            }
        });

    }
    //监听
    View.OnClickListener listener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.ll_back:
                    // Result 0 tells the caller that no member was added.
                    AddMemberActivity.this.setResult(0);
                    finish();
                    break;
                case R.id.ll_sex:
                    InputMethodUtil.hideInput(AddMemberActivity.this);
                    // The current label is handed to the dialog so it can start from the existing
                    // choice.
                    String txtsex=txtSex.getText().toString();
                    sexDialog=new SexDialog(AddMemberActivity.this,txtsex);
                    sexDialog.showDialog();
                    // The listener is attached after the dialog is shown; sexClick later closes it
                    // through the sexDialog field.
                    sexDialog.setClick(sexClick);

                    break;
                case R.id.ll_right:
                    InputMethodUtil.hideInput(AddMemberActivity.this);
                    RequestParams params=new RequestParams();
                    String phone=edtPhone.getText().toString();
                    String pwd=edtPwd.getText().toString();
                    String name=edtName.getText().toString();
                    String sex=txtSex.getText().toString();
                    String birthday=txtBirthday.getText().toString();
                    int s;

                    // Checks run in order: phone present, phone matching
                    // RegularExpression.checklogin with at most 11 characters, then password
                    // present. The first failure toasts, focuses its field and returns without
                    // sending anything.
                    if(TextUtils.isEmpty(phone)){
                        showShortToast("请输入会员手机号");
                        edtPhone.requestFocus();
                        return;
                    }
                    // The length limit is checked separately, so a 12-character input is rejected
                    // even when the pattern accepts it.
                    if (!RegularExpression.checklogin(phone) || phone.length()> 11){
                        showShortToast("您的输入包含特殊符号，请输入中文，英文和数字,且长度不能大于11位");
                        edtPhone.requestFocus();
                        return;
                    }

                    if(TextUtils.isEmpty(pwd)){
                        showShortToast("请输入会员密码");
                        edtPwd.requestFocus();
                        return;
                    }

                    // The name is optional: a blank name falls back to the phone number.
                    if(TextUtils.isEmpty(name)){
                        name=phone;
                    }
                    // Only "女" maps to 0 and "男" to 1; any other label text sends no sex parameter
                    // at all.
                    if("女".equals(sex)){
                        s=0;
                        params.addQueryStringParameter("sex", ""+s);
                    }else if("男".equals(sex)){
                        s=1;
                        params.addQueryStringParameter("sex", ""+s);
                    }
                    // The date text shown by the date dialog is converted with TimeUtil.dataOne
                    // before sending; an empty birthday is simply omitted.
                    if(!TextUtils.isEmpty(birthday)){
                        params.addQueryStringParameter("birthday", TimeUtil.dataOne(birthday));
                    }
                    params.addQueryStringParameter("token", cApplication.getToken());
                    params.addQueryStringParameter("name", name);
                    params.addQueryStringParameter("phone", phone);
                    params.addQueryStringParameter("password", pwd);
                    AddMember(params);
                    break;
                case R.id.ll_birthday:
                    InputMethodUtil.hideInput(AddMemberActivity.this);
                    // The chosen date is only written into txtBirthday here; it is sent when the
                    // user submits.
                    DateWheelViewDialog endDateChooseDialog = new DateWheelViewDialog(AddMemberActivity.this, new DateWheelViewDialog.DateChooseInterface() {

                        @Override
                        public void getDateTime(String time) {
                            txtBirthday.setText(time);
                        }
                    });
                    endDateChooseDialog.showDateChooseDialog();

                    break;

            }
        }
    };
    /**
     * Shows the picked sex in txtSex, where the submit handler reads it, and then closes the
     * dialog opened by the ll_sex click.
     */
    SexDialog.Click sexClick=new SexDialog.Click() {
        @Override
        public void sure(String sex) {
            txtSex.setText(sex);
            sexDialog.closeDialog();
        }
    };


}
