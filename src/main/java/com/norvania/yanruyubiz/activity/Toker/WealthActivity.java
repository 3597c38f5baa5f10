/*
 * Shows a store's invitation card: it fetches the store's toker record and share link from the
 * server, fills in the name, logo and texts, and draws a QR code for the link. The request starts
 * from initDatas. Its success callback stores the parsed Wealth and the link, and setDetails then
 * fills the views and records tokerid and tokerWareId. The preview button passes those two ids to
 * TokerPreviewActivity, and the share button hands the goods name, content, link and url to
 * ShareDialog. Both buttons therefore depend on the request having succeeded first.
 */
package com.norvania.yanruyubiz.activity.Toker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.dialog.ShareDialog;
import com.norvania.yanruyubiz.entiy.toker.Wealth;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.util.QRCodeUtil;
import com.norvania.yanruyubiz.util.ScreenShot;
import com.norvania.yanruyubiz.util.Test;
import com.norvania.yanruyubiz.view.GlideCircleTransform;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class WealthActivity extends BaseActivity {

    private TextView img_right,txt_title;
    private ImageView iv_image,iv_code;
    private TextView tv_name,tv_content,tv_preview,tv_share;
    private LinearLayout ll_back;
    /**
     * link is taken from the server response; tokerWareId is filled by setDetails and stays null
     * until then.
     */
    String link,tokerWareId;
    String id;
    HttpUtils utils = new HttpUtils();
    /**
     * Replaced by the parsed server object on success; this empty instance is never displayed
     * because setDetails runs only from the callback.
     */
    Wealth wealth = new Wealth();
    ShareDialog shareDialog;
    String goodsname;
    String goodscontent;
    String url,type;
    String tokerid,tokername;
    CApplication app;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toker_wealthtrain);
        // Here initEvents looks up the views, so it must run before initDatas, whose request
        // callback writes into those views.
        initEvents();
        initDatas();
    }

    @Override
    public void initEvents() {
        txt_title= (TextView) findViewById(R.id.txt_title);
        img_right= (TextView) findViewById(R.id.img_right);
        iv_image= (ImageView) findViewById(R.id.iv_image);
        tv_name= (TextView) findViewById(R.id.tv_name);
        tv_content= (TextView) findViewById(R.id.tv_content);
        iv_code= (ImageView) findViewById(R.id.iv_code);
        tv_preview= (TextView) findViewById(R.id.tv_preview);
        tv_share= (TextView) findViewById(R.id.tv_share);
        ll_back= (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(listener);
        tv_preview.setOnClickListener(listener);
        tv_share.setOnClickListener(listener);
        img_right.setOnClickListener(listener);
    }

    @Override
    public void initDatas() {

        Intent intent=this.getIntent();
        // The store id extra is sent to the server as storeId; goodsname, goodscontent and url are
        // only forwarded to the share dialog.
        id=intent.getStringExtra("storeid");
        goodsname=intent.getStringExtra("goodsname");
        goodscontent=intent.getStringExtra("goodscontent");
        url=intent.getStringExtra("url");
        sendRequest();
    }
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.ll_back:
                    finish();
                    break;
                case R.id.img_right:
                    // ScreenShot.shoot is handed this activity.
                    ScreenShot.shoot(WealthActivity.this);
                    break;
                case R.id.tv_preview:
                    // Until the request has succeeded, both extras here are null.
                    Intent intent=new Intent(WealthActivity.this,TokerPreviewActivity.class);
                    intent.putExtra("tokerWareId",tokerWareId);
                    intent.putExtra("tokerid",tokerid);
                    startActivity(intent);
                    break;
                case R.id.tv_share:
                    if("0".equals(app.getType())){
                    }else if("1".equals(app.getType())){}
                    // A new dialog is built on every tap; link is null if the request has not
                    // succeeded yet.
                    shareDialog=new ShareDialog(WealthActivity.this);
                    shareDialog.setData(goodsname,goodscontent,link,url);
                    shareDialog.showAtLocation(WealthActivity.this.getWindow().getDecorView(), Gravity.BOTTOM,0,0);
                    break;
            }
        }
    };
    /**
     * app is assigned here, before any click can read it in the listener. The type parameter is
     * added only when the app type is "0" or "1"; any other value sends the request without it.
     */
    private void sendRequest() {
        app=(CApplication)getApplication();
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token",app.getToken());
        if ("0".equals(app.getType())) {
            type = "0";
            params.addQueryStringParameter("type",type);
        } else if ("1".equals(app.getType())) {
            type="1";
            params.addQueryStringParameter("type",type);
        }
        params.addQueryStringParameter("storeId",id);
        // An expiry of 0 stops this GET from being answered out of the xUtils response cache, so
        // each visit fetches fresh data.
        utils.configCurrentHttpCacheExpiry(0);
        utils.send(HttpRequest.HttpMethod.GET,
                "http://www.beauty-app.example:8999/web/toker/saveQRcode.do", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The expected shape is an object with code and, when code is "200", a
                        // data member holding toker, link and type; any other code leaves the
                        // screen unchanged.
                        String s = responseInfo.result;
                        try {
                            JSONObject obj = new JSONObject(s);
                            String code = obj.getString("code");
                            if("200".equals(code)){
                                // getString returns the nested value as text, so data parses the
                                // same whether the server sends it as an object or as a JSON
                                // string.
                                String data = obj.getString("data");
                                JSONObject obj1 = new JSONObject(data);
                                String toker = obj1.getString("toker");
                                // toker is parsed a second time, into a Wealth, through JsonUtil.
                                wealth = JsonUtil.fromJson(toker,Wealth.class);
                                link = obj1.getString("link");
                                setDetails();
                                type=obj1.getString("type");
                            }
                        } catch (JSONException e) {
                            // Only JSON errors are caught here; the screen then keeps its layout
                            // defaults.
                            e.printStackTrace();
                        }
                    }

                    // On failure nothing is shown and nothing is retried.
                    @Override
                    public void onFailure(HttpException e, String s) {

                    }
                });
    }

    /**
     * Runs on the main thread from the request callback, and a null wealth skips every update. A
     * null or empty store name leaves the title, name and invitation text at their layout
     * defaults.
     */
    private void setDetails() {
        if(wealth != null){
            if(wealth.getStoreName() != null && wealth.getStoreName().length() > 0){
                txt_title.setText(wealth.getStoreName()+"闺蜜专列");
            }
            if(wealth.getStoreLogImg() != null && wealth.getStoreLogImg().length() > 0){
                // The logo loads circle-cropped, with the placeholder shown while loading; without
                // a logo URL the placeholder itself is shown.
                Glide.with(this).load(wealth.getStoreLogImg())
                        .transform(new GlideCircleTransform(this))
                        .placeholder(R.mipmap.yry_zhanweitu).into(iv_image);
            }else {
                Glide.with(this).load(R.mipmap.yry_zhanweitu).into(iv_image);
            }
            if(wealth.getStoreName() != null && wealth.getStoreName().length() > 0){
                tv_name.setText("我是  "+wealth.getStoreName());
            }
            if(wealth.getStoreName() != null && wealth.getStoreName().length() > 0){
                tv_content.setText("邀请您加入   "+wealth.getStoreName()+"的美业闺蜜专列");
            }

            // Build the QR code (store logo in the middle) off the UI thread, then show it
            final String  filePath = QRCodeUtil.getFileRoot(this) + File.separator
                    + "qr_" + System.currentTimeMillis() + ".jpg";
            // The timestamp in filePath gives every call its own file, named qr_ followed by the
            // current milliseconds.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The side is a third of mScreenWidth, so a 1080-pixel width gives a 360 by
                    // 360 image. The bitmap from Test.getFitDrawable for the logo URL is passed to
                    // createQRImage together with link.
                    Bitmap bitmap = Test.getFitDrawable(wealth.getStoreLogImg(),mScreenWidth/3,mScreenWidth/3);
                    boolean success = QRCodeUtil.createQRImage(link,mScreenWidth/3,mScreenWidth/3,bitmap,filePath);
                    // The image is read back from filePath and set on the main thread only when
                    // createQRImage reports success; otherwise iv_code keeps its current image.
                    if(success){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                iv_code.setImageBitmap(BitmapFactory.decodeFile(filePath));
                            }
                        });
                    }

                }
            }).start();
            // These ids are set right after the thread starts, not after it ends, so the preview
            // button can use them while the QR code is still being drawn.
            tokerid=wealth.getId();
            tokerWareId=wealth.getTokerWareId();
            tokername=wealth.getStoreName();
        }
    }
}
