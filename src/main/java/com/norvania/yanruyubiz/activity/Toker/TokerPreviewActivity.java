/*
 * Shows a toker ware detail page in a WebView, built from the toker id and ware id passed as
 * intent extras. initViews sets up the title bar and back button. initDatas then reads the extras
 * and calls webview, which checks connectivity, configures the WebView, loads the page and exposes
 * a JavaScript bridge that lets the page close this screen. Without a network only a toast is
 * shown and nothing loads.
 */
package com.norvania.yanruyubiz.activity.Toker;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.util.SystemTool;

public class TokerPreviewActivity extends BaseActivity {
    View icdview;
    private WebView wb_view;
    private String tokerWareId;
    private String tokerId;
    private String url;
    CApplication app;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toker_preview);
        app=(CApplication) getApplication();
        initViews();
        initEvents();
        initDatas();
    }

    /**
     * The title bar is an included layout, so its children are found through icdview rather than
     * through the activity.
     */
    private void initViews() {
        wb_view= (WebView) findViewById(R.id.wb_view);
        icdview= findViewById(R.id.icd_title);
        ((ImageView)icdview.findViewById(R.id.img_back)).setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
        ((TextView)icdview.findViewById(R.id.txt_title)).setText("拓客内容预览");
        ((TextView)icdview.findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        icdview.setBackgroundColor(getResources().getColor(R.color.home_title));
        icdview.findViewById(R.id.ll_back).setOnClickListener(listener);
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initDatas() {
        Intent intent=getIntent();
        // The key "tokerid" matches what WealthActivity puts in its preview intent; a missing
        // extra becomes the text null inside the URL.
        tokerId=intent.getStringExtra("tokerid");
        tokerWareId=intent.getStringExtra("tokerWareId");
        webview();
    }


    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.ll_back:
                    finish();
                    break;
            }

        }
    };
    @SuppressLint("JavascriptInterface")
    private void webview(){
        if(SystemTool.checkNet(TokerPreviewActivity.this)){
            if(wb_view != null){
                initdata();
                url="http://www.beauty-app.example:8999/web/tkwareDetails.do?tokerid="+tokerId+"&tokerWareId="+tokerWareId;
                wb_view.loadUrl(url);
                // Created on the main thread so its posts run there; WebView calls bridge methods
                // on a background thread, and posting makes finish run on the main thread.
                final Handler handler = new Handler();
                // Bridge for the page's JavaScript; "back_android" closes this screen
                wb_view.addJavascriptInterface(new Object() {
                    @JavascriptInterface
                    public void webForAndroid(final String type) {
                        handler.post(new Runnable() {
                            public void run() {
                                // Any other type string is ignored.
                                if(type.equals("back_android")){
                                    finish();
                                }
                            }
                        });
                    }
                }, "demo");
                initdata();
            }
        }else{
            showShortToast("当前网络不可用，请检查");
        }
    }

    /**
     * Enables JavaScript, which the page and the bridge need, plus zoom, scroll bars, network
     * loads and cookies.
     */
    private void initdata(){
        wb_view.getSettings().setBuiltInZoomControls(true);
        wb_view.setVerticalScrollBarEnabled(true);
        wb_view.setHorizontalScrollBarEnabled(true);
        wb_view.getSettings().setBlockNetworkLoads(false);
        wb_view.getSettings().setJavaScriptEnabled(true);
        wb_view.getSettings().setSupportZoom(true);
        CookieManager.getInstance().setAcceptCookie(true);
    }
}
