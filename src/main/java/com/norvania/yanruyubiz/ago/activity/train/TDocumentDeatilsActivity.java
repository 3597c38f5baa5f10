/*
 * Shows one training document and lets the user like it, comment on it and share it. The document
 * id is read from the Intent extra "wId", loadWord is fetched with GET, and the string at data.map
 * is parsed into tdDetails. setDeatils then fills the comment count and list, the like count and
 * avatars, the HTML content and the like icon. Both a like tap and a submitted comment POST
 * through PostEvainfo; after a "200" reply it clears praises and calls getDatails again, so every
 * count comes back from the server. Sharing needs tdDetails to be loaded, and onActivityResult
 * passes results to UMShareAPI.
 */
package com.norvania.yanruyubiz.ago.activity.train;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.utils.ToastUtils;
import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.train.TDEvaAdapter;
import com.norvania.yanruyubiz.ago.dialog.Live.ShareDialog;
import com.norvania.yanruyubiz.ago.entity.train.TDDetails;
import com.norvania.yanruyubiz.ago.util.SystemTool;
import com.norvania.yanruyubiz.ago.view.train.ThumbUpView;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.util.AutoUtils;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.view.MListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.socialize.UMShareAPI;
import com.zzhoujay.richtext.RichText;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 文档详情
 */
public class TDocumentDeatilsActivity extends BaseActivity {
    /**
     * Included title bar; its ll_back and ll_right areas get the click listener, and img_right
     * inside it shows the share icon.
     */
    private View icdTitle;
    private TextView txtContent;// 文档内容
    private EditText etSearch;// 输入框
    private LinearLayout llTup;// 点赞
    private LinearLayout llDz;// 点赞view
    private LinearLayout llEva;// 评论view
    private ThumbUpView tuDz;// 点赞的布局
    private ImageView imgRightTitle;// 点赞图标
    private MListView mlEva;//评论
    private TextView txtComm;// 评论标题
    private TextView txtDcount;// 点赞单独标题
    /**
     * One HttpUtils serves every request here; each call sets the cache expiry to 0 first, so a
     * repeated GET of the same details, such as the reload after a like, goes to the server again.
     */
    HttpUtils httpUtils = new HttpUtils();
    private TDEvaAdapter evaAdapter;// 评论适配器
    /**
     * Read from the "wId" extra; if no extras were passed it stays null and is still sent as id
     * and word_id.
     */
    private String wId;// word_id
    /**
     * Avatar list handed to tuDz; setDeatils only appends to it, so PostEvainfo clears it before
     * each reload to keep avatars from being duplicated.
     */
    List<TDDetails.Praise> praises = new ArrayList<>();
    /**
     * Null until the first "200" response; the share click checks it before using it.
     */
    TDDetails tdDetails;
    ShareDialog shareDialog;// 分享的dialog

    /**
     * Needs setContentView to have run first, since every lookup here goes through the inflated
     * layout.
     */
    private void assignViews() {
        icdTitle = findViewById(R.id.icd_title);
        ((ImageView) icdTitle.findViewById(R.id.img_back))
                .setImageResource(R.mipmap.img_back_arrows);
        ((TextView) icdTitle.findViewById(R.id.txt_title)).setText("文档详情");
        ((TextView) icdTitle.findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        // The right-hand title image is hidden in the shared title layout unless made visible, and
        // here it becomes the share button.
        icdTitle.findViewById(R.id.img_right).setVisibility(View.VISIBLE);
        ((ImageView) icdTitle.findViewById(R.id.img_right)).setImageResource(R.mipmap.img_share);
        icdTitle.setBackgroundColor(getResources().getColor(R.color.boss_title));
        txtContent = (TextView) findViewById(R.id.txt_content);
        icdTitle.setEnabled(true);
        icdTitle.setFocusable(true);
        llDz = (LinearLayout) findViewById(R.id.ll_dz);
        tuDz = (ThumbUpView) findViewById(R.id.tu_dz);
        llEva = (LinearLayout) findViewById(R.id.ll_eva);
        mlEva = (MListView) findViewById(R.id.ml_eva);
        etSearch = (EditText) findViewById(R.id.et_search);
        llTup = (LinearLayout) findViewById(R.id.ll_tup);
        imgRightTitle = (ImageView) findViewById(R.id.img_dianzan);
        txtComm = (TextView) findViewById(R.id.txt_comm);
        txtDcount = (TextView) findViewById(R.id.txt_dcount);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: views are assigned before listeners are attached to them, and the
        // data load comes last because its callback writes into those views.
        setContentView(R.layout.activity_tdocument_deatils);
        AutoUtils.auto(this);
        assignViews();
        initEvents();
        initDatas();
    }

    protected void initEvents() {
        // Created before any click can arrive, so the ll_right branch can call setData and show it
        // directly.
        shareDialog = new ShareDialog(this);
        icdTitle.findViewById(R.id.ll_right).setOnClickListener(listener);
        icdTitle.findViewById(R.id.ll_back).setOnClickListener(listener);
        etSearch.setOnEditorActionListener(Editlistener);
        llTup.setOnClickListener(listener);
    }

    protected void initDatas() {
        // initDatas makes a request only when SystemTool.checkNet passes; without a network the
        // toast is the only feedback and the screen stays empty.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            wId = bundle.getString("wId");
        }
        if (SystemTool.checkNet(this)) {
            getDatails(wId);
        } else {
            ToastUtils.showShortToast("当前暂无网络，请你连接网络");
        }
    }

    // 获取详情
    public void getDatails(String wId) {
        // Sends id, token, userType and an empty count. On code "200" the data field is itself a
        // JSON string whose "map" entry is parsed; on any other code data.error is toasted. Parse
        // errors are only printed.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("id", wId);
        params.addQueryStringParameter("token", cApplication.getToken());
        params.addQueryStringParameter("userType", cApplication.getUserRole());
        params.addQueryStringParameter("count", "");
        httpUtils.configCurrentHttpCacheExpiry(0L);
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.shop.example:8999/web/px/loadWord.do",
                params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            String result = responseInfo.result;
                            JSONObject jo = new JSONObject(result);
                            String code = jo.getString("code");
                            if ("200".equals(code)) {
                                String data = jo.getString("data");
                                JSONObject jObject = new JSONObject(data);
                                String map = jObject.getString("map");
                                // Replaces the previous details on every successful load,
                                // including reloads started by PostEvainfo.
                                tdDetails = JsonUtil.fromJson(map, TDDetails.class);
                                setDeatils();
                            } else {
                                String data = jo.getString("data");
                                JSONObject jo1 = new JSONObject(data);
                                String yc = jo1.getString("error");
                                ToastUtils.showShortToast(yc);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        ToastUtils.showShortToast(e.getMessage());
                    }
                });
    }

    // 绑定数据
    public void setDeatils() {
        // Each section is touched only when its field is non-empty. For example, commentCount "3"
        // shows llEva, sets the title to "评论(3)" and binds a new TDEvaAdapter to the comment list.
        // For "0", only the title is set.
        if (tdDetails != null) {
            if (tdDetails.getCommentCount() != null && tdDetails.getCommentCount().length() > 0) {// 评论
                String Ccount = tdDetails.getCommentCount();
                if ("0".equals(Ccount)) {
                    llEva.setVisibility(View.VISIBLE);
                    txtComm.setText("评论(0)");
                } else {
                    llEva.setVisibility(View.VISIBLE);
                    txtComm.setText("评论(" + Ccount + ")");
                    if (tdDetails.getComment() != null && tdDetails.getComment().size() > 0) {// 评论内容
                        // A fresh adapter is built on each load, so the list always shows the
                        // latest comment list rather than a changed copy.
                        evaAdapter = new TDEvaAdapter(this, tdDetails.getComment());
                        mlEva.setAdapter(evaAdapter);
                        evaAdapter.notifyDataSetChanged();
                    }
                }
            }
            if (tdDetails.getPraiseCount() != null && tdDetails.getPraiseCount().length() > 0) {// 点赞个数
                String praiseCount = tdDetails.getPraiseCount();
                if ("0".equals(praiseCount)) {
                    llDz.setVisibility(View.VISIBLE);
                    txtDcount.setText("点赞(0)");
                } else {
                    llDz.setVisibility(View.VISIBLE);
                    txtDcount.setText("点赞(" + praiseCount + ")");
                    if (tdDetails.getPraise() != null && tdDetails.getPraise().size() > 0) {// 头像数据
                        // Appends to the shared list; this relies on the list having been emptied
                        // before the reload, otherwise the avatars pile up.
                        praises.addAll(tdDetails.getPraise());
                        tuDz.setData(this, praises);
                    }
                }
            }
            if (tdDetails.getWord() != null && tdDetails.getWord().getContest() != null && tdDetails.getWord().getContest().length() > 0) {// 富文本的值
                // The content field is HTML; RichText renders it into txtContent instead of
                // setting it as plain text.
                RichText.fromHtml(tdDetails.getWord().getContest()).into(txtContent);
            }
            if (tdDetails.getIsPraise() != null && tdDetails.getIsPraise().length() > 0) {// 是否点赞根据给出的值切换样式
                // Sets the like icon from the server's isPraise, so the icon changes state only
                // after a reload and not as soon as it is tapped.
                dianzan(tdDetails.getIsPraise());
            }
        }
    }

    // 改变图标样式
    public void dianzan(String praise) {
        // Exactly "20" selects pxpt_dianzan_h; any other non-empty value, including "10", selects
        // pxpt_wendang_dianzan.
        if ("20".equals(praise)) {
            imgRightTitle.setBackgroundResource(R.mipmap.pxpt_dianzan_h);
        } else {
            imgRightTitle.setBackgroundResource(R.mipmap.pxpt_wendang_dianzan);
        }
    }

    // 发送分享请求
    private void sendRequest() {
        // GETs pxShare with objId set to the word id and type "1". A "200" reply is ignored, and
        // other codes toast data.error. It calls tdDetails.getWord().getId(), so tdDetails and its
        // word must already be loaded.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("objId", tdDetails.getWord().getId());
        params.addQueryStringParameter("type", "1");
        httpUtils.configCurrentHttpCacheExpiry(0L);
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.shop.example:8999/web/px/pxShare.do",
                params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            String result = responseInfo.result;
                            JSONObject jo = new JSONObject(result);
                            String code = jo.getString("code");
                            if ("200".equals(code)) {
                            } else {
                                String data = jo.getString("data");
                                JSONObject jo1 = new JSONObject(data);
                                String yc = jo1.getString("error");
                                ToastUtils.showShortToast(yc);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        ToastUtils.showShortToast(e.getMessage());
                    }
                });
    }

    // 点赞和发表评论走这个接口 type 1点赞 2评论
    public void PostEvainfo(RequestParams params, String type) {
        // Shared by the like tap and comment submission; both POST to wordPraise, and type only
        // chooses the toast and whether the input is cleared. Any "200" reply triggers a full
        // reload of the details.
        httpUtils.configCurrentHttpCacheExpiry(0L);
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://www.shop.example:8999/web/px/user/wordPraise.do",
                params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            String result = responseInfo.result;
                            JSONObject jo = new JSONObject(result);
                            String code = jo.getString("code");
                            if ("200".equals(code)) {
                                // For a like, the reply carries data.isPraise: "10" shows "取消成功",
                                // and anything else shows "点赞成功".
                                if ("1".equals(type)) {
                                    String data = jo.getString("data");
                                    JSONObject jObject = new JSONObject(data);
                                    String isPraise = jObject.getString("isPraise");
                                    if ("10".equals(isPraise)) {
                                        ToastUtils.showShortToast("取消成功");
                                    } else {
                                        ToastUtils.showShortToast("点赞成功");
                                    }
                                } else {
                                    // Clears the input a second time after success; the editor
                                    // listener has already cleared it when sending.
                                    etSearch.setText("");
                                    ToastUtils.showShortToast("评论成功");
                                }
                                // Emptying praises before getDatails is what keeps setDeatils's
                                // addAll from doubling the avatars that tuDz shows.
                                if (tdDetails != null && praises != null && praises.size() > 0) {
                                    praises.clear();
                                }
                                // Reloads with the same wId so the counts, comments, avatars and
                                // icon all come from the server's new state.
                                getDatails(wId);
                            } else {
                                String data = jo.getString("data");
                                JSONObject jo1 = new JSONObject(data);
                                String yc = jo1.getString("error");
                                ToastUtils.showShortToast(yc);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        ToastUtils.showShortToast(e.getMessage());
                    }
                });
    }

    /**
     * Runs on the IME send action or on an Enter key event. It returns true whenever one of these
     * fires, even for empty text, so the editor's default handling of that key does not happen.
     */
    TextView.OnEditorActionListener Editlistener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean b = false;
            if (actionId == EditorInfo.IME_ACTION_SEND
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                // For "" the empty check fails and a toast asks for text. Whitespace-only text is
                // not empty, so it is still sent.
                if ((v.getText().toString() == null || "".equals(v.getText().toString())
                        || v.getText().toString().length() <= 0)) {
                    ToastUtils.showShortToast("请输入评论信息");
                } else {
                    RequestParams params = new RequestParams();
                    params.addQueryStringParameter("token", cApplication.getToken());
                    params.addQueryStringParameter("user_type", cApplication.getUserRole());
                    params.addQueryStringParameter("word_id", wId);
                    params.addQueryStringParameter("type", "2");
                    // The text is copied into the request before the field is cleared on the next
                    // lines, so clearing does not affect what is posted.
                    params.addQueryStringParameter("context", v.getText().toString());
                    PostEvainfo(params, "2");
                    etSearch.setText("");
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the keyboard using the window token of the view that currently has
                    // focus, after the comment has been sent.
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                b = true;
            }
            return b;
        }

    };

    // 点击事件
    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_back:
                    finish();
                    break;
                case R.id.ll_right:
                    // Before the first load, or when the details have no word, a share tap does
                    // nothing.
                    if (tdDetails == null || tdDetails.getWord() == null) {
                        break;
                    }
                    // The share title is the document title. The description adds a fixed prefix
                    // to it, and the link is pxShare with type=1 and objId set to the word id; the
                    // last argument is empty.
                    shareDialog.setData(tdDetails.getWord().getTitle(), "拾羽文档：" + tdDetails.getWord().getTitle(),
                            "http://www.shop.example:8999/web/px/pxShare.do?type=1&objId=" + tdDetails.getWord().getId(), "");
                    shareDialog.showAtLocation(getWindow().getDecorView(),
                            Gravity.BOTTOM, 0, 0);
                    break;
                case R.id.ll_tup://点赞
                    // Every tap sends the same type "1" request with an empty context; whether it
                    // shows "点赞成功" or "取消成功" depends only on the isPraise the server returns.
                    RequestParams params = new RequestParams();
                    params.addQueryStringParameter("token", cApplication.getToken());
                    params.addQueryStringParameter("type", "1");
                    params.addQueryStringParameter("word_id", wId);
                    params.addQueryStringParameter("user_type", cApplication.getUserRole());
                    params.addQueryStringParameter("context", "");
                    PostEvainfo(params, "1");
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the activity result on to UMShareAPI, so that share flows started from the dialog
        // receive their results.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
