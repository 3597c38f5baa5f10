/*
 * Shows an organization's detail page. The page reads organizationId from the intent and fetches
 * the record, then fills the banner image (through Glide) and the name. It loads the intro
 * fragment into fg_view when a profile exists. Three tabs (intro, videos, trainers) each pair a
 * label with a second view used as an indicator. The activity's own onClick resets all three tabs,
 * highlights the tapped one and swaps the fragment. desc is shared between setData and the intro
 * tab, and organizationId is passed to the video and trainer fragments.
 */
package com.norvania.yanruyubiz.ago.activity.train;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.utils.ToastUtils;
import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.ago.entity.train.OrganizationData;
import com.norvania.yanruyubiz.ago.fragment.train.OrganizationIntroFragment;
import com.norvania.yanruyubiz.ago.fragment.train.TrainerFragment;
import com.norvania.yanruyubiz.ago.fragment.train.VideoFragment;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description: 培训机构详情
 */

public class TrainOrganizationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Each tab is a pair: the plain view is the clickable label, and its "1" partner shows the
     * selected state through its background color.
     */
    private TextView tv_video, tv_video1, tv_instro, tv_instro1, tv_name, tv_organization, tv_organization1;
    private ImageView iv;

    /**
     * Stays null when the extra is missing or empty; the request is still sent with it.
     */
    private String organizationId;
    /**
     * Holds the profile text. It stays null until a response with a non-empty profile arrives, so
     * tapping the intro tab before then passes null to the fragment.
     */
    private String desc;


    private HttpUtils http = new HttpUtils();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_organization_layout);
        // initView must come first, because initEvents attaches listeners to the views it looks
        // up.
        initView();

        initEvents();
        initDatas();
    }

    private void initView() {
        TextView tv = (TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title);
        tv.setText("培训机构");
        tv.setTextColor(getResources().getColor(R.color.white));
        ImageView img_back = (ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back);
        img_back.setImageResource(R.mipmap.img_back_arrows);

        findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.boss_title));
        iv = (ImageView) findViewById(R.id.activity_organization_banner_iv);
        tv_name = (TextView) findViewById(R.id.activity_organization_name_tv);
        tv_instro = (TextView) findViewById(R.id.activity_organization_intro_tv);
        tv_instro1 = (TextView) findViewById(R.id.activity_organization_intro_tv1);
        tv_video = (TextView) findViewById(R.id.activity_organization_video_tv);
        tv_video1 = (TextView) findViewById(R.id.activity_organization_video_tv1);
        tv_organization = (TextView) findViewById(R.id.activity_train_organization_tv);
        tv_organization1 = (TextView) findViewById(R.id.activity_train_organization_tv1);
    }

    protected void initEvents() {
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(listener);

        tv_instro.setOnClickListener(this);
        tv_video.setOnClickListener(this);
        tv_organization.setOnClickListener(this);

    }

    /**
     * This listener handles only the back button; the tab clicks go to the activity's own onClick.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_back:
                    finish();
                    break;
            }
        }
    };

    protected void initDatas() {
        // Only a non-empty extra is accepted; otherwise organizationId keeps its null default.
        if (getIntent().getStringExtra("organizationId") != null && getIntent().getStringExtra("organizationId").length() > 0) {
            organizationId = getIntent().getStringExtra("organizationId");
        }
        sendRequest();
    }


    private void sendRequest() {


        RequestParams params = new RequestParams();
        params.addQueryStringParameter("organizationId", organizationId);
        http.configCurrentHttpCacheExpiry(0);
        // The callback is typed as Object, so the result is cast to String before parsing.
        http.send(HttpRequest.HttpMethod.GET, "http://api.example:8999/web/px/organizationDetails.do", params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> responseInfo) {
                // A response that arrives after the activity started closing is dropped, so no
                // views or fragments are touched.
                if (isFinishing()) {
                    return;
                }
                try {
                    String json = (String) responseInfo.result;
                    JSONObject js = new JSONObject(json);

                    if (js.getString("code").equals("200")) {
                        // The detail record is read from data.map; any other code shows data.error
                        // as a toast.
                        OrganizationData organizationData = com.norvania.yanruyubiz.util.JsonUtil.fromJson(js.getJSONObject("data").getString("map"), OrganizationData.class);
                        setData(organizationData);
                    } else {
                        String da = js.getString("data");
                        JSONObject jsda = new JSONObject(da);
                        String aaa = jsda.getString("error");
                        ToastUtils.showShortToast(aaa);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // The exception may be null, in which case the message string s is shown instead.
                if (e != null) {
                    ToastUtils.showShortToast(e.getMessage());
                } else {
                    ToastUtils.showShortToast(s);
                }
            }
        });
    }

    /**
     * A null record is ignored, and each field is applied only when it is non-empty, so the layout
     * defaults remain otherwise.
     */
    private void setData(OrganizationData organizationData) {
        if (organizationData != null) {
            if (organizationData.getImg_url() != null && organizationData.getImg_url().length() > 0) {
                Glide.with(this).load(organizationData.getImg_url()).placeholder(R.mipmap.yry_zhanweitu).into(iv);
            }

            if (organizationData.getName() != null && organizationData.getName().length() > 0) {
                tv_name.setText(organizationData.getName());
            }

            if (organizationData.getProfile() != null && organizationData.getProfile().length() > 0) {
                desc = organizationData.getProfile();
                FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
                t.replace(R.id.fg_view, new OrganizationIntroFragment(cApplication, TrainOrganizationActivity.this, this, desc));
                // This runs inside a network callback that may arrive after the state was saved;
                // commitAllowingStateLoss does not throw in that case, whereas commit would.
                t.commitAllowingStateLoss();
            }
        }
    }


    @Override
    public void onClick(View v) {
        // The transaction is opened before the switch, and all three tabs are reset to main_font
        // and white, so exactly one tab is highlighted after a recognised id.
        FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
        tv_video.setTextColor(getResources().getColor(R.color.main_font));
        tv_video1.setBackgroundColor(getResources().getColor(R.color.white));
        tv_instro.setTextColor(getResources().getColor(R.color.main_font));
        tv_instro1.setBackgroundColor(getResources().getColor(R.color.white));
        tv_organization.setTextColor(getResources().getColor(R.color.main_font));
        tv_organization1.setBackgroundColor(getResources().getColor(R.color.white));

        switch (v.getId()) {
            case R.id.activity_organization_intro_tv:

                tv_instro1.setBackgroundColor(getResources().getColor(R.color.boss_title));
                tv_instro.setTextColor(getResources().getColor(R.color.boss_title));
                t.replace(R.id.fg_view, new OrganizationIntroFragment(cApplication, TrainOrganizationActivity.this, this, desc));
                // A plain commit is used here because a tap happens while the activity is in the
                // foreground.
                t.commit();
                break;

            case R.id.activity_organization_video_tv:
                tv_video1.setBackgroundColor(getResources().getColor(R.color.boss_title));
                tv_video.setTextColor(getResources().getColor(R.color.boss_title));

                // VideoFragment receives the organization id and the literal "1".
                t.replace(R.id.fg_view, new VideoFragment(cApplication, TrainOrganizationActivity.this, this, organizationId, "1"));
                t.commit();
                break;

            case R.id.activity_train_organization_tv:
                tv_organization.setTextColor(getResources().getColor(R.color.boss_title));
                tv_organization1.setBackgroundColor(getResources().getColor(R.color.boss_title));

                // The trainer tab passes only the organization id, so this tab works before the
                // detail request completes.
                t.replace(R.id.fg_view, new TrainerFragment(cApplication, TrainOrganizationActivity.this, this, organizationId));
                t.commit();
                break;
        }
    }
}
