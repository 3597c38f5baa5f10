/*
 * Shows a web page in a WebView and bridges it to native sharing, closing and photo upload. The
 * page calls webForAndroid on the object registered as "demo", and each command is handled on the
 * UI thread. A "pic" command opens OnPhotoDialog, whose choice starts Camera. onActivityResult
 * then crops the image and passes the cropped file to postimg. A successful upload calls the
 * page's uploadReady function with the new file id, so the page only learns of an upload through
 * that call.
 */
package com.norvania.yanruyubiz.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Browser;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.dialog.OnPhotoDialog;
import com.norvania.yanruyubiz.dialog.ShareDialog;
import com.norvania.yanruyubiz.entiy.UploadFile;
import com.norvania.yanruyubiz.listener.OnphotoListener;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.util.Parser;
import com.norvania.yanruyubiz.util.SystemTool;
import com.norvania.yanruyubiz.view.Camera;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BForumActivity extends BaseActivity{
	private WebView web_view;
	private View icdTitle;
	CApplication app;
	String url,token,id;
	private UploadFile uploadFile;
	ShareDialog shareDialog ;
	private String urlpath;
	/**
	 * Both constants are compared against the tag that OnPhotoDialog passes to
	 * onphotoListener.confirm: 1 starts the camera and 0 opens the album.
	 */
	private final int PIC_FROM_CAMERA =1;   //拍照选择图片
	private final int PIC_FROM_LOCALPHOTO =0;  //相册选择图片
	OnPhotoDialog onPhotoDialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (CApplication)getApplication();//获取Application
		setContentView(R.layout.activity_about);
		// initView must run before initEvents, because initEvents registers the listener on the
		// onPhotoDialog that initView creates.
		initView();
		initEvents();
		initDatas();
	}

	private void initView() {
		onPhotoDialog = new OnPhotoDialog(this);
		icdTitle = findViewById(R.id.icd_title);
		// The title bar is filled in and wired to the share listener but hidden, so its back and
		// share buttons do nothing until it is made visible.
		icdTitle.setVisibility(View.GONE);
		((TextView)findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("美容院入驻");
		((ImageView)findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.ygf_nav_fanhui);
		icdTitle.findViewById(R.id.img_right).setVisibility(View.VISIBLE);
		((ImageView)icdTitle.findViewById(R.id.img_right)).setImageResource(R.mipmap.pxpt_peixunzhuti_fenxiang);
		icdTitle.findViewById(R.id.ll_right).setOnClickListener(listener);
		web_view = (WebView) findViewById(R.id.web_view);
	}
	@Override
	protected void initEvents() {
		findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(listener);
		onPhotoDialog.SetOnphotolistener(onphotoListener);
		shareDialog = new ShareDialog(this);

	}
	@Override
	protected void initDatas() {
		token = app.getToken();
		webview();
	}
	@SuppressLint("JavascriptInterface")
	private void webview() {
		// With no network nothing is configured or loaded, and the WebView stays empty.
		if (SystemTool.checkNet(this)){

			// initData turns on JavaScript and DOM storage before loadUrl, so the first page can
			// run scripts from the start.
			initData();
			MyWebChromeClient mWebChromeClient = new MyWebChromeClient();
			web_view.setWebChromeClient(mWebChromeClient);
			web_view.setWebViewClient(new MyWebViewClient());

			url = "http://app.example:8999/web/meidaoindex.do?token=" + cApplication.getToken();
			web_view.loadUrl(url);
			//设置布局算法
			web_view.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
			//网页链接在WebView内打开，其他协议交给系统处理
			web_view.setWebViewClient(new WebViewClient() {
				public boolean shouldOverrideUrlLoading(WebView view,String url) {
					boolean hasHandle = false;
					// 跳转网页
					if (url.startsWith("http:") || url.startsWith("https:")) {
						hasHandle = false;
					} else {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri
								.parse(url));
						startActivity(intent);
						hasHandle = true;
					}
					return hasHandle;
				}
			});
			// The Handler is created here on the main thread. Bridge calls arrive on a WebView
			// thread and are posted through it so that dialogs and finish run on the UI thread.
			final Handler handler = new Handler();
			//webview 和 js交互的
			web_view.addJavascriptInterface(new Object() {
				@SuppressWarnings("unused")
				@JavascriptInterface
				public void webForAndroid(final String type) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							// 分享
							boolean flag = containsString(type, ",#");
							if(flag){
								// The -1 limit keeps trailing empty fields. For example
								// "share,#T,#D,#U,#" splits into ["share","T","D","U",""], which
								// has length 5, so a share with an empty last field still opens
								// the dialog.
								String typestr[] = type.split(",#", -1);
								if(typestr.length >= 5 && "share".equals(typestr[0])){
									shareDialog.setData(typestr[1],typestr[2],typestr[3],typestr[4]);
									shareDialog.showAtLocation(getWindow().getDecorView(),
											Gravity.BOTTOM, 0, 0);
								}
							}else if("back_android".equals(type)){
								finish();
							}else if("pic".equals(type)) {
								//弹出选择图片对话框
								onPhotoDialog.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM,
										0, 0);
							}
						}
					});
				}
			}, "demo");
		}
	}
	OnphotoListener onphotoListener = new OnphotoListener() {

		@Override
		public void confirm(int tag) {
			// Only the tag decides the action; any value other than 0 or 1 does nothing.
			if (String.valueOf(tag) != null) {
				if (tag == PIC_FROM_CAMERA) {
					Camera.getInstance(BForumActivity.this).startCamera(true);
				}
				if (tag == PIC_FROM_LOCALPHOTO) {
					Camera.getInstance(BForumActivity.this).startCamera(false);
				}
			}

		}
	};

	OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.ll_back:
					finish();
					break;
				case R.id.ll_right:
					String share_title = "入驻示例共享云平台";
					//设置分享内容
					ShareDialog shareDialog = new ShareDialog(BForumActivity.this);
					shareDialog.setData(share_title,"让天下没有难做的美容院","http://app.example:8999/web/ruzhu.do","");
					shareDialog.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM,0, 0);
					break;
			}
		}
	};

	// 日志中去掉查询参数，避免输出token
	private static String stripQuery(String url) {
		if (url == null) {
			return url;
		}
		int index = url.indexOf('?');
		return index >= 0 ? url.substring(0, index) : url;
	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.i("WebLog", "-------->shouldOverrideUrlLoading url:"+stripQuery(url));
			if (url.startsWith("zttmall://"))
			{
				return true;
			}
			Uri mUri = Uri.parse(url);

			List<String> browerList=new ArrayList<String>();
			browerList.add("http");
			browerList.add("https");
			browerList.add("about");
			browerList.add("javascript");

			// Uri.getScheme returns null for a URL without a scheme, and null is not in the list,
			// so such a URL also goes to the external intent.
			if (!browerList.contains(mUri.getScheme()))
			{
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				// NEW_TASK is needed because the activity is started from the application context,
				// not from this activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra(Browser.EXTRA_APPLICATION_ID, CApplication.getContext().getApplicationContext().getPackageName());

				try {
					CApplication.getContext().startActivity(intent);//启动新浏览器
					return true;
				}
				catch (ActivityNotFoundException ex) {
					// If no app can handle the scheme, false lets the WebView try to load the URL
					// itself.
					return false;
				}

			}
			return false;

		}

		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
			Log.i("WebLog", "-------->onLoadResource url:"+stripQuery(url));
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			Log.i("WebLog", "-------->onPageFinished url:"+stripQuery(url));
		}
		public void onPageStarted(WebView view, String url , Bitmap favicon){
			Log.d("WebLog", "onPageStarted:-----------" + stripQuery(url));
			super.onPageStarted(view, url, favicon);

		}
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl){
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
		public void onScaleChanged(WebView view, float oldScale, float newScale){
			super.onScaleChanged(view, oldScale, newScale);
			// Focus is requested again after every zoom change.
			web_view.requestFocus();
			web_view.requestFocusFromTouch();

		}

	}
	private class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onReceivedTitle(WebView view, String title) {
			Log.d("WebLog", "当前网页标题为:"+title);
		}
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			BForumActivity.this.getWindow().setFeatureInt(Window.FEATURE_PROGRESS,
					newProgress*100);
			Log.d("WebLog", "进度为:"+newProgress);
		}
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
								 JsResult result) {
			return super.onJsAlert(view, url, message, result);
		}
	}
	/**
	 * The method returns src.contains(dest), so it throws if src is null.
	 */
	public static boolean containsString(String src, String dest) {
		boolean flag = false;
		if(src.contains(dest)){
			flag = true;
		}
		return flag;
	}

	private void initData() {
		WebSettings webSettings = web_view.getSettings();
		// DOM storage is enabled together with JavaScript.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		// 设置默认的字符编码格式
		webSettings.setDefaultTextEncodingName("utf-8");
		// 启用或禁用访问文件数据
		webSettings.setAllowFileAccess(true);
		// 是否使用其广泛的视图端口
		webSettings.setUseWideViewPort(true);
		// 内容缩放至屏幕大小
		webSettings.setLoadWithOverviewMode(true);
		// 设置默认缩放为FAR
		webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		// 提高渲染优先级
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
	}
	//从intent中接收从相机、相册返回的数据
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		// Requests 1 and 2 both crop to 600x600. Case 1 passes the picked Uri with false, and case
		// 2 passes null with true, so Camera uses its own stored capture.
		switch (requestCode) {
			case 1:
				// 从相册选择，裁剪图片
				if (data != null) {
					Uri uri = data.getData();
					Camera.getInstance(BForumActivity.this).setPhotoZoom(uri, 600, 600,
							false);

				}
				break;
			case 2:
				// 从相机拍摄，裁剪图片
				Camera.getInstance(BForumActivity.this).setPhotoZoom(null, 600, 600,
						true);
				break;
			case 3:
				// 裁剪完成后上传
				if (data != null && resultCode==RESULT_OK) {

					urlpath = Camera.getInstance(BForumActivity.this).getPath();
					if(!TextUtils.isEmpty(urlpath)){
						postimg(urlpath);
					}else{
						showShortToast( "剪切失败");
					}

				}
				break;
			default:
				break;
		}
		// Every request code, including ones handled above, is also forwarded to UMShareAPI so
		// that share flows receive their results.
		super.onActivityResult(requestCode, resultCode, data);
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
	//上传图片
	public void postimg(String path) {
		RequestParams params = new RequestParams();
		// The file goes as the multipart field "uploadFile", and dir=img goes as a query
		// parameter.
		params.addBodyParameter("uploadFile", new File(path));
		params.addQueryStringParameter("dir", "img");
		// 创建httpUtils对象
		HttpUtils httpUtils = new HttpUtils();
		// A cache expiry of 0 keeps each upload response from being served from the xUtils cache.
		httpUtils.configCurrentHttpCacheExpiry(0);
		String uri = "http://app.example:8999/web/upload_file_enter.do";
		httpUtils.send(HttpRequest.HttpMethod.POST, uri, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					// "data" is read before the code check. Both branches need it: the success
					// branch takes uploadFile from it, and the failure branch takes error.
					String data = new JSONObject(responseInfo.result).getString("data");

					if (responseInfo.result != null && Parser.getCode(responseInfo.result).equals("TRUE")) {

						String uploadFilestr = new JSONObject(data).getString("uploadFile");
						uploadFile = JsonUtil.fromJson(uploadFilestr, UploadFile.class);
						if (uploadFile != null && uploadFile.getPath() != null && uploadFile.getPath().length() > 0) {
							// uploadReady is called only when the parsed record has a non-empty
							// path, and the page receives only the upload id.
							web_view.loadUrl("javascript:uploadReady('"+uploadFile.getUploadFileId()+"')");
						}

					} else {
						String error = new JSONObject(data).getString("error");
						showShortToast( error);
					}

				} catch (Exception e) {
					// A malformed response or a missing key ends here with only a stack trace and
					// no toast.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				// On a transport failure the user sees the library's message string.
				showShortToast( s);
			}
		});
	}
}
