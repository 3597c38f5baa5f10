/*
 * Shows a live-streaming user's personal center: it fetches the profile over HTTP, fills the
 * header, the counters and a second profile card, and lets the user edit the signature, nickname,
 * avatar and main image. onCreateView binds the views, attaches one shared click listener and, if
 * the network check passes, calls sendRequest; its callback stores the parsed AboutMe in `me` and
 * calls setData. Image changes go through OnPhotoDialog and then Camera, whose results arrive in
 * onActivityResult. The crop result calls postimg, which reads the `flag` field set at click time
 * to choose the upload type and the target ImageView.
 */
package com.norvania.yanruyubiz.ago.fragment.live;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.utils.ToastUtils;
import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.ago.activity.Live.AboutMeActivity;
import com.norvania.yanruyubiz.ago.activity.Live.AuthorityActivity;
import com.norvania.yanruyubiz.ago.activity.Live.MyLiveActivity;
import com.norvania.yanruyubiz.ago.activity.Live.ZhiboLoveActivity;
import com.norvania.yanruyubiz.dialog.OnPhotoDialog;
import com.norvania.yanruyubiz.ago.dialog.Live.ProjectDialog;
import com.norvania.yanruyubiz.ago.entity.Live.AboutMe;
import com.norvania.yanruyubiz.ago.entity.Live.ListAll;
import com.norvania.yanruyubiz.ago.entity.Live.Pic;
import com.norvania.yanruyubiz.entiy.UploadFile;
import com.norvania.yanruyubiz.listener.OnphotoListener;
import com.norvania.yanruyubiz.ago.util.CommonUtils;
import com.norvania.yanruyubiz.util.SystemTool;
import com.norvania.yanruyubiz.view.Camera;
import com.norvania.yanruyubiz.view.EmptyLayout;
import com.norvania.yanruyubiz.base.BaseFragment;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.view.GlideCircleTransform;
import com.norvania.yanruyubiz.view.MScrollView;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFragment extends BaseFragment {

	private ImageView cimg_hearder;// 头像
	ImageView iv_biaoshi;// 标识
	private TextView tv_name;// 用户名
	ImageView iv_sex;// 性别
	ImageView iv_shenfen;// 身份
	private TextView tv_number;// 编号
	private TextView tv_et;// 个性签名
	private TextView tv_zhibo;// 直播
	private TextView tv_guanzhu;// 关注
	private TextView tv_fensi;// 粉丝
	private TextView tv_name1;// 用户名1
	private TextView tv_number1;// 编号1
	private TextView tv_et1;// 个性签名1
	private ImageView iv_smallpic;// 头像1
	private LinearLayout rl_et;// 个人签名
	private TextView tv_storename;// 店铺名称
	private RelativeLayout rl_shangchuan;// 上传
	private ImageView iv_pic2;// 主图
	LinearLayout ll_nothing;// 尽请期待
	private LinearLayout ll_zhibo;// 直播
	private LinearLayout ll_guanzhu;// 关注
	private LinearLayout ll_fans;// 粉丝
	String imgUrl = "";
	CApplication app;
	HttpUtils utils = new HttpUtils();
	/**
	 * Request codes 11 and 12 tell signature and nickname edits apart in onActivityResult, so they
	 * must not collide with the camera codes 1, 2 and 3 or with 20, which are handled there too.
	 */
	final int REQUEST_CODE_SIGNATURE = 11;
	final int REQUEST_CODE_NICKNAME = 12;
	private View view;
	MScrollView msv_my;
	EmptyLayout view_empty;
	private RelativeLayout rl_tuijian; // 项目介绍
	private RelativeLayout rl_touxiang; // 头像
	private RelativeLayout rl_name;// 用户名
	/**
	 * type is "0" for the following list and "1" for the fans list, and is sent as the "type"
	 * extra. livenupper keeps liveRecommendUpper from the last successful profile response.
	 */
	String type = "0", livenupper;
	/**
	 * "1" means the main image (rl_shangchuan) and "2" means the avatar (rl_touxiang). postimg and
	 * its callback read this field later, so a tap on the other button before the upload returns
	 * changes the target.
	 */
	String flag = "1";
	private UploadFile uploadFile;
	private String urlpath;
	/**
	 * Filled in setData only from a non-empty me.getId(), and null until then. It is sent as the
	 * "id" extra when the fans list opens.
	 */
	String liveCheckId;
	ListAll listAll;
	AboutMe me;
	/**
	 * Holds this fragment so the anonymous listeners can hand it to Camera.getInstance.
	 */
	private MyFragment myFragment;
	WindowManager.LayoutParams params;
	private Window window;
	/**
	 * PIC_FROM_CAMERA equals the dialog tag 1 and is the camera case in onActivityResult.
	 * PIC_FROM_LOCALPHOTO equals tag 0.
	 */
	private final int PIC_FROM_CAMERA = 1;
	private final int PIC_FROM_LOCALPHOTO = 0;
	TextView tv_login;

	/**
	 * Passes the app, activity and context to BaseFragment and stores them again. When Android
	 * recreates a fragment it uses the no-arg constructor, which sets only myFragment.
	 */
	@SuppressLint("ValidFragment")
	public MyFragment(CApplication cApplication, Activity mActivity,
			Context mContext) {
		super(cApplication, mActivity, mContext);
		this.cApplication = cApplication;
		this.mActivity = mActivity;
		this.mContext = mContext;
		myFragment = this;
	}

	public MyFragment() {
		myFragment = this;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_myzhibo, container, false);
		// app is taken from the activity here rather than from the constructor, because the no-arg
		// path never sets it. sendRequest and postimg read the token and role from it.
		app = (CApplication) getActivity().getApplication();
		// Views must be found before listeners are attached and before data can arrive, so these
		// three calls must stay in this order.
		initView();
		initEvents();
		initDatas();
		return view;
	}

	private void initView() {
		cimg_hearder = (ImageView) view.findViewById(R.id.cimg_hearder);
		iv_biaoshi = (ImageView) view.findViewById(R.id.iv_biaoshi);
		tv_name = (TextView) view.findViewById(R.id.tv_name);
		iv_sex = (ImageView) view.findViewById(R.id.iv_sex);
		iv_shenfen = (ImageView) view.findViewById(R.id.iv_shenfen);
		tv_number = (TextView) view.findViewById(R.id.tv_number);
		tv_et = (TextView) view.findViewById(R.id.tv_et);
		tv_zhibo = (TextView) view.findViewById(R.id.tv_zhibo);
		tv_guanzhu = (TextView) view.findViewById(R.id.tv_guanzhu);
		tv_fensi = (TextView) view.findViewById(R.id.tv_fensi);
		tv_name1 = (TextView) view.findViewById(R.id.tv_name1);
		tv_number1 = (TextView) view.findViewById(R.id.tv_number1);
		tv_et1 = (TextView) view.findViewById(R.id.tv_et1);
		iv_smallpic = (ImageView) view.findViewById(R.id.iv_smallpic);
		rl_et = (LinearLayout) view.findViewById(R.id.rl_et);
		tv_storename = (TextView) view.findViewById(R.id.tv_storename);
		rl_shangchuan = (RelativeLayout) view.findViewById(R.id.rl_shangchuan);
		iv_pic2 = (ImageView) view.findViewById(R.id.iv_pic2);
		ll_nothing = (LinearLayout) view.findViewById(R.id.ll_nothing);
		msv_my = (MScrollView) view.findViewById(R.id.msv_my);
		view_empty = (EmptyLayout) view.findViewById(R.id.view_empty);
		ll_zhibo = (LinearLayout) view.findViewById(R.id.ll_zhibo);
		ll_guanzhu = (LinearLayout) view.findViewById(R.id.ll_guanzhu);
		ll_fans = (LinearLayout) view.findViewById(R.id.ll_fans);
		rl_tuijian = (RelativeLayout) view.findViewById(R.id.rl_tuijian);
		rl_touxiang = (RelativeLayout) view.findViewById(R.id.rl_touxiang);
		rl_name = (RelativeLayout) view.findViewById(R.id.rl_name);

	}

	protected void initEvents() {
		rl_et.setOnClickListener(listener);
		rl_shangchuan.setOnClickListener(listener);
		rl_tuijian.setOnClickListener(listener);
		ll_zhibo.setOnClickListener(listener);
		ll_guanzhu.setOnClickListener(listener);
		ll_fans.setOnClickListener(listener);
		rl_touxiang.setOnClickListener(listener);
		rl_name.setOnClickListener(listener);
	}

	protected void initDatas() {
		// When offline, no request is sent and the empty layout shows error type 1. A failed
		// request shows type 3 instead.
		if (SystemTool.checkNet(getActivity())) {
			view_empty.isLoading();
			sendRequest();
		} else {
			view_empty.setVisibility(View.VISIBLE);
			view_empty.setErrorType(1);
		}
	}

	private void sendRequest() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", app.getToken());
		params.addQueryStringParameter("userType", app.getUserRole());
		// A cache expiry of 0 makes every call reach the server, so the counters are never served
		// from an old response.
		utils.configCurrentHttpCacheExpiry(0);// 设置缓存为0
		utils.send(HttpRequest.HttpMethod.GET, "http://api.example:8999/web/livePersonalCenter.do?", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The body is expected as {code, data}, where code is compared as the
						// string "200" and data is itself a JSON string that is parsed a second
						// time.
						String s = responseInfo.result;
						try {
							JSONObject obj = new JSONObject(s);
							String code = obj.getString("code");
							if ("200".equals(code)) {
								String data = obj.getString("data");
								JSONObject object1 = new JSONObject(data);
								livenupper = object1
										.getString("liveRecommendUpper");
								String check = object1.getString("check");
								// org.json returns the text "null" for a JSON null, hence that
								// comparison. With no check record the scroll view is hidden and
								// ll_nothing becomes the only clickable entry, leading to
								// AuthorityActivity.
								if (!"null".equals(check) && check != null
										&& check.length() > 0) {
									me = JsonUtil.fromJson(check, AboutMe.class);
									setData();
									msv_my.setVisibility(View.VISIBLE);
									ll_nothing.setVisibility(View.GONE);
								} else {
									msv_my.setVisibility(View.GONE);
									ll_nothing.setVisibility(View.VISIBLE);
									ll_nothing.setOnClickListener(listener);
								}

								view_empty.setVisibility(View.GONE);
							} else {
								// On a non-200 code the error text is read from data.error and
								// toasted, and the scroll view and ll_nothing keep their current
								// visibility.
								view_empty.setVisibility(View.GONE);
								String data = obj.getString("data");
								JSONObject object = new JSONObject(data);
								String error = object.getString("error");
								ToastUtils.showShortToast(error);
							}

						} catch (JSONException e) {
							// A missing key or malformed body ends here with only a printed trace,
							// so no view after the failing key is updated.
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException e, String s) {
						view_empty.setVisibility(View.VISIBLE);
						view_empty.setErrorType(3);
					}
				});
	}

	/**
	 * 设置数据
	 */
	private void setData() {
		// Text fields are overwritten only by non-empty values, so an empty nickname or signature
		// keeps the old text. The counters fall back to "0"; for example, getFansNum() returning
		// "" shows "0" in tv_fensi.
		if (me != null) {
			// The avatar is loaded twice, into the header and into iv_smallpic below, both
			// circle-cropped. When no URL is given, the placeholder itself is loaded.
			if (me.getNickHeadUrl() != null && me.getNickHeadUrl().length() > 0) {
				Glide.with(getActivity())
						.load(me.getNickHeadUrl())
						.transform(new GlideCircleTransform(getActivity()))
						.placeholder(R.mipmap.yry_zhanweitu).into(cimg_hearder);
			} else {
				Glide.with(getActivity())
						.load(R.mipmap.yry_zhanweitu)
						.transform(new GlideCircleTransform(getActivity()))
						.into(cimg_hearder);
			}

			if (me.getUserTypeImg() != null
					&& me.getUserTypeImg().length() > 0) {
				Glide.with(this)
						.load(me.getUserTypeImg())
						.transform(new GlideCircleTransform(getActivity()))
						.into(iv_biaoshi);
			}
			if (me.getUserSexImg() != null && me.getUserSexImg().length() > 0) {
				Glide.with(this).load(me.getUserSexImg()).into(iv_sex);
			}
			if (me.getCardImg() != null && me.getCardImg().length() > 0) {
				Glide.with(this).load(me.getCardImg())
						.placeholder(R.mipmap.yry_zhanweitu).into(iv_shenfen);
			}
			if (me.getNickName() != null && me.getNickName().length() > 0) {
				tv_name.setText(me.getNickName());
			}
			if (me.getLiveNumber() != null && me.getLiveNumber().length() > 0) {
				// A live number of "A12" shows as "编号:A12" here, while tv_number1 gets "A12" with
				// no prefix and keeps its old text when the value is empty.
				tv_number.setText("编号:" + me.getLiveNumber());
			} else {
				tv_number.setText("编号:");
			}
			if (me.getSignature() != null && me.getSignature().length() > 0) {
				tv_et.setText(me.getSignature());
			}
			if (me.getLiveNum() != null && me.getLiveNum().length() > 0) {
				tv_zhibo.setText(me.getLiveNum());
			} else {
				tv_zhibo.setText("0");
			}
			if (me.getLoveNum() != null && me.getLoveNum().length() > 0) {
				tv_guanzhu.setText(me.getLoveNum());
			} else {
				tv_guanzhu.setText("0");
			}
			if (me.getFansNum() != null && me.getFansNum().length() > 0) {
				tv_fensi.setText(me.getFansNum());
			} else {
				tv_fensi.setText("0");
			}
			if (me.getNickHeadUrl() != null && me.getNickHeadUrl().length() > 0) {
				Glide.with(getActivity())
						.load(me.getNickHeadUrl())
						.transform(new GlideCircleTransform(getActivity()))
						.placeholder(R.mipmap.yry_zhanweitu).into(iv_smallpic);
			} else {
				Glide.with(getActivity())
						.load(R.mipmap.yry_zhanweitu)
						.transform(new GlideCircleTransform(getActivity()))
						.into(iv_smallpic);
			}
			if (me.getNickName() != null && me.getNickName().length() > 0) {
				tv_name1.setText(me.getNickName());
			}
			if (me.getLiveNumber() != null && me.getLiveNumber().length() > 0) {
				tv_number1.setText(me.getLiveNumber());
			}
			if (me.getSignature() != null && me.getSignature().length() > 0) {
				tv_et1.setText(me.getSignature());
			}
			if (me.getStoreName() != null && me.getStoreName().length() > 0) {
				tv_storename.setText(me.getStoreName());
			}
			// The main image uses its own placeholder, zhibo_zhutu, and no circle transform.
			if (me.getLiveMainImg() != null && me.getLiveMainImg().length() > 0) {
				Glide.with(getActivity()).load(me.getLiveMainImg())
						.placeholder(R.mipmap.zhibo_zhutu).into(iv_pic2);
			} else {
				Glide.with(getActivity()).load(R.mipmap.zhibo_zhutu)
						.into(iv_pic2);
			}
			if (me.getId() != null && me.getId().length() > 0) {
				liveCheckId = me.getId();
			}
		}
	}

	/**
	 * A single Intent is reused by every click. setClass replaces the target, but extras pile up,
	 * so the "id" added by the fans case also travels with later launches.
	 */
	Intent intent = new Intent();

	/**
	 * One listener serves every clickable view and dispatches on the view id.
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rl_et:
				// The fast-double-click guard stops a rapid second tap from starting the screen
				// twice. The photo and project dialog cases have no such guard.
				if (!CommonUtils.isFastDoubleClick()) {
					intent.setClass(getActivity(), AboutMeActivity.class);
					intent.putExtra("type", "1");
					startActivityForResult(intent, REQUEST_CODE_SIGNATURE);
				}
				break;
			case R.id.rl_shangchuan:
				// The flag is set before the dialog opens because postimg reads it only after the
				// crop finishes.
				flag = "1";
				OnPhotoDialog onPhotoDialog = new OnPhotoDialog(getActivity());
				onPhotoDialog.SetOnphotolistener(onphotoListener);
				onPhotoDialog
						.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
				break;
			// 项目介绍
			case R.id.rl_tuijian:
				// The dialog receives me, which stays null until a profile response with a check
				// record has arrived.
				ProjectDialog projectDialog = new ProjectDialog(getActivity(), me);
				projectDialog.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
				break;
			// 直播
			case R.id.ll_zhibo:
				if (!CommonUtils.isFastDoubleClick()) {
					intent.setClass(getActivity(), MyLiveActivity.class);
					startActivity(intent);
				}
				break;
			// 关注
			case R.id.ll_guanzhu:
				if (!CommonUtils.isFastDoubleClick()) {
					type = "0";
					intent.setClass(getActivity(), ZhiboLoveActivity.class);
					intent.putExtra("type", type);
					startActivity(intent);
				}

				break;
			// 粉丝
			case R.id.ll_fans:
				if (!CommonUtils.isFastDoubleClick()) {
					type = "1";
					intent.setClass(getActivity(), ZhiboLoveActivity.class);
					intent.putExtra("type", type);
					intent.putExtra("id", liveCheckId);
					startActivity(intent);
				}
				break;
			// This case builds a fresh local Intent that shadows the shared one and sends the
			// token, role and user id in a Bundle. The view gets this listener only when the
			// profile has no check record.
			case R.id.ll_nothing: {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("token", app.getToken());
				bundle.putString("userType", app.getUserRole());
				bundle.putString("userId", app.getUserId_2());
				intent.setClass(getActivity(), AuthorityActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);

				break;
			}
			// 头像
			case R.id.rl_touxiang:
				// "2" routes the upload to the avatar and to iv_smallpic.
				flag = "2";
				OnPhotoDialog onPhotoDialog1 = new OnPhotoDialog(getActivity());
				onPhotoDialog1.SetOnphotolistener(onphotoListener);

				onPhotoDialog1.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
				break;
			case R.id.rl_name:
				if (!CommonUtils.isFastDoubleClick()) {
					intent.setClass(getActivity(), AboutMeActivity.class);
					intent.putExtra("type", "2");
					startActivityForResult(intent, REQUEST_CODE_NICKNAME);
				}
				break;
			default:
				break;
			}

		}
	};
	OnphotoListener onphotoListener = new OnphotoListener() {

		@Override
		public void confirm(int tag) {

			// Tag 1 calls startCamera(true) and tag 0 calls startCamera(false). Any other tag does
			// nothing.
			if (String.valueOf(tag) != null) {
				if (tag == 1) {

					Camera.getInstance(myFragment).startCamera(true);

				} else if (tag == 0) {
					Camera.getInstance(myFragment).startCamera(false);
				}
			}

		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are dispatched on requestCode alone, and resultCode is never checked. Cases that
		// require non-null data skip cancelled results, but case 2 calls setPhotoZoom regardless.
		switch (requestCode) {
		case PIC_FROM_CAMERA:
			if (data != null) {
				// The picked image's Uri goes to Camera to be cropped at 600 by 600.
				Camera.getInstance(myFragment).setPhotoZoom(data.getData(), 600, 600, false);
			}
			break;
		case 2:
			Camera.getInstance(myFragment).setPhotoZoom(null, 600, 600, true);
			break;
		// 裁剪完成
		case 3:
			if (data != null) {
				// The cropped file's path comes from the Camera singleton, not from the returned
				// Intent. An empty path shows a crop failure toast instead of uploading.
				urlpath = Camera.getInstance(myFragment).getPath();
				if (!TextUtils.isEmpty(urlpath)) {
					postimg(urlpath);
				} else {
					ToastUtils.showShortToast("剪切失败");
				}
			}
			break;
		case REQUEST_CODE_SIGNATURE:
			if (data != null) {
				String result = data.getStringExtra("etcode");

				// The edited text under "etcode" goes to both the header and the card. If the
				// extra is missing, setText(null) leaves both empty.
				tv_et.setText(result);
				tv_et1.setText(result);
			}
			break;
		case REQUEST_CODE_NICKNAME:
			if (data != null) {
				String result = data.getStringExtra("etcode");
				tv_name.setText(result);
				tv_name1.setText(result);
			}
			break;

		// Any request-20 result that carries data re-runs sendRequest, refreshing the whole page.
		case 20:
			if (data != null) {
				sendRequest();
			}
			break;

		default:
			break;
		}
		// BaseFragment is called after the local handling, so it also sees every result.
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 文件上传
	public void postimg(String urlpath) {
		// The token and role go in the query string and the image goes as the multipart body field
		// "uploadFile". The flag maps to type "1" for the main image and "2" otherwise.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", app.getToken());
		params.addQueryStringParameter("userType", app.getUserRole());
		// 第二个参数上传的文件的路径
		params.addBodyParameter("uploadFile", new File(urlpath));
		if ("1".equals(flag)) {
			params.addQueryStringParameter("type", "1");
		} else {
			params.addQueryStringParameter("type", "2");
		}
		// Each upload uses its own HttpUtils, separate from the utils field used by sendRequest.
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(0);// 设置缓存为0
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example:8999/web/upUserliveCheckMainImg.do?",
				params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String s = responseInfo.result;
						try {
							JSONObject object = new JSONObject(s);
							String code = object.getString("code");
							if ("200".equals(code)) {
								String data = object.getString("data");
								JSONObject object1 = new JSONObject(data);
								// imgMap is parsed into Pic, and its path is shown at once.
								// Non-200 codes are ignored without a message, and the header
								// avatar cimg_hearder is not refreshed.
								String imgMap = object1.getString("imgMap");
								Pic pic = JsonUtil
										.fromJson(imgMap, Pic.class);
								// flag is read when the response arrives, not when the request was
								// sent.
								if ("1".equals(flag)) {
									Glide.with(getActivity())
											.load(pic.getPath())
											.placeholder(R.mipmap.yry_zhanweitu)
											.into(iv_pic2);
								} else {
									Glide.with(getActivity())
											.load(pic.getPath())
											.transform(
													new GlideCircleTransform(
															getActivity()))
											.placeholder(R.mipmap.yry_zhanweitu)
											.into(iv_smallpic);
								}

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException e, String s) {
						// The failure message string from xUtils is shown as a toast, and no view
						// changes.
						ToastUtils.showShortToast(s);
					}
				});
	}
}
