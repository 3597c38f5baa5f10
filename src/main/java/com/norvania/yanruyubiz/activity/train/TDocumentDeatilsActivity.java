/*
 * Shows one training document's details. It reads a document id from the launching Intent and
 * fetches the document with a GET request. The nested "map" object of the reply is parsed into
 * TDDetails, which fills the HTML body, the comment list and the praise strip. Tapping the praise
 * row or submitting text from the input field both POST to the same endpoint, with type "1" or
 * "2". On success the praise list is cleared and the whole document is reloaded, so counts and
 * lists are rebuilt from the server reply rather than edited locally. The title bar's right button
 * opens a share dialog built from the loaded document, and results from the share SDK come back
 * through onActivityResult.
 */
package com.norvania.yanruyubiz.activity.train;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.train.TDEvaAdapter;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.dialog.ShareDialog;
import com.norvania.yanruyubiz.entiy.train.TDDetails;
import com.norvania.yanruyubiz.util.AutoUtils;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.util.SystemTool;
import com.norvania.yanruyubiz.view.MListView;
import com.norvania.yanruyubiz.view.ThumbUpView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.socialize.UMShareAPI;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TDocumentDeatilsActivity extends BaseActivity {
    /**
     * Shared by every request in this screen. Each send first sets the cache expiry to 0, so a
     * reload of the same URL after a praise or comment fetches fresh data instead of a cached
     * reply.
     */
    HttpUtils httpUtils = new HttpUtils();
    private View icdTitle;
    private TextView txtContent;
    //列表和点赞
    private LinearLayout llDz;
    private ThumbUpView tuDz;
    private LinearLayout llEva;
    private MListView mlEva;
    private EditText etSearch;
    private LinearLayout llTup;
    private TDEvaAdapter evaAdapter;
    private ImageView imgDianzan;
    private TextView txtComm;
    private TextView txtDcount;
    /**
     * Document id from the Intent extra "wId". It stays null when the Intent has no extras, and is
     * then sent as it is in both the load and the praise requests.
     */
    private String wId;
    /**
     * Last parsed server reply. It is null until the first successful load, which is why the share
     * click checks it before use.
     */
    TDDetails tdDetails;
    ShareDialog shareDialog;
    /**
     * Praise entries handed to tuDz. setDeatils appends to this list with addAll, so it must be
     * emptied before each reload or entries would appear twice; PostEvainfo does this before
     * calling getDatails.
     */
    List<TDDetails.Praise> praises = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. Views must be found before initEvents attaches listeners to them,
        // and initDatas starts the load whose callback writes into those views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tdocument_deatils);
        AutoUtils.auto(this);
        assignViews();
        initEvents();
        initDatas();
        initHtml();
    }

    /**
     * Installs StrictMode thread and VM policies that only log (penaltyLog) disk reads and writes,
     * network use, and leaked SQLite or closeable objects. It runs last in onCreate, so it covers
     * main-thread work done after the first request is sent.
     */
    public void initHtml(){
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork().penaltyLog().build();
        StrictMode.setThreadPolicy(policy);
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().detectLeakedClosableObjects()
                .penaltyLog().build());
    }

    /**
     * Sets up the shared title bar (back icon, white title, share icon made visible on the right)
     * and caches every view later used by the listeners and by setDeatils.
     */
    private void assignViews() {
        icdTitle = findViewById(R.id.icd_title);
        ((ImageView) (icdTitle.findViewById(R.id.img_back))).setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
        ((TextView) (icdTitle.findViewById(R.id.txt_title))).setText("文档详情");
        ((TextView) (icdTitle.findViewById(R.id.txt_title))).setTextColor(getResources().getColor(R.color.white));
        icdTitle.findViewById(R.id.img_right).setVisibility(View.VISIBLE);
        ((ImageView) (icdTitle.findViewById(R.id.img_right))).setImageResource(R.mipmap.img_share);
        icdTitle.setBackgroundColor(getResources().getColor(R.color.home_title));
        txtContent = (TextView) findViewById(R.id.txt_content);
        icdTitle.setEnabled(true);
        icdTitle.setFocusable(true);
        llDz = (LinearLayout) findViewById(R.id.ll_dz);
        tuDz=(ThumbUpView) findViewById(R.id.tu_dz);
        llEva=(LinearLayout) findViewById(R.id.ll_eva);
        mlEva=(MListView)findViewById(R.id.ml_eva);
        etSearch = (EditText) findViewById(R.id.et_search);
        llTup=(LinearLayout)findViewById(R.id.ll_tup);
        imgDianzan=(ImageView)findViewById(R.id.img_dianzan);
        txtComm = (TextView) findViewById(R.id.txt_comm);
        txtDcount=(TextView)findViewById(R.id.txt_dcount);
    }

    @Override
    protected void initEvents() {
        // The share dialog is created once and reused; its contents are set again on each share
        // click.
        shareDialog=new ShareDialog(this);
        // ll_right is the share area, ll_back closes the screen and ll_tup sends a praise; all
        // three go through the one listener's switch.
        icdTitle.findViewById(R.id.ll_right).setOnClickListener(listener);
        icdTitle.findViewById(R.id.ll_back).setOnClickListener(listener);
        etSearch.setOnEditorActionListener(Editlistener);
        llTup.setOnClickListener(listener);

    }

    TextView.OnEditorActionListener Editlistener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Fires on the keyboard's Send action or on a hardware Enter key. event is null for
            // IME actions, so it is checked before its key code is read.
            if (actionId == EditorInfo.IME_ACTION_SEND ||
                    (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                // Only non-empty text is submitted. An empty field shows a prompt instead, and the
                // action is still consumed.
                if (v.getText().toString() != null && !"".equals(v.getText().toString())&&v.getText().toString().length()>0) {
                    RequestParams params = new RequestParams();
                    //接口提交参数
                    params.addQueryStringParameter("token",cApplication.getToken() );  //用户身份验证token
                    params.addQueryStringParameter("user_type",cApplication.getType() );      //用户类型
                    params.addQueryStringParameter("word_id", wId);  //文档id
                    params.addQueryStringParameter("type", "2");    //类型：1为点赞  2为评论
                    params.addQueryStringParameter("context",v.getText().toString());   //评论信息
                    // Passing "2" makes PostEvainfo treat the reply as a comment result. The field
                    // is cleared at once, before the server answers, and cleared again on success.
                    PostEvainfo(params,"2");
                    etSearch.setText("");
                    // 隐藏键盘
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).
                            hideSoftInputFromWindow(getCurrentFocus().
                                            getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);

                } else {
                    showShortToast("请输入评论信息");
                }
                // Returning true consumes the action so the keyboard does no default handling; any
                // other action returns false.
                return true;
            }
            return false;
        }
    };

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_tup:
                    // Same parameters as a comment, but with type "1" and an empty context. The
                    // server's reply decides which toast appears: an isPraise of "10" gives the
                    // cancel message.
                    RequestParams params = new RequestParams();
                    //接口提交参数
                    params.addQueryStringParameter("token", cApplication.getToken());   //用户身份验证token
                    params.addQueryStringParameter("type", "1");                    //类型：1为点赞  2为评论
                    params.addQueryStringParameter("word_id", wId);               //文档id
                    params.addQueryStringParameter("user_type",cApplication.getType() );      //用户类型
                    params.addQueryStringParameter("context", "");   //评论信息
                    PostEvainfo(params, "1");                  //点赞
                    break;
                case R.id.ll_back:
                    finish();
                    break;
                case R.id.ll_right:
                    // Nothing can be shared until a load has succeeded and returned a word object.
                    if (tdDetails == null || tdDetails.getWord() == null) {
                        break;
                    }
                    // Title, a description prefixed with the document title, and a share page link
                    // carrying the document's id as objId; the last argument is passed empty.
                    shareDialog.setData(tdDetails.getWord().getTitle(),"拾羽文档："+tdDetails.getWord().getTitle(),"http://www.training.example:8999/web/px/pxShare.do?type=1&objId="+tdDetails.getWord().getId(),"");
                    shareDialog.showAtLocation(getWindow().getDecorView(),Gravity.BOTTOM,0,0);
                    break;
                default:

                    break;
            }
        }
    };




    /**
     * Used by Html.fromHtml for each image in the body. It opens the source URL, decodes the
     * stream into a Drawable and bounds it to its intrinsic size. Any failure returns null for
     * that image. It runs synchronously inside fromHtml, so setDeatils does not return until every
     * image has been fetched.
     */
    final Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            Drawable drawable;
            try {
                InputStream is = (InputStream) new URL(source).getContent();
                drawable = Drawable.createFromStream(is, "src"); //获取网路图片
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
            return drawable;
        }
    };

    @Override
    protected void initDatas() {
        // Missing extras leave wId null; the load is still sent if the network is up.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            wId = bundle.getString("wId");

        }
        // Without a network only a toast is shown and the page stays empty; nothing retries later.
        if (SystemTool.checkNet(this)) {
            getDatails(wId);
        }else{
            showShortToast("当前暂无网络，请你连接网络");
        }

    }

    /**
     * Expects a reply of {"code":...,"data":"{...}"}. When code is "200", the "map" inside data is
     * parsed into a new TDDetails that replaces the previous one, and setDeatils redraws the
     * screen. Other codes show data.error, and parse exceptions are only printed.
     */
    public void getDatails(String wId) {
        RequestParams params = new RequestParams();
        //接口提交参数
        params.addQueryStringParameter("id", wId);              //文档id
        params.addQueryStringParameter("token", cApplication.getToken());  //用户身份验证token
        params.addQueryStringParameter("userType",cApplication.getType() );   //用户类型
        params.addQueryStringParameter("count", "");
        httpUtils.configCurrentHttpCacheExpiry(0);

        httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.training.example:8999/web/px/loadWord.do", params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String result = responseInfo.result;
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    if ("200".equals(code)) {
                        String data = jsonObject.getString("data");
                        JSONObject obj = new JSONObject(data);
                        String map = obj.getString("map");
                        tdDetails = JsonUtil.fromJson(map, TDDetails.class);
                        setDeatils();
                    } else {
                        String data = jsonObject.getString("data");
                        JSONObject dataObject = new JSONObject(data);
                        String error = dataObject.getString("error");
                        showShortToast(error);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

                showShortToast(e.getMessage());

            }
        });
    }

    /**
     * Fills each section only when its server field is present and non-empty, so a missing field
     * leaves that part of the screen as it was. A count of "0" shows the section with "(0)" and
     * skips the list. For example, commentCount "3" with three comments shows 评论(3) and binds a
     * new TDEvaAdapter over them.
     */
    public void setDeatils() {
        if (tdDetails != null) {
            if(tdDetails.getCommentCount()!=null&&tdDetails.getCommentCount().length()>0){
                String Ccount=tdDetails.getCommentCount();
                if("0".equals(Ccount)){
                    llEva.setVisibility(View.VISIBLE);
                    txtComm.setText("评论(0)");
                }else{
                    llEva.setVisibility(View.VISIBLE);
                    txtComm.setText("评论("+Ccount+")");
                   if(tdDetails.getComment()!=null&&tdDetails.getComment().size()>0){
                       // A new adapter is created on every load rather than the old one being
                       // updated.
                       evaAdapter=new TDEvaAdapter(this,tdDetails.getComment());
                       mlEva.setAdapter(evaAdapter);
                       evaAdapter.notifyDataSetChanged();
                   }
                }
            }
            if (tdDetails.getPraiseCount() != null && tdDetails.getPraiseCount().length() > 0) {
                String praiseCount = tdDetails.getPraiseCount();
                if ("0".equals(praiseCount)) {
                    llDz.setVisibility(View.VISIBLE);
                    txtDcount.setText("点赞(0)");
                } else {
                    llDz.setVisibility(View.VISIBLE);
                    txtDcount.setText("点赞("+praiseCount+")");
                    if (tdDetails.getPraise() != null && tdDetails.getPraise().size() > 0) {
                        // Appends to the list. This relies on PostEvainfo having cleared praises
                        // before the reload.
                        praises.addAll(tdDetails.getPraise());
                        tuDz.setData(this,praises);

                    }
                }

            }
            if (tdDetails.getWord()!=null&&tdDetails.getWord().getContest()!=null&&tdDetails.getWord().getContest().length() > 0) {
                txtContent.setText(Html.fromHtml(tdDetails.getWord().getContest(), imageGetter, null));
            }
            // isPraise chooses the praise icon through dianzan.
            if(tdDetails.getIsPraise()!=null&&tdDetails.getIsPraise().length()>0){
                dianzan(tdDetails.getIsPraise());
            }


        }
    }

    /**
     * Only the exact string "20" selects pxpt_dianzan_h; any other value, including "10", shows
     * pxpt_wendang_dianzan.
     */
    public void dianzan(String praise) {
        if ("20".equals(praise)) {
            imgDianzan.setBackgroundResource(R.mipmap.pxpt_dianzan_h);
        } else {
            imgDianzan.setBackgroundResource(R.mipmap.pxpt_wendang_dianzan);
        }
    }

    /**
     * Sends the share GET for the loaded document. It reads the id straight from
     * tdDetails.getWord(), so both must be non-null when it is called. A "200" reply does nothing;
     * other codes show data.error.
     */
    private void sendRequest() {
        RequestParams params = new RequestParams();
        //接口提交参数
        params.addQueryStringParameter("objId", tdDetails.getWord().getId());
        params.addQueryStringParameter("type", "1");
        httpUtils.configCurrentHttpCacheExpiry(0);

        httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.training.example:8999/web/px/pxShare.do", params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String result = responseInfo.result;
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    if ("200".equals(code)) {


                    } else {
                        String data = jsonObject.getString("data");
                        JSONObject dataObject = new JSONObject(data);
                        String error = dataObject.getString("error");
                        showShortToast(error);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

                showShortToast(e.getMessage());

            }
        });
    }

    /**
     * Posts a praise or comment whose parameters the caller built. type only chooses the toast:
     * "1" is a praise, anything else a comment. On any "200" reply the praise list is emptied and
     * the document reloaded, so counts, comments and the icon come from the server.
     */
    public void PostEvainfo(RequestParams params, final String type) {
        httpUtils.configCurrentHttpCacheExpiry(0);

        httpUtils.send(HttpRequest.HttpMethod.POST, "http://www.training.example:8999/web/px/user/wordPraise.do", params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String result = responseInfo.result;
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    if ("200".equals(code)) {

                        if ("1".equals(type)) {
                            String data = jsonObject.getString("data");
                            JSONObject dataObject = new JSONObject(data);
                            String isPraise = dataObject.getString("isPraise");
                            if ("10".equals(isPraise)) {
                                showShortToast("取消成功");
                            } else {
                                showShortToast("点赞成功");
                            }
                        } else {
                            etSearch.setText("");
                            showShortToast("评论成功");
                        }
                        // Clearing before getDatails matters because setDeatils appends. Without
                        // it, a reload returning five praises would show ten.
                        if(tdDetails!=null&&praises!=null&&praises.size()>0){
                            praises.clear();
                        }
                        getDatails(wId);
                    } else {
                        String data = jsonObject.getString("data");
                        JSONObject dataObject = new JSONObject(data);
                        String error = dataObject.getString("error");
                        showShortToast(error);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                showShortToast(e.getMessage());

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)

    {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards every activity result to the share SDK so a share started from shareDialog can
        // complete its callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

    }
}
