/*
 * Shows one beautician's profile: it reads the "BId" and "type" extras, fetches the record over
 * HTTP with those two values, and fills the header, personal rows, salary, skills list and remarks
 * list from the parsed BeautyData. Rows whose values are missing are hidden. The login phone is
 * kept in a field so the account-change screen can receive it and can later send an updated value
 * back through request code 10. The click listener either opens other screens with the id or dials
 * the stored phone.
 */
package com.norvania.yanruyubiz.activity.Boss;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.activity.AccountChangeActivity;
import com.norvania.yanruyubiz.adapter.Boss.BRemarkAdapter;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.entiy.BeautyData;
import com.norvania.yanruyubiz.entiy.BeautyDeatil;
import com.norvania.yanruyubiz.entiy.BeautyProject;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.util.TimeUtil;
import com.norvania.yanruyubiz.view.GlideCircleTransform;
import com.norvania.yanruyubiz.view.MListView;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//美容师详情
public class BeauticionDetailActivity extends BaseActivity {
    /**
     * Container rows for optional fields; setBeauticianDetails hides each one when its matching
     * value comes back empty.
     */
    private LinearLayout ll_lijia, ll_salary,ll_birthday,ll_address,ll_num;//离家时间
    private TextView tv_name;
    private TextView tv_lijia;
    private TextView txtLogin;
    /**
     * Both are copied from the launching intent in initDatas and sent as the "id" and "type" query
     * parameters; they are also forwarded to the account-change screen.
     */
    private String bId;
    private String btype;
    private TextView tv_address;//籍贯
    private ImageView img_head;
    private TextView tv_birthday;//生日
    private TextView tv_data;//入职日期
    private TextView tv_salary;//工资
    private TextView tv_num;//服务次数
    private LinearLayout ll_day,ll_phone,ll_project,ll_shanchang,ll_dianzhang,ll_benediction;
    private TextView tv_cancel,txt_day;

    private MListView ml_remark;
    BRemarkAdapter remarkAdapter;

    HttpUtils http = new HttpUtils();
    /**
     * Starts as an empty instance so the click handlers' null checks pass before any response
     * arrives. onSuccess replaces it only when the server returns code "200".
     */
    BeautyData beautyData = new BeautyData();
    /**
     * Login phone shown in txtLogin; set from the fetched detail or from the account-change
     * result, and passed on when that screen is opened again.
     */
    private String phone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initView must run before initEvents, because the listeners are attached to fields that
        // initView looks up. initDatas runs last because its request callback writes into those
        // views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beauticiandetail);
        initView();
        initEvents();
        initDatas();
    }

    private void initView() {
        // title
        ImageView imgBack = (ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back);
        imgBack.setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("详情");
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_right_title)).setText("账户修改");
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.home_title));
        findViewById(R.id.icd_title).setFocusable(true);
        findViewById(R.id.icd_title).setFocusableInTouchMode(true);
        img_head = (ImageView) findViewById(R.id.img_head);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_data = (TextView) findViewById(R.id.tv_data);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_birthday = (TextView) findViewById(R.id.tv_birthday);
        tv_lijia = (TextView) findViewById(R.id.tv_lijia);
        tv_num = (TextView) findViewById(R.id.tv_num);
        tv_salary = (TextView) findViewById(R.id.tv_salary);
        ll_project= (LinearLayout) findViewById(R.id.ll_project);
        ll_phone= (LinearLayout) findViewById(R.id.ll_phone);
        ll_benediction= (LinearLayout) findViewById(R.id.ll_benediction);
        ml_remark= (MListView) findViewById(R.id.ml_remark);
        tv_cancel= (TextView) findViewById(R.id.tv_cancel);
        ll_shanchang= (LinearLayout) findViewById(R.id.ll_shanchang);
        ll_dianzhang= (LinearLayout) findViewById(R.id.ll_dianzhang);
        ll_day= (LinearLayout) findViewById(R.id.ll_day);
        txt_day= (TextView) findViewById(R.id.txt_day);
        txtLogin = (TextView)findViewById(R.id.txt_login);
        ll_salary = (LinearLayout) findViewById(R.id.ll_salary);
        ll_lijia = (LinearLayout) findViewById(R.id.ll_lijia);
        ll_birthday = (LinearLayout) findViewById(R.id.ll_birthday);
        ll_address = (LinearLayout) findViewById(R.id.ll_address);
        ll_num = (LinearLayout) findViewById(R.id.ll_num);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(listener);
        findViewById(R.id.icd_title).findViewById(R.id.ll_right).setOnClickListener(listener);
        ll_phone.setOnClickListener(listener);
        tv_cancel.setOnClickListener(listener);
        ll_benediction.setOnClickListener(listener);

    }

    @Override
    protected void initDatas() {
        // Without a "BId" extra no request is made, and every view keeps its layout defaults.
        if(getIntent().getStringExtra("BId") !=null){
            bId = getIntent().getStringExtra("BId");
            btype = getIntent().getStringExtra("type");
            getBeauticianDetails();
        }
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A fresh bundle is built on each click; only the branches that start another screen
            // through gotoActivity fill it.
            Bundle bundle = new Bundle();
            switch (v.getId()) {
                case R.id.ll_back:
                    finish();
                    break;
                case R.id.tv_cancel:
                    // The key here is lowercase "bId", while the account-change intent below uses
                    // "BId"; each target screen reads its own key.
                    bundle.putString("bId", bId);
                    gotoActivity(BeauticionDetailActivity.this, MoreRemarkActivity.class, bundle);
                    break;
                case R.id.ll_phone://打电话
                    // Dials only when a non-empty phone exists in the fetched detail; ACTION_DIAL
                    // opens the dialer with the number filled in and does not place the call.
                    if(beautyData !=null && beautyData.getBeauticianDetail() !=null && beautyData.getBeauticianDetail().getPhone() !=null && beautyData.getBeauticianDetail().getPhone().length()>0) {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + beautyData.getBeauticianDetail().getPhone());
                        intent.setData(data);
                        startActivity(intent);
                    }
                    break;
                case R.id.ll_benediction://美容师祝福
                    // The same id goes out under "ids" with a fixed count of "1", so the wish
                    // screen is given a single recipient.
                    bundle.putString("ids",bId);
                    bundle.putString("type","zhufu");
                    bundle.putString("num","1");
                    gotoActivity(BeauticionDetailActivity.this,SendWishActivity.class,bundle);
                    break;
                case R.id.ll_right://账户修改
                    Intent intent = new Intent();
                    if (beautyData != null&&beautyData.getBeauticianDetail()!=null) {
                        // Name and phone are added only when they are non-empty, so the target
                        // screen gets the extras only when there is data.
                        if(!TextUtils.isEmpty(phone)) intent.putExtra("phone", phone);
                        if(!TextUtils.isEmpty(beautyData.getBeauticianDetail().getName()))  intent.putExtra("name", beautyData.getBeauticianDetail().getName());
                    }
                    intent.putExtra("BId",bId);
                    intent.putExtra("type",btype);
                    intent.setClass(BeauticionDetailActivity.this, AccountChangeActivity.class);
                    // Request code 10 must match the check in onActivityResult, or the returned
                    // phone is ignored.
                    startActivityForResult(intent,10);
                    break;
            }
        }
    };

    //查询美容师详情
    public void getBeauticianDetails() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("id", bId);
        params.addQueryStringParameter("type",btype);
        http.send(HttpRequest.HttpMethod.GET, "http://www.salon-app.example:8999/web/selectBeauticianDetails.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String s = responseInfo.result;
                    JSONObject object = new JSONObject(s);
                    String code = object.getString("code");
                    // Any other code leaves beautyData unchanged, yet setBeauticianDetails still
                    // runs and redraws from the earlier or initial data.
                    if ("200".equals(code)) {
                        String data = object.getString("data");
                        beautyData = JsonUtil.fromJson(data, BeautyData.class);
                    }
                    setBeauticianDetails();
                } catch (JSONException e) {
                    showShortToast(e.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // The failure toast shows the exception text, or the callback's message string
                // when no exception is given.
                if (e != null) {
                    showShortToast(e.getMessage());
                } else {
                    showShortToast(s);
                }
            }
        });
    }

    //设置美容师数据
    public  void setBeauticianDetails(){
        if(beautyData!=null){
            if(beautyData.getBeauticianDetail()!=null){
                BeautyDeatil beautyDeatil = beautyData.getBeauticianDetail();
                if(beautyDeatil!=null){
                    // Name has no else branch, so an empty name leaves the layout's default text.
                    if(beautyDeatil.getName()!=null && beautyDeatil.getName().length()>0) tv_name.setText(beautyDeatil.getName());
                    if(beautyDeatil.getBirthday() !=null && beautyDeatil.getBirthday().length()>0){//生日
                        // Birthday and leave-home dates both go through TimeUtil.getBrithday
                        // before display.
                        tv_birthday.setText(TimeUtil.getBrithday(beautyDeatil.getBirthday()));
                    }else{
                        ll_birthday.setVisibility(View.GONE);
                    }
                    if(beautyDeatil.getImgUrl() !=null && beautyDeatil.getImgUrl().length()>0){
                        // The placeholder avatar is shown until the image loads, and
                        // GlideCircleTransform crops the result to a circle.
                        Glide.with(BeauticionDetailActivity.this).load(beautyDeatil.getImgUrl()).placeholder(R.mipmap.ygfsh_sy_touxiang).transform(new GlideCircleTransform(BeauticionDetailActivity.this)).into(img_head);
                    }
                    if(beautyDeatil.getJiguan() !=null && beautyDeatil.getJiguan().length()>0){
                        tv_address.setText(beautyDeatil.getJiguan());
                    }else{
                        ll_address.setVisibility(View.GONE);
                    }
                    if(beautyDeatil.getLijia() !=null && beautyDeatil.getLijia().length()>0){
                        tv_lijia.setText(TimeUtil.getBrithday(beautyDeatil.getLijia()));
                    }else{
                        ll_lijia.setVisibility(View.GONE);
                    }
                    if(beautyDeatil.getEntryTime() !=null && beautyDeatil.getEntryTime().length()>0){
                        String message = "入职";
                        // Entry time is read as a whole number of days and turned into months of
                        // 30 days, rounding any partial month up. For example, 400 days gives 13
                        // months with 10 days left over, so 14 months, which is 1 year and 2
                        // months: "入职1年2个月". Exactly 360 days gives 12 months and just "入职1年"; 0
                        // days gives "入职0个月".
                        int time = Integer.parseInt(beautyDeatil.getEntryTime());
                        int mouth = time/30;
                        int days = time%30;
                        if(days !=0){
                            mouth++;
                        }
                        if(mouth>=12){
                            int year = mouth/12;
                            int ymouth = mouth - year*12;
                            if(ymouth>0){
                                message=message+year+"年"+ymouth+"个月";
                            }else{
                                message=message+year+"年";
                            }
                        }else{
                            // Both branches produce the same text, so fewer than 12 months always
                            // prints the month count, even 0.
                            if(mouth!=0){
                                message=message+mouth+"个月";
                            }else{
                                message=message+mouth+"个月";
                            }

                        }
                        // An empty entry time has no else branch, so tv_data keeps its layout text
                        // and its row stays visible.
                        tv_data.setText(message);
                    }
                    if(beautyDeatil.getServiceNumber() !=null && beautyDeatil.getServiceNumber().length()>0){
                        tv_num.setText(beautyDeatil.getServiceNumber());
                    }else{
                        ll_num.setVisibility(View.GONE);
                    }
                    if(beautyDeatil.getShengyu() !=null && beautyDeatil.getShengyu().length()>0){
                        // The remaining-days value is shown as given, and the birthday-countdown
                        // row is made visible only when the value is present.
                        txt_day.setText("生日还有"+beautyDeatil.getShengyu()+"天");
                        ll_day.setVisibility(View.VISIBLE);
                    }else{
                        ll_day.setVisibility(View.GONE);
                    }
                }
                // The phone is stored in the field as well as shown, so the account-change click
                // can pass it on.
                if (!TextUtils.isEmpty(beautyData.getBeauticianDetail().getPhone())) {
                    phone = beautyData.getBeauticianDetail().getPhone();
                    txtLogin.setText(phone);
                }
            }
            // The salary row is hidden both when the salary object is absent and when its value is
            // empty.
            if (beautyData.getBeauticianSalary() !=null) {
                if(beautyData.getBeauticianSalary().getSalary() !=null && beautyData.getBeauticianSalary().getSalary().length()>0){
                    tv_salary.setText(beautyData.getBeauticianSalary().getSalary());
                }else{
                    ll_salary.setVisibility(View.GONE);
                }
            }else{
                ll_salary.setVisibility(View.GONE);
            }
            if(beautyData.getBeauticianItems() !=null && beautyData.getBeauticianItems().size()>0){
                // The skills row is shown only after addView has filled ll_project.
                addView(beautyData.getBeauticianItems());
                ll_shanchang.setVisibility(View.VISIBLE);
            }else{
                ll_shanchang.setVisibility(View.GONE);
            }
            if(beautyData.getBeauticianScores() !=null && beautyData.getBeauticianScores().size()>0){
                // A new adapter is made on each redraw over the current score list.
                remarkAdapter = new BRemarkAdapter(BeauticionDetailActivity.this,beautyData.getBeauticianScores());
                ml_remark.setAdapter(remarkAdapter);
                ll_dianzhang.setVisibility(View.VISIBLE);
                // The "more" link to MoreRemarkActivity appears only with two or more remarks,
                // e.g. one remark shows the list without the link.
                if(beautyData.getBeauticianScores().size()>=2){
                    tv_cancel.setVisibility(View.VISIBLE);
                }else{
                    tv_cancel.setVisibility(View.GONE);
                }

            }else{
                tv_cancel.setVisibility(View.GONE);
                ll_dianzhang.setVisibility(View.GONE);
            }
        }
    }

    //添加擅长项目
    private void addView(List<BeautyProject> beautyProjectList) {
        // Clearing first means a second call replaces the old skill rows rather than appending to
        // them.
        ll_project.removeAllViews();
        for (BeautyProject beautyProject:beautyProjectList){
            // One layout_bproject row is added per project; a null project or one with an empty
            // name still gets a row, with the layout's default text.
            View v = LayoutInflater.from(BeauticionDetailActivity.this).inflate(R.layout.layout_bproject, null);
            TextView txt_pname= (TextView) v.findViewById(R.id.txt_pname);
            if(beautyProject!=null&&beautyProject.getName()!=null && beautyProject.getName().length()>0){
                txt_pname.setText(beautyProject.getName());
            }
            ll_project.addView(v);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data is ignored, whatever the request or result code.
        if (data == null) return;
        if (requestCode == 10) {
            // The phone field is overwritten even with an empty value, but the label changes only
            // for a non-empty one, so the old number stays on screen while the field is cleared.
            phone = data.getStringExtra("phone");
            if (!TextUtils.isEmpty(phone)) {
                txtLogin.setText(phone);
            }
        }
    }
}
