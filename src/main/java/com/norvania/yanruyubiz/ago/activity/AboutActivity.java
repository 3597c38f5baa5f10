/*
 * Shows a fixed About page inside a WebView under a styled title bar whose back control closes the
 * screen. onCreate finds the views, wires the back listener, then loads the page only when the
 * network check passes; otherwise it shows a short toast and the WebView stays blank. Before
 * loading, the WebView gets zoom, scroll bar and JavaScript settings and accepts cookies. It also
 * gets a client that keeps link navigation inside the WebView, and a script bridge object that
 * page script can call.
 */
package com.norvania.yanruyubiz.ago.activity;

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

import com.blankj.utilcode.utils.ToastUtils;
import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.util.SystemTool;

public class AboutActivity extends BaseActivity {

    CApplication app;
    private WebView web_view;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (CApplication) getApplication();
        setContentView(R.layout.activity_about);
        // initView must run before initDatas, because the loading path reads web_view, which is
        // only assigned in initView.
        initView();
        initEvents();
        initDatas();
    }


    private void initView() {
        ((TextView) findViewById(R.id.icd_title).findViewById(
                R.id.txt_title))
                .setText("关于我们");
        ((TextView) findViewById(R.id.icd_title).findViewById(
                R.id.txt_title))
                .setTextColor(getResources().getColor(R.color.white));
        ((ImageView) findViewById(R.id.icd_title).findViewById(
                R.id.img_back)).setImageResource(R.mipmap.img_back);
        // The title bar is an included layout, so its children are looked up through icd_title
        // rather than directly on the activity.
        findViewById(R.id.icd_title).setBackgroundColor(
                getResources().getColor(R.color.home_title));

        web_view = (WebView) findViewById(R.id.web_view);
    }

    protected void initEvents() {
        findViewById(R.id.icd_title).findViewById(
                R.id.ll_back).setOnClickListener(listener);
    }

    protected void initDatas() {
        if (SystemTool.checkNet(AboutActivity.this)) {
            webview();
        } else {
            ToastUtils.showShortToast("请检查网络");
        }
    }

    protected void initData() {

        web_view.getSettings().setBuiltInZoomControls(true);
        web_view.setVerticalScrollBarEnabled(true);
        web_view.setHorizontalScrollBarEnabled(true);

        // Passing false lets the WebView fetch network resources such as images and scripts for
        // the page.
        web_view.getSettings().setBlockNetworkLoads(false);
        web_view.getSettings().setJavaScriptEnabled(true);
        // 设置可以支持缩放
        web_view.getSettings().setSupportZoom(true);
        // CookieManager is a process-wide singleton, so this cookie setting applies to every
        // WebView in the app, not only this one.
        CookieManager.getInstance().setAcceptCookie(true);

    }

    String url;

    @SuppressLint("JavascriptInterface")
    private void webview() {
        // The connectivity check is repeated here, so nothing is configured or loaded when offline
        // even if this method is reached another way.
        if (SystemTool.checkNet(AboutActivity.this)) {

            initData();
            url = "http://www.shop.example:8999/web/about_us.do?";
            // 加载需要显示的网页
            web_view.loadUrl(url);
            web_view.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
            web_view.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning false makes the WebView load the clicked URL itself instead of
                    // handing it to an external browser.
                    return false;
                }
            });
            web_view.loadUrl(url);

            // The Handler is created on the UI thread during onCreate, so anything posted to it
            // from the bridge runs on the UI thread. Bridge methods are invoked on a WebView
            // background thread.
            final Handler handler = new Handler();
            // Page script reaches this object under the name "demo". Only methods marked
            // @JavascriptInterface are callable from JavaScript.
            web_view.addJavascriptInterface(new Object() {
                @JavascriptInterface
                public void webForAndroid(final String type) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                        }
                    });
                }
            }, "demo");

            initData();
        }
    }

    View.OnClickListener listener = new View.OnClickListener() {
        // Only the back control is handled, and it simply finishes the activity.
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ll_back:
                    AboutActivity.this.finish();
                    break;
                default:
                    break;
            }
        }
    };

}
