/*
 * Shows the user agreement page in a WebView and reuses the activity_about layout, setting only a
 * different title and URL. onCreate finds the views, attaches the back click and calls initDatas,
 * which checks the network and then either calls webview() or shows a "check network" toast.
 * webview() applies the settings in initData, loads the agreement page, keeps navigation in the
 * view and exposes a JavaScript object named "demo".
 */
package com.norvania.yanruyubiz.activity.Boss;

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

public class AgreementActivity extends BaseActivity {
	/**
	 * Comes from the shared about layout; it is null until initView runs, so it must run before
	 * initDatas.
	 */
	private WebView web_view;// 显示网页d组件
	CApplication app;
	String  url;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (CApplication) getApplication();
		setContentView(R.layout.activity_about);
		initView();
		initEvents();
		initDatas();
	}

	private void initView() {
		// The title, back icon and colours all sit inside the included icd_title container.
		TextView txt = ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title));
		txt.setText("用户协议");
		((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
		ImageView img_back = ((ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back));
		img_back.setImageResource(R.mipmap.img_back);
		findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.home_title));
		web_view = (WebView) findViewById(R.id.web_view);
	}

	View.OnClickListener listener = new View.OnClickListener() {

		// Only the back area closes the screen; no other id is handled.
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

	@Override
	protected void initEvents() {
		findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(listener);
	}

	@Override
	protected void initDatas() {
		// webview() checks the network again, so if the connection drops between the two checks
		// nothing loads and no toast appears.
		if (SystemTool.checkNet(this)) {
			webview();
		} else {
			showShortToast("请检查网络");
		}
	}

	/**
	 * Enables JavaScript, zoom, scroll bars, network loads and cookies for the page.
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
		if (SystemTool.checkNet(this)) {
			initData();
			url = "http://www.app.example:8999/web/bizserviceagreement.do?";
			web_view.loadUrl(url);
			web_view.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
			// Returning false keeps every followed link inside this WebView rather than opening an
			// external app.
			web_view.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					return false;
				}
			});
			
			web_view.loadUrl(url);
			// The Handler belongs to the thread running webview(), here the UI thread, so
			// runnables posted from the bridge leave the WebView's JavaScript thread.
			final android.os.Handler handler = new android.os.Handler();
			// Page script reaches this object as demo.webForAndroid(...); methods without
			// @JavascriptInterface stay hidden from it.
			web_view.addJavascriptInterface(new Object() {
				@JavascriptInterface
				public void webForAndroid(String newName) {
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
