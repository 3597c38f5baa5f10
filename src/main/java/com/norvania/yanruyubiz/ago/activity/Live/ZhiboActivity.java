/*
 * Presents a two-tab live-streaming screen that swaps a ZhiboFragment or a MyFragment into the
 * fg_view container, and starts a live-verification request when iv_myzhibo is tapped. onCreate
 * finds the views, installs ZhiboFragment as the default page, then registers two click handlers:
 * the activity itself for the radio buttons and the image, and the listener field for the two
 * checkboxes. Both handlers begin a fresh transaction in the shared fragmentTransaction field
 * before replacing the container, because a committed FragmentTransaction cannot be committed
 * again. The verification callback parses the JSON reply and either opens AuthorityActivity or
 * LivingHostActivity with extras, or toasts the server's error text.
 */
package com.norvania.yanruyubiz.ago.activity.Live;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.blankj.utilcode.utils.ToastUtils;
import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.ago.entity.Live.LivingHostData;
import com.norvania.yanruyubiz.ago.fragment.live.MyFragment;
import com.norvania.yanruyubiz.ago.fragment.live.ZhiboFragment;
import com.norvania.yanruyubiz.ago.util.CommonUtils;
import com.norvania.yanruyubiz.base.BaseLiveActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class ZhiboActivity extends BaseLiveActivity implements View.OnClickListener {

    private FrameLayout fg_view;
    public RadioGroup main_tab_group;
    private RadioButton zhibo_home;
    private RadioButton zhibo_my;
    private CheckBox main_tab_home;
    private CheckBox main_tab_my;
    /**
     * Static, so the image view found in initView is reachable through the class rather than a
     * particular instance.
     */
    public static ImageView iv_myzhibo;
    public static ZhiboActivity zhiboActivity = null;
    /**
     * One HttpUtils instance serves every verification request sent from this screen.
     */
    HttpUtils utils = new HttpUtils();
    CApplication app;
    String type;
    /**
     * This first transaction is used only by initView; each click handler replaces it with a new
     * one before switching pages.
     */
    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

    /**生命周期阶段声明*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhibo);
        // app supplies the token and role for the verification query, while fragments and bundles
        // use cApplication from BaseLiveActivity.
        app = (CApplication) getApplication();
        /**接收实例*/
        Intent intent = getIntent();
        if(intent!=null){
            String type = intent.getStringExtra("type");
            if("1".equals(type)){

            }
        }
        // initView must run before initEvents, since initEvents attaches listeners to the views
        // that initView looks up.
        initView();
        initEvents();
        initDatas();
    }

    private void initView() {
        fg_view = (FrameLayout) findViewById(R.id.fg_view);
        main_tab_home = (CheckBox) findViewById(R.id.main_tab_home);
        main_tab_my = (CheckBox) findViewById(R.id.main_tab_my);
        iv_myzhibo = (ImageView) findViewById(R.id.iv_myzhibo);
        main_tab_group = (RadioGroup) findViewById(R.id.main_tab_group);
        zhibo_home = (RadioButton) findViewById(R.id.zhibo_home);
        zhibo_my = (RadioButton) findViewById(R.id.zhibo_my);
        //默认显示到Home页
        fragmentTransaction.replace(R.id.fg_view,new ZhiboFragment(cApplication,ZhiboActivity.this,ZhiboActivity.this));
        fragmentTransaction.commit();
    }

    protected void initEvents() {
        // type is read again from the intent here; the home checkbox handler later overwrites it
        // with "1".
        type = getIntent().getStringExtra("type");
        main_tab_home.setOnClickListener(listener);
        main_tab_my.setOnClickListener(listener);
        iv_myzhibo.setOnClickListener(this);
        zhibo_home.setOnClickListener(this);
        zhibo_my.setOnClickListener(this);
    }

    protected void initDatas() {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /***
     * 点击切换底部页面或开始直播
     * @param view
     */
    @Override
    public void onClick(View view) {
        // A new transaction is needed for each click because the one committed on the previous
        // switch cannot be reused.
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        switch (view.getId()) {
            case R.id.zhibo_home:
                // A fast repeat tap returns here, and the transaction begun above is dropped
                // without being committed.
                if (CommonUtils.isFastDoubleClick()) {
                    return;
                }
                //切换选中状态后显示首页
                zhibo_home.setChecked(false);
                zhibo_my.setChecked(true);
                zhibo_my.setChecked(false);
                zhibo_home.setChecked(true);
                fragmentTransaction.replace(R.id.fg_view,new ZhiboFragment(cApplication,ZhiboActivity.this,ZhiboActivity.this));
                fragmentTransaction.commit();
              default:
                break;
            case R.id.zhibo_my:
                // After these four calls the my button ends up checked and the home button
                // unchecked.
                zhibo_home.setChecked(true);
                zhibo_my.setChecked(false);
                zhibo_home.setChecked(false);
                zhibo_my.setChecked(true);

                fragmentTransaction.replace(R.id.fg_view,new MyFragment(cApplication,ZhiboActivity.this,ZhiboActivity.this));
                fragmentTransaction.commit();
                break;
            case R.id.iv_myzhibo:
                if (CommonUtils.isFastDoubleClick()) {
                    return;
                }
                // The progress dialog stays up until one of the request callbacks dismisses it.
                showProgressDialog();
                sendrequest();
                break;
        }
    }


    private void sendrequest() {
        /**检测是否认证接口*/
        //封装请求路径和参数
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token",app.getToken());
        params.addQueryStringParameter("userType", app.getUserRole());
        //发送请求,拿到返回值
        utils.configCurrentHttpCacheExpiry(0);
        utils.send(HttpRequest.HttpMethod.GET, "http://www.app-server.example:8999/web/userLiveVerify.do?", params,
                new RequestCallBack<String>() {
                    //成功
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        //返回值是JSON字符串
                        String dataVerify = responseInfo.result;
                        try {
                            JSONObject object = new JSONObject(dataVerify);
                            String code = object.getString("code");
                            // Because getString converts numbers to text, the check passes whether
                            // the server sends 200 as a number or as a string.
                            if("200".equals(code)){
                                // data is read as text and parsed again, which works whether the
                                // server nests it as an object or as a JSON string.
                                String data = object.getString("data");
                                JSONObject verify = new JSONObject(data);
                                String liveNumber = verify.getString("liveNumber");
                                // Android's getString turns a JSON null into the text "null", so a
                                // user whose liveNumber is null is sent to AuthorityActivity with
                                // token, role and user id.
                                if("null".equals(liveNumber)){
                                    Intent intent = new Intent();
                                    Bundle bundle=new Bundle();
                                    bundle.putString("token", cApplication.getToken());
                                    bundle.putString("userType", cApplication.getUserRole());
                                    bundle.putString("userId", cApplication.getUserId_2());
                                    intent.setClass(ZhiboActivity.this, AuthorityActivity.class);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }else{
                                    // Otherwise the userLiveRecord entry is mapped to
                                    // LivingHostData, and its push URL, record id, resolution and
                                    // head image are copied together with userId, liveNumber and
                                    // mone from the verify object.
                                    String liveVerify = verify.getString("userLiveRecord");
                                    LivingHostData liveHostData = JsonUtil.fromJson(liveVerify,LivingHostData.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("pushUrl",liveHostData.getPushUrl());
                                    bundle.putString("userId", verify.getString("userId"));
                                    bundle.putString("liveNumber", verify.getString("liveNumber"));
                                    bundle.putString("liveRecordId", liveHostData.getId());
                                    bundle.putString("resolution", liveHostData.getResolution());
                                    bundle.putString("userHeadUrl", liveHostData.getLiveCheck().getNickHeadUrl());
                                    bundle.putString("userHeadUrlId", liveHostData.getLiveCheck().getNickHeadId());
                                    bundle.putString("mone", verify.getString("mone"));
                                    Intent intent = new Intent(ZhiboActivity.this,LivingHostActivity.class);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }
                            }else {
                                // For any other code, the error text inside data is shown as a
                                // short toast.
                                String data = object.getString("data");
                                JSONObject verify = new JSONObject(data);
                                String error = verify.getString("error");
                                ToastUtils.showShortToast(error);
                            }
                        } catch (JSONException e) {
                            // A JSONException is only logged, and control then continues to the
                            // dismiss call below.
                            e.printStackTrace();
                        }
                        // Reached after either branch and after a caught JSONException, so the
                        // dialog closes in those cases.
                        dismissProgressDialog();
                    }
                    //失败
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // A network failure only closes the dialog and gives the user no message.
                        dismissProgressDialog();
                    }
                });
    }
    /***
     * 将两个底部标签设为未选中
     */
    private void color() {
        // Callers clear both boxes here and then check only the one that was tapped.
        main_tab_home.setChecked(false);
        main_tab_my.setChecked(false);
    }
    /***
     * OnClickListener监听器的实例化;【2个按钮都可以点击跳转】
     */
    View.OnClickListener listener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // As in onClick, a fresh transaction is begun because the previous one has already
            // been committed.
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            switch (view.getId()) {
                case R.id.main_tab_home:
                    // type is set before the fast-click check, so it changes even when the tap is
                    // then ignored.
                    type ="1";
                    if (CommonUtils.isFastDoubleClick()) {
                        return;
                    }
                    color();
                    main_tab_home.setChecked(true);
                    main_tab_my.setChecked(false);
                    //用fragment切换页面
                    fragmentTransaction.replace(R.id.fg_view,new ZhiboFragment(cApplication,ZhiboActivity.this,ZhiboActivity.this));
                    fragmentTransaction.commit();
                    break;
                case R.id.main_tab_my:
                    if (CommonUtils.isFastDoubleClick()) {
                        return;
                    }
                    // Clearing both boxes first leaves only the my checkbox checked once the next
                    // two calls run.
                    color();
                    main_tab_my.setChecked(true);
                    main_tab_home.setChecked(false);
                    //FragmentTransaction事务提交
                    fragmentTransaction.replace(R.id.fg_view,new MyFragment(cApplication,ZhiboActivity.this,ZhiboActivity.this));
                    fragmentTransaction.commit();
                default:
                    break;
            }
        }
    };
}
