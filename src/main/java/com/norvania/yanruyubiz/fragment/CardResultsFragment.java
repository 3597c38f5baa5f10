/*
 * Shows card sales and card consumption statistics as a web page loaded into a WebView. Four
 * period labels request the page with daytype "seven", "month", "season" or "year". The filter
 * label opens TimeSelectDialog, and its confirmed start and end dates are sent with an empty
 * daytype. Every choice goes through webview(), which checks the network, applies WebView
 * settings, builds the query URL with the token from the inherited cApplication, and loads it.
 * color() resets all five labels before the chosen one is recolored, so exactly one is highlighted
 * at a time.
 */
package com.norvania.yanruyubiz.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.base.BaseFragment;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.dialog.TimeSelectDialog;
import com.norvania.yanruyubiz.listener.OnTimeListener;
import com.norvania.yanruyubiz.util.SystemTool;
import com.norvania.yanruyubiz.util.TimeUtil;

@SuppressLint("ValidFragment")
public class CardResultsFragment extends BaseFragment {


    /**
     * Period labels mapped by the click listener: tv_7 to "seven", tv_30 to "month", tv_60 to
     * "season" and tv_365 to "year".
     */
    private TextView tv_365;
    private TextView tv_60;
    private TextView tv_30;
    private TextView tv_7;
    private WebView webview;
    private TextView tv_filtrate;
    /**
     * Date-range picker shown from the filter label. Its confirm callback triggers a custom-range
     * load.
     */
    TimeSelectDialog dialog;


    /**
     * The no-argument constructor leaves cApplication to BaseFragment. webview() needs it for the
     * token on every load.
     */
    public CardResultsFragment() {
    }

    /**
     * Sets the inherited cApplication that every webview() call reads the token from.
     */
    public CardResultsFragment(CApplication cApplication, Activity activity, Context context) {
        super(cApplication, activity, context);
        this.cApplication = cApplication;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        //       设置布局
        View view = inflater.inflate(R.layout.fragment_membertop, viewGroup, false);
        //初始化控件
        initView(view);
        //监听
        initEvents();
        // Loads the "seven" period first, matching the highlight that initView puts on tv_7.
        initDatas();
        return view;
    }

    private void initView(View view) {
        tv_7 = (TextView) view.findViewById(R.id.tv_7);
        tv_30 = (TextView) view.findViewById(R.id.tv_30);
        tv_60 = (TextView) view.findViewById(R.id.tv_60);
        tv_365 = (TextView) view.findViewById(R.id.tv_365);
        tv_filtrate = (TextView) view.findViewById(R.id.tv_filtrate);
        dialog=new TimeSelectDialog(getActivity());
        webview = (WebView) view.findViewById(R.id.web_view);
        // Makes the WebView fill its parent in both width and height.
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        webview.setLayoutParams(layoutParams);


        dialog.setOnTimeListener(new OnTimeListener() {
            @Override
            public void confirm(String[] data) {

                // data[0] is the start and data[1] the end, each formatted by a different TimeUtil
                // method. daytype is sent empty while both dates are filled in, the reverse of the
                // period buttons.
                webview(cApplication.getToken(),"", TimeUtil.dataOne33(data[0]), TimeUtil.dataOne2(data[1]));

            }
        });

        // Starts with tv_7 highlighted so the label state matches the default load in initDatas.
        tv_7.setTextColor(getResources().getColor(R.color.top));

    }

    @Override
    protected void initEvents() {

        // All five labels share one listener that dispatches on the view id.
        tv_7.setOnClickListener(listener);
        tv_30.setOnClickListener(listener);
        tv_60.setOnClickListener(listener);
        tv_365.setOnClickListener(listener);
        tv_filtrate.setOnClickListener(listener);
    }

    @Override
    protected void initDatas() {
        webview(cApplication.getToken(),"seven", "", "");
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // The filter only highlights itself and shows the dialog at the bottom of the
                // window. Nothing loads until the dialog's confirm callback runs.
                case R.id.tv_filtrate:
                    color();
                    tv_filtrate.setTextColor(getResources().getColor(R.color.top));
                    dialog.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                    break;
                case R.id.tv_7:
                    color();
                    webview(cApplication.getToken(),"seven", "", "");
                    tv_7.setTextColor(getResources().getColor(R.color.top));
                    break;
                case R.id.tv_30:
                    color();
                    webview(cApplication.getToken(),"month","","");
                    tv_30.setTextColor(getResources().getColor(R.color.top));
                    break;
                case R.id.tv_60:

                    color();
                    webview(cApplication.getToken(),"season","","");
                    tv_60.setTextColor(getResources().getColor(R.color.top));
                    break;
                case R.id.tv_365:

                    color();
                    webview(cApplication.getToken(),"year","","");
                    tv_365.setTextColor(getResources().getColor(R.color.top));
                    break;
            }
        }
    };

    /**
     * Resets all five labels to the normal font color. Each click case calls this before
     * recoloring its own label.
     */
    protected void color() {
        tv_7.setTextColor(getResources().getColor(R.color.main_font));
        tv_30.setTextColor(getResources().getColor(R.color.main_font));
        tv_60.setTextColor(getResources().getColor(R.color.main_font));
        tv_365.setTextColor(getResources().getColor(R.color.main_font));
        tv_filtrate.setTextColor(getResources().getColor(R.color.main_font));
    }


    /**
     * 配置WebView
     */
    protected void initData() {
        // Turns on zoom, scrollbars, network loads, JavaScript and cookies. It runs before loadUrl
        // so the page loads with these settings.
        webview.getSettings().setBuiltInZoomControls(true);
        webview.setVerticalScrollBarEnabled(true);
        webview.setHorizontalScrollBarEnabled(true);
        webview.getSettings().setBlockNetworkLoads(false);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setSupportZoom(true);
        CookieManager.getInstance().setAcceptCookie(true);

    }
    /*售卡耗卡统计页面*/
    @SuppressLint("JavascriptInterface")
    private void webview(String token, String types, String startime, String stoptime) {

        if (SystemTool.checkNet(getActivity())) {
            initData();
            // The token, period and dates are concatenated without URL encoding, so they must not
            // contain characters such as & or =. With only the token and "seven" set, startday and
            // endday are sent empty.
            String url = "http://www.salon.example:8999/web/reslist/cardsaleuse.do?token=" + token + "&daytype=" + types + "&startday=" + startime + "&endday=" + stoptime;
            webview.loadUrl(url);

            webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
            // Returning false keeps link navigation inside this WebView instead of handing it to
            // another app.
            webview.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return false;
                }

            });

            webview.loadUrl(url);

            final Handler handler = new Handler();
            // Page scripts can call demo.webForAndroid(type). Such calls arrive off the UI thread,
            // so they are posted to this handler, created on the thread that runs webview().
            webview.addJavascriptInterface(new Object() {
                @JavascriptInterface
                public void webForAndroid(final String type) {
                    handler.post(new Runnable() {
                        public void run() {
                        }
                    });
                }
            }, "demo");
            initData();
        } else {
            // With no network nothing is loaded, and only a short toast is shown.
            showShortToast("网络异常");
        }
    }


}
