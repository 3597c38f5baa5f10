/*
 * Shows a sales page for a chosen period inside a WebView. The preset period labels and the
 * date-range dialog all call webview, which builds a query URL from the application token and
 * either a daytype or a start and end day, then loads it. Before a label is highlighted with
 * R.color.top, color resets every label to main_font, so only the active choice stands out.
 * ll_early opens StoreTurnoverActivity.
 */
package com.norvania.yanruyubiz.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.norvania.yanruyubiz.activity.Boss.StoreTurnoverActivity;
import com.norvania.yanruyubiz.base.BaseFragment;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.dialog.TimeSelectDialog;
import com.norvania.yanruyubiz.listener.OnTimeListener;
import com.norvania.yanruyubiz.util.SystemTool;
import com.norvania.yanruyubiz.util.TimeUtil;

@SuppressLint("ValidFragment")
public class TurnoverFragment extends BaseFragment {
	private TextView tv_filtrate;
	private TextView tv_7;
	private TextView tv_30;
	private TextView tv_60;
	private TextView tv_365;
	TimeSelectDialog dialog;
	private LinearLayout ll_early;
	private WebView webview;

	public TurnoverFragment() {
	}

	/**
	 * Stores the application in cApplication, the source of the token for every webview call.
	 */
	public TurnoverFragment(CApplication cApplication, Activity activity,
			Context context) {
		super(cApplication, activity, context);
		this.cApplication = cApplication;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup,
			Bundle savedInstanceState) {

		View view = inflater
				.inflate(R.layout.fragment_membertop, viewGroup, false);
		// initView must run first: initEvents attaches listeners to the views it finds, and
		// initDatas loads the default seven-day page into its WebView.
		initView(view);
		initEvents();
		initDatas();

		return view;
	}

	private void initView(View view) {
		tv_7 = (TextView) view.findViewById(R.id.tv_7);
		tv_30 = (TextView) view.findViewById(R.id.tv_30);
		tv_60 = (TextView) view.findViewById(R.id.tv_60);
		tv_365 = (TextView) view.findViewById(R.id.tv_365);
		tv_filtrate = (TextView) view.findViewById(R.id.tv_filtrate);
		dialog = new TimeSelectDialog(getActivity());
		ll_early = (LinearLayout) view.findViewById(R.id.ll_early);
		ll_early.setVisibility(View.VISIBLE);
		webview = (WebView) view.findViewById(R.id.web_view);
		// date[0] is the start and date[1] the end of the range, converted by TimeUtil.dataOne33
		// and dataOne2. daytype is left empty so only the range drives the query.
		dialog.setOnTimeListener(new OnTimeListener() {

			@Override
			public void confirm(String[] date) {
				// 按所选时间段查询
				webview(cApplication.getToken(), "",
						TimeUtil.dataOne33(date[0]), TimeUtil.dataOne2(date[1]));

			}
		});
		// Highlights tv_7 at start to match the "seven" period that initDatas loads.
		tv_7.setTextColor(getResources().getColor(R.color.top));

	}

	@Override
	protected void initEvents() {
		tv_7.setOnClickListener(listener);
		tv_30.setOnClickListener(listener);
		tv_60.setOnClickListener(listener);
		tv_365.setOnClickListener(listener);
		tv_filtrate.setOnClickListener(listener);
		ll_early.setOnClickListener(listener);

	}

	@Override
	protected void initDatas() {
		webview(cApplication.getToken(), "seven", "", "");

	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Each preset case loads its daytype and highlights its own label. The order of color
			// and webview does not matter because webview never touches the labels.
			switch (v.getId()) {
			case R.id.tv_7:
				webview(cApplication.getToken(), "seven", "", "");
				color();
				tv_7.setTextColor(getResources().getColor(R.color.top));
				break;
			case R.id.tv_30:
				webview(cApplication.getToken(), "month", "", "");
				color();
				tv_30.setTextColor(getResources().getColor(R.color.top));
				break;
			case R.id.tv_60:

				color();
				webview(cApplication.getToken(), "season", "", "");
				tv_60.setTextColor(getResources().getColor(R.color.top));
				break;
			case R.id.tv_365:
				color();
				webview(cApplication.getToken(), "year", "", "");

				tv_365.setTextColor(getResources().getColor(R.color.top));

				break;
			// Only highlights the label and opens the dialog; loading waits for the dialog's
			// confirm callback.
			case R.id.tv_filtrate:
				// 恢复默认颜色
				color();
				tv_filtrate.setTextColor(getResources().getColor(R.color.top));
				dialog.showAtLocation(getActivity().getWindow().getDecorView(),
						Gravity.BOTTOM, 0, 0);
				break;
			case R.id.ll_early: {
				// 进入生意流水
				Intent intent = new Intent(getActivity(),
						StoreTurnoverActivity.class);
				startActivity(intent);
				break;
			}
			default:
				break;
			}

		}
	};

	/**
	 * 
	 * 初始化颜色
	 */
	protected void color() {
		tv_7.setTextColor(getResources().getColor(R.color.main_font));
		tv_30.setTextColor(getResources().getColor(R.color.main_font));
		tv_60.setTextColor(getResources().getColor(R.color.main_font));
		tv_365.setTextColor(getResources().getColor(R.color.main_font));
		tv_filtrate.setTextColor(getResources().getColor(R.color.main_font));

	}

	/**
	 * Turns on zoom, scrollbars, JavaScript and cookies for the WebView; webview calls this both
	 * before and after loading, and setting the same values again changes nothing.
	 */
	protected void initData() {

		// 显示内置缩放控件
		webview.getSettings().setBuiltInZoomControls(true);
		// 显示垂直滚动条
		webview.setVerticalScrollBarEnabled(true);
		// 显示水平滚动条
		webview.setHorizontalScrollBarEnabled(true);
		webview.getSettings().setBlockNetworkLoads(false);

		// 支持执行JavaScript脚本
		webview.getSettings().setJavaScriptEnabled(true);

		// 支持缩放
		webview.getSettings().setSupportZoom(true);
		CookieManager.getInstance().setAcceptCookie(true);

	}

	@SuppressLint("JavascriptInterface")
	private void webview(String token, String types, String startime,
			String stoptime) {
		// Without a network only a toast is shown and the page already loaded stays.
		if (SystemTool.checkNet(getActivity())) {
			initData();
			// Parameters are joined without encoding. A preset sends empty start and end days, and
			// a range sends an empty daytype, e.g. daytype=month gives
			// ...daytype=month&startday=&endday=.
			String url = "http://www.store-service.example:8999/web/reslist/salelist.do?token="
					+ token
					+ "&daytype="
					+ types
					+ "&startday="
					+ startime
					+ "&endday=" + stoptime;
			webview.loadUrl(url);
			
			
			 webview.getSettings().setLayoutAlgorithm(
			 WebSettings.LayoutAlgorithm.NORMAL);

			// 在当前WebView内打开链接
			webview.setWebViewClient(new WebViewClient() {

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {

					return false;
				}

			});
			webview.loadUrl(url);

			// The Handler is bound to the thread that calls webview. JavaScript interface methods
			// run on a WebView background thread, so posting to this Handler moves their work back
			// to that thread. The object is exposed to page scripts as window.demo.
			final Handler myHandler = new Handler();
			// 供页面脚本通过 window.demo 调用
			webview.addJavascriptInterface(new Object() {
				@JavascriptInterface
				public void webForAndroid(final String type) {
					myHandler.post(new Runnable() {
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
