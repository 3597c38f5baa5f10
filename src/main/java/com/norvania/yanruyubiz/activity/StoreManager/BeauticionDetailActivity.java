/*
 * Loads one beautician's profile by the id and type passed in the launching Intent. It shows that
 * profile and offers actions on it: calling, sending wishes, evaluating, reading more remarks and
 * editing the account. initDatas reads the extras and starts an asynchronous GET. On success the
 * JSON is parsed into beautyData, and setBeauticianDetails fills each view only when its field is
 * present and non-empty. Click handlers later read beautyData, bId, type and phone. The
 * account-change screen is opened with request code 10, and its returned phone is written back
 * into the login label.
 */
package com.norvania.yanruyubiz.activity.StoreManager;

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
import com.norvania.yanruyubiz.activity.Boss.MoreRemarkActivity;
import com.norvania.yanruyubiz.activity.Boss.SendWishActivity;
import com.norvania.yanruyubiz.adapter.StoreManager.BRemarkAdapter;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.entiy.StoreManager.BeauticionEnty;
import com.norvania.yanruyubiz.util.ActivitySplitAnimationUtil;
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

public class BeauticionDetailActivity extends BaseActivity {
    private ImageView img_head;
    private TextView tv_name, tv_data, tv_address, tv_birthday, tv_lijia, tv_num, tv_salary, tv_cancel, txt_day, txtLogin;
    private LinearLayout ll_project, ll_comment, ll_phone, ll_benediction, ll_shanchang, ll_dianzhang, ll_day;
    private MListView ml_remark;
    BRemarkAdapter remarkAdapter;
    /**
     * One HttpUtils instance is reused for the details request. Its cache expiry is set to 0
     * before each send.
     */
    HttpUtils http = new HttpUtils();
    /**
     * Starts as an empty entity, so rendering before any successful response finds getData() null,
     * given the entity's default fields, and does nothing.
     */
    BeauticionEnty beautyData = new BeauticionEnty();
    /**
     * bId and type come from the launching Intent's "id" and "type" extras. They are sent as query
     * parameters and forwarded to the other screens.
     */
    private String bId;
    private String type;
    /**
     * Holds the most recent phone, either from the details response or from the account-change
     * result. Its value is passed on when the account screen is opened.
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The split animation is prepared before the layout is set and started after it, with the
        // value 500.
        ActivitySplitAnimationUtil.prepareAnimation(this);
        setContentView(R.layout.activity_beauticiandetail1);
        ActivitySplitAnimationUtil.animate(this,500);
        initView();
        initEvents();
        // initDatas runs last because its callback writes into the views bound by initView.
        initDatas();
    }

    private void initView() {
        ((ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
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
        ll_project = (LinearLayout) findViewById(R.id.ll_project);
        ll_comment = (LinearLayout) findViewById(R.id.ll_comment);
        ll_phone = (LinearLayout) findViewById(R.id.ll_phone);
        ll_benediction = (LinearLayout) findViewById(R.id.ll_benediction);
        ml_remark = (MListView) findViewById(R.id.ml_remark);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        ll_shanchang = (LinearLayout) findViewById(R.id.ll_shanchang);
        ll_dianzhang = (LinearLayout) findViewById(R.id.ll_dianzhang);
        ll_day = (LinearLayout) findViewById(R.id.ll_day);
        txt_day = (TextView) findViewById(R.id.txt_day);
        txtLogin = (TextView) findViewById(R.id.txt_login);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(listener);
        findViewById(R.id.icd_title).findViewById(R.id.ll_right).setOnClickListener(listener);
        ll_phone.setOnClickListener(listener);
        tv_cancel.setOnClickListener(listener);
        ll_comment.setOnClickListener(listener);
        ll_benediction.setOnClickListener(listener);
    }

    @Override
    protected void initDatas() {
        // The new Intent is discarded at once; the extras are read from getIntent().
        Intent intent = new Intent();
        intent = getIntent();
        bId = intent.getStringExtra("id");
        type = intent.getStringExtra("type");
        getBeauticianDetails();
    }

    public void getBeauticianDetails() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("id", bId);
        params.addQueryStringParameter("type", type);
        // An expiry of 0 keeps the GET from being answered out of the xUtils response cache, so
        // every visit refetches.
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.GET, "http://api.example:8999/web/selectBeauticianDetails.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String data = responseInfo.result;
                    JSONObject jo = new JSONObject(data);
                    String code = jo.getString("code");
                    // The whole body is mapped onto BeauticionEnty only when code is "200".
                    // Otherwise beautyData keeps its earlier value, and that value is rendered
                    // again on the next line.
                    if ("200".equals(code)) {
                        beautyData = JsonUtil.fromJson(data, BeauticionEnty.class);
                    }
                    setBeauticianDetails();
                } catch (JSONException e) {
                    // A body that is not valid JSON, or has no "code" key, ends here and its
                    // message is shown as a toast without any rendering.
                    showShortToast(e.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Shows the exception message when one exists, and otherwise shows the plain
                // failure string.
                if (e != null) {
                    showShortToast(e.getMessage());
                } else {
                    showShortToast(s);
                }
            }
        });
    }

    public void setBeauticianDetails() {
        // Each section below is guarded separately, so a missing detail block still lets salary,
        // projects and scores render.
        if (beautyData != null && beautyData.getData() != null) {
            if (beautyData.getData().getBeauticianDetail() != null) {
                 BeauticionEnty.DataEntity.BeauticianDetailEntity beautyDeatil = beautyData.getData().getBeauticianDetail();
                 if (beautyDeatil != null) {
                    // A missing or empty field leaves the view with its layout default text rather
                    // than clearing it.
                    if (beautyDeatil.getName() != null && beautyDeatil.getName().length() > 0){
                        tv_name.setText(beautyDeatil.getName());
                    }
                    if (beautyDeatil.getBirthday() != null && beautyDeatil.getBirthday().length() > 0){
                        // Birthday and the lijia value are both passed through
                        // TimeUtil.getBrithday before display.
                        tv_birthday.setText(TimeUtil.getBrithday(beautyDeatil.getBirthday()));
                    }
                    if (beautyDeatil.getImgUrl() != null && beautyDeatil.getImgUrl().length() > 0){
                        Glide.with(this).load(beautyDeatil.getImgUrl()).placeholder(R.mipmap.ygfsh_sy_touxiang).transform(new GlideCircleTransform(this)).into(img_head);// 加载图片
                    }
                    if (beautyDeatil.getJiguan() != null && beautyDeatil.getJiguan().length() > 0){
                        tv_address.setText(beautyDeatil.getJiguan());
                    }
                    if (beautyDeatil.getLijia() != null && beautyDeatil.getLijia().length() > 0){
                        tv_lijia.setText(TimeUtil.getBrithday(beautyDeatil.getLijia()));
                    }
                    if (beautyDeatil.getEntryTime() != null && beautyDeatil.getEntryTime().length() > 0){
                        String rongz = "入职";
                        // The entry time is read as a number of days and converted using 30-day
                        // months, with any leftover days rounded up to a whole month. For example,
                        // 400 gives 13 months plus 10 days, which becomes 14 months, shown as 1
                        // year and 2 months. 360 gives exactly 12 months, so only the year is
                        // shown. 0 gives 0 months.
                        int sum = Integer.parseInt(beautyDeatil.getEntryTime());
                        int year;
                        int month = sum / 30;
                        int day = sum % 30;
                        if (day != 0){
                            month = month+1;
                        }
                        if (month >= 12){
                            year = month/12;
                            int restMonths = month - (year * 12);
                            if (restMonths > 0){
                                rongz = rongz+year+"年"+restMonths+"个月";
                            }else{
                                rongz = rongz+year+"年";
                            }
                        }else if (month != 0){
                            rongz = rongz+month+"个月";
                        }else {
                            rongz = rongz+month+"个月";
                        }
                        tv_data.setText(rongz);
                    }
                    if (beautyDeatil.getServiceNumber() != null && beautyDeatil.getServiceNumber().length() > 0){
                        tv_num.setText(beautyDeatil.getServiceNumber()+"");
                    }
                    if (beautyDeatil.getShengyu() != null && beautyDeatil.getShengyu().length() > 0){
                        // The days left until the birthday are shown only when the server sends
                        // them; otherwise the whole row is hidden.
                        txt_day.setText("生日还有"+beautyDeatil.getShengyu()+"天");
                        ll_day.setVisibility(View.VISIBLE);
                    }else {
                        ll_day.setVisibility(View.GONE);
                    }
                    // Stores the phone for the account-change screen as well as displaying it in
                    // the login label.
                    if (!TextUtils.isEmpty(beautyDeatil.getPhone())){
                        phone = beautyDeatil.getPhone();
                        txtLogin.setText(beautyDeatil.getPhone());
                    }
                 }
            }
             if (beautyData.getData().getBeauticianSalary() != null && beautyData.getData().getBeauticianSalary().getSalary() != null && beautyData.getData().getBeauticianSalary().getSalary().length() > 0){
                 tv_salary.setText(beautyData.getData().getBeauticianSalary().getSalary());
             }
             // The skills row is shown only when at least one item exists, and addView rebuilds
             // the project list from those items.
             if (beautyData.getData().getBeauticianItems() != null && beautyData.getData().getBeauticianItems().size() > 0){
                 List<BeauticionEnty.DataEntity.BeauticianItemsEntity> projects = beautyData.getData().getBeauticianItems();
                 addView(projects);
                 ll_shanchang.setVisibility(View.VISIBLE);
             }else {
                 ll_shanchang.setVisibility(View.GONE);
             }
             // Scores feed the remark list. The link to more remarks appears only with two or more
             // scores. For example, one score shows the list without the link, and none hides
             // both.
             if (beautyData.getData().getBeauticianScores() != null && beautyData.getData().getBeauticianScores().size() > 0){
                 remarkAdapter = new BRemarkAdapter(BeauticionDetailActivity.this,beautyData.getData().getBeauticianScores());
                 ml_remark.setAdapter(remarkAdapter);
                 ll_dianzhang.setVisibility(View.VISIBLE);
                 if (beautyData.getData().getBeauticianScores().size() >= 2){
                     tv_cancel.setVisibility(View.VISIBLE);
                 }else {
                     tv_cancel.setVisibility(View.GONE);
                 }
             }else {
                 tv_cancel.setVisibility(View.GONE);
                 ll_dianzhang.setVisibility(View.GONE);
             }
        }
    }

    /**
     * Clears the container first, so repeated calls do not stack rows. Each item inflates one row;
     * a null or nameless item still adds a row, with the layout's default text.
     */
    private void addView(List<BeauticionEnty.DataEntity.BeauticianItemsEntity> projects) {
        ll_project.removeAllViews();
        for (BeauticionEnty.DataEntity.BeauticianItemsEntity project : projects) {
            View v = LayoutInflater.from(BeauticionDetailActivity.this).inflate(R.layout.layout_bproject, null);
            TextView txt_pname = (TextView) v.findViewById(R.id.txt_pname);
            if (project != null && project.getName() != null && project.getName().length() > 0) {
                txt_pname.setText(project.getName());
            }
            ll_project.addView(v);
        }
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A new Bundle is built per click and filled only by the case that needs it.
            Bundle bl = new Bundle();
            switch (v.getId()) {
                case R.id.ll_back:
                    finish();
                    break;
                case R.id.tv_cancel:
                    // The full remark list is opened with this beautician's id under the key
                    // "bId".
                    bl.putString("bId", bId);
                    gotoActivity(BeauticionDetailActivity.this, MoreRemarkActivity.class, bl);
                    break;
                case R.id.ll_phone:
                    // The dialer is opened only when the loaded details contain a non-empty phone.
                    // ACTION_DIAL fills in the number without placing the call.
                    if (beautyData != null && beautyData.getData() != null && beautyData.getData().getBeauticianDetail() != null && beautyData.getData().getBeauticianDetail().getPhone() != null && beautyData.getData().getBeauticianDetail().getPhone().length() > 0) {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + beautyData.getData().getBeauticianDetail().getPhone());
                        intent.setData(data);
                        startActivity(intent);
                    }
                    break;
                case R.id.ll_benediction:
                    // The wish screen receives this id as a one-element target under "ids", with
                    // type "zhufu" and num "1".
                    bl.putString("ids", bId);
                    bl.putString("type", "zhufu");
                    bl.putString("num", "1");
                    gotoActivity(BeauticionDetailActivity.this, SendWishActivity.class, bl);
                    break;
                case R.id.ll_comment:
                    bl.putString("id", bId);
                    gotoActivity(BeauticionDetailActivity.this, SendEvaluateActivity.class, bl);
                    break;
                case R.id.ll_right:
                    Intent intent = new Intent();
                    // The name and phone are added only when present. bId and type are always
                    // passed.
                    if (beautyData != null && beautyData.getData() != null && beautyData.getData().getBeauticianDetail() != null) {
                        if (!TextUtils.isEmpty(phone)) {
                            intent.putExtra("phone", phone);
                        }
                        if (!TextUtils.isEmpty(beautyData.getData().getBeauticianDetail().getName())) {
                            intent.putExtra("name", beautyData.getData().getBeauticianDetail().getName());
                        }
                    }
                    intent.putExtra("BId", bId);
                    intent.putExtra("type", type);
                    intent.setClass(BeauticionDetailActivity.this, AccountChangeActivity.class);
                    // Request code 10 is the one onActivityResult checks to pick up the changed
                    // phone.
                    startActivityForResult(intent, 10);
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so any result with data under request code 10 is used. phone
        // is overwritten even when the result is empty, but the label changes only for a non-empty
        // value.
        if (data != null) {
            //账户修改
            if (requestCode == 10) {
                phone = data.getStringExtra("phone");
                if (!TextUtils.isEmpty(phone)) {
                    txtLogin.setText(phone);
                }
            }

        }
    }
}
