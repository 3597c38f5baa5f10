/*
 * Store-manager home screen: it checks the saved token with the server and fills the screen only
 * when the reply code is "200". A valid token leads through initDatas to the header, the embedded
 * H5 chart page and the home data (weekly rows plus function tabs); an invalid one opens the login
 * screen. A DragLayout side drawer holds the menu rows, and onResume refreshes the avatar, the
 * chart page and the pending-item counters. Every request goes through the one shared HttpUtils
 * and sends the token held by cApplication; clicks are routed to other activities by view id or by
 * the tab type of a grid item.
 */
package com.norvania.yanruyubiz.activity.StoreManager;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.activity.AnalysisDataActivity;
import com.norvania.yanruyubiz.activity.Boss.AccountInformationActivity;
import com.norvania.yanruyubiz.activity.Boss.SettingActivity;
import com.norvania.yanruyubiz.activity.GoalSettingActivity;
import com.norvania.yanruyubiz.activity.LoginActivity;
import com.norvania.yanruyubiz.activity.SettingManage.MyQRCodeActivity;
import com.norvania.yanruyubiz.activity.SettingManage.SettingManageActivity;
import com.norvania.yanruyubiz.adapter.Boss.FunctionAdapter;
import com.norvania.yanruyubiz.base.AppManager;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.dialog.UpdateManager;
import com.norvania.yanruyubiz.entiy.BossAction;
import com.norvania.yanruyubiz.entiy.BossHsweek;
import com.norvania.yanruyubiz.entiy.StoreManager.HomeStore;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.util.PhoneInfo;
import com.norvania.yanruyubiz.util.RegularExpression;
import com.norvania.yanruyubiz.util.StoreManager.ToastUtil;
import com.norvania.yanruyubiz.util.SystemTool;
import com.norvania.yanruyubiz.view.Drag.DragLayout;
import com.norvania.yanruyubiz.view.Drag.MainContentLayout;
import com.norvania.yanruyubiz.view.GlideCircleTransform;
import com.norvania.yanruyubiz.view.MyGridView;
import com.norvania.yanruyubiz.view.WebScrollview;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nineoldandroids.view.ViewHelper;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {
	private DragLayout dl;
	private LinearLayout ll1, llContent,llWeek;
	private MainContentLayout myR;
	private RelativeLayout rlHome, rlPerinfo, rlSetting, rlTitle,rlCash,rlDeal;
	/**
	 * Static reference to the most recently created instance, set first thing in onCreate so other
	 * code can reach this screen.
	 */
	public static MainActivity intance;
	private ImageView ivIcon, imgHead;
	private MyGridView gvFunction;
	private FunctionAdapter functionAdapter;
	private WebScrollview msHome;
	private WebView webview;
	private TextView load_wecview,txtCash,txtDeal;
	/**
	 * Single HttpUtils used by every request on this screen; the token check and the permission
	 * check set its cache expiry to 0 before sending.
	 */
	HttpUtils http = new HttpUtils();
	/**
	 * Becomes true only in lastPage once the H5 page has finished loading; onResume reloads the
	 * page only then, so the first onResume right after onCreate does not start a second load.
	 */
	boolean web = false;
	/**
	 * Filled from the homebiz response in initDatas and read by initHomeData; stays null until a
	 * "200" reply is parsed.
	 */
	HomeStore homeStore;
	private LinearLayout llHs;
	private HorizontalScrollView hs_scrooll;
	private TextView imgRefersh, tv_title, txtName,txt_vcode;
	public static int flag = 0;
	private SwipeRefreshLayout swipe_rl;
	/**
	 * Time of the last back press that showed the exit toast; starting at 0 means the first press
	 * is always more than 2000 ms after it.
	 */
	private long exitTime;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main1);
		intance = this;
		// Views must be bound before initDragLayout and initEvents attach listeners to them;
		// flagToken is asynchronous, so the screen stays unfilled until its reply arrives.
		assignViews();
		initDragLayout();
		initEvents();
		flagToken();
		// Starts the app update check independently of the token check.
		UpdateManager manager = new UpdateManager(this, this);
		manager.checkUpdate();
	}

	private void assignViews() {
		dl = (DragLayout) findViewById(R.id.dl);
		ll1 = (LinearLayout) findViewById(R.id.ll1);
		tv_title = (TextView) findViewById(R.id.tv_store_title);

		imgHead = (ImageView) findViewById(R.id.img_head);
		txtName = (TextView) findViewById(R.id.txt_name);
		// The placeholder shown while the chart page loads is screen width by 40/75 of it, e.g. a
		// 1080 px wide screen gives 1080*40/75 = 576 px high.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mScreenWidth,
				mScreenWidth * 40 / 75);
		load_wecview = (TextView) findViewById(R.id.load_wecview);
		load_wecview.setLayoutParams(params);
		llContent = (LinearLayout) findViewById(R.id.ll_content);
		llWeek = (LinearLayout) findViewById(R.id.ll_week);
		rlHome = (RelativeLayout) findViewById(R.id.rl_home);
		rlPerinfo = (RelativeLayout) findViewById(R.id.rl_perinfo);
		rlSetting = (RelativeLayout) findViewById(R.id.rl_setting);
		myR = (MainContentLayout) findViewById(R.id.myR);
		rlTitle = (RelativeLayout) findViewById(R.id.rl_title);
		rlTitle.setFocusable(true);
		rlTitle.setFocusableInTouchMode(true);
		ivIcon = (ImageView) findViewById(R.id.iv_icon);
		msHome = (WebScrollview) findViewById(R.id.ms_home);
		webview = (WebView) findViewById(R.id.webview);
		llHs = (LinearLayout) findViewById(R.id.ll_hs);
		gvFunction = (MyGridView) findViewById(R.id.gv_function);
		// Gives the content layout a reference to the drawer it sits in.
		myR.setDragLayout(dl);
		hs_scrooll = (HorizontalScrollView) findViewById(R.id.hs_scrooll);
		imgRefersh = (TextView) findViewById(R.id.img_refersh);
		PhoneInfo phoneInfo = new PhoneInfo(this);
		// Text shown in txt_vcode comes from getVersionCode.
		String versionName = phoneInfo.getVersionCode();
		txt_vcode = (TextView) findViewById(R.id.txt_vcode);
		txt_vcode.setText(versionName);
		rlCash = (RelativeLayout) findViewById(R.id.rl_cash);
		rlDeal = (RelativeLayout) findViewById(R.id.rl_deal);
		txtCash = (TextView) findViewById(R.id.txt_cash);
		txtDeal= (TextView) findViewById(R.id.txt_deal);
		swipe_rl = (SwipeRefreshLayout) findViewById(R.id.swipe_rl);
	}

	@Override
	protected void initEvents() {
		// Most clickable views share one listener that switches on the view id.
		ivIcon.setOnClickListener(listener);
		rlHome.setOnClickListener(listener);
		rlSetting.setOnClickListener(listener);
		gvFunction.setOnItemClickListener(Itemlistener);
		rlPerinfo.setOnClickListener(listener);
		imgRefersh.setOnClickListener(listener);
		rlCash.setOnClickListener(listener);
		rlDeal.setOnClickListener(listener);
		// Pull-to-refresh reruns the whole token check, which on success reloads header, chart and
		// home data.
		swipe_rl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
					flagToken();
				// The spinner is hidden at once, without waiting for the request to finish.
				swipe_rl.setRefreshing(false);
				
			}
		});
		swipe_rl.setColorScheme(android.R.color.white,
				android.R.color.white, android.R.color.white,
				android.R.color.white);
		// While a finger is down or moving on the horizontal weekly strip, dragging of the drawer
		// is turned off so sideways swipes scroll the strip instead of opening the menu; ACTION_UP
		// turns it back on.
		hs_scrooll.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				 if(event.getAction() == MotionEvent.ACTION_DOWN){
					 dl.setDrag(false);
					 Log.e("滑动", "ACTION_DOWN");
					 }
					 if (MotionEvent.ACTION_MOVE == event.getAction()) {
						 dl.setDrag(false);
						 Log.e("滑动", "ACTION_MOVE");
					 }
				 if (MotionEvent.ACTION_UP == event.getAction()) {
					 dl.setDrag(true);
					 Log.e("滑动", "ACTION_UP");
					 }
				// Returning false leaves the event to the scroll view so it still scrolls.
				return false;
			}
		});
	}
	/**
	 * Gatekeeper for loading the screen: only a "200" code, with the network available, leads to
	 * initDatas.
	 */
	public void flagToken(){
		RequestParams requestParams = new RequestParams();
		requestParams.addQueryStringParameter("token", cApplication.getToken());
		// Expiry 0 keeps the token check from being answered out of the HttpUtils GET cache.
		http.configCurrentHttpCacheExpiry(0);
		http.send(HttpRequest.HttpMethod.GET, "http://www.backend.example:8999/web/token_check.do", requestParams, new RequestCallBack<String>() {

			// A network failure shows nothing and does not run initDatas, so the screen stays
			// unfilled until the next pull-to-refresh.
			@Override
			public void onFailure(HttpException e, String msg) {
				
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String json = responseInfo.result;
				try {
					JSONObject jsonObject = new JSONObject(json);
					String code = jsonObject.getString("code");
					if(code.equals("200")){
						if(SystemTool.checkNet(MainActivity.this)){
							initDatas();
						}else{
							showShortToast("请检查网络");
						}
					}else{
						// Any other code expects data to be a JSON object string with an "error"
						// key; its message is toasted and the login screen opened.
						String data = jsonObject.getString("data");
						JSONObject jsonObject2 = new JSONObject(data);
						String msg = jsonObject2.getString("error");
						Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
						gotoActivity(MainActivity.this, LoginActivity.class);
					}
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
				}
				
			}
		});
	}
	@Override
	protected void initDatas() {
		// Header avatar is cropped to a circle, with a default image until it loads.
		Glide.with(this).load(cApplication.getimageUrl())
				.transform(new GlideCircleTransform(this))
				.placeholder(R.mipmap.ygfsh_sy_touxiang).into(imgHead);
		tv_title.setText(cApplication.getuserName());
		txtName.setText(cApplication.getManageName() + "(店长)");
		// The chart page starts loading in parallel with the home-data request below.
		webView();
		RequestParams requestParams = new RequestParams();
		requestParams.addQueryStringParameter("token", cApplication.getToken());
		requestParams.addQueryStringParameter("type", "1");
		http.send(HttpRequest.HttpMethod.GET, "http://www.backend.example:8999/web/homebiz.do", requestParams,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							String sucString = responseInfo.result;
							JSONObject jsonObject = new JSONObject(sucString);
							String code = jsonObject.getString("code");
							// A non-"200" reply is ignored silently, leaving the weekly strip and
							// the function grid as they were.
							if ("200".equals(code)) {

								String data = jsonObject.getString("data");
								homeStore = JsonUtil.fromJson(data,
										HomeStore.class);
								if (homeStore != null) {
									initHomeData();
								}
								
							}
						} catch (JSONException e) {
							showShortToast(e.getMessage());
						}
					}

					@Override
					public void onFailure(HttpException e, String msg) {
						// Falls back to the callback's message when no exception object is
						// supplied.
						if (e != null) {
							showShortToast(e.getMessage());
						} else {
							showShortToast(msg);
						}
					}
				});
	}

	private void initDragLayout() {
		dl.setOnLayoutDragingListener(new DragLayout.OnLayoutDragingListener() {
			@Override
			public void onOpen() {
				DragLayout dl = new DragLayout(MainActivity.this);
				int wi = mScreenWidth / 3;
				int width = wi * 2;
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						width, LinearLayout.LayoutParams.WRAP_CONTENT);
				ll1.setLayoutParams(layoutParams);
			}

			@Override
			public void onDraging(float percent) {
				// The menu icon fades as the drawer opens, e.g. at 25% open its alpha is 0.75.
				ViewHelper.setAlpha(ivIcon, 1 - percent);
			}

			@Override
			public void onClose() {
			}
		});
	}

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Bundle and intent are created for every click but used only by the cases that pass
			// extras.
			Bundle bundle = new Bundle();
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.iv_icon:
				dl.open();
				break;
			case R.id.rl_home:
				dl.close();
				break;
			// llHs gets this listener in initHSweek, so tapping the weekly strip opens the
			// analysis screen.
			case R.id.ll_hs:
				gotoActivity(MainActivity.this, AnalysisDataActivity.class);
				break;
			case R.id.rl_setting:
				gotoActivity(MainActivity.this, SettingActivity.class);
				break;
			case R.id.rl_perinfo:
				bundle.putString("type", "1");
				gotoActivity(MainActivity.this, AccountInformationActivity.class,
						bundle);
				break;
			case R.id.img_refersh:
				startActivity(new Intent(MainActivity.this,GoalSettingActivity.class));
				break;
			// Cash and deal counters open the same order screen and differ only in the "type"
			// extra.
			case R.id.rl_cash:
				intent.setClass(MainActivity.this, StoreOrderManageActivity.class);
				intent.putExtra("type", "cash");
				startActivity(intent);
				break;
			case R.id.rl_deal:
				intent.setClass(MainActivity.this, StoreOrderManageActivity.class);
				intent.putExtra("type", "deal");
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * 功能模块的监听
	 */
	AdapterView.OnItemClickListener Itemlistener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Each grid item is a BossAction from the FunctionAdapter; the literal-first equals
			// calls let a null tab type fall through to the final toast instead of throwing.
			BossAction bossAction = (BossAction) parent
					.getItemAtPosition(position);
			if (bossAction != null) {
				if ("YGGL".equals(bossAction.getTabType())) {
					startActivity(new Intent(MainActivity.this,
							StaffManageActivity.class));
				} else if ("YJJD".equals(bossAction.getTabType())) {
					startActivity(new Intent(MainActivity.this,
							PorgressActivity.class));
				} else if ("XMSP".equals(bossAction.getTabType())) {
					ToastUtil.getShortToastByString(MainActivity.this,
							"正在开发中......");
				} else if ("SPKC".equals(bossAction.getTabType())) {
					gotoActivity(MainActivity.this, SStockManageActivity.class);
				} else if ("HYGL".equals(bossAction.getTabType())) {
					startActivity(new Intent(MainActivity.this,
							VipManagerActivity.class));
				} else if ("FWGK".equals(bossAction.getTabType())) {
					startActivity(new Intent(MainActivity.this,
							StoreServiceCustomerActivity.class));
				} else if ("YYGL".equals(bossAction.getTabType())) {
					// "YYGL" opens the same order screen as the deal counter, with type "deal".
					Intent intent = new Intent();
					intent.setClass(MainActivity.this, StoreOrderManageActivity.class);
					intent.putExtra("type", "deal");
					startActivity(intent);
				} else if ("XX".equals(bossAction.getTabType())) {
					startActivity(new Intent(MainActivity.this,
							MessageActivity.class));
				} else if ("CGGL".equals(bossAction.getTabType())) {
					startActivity(new Intent(MainActivity.this,
							PurchaseManagerActivity.class));
				} else if ("PXPT".equals(bossAction.getTabType())) {
					startActivity(new Intent(getApplicationContext(),
							com.norvania.yanruyubiz.activity.train.MainActivity.class));
				} else if ("TKB".equals(bossAction.getTabType())) {
					// "TKB" does not open a screen directly; checkQuanXian asks the server first
					// and then opens it or shows the dialog.
					checkQuanXian();
				} else if ("WDEWM".equals(bossAction.getTabType())) {
					startActivity(new Intent(getApplicationContext(),
							MyQRCodeActivity.class));
				} else if ("GLSZ".equals(bossAction.getTabType())) {
					// "GLSZ" passes "uu" = "1" to the settings screen.
					Bundle bundle = new Bundle();
					bundle.putString("uu", "1");
					gotoActivity(MainActivity.this, SettingManageActivity.class,bundle);
					
				} else {
					showShortToast("正在开发中...");
				}
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// The avatar is reloaded only when an image path is set, so a picture changed on another
		// screen shows up on return.
		if (cApplication.getImgpath() != null
				&& cApplication.getImgpath().length() > 0) {
			Glide.with(this).load(cApplication.getImgpath())
					.transform(new GlideCircleTransform(this))
					.placeholder(R.mipmap.ygfsh_sy_touxiang)
					.into(imgHead);
		}
		 if (web) {
			 webView();

		 }
		 // Pending counts are fetched on every resume, including the first one, which runs before
		 // the token check has replied.
		 WaitDo();
	}
	/*
	 * 待办事项
	 */
	
	public void WaitDo() {
		// Unlike the homebiz and meter requests, which send "1", this one sends the type stored in
		// cApplication.
		RequestParams requestParams = new RequestParams();
		requestParams.addQueryStringParameter("token", cApplication.getToken());
		requestParams.addQueryStringParameter("type",
				cApplication.getType());
		http.send(HttpRequest.HttpMethod.GET, "http://www.backend.example:8999/web/user/handle_not.do", requestParams, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException e, String msg) {
				if (e != null) {
					showShortToast(e.getMessage());
				} else {
					showShortToast(msg);
				}
				
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					String sucString = responseInfo.result;
					JSONObject jsonObject = new JSONObject(sucString);
					String code = jsonObject.getString("code");
					if ("200".equals(code)) {
						String data = jsonObject.getString("data");
						JSONObject jsonObject2 = new JSONObject(data);
						// handleNot feeds the deal counter and cashNot the cash counter.
						String handleNot = jsonObject2.getString("handleNot");
						String cashNot = jsonObject2.getString("cashNot");
						txtCash.setText(cashNot);
						txtDeal.setText(handleNot);
					} else {
						// An error reply carries its message under data.error, the same shape
						// flagToken reads.
						String data = jsonObject.getString("data");
						JSONObject jsonObject2 = new JSONObject(data);
						String msg = jsonObject2.getString("error");
						showShortToast(msg);
					}
				} catch (JSONException e) {
					showShortToast(e.getMessage());
				}
			}
		});
	}
	/**
	 * 请求 判断是否已经开通toker权限接口
	 */
	private void checkQuanXian() {
		// Asks the server whether the feature behind the "TKB" tab is enabled, then opens it or
		// shows dialog().
		RequestParams requestParams = new RequestParams();
		requestParams.addQueryStringParameter("type",
				cApplication.getType());
		requestParams.addQueryStringParameter("token", cApplication.getToken());
		// Expiry 0 makes every tap ask the server again rather than reuse a cached answer.
		http.configCurrentHttpCacheExpiry(0);
		http.send(HttpRequest.HttpMethod.GET, "http://www.backend.example:8999/web/toker/judgeAuthority.do", requestParams, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException e, String msg) {
				if (e != null) {
					showShortToast(e.getMessage());
				} else {
					showShortToast(msg);
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					String sucString = responseInfo.result;
					JSONObject jsonObject = new JSONObject(sucString);
					String code = jsonObject.getString("code");
					if ("200".equals(code)) {
						String data = jsonObject.getString("data");
						JSONObject jsonObject2 = new JSONObject(data);
						// The flag is nested one level deeper, under data.data; "0" shows the
						// dialog and any other value opens the Toker screen.
						String data2 = jsonObject2.getString("data");
						if (data2.equals("0")) {
							dialog();
						} else {
							startActivity(new Intent(
									getApplicationContext(),
									com.norvania.yanruyubiz.activity.Toker.MainActivity.class));
						}
					} else {
						String error = jsonObject.getString("data");
						JSONObject jsonObject2 = new JSONObject(error);
						String msg = jsonObject2.getString("error");
						showShortToast(msg);
					}
				} catch (JSONException e) {
					showShortToast(e.getMessage());
				}
			}
		});
	}

	/**
	 * 没开通toker
	 */
	protected void dialog() {
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		// The dialog must be shown before its window content is replaced; setting the content
		// before show() would be overwritten by AlertDialog's own layout.
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.dialog_tooker);
		TextView tv_title = (TextView) window.findViewById(R.id.tv_message);
		TextView tv_submit = (TextView) window.findViewById(R.id.tv_submit);
		String ttt = "为了您能更有效的使用拓客宝，请联系客服";
		String ttt1 = "4000000000";
		String sss = "。我们将免费为您培训并开通服务。";

		// The message is built from three spans appended in order, so only the middle part, the
		// number, gets the blue colour from ShuoMClickableSpan.
		SpannableString spanttt = new SpannableString(ttt);
		SpannableString spanstt1 = new SpannableString(ttt1);
		SpannableString spansss = new SpannableString(sss);

		ClickableSpan click = new ShuoMClickableSpan(ttt1, this);

		spanttt.setSpan(null, 0, ttt.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		spansss.setSpan(null, 0, sss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		spanstt1.setSpan(click, 0,
				ttt1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

		tv_title.setText("");
		tv_title.append(spanttt);
		tv_title.append(spanstt1);
		tv_title.append(spansss);

		// Dialling is handled by this listener on the whole message view, so a tap anywhere on the
		// text opens the dialer with the number filled in.
		tv_title.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_DIAL);
				Uri data = Uri.parse("tel:" + "4000000000");
				intent.setData(data);
				startActivity(intent);
			}
		});
		tv_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The submit button only closes the dialog.
				alertDialog.dismiss();
			}
		});

	}

	/**
	 * Span used to draw the phone number in blue; the string and context it keeps are not read by
	 * its own methods.
	 */
	class ShuoMClickableSpan extends ClickableSpan {
		public ShuoMClickableSpan(String string, Context context) {
			this.string = string;
			this.context = context;

		}

		String string;
		Context context;

		@Override
		public void onClick(View widget) {
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// Not calling super means the default link colour and underline are not applied, so
			// the text is blue with no underline.
			ds.setColor(Color.BLUE);
		}

	}

	public void initHomeData() {
		if (homeStore != null) {
			// The weekly section is shown only when the list has at least one row and is hidden
			// otherwise.
			if(homeStore.getList() != null && homeStore.getList().size() > 0){
				llWeek.setVisibility(View.VISIBLE);
				initHSweek(homeStore.getList());
			}else{
				llWeek.setVisibility(View.GONE);
			}
			
			if (homeStore.getTabs() != null && homeStore.getTabs().size() > 0) {
				if (homeStore.getTabs() != null && homeStore.getTabs().size() > 0) {
					// Column count follows the tab count: divisible by 4 gives 4 (8 or 12 tabs),
					// else divisible by 3 gives 3 (6 tabs); any other count, such as 5, keeps the
					// layout's own setting.
					if (homeStore.getTabs().size() % 4 == 0) {
						gvFunction.setNumColumns(4);
					} else if (homeStore.getTabs().size() % 3 == 0) {
						gvFunction.setNumColumns(3);
					}
				}
				functionAdapter = new FunctionAdapter(this,
						homeStore.getTabs());
				gvFunction.setAdapter(functionAdapter);
				gvFunction.setOverScrollMode(View.OVER_SCROLL_NEVER);
			}
		}
	}
	public void initHSweek(List<BossHsweek> list){
		// Clearing first keeps repeated loads (resume, pull-to-refresh) from stacking duplicate
		// rows.
		llHs.removeAllViews();
		for (int i = 0; i < list.size(); i++) {
			View inflate = LayoutInflater.from(this).inflate(
					R.layout.hsweek_item, null);
			TextView txt_week = (TextView) inflate.findViewById(R.id.txt_week);
			TextView txt_card = (TextView) inflate.findViewById(R.id.txt_card);
			TextView txt_service = (TextView) inflate
					.findViewById(R.id.txt_service);
			TextView txt_payg = (TextView) inflate
					.findViewById(R.id.txt_payg);
			TextView txt_new = (TextView) inflate
					.findViewById(R.id.txt_new);
			BossHsweek bossHsweek = list.get(i);
			if(bossHsweek != null){
				if(bossHsweek.getDate() != null && bossHsweek.getDate().length() > 0){
					if(bossHsweek.getDate() != null && bossHsweek.getDate().length() > 0){
						// A value containing "-" is split on it and shown as its second and third
						// parts joined by "/"; any other text is shown as it stands, smaller and
						// in the title colour.
						if(RegularExpression.containsString(bossHsweek.getDate(), "-")){
							String[] split = bossHsweek.getDate().split("-");
							String date = split[1]+"/"+split[2];
							txt_week.setText(date);	
							txt_week.setTextSize(12);
						}else{
							txt_week.setText(bossHsweek.getDate());
							txt_week.setTextColor(getResources().getColor(R.color.home_title));
							txt_week.setTextSize(10);
							txt_week.setPadding(12, 12, 12, 13);
						}
						}
					
				}
				// Fields are set only when the value is non-empty, so blank values keep the item
				// layout's default text; only the actual price falls back to "0".
				if(bossHsweek.getConsumePrice() != null && bossHsweek.getConsumePrice().length() > 0){
					txt_card.setText(bossHsweek.getConsumePrice());
				}
				if(bossHsweek.getServiceUserNumber() != null && bossHsweek.getServiceUserNumber().length() > 0){
					txt_service.setText(bossHsweek.getServiceUserNumber());
				}
				if(bossHsweek.getStrangerNumber() != null && bossHsweek.getStrangerNumber().length() > 0){
					txt_new.setText(bossHsweek.getStrangerNumber());
				}
				if(!TextUtils.isEmpty(bossHsweek.getActualPrice()) ){
					txt_payg.setText(bossHsweek.getActualPrice());
				}else{
					txt_payg.setText("0");
				}
			}
			
			llHs.addView(inflate);
			// The click listener goes on the whole strip, not on each item, so every item leads to
			// the same screen.
			llHs.setOnClickListener(listener);
		}
	}
/*
 * webView 准备进行初始化 加载相关控制
 */
	protected void initData() {

		// JavaScript must be enabled for the page to call the "demo" bridge added in webView().
		webview.getSettings().setBuiltInZoomControls(true);
		
		webview.setVerticalScrollBarEnabled(true);
		webview.setHorizontalScrollBarEnabled(true);

		webview.getSettings().setBlockNetworkLoads(false);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setSupportZoom(true);
		// Cookies are turned on for the app-wide CookieManager, not just this WebView.
		CookieManager.getInstance().setAcceptCookie(true);

	}

	/**
	 * web View 加载h5界面
	 * 
	 */
	@SuppressLint("JavascriptInterface")
	public void webView() {
		// Without a network only a toast is shown, and the placeholder stays visible because
		// lastPage never runs.
		if (SystemTool.checkNet(this)) {
			initData();
			// The token goes in the query string; type is always "1" here.
			String url = "http://www.backend.example:8999/web/meter.do" + "?token=" + cApplication.getToken() + "&type="
					+ "1";

			webview.loadUrl(url);

			webview.getSettings().setLayoutAlgorithm(
					WebSettings.LayoutAlgorithm.NORMAL);

			// Clients and the bridge are attached after loadUrl; this works because the load runs
			// asynchronously after this method returns on the main thread.
			webview.setWebViewClient(new WebViewClient() {

				@Override
				public void onPageFinished(WebView view, String url) {
					// Page completion hides the placeholder and marks the page loaded for
					// onResume.
					lastPage();

					super.onPageFinished(view, url);
				}

			});
			webview.setWebChromeClient(new WebChromeClient() {

				@Override
				public void onProgressChanged(WebView view, int newProgress) {

					// Progress is only passed to the default handling.
					super.onProgressChanged(view, newProgress);
				}

			});

			// Created on the main thread; JavaScript bridge calls arrive on a WebView background
			// thread, so navigation is posted here to run on the UI thread.
			Handler handler2 = new Handler();
			Object o = new Object() {
				@JavascriptInterface
				public void webForAndroid(final String type) {
					handler2.post(new Runnable() {
						@Override
						public void run() {

							// Only the "forwardnext" message is acted on; any other value is
							// ignored.
							if ("forwardnext".equals(type)) {
								gotoActivity(MainActivity.this,
										AnalysisDataActivity.class);
							}

						}
					});
				}
			};
			// Page scripts reach webForAndroid through the global name "demo".
			webview.addJavascriptInterface(o, "demo");

		} else {
			showShortToast("网络异常");
		}
	}

	/**
	 * webView 加载完成 隐藏布局界面
	 * 
	 */
	public void lastPage() {
		// Removes the loading placeholder and sets the flag that lets onResume reload the page.
		load_wecview.setVisibility(View.GONE);
		web = true;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
	        // Two back presses within 2000 ms exit, e.g. presses at 10000 ms and 11500 ms differ
	        // by 1500, so the second one finishes the app; a gap over 2000 only shows the toast
	        // and restarts the window.
	        if ((System.currentTimeMillis() - exitTime) > 2000) {
	            Toast.makeText(this, "再按一次，程序退出", Toast.LENGTH_LONG).show();
	            exitTime = System.currentTimeMillis();
	        } else {
	    		Log.i("返回", "返回");
	            finish();
	            // After finishing this screen, AppExit is called to close the rest of the app.
	            AppManager.getAppManager().AppExit(this);

	           return true;
	        }
	        // Both branches consume the back key, so the system never closes the screen on its
	        // own; other keys go to the default handling.
	        return true;
	    }
	   return super.onKeyDown(keyCode, event);
	}
}
