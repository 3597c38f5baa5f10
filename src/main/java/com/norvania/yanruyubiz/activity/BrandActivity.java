/*
 * Sets up the shared title bar and a WebView. It then loads a fixed page when SystemTool.checkNet
 * reports a connection, or shows a toast otherwise. onCreate runs initView before initEvents and
 * initDatas because both use the views found there. The back key steps back through the WebView's
 * history before it leaves the activity.
 */
package com.norvania.yanruyubiz.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.util.SystemTool;

/**
 * 品牌介绍：登录页标题栏左侧“品牌”进入，未登录也可查看，显示服务器上的品牌介绍网页
 */
public class BrandActivity extends BaseActivity {

	private WebView web_view;
	String url = "http://www.app.example:8999/web/about_us.do";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_brand);
		initView();
		initEvents();
		initDatas();
	}

	private void initView() {
		((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title))
				.setText("品牌介绍");
		((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title))
				.setTextColor(getResources().getColor(R.color.white));
		((ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back))
				.setImageResource(R.mipmap.img_back);
		findViewById(R.id.icd_title).setBackgroundColor(
				getResources().getColor(R.color.home_title));
		web_view = (WebView) findViewById(R.id.web_view);
		web_view.getSettings().setJavaScriptEnabled(true);
		web_view.getSettings().setSupportZoom(true);
		web_view.getSettings().setBuiltInZoomControls(true);
		web_view.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.NORMAL);
		// Returning false lets the WebView load every clicked link itself instead of handing it to
		// another app.
		web_view.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return false;
			}
		});
	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Only the title bar's back area is given this listener.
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
		findViewById(R.id.icd_title).findViewById(R.id.ll_back)
				.setOnClickListener(listener);
	}

	@Override
	protected void initDatas() {
		if (SystemTool.checkNet(this)) {
			web_view.loadUrl(url);
		} else {
			showShortToast("请检查网络");
		}
	}

	@Override
	public void onBackPressed() {
		// While the WebView has history, back goes one page back in it, so the activity closes
		// only from the first page.
		if (web_view.canGoBack()) {
			web_view.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
