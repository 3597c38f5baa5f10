/*
 * Drives the owner's home screen: a side drawer, a profile header, a web chart page, a strip of
 * weekly figures and a grid of function tabs. onCreate binds views, wires listeners, then
 * initDatas loads the web page and fetches the home payload into homeBoss. That fetch's success
 * callback starts sendRequest, which puts a stock count on the CGKC tab, and calls initHomeData,
 * which builds the tab grid and weekly strip. A tapped tab is kept in action so goActivity can
 * route it, either at once or after a purchase-password check. The password-change fields pwd,
 * code and phone are filled by one dialog handler and read by modifyPwd.
 */
package com.norvania.yanruyubiz.activity.Boss;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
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
import com.norvania.yanruyubiz.activity.BForumActivity;
import com.norvania.yanruyubiz.activity.Boss.purchase.MainTabActivity;
import com.norvania.yanruyubiz.activity.GoalSettingActivity;
import com.norvania.yanruyubiz.activity.SettingManage.SettingManageActivity;
import com.norvania.yanruyubiz.adapter.Boss.FunctionAdapter;
import com.norvania.yanruyubiz.base.AppManager;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.dialog.InputChangePwdDialog;
import com.norvania.yanruyubiz.dialog.InputPasswordDialog;
import com.norvania.yanruyubiz.dialog.UpdateManager;
import com.norvania.yanruyubiz.entiy.BossAction;
import com.norvania.yanruyubiz.entiy.BossHsweek;
import com.norvania.yanruyubiz.entiy.HomeBoss;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.util.PhoneInfo;
import com.norvania.yanruyubiz.util.RegularExpression;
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

/**
 * Relies on BaseActivity for mScreenWidth, cApplication (token and user profile), showShortToast
 * and gotoActivity; all network calls share the single http instance.
 */
public class MainActivity extends BaseActivity {
	private MyGridView gvFunction;
	private WebView webview;
	private WebScrollview msHome;
	private RelativeLayout rlHome, rlSetting, rlPerinfo, rlTitle;
	private DragLayout dl;
	private LinearLayout llWeek, ll1, llHs;
	private MainContentLayout myR;
	private HorizontalScrollView hs_scrooll;
	private ImageView ivIcon, imgHead;
	private TextView txt_vcode, txt_goal, tv_title, load_wecview,txtName;
	private LinearLayout llContent;
	private FunctionAdapter functionAdapter;
	public static int flag = 0;
	HttpUtils http = new HttpUtils();
	private BossAction action;
	/**
	 * Last parsed home payload; sendRequest writes the stock count into its CGKC tab, so it must
	 * be set before that response is applied.
	 */
	HomeBoss homeBoss;
	/**
	 * Becomes true only once a web page has finished loading, so onResume reloads the chart only
	 * after a first successful load.
	 */
	boolean web = false;
	/**
	 * Time of the last back press; starts at 0, so the first press always falls outside the
	 * two-second window.
	 */
	private long exitTime;
	private ImageView imgRefersh;
	/**
	 * Countdown for the verification-code button, created in initEvents and started only when the
	 * code request succeeds.
	 */
	private TimeCount time;
	/**
	 * Filled by the change-password submit handler and the dialog setup, then read by modifyPwd;
	 * they hold whatever the last dialog entered.
	 */
	private String pwd, repeatPwd, phone, code;
	/**
	 * Static handle to the running screen, assigned in onCreate.
	 */
	public static MainActivity intance;
	/**
	 * Latest stock count string from sendRequest; it stays "0" until a non-empty number arrives.
	 */
	String num = "0";

	private void assignViews() {
		dl = (DragLayout) findViewById(R.id.dl);
		ll1 = (LinearLayout) findViewById(R.id.ll1);
		imgHead = (ImageView) findViewById(R.id.img_head);
		txtName = (TextView) findViewById(R.id.txt_name);
		tv_title = (TextView) findViewById(R.id.tv_title);
		// Gives the loading placeholder a 75:40 aspect ratio, e.g. a 1080 px wide screen gets 1080
		// * 40 / 75 = 576 px of height.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				mScreenWidth, mScreenWidth * 40 / 75);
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
		// Links the content layout to the drawer so the two can act together while dragging.
		myR.setDragLayout(dl);
		hs_scrooll = (HorizontalScrollView) findViewById(R.id.hs_scrooll);
		txt_goal = (TextView) findViewById(R.id.txt_goal);
		PhoneInfo phoneInfo = new PhoneInfo(this);
		String versionName = phoneInfo.getVersionCode();
		txt_vcode = (TextView) findViewById(R.id.txt_vcode);
		// The text shown is whatever PhoneInfo.getVersionCode returns for this app.
		txt_vcode.setText(versionName);
	}

	/**
	 * The order matters: assignViews fills every view field that the drawer setup, listeners and
	 * data loading then use. The update check runs last, after the screen is built.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		intance=this;
		assignViews();
		initDragLayout();
		initEvents();
		initDatas();
		UpdateManager manager = new UpdateManager(this, this);
		manager.checkUpdate();
	}

	@Override
	protected void initEvents() {
		// 30 000 ms in 1 000 ms ticks gives about thirty countdown updates on the code button.
		time = new TimeCount(30000, 1000);
		ivIcon.setOnClickListener(listener);
		rlHome.setOnClickListener(listener);
		rlSetting.setOnClickListener(listener);
		gvFunction.setOnItemClickListener(Itemlistener);
		rlPerinfo.setOnClickListener(listener);
		txt_goal.setOnClickListener(listener);
		tv_title.setOnClickListener(listener);
		// While a finger is on the horizontal strip, drawer dragging is switched off so a sideways
		// swipe scrolls the strip instead of opening the drawer. Returning false leaves the event
		// to the scroll view itself.
		hs_scrooll.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// 禁止侧滑
					dl.setDrag(false);
					Log.e("滑动", "ACTION_DOWN");
				}
				if (MotionEvent.ACTION_MOVE == event.getAction()) {
					// 禁止侧滑
					dl.setDrag(false);
					Log.e("滑动", "ACTION_MOVE");
				}
				if (MotionEvent.ACTION_UP == event.getAction()) {
					// 允许侧滑
					dl.setDrag(true);
					Log.e("滑动", "ACTION_UP");
				}
				return false;
			}
		});
	}

	@Override
	protected void initDatas() {
		// Loads the avatar as a circle, with a placeholder image shown until the download finishes
		// or when it fails.
		Glide.with(this).load(cApplication.getimageUrl())
				.transform(new GlideCircleTransform(this))
				.placeholder(R.mipmap.ygfsh_sy_touxiang)
				.into(imgHead);
		tv_title.setText(cApplication.getuserName());
		txtName.setText(cApplication.getManageName()+"(老板)");
		webView();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", cApplication.getToken());
		params.addQueryStringParameter("type", "0");
		// Cache expiry is reset to 0 before each request so a repeated GET is fetched again rather
		// than served from the shared client's cache.
		http.configCurrentHttpCacheExpiry(0);
		// The reply is expected as {"code": ..., "data": ...}; only code "200" with a parsable
		// data object updates the screen, and any other code is ignored without a message.
		http.send(HttpRequest.HttpMethod.GET, "http://www.service.example:8999/web/homebiz.do", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						try {
							String json = info.result;
							JSONObject object = new JSONObject(json);
							String code = object.getString("code");
							if ("200".equals(code)) {
								String data = object.getString("data");
								homeBoss = JsonUtil
										.fromJson(data, HomeBoss.class);
								if (homeBoss != null) {
                                    // The stock-count request goes out first, but its reply is
                                    // handled later, after initHomeData has built functionAdapter
                                    // in this same callback.
                                    sendRequest();
                                    initHomeData();
								}
							}
						} catch (JSONException e) {
							// A reply that is not the expected JSON only shows the parser's
							// message; no screen state changes.
							showShortToast(e.getMessage());
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						if (error != null) {
							showShortToast(error.getMessage());
						} else {
							showShortToast(msg);
						}
					}
				});
	}

	// 初始化抽屉动画
	private void initDragLayout() {
		// Drawer callbacks: opening fixes the menu width and dragging fades the menu icon.
		dl.setOnLayoutDragingListener(new DragLayout.OnLayoutDragingListener() {
			@Override
			public void onOpen() {
				new DragLayout(MainActivity.this);
				// Integer division comes first, e.g. 1080 / 3 * 2 = 720; for 1081 it is still 360
				// * 2 = 720.
				int ww = mScreenWidth / 3 * 2;
				LinearLayout.LayoutParams par = new LinearLayout.LayoutParams(
						ww, LinearLayout.LayoutParams.WRAP_CONTENT);
				ll1.setLayoutParams(par);
			}

			@Override
			public void onDraging(float percent) {
				// percent runs from 0 when closed to 1 when fully open, so the icon fades from
				// opaque to invisible as the drawer opens.
				ViewHelper.setAlpha(ivIcon, 1 - percent);
			}

			@Override
			public void onClose() {

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On the first resume after onCreate web is still false, so the page loaded in initDatas
		// is not requested twice.
		if (web) {
			webView();
		}
        // The stock count is refreshed on every resume. If homeBoss is not loaded yet, the value
        // is only kept in num and no tab changes.
        sendRequest();
	}

    private void sendRequest(){
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", cApplication.getToken());
        // Same token, with type "1" and stock "0", sent to the stock endpoint. The count is read
        // from data.number.
        params.addQueryStringParameter("type", "1");
        params.addQueryStringParameter("stock", "0");
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.GET, "http://www.service.example:8999/web/selectBrandWares.do", params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        try {
                            String json = info.result;
                            JSONObject object = new JSONObject(json);
                            String code = object.getString("code");
                            if ("200".equals(code)) {
                                String data = object.getString("data");
                                JSONObject object2 = new JSONObject(data);
                                // A non-empty number is copied onto every tab whose type is CGKC,
                                // and the grid adapter is refreshed to show it.
                                if(object2.getString("number")!=null&&object2.getString("number").length()>0){
                                    num = object2.getString("number");
                                    if(homeBoss!=null&&homeBoss.getTabs()!=null&&homeBoss.getTabs().size()>0){
                                        for(int i=0;i<homeBoss.getTabs().size();i++){
                                            if(homeBoss.getTabs().get(i).getTabType().equals("CGKC")){
                                                homeBoss.getTabs().get(i).setNum(num);
                                                functionAdapter.notifyDataSetChanged();
                                            }
                                        }
                                    }
                                }
                            }else {
                                String data = object.getString("data");
                                JSONObject object2 = new JSONObject(data);
                                String err = object2.getString("error");
                                showShortToast(err);
                            }

                        } catch (JSONException e) {
                            showShortToast(e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        if (error != null) {
                            showShortToast(error.getMessage());
                        } else {
                            showShortToast(msg);
                        }
                    }
                });
    }

	/* 首页按钮点击事件 */
	AdapterView.OnItemClickListener Itemlistener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
				// The tapped tab is kept in a field because the locked path calls goActivity
				// later, from the password reply.
				action = (BossAction) parent.getItemAtPosition(position);
				// An empty lock value does nothing. "N" opens the screen at once, and any other
				// value requires the purchase password first.
				if (!TextUtils.isEmpty(action.getLock())) {
					if (action.getLock().equals("N")) {
						// 未上锁
						goActivity();
					} else {
						// 上锁
						InputPasswordDialog dialog2 = new InputPasswordDialog(
								MainActivity.this);
						// The dialog's controls are static fields on InputPasswordDialog; their
						// listeners are attached after showDialog.
						dialog2.showDialog();
						// 修改密码
						InputPasswordDialog.tv_changePwd.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								showChangePwdDialog();
							}
						});
						// 取消
						InputPasswordDialog.tv_cancel.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								InputPasswordDialog.dialog.dismiss();
							}
						});
						// 确定
						InputPasswordDialog.tv_submit.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								checkPwd();
							}
						});
					}
				}
		}

	};
	/* 首页按钮点击事件 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The bundle is only filled for the personal-info entry, which receives type "0".
			Bundle bundle = new Bundle();
			switch (v.getId()) {
				case R.id.rl_home:
					dl.close();
					break;
				case R.id.rl_perinfo:
					bundle.putString("type", "0");
					gotoActivity(MainActivity.this,
							AccountInformationActivity.class, bundle);
					break;
				case R.id.rl_setting:
					gotoActivity(MainActivity.this, SettingActivity.class);
					break;
				case R.id.iv_icon:
					dl.open();
					break;
				case R.id.tv_title:
					// Tapping the title reruns the full initial load: header, web page and home
					// data.
					initDatas();
					break;
				case R.id.txt_goal:
					gotoActivity(MainActivity.this, GoalSettingActivity.class);
					break;
				// llHs gets this listener in initHSweek, so a tap on the weekly strip opens the
				// analysis screen.
				case R.id.ll_hs:
					gotoActivity(MainActivity.this, AnalysisDataActivity.class);
					break;
			}
		}
	};

	/**
	 * Maps the stored tab's type code to a destination. An unknown code shows the "in development"
	 * toast, and a null action does nothing.
	 */
	private void goActivity() {
		if (action != null) {
			if ("YGGL".equals(action.getTabType())) {
				gotoActivity(MainActivity.this, PresonManageActivity.class);
			} else if ("ZNFX".equals(action.getTabType())) {
				gotoActivity(MainActivity.this, AnalyzeActivity.class);
			} else if ("YJBD".equals(action.getTabType())) {
				gotoActivity(MainActivity.this, MemberTopActivity.class);
			} else if ("CGBB".equals(action.getTabType())) {
				Bundle bundle = new Bundle();
				bundle.putString("mRbHome", "mRbHome");
				// The purchase tab screen receives the extra mRbHome with the value "mRbHome".
				gotoActivity(MainActivity.this, MainTabActivity.class, bundle);
			} else if ("HYGL".equals(action.getTabType())) {
				gotoActivity(MainActivity.this, MemberListActivity.class);
			} else if ("FWGK".equals(action.getTabType())) {
				gotoActivity(MainActivity.this, GukeInformation.class);
			} else if ("YGKQ".equals(action.getTabType())) {
				gotoActivity(MainActivity.this, PunchCardListActivity.class);
			} else if ("XX".equals(action.getTabType())) {
				gotoActivity(MainActivity.this, Message_Activity.class);
			} else if ("CGKC".equals(action.getTabType())) {
				gotoActivity(MainActivity.this, StockManageActivity.class);
			} else if (action.getTabType().equals("PXPT")) {
				startActivity(new Intent(getApplicationContext(),
						com.norvania.yanruyubiz.activity.train.MainActivity.class));
			} else if ("MDLT".equals(action.getTabType())) {
				gotoActivity(MainActivity.this, BForumActivity.class);
			} else if (action.getTabType().equals("TKB")) {
				// This tab does not open at once; checkQuanXian asks the server first.
				checkQuanXian();
			} else if (action.getTabType().equals("GLSZ")) {
				Bundle bundle = new Bundle();
				bundle.putString("uu", "0");
				gotoActivity(MainActivity.this, SettingManageActivity.class, bundle);
			} else {
				showShortToast("正在开发中...");
			}
		}
	}

	/**
	 * Sends the token and the user's type to the authority endpoint. A nested data.data of "0"
	 * shows the contact dialog, and any other value opens the Toker home screen.
	 */
	private void checkQuanXian() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", cApplication.getToken());
		params.addQueryStringParameter("type", cApplication.getType());
		http.configCurrentHttpCacheExpiry(0);
		http.send(HttpRequest.HttpMethod.GET, "http://www.service.example:8999/web/toker/judgeAuthority.do", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						try {
							String json = info.result;
							JSONObject object = new JSONObject(json);
							String code = object.getString("code");
							if ("200".equals(code)) {
								String data = object.getString("data");
								JSONObject object2 = new JSONObject(data);
								// Despite its name, this variable holds the permission flag, not
								// an error message.
								String error = object2.getString("data");
								if (error.equals("0")) {
									dialog();
								} else {
										startActivity(new Intent(
												getApplicationContext(),
												com.norvania.yanruyubiz.activity.Toker.MainActivity.class));
								}
							} else {
								String data = object.getString("data");
								JSONObject object2 = new JSONObject(data);
								String err = object2.getString("error");
								showShortToast(err);
							}
						} catch (JSONException e) {
							showShortToast(e.getMessage());
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						if (error != null) {
							showShortToast(error.getMessage());
						} else {
							showShortToast(msg);
						}
					}
				});
	}

	/**
	 * show() is called before setContentView because AlertDialog puts its own layout into the
	 * window when shown; content set afterwards replaces it.
	 */
	protected void dialog() {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_tooker);
		TextView tv_title = (TextView) window.findViewById(R.id.tv_message);
		TextView tv_submit = (TextView) window.findViewById(R.id.tv_submit);
		String ttt="为了您能更有效的使用拓客宝，请联系客服";
		final String ttt1="4000000000";
		String sss="。我们将免费为您培训并开通服务。";
		// The message is built from three spans appended in order, so the number sits between the
		// two sentences. Only the middle span is styled.
		SpannableString spanttt = new SpannableString(ttt);
		SpannableString spanstt1 = new SpannableString(ttt1);
		SpannableString spansss = new SpannableString(sss);
		ClickableSpan click = new ShuoMClickableSpan(ttt1, this);
		spanttt.setSpan(null, 0,
				ttt.length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		spansss.setSpan(null, 0,
				sss.length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		spanstt1.setSpan(click,
				0, ttt1.length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		tv_title.setText("");
		tv_title.append(spanttt);
		tv_title.append(spanstt1);
		tv_title.append(spansss);
		// A tap anywhere on the message, not only on the number, opens the dialer.
		tv_title.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 利用隐式意图来拨号
				Intent intent = new Intent(Intent.ACTION_DIAL); // 跳到拨号界面
				// ACTION_DIAL only fills in the dialer; the user still places the call.
				Uri data = Uri.parse("tel:" + "4000000000"); // 设置拨打的电话
				intent.setData(data);
				startActivity(intent); // 激活Activity组件
			}
		});
		tv_submit.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Draws its text in blue. Because updateDrawState does not call the superclass, the default
	 * link underline is not applied. Its onClick does nothing; taps are handled by the message
	 * view's listener.
	 */
	class ShuoMClickableSpan extends ClickableSpan {
		Context context = null;
		String phoneNumber = null;

		public ShuoMClickableSpan(String phoneNumber, Context context) {
			super();
			this.phoneNumber = phoneNumber;
			this.context = context;
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(Color.BLUE);
		}

		@Override
		public void onClick(View widget) {
		}
	}

	/**
	 * The password is taken from the dialog's static input. An empty value shows a toast and sends
	 * no request. On success, goActivity routes the tab stored in action and the dialog is closed.
	 */
	private void checkPwd() {
		RequestParams params = new RequestParams();
		String pwd = InputPasswordDialog.tv_message.getText().toString();
		if (TextUtils.isEmpty(pwd)) {
			showShortToast("密码为空");
		} else {
			params.addQueryStringParameter("purchasePassword",
					InputPasswordDialog.tv_message.getText().toString());
			params.addQueryStringParameter("token", cApplication.getToken());
			http.configCurrentHttpCacheExpiry(0);
			http.send(HttpRequest.HttpMethod.GET, "http://www.service.example:8999/web/verifyPassword.do", params,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> info) {
							try {
								String json = info.result;
								JSONObject object = new JSONObject(json);
								String code = object.getString("code");
								if ("200".equals(code)) {
									goActivity();
									// goActivity runs before dismiss, so the new screen is started
									// while the dialog is still open.
									InputPasswordDialog.dialog.dismiss();
								} else {
									String data = object.getString("data");
									JSONObject object2 = new JSONObject(data);
									String err = object2.getString("error");
									showShortToast(err);
								}
							} catch (JSONException e) {
								showShortToast(e.getMessage());
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							if (error != null) {
								showShortToast(error.getMessage());
							} else {
								showShortToast(msg);
							}
						}
					});
		}
	}

	/**
	 * phone is captured from the login profile when the dialog opens. The code request and
	 * modifyPwd both use this value, not any text later typed into et_phone.
	 */
	private void showChangePwdDialog() {
		InputChangePwdDialog dialog = new InputChangePwdDialog(this);
		dialog.showDialog();
		phone = cApplication.getloginPhone();
		if (!TextUtils.isEmpty(cApplication.getloginPhone())) {
			InputChangePwdDialog.et_phone.setText(cApplication.getloginPhone());
		}
		// 获取验证码
		InputChangePwdDialog.tv_code.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RequestParams params = new RequestParams();
				params.addQueryStringParameter("phoneNum", phone);
				http.configCurrentHttpCacheExpiry(0);
				http.send(HttpRequest.HttpMethod.POST, "http://www.service.example:8999/web/biz_validCode.do", params,
						new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> info) {
								try {
									String json = info.result;
									JSONObject object = new JSONObject(json);
									String code = object.getString("code");
									if ("200".equals(code)) {
										// Starting the countdown disables the code button until it
										// finishes, which limits repeat requests to one every 30
										// seconds.
										time.start();
									} else {
										String data = object.getString("data");
										JSONObject object2 = new JSONObject(data);
										String err = object2.getString("error");
										showShortToast(err);
									}
								} catch (JSONException e) {
									showShortToast(e.getMessage());
								}
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								if (error != null) {
									showShortToast(error.getMessage());
								} else {
									showShortToast(msg);
								}
							}
						});
			}
		});
		// 修改密码对话框取消
		InputChangePwdDialog.tv_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InputChangePwdDialog.dialog.dismiss();
			}
		});
		// 修改密码对话框确定
		InputChangePwdDialog.tv_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in order and stop at the first failure: code, password, repeat,
				// match, then length. For example, "123" typed twice passes the match check and
				// then fails with the four-character minimum.
				code = InputChangePwdDialog.et_code.getText().toString()
						.trim();
				pwd = InputChangePwdDialog.et_pwd.getText().toString().trim();
				repeatPwd = InputChangePwdDialog.et_repeatPwd.getText()
						.toString().trim();
				if (TextUtils.isEmpty(code)) {
					showShortToast("验证码为空");
				} else {
					if (TextUtils.isEmpty(pwd)) {
						showShortToast("密码为空");
					} else {
						if (TextUtils.isEmpty(repeatPwd)) {
							showShortToast("重复密码为空");
						} else {
							if (!pwd.equals(repeatPwd)) {
								showShortToast("两次输入的密码不一致");
							} else {
								if (pwd.length() < 4) {
									showShortToast("密码最低4位数");
								} else {
									if (repeatPwd.length() < 4) {
										showShortToast("重复密码最低4位数");
									} else {
										modifyPwd();
									}
								}
							}
						}
					}
				}
			}
		});
	}

	/**
	 * 修改密码接口
	 */
	private void modifyPwd() {
		// Sends the new purchase password, the token, the verification code and the phone captured
		// by the dialog. On "200" it confirms and closes the change dialog; otherwise it shows
		// data.error.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("purchasePassword", pwd);
		params.addQueryStringParameter("token", cApplication.getToken());
		params.addQueryStringParameter("validateCode", code);
		params.addQueryStringParameter("phoneNum", phone);
		http.configCurrentHttpCacheExpiry(0);
		http.send(HttpRequest.HttpMethod.GET, "http://www.service.example:8999/web/ChangePassword.do", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						try {
							String json = info.result;
							JSONObject object = new JSONObject(json);
							// This local code shadows the field of the same name, which still
							// holds the verification code that was sent.
							String code = object.getString("code");
							if ("200".equals(code)) {
								showShortToast("密码修改成功");
								InputChangePwdDialog.dialog.dismiss();
							} else {
								String data = object.getString("data");
								JSONObject object2 = new JSONObject(data);
								String err = object2.getString("error");
								showShortToast(err);
							}
						} catch (JSONException e) {
							showShortToast(e.getMessage());
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						if (error != null) {
							showShortToast(error.getMessage());
						} else {
							showShortToast(msg);
						}
					}
				});
	}

	/**
	 * The weekly strip is hidden when the list is missing or empty. Column count: a multiple of 4
	 * gets 4, otherwise a multiple of 3 gets 3, and any other count keeps the layout's setting.
	 * For example, 8 and 12 give 4, 9 gives 3, and 7 is unchanged.
	 */
	public void initHomeData() {
		if (homeBoss!= null) {
			if (homeBoss.getList() != null && homeBoss.getList().size() > 0) {
				llWeek.setVisibility(View.VISIBLE);
				initHSweek(homeBoss.getList());
			} else {
				llWeek.setVisibility(View.GONE);
			}
			if (homeBoss.getTabs() != null && homeBoss.getTabs().size() > 0) {
				if (homeBoss.getTabs() != null && homeBoss.getTabs().size() > 0) {
					if (homeBoss.getTabs().size() % 4 == 0) {
						gvFunction.setNumColumns(4);
					} else if (homeBoss.getTabs().size() % 3 == 0) {
						gvFunction.setNumColumns(3);
					}
				}
				// A new adapter is built on every load, so sendRequest always refreshes the
				// adapter for the current tabs.
				functionAdapter = new FunctionAdapter(
						MainActivity.this, homeBoss.getTabs());
				gvFunction.setAdapter(functionAdapter);
				gvFunction.setOverScrollMode(View.OVER_SCROLL_NEVER);
			}
		}
	}

	/**
	 * Rebuilds the strip from scratch, one inflated row per entry; a null entry still adds a row
	 * with blank fields.
	 */
	public void initHSweek(List<BossHsweek> list) {
		llHs.removeAllViews();
		for (int i = 0; i < list.size(); i++) {
			View view = LayoutInflater.from(MainActivity.this).inflate(
					R.layout.hsweek_item, null);
			TextView txt_week = (TextView) view.findViewById(R.id.txt_week);
			TextView txt_card = (TextView) view.findViewById(R.id.txt_card);
			TextView txt_payg = (TextView) view.findViewById(R.id.txt_payg);
			TextView txt_service = (TextView) view
					.findViewById(R.id.txt_service);
			TextView txt_new = (TextView) view.findViewById(R.id.txt_new);
			BossHsweek bossHsweek = list.get(i);
			if (bossHsweek != null) {
				if (bossHsweek.getDate() != null
						&& bossHsweek.getDate().length() > 0) {
					// A date without "-" is shown as-is in header style. A dashed value a-b-c is
					// shown as b/c, which needs at least three parts.
					if (!RegularExpression.containsString(bossHsweek.getDate(),
							"-")) {
						txt_week.setText(bossHsweek.getDate());
						txt_week.setTextColor(getResources().getColor(
								R.color.home_title));
						txt_week.setTextSize(10);
						txt_week.setPadding(12, 12, 12, 13);
					} else {
						String[] data = bossHsweek.getDate().split("-");
						String date = data[1] + "/" + data[2];
						txt_week.setText(date);
						txt_week.setTextColor(getResources().getColor(
								R.color.auxiliary_font));
						txt_week.setTextSize(12);
					}
				}
				// Each figure falls back to "0" when missing or empty, so the columns never show
				// blanks.
				if (!TextUtils.isEmpty(bossHsweek.getConsumePrice())) {
					txt_card.setText(bossHsweek.getConsumePrice());
				} else {
					txt_card.setText("0");
				}
				if (!TextUtils.isEmpty(bossHsweek.getServiceUserNumber())) {
					txt_service.setText(bossHsweek.getServiceUserNumber());
				} else {
					txt_service.setText("0");
				}
				if (!TextUtils.isEmpty(bossHsweek.getStrangerNumber())) {
					txt_new.setText(bossHsweek.getStrangerNumber());
				} else {
					txt_new.setText("0");
				}
				if (!TextUtils.isEmpty(bossHsweek.getActualPrice())) {
					txt_payg.setText(bossHsweek.getActualPrice());
				} else {
					txt_payg.setText("0");
				}
			}
			llHs.addView(view);
			llHs.setOnClickListener(listener);
		}

	}

	/**
	 * JavaScript is enabled for the page and its "demo" bridge. Caching is off, so every load
	 * fetches fresh figures.
	 */
	protected void initData() {
		webview.getSettings().setBuiltInZoomControls(true);
		webview.setVerticalScrollBarEnabled(true);
		webview.setHorizontalScrollBarEnabled(true);
		webview.getSettings().setBlockNetworkLoads(false);//允许从网络加载资源
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setSupportZoom(true);//设置可以缩放
		webview.getSettings().setAppCacheEnabled(false);//不设置本地缓存
		webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//关闭webview中缓存

	}

	/**
	 * Loads the chart page only when SystemTool reports a network connection; otherwise it shows a
	 * toast and leaves the placeholder in place.
	 */
	@SuppressLint("JavascriptInterface")
	public void webView() {
		if (SystemTool.checkNet(this)) {
			initData();
			String url = "http://www.service.example:8999/web/meter.do" + "?token=" + cApplication.getToken()
					+ "&type=0";
			webview.loadUrl(url);

			webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
			// 拦截webview事件
			webview.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView webView, String url) {
					// The first finished load hides the placeholder and sets web, which turns on
					// reloads in onResume.
					lastPage();
					super.onPageFinished(webView, url);
				}
			});
			// 进度条
			webview.setWebChromeClient(new WebChromeClient() {
				@Override
				public void onProgressChanged(WebView view, int newProgress) {
					super.onProgressChanged(view, newProgress);
				}
			});
			// The handler is created on the main thread. JavaScript bridge calls arrive on a
			// background thread, so the navigation is posted back to the main thread.
			final Handler handler=new Handler();
			// web回调方法
			webview.addJavascriptInterface(new Object() {
				@JavascriptInterface
				public void webForAndroid(final String type) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							// Only the message "forwardnext" from the page does anything; it opens
							// the analysis screen.
							if ("forwardnext".equals(type)){
							gotoActivity(MainActivity.this,
									AnalysisDataActivity.class);}
						}
					});
				}
			}, "demo");
		} else {
			 showShortToast("网络异常");
		}
	}

	public void lastPage() {
		load_wecview.setVisibility(View.GONE);
		web = true;
	}

	/**
	 * 点击后退按钮退出程序
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A second back press within 2000 ms exits the app. For example, presses at t and t+1500
		// exit, while t+2500 shows the toast again and restarts the window. The back key is always
		// consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(this, "再按一次，程序退出", Toast.LENGTH_LONG).show();
				exitTime = System.currentTimeMillis();
			} else {
				Log.i("返回", "返回");
				finish();
				AppManager.getAppManager().AppExit(this);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 倒计时时间
	private class TimeCount extends CountDownTimer {
		/**
		 * Drives the change-password dialog's static code button: each tick disables it and shows
		 * the whole seconds left (29 500 ms shows 29), and finishing re-enables it with a retry
		 * label.
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			InputChangePwdDialog.tv_code.setClickable(true);
			InputChangePwdDialog.tv_code.setText("重新验证");
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			InputChangePwdDialog.tv_code.setClickable(false);
			InputChangePwdDialog.tv_code.setText("剩余" + millisUntilFinished / 1000 + "秒");
		}
	}
}
