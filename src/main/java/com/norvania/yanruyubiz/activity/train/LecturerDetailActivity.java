/*
 * Shows one lecturer's details. It reads a personalId from the launching intent, fetches the
 * lecturer record over HTTP, fills in the header image and name, and hosts either an intro
 * fragment or a video fragment in R.id.fg_view. The network callback stores the parsed Honor
 * response and the honor list in fields. Both setData and the intro tab read those fields, so the
 * intro tab does nothing until a response has arrived. Two tab labels, each paired with an
 * underline view, switch between the fragments and swap highlight colours.
 */
package com.norvania.yanruyubiz.activity.train;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.entiy.train.Honor;
import com.norvania.yanruyubiz.fragment.train.IntroFragment;
import com.norvania.yanruyubiz.fragment.train.VideoFragment;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.util.SystemTool;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LecturerDetailActivity extends BaseActivity implements View.OnClickListener {
    private HttpUtils http = new HttpUtils();
    /**
     * Parsed server response. It stays null until a request succeeds with code "200", and both
     * setData and the intro tab check for that.
     */
    Honor honor;
    /**
     * Honor entries from the response, passed by reference to each IntroFragment created here.
     * Entries are appended on every successful response rather than replaced.
     */
    List<Honor.DataEntity.MapEntity.HonorEntity> listHonor = new ArrayList<>();
    private ImageView iv_head;
    /**
     * The views ending in 1 are the underline bars beneath the intro and video tab labels; only
     * their background colour is changed.
     */
    private TextView tv_name, tv_instro, tv_instro1, tv_video, tv_video1;
    private String personalId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_lecturer_layout);
        initView();
        initEvents();
        // Views must be bound before initEvents attaches listeners to them, and personalId must be
        // read before initDatas sends it in the request.
        initDatas();
    }

    private void initView() {
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("讲师详情");
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        ((ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
        findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.home_title));
        iv_head = (ImageView) findViewById(R.id.activity_lecture_img_iv);
        tv_name = (TextView) findViewById(R.id.activity_lecture_name_tv);
        tv_instro = (TextView) findViewById(R.id.activity_lecture_intro_tv);
        tv_instro1 = (TextView) findViewById(R.id.activity_lecture_intro_tv1);
        tv_video = (TextView) findViewById(R.id.activity_lecture_video_tv);
        tv_video1 = (TextView) findViewById(R.id.activity_lecture_video_tv1);
    }

    @Override
    protected void initEvents() {
        // Only a non-empty extra is taken; otherwise personalId stays null and is sent in the
        // query as it is.
        if(getIntent().getStringExtra("personalId")!=null && getIntent().getStringExtra("personalId").length()>0){
            personalId=getIntent().getStringExtra("personalId");
        }
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(listener);
        tv_instro.setOnClickListener(this);
        tv_video.setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
        // Without a connection no request is made, a "check network" toast is shown, and the
        // screen keeps its layout defaults.
        if (SystemTool.checkNet(this)) {
            sendRequest();
        } else {
            showShortToast("请检查网络");
        }
    }

    private void sendRequest() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("personalId", personalId);
        // A zero cache expiry makes this GET go to the server each time instead of reusing an
        // earlier cached response.
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.GET, "http://api.example:8999/web/px/personalDetails.do", params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> responseInfo) {
                try {
                    String s = (String) responseInfo.result;
                    JSONObject object = new JSONObject(s);
                    // The status arrives as a string in "code" and only "200" counts as success.
                    // Any other response is expected to carry a JSON object in "data" whose
                    // "error" text is shown as a toast.
                    if (object.getString("code").equals("200")) {
                        honor = JsonUtil.fromJson(s, Honor.class);
                        // A missing honor array leaves listHonor as it was, so the intro fragment
                        // still receives an empty list.
                        if (honor.getData().getMap().getHonor() != null) {
                            listHonor.addAll(honor.getData().getMap().getHonor());
                        }
                        setData();
                    } else {
                        String data = object.getString("data");
                        JSONObject jsonObject = new JSONObject(data);
                        String error = jsonObject.getString("error");
                        showShortToast(error);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // The exception message is preferred, and the plain string is the fallback when no
                // exception object is supplied.
                if (e != null) {
                    showShortToast(e.getMessage());
                } else {
                    showShortToast(s);
                }
            }
        });
    }

    /**
     * Returns early if any level of the response down to the details object is missing, since
     * every later line reads from details.
     */
    public void setData() {
        if (honor == null || honor.getData() == null || honor.getData().getMap() == null || honor.getData().getMap().getDetails() == null) {
            return;
        }
        // Glide shows the placeholder while it loads. A null or empty URL skips loading, so the
        // layout's own image stays in place.
        if (honor.getData().getMap().getDetails().getImg_url() != null && honor.getData().getMap().getDetails().getImg_url().length() > 0) {
            Glide.with(this).load(honor.getData().getMap().getDetails().getImg_url()).placeholder(R.mipmap.yry_zhanweitu).into(iv_head);
        }
        if (honor.getData().getMap().getDetails().getName() != null && honor.getData().getMap().getDetails().getName().length() > 0) {
            tv_name.setText(honor.getData().getMap().getDetails().getName());
        }
        // Once data has arrived the intro fragment is shown first; until then fg_view holds
        // whatever the layout provides.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fg_view, new IntroFragment(cApplication, this, this, listHonor, honor.getData().getMap().getDetails()));
        transaction.commit();
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ll_back:
                    finish();
                    break;
            }
        }
    };

    @Override
    public void onClick(View view) {
        // The transaction is begun before the switch. On the intro path with no data, the method
        // returns before commit, so the highlight moves but the fragment does not change.
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        switch (view.getId()) {
            case R.id.activity_lecture_intro_tv:
                // Selecting intro turns its label and underline to the title colour, while the
                // video label reverts to the normal font colour and its underline to white.
                tv_video1.setBackgroundColor(getResources().getColor(R.color.white));
                tv_video.setTextColor(getResources().getColor(R.color.main_font));
                tv_instro.setTextColor(getResources().getColor(R.color.home_title));
                tv_instro1.setBackgroundColor(getResources().getColor(R.color.home_title));
                if (honor == null || honor.getData() == null || honor.getData().getMap() == null) {
                    return;
                }
                t.replace(R.id.fg_view, new IntroFragment(cApplication, this, this, listHonor, honor.getData().getMap().getDetails()));
                t.commit();
                break;
            case R.id.activity_lecture_video_tv:
                tv_video.setTextColor(getResources().getColor(R.color.home_title));
                tv_video1.setBackgroundColor(getResources().getColor(R.color.home_title));
                tv_instro1.setBackgroundColor(getResources().getColor(R.color.white));
                tv_instro.setTextColor(getResources().getColor(R.color.main_font));
                // The video tab needs only personalId, so it works even before the detail request
                // returns. The literal "1" is passed to VideoFragment as given.
                t.replace(R.id.fg_view, new VideoFragment(cApplication, this, this, personalId, "1"));
                t.commit();
                break;
        }
    }
}
