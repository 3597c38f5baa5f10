/*
 * Shows a titled screen whose body is a WebView loading a server page built from the session token
 * and a type code taken from the application object. onCreateView runs initViews, initEvents and
 * initDatas in that order. initViews binds the WebView and title bar, initEvents reads the token
 * and maps the application type to the page's type code, and initDatas loads the page only when
 * the network check passes and a token exists. A JavaScript bridge named "demo" hands page
 * messages to a main-thread Handler. The back button finishes the hosting activity.
 */
package com.norvania.yanruyubiz.fragment.Toker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.base.BaseFragment;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.util.SystemTool;

/**
 * 拓客宝首页fragment
 */
public class HomeFragment extends BaseFragment {
    CApplication app;
    public WebView web_view;
    View view;
    String url;
    String token, type;
    View icdview;

    public HomeFragment() {
        super();
    }

    /**
     * Hands the application, activity and context to the base class and stores them in the
     * inherited fields; a fragment re-created by the system goes through the no-argument
     * constructor instead, which is why onCreateView reads the application from getActivity().
     */
    @SuppressLint("ValidFragment")
    public HomeFragment(CApplication application, Activity activity,
                        Context context) {
        super(application, activity, context);
        cApplication = application;
        mActivity = activity;
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_toker_home, null);
        app = (CApplication) getActivity().getApplication();
        // Order matters: initViews must bind web_view before initDatas loads into it, and
        // initEvents must set token and type before webview() builds the URL.
        initViews();
        initEvents();
        initDatas();
        return view;
    }


    private void initViews() {
        web_view = (WebView) view.findViewById(R.id.web_view);
        icdview = view.findViewById(R.id.icd_title);
        ((ImageView) icdview.findViewById(R.id.img_back)).setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
        ((TextView) icdview.findViewById(R.id.txt_title)).setText("拓客宝首页");
        ((TextView) icdview.findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        icdview.setBackgroundColor(getResources().getColor(
                R.color.home_title));
        icdview.findViewById(R.id.ll_back).setOnClickListener(listener);
    }

    @Override
    protected void initEvents() {
        token = app.getToken();
        type = app.getType();
        // Maps the application type to the page's code, e.g. "0" becomes "1" and "1" becomes "2";
        // any other value, including null, is passed on unchanged.
        if ("0".equals(app.getType())) {
            type = "1";
        } else if ("1".equals(app.getType())) {
            type = "2";
        }
    }

    @Override
    protected void initDatas() {
        webview();
    }

    @SuppressLint("JavascriptInterface")
    private void webview() {
        // With no network only a toast is shown; with a null token nothing at all happens and the
        // WebView stays blank.
        if (SystemTool.checkNet(getActivity())) {
            if (token != null) {
                // Settings are applied before loadUrl so JavaScript and cookies are already
                // enabled for the first page load.
                initdata();
                // Token and type are appended without URL encoding.
                url = "http://www.server.example:8999/web/tkbindex.do" + "?token=" + token + "&type=" + type;
                web_view.loadUrl(url);
                // The Handler binds to the thread running onCreateView, the main thread;
                // JavascriptInterface methods are invoked on a WebView background thread, so work
                // is posted back here.
                final Handler handler = new Handler();
                web_view.addJavascriptInterface(new Object() {
                    @JavascriptInterface
                    public void webForAndroid(final String type) {
                        handler.post(new Runnable() {
                            public void run() {
                                if (type.equals("back_android")) {
                                }
                            }
                        });
                    }
                }, "demo");
                initdata();
            }
        } else {
            showShortToast("当前网络不可用，请检查");
        }
    }

    private void initdata() {
        web_view.getSettings().setBuiltInZoomControls(true);
        web_view.setVerticalScrollBarEnabled(true);
        web_view.setHorizontalScrollBarEnabled(true);
        web_view.getSettings().setBlockNetworkLoads(false);
        web_view.getSettings().setJavaScriptEnabled(true);// 可用JS
        web_view.getSettings().setSupportZoom(true); // 支持缩放
        CookieManager.getInstance().setAcceptCookie(true);// 接受Cookie
    }

    /**
     * Only ll_back is handled, and it closes the whole hosting activity rather than just this
     * fragment.
     */
    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_back:
                    getActivity().finish();
                    break;
                default:
                    break;
            }
        }
    };

}
