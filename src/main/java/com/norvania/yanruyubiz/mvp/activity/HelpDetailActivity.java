/*
 * Shows a role-specific help page in a WebView. onCreate runs initView, which reads the "type"
 * intent extra, picks the title for role codes "0" to "3" and styles the title bar. It then runs
 * initDatas, which loads the page only when SystemTool.checkNet reports a connection and otherwise
 * shows a toast. The same type string later picks the page address in webview, so the two mappings
 * must stay in step. The back button in the title bar finishes the activity.
 */
package com.norvania.yanruyubiz.mvp.activity;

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

public class HelpDetailActivity extends BaseActivity {
    CApplication app;
    String type, name;
    String url;
    private WebView webView;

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
        // Callers must supply the "type" extra, because the equals calls below dereference it.
        type = getIntent().getStringExtra("type");

        // Any value other than "0" to "3" leaves name unset.
        if (type.equals("0")) {
            name = "老板权限使用说明";
        } else if (type.equals("1")) {
            name = "店长权限使用说明";
        } else if (type.equals("2")) {
            name = "员工权限使用说明";
        } else if (type.equals("3")) {
            name = "区域经理权限使用说明";
        }
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title))
                .setText(name);
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title))
                .setTextColor(getResources().getColor(R.color.white));
        ((ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back))
                .setImageResource(R.mipmap.img_back_arrows);
        findViewById(R.id.icd_title).setBackgroundColor(
                getResources().getColor(R.color.boss_title));
        webView = (WebView) findViewById(R.id.help_webview);
    }

    protected void initEvents() {
        findViewById(R.id.icd_title).findViewById(R.id.ll_back)
                .setOnClickListener(listener);
    }

    /**
     * Shared click handler; only the back container in the title bar is wired to it, and a tap
     * there closes the screen.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_back:
                    finish();
                    break;

                default:
                    break;
            }
        }
    };

    protected void initDatas() {
        if (SystemTool.checkNet(this)) {
            webview();
        } else {
            ToastUtils.showShortToast("请检查网络");
        }
    }

    /**
     * Applies the WebView settings: zoom controls, both scrollbars, network loads allowed,
     * JavaScript on, and cookies accepted app-wide through the CookieManager singleton.
     */
    protected void initData() {
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setVerticalScrollBarEnabled(true); // 垂直显示
        webView.setHorizontalScrollBarEnabled(true);// 水平是否显示
        webView.getSettings().setBlockNetworkLoads(false);// 阻塞网络,false不阻塞
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        CookieManager.getInstance().setAcceptCookie(true);
    }

    @SuppressLint("JavascriptInterface")
    private void webview() {

        if (SystemTool.checkNet(this)) {
            initData();
            final Handler handler = new Handler();
            // Uses the same type codes as initView, each mapped to its own help page.
            if (type.equals("0")) {
                url = "http://www.help-site.example/bz/lb";
            } else if (type.equals("1")) {
                url = "http://www.help-site.example/bz/dz";
            } else if (type.equals("2")) {
                url = "http://www.help-site.example/bz/yg";
            } else if (type.equals("3")) {
                url = "http://www.help-site.example/bz/jl";
            }
            webView.loadUrl(url);
            webView.getSettings().setLayoutAlgorithm(
                    WebSettings.LayoutAlgorithm.NORMAL);

            // Returning false lets the WebView load every followed link itself instead of handing
            // it to another app.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return false;
                }

            });
            webView.loadUrl(url);

            // Exposes this object to page JavaScript under the name "demo". Only methods marked
            // @JavascriptInterface are callable, and they run on a WebView thread rather than the
            // UI thread. Work that touches views must therefore go through handler, which was
            // created on the UI thread while onCreate was running.
            webView.addJavascriptInterface(new Object() {
                // javascript 调用android 会用到这个注解
                @JavascriptInterface
                public void webForAndroid(final String type) {

                    handler.post(new Runnable() {
                        public void run() {
                        }
                    });
                }
            }, "demo");
            initData();
        }
    }
}
