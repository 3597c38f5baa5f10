/*
 * Shows a web page for the item whose TId arrives in the launching intent. onCreate runs initView,
 * initEvents and initDatas in that order, because webview() reads the intent and the WebView that
 * initView stores. wvcc copies the page's title into the title bar. The screen closes either
 * through the title bar's back button or when the page calls webForAndroid("back") on the
 * JavaScript object named demo.
 */
package com.norvania.yanruyubiz.ago.activity.boss.purchasing.privilege;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.util.SystemTool;

public class TuWenActivity extends BaseActivity {
    String url,type;
    private WebView web_view;

    String id,token;
    Intent intent;
    CApplication app;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app= (CApplication) getApplication();
        setContentView(R.layout.activity_about);
        initView();
        initEvents();
        initDatas();
    }

    private void initView() {
        intent = new Intent();
        // getIntent replaces the fresh Intent, so the TId extra read in webview() comes from
        // whoever started this screen.
        intent = getIntent();
        findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.boss_title));
        ((ImageView)findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.img_back_arrows);
        web_view= (WebView) findViewById(R.id.web_view);
    }

    protected void initEvents() {
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(listener);
    }
    /**
     * Each time the page reports its title, this puts the title in the bar and makes the text
     * white on the boss_title background set in initView.
     */
    WebChromeClient wvcc = new WebChromeClient(){
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            ((TextView)findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText(title);
            ((TextView)findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        }
    };
    /**
     * The token is only stored here, because the page address built in webview() does not use it.
     */
    protected void initDatas() {
        token=app.getToken();

        webview();
    }

    /**
     * JavaScript must be on for the demo bridge and the page's scripts to run.
     */
    protected void initData() {
        web_view.getSettings().setBuiltInZoomControls(true);
        web_view.setVerticalScrollBarEnabled(true);
        web_view.setHorizontalScrollBarEnabled(true);
        web_view.getSettings().setBlockNetworkLoads(false);
        web_view.getSettings().setJavaScriptEnabled(true);
        web_view.getSettings().setSupportZoom(true);
        CookieManager.getInstance().setAcceptCookie(true);
    }

    @SuppressLint("JavascriptInterface")
    private void webview() {

        // With no network nothing is configured or loaded and no message is shown, so the WebView
        // stays blank.
        if (SystemTool.checkNet(this)) {
            initData();
            String TId = null;
            if (intent != null) {
                TId = intent.getStringExtra("TId");
            }
                // TId is appended as is; a null extra becomes the text null in the query through
                // string concatenation.
                url = "http://www.shop.example:8999/web//tuwen.do?id="+TId;
                web_view.loadUrl(url);
                web_view.setWebChromeClient(wvcc);
                web_view.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
                // Returning false keeps every link the page follows inside this WebView.
                web_view.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        return false;
                    }

                });
                web_view.loadUrl(url);//加载页面
                // Bridge calls arrive on a WebView thread, so finish() is posted to this Handler,
                // created on the main thread during onCreate.
                final Handler handler = new Handler();
                web_view.addJavascriptInterface(new Object() {
                    @JavascriptInterface
                    public void webForAndroid(final String type) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if("back".equals(type)){
                                    finish();
                                }
                            }
                        });
                    }
                }, "demo");
                initData();
            }

    }
    View.OnClickListener listener= new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ll_back:
                    finish();
                    break;
            }
        }
    };
}
