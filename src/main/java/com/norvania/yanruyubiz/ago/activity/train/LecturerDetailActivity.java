/*
 * Shows one lecturer's detail screen: it reads a personalId extra, fetches that lecturer's record
 * with an HTTP GET, parses the JSON into a Honor object, and fills the header image and name. It
 * then puts an IntroFragment into the fg_view container. Two tab labels switch that container
 * between IntroFragment, built from the honor list and details, and VideoFragment, built from
 * personalId. The network callback and the tab handler share honor and listHonor, which stay null
 * or empty until a response with code "200" arrives.
 */
package com.norvania.yanruyubiz.ago.activity.train;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.utils.ToastUtils;
import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.ago.entity.train.Honor;
import com.norvania.yanruyubiz.ago.fragment.train.IntroFragment;
import com.norvania.yanruyubiz.ago.fragment.train.VideoFragment;
import com.norvania.yanruyubiz.ago.util.SystemTool;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.util.JsonUtil;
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

/**
 * @des 讲师详情
 */
public class LecturerDetailActivity extends BaseActivity implements View.OnClickListener{
    private TextView tv_name ;
    private ImageView iv_head;
    /**
     * tv_instro and tv_video are the clickable tab labels; tv_instro1 and tv_video1 are only
     * recolored as the selected-tab indicator.
     */
    private TextView tv_instro,tv_instro1,tv_video,tv_video1;
    /**
     * One HttpUtils instance is used for the request, and its cache expiry is reset just before
     * sending.
     */
    private HttpUtils http=new HttpUtils();
    /**
     * Stays null when the extra is missing or empty, and is still passed as the query parameter in
     * that case.
     */
    private String personalId ;
    /**
     * Set only by a response whose code is "200", which is why setData and the intro tab check it
     * for null.
     */
    Honor honor;
    /**
     * Entries from each successful response are appended here and never cleared; the same list
     * object is handed to every IntroFragment.
     */
    List<Honor.DataEntity.MapEntity.HonorEntity> listHonor=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_lecturer_layout);
        // initView must run first because initEvents attaches listeners to the views it finds, and
        // initDatas may trigger setData, which writes into them.
        initView();
        initEvents();
        initDatas();
    }

    private void initView() {
        ((TextView)(findViewById(R.id.icd_title).findViewById(R.id.txt_title))).setText("讲师详情");
        ((TextView)(findViewById(R.id.icd_title).findViewById(R.id.txt_title))).setTextColor(getResources().getColor(R.color.white));
        ((ImageView)(findViewById(R.id.icd_title).findViewById(R.id.img_back))).setImageResource(R.mipmap.img_back_arrows);
        findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.boss_title));
        iv_head= (ImageView) findViewById(R.id.activity_lecture_img_iv);
        tv_name= (TextView) findViewById(R.id.activity_lecture_name_tv);
        tv_instro= (TextView) findViewById(R.id.activity_lecture_intro_tv);
        tv_instro1= (TextView) findViewById(R.id.activity_lecture_intro_tv1);
        tv_video= (TextView) findViewById(R.id.activity_lecture_video_tv);
        tv_video1= (TextView) findViewById(R.id.activity_lecture_video_tv1);
    }

    protected void initEvents() {
        // The extra is kept only when it is present and non-empty; otherwise personalId keeps its
        // previous value.
        if(getIntent().getStringExtra("personalId")!=null&&getIntent().getStringExtra("personalId").length()>0){
            personalId=getIntent().getStringExtra("personalId");
        }
        // The back button uses the separate listener field, while the two tab labels go to this
        // activity's own onClick.
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(listener);
        tv_instro.setOnClickListener(this);
        tv_video.setOnClickListener(this);

    }

    protected void initDatas() {
        // Without a network only a toast is shown; no request is sent, so the screen keeps its
        // layout defaults.
        if (SystemTool.checkNet(this))
            sendRequest();
        else ToastUtils.showShortToast("请检查网络");

    }
    private void sendRequest() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("personalId",personalId);
        // An expiry of 0 makes each GET go to the server instead of returning a cached xUtils
        // response.
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.GET,"http://www.training-app.example:8999/web/px/personalDetails.do",params,new RequestCallBack<Object>(){
            @Override
            public void onSuccess(ResponseInfo<Object> responseInfo) {
                try {
                    // The body is treated as JSON text; the code field is compared as a string, so
                    // only "200" counts as success.
                    String s = (String) responseInfo.result;
                    JSONObject object = new JSONObject(s);
                    if (object.getString("code").equals("200")) {
                        honor= JsonUtil.fromJson(s,Honor.class);
                        if(honor.getData().getMap().getHonor()!=null)
                            listHonor.addAll(honor.getData().getMap().getHonor());
                        setData();
                    } else {
                        // On any other code, the message is read from data.error; if either key is
                        // missing, the JSONException below swallows it and nothing is shown.
                        String data = object.getString("data");
                        String aaa = new JSONObject(data).getString("error");
                        ToastUtils.showShortToast(aaa);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Shows the exception message when an exception is present, and otherwise the
                // plain error string from the callback.
                if(e!=null )
                    ToastUtils.showShortToast(e.getMessage());
                else ToastUtils.showShortToast(s);
            }
        });

    }

    /**
     * Checks each level of the parsed object before use; the image loads only for a non-empty URL,
     * with a placeholder, the name is set only if non-empty, and the intro fragment is placed only
     * when details exist.
     */
    public void setData(){
        if(honor!=null){
            if(honor.getData()!=null){
                if(honor.getData().getMap()!=null){
                    if(honor.getData().getMap().getDetails()!=null){
                        if(honor.getData().getMap().getDetails().getImg_url()!=null&&honor.getData().getMap().getDetails().getImg_url().length()>0)Glide.with(this).load(honor.getData().getMap().getDetails().getImg_url()).placeholder(R.mipmap.yry_zhanweitu).into(iv_head);
                        if(honor.getData().getMap().getDetails().getName()!=null&&honor.getData().getMap().getDetails().getName().length()>0)tv_name.setText(honor.getData().getMap().getDetails().getName());
                        FragmentTransaction transaction=getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.fg_view,new IntroFragment(cApplication,this,this,listHonor,honor.getData().getMap().getDetails()));
                        transaction.commit();
                    }
                }
            }
        }
    }

    /**
     * Handles only the back button, which closes the screen.
     */
    View.OnClickListener listener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.ll_back:
                    finish();
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        // A transaction is begun on every click but committed only inside the two tab branches.
        FragmentTransaction t=getSupportFragmentManager().beginTransaction();
        switch (v.getId()){
            // Selecting the intro tab colors its label and indicator in boss_title and resets the
            // video tab to main_font text on white.
            case R.id.activity_lecture_intro_tv:
                tv_video1.setBackgroundColor(getResources().getColor(R.color.white));
                tv_video.setTextColor(getResources().getColor(R.color.main_font));
                tv_instro.setTextColor(getResources().getColor(R.color.boss_title));
                tv_instro1.setBackgroundColor(getResources().getColor(R.color.boss_title));
                // Before a successful response, this branch still recolors the tabs but leaves the
                // fragment unchanged.
                if(honor!=null)
                if(honor.getData()!=null)
                    if(honor.getData().getMap()!=null){
                        t.replace(R.id.fg_view,new IntroFragment(cApplication,this,this,listHonor,honor.getData().getMap().getDetails()));
                        t.commit();
                }
                break;
            case R.id.activity_lecture_video_tv:
                tv_video.setTextColor(getResources().getColor(R.color.boss_title));
                tv_video1.setBackgroundColor(getResources().getColor(R.color.boss_title));
                tv_instro1.setBackgroundColor(getResources().getColor(R.color.white));
                tv_instro.setTextColor(getResources().getColor(R.color.main_font));
                // The video tab needs no response data, only personalId, so it works even before
                // the request finishes.
                t.replace(R.id.fg_view,new VideoFragment(cApplication,this,this,personalId,"1"));
                t.commit();
                break;
        }
    }
}
