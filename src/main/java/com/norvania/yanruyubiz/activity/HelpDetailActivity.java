/*
 * Shows a help page in a WebView, chosen by the "type" extra that Help_Activity sends. The type
 * sets the page title ("1", "0" or anything else) and is also appended to the page URL as a query
 * parameter. onCreate finds the views in initView before initDatas, because webview() needs the
 * WebView found there. JavaScript, zoom and cookies are turned on before loading, links open
 * inside the WebView, and nothing loads without a network connection.
 */
package com.norvania.yanruyubiz.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.util.SystemTool;

public class HelpDetailActivity extends BaseActivity {

    CApplication app;
    String url;
    String type;
    private WebView webView;
    String name;
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_back:
                    HelpDetailActivity.this.finish();
                    break;

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_detail);
        app = (CApplication) getApplication();
        initView();
        initDatas();
        initEvents();
    }

    private void initView() {
        // The "type" extra must be present, since equals is called on it directly; Help_Activity
        // always passes "1", "0" or "2".
        type = getIntent().getStringExtra("type");
        if (type.equals("1")) {
            name="老板权限使用说明";
        } else if (type.equals("0")) {
            name="店长权限使用说明";
        } else {
            name="员工权限使用说明";
        }
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText(name);
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        ((ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.img_back);
        // The shared title bar is restyled here: white title text, a white back icon and the
        // home_title background.
        findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.home_title));
        webView = (WebView) findViewById(R.id.help_webview);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(listener);
    }

    @Override
    protected void initDatas() {
        // With no network only a toast is shown and the WebView stays blank; there is no retry
        // within this screen.
        if (SystemTool.checkNet(HelpDetailActivity.this)) {
            webview();
        }else{
            showShortToast("请检查网络");
        }
    }


    protected void initData() {
        // Enables JavaScript, zoom controls, scroll bars, network loads and cookies so the
        // server-side help page renders and can be zoomed.
        webView.getSettings().setBuiltInZoomControls(true);// 显示放大缩小
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        webView.getSettings().setBlockNetworkLoads(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        CookieManager.getInstance().setAcceptCookie(true);
    }

    @SuppressLint("JavascriptInterface")
    private void webview() {
        if (SystemTool.checkNet(HelpDetailActivity.this)) {
            initData();
            // 加载需要显示的网页
            url = "http://www.company.example:8999/web/jieshao.do?type=" + type;
            webView.loadUrl(url);

            // 设置Web视图
            webView.getSettings().setLayoutAlgorithm(
                    WebSettings.LayoutAlgorithm.NORMAL);
            // Returning false from shouldOverrideUrlLoading lets the WebView load links itself
            // instead of handing them to an outside browser.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return false;

                }
            });

            webView.loadUrl(url);
            final Handler handler = new Handler();
            // 接收由js发送消息参数
            webView.addJavascriptInterface(new Object() {

                    @JavascriptInterface
                    public void webForAndroid(String type) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {

                            }
                        });
                    }
                },
                "demo");
            initData();
        }
    }

}
