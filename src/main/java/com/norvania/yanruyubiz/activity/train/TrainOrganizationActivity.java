/*
 * Shows one training organization. It loads the organization's details using the organizationId
 * extra, fills in the banner image and name, and offers three tabs (introduction, videos,
 * trainers), each of which swaps its own fragment into fg_view. onCreate binds the views, attaches
 * the back and tab listeners, and then reads the id and sends the request. When the response
 * carries a non-empty profile, it is kept in desc and the intro fragment is shown without a tap.
 * Later tab taps build a new fragment from desc or organizationId.
 */
package com.norvania.yanruyubiz.activity.train;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.entiy.train.OrganizationData;
import com.norvania.yanruyubiz.fragment.train.OrganizationIntroFragment;
import com.norvania.yanruyubiz.fragment.train.TrainerFragment;
import com.norvania.yanruyubiz.fragment.train.VideoFragment;
import com.norvania.yanruyubiz.util.JsonUtil;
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
 * 培训机构
 */

public class TrainOrganizationActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Each tab has a label (tv_x) and an underline view (tv_x1). The selected tab shows home_title
     * as the label's text color and as the underline's background, and the others show main_font
     * on white.
     */
    private TextView tv_name,tv_instro,tv_video,tv_organization,tv_instro1,tv_video1,tv_organization1;
    private ImageView iv;
    private HttpUtils http= new HttpUtils();
    /**
     * organizationId is set only when the extra is non-empty and otherwise stays null. desc stays
     * null until a successful response brings a non-empty profile.
     */
    private String organizationId,desc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_organization_layout);
        initView();
        initEvents();
        initDatas();
    }

    private  void  initView(){
        ((TextView)findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("培训机构");
        ((TextView)findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        ((ImageView)findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
        findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.home_title));


        iv =  (ImageView) findViewById(R.id.activity_organization_banner_iv);
        tv_name =  (TextView) findViewById(R.id.activity_organization_name_tv);
        tv_instro =  (TextView) findViewById(R.id.activity_organization_intro_tv);
        tv_instro1 =  (TextView) findViewById(R.id.activity_organization_intro_tv1);
        tv_video =  (TextView) findViewById(R.id.activity_organization_video_tv);
        tv_video1 =  (TextView) findViewById(R.id.activity_organization_video_tv1);
        tv_organization =  (TextView) findViewById(R.id.activity_train_organization_tv);
        tv_organization1 =  (TextView) findViewById(R.id.activity_train_organization_tv1);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(listener);
        tv_instro.setOnClickListener(this);
        tv_video.setOnClickListener(this);
        tv_organization.setOnClickListener(this);
    }

    /**
     * The back button has its own listener, because the activity's onClick is reserved for the
     * three tabs.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.ll_back:
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void initDatas() {
     // The extra is copied only when present and non-empty, so an empty string never replaces the
     // field's value.
     if(getIntent().getStringExtra("organizationId") != null&&getIntent().getStringExtra("organizationId").length() > 0) {
         organizationId = getIntent().getStringExtra("organizationId");
     }
        sendRequest();

    }

    private void sendRequest(){
        RequestParams params=new RequestParams();
        params.addQueryStringParameter("organizationId",organizationId);


        // Cache expiry 0 keeps the details from being served from the HttpUtils cache.
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.GET, "http://api.example:8999/web/px/organizationDetails.do",
                params,
                new RequestCallBack<Object>() {
                    @Override
                    public void onSuccess(ResponseInfo<Object> responseInfo) {
                        // The response can arrive after the user has left the screen. Returning
                        // early stops it from touching views or starting a fragment transaction on
                        // a finishing activity.
                        if (isFinishing()) {
                            return;
                        }
                        try {
                            // The callback is typed Object, so the body is cast back to String
                            // before it is parsed.
                            String s = (String) responseInfo.result;
                            JSONObject object = new JSONObject(s);
                            // The details are read from data.map, which is taken as a string and
                            // mapped onto OrganizationData. Any other code shows the message in
                            // data.error as a toast.
                            if(object.getString("code").equals("200")){
                                OrganizationData organizationData = JsonUtil.fromJson(object.getJSONObject("data").getString("map"),OrganizationData.class);
                                setData(organizationData);
                            }else {
                                String data = object.getString("data");
                                String error = new JSONObject(data).getString("error");
                                showShortToast(error);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // The exception can be null, so the failure string s is shown in that
                        // case.
                        if(e != null){
                            showShortToast(e.getMessage());
                        }else {
                            showShortToast(s);
                        }

                    }
                });
    }

    /**
     * Each field is applied only when it is present and non-empty, so missing values leave the
     * layout's defaults. Glide shows the placeholder image until the banner loads.
     */
    private void setData(OrganizationData organizationData) {
        if(organizationData != null){
            if(organizationData.getImg_url() != null && organizationData.getImg_url().length() > 0) {
                Glide.with(this).load(organizationData.getImg_url()).placeholder(R.mipmap.yry_zhanweitu).into(iv);
            }
            if(organizationData.getName() != null && organizationData.getName().length() > 0) {
                tv_name.setText(organizationData.getName());
            }
            if(organizationData.getProfile() != null && organizationData.getProfile().length() > 0) {
                desc = organizationData.getProfile();
                FragmentManager manager = getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.replace(R.id.fg_view,new OrganizationIntroFragment(cApplication, this, this, desc));
                // commitAllowingStateLoss is used because this runs from a network callback that
                // can arrive after the activity's state was saved, when a plain commit would throw
                // IllegalStateException.
                transaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * Resets all three tabs to the unselected colors, then highlights the tapped one and replaces
     * the fragment in fg_view with a new instance. Each tap creates a fresh fragment, and no
     * back-stack entry is added.
     */
    @Override
    public void onClick(View view) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction t = manager.beginTransaction();
        tv_video.setTextColor(getResources().getColor(R.color.main_font));
        tv_video1.setBackgroundColor(getResources().getColor(R.color.white));
        tv_instro.setTextColor(getResources().getColor(R.color.main_font));
        tv_instro1.setBackgroundColor(getResources().getColor(R.color.white));
        tv_organization.setTextColor(getResources().getColor(R.color.main_font));
        tv_organization1.setBackgroundColor(getResources().getColor(R.color.white));
        switch (view.getId()) {
            case R.id.activity_organization_intro_tv:
                tv_instro1.setBackgroundColor(getResources().getColor(R.color.home_title));
                tv_instro.setTextColor(getResources().getColor(R.color.home_title));
                // If no profile has loaded yet, desc is still null and the intro fragment receives
                // null.
                t.replace(R.id.fg_view,new OrganizationIntroFragment(cApplication, this, this, desc));
                t.commit();
                break;
            case R.id.activity_organization_video_tv:
                tv_video1.setBackgroundColor(getResources().getColor(R.color.home_title));
                tv_video.setTextColor(getResources().getColor(R.color.home_title));
                // The video fragment receives the organization id and the fixed argument "1".
                t.replace(R.id.fg_view,new VideoFragment(cApplication, this, this, organizationId,"1"));
                t.commit();
                break;
            case R.id.activity_train_organization_tv:
                tv_organization.setTextColor(getResources().getColor(R.color.home_title));
                tv_organization1.setBackgroundColor(getResources().getColor(R.color.home_title));
                t.replace(R.id.fg_view,new TrainerFragment(cApplication, this, this, organizationId));
                t.commit();
                break;
        }
    }

}
