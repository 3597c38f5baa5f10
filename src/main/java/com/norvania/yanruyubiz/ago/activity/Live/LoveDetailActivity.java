/*
 * Shows another user's profile page and a tab of that user's past live recordings, with a button
 * to follow or unfollow them. onCreate runs initView, initEvents and initDatas in that order:
 * views and the list adapter are bound first, then the Intent extras are read, and only then is
 * the profile request sent, because it needs userId and userType. The profile response fills
 * loveDetail and the love state, and setData copies them into the views; the liveCheckId it stores
 * is what the follow request later sends. Each tap on the live tab refetches the recordings into
 * myLives, the list the adapter displays.
 */
package com.norvania.yanruyubiz.ago.activity.Live;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.utils.ToastUtils;
import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.ago.adapter.Live.MyLiveAdapter;
import com.norvania.yanruyubiz.ago.entity.Live.LoveDetail;
import com.norvania.yanruyubiz.ago.entity.Live.MyLive;
import com.norvania.yanruyubiz.ago.util.CommonUtils;
import com.norvania.yanruyubiz.util.SystemTool;
import com.norvania.yanruyubiz.view.EmptyLayout;
import com.norvania.yanruyubiz.base.BaseLiveActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.view.GlideCircleTransform;
import com.norvania.yanruyubiz.view.MListView;
import com.norvania.yanruyubiz.view.MScrollView;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关注详情
 */

public class LoveDetailActivity extends BaseLiveActivity {

    ImageView cimg_hearder; //头像
    ImageView iv_biaoshi; //标识
    TextView tv_name; // 昵称
    ImageView iv_sex; //性别
    ImageView iv_shenfen; //身份
    TextView tv_love; //关注数量
    TextView tv_fans; //粉丝数量
    TextView tv_et; //个人简介
    TextView tv_zhuye; //主页
    TextView tv_zhuye1; //主页下划线
    TextView tv_age; //年龄
    TextView tv_shenfen1; //身份1
    TextView tv_number; //直播号
    TextView tv_birthday; //生日
    TextView tv_et1; //个人简介1
    LinearLayout ll_guanzhu; //关注
    TextView tv_guanzhu; //关注
    TextView tv_zhibo; //直播
    TextView tv_zhibo1; //直播下划线
    LinearLayout ll_zhibo; //直播布局
    MListView ml_zhibo; //直播listview
    LinearLayout ll_zhibo_non; //无直播布局
    LinearLayout ll_zhuye; //主页布局
    EmptyLayout el_empty; //加载界面
    EmptyLayout el_empty1; //加载界面1
    ImageView iv_zhanwei; //占位图
    MScrollView my_all; //滚动视图

    /**
     * Displays myLives by reference, so every change to that list must be followed by
     * notifyDataSetChanged for the ListView to show it.
     */
    private MyLiveAdapter liveAdapter;
    CApplication app;
    /**
     * One HttpUtils instance serves all three requests; each call sets cache expiry to zero just
     * before sending.
     */
    HttpUtils utils = new HttpUtils();
    /**
     * Set only in setData when the profile carries a non-empty id, so it stays null until a
     * profile has loaded.
     */
    String liveCheckId; //关注直播ID
    /**
     * Follow state from the profile response: "1" means already followed and the button reads
     * 取消关注, "0" means not followed and it reads 关注.
     */
    String love; //个人主页关注状态
    /**
     * The same list instance is handed to the adapter in initView, so it is cleared and refilled
     * in place rather than replaced.
     */
    List<MyLive> myLives = new ArrayList<>();
    String flag = "1"; //适配器标识
    LoveDetail loveDetail;
    String userId; //他人ID
    String userType; //他人身份
    String type; //类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lovedetail);

        app = (CApplication) getApplication();

        // Order matters: initEvents reads userId and userType from the Intent, and initDatas sends
        // them in the profile request.
        initView();
        initEvents();
        initDatas();
    }

    private void initView(){
        cimg_hearder = (ImageView) findViewById(R.id.cimg_hearder);
        iv_biaoshi = (ImageView) findViewById(R.id.iv_biaoshi);
        tv_name = (TextView) findViewById(R.id.tv_name);
        iv_sex = (ImageView) findViewById(R.id.iv_sex);
        iv_shenfen = (ImageView) findViewById(R.id.iv_shenfen);
        tv_love = (TextView) findViewById(R.id.tv_love);
        tv_fans = (TextView) findViewById(R.id.tv_fans);
        tv_et = (TextView) findViewById(R.id.tv_et);
        tv_zhuye = (TextView) findViewById(R.id.tv_zhuye);
        tv_zhuye1 = (TextView) findViewById(R.id.tv_zhuye1);
        tv_age = (TextView) findViewById(R.id.tv_age);
        tv_shenfen1 = (TextView) findViewById(R.id.tv_shenfen1);
        tv_number = (TextView) findViewById(R.id.tv_number);
        tv_birthday = (TextView) findViewById(R.id.tv_birthday);
        tv_et1 = (TextView) findViewById(R.id.tv_et1);
        ll_guanzhu = (LinearLayout) findViewById(R.id.ll_guanzhu);
        tv_guanzhu = (TextView) findViewById(R.id.tv_guanzhu);
        tv_zhibo = (TextView) findViewById(R.id.tv_zhibo);
        tv_zhibo1 = (TextView) findViewById(R.id.tv_zhibo1);
        ll_zhibo = (LinearLayout) findViewById(R.id.ll_zhibo);
        ml_zhibo = (MListView) findViewById(R.id.ml_zhibo);
        ll_zhibo_non = (LinearLayout) findViewById(R.id.ll_zhibo_non);
        ll_zhuye = (LinearLayout) findViewById(R.id.ll_zhuye);
        el_empty = (EmptyLayout) findViewById(R.id.el_empty);
        el_empty1 = (EmptyLayout) findViewById(R.id.el_empty1);
        iv_zhanwei = (ImageView) findViewById(R.id.iv_zhanwei);
        my_all = (MScrollView) findViewById(R.id.my_all);

        //直播
        liveAdapter = new MyLiveAdapter(LoveDetailActivity.this, myLives, flag);
        // Attached while myLives is still empty; the recordings are added later by sendRequestMy.
        ml_zhibo.setAdapter(liveAdapter);
    }

    protected void initEvents(){
        Intent intent = getIntent();
        userId = intent.getStringExtra("id");
        userType = intent.getStringExtra("usertype");
        type = intent.getStringExtra("type");
        tv_zhuye.setOnClickListener(listener);
        tv_zhibo.setOnClickListener(listener);
        ll_guanzhu.setOnClickListener(listener);
        ml_zhibo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores a second tap in quick succession so the player is not opened twice.
                if (!CommonUtils.isFastDoubleClick()) {
                    // Relies on the list position matching the index in myLives, since the adapter
                    // draws directly from that list.
                    MyLive li = myLives.get(position);
                    Intent intent = new Intent();
                    intent.setClass(LoveDetailActivity.this, NEVideoPlayerActivity.class);
                    // Passes the recording's video key, times, title and uploader details for the
                    // player screen to show.
                    intent.putExtra("videoPath", li.getVideoKey());
                    intent.putExtra("starttime", li.getBeginTime());
                    intent.putExtra("endtime", li.getEndTime());
                    intent.putExtra("title", li.getUser_live_title());
                    intent.putExtra("nickname", li.getNick_name());
                    intent.putExtra("head", li.getNick_head_url());
                    intent.putExtra("usertypeimg", li.getUser_type_img());
                    intent.putExtra("days", li.getPastDay());
                    startActivity(intent);
                }
            }
        });
    }

    protected void initDatas() {
        // With no network nothing is requested; el_empty is shown with error type 1 straight away.
        if (SystemTool.checkNet(LoveDetailActivity.this)) {
            // Shows the loading state; the request callbacks later hide el_empty or switch it to
            // the error state.
            el_empty.isLoading();
            sendRequestAll();
        } else {
            el_empty.setVisibility(View.VISIBLE);
            el_empty.setErrorType(1);
        }
    }


    /**
     * 初始化个人主页数据
     */
    private void sendRequestAll() {
        // The caller's token and role go alongside the viewed user's id and type, so the server
        // can also report whether the caller follows this user.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", app.getToken());
        params.addQueryStringParameter("userType", app.getUserRole());
        params.addQueryStringParameter("otherUserId", userId);
        params.addQueryStringParameter("otherUserType", userType);
        // Zero cache expiry makes every visit fetch a fresh profile instead of a cached response.
        utils.configCurrentHttpCacheExpiry(0);
        utils.send(HttpRequest.HttpMethod.GET, "http://api.example:8999/web/livePersonalCenter.do?", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject obj = new JSONObject(responseInfo.result);
                    // Only code "200" is treated as success; any other code carries a message in
                    // data.error, which is shown as a toast.
                    String code = obj.getString("code");
                    if ("200".equals(code)) {
                        String data = obj.getString("data");
                        JSONObject obj_data = new JSONObject(data);
                        // Stored before setData runs, because setData reads it to label the follow
                        // button.
                        love = obj_data.getString("love");
                        String check = obj_data.getString("check");
                        // org.json returns the text "null" for a JSON null, so a missing profile
                        // shows the placeholder image and hides the whole scroll view.
                        if ("null".equals(check)) {
                            iv_zhanwei.setVisibility(View.VISIBLE);
                            my_all.setVisibility(View.GONE);
                        } else {
                            //个人主页详情
                            loveDetail = JsonUtil.fromJson(check, LoveDetail.class);
                            setData();
                        }

                        // Hidden whether or not a profile was present, since either way the
                        // loading state is finished.
                        el_empty.setVisibility(View.GONE);
                    } else {
                        el_empty.setVisibility(View.GONE);
                        String data = obj.getString("data");
                        JSONObject objData = new JSONObject(data);
                        String error = objData.getString("error");
                        ToastUtils.showShortToast(error);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A network failure switches el_empty to the same error type used when there is no
                // network.
                el_empty.setVisibility(View.VISIBLE);
                el_empty.setErrorType(1);
            }
        });
    }

    /**
     * Copies loveDetail into the views; most fields are written only when non-empty, otherwise the
     * view keeps what the layout gave it, while the two counts fall back to zero, e.g. a null fans
     * count shows "粉丝 0".
     */
    private void setData(){
        if (loveDetail != null) {
            // The avatar is cropped to a circle; without a URL the placeholder image is loaded
            // with the same crop, so the header is never blank.
            if (loveDetail.getNickHeadUrl()!= null && loveDetail.getNickHeadUrl().length() > 0) {
                Glide.with(LoveDetailActivity.this).load(loveDetail.getNickHeadUrl()).transform(new GlideCircleTransform(this)).placeholder(R.mipmap.yry_zhanweitu).into(cimg_hearder);
            } else {
                Glide.with(LoveDetailActivity.this).load(R.mipmap.yry_zhanweitu).transform(new GlideCircleTransform(this)).into(cimg_hearder);
            }
            // The badge, sex and identity icons are loaded only when their URLs are non-empty.
            if (loveDetail.getUserTypeImg() != null && loveDetail.getUserTypeImg().length() > 0) {
                Glide.with(LoveDetailActivity.this).load(loveDetail.getUserTypeImg()).transform(new GlideCircleTransform(this)).into(iv_biaoshi);
            }
            if (loveDetail.getUserSexImg() != null && loveDetail.getUserSexImg().length() > 0) {
                Glide.with(LoveDetailActivity.this).load(loveDetail.getUserSexImg()).placeholder(R.mipmap.yry_zhanweitu).into(iv_sex);
            }
            if (loveDetail.getCardImg() != null && loveDetail.getCardImg().length() > 0) {
                Glide.with(LoveDetailActivity.this).load(loveDetail.getCardImg()).placeholder(R.mipmap.yry_zhanweitu).into(iv_shenfen);
            }
            if (loveDetail.getNickName() != null && loveDetail.getNickName().length() > 0) {
                tv_name.setText(loveDetail.getNickName());
            }
            if (loveDetail.getSignature() != null && loveDetail.getSignature().length() > 0) {
                tv_et.setText(loveDetail.getSignature());
                tv_et1.setText(loveDetail.getSignature());
            }
            // The count text is built as a label followed by a space and the number, e.g. loveNum
            // "12" gives "关注 12".
            if (loveDetail.getLoveNum() != null && loveDetail.getLoveNum().length() > 0) {
                tv_love.setText("关注 " + loveDetail.getLoveNum());
            }else{
                tv_love.setText("关注 " + "0");
            }
            if (loveDetail.getFansNum() != null && loveDetail.getFansNum().length() > 0) {
                tv_fans.setText("粉丝 " + loveDetail.getFansNum());
            }else {
                tv_fans.setText("粉丝 " + "0");
            }
            if (loveDetail.getId() != null && loveDetail.getId().length() > 0) {
                liveCheckId = loveDetail.getId();
            }
            if (loveDetail.getAge() != null && loveDetail.getAge().length() > 0) {
                tv_age.setText(loveDetail.getAge());
            }
            if (loveDetail.getUserIdentity() != null && loveDetail.getUserIdentity().length() > 0) {
                // Codes "1", "2" and "3" each map to a fixed label; any other non-empty code
                // leaves the text as it was, while an empty code clears it.
                if ("1".equals(loveDetail.getUserIdentity())) {
                    tv_shenfen1.setText("普通用户");
                } else if ("2".equals(loveDetail.getUserIdentity())) {
                    tv_shenfen1.setText("会员");
                } else if ("3".equals(loveDetail.getUserIdentity())) {
                    tv_shenfen1.setText("美导");
                }
            } else {
                tv_shenfen1.setText("");
            }
            if (loveDetail.getLiveNumber() != null && loveDetail.getLiveNumber().length() > 0) {
                tv_number.setText(loveDetail.getLiveNumber());
            }
            if (loveDetail.getBirthday() != null && loveDetail.getBirthday().length() > 0) {
                tv_birthday.setText(loveDetail.getBirthday());
            }
            // A love value other than "1" or "0" leaves the button label unchanged.
            if ("1".equals(love)) {
                tv_guanzhu.setText("取消关注");
            } else if ("0".equals(love)) {
                tv_guanzhu.setText("关注");
            }

        }
    }

    /**
     * Shared by the two tab headers and the follow button; the clicked view's id picks the branch.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_zhuye:
                    // color() first resets both tabs to the unselected style, then the chosen tab
                    // and its underline are highlighted.
                    color();
                    tv_zhuye.setTextColor(LoveDetailActivity.this.getResources().getColor(R.color.zhibo_zi));
                    tv_zhuye1.setBackgroundColor(LoveDetailActivity.this.getResources().getColor(R.color.zhibo_zi));
                    ll_zhuye.setVisibility(View.VISIBLE);
                    ll_zhibo.setVisibility(View.GONE);
                    break;
                case R.id.tv_zhibo:
                    color();
                    tv_zhibo.setTextColor(LoveDetailActivity.this.getResources().getColor(R.color.zhibo_zi));
                    tv_zhibo1.setBackgroundColor(LoveDetailActivity.this.getResources().getColor(R.color.zhibo_zi));
                    ll_zhuye.setVisibility(View.GONE);
                    ll_zhibo.setVisibility(View.VISIBLE);
                    // Made visible again because an earlier empty result hides the list.
                    ml_zhibo.setVisibility(View.VISIBLE);
                    // The recordings are refetched on every tap of this tab, unless taps come in
                    // quick succession.
                    if (!CommonUtils.isFastDoubleClick()) {
                        setzhiboData();
                    }
                    break;
                case R.id.ll_guanzhu:
                    // Sends liveCheckId, so before a profile has loaded the request goes out
                    // without a valid id.
                    sendRequestGuanzhu();
                    break;
            }
        }
    };

    /**
     * 关注/取消关注
     */
    private void sendRequestGuanzhu() {
        // The server toggles the follow state for this id and returns the new state.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("liveCheckId", liveCheckId);
        params.addQueryStringParameter("token", app.getToken());
        params.addQueryStringParameter("userType", app.getUserRole());
        utils.configCurrentHttpCacheExpiry(0);
        utils.send(HttpRequest.HttpMethod.GET, "http://api.example:8999/web/userLiveAttention.do?", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject obj = new JSONObject(responseInfo.result);
                    String code = obj.getString("code");
                    if ("200".equals(code)) {
                        String data = obj.getString("data");
                        JSONObject json = new JSONObject(data);
                        // This local value shadows the field, so the field keeps the value from
                        // the profile load; only the button label reflects the new state.
                        String love = json.getString("love");
                        if ("1".equals(love)) {
                            tv_guanzhu.setText("取消关注");
                        } else if ("0".equals(love)) {
                            tv_guanzhu.setText("关注");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Failures are ignored, leaving the follow button label as it was.
            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    private void setzhiboData(){
        // Without a network connection nothing is requested and the tab keeps its current
        // contents.
        if (SystemTool.checkNet(LoveDetailActivity.this)) {
            el_empty1.isLoading();
            sendRequestMy();
        }
    }

    /**
     * 获取直播初始化数据
     */
    private void sendRequestMy() {
        // Clears old entries before refetching; since the results are appended, skipping this
        // would show each recording again on every tap of the tab.
        if (myLives != null) {
            myLives.clear();
            liveAdapter.notifyDataSetChanged();
        }
        // Only the viewed user's id and type are sent; this request carries no token.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("userId", userId);
        params.addQueryStringParameter("userType", userType);
        utils.configCurrentHttpCacheExpiry(0);
        utils.send(HttpRequest.HttpMethod.GET, "http://api.example:8999/web/userLiveRecord.do?", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject obj = new JSONObject(responseInfo.result);
                    String code = obj.getString("code");
                    if ("200".equals(code)) {
                        String data = obj.getString("data");
                        JSONObject obj_data = new JSONObject(data);
                        String liveList = obj_data.getString("liveList");
                        // An empty array "[]" hides the list and its loader and shows the layout
                        // for a user with no recordings.
                        if (liveList.equals("[]") || liveList == null || liveList.length() <= 0) {
                            ml_zhibo.setVisibility(View.GONE);
                            el_empty1.setVisibility(View.GONE);
                            ll_zhibo_non.setVisibility(View.VISIBLE);
                        } else {
                            // Each array element is parsed into a MyLive and appended; the adapter
                            // is notified once after the loop.
                            JSONArray arr = new JSONArray(liveList);
                            for (int i = 0; i < arr.length(); i++) {
                                MyLive myLive = JsonUtil.fromJson(arr.getString(i), MyLive.class);
                                myLives.add(myLive);
                            }
                            liveAdapter.notifyDataSetChanged();
                            el_empty1.setVisibility(View.GONE);
                        }
                    } else {
                        // On a non-200 code the server's error text is shown as a toast and
                        // el_empty1 stays in its loading state.
                        String data = obj.getString("data");
                        JSONObject objData = new JSONObject(data);
                        String error = objData.getString("error");
                        ToastUtils.showShortToast(error);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    /**
     * Puts both tab headers and their underlines back to the unselected colours; the click handler
     * then highlights the chosen one.
     */
    private void color() {
        tv_zhuye.setTextColor(LoveDetailActivity.this.getResources().getColor(R.color.main_font));
        tv_zhuye1.setBackgroundColor(LoveDetailActivity.this.getResources().getColor(R.color.white));
        tv_zhibo.setTextColor(LoveDetailActivity.this.getResources().getColor(R.color.main_font));
        tv_zhibo1.setBackgroundColor(LoveDetailActivity.this.getResources().getColor(R.color.white));
    }
}
