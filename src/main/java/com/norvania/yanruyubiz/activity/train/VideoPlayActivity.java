/*
 * Shows one training video's detail screen and plays the video. Each onResume reads the "id" extra
 * and fetches the video's details. The response fills the titles, prices and cover images, records
 * the iszhifu and zhifu1 flags, sets type22, and puts the video address into VIDEO_URL.
 * setVideoAreaSize then sizes the player and loads that address. The start button checks zhifu1
 * and iszhifu before playing, and the two tabs switch between the brief and a comment list; every
 * request goes through the one shared HttpUtils. The play position is kept in mSeekPosition and in
 * the application object across pause, restart and saved state, while the media controller shows
 * and hides the title bar through myHandler.
 */
package com.norvania.yanruyubiz.activity.train;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.utils.ToastUtils;
import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.train.VideoEvaluateAdatper;
import com.norvania.yanruyubiz.entiy.train.EVAEnty;
import com.norvania.yanruyubiz.entiy.train.VDetailEnty;
import com.norvania.yanruyubiz.util.SystemTool;
import com.norvania.yanruyubiz.view.UniversalMediaController;
import com.norvania.yanruyubiz.view.UniversalVideoView;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.view.MListView;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class VideoPlayActivity extends BaseActivity implements UniversalVideoView.VideoViewCallback {
    private static final String TAG = "VideoPlayActivity";
    private static final String SEEK_POSITION_KEY = "SEEK_POSITION_KEY";

    /**
     * Static, so every instance shares it; each successful detail response that carries a url
     * overwrites it, and setVideoAreaSize hands it to the player.
     */
    private static String VIDEO_URL = "http://clips.vorwaerts-gmbh.de/big_buck_bunny.mp4";

    UniversalVideoView mVideoView;
    UniversalMediaController mMediaController;

    View mBottomLayout;
    View mVideoLayout;
    TextView mStart;
    /**
     * Set by setVideoAreaSize to 405/720 of the video layout's width; onScaleChange puts it back
     * as the layout height when fullscreen ends.
     */
    private int cachedHeight;
    /**
     * Mirrors the last onScaleChange value, so onBackPressed can leave fullscreen instead of
     * finishing the screen.
     */
    private boolean isFullscreen;
    /**
     * Playback position captured in onPause, saved and restored under SEEK_POSITION_KEY, and
     * sought to before start only when it is above zero.
     */
    private int mSeekPosition;
    /**
     * Natural height of the bottom layout, measured once in onCreate; nothing else in this class
     * reads it.
     */
    int height;

    /**
     * Taken from the detail's isBuy field; when zhifu1 is "1", the start button plays only if this
     * is "1", and the detail response uses it to set the buy button's text and whether it can be
     * clicked.
     */
    String iszhifu="0";
    /**
     * Taken from the detail's isCost field. It starts as "1", so until a detail arrives the start
     * button demands iszhifu "1"; any other value lets playback start without the purchase check.
     */
    String zhifu1="1";
// view
    private ImageView img_view;
    private ImageView img_view1;
    private TextView info_title;
    private TextView info_title1;
    private TextView tv_shop;
    private TextView tv_evaluate;
    private TextView tv_evaluate1;
    private TextView tv_send;
    private RelativeLayout app_title;
    private LinearLayout ll1;
    private EditText et_evaluate;
    private LinearLayout ll_back;
    private LinearLayout ll_yan;
    private TextView tv_line;
    private TextView tv_line1;
    private CApplication app;
    private TextView tv_title;
    private TextView tv_gongsiname;
    private TextView tv_gongsijianjie;
    private TextView yb_price;
    private TextView tv_price;
    private RelativeLayout ll;
    private LinearLayout ll_jianjie;
    private LinearLayout ll_lis;
    MListView lv_list;
    private LinearLayout ll_evaluate;
    VideoEvaluateAdatper adatper;
    /**
     * Start offset and item count sent with the comment request; a count of 100000 asks for the
     * whole list in a single page.
     */
    private int PageNum=0;
    private int PageSize=100000;
    private HttpUtils httpUtils=new HttpUtils();
    String id="";
    String img="";
    /**
     * Shared with the adapter, which was built over this same list, so it is cleared and refilled
     * in place and then notifyDataSetChanged shows the change.
     */
    List<EVAEnty.DataEntity.ListEntity> listEntities=new ArrayList<>();
    /**
     * "1" until the back control sets "2" just before finish; onPause re-shows the start button
     * only while this is still "1".
     */
    String type="1";
    /**
     * "1" until the start button has begun playback, then "2"; onScaleChange uses it to decide
     * whether the cover and the start button come back while the video is not playing.
     */
    String type11="1";
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mainvideo);
        app=(CApplication)getApplication();
        // Views must be bound before anything below, or the listeners and the start handler would
        // find null fields.
        initEvents();
        // The controller's handler field is static, so controller messages 1 and 2 reach whichever
        // activity assigned it last.
        UniversalMediaController.s_handler=myHandler;
        mVideoLayout = findViewById(R.id.video_layout);

        mBottomLayout = findViewById(R.id.bottom_layout);
        // Measuring with UNSPECIFIED specs gives the layout's wanted height before any layout pass
        // has run.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        mBottomLayout.measure(w, h);
        height = mBottomLayout.getMeasuredHeight();
        mVideoView = (UniversalVideoView) findViewById(R.id.videoView);
        mMediaController = (UniversalMediaController) findViewById(R.id.media_controller);
        mVideoView.setMediaController(mMediaController);
        // The sizing work is posted, so it runs after layout when the width is known; at this
        // point VIDEO_URL still holds whatever value the static field last had.
        setVideoAreaSize();
        mVideoView.setVideoViewCallback(this);
        mStart=(TextView)findViewById(R.id.start);
        mStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Paid content (zhifu1 "1") plays only once iszhifu is "1", otherwise a toast asks
                // the user to pay first. Free content plays at once. The null-tolerant
                // "VIDEO".equals(type22) hides both covers only for that type; any other type, or
                // null before details arrive, leaves img_view1 visible over the player.
                if(zhifu1!=null && zhifu1.equals("1")){
                    if (iszhifu!=null && iszhifu.equals("1")){
                        type11="2";
                        if ("VIDEO".equals(type22)){
                            mStart.setVisibility(View.GONE);
                            img_view.setVisibility(View.GONE);
                            img_view1.setVisibility(View.GONE);
                        }else {
                            mStart.setVisibility(View.GONE);
                            img_view.setVisibility(View.GONE);
                            img_view1.setVisibility(View.VISIBLE);                        }
                        // A position of 0 means nothing was saved, so playback starts from the
                        // beginning.
                        if (mSeekPosition > 0) {
                            mVideoView.seekTo(mSeekPosition);
                        }
                        mVideoView.start();

                    }else{
                        ToastUtils.showShortToast("您还未购买，请先去支付");
                    }
                }else {

                    type11="2";
                    if ("VIDEO".equals(type22)){
                        mStart.setVisibility(View.GONE);
                        img_view.setVisibility(View.GONE);
                        img_view1.setVisibility(View.GONE);
                    }else {
                        mStart.setVisibility(View.GONE);
                        img_view.setVisibility(View.GONE);
                        img_view1.setVisibility(View.VISIBLE);                        }
                    if (mSeekPosition > 0) {
                        mVideoView.seekTo(mSeekPosition);
                    }
                    mVideoView.start();
                }

            }
        });

        // Completion only logs; the cover and the start button are not shown again here.
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Log.d(TAG, "onCompletion ");
            }
        });
    }

    /**
     * Binds every view and registers the shared click listener on the tabs, the back control, the
     * buy button and the send button. The comment adapter gets the listEntities instance, which
     * the request callbacks change in place.
     */
    protected void initEvents() {
        img_view=(ImageView)findViewById(R.id.img_view);
        img_view1=(ImageView)findViewById(R.id.img_view1);
        ll=(RelativeLayout)findViewById(R.id.ll);
        ll1=(LinearLayout)findViewById(R.id.ll1);
        ll_evaluate=(LinearLayout)findViewById(R.id.ll_evaluate);
        ll_jianjie=(LinearLayout)findViewById(R.id.ll_jianjie);
        ll_lis=(LinearLayout)findViewById(R.id.ll_lis);
        ll_yan=(LinearLayout)findViewById(R.id.ll_yan);
        app_title=(RelativeLayout)findViewById(R.id.app_title);
        ll_back=(LinearLayout)findViewById(R.id.ll_back);
        tv_send=(TextView)findViewById(R.id.tv_send);
        info_title=(TextView)findViewById(R.id.info_title);
        tv_shop=(TextView)findViewById(R.id.tv_shop);
        info_title1=(TextView)findViewById(R.id.info_title1);
        tv_evaluate=(TextView)findViewById(R.id.tv_evaluate);
        tv_evaluate1=(TextView)findViewById(R.id.tv_evaluate1);
        et_evaluate=(EditText)findViewById(R.id.et_evaluate);
        tv_line=(TextView)findViewById(R.id.tv_line);
        tv_line1=(TextView)findViewById(R.id.tv_line1);

        info_title.setOnClickListener(listener);
        tv_evaluate.setOnClickListener(listener);
        ll_back.setOnClickListener(listener);
        tv_shop.setOnClickListener(listener);
        tv_send.setOnClickListener(listener);
        lv_list=(MListView)findViewById(R.id.lv_list);
        adatper=new VideoEvaluateAdatper(VideoPlayActivity.this,listEntities);
        lv_list.setAdapter(adatper);
        tv_title=(TextView)findViewById(R.id.tv_title);
        yb_price=(TextView)findViewById(R.id.yb_price);
        tv_price=(TextView)findViewById(R.id.tv_price);
        tv_gongsiname=(TextView)findViewById( R.id.tv_gongsiname);
        tv_gongsijianjie=(TextView)findViewById(R.id.tv_gongsijianjie);
    }
    /**
     * Runs on every onResume, so the details are fetched again each time the screen comes back. A
     * missing extra keeps the previous id, and an empty id ends in the "video is empty" toast
     * inside getVideoDetails.
     */
    protected void initDatas() {
        if(getIntent().getStringExtra("id")!=null)
            id=getIntent().getStringExtra("id");
        if(SystemTool.checkNet(this)){
            getVideoDetails(id);
        }else {
            ToastUtils.showShortToast("请检查网络");
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        initDatas();
    }
    /**
     * Sends the token and user type with the video id. The cache expiry of 0 forces a network
     * round trip each time. A "code" of "200" is mapped to VDetailEnty; any other code expects
     * "data" to be a JSON string holding "error", which is shown. Any exception, such as a missing
     * key, is shown by its message.
     */
    private void getVideoDetails(String id){
        RequestParams params=new RequestParams();
        params.addQueryStringParameter("token",app.getToken());
        params.addQueryStringParameter("userType",app.getUserRole());
        if(id!=null && !id.equals("")){
            params.addQueryStringParameter("videoId",id);
            httpUtils.configCurrentHttpCacheExpiry(0);//设置缓存
            httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.app.example:8999/web/px/videoDetails.do", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String s = responseInfo.result;
                    try {
                        JSONObject o = new JSONObject(s);
                        String code = o.getString("code");
                        if (code.equals("200"))
                        {
                            VDetailEnty vDetailEnty= JsonUtil.fromJson(s,VDetailEnty.class);
                            // isBuy is used only when it is non-empty, so a missing value keeps
                            // the earlier iszhifu and leaves the buy button as it was.
                            if(vDetailEnty.getData().getIsBuy()!=null && vDetailEnty.getData().getIsBuy().length()>0){
                                if(vDetailEnty.getData().getIsBuy()!=null)
                                    iszhifu=vDetailEnty.getData().getIsBuy();
                                if(iszhifu!=null && iszhifu.length()>0  && iszhifu.equals("1")){
                                    tv_shop.setText("已购买");
                                    tv_shop.setClickable(false);
                                    tv_shop.setBackgroundDrawable(getResources().getDrawable(R.drawable.yuanjiao1));
                                }else {
                                    tv_shop.setText("购买");
                                    tv_shop.setClickable(true);
                                    tv_shop.setBackgroundDrawable(getResources().getDrawable(R.drawable.yuanjiao3));
                                }
                            }
                            if (vDetailEnty!=null && vDetailEnty.getData()!=null &&
                                    vDetailEnty.getData().getMap()!=null){
                                VDetailEnty.DataEntity.MapEntity mapEntity=vDetailEnty.getData().getMap();
                                if(mapEntity!=null){
                                    // Each field below is applied only when it is non-empty, so an
                                    // absent field leaves the earlier text or state in place.
                                    if(mapEntity.getUrlType()!=null &&mapEntity.getUrlType().length()>0  ){
                                        type22=mapEntity.getUrlType();
                                    }
                                    if(mapEntity.getTitle()!=null &&mapEntity.getTitle().length()>0  ){
                                        tv_title.setText(mapEntity.getTitle());
                                    }
                                    if(mapEntity.getOrganizationName()!=null &&mapEntity.getOrganizationName().length()>0  ){
                                        tv_gongsiname.setText(mapEntity.getOrganizationName());
                                    }
                                    // isCost "0" hides the purchase area (tv_line and ll1); any
                                    // other non-empty value shows it.
                                    if(mapEntity.getIsCost()!=null &&mapEntity.getIsCost().length()>0  ){
                                        zhifu1=mapEntity.getIsCost();
                                        if (mapEntity.getIsCost().equals("0")){
                                            tv_line.setVisibility(View.GONE);
                                            ll1.setVisibility(View.GONE);
                                        }else{
                                            tv_line.setVisibility(View.VISIBLE);
                                            ll1.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    if(mapEntity.getBrief()!=null &&mapEntity.getBrief().length()>0  ){
                                        tv_gongsijianjie.setText(mapEntity.getBrief());
                                    }
                                    // The presence of yb_cost alone decides whether that price row
                                    // is shown.
                                    if(mapEntity.getYb_cost()!=null &&mapEntity.getYb_cost().length()>0  ){
                                        ll_yan.setVisibility(View.VISIBLE);
                                        yb_price.setText(mapEntity.getYb_cost());
                                    }else {
                                        ll_yan.setVisibility(View.GONE);
                                    }
                                    if(mapEntity.getImg()!=null &&mapEntity.getImg().length()>0  ){
                                        img=mapEntity.getImg();
                                    }
                                    if(mapEntity.getCost()!=null &&mapEntity.getCost().length()>0  ){
                                        tv_line1.setVisibility(View.VISIBLE);
                                        tv_price.setText("￥"+mapEntity.getCost());
                                    }else {
                                        tv_line1.setVisibility(View.GONE);
                                    }
                                    // The same image goes into both covers, with the placeholder
                                    // shown while it loads; with no image, the placeholder itself
                                    // is loaded.
                                    if(mapEntity.getImg()!=null &&mapEntity.getImg().length()>0  ){
                                        Glide.with(VideoPlayActivity.this).load(mapEntity.getImg()).placeholder(R.mipmap.yry_zhanweitu).into(img_view);
                                        Glide.with(VideoPlayActivity.this).load(mapEntity.getImg()).placeholder(R.mipmap.yry_zhanweitu).into(img_view1);
                                    }else{
                                        Glide.with(VideoPlayActivity.this).load(R.mipmap.yry_zhanweitu).into(img_view);
                                        Glide.with(VideoPlayActivity.this).load(R.mipmap.yry_zhanweitu).into(img_view1);
                                    }
                                    // A new address replaces the static VIDEO_URL and runs
                                    // setVideoAreaSize again, which resizes the layout and sets
                                    // the player's path again; this happens on every resume that
                                    // returns a url.
                                    if(mapEntity.getUrl()!=null &&mapEntity.getUrl().length()>0  ){
                                        VIDEO_URL=mapEntity.getUrl().toString();
                                        setVideoAreaSize();
                                    }
                                }
                            }
                        }
                        else
                        {
                            String data = o.getString("data");
                            JSONObject o1 = new JSONObject(data);
                            String s1 = o1.getString("error");
                            Toast.makeText(VideoPlayActivity.this, s1, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(VideoPlayActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
                @Override
                public void onFailure(HttpException e, String s) {
                }
            });
        }else {
            ToastUtils.showShortToast("视频为空");
        }
    }
    View.OnClickListener  listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                // The keyboard is hidden while the window token is still valid. Setting type to
                // "2" before finish stops the onPause that follows from re-showing the start
                // button.
                case R.id.ll_back:
                    InputMethodManager imm = (InputMethodManager)  getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(et_evaluate.getWindowToken(), 0);
                    type="2";
                    finish();
                    break;

                // resetTabs hides ll1, so the purchase area is shown again only for paid content
                // (zhifu1 "1"); otherwise only tv_line needs hiding.
                case R.id.info_title:
                    resetTabs();
                    if(zhifu1.equals("1")){
                        tv_line.setVisibility(View.VISIBLE);
                        ll1.setVisibility(View.VISIBLE);
                    }else{
                        tv_line.setVisibility(View.GONE);
                    }

                    ll_jianjie.setVisibility(View.VISIBLE);
                    info_title.setTextColor(getResources().getColor(R.color.boss_title));
                    info_title1.setBackgroundColor(getResources().getColor(R.color.boss_title));
                    break;
                // Each visit to the comments tab fetches the list again before its views are
                // shown.
                case R.id.tv_evaluate:
                    resetTabs();
                    getEvaluate(id);
                    tv_line.setVisibility(View.VISIBLE);
                    ll_evaluate.setVisibility(View.VISIBLE);
                    ll_lis.setVisibility(View.VISIBLE);
                    tv_evaluate.setTextColor(getResources().getColor(R.color.boss_title));
                    tv_evaluate1.setBackgroundColor(getResources().getColor(R.color.boss_title));
                    break;
                // Passes the on-screen texts to PayActivity as they are displayed, so "price1"
                // carries the "￥" prefix added when the details loaded, and "imgurl" is the last
                // non-empty image address.
                case R.id.tv_shop:{
                    Bundle  bundle=new Bundle();
                    bundle.putString("SpJigou",tv_gongsiname.getText().toString());
                    bundle.putString("SpName",tv_title.getText().toString());
                    bundle.putString("price",yb_price.getText().toString());
                    bundle.putString("price1",tv_price.getText().toString());
                    bundle.putString("imgurl",img);
                    bundle.putString("id",id);
                    gotoActivity(VideoPlayActivity.this,PayActivity.class,bundle);
                    break;
                }
                // Blank or whitespace-only input is refused; the text is trimmed before it is
                // posted.
                case R.id.tv_send:
                    if(et_evaluate!=null && !et_evaluate.getText().toString().trim().equals("")){
                        getaddEvaluate(et_evaluate.getText().toString().trim());
                    }
                    else {
                        ToastUtils.showShortToast("请输入评论内容");
                    }
                    break;
            }
        }
    };
    /**
     * Puts both tabs in the unselected colour and hides every tab body and the keyboard. Each
     * caller then shows only its own parts.
     */
    public void resetTabs(){
        info_title.setTextColor(getResources().getColor(R.color.main_font));
        info_title1.setBackgroundColor(getResources().getColor(R.color.white));
        tv_evaluate.setTextColor(getResources().getColor(R.color.main_font));
        tv_evaluate1.setBackgroundColor(getResources().getColor(R.color.white));
        ll_jianjie.setVisibility(View.GONE);
        ll_lis.setVisibility(View.GONE);
        ll1.setVisibility(View.GONE);
        ll_evaluate.setVisibility(View.GONE);
        InputMethodManager imm = (InputMethodManager)  getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_evaluate.getWindowToken(), 0);
    }
    /**
     * Requests comments starting at PageNum and counting PageSize. On "200" the list is cleared
     * first and refilled from the response; the error and exception paths work as in
     * getVideoDetails.
     */
    private void getEvaluate(String id){
        RequestParams params=new RequestParams();
        if(id!=null && !id.equals("")){
            params.addQueryStringParameter("videoId",id);
            params.addQueryStringParameter("start",String.valueOf(PageNum));
            params.addQueryStringParameter("count",String.valueOf(PageSize));
            httpUtils.configCurrentHttpCacheExpiry(0);//设置缓存
            httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.app.example:8999/web/px/videoComment.do", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String s = responseInfo.result;
                    try {
                        JSONObject o = new JSONObject(s);
                        String code = o.getString("code");
                        if (code.equals("200"))
                        {
                            listEntities.clear();
                            EVAEnty evaEnty=JsonUtil.fromJson(s,EVAEnty.class);
                            if(evaEnty.getData().getList()!=null
                                    && evaEnty.getData().getList().size()>0){
                                listEntities.addAll(evaEnty.getData().getList());
                                adatper.notifyDataSetChanged();
                            }
                        }
                        else
                        {
                            String data = o.getString("data");
                            JSONObject o1 = new JSONObject(data);
                            String s1 = o1.getString("error");
                            Toast.makeText(VideoPlayActivity.this, s1, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(VideoPlayActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
                @Override
                public void onFailure(HttpException e, String s) {
                }
            });
        }else {
            ToastUtils.showShortToast("视频为空");
        }
    }
    /**
     * Posts the trimmed text with the video id, user role and token, and does nothing when id is
     * empty. On success it clears the input, reloads the comments through getEvaluate and hides
     * the keyboard.
     */
    private void getaddEvaluate(String content){
        RequestParams params=new RequestParams();
        if(id!=null && !id.equals("")){
            params.addQueryStringParameter("videoId",id);
            params.addQueryStringParameter("context",content);
            params.addQueryStringParameter("type",app.getUserRole());
            params.addQueryStringParameter("token",app.getToken());
            httpUtils.configCurrentHttpCacheExpiry(0);//设置缓存
            httpUtils.send(HttpRequest.HttpMethod.POST, "http://www.app.example:8999/web/px/user/commentByVideo.do", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String s = responseInfo.result;
                    try {
                        JSONObject o = new JSONObject(s);
                        String code = o.getString("code");
                        if (code.equals("200"))
                        {
                            et_evaluate.setText("");
                            getEvaluate(id);
                            ToastUtils.showShortToast("评论成功");
                            InputMethodManager imm = (InputMethodManager)  getSystemService(INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(et_evaluate.getWindowToken(), 0);
                        }
                        else
                        {
                            String data = o.getString("data");
                            JSONObject o1 = new JSONObject(data);
                            String s1 = o1.getString("error");
                            Toast.makeText(VideoPlayActivity.this, s1, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(VideoPlayActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
                @Override
                public void onFailure(HttpException e, String s) {
                }
            });
        }else {
            ToastUtils.showShortToast("视频为空");
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause ");
        // Stores a positive position in the application so that onRestart can read it back into
        // videos after the screen was stopped.
        if(mVideoView.getCurrentPosition()>0){
            app.setVideo(mVideoView.getCurrentPosition());
        }
        // While playing, a zero position falls back to the application's stored value. When not
        // playing, it falls back to videos, read at the last onRestart. Example: paused at 15000
        // gives app and mSeekPosition 15000; if the player later reports 0 after a restart,
        // mSeekPosition becomes videos, which is 15000.
        if (mVideoView != null && mVideoView.isPlaying()) {
            if (mVideoView.getCurrentPosition() > 0) {
                mSeekPosition = mVideoView.getCurrentPosition();
            } else {
                mSeekPosition = app.getVideo();
            }
            Log.d(TAG, "onPause mSeekPosition=" + mSeekPosition);
            mVideoView.pause();
            // The start button comes back with the paused icon only while the screen is not being
            // left by the back control.
            if(type.equals("1")){
                mStart.setVisibility(View.VISIBLE);
                mStart.setBackgroundDrawable(getResources().getDrawable(R.drawable.uvv_itv_zanting_play));
            }

        }else if(mVideoView != null && !mVideoView.isPlaying()){
            if (mVideoView.getCurrentPosition() > 0) {
                mSeekPosition = mVideoView.getCurrentPosition();
            } else {
                mSeekPosition = videos;
            }
            Log.d(TAG, "onPause mSeekPosition=" + mSeekPosition);
            mVideoView.pause();
            if(type.equals("1")){
                mStart.setVisibility(View.VISIBLE);
                mStart.setBackgroundDrawable(getResources().getDrawable(R.drawable.uvv_itv_zanting_play));
            }

        }
    }



    /**
     * Posted so it runs after layout, when getWidth is no longer 0. The height keeps a 720:405
     * ratio: a width of 1080 gives 1080*405/720 = 607.5, cut to 607. Each run also sets the
     * player's path again to the current VIDEO_URL.
     */
    private void setVideoAreaSize() {
        mVideoLayout.post(new Runnable() {
            @Override
            public void run() {
                int width = mVideoLayout.getWidth();
                cachedHeight = (int) (width * 405f / 720f);
                ViewGroup.LayoutParams videoLayoutParams = mVideoLayout.getLayoutParams();
                videoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                videoLayoutParams.height = cachedHeight;
                mVideoLayout.setLayoutParams(videoLayoutParams);
                mVideoView.setVideoPath(VIDEO_URL);
                mVideoView.requestFocus();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d(TAG, "onSaveInstanceState Position=" + mVideoView.getCurrentPosition());
        // Saves mSeekPosition, the value captured in onPause; the live player position is only
        // logged.
        outState.putInt(SEEK_POSITION_KEY, mSeekPosition);
    }

    @Override
    protected void onRestoreInstanceState(Bundle outState) {
        super.onRestoreInstanceState(outState);
        // getInt returns 0 when the key is missing, which the start button treats as "start from
        // the beginning".
        mSeekPosition = outState.getInt(SEEK_POSITION_KEY);
        Log.d(TAG, "onRestoreInstanceState Position=" + mSeekPosition);
    }

    @Override
    public void onScaleChange(boolean isFullscreen) {
        this.isFullscreen = isFullscreen;

        // Fullscreen makes the video layout fill its parent, while leaving fullscreen goes back to
        // cachedHeight. While playing, only the cover is hidden. While stopped, type11 "1" shows
        // the cover and start button, and "2" hides them. Either way the bottom layout and cover
        // are resized to fill the parent, or to a fixed 410 pixels outside fullscreen.
        if (isFullscreen) {
            //不隐藏视频底部的控制条
            ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mVideoLayout.setLayoutParams(layoutParams);
            if(mVideoView.isPlaying()){
                img_view.setVisibility(View.GONE);
            }else {
                if(type11.equals("1")){
                    img_view.setVisibility(View.VISIBLE);
                    mStart.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    mBottomLayout.setLayoutParams(l);
                    img_view.setLayoutParams(l);
                }else{
                    img_view.setVisibility(View.GONE);
                    mStart.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    mBottomLayout.setLayoutParams(l);
                    img_view.setLayoutParams(l);
                }
            }
        } else {
            //不隐藏视频底部的控制条
            ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = cachedHeight;
            mVideoLayout.setLayoutParams(layoutParams);
            if(mVideoView.isPlaying()){
                img_view.setVisibility(View.GONE);
            }else {
                if(type11.equals("1")){
                    img_view.setVisibility(View.VISIBLE);
                    mStart.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 410);
                    mBottomLayout.setLayoutParams(l);
                    img_view.setLayoutParams(l);
                }else{
                    img_view.setVisibility(View.GONE);
                    mStart.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 410);
                    mBottomLayout.setLayoutParams(l);
                    img_view.setLayoutParams(l);
                }
            }
        }
        // Called with the inverse of the new fullscreen state.
        switchTitleBar(!isFullscreen);
    }

    private void switchTitleBar(boolean show) {
    }

    @Override
    public void onPause(MediaPlayer mediaPlayer) {
        Log.d(TAG, "onPause UniversalVideoView callback");
    }

    @Override
    public void onStart(MediaPlayer mediaPlayer) {
        Log.d(TAG, "onStart UniversalVideoView callback");
    }

    @Override
    public void onBufferingStart(MediaPlayer mediaPlayer) {
        Log.d(TAG, "onBufferingStart UniversalVideoView callback");
    }
    /**
     * Filled from the application's stored position in onRestart; onPause uses it as the fallback
     * when the paused player reports 0.
     */
    int videos;
    @Override
    public void onRestart(){
        super.onRestart();
        videos=app.getVideo();
    }

    @Override
    public void onBufferingEnd(MediaPlayer mediaPlayer) {
        Log.d(TAG, "onBufferingEnd UniversalVideoView callback");
    }
    @Override
    public void onBackPressed() {
        // In fullscreen, back only leaves fullscreen; otherwise it finishes the screen.
        if (this.isFullscreen) {
            mVideoView.setFullscreen(false);
        } else {
            finish();
        }
    }
    /**
     * Created in a field initializer, so it binds to the main thread's looper. Message 1 hides the
     * title bar and the ll section, message 2 shows them, and any other value is ignored.
     */
    Handler myHandler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            switch (msg.what) {
                case 1:
                    app_title.setVisibility(View.GONE);
                    ll.setVisibility(View.GONE);
                    break;
                case 2:
                    app_title.setVisibility(View.VISIBLE);
                    ll.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * URL type from the detail response, null until one arrives; the start button hides both
     * covers only when it is "VIDEO".
     */
    String type22;
}
