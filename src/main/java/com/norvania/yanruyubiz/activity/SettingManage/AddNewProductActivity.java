/*
 * Screen for adding a new product or editing an existing one, holding name, price, specification,
 * effect text and one main image. The intent extras pick the mode: "编辑" with a non-empty id fills
 * the fields from a product JSON extra and shows the delete row. Picking an image runs camera or
 * album, then a 600x600 crop, then an upload whose returned file id is written into the shared
 * product object. Submit and delete both send that same object as JSON. The back button and back
 * key go through a discard prompt only in edit mode.
 */
package com.norvania.yanruyubiz.activity.SettingManage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.dialog.CancelEditDialog;
import com.norvania.yanruyubiz.dialog.Dialog;
import com.norvania.yanruyubiz.dialog.OnPhotoDialog;
import com.norvania.yanruyubiz.entiy.SettingManage.ProductData;
import com.norvania.yanruyubiz.entiy.UploadFile;
import com.norvania.yanruyubiz.listener.OnphotoListener;
import com.norvania.yanruyubiz.util.InputMethodUtil;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.util.MTextUtil;
import com.norvania.yanruyubiz.util.Parser;
import com.norvania.yanruyubiz.view.Camera;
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

/**
 * 新建产品
 */
public class AddNewProductActivity extends BaseActivity implements View.OnClickListener {

	private MScrollView scroll_view;
	private TextView tv_title, tv_delete;
	private EditText et_name, et_price, et_norms, et_intro;
	private RelativeLayout rl_img;
	private ImageView iv_selectPic, iv_clear;
	private LinearLayout ll_delete;
	/**
	 * Holds the title text chosen in initDatas; showNoticeDialog compares it with "编辑产品" to decide
	 * whether to ask before leaving.
	 */
	private String from = "";
	private CApplication app;
	private UploadFile uploadFile;
	private final int PIC_FROM_CAMERA = 1;
	private final int PIC_FROM_LOCALPHOTO = 0;
	/**
	 * urlpath is the local file produced by the crop step, and imgUrl is the server path returned
	 * by the upload. productId is only set from the extras in edit mode.
	 */
	private String urlpath, imgUrl = "", productId = "";
	/**
	 * Shared by the upload callback (main image id), the submit handler (text fields) and delete.
	 * In edit mode it is replaced by the parsed extra, which initDatas and the delete handler
	 * check for null.
	 */
	private ProductData product = new ProductData();
	/**
	 * The photo dialog reports tag 1 to start the camera with true and tag 0 to start it with
	 * false; any other tag does nothing.
	 */
	private OnphotoListener onphotoListener = new OnphotoListener() {
		@Override
		public void confirm(int tag) {
			if (String.valueOf(tag) != null) {
				if (tag == 1) {
					Camera.getInstance(AddNewProductActivity.this).startCamera(true);
				} else if (tag == 0) {
					Camera.getInstance(AddNewProductActivity.this).startCamera(false);
				}
			}
		}
	};

	/**
	 * The order matters: initEvents and initDatas use views found in initView. Because initDatas
	 * runs after the price watcher is attached, a loaded price also passes through the watcher.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_new_product_layout);
		initView();
		initEvents();
		initDatas();
	}

	private void initView() {
		((ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
		tv_title = (TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title);
		tv_title.setTextColor(getResources().getColor(R.color.white));
		findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.home_title));
		((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_right_title)).setText("完成");
		((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_right_title)).setTextColor(getResources().getColor(R.color.white));
		scroll_view = (MScrollView) findViewById(R.id.scroll_view);
		et_name = (EditText) findViewById(R.id.et_add_new_product_name);
		et_price = (EditText) findViewById(R.id.et_add_new_product_price);
		et_norms = (EditText) findViewById(R.id.et_add_new_product_norms);
		et_intro = (EditText) findViewById(R.id.et_add_new_product_intro);
		rl_img = (RelativeLayout) findViewById(R.id.rl_add_new_product_img);
		iv_selectPic = (ImageView) findViewById(R.id.iv_add_new_product_img);
		iv_clear = (ImageView) findViewById(R.id.iv_add_new_product_clear);
		app = (CApplication) getApplication();
		tv_delete = (TextView) findViewById(R.id.tv_delete);
		ll_delete = (LinearLayout) findViewById(R.id.ll_delete);
	}


	@Override
	protected void initEvents() {
		findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(this);
		findViewById(R.id.icd_title).findViewById(R.id.ll_right).setOnClickListener(this);
		iv_clear.setOnClickListener(this);
		rl_img.setOnClickListener(this);
		tv_delete.setOnClickListener(this);
		//触摸隐藏键盘
		scroll_view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodUtil.hideInput(AddNewProductActivity.this);
				return false;
			}
		});
		//价格输入框限制
		et_price.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// With no decimal point, eight or more characters are cut to the first seven, e.g.
				// "12345678" becomes "1234567". Each setText here fires the watcher again with the
				// shortened text, which then passes the checks.
				if (s.toString().trim().length() >= 8 && !s.toString().contains(".")) {
					et_price.setText(s.subSequence(0, 7));
					et_price.setSelection(7);
				} else {
					// Keeps at most two digits after the point: for "3.14159" the length is 7 and
					// the point is at 1, so 7-1-1=5 > 2 and the text is cut to "3.14".
					if (s.toString().contains(".") && s.length() - 1 - s.toString().indexOf(".") > 2) {
						s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
						et_price.setText(s);
						et_price.setSelection(s.length());
					}
					// A lone "." becomes "0." with the cursor after the point.
					if (s.toString().trim().substring(0).equals(".")) {
						s = "0" + s;
						et_price.setText(s);
						et_price.setSelection(2);
					}
					// A leading zero may only be followed by a point: "05" is cut back to "0",
					// while "0.5" stays.
					if (s.toString().startsWith("0") && s.toString().trim().length() > 1 && !(s.toString().substring(1, 2).equals("."))) {
						et_price.setText(s.subSequence(0, 1));
						et_price.setSelection(1);
					}
				}
			}
			@Override
			public void afterTextChanged(Editable s) {}
		});
	}



	@Override
	protected void initDatas() {
		// Without extras neither the mode nor the title is set, so from stays empty and back exits
		// without a prompt.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if ("编辑".equals(bundle.getString("from"))) {
				from = "编辑产品";
				if (!MTextUtil.isEmpty(bundle.getString("id"))) {
					ll_delete.setVisibility(View.VISIBLE);
					productId = bundle.getString("id");
					String pro = bundle.getString("product");
					product = JsonUtil.fromJson(pro, ProductData.class);
					if (product != null) {
						String name = product.getName();//名字
						et_name.setText(name);
						String price = product.getPrice();//价格
						et_price.setText(price);
						String norms = product.getSpecifications();//规格
						et_norms.setText(norms);
						String effect = product.getEffect();//功效
						et_intro.setText(effect);
						String path = product.getMainAbsolutelyImg();//主图
						if (!TextUtils.isEmpty(path)) {
							Glide.with(this).load(path).placeholder(R.mipmap.yry_zhanweitu).into(iv_selectPic);
						}
						// The clear icon is shown for a loaded product even when it has no image
						// path.
						iv_clear.setVisibility(View.VISIBLE);
					}
				}
			} else {
				from = "新增产品";
				ll_delete.setVisibility(View.GONE);
			}
			tv_title.setText(from);
		}
	}

	/**
	 *  新增编辑产品信息
	 * @param product
	 */
	private void setProductDetails(ProductData product) {
		// The whole product goes as a JSON string in a query parameter of the POST. Cache expiry 0
		// keeps the response from being served from the HTTP cache.
		String pt = JsonUtil.toJson(product);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", app.getToken());
		params.addQueryStringParameter("userType", cApplication.getUserType());
		params.addQueryStringParameter("product", pt);
		http.configCurrentHttpCacheExpiry(0);
		http.send(HttpRequest.HttpMethod.POST, "http://www.shop.example:8999/web/manager/submitProduct.do", params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					// Re-enables the "完成" button that onClick disabled before sending, so the user
					// can submit again after an error.
					findViewById(R.id.icd_title).findViewById(R.id.ll_right).findViewById(R.id.ll_right).setClickable(true);
					JSONObject obj = new JSONObject(responseInfo.result);
					if ("200".equals(obj.getString("code"))) {
						showShortToast("提交成功");
						finish();
					} else {
						// On a non-200 code the "data" field is itself a JSON string whose "error"
						// entry is shown to the user.
						String d = new JSONObject(obj.getString("data")).getString("error");
						showShortToast(d);
					}
				} catch (JSONException e) {
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				findViewById(R.id.icd_title).findViewById(R.id.ll_right).findViewById(R.id.ll_right).setClickable(true);
			}
		});
	}

	/**
	 * 删除产品
	 * @param pt
	 */
	private void deleteProduct(ProductData pt) {
		// Mirrors the submit request but uses GET against the delete endpoint; JSON errors and
		// network failures are shown as toasts.
		String bt = JsonUtil.toJson(pt);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", app.getToken());
		params.addQueryStringParameter("userType", cApplication.getUserType());
		params.addQueryStringParameter("product", bt);
		http.configCurrentHttpCacheExpiry(0);
		http.send(HttpRequest.HttpMethod.GET, "http://www.shop.example:8999/web/manager/deleteProduct.do", params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject obj = new JSONObject(responseInfo.result);
					if ("200".equals(obj.getString("code"))) {
						showShortToast("删除成功");
						finish();
					} else {
						String d = new JSONObject(obj.getString("data")).getString("error");
						showShortToast(d);
					}
				} catch (JSONException e) {
					showShortToast(e.toString());
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				showShortToast(s);
			}
		});
	}

	/**
	 * ll_back asks before leaving, ll_right validates and submits, the image area opens the photo
	 * picker, the clear icon drops the image, and tv_delete confirms deletion.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_back:
				showNoticeDialog();
				break;
			case R.id.ll_right:
				// Hides the keyboard before validation. Checks run in order (name, price, main
				// image), and the first failure shows a toast and returns before the product is
				// changed.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (getCurrentFocus() != null) {
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
				final String name = et_name.getText().toString();
				//产品确定
				if (TextUtils.isEmpty(name)) {
					showShortToast("产品名称不能为空");
					return;
				} else if (name.length() > 40) {
					showShortToast("产品名称最多只能输入40个字符");
					return;
				}
				//价格确定
				final String price = et_price.getText().toString();
				if (TextUtils.isEmpty(price)) {
					showShortToast("价格不能为空");
					return;
				}
				//主图是否存在
				final String imgId = product.getMainImg();
				if (TextUtils.isEmpty(imgId)) {
					showShortToast("请上传产品图片");
					return;
				}
				//规格
				String norms = et_norms.getText().toString();
				//功效
				final String intro = et_intro.getText().toString();
				//将上述属性存放到对象里
				product.setName(name);
				product.setPrice(price);
				product.setSpecifications(norms);
				product.setEffect(intro);
				// The button stays disabled until the request's onSuccess or onFailure re-enables
				// it, which blocks duplicate submissions while the request is pending.
				findViewById(R.id.icd_title).findViewById(R.id.ll_right).findViewById(R.id.ll_right).setClickable(false);
				setProductDetails(product);
				break;
			case R.id.rl_add_new_product_img:
				InputMethodUtil.hideInput(AddNewProductActivity.this);
				OnPhotoDialog dialog = new OnPhotoDialog(AddNewProductActivity.this);
				dialog.SetOnphotolistener(onphotoListener);
				dialog.showAtLocation(this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
				break;
			case R.id.iv_add_new_product_clear:
				// Resets the preview to the add icon and nulls the image id, so submit demands a
				// new upload.
				imgUrl = "";
				product.setMainImg(null);
				Glide.with(this).load(R.mipmap.shiyu_glsz_tianjia150).into(iv_selectPic);
				iv_clear.setVisibility(View.GONE);
				break;
			case R.id.tv_delete:
				if (product != null) {
					final Dialog dialog1 = new Dialog(this);
					dialog1.show("确定要删除吗？");
					// Confirming calls dialog1.center(), the same call the cancel path makes, and
					// then sends the delete request.
					dialog1.setClick(new Dialog.Click() {
						@Override
						public void subMit() {
							dialog1.center();
							deleteProduct(product);
						}

						@Override
						public void center() {
							dialog1.center();
						}
					});
				} else {
					showShortToast("产品不存在");
				}
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every back key press goes through showNoticeDialog instead of the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showNoticeDialog();
		}
		return false;
	}


	/**
	 * In edit mode leaving needs confirmation in CancelEditDialog; otherwise the screen finishes
	 * at once.
	 */
	private void showNoticeDialog() {
		if ("编辑产品".equals(from)) {
			final CancelEditDialog dialog = new CancelEditDialog(this, "是否放弃编辑产品？");
			dialog.setClick(new CancelEditDialog.Click() {
				@Override
				public void ok() {
					dialog.closeDialog();
					InputMethodUtil.hideInput(AddNewProductActivity.this);
					finish();
				}

				@Override
				public void cancel() {
					dialog.closeDialog();
				}
			});
		} else {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is an album pick and 2 a camera shot; both start a 600x600 crop through
		// Camera, and the camera case passes a null Uri with true. Code 3 is the crop result,
		// whose output path is read from Camera and uploaded.
		switch (requestCode) {
			//相册选择成功
			case 1:
				if (data != null) {
					Camera.getInstance(this).setPhotoZoom(data.getData(), 600, 600, false);
				}
				break;
			//拍照成功
			case 2:
				Camera.getInstance(this).setPhotoZoom(null, 600, 600, true);
				break;
			//调用裁剪成功
			case 3:
				if (data != null && resultCode == RESULT_OK) {
					urlpath = Camera.getInstance(this).getPath();
					if (!TextUtils.isEmpty(urlpath)) {
						postimg(urlpath);
					} else {
						showShortToast("剪切失败");
					}
				}
				break;
		}
	}

	/**
	 * 上传图片
	 *
	 * @param path
	 */
	public void postimg(String path) {
		RequestParams params1 = new RequestParams();
		File mFile = new File(path);
		params1.addBodyParameter("uploadFile", mFile);
		params1.addQueryStringParameter("dir", "img");
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(0);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://www.shop.example:8999/web/upload_file_enter.do", params1, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					// "data" is read before the code check because both branches need it: on
					// "TRUE" it holds the "uploadFile" object, otherwise its "error" text.
					String data = new JSONObject(responseInfo.result).getString("data");
					if (responseInfo.result != null && Parser.getCode(responseInfo.result).equals("TRUE")) {
						String upload = new JSONObject(data).getString("uploadFile");
						uploadFile = JsonUtil.fromJson(upload, UploadFile.class);
						// The preview and image id change only when the upload returns a non-empty
						// path. The stored id is what submit checks, and the path is only used for
						// display.
						if (uploadFile != null && !MTextUtil.isEmpty(uploadFile.getPath())) {
							imgUrl = uploadFile.getPath();
							product.setMainImg(uploadFile.getUploadFileId());//将图片的Id储存到实体类
							Glide.with(AddNewProductActivity.this).load(imgUrl).into(iv_selectPic);
							iv_clear.setVisibility(View.VISIBLE);
						}
					} else {
						String error = new JSONObject(data).getString("error");
						showShortToast(error);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				showShortToast(s);
			}
		});
	}
}
