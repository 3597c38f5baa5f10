/*
 * Shows a web page for the id passed in the "TId" extra inside a WebView, under a title bar whose
 * text follows the page title. onCreate runs initView, initEvents and initDatas in that order, and
 * initDatas reads the token from the application and calls webview. webview configures the
 * WebView, loads the page and registers a JavaScript bridge named "demo". Page script can call
 * webForAndroid("back") to close the screen, and the title bar's back area does the same. When
 * SystemTool.checkNet fails, nothing is loaded.
 */
package com.norvania.yanruyubiz.activity.Boss.purchase;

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

/**
 * 图文详情
 */
public class TuWenActivity extends BaseActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// app must be set before initDatas runs, because initDatas reads the token from it.
		app=(CApplication) getApplication();
		setContentView(R.layout.activity_about);
		initView();
		initEvents();
		initDatas();
	}
	CApplication app;
	Intent intent;
	private void initView() {
		intent=new Intent();
		// The launching intent replaces the fresh Intent, so webview reads its extras from what
		// started this screen.
		intent=getIntent();
		findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.home_title));
		((ImageView)findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
		// web_view has to be found here, because initDatas calls webview right after and uses it.
		web_view=(WebView) findViewById(R.id.web_view);
	}
	/**
	 * Only the back area in the title bar is wired to this listener, and all it does is finish the
	 * activity.
	 */
	View.OnClickListener listener=new View.OnClickListener() {
		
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
	@Override
	protected void initEvents() {
		findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(listener);
	}
	String id;
	String token;
	String type;
	@Override
	protected void initDatas() {
		token=app.getToken();
		webview();
	}
	
	
	private WebView web_view;
	String url;
	/**
	 * Each title the page reports replaces the title bar text, shown in white.
	 */
	WebChromeClient wvcc = new WebChromeClient(){
    	@Override
    	public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
                TextView tv = (TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title);
                tv.setText(title);
                tv.setTextColor(getResources().getColor(R.color.white));
    	}
	};
	 /**
	  * Turns on zoom, scroll bars, network loads and JavaScript, and makes the process-wide
	  * CookieManager accept cookies; webview calls it both before and after setting up the page.
	  */
	 protected void initData() {

	        web_view .getSettings().setBuiltInZoomControls(true);// 默认是不显示放大缩小的图标的
	        web_view .setVerticalScrollBarEnabled(true);// 可以让右侧滚动条显示
	        web_view .setHorizontalScrollBarEnabled(true);// 可以让下方滚动条显示，
	        web_view .getSettings().setBlockNetworkLoads(false);// 允许加载网络资源
	        // 设置WebView是否允许执行JavaScript脚本，默认false，不允许
	        web_view .getSettings().setJavaScriptEnabled(true);
	        // 设置是否支持Zoom，默认true
	        web_view .getSettings().setSupportZoom(true);
	        CookieManager cookieManager = CookieManager.getInstance();
	        cookieManager.setAcceptCookie(true);
	    }
	    @SuppressLint("JavascriptInterface")
		private void webview() {
	        // With no network the WebView stays blank and no message is shown.
	        if (SystemTool.checkNet(this)) {

	            initData();
	            
	            // If the extra is missing, TId stays null and string concatenation puts the text
	            // "null" into the query.
	            String TId = null;
	            if(intent!=null){
	            	TId=intent .getStringExtra("TId");
	            	
	            }
		            url="http://www.server.example:8999/web//tuwen.do?id="+TId;

	            web_view.loadUrl(url);
	            web_view.setWebChromeClient(wvcc);
	            WebSettings settings = web_view.getSettings();

		        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

				
		        // Returning false lets this WebView follow every link itself instead of handing it
		        // to another app.
		        web_view.setWebViewClient(new WebViewClient(){

		            @Override
		            public boolean shouldOverrideUrlLoading(WebView view, String url) {
		                return false;
		            }
		        });
	            web_view.loadUrl(url);
	            // Created on the UI thread because webview runs from onCreate; bridge methods are
	            // called on a WebView background thread, so finish is posted back through this
	            // handler.
	            final Handler handler = new Handler();
	            // Only methods marked @JavascriptInterface on this object are reachable from page
	            // script, under the name demo.
	            web_view.addJavascriptInterface(new Object() {

	                @JavascriptInterface
	                public void webForAndroid(final String type) {
	                    handler.post(new Runnable() {
	                        @Override
	                        public void run() {
	                        	  // Any value other than "back" is ignored.
	                        	  if ("back".equals(type)) {
									//返回处理
	                        		  finish();
								}
	                        }
	                    });
	                }
	            }, "demo");

	            initData();

	        }

	    }
	
}
