/*
 * Shows an item ranking report in a WebView whose URL depends on a ranking kind and a time window.
 * onCreateView finds the views, attaches click listeners and the date-picker callback, then loads
 * the default report. Each tab tap, period tap or confirmed date range calls webview, which builds
 * the query URL and reloads. The single field type holds the kind sent to the server and is shared
 * by all later requests, so period and range choices apply to the kind chosen last.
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
import android.view.View.OnClickListener;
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

/**
 * 项目排行
 */
@SuppressLint("ValidFragment")
public class ProjectTopFragment extends BaseFragment {
    /**
     * Tab captions; the views with the 1 suffix show the selected tab through a main_font or white
     * background.
     */
    private TextView tv_project, tv_project1;
    private TextView tv_client, tv_client1;
    /**
     * Period buttons and the custom-range button; their text colour shows which window is active.
     */
    private TextView tv_30, tv_60, tv_365, tv_filtrate;

    private LinearLayout ll_early;

    private WebView webview;
    /**
     * Date-range picker; it is created in initView and its confirm callback is attached in
     * initEvents.
     */
    TimeSelectDialog dialog;
    /**
     * Ranking kind sent as the type query parameter: "0" for tv_project, "1" for tv_client. It
     * persists across period and range requests.
     */
    String type = "0";

    /**
     * No-argument constructor that the framework uses when it recreates the fragment.
     */
    public ProjectTopFragment() {
    }

    /**
     * Constructor that receives the application object; its getToken supplies the token for every
     * report request.
     */
    public ProjectTopFragment(CApplication cApplication, Activity activity, Context context) {
        super(cApplication, activity, context);
        this.cApplication = cApplication;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Shares the fragment_projecttop layout with ClientTopFragment. The call order matters
        // because listeners and the first load use the views and dialog set up in initView.
        View view = inflater.inflate(R.layout.fragment_projecttop, container, false);
        initView(view);
        initEvents();
        initDatas();
        return view;
    }

    private void initView(View view) {
        dialog = new TimeSelectDialog(getActivity());

        tv_project = (TextView) view.findViewById(R.id.tv_project);
        tv_project1 = (TextView) view.findViewById(R.id.tv_project1);

        tv_client = (TextView) view.findViewById(R.id.tv_client);
        tv_client1 = (TextView) view.findViewById(R.id.tv_client1);

        tv_30 = (TextView) view.findViewById(R.id.tv_30);
        tv_60 = (TextView) view.findViewById(R.id.tv_60);
        tv_365 = (TextView) view.findViewById(R.id.tv_365);
        tv_filtrate = (TextView) view.findViewById(R.id.tv_filtrate);


        webview = (WebView) view.findViewById(R.id.web_view);

    }

    @Override
    protected void initEvents() {
        tv_client.setOnClickListener(listener);
        tv_project.setOnClickListener(listener);

        tv_30.setOnClickListener(listener);
        tv_60.setOnClickListener(listener);
        tv_365.setOnClickListener(listener);
        tv_filtrate.setOnClickListener(listener);
        // The picked start and end go through TimeUtil into startTime and endTime, with days sent
        // empty. For example, after tv_client the request carries type=1 and only the chosen
        // dates.
        dialog.setOnTimeListener(new OnTimeListener() {
            public void confirm(String[] s) {
                webview(cApplication.getToken(), type, "", TimeUtil.dataOne33(s[0]),
                        TimeUtil.dataOne2(s[1]));
            }
        });
    }

    @Override
    protected void initDatas() {
        // The first load uses kind "0" over days "7".
        webview(cApplication.getToken(), type, "7", "", "");
    }

    OnClickListener listener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Tab taps set the kind, fall back to days "7" and move the tab marker. Period taps
            // keep the kind. Example: tv_client then tv_365 requests type=1&days=7, then
            // type=1&days=365.
            switch (v.getId()) {
                case R.id.tv_project:
                    type = "0";
                    color();
                    webview(cApplication.getToken(), type, "7", "", "");

                    tv_project1.setBackgroundColor(getResources().getColor(R.color.main_font));
                    tv_client1.setBackgroundColor(getResources().getColor(R.color.white));
                    break;
                case R.id.tv_client:
                    type = "1";
                    color();
                    webview(cApplication.getToken(), type, "7", "", "");

                    tv_client1.setBackgroundColor(getResources().getColor(R.color.main_font));
                    tv_project1.setBackgroundColor(getResources().getColor(R.color.white));
                    break;
                case R.id.tv_30:
                    color();
                    webview(cApplication.getToken(), type, "30", "", "");
                    tv_30.setTextColor(getResources().getColor(R.color.top));
                    break;
                case R.id.tv_60:
                    // This branch requests before resetting the colours; webview changes no label
                    // colour, so the outcome matches the other period branches.
                    webview(cApplication.getToken(), type, "60", "", "");
                    color();
                    tv_60.setTextColor(getResources().getColor(R.color.top));

                    break;
                case R.id.tv_365:
                    color();
                    webview(cApplication.getToken(), type, "365", "", "");
                    tv_365.setTextColor(getResources().getColor(R.color.top));
                    break;
                case R.id.tv_filtrate:
                    color();
                    tv_filtrate.setTextColor(getResources().getColor(R.color.top));
                    // Only opens the picker at the bottom of the activity window; the request
                    // follows from the dialog's confirm callback.
                    dialog.showAtLocation(getActivity().getWindow().getDecorView(),
                            Gravity.BOTTOM, 0, 0);
                    break;
            }
        }
    };

    /**
     * Returns all four period labels to the normal colour before the caller highlights the tapped
     * one; tab taps leave none highlighted.
     */
    protected void color() {
        tv_30.setTextColor(getResources().getColor(R.color.main_font));
        tv_60.setTextColor(getResources().getColor(R.color.main_font));
        tv_365.setTextColor(getResources().getColor(R.color.main_font));
        tv_filtrate.setTextColor(getResources().getColor(R.color.main_font));
    }

    /**
     * Enables JavaScript, zoom controls, scroll bars and network loads on the WebView. The cookie
     * setting goes through the process-wide CookieManager, so it applies to every WebView.
     */
    protected void initData() {
        webview.getSettings().setBuiltInZoomControls(true);
        webview.setVerticalScrollBarEnabled(true);
        webview.setHorizontalScrollBarEnabled(true);
        webview.getSettings().setBlockNetworkLoads(false);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setSupportZoom(true);
        CookieManager.getInstance().setAcceptCookie(true);
    }

    /**
     * Builds the item ranking URL from token, type, days, startTime and endTime and loads it.
     * Empty arguments become empty query values.
     */
    @SuppressLint("JavascriptInterface")
    private void webview(String token, String type, String days, String startime,
                         String stoptime) {
        // Without a network, only a toast is shown and the WebView keeps its previous page.
        boolean netState = SystemTool.checkNet(getActivity());
        if (netState) {
            initData();

            final String reportUrl = "http://www.salon-data.example:8999/web/itemRanking.do?token="
                    + token + "&type=" + type
                    + "&days=" + days + "&startTime="
                    + startime + "&" + "endTime=" + stoptime;

            webview.loadUrl(reportUrl);
            webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
            webview.setWebViewClient(new WebViewClient() {
                // Returning true tells the WebView the app handled the navigation, so the WebView
                // itself does not load the followed link.
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return true;
                }
            });

            webview.loadUrl(reportUrl);
            final Handler handler = new Handler();
            // Exposes an object to page script as "demo". Its webForAndroid callback runs off the
            // UI thread, so it posts to a Handler created on the thread that called webview.
            webview.addJavascriptInterface(new Object() {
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

        } else {
            showShortToast("网络异常");
        }

    }
}
