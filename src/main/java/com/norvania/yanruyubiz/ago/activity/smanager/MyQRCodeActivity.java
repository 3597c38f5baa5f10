/*
 * Shows the current store's QR code page: it reads the token from the application, asks the server
 * for the store's link, name and main image, and shows the name and a circular head image. It then
 * builds a QR image of the link with the store image as its logo on a background thread, writes it
 * to a new file, and decodes that file into the code view on the UI thread. The back control
 * closes the screen, and the save button captures the screen with ScreenShot.shoot.
 */
package com.norvania.yanruyubiz.ago.activity.smanager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.utils.ToastUtils;
import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.ago.entity.smanager.QRCode;
import com.norvania.yanruyubiz.ago.util.BitmapDrawable;
import com.norvania.yanruyubiz.ago.util.QRCodeUtil;
import com.norvania.yanruyubiz.ago.util.ScreenShot;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.view.GlideCircleTransform;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

public class MyQRCodeActivity extends BaseActivity {
	private View                icdTitle;
	HttpUtils   http = new HttpUtils();
	private CApplication app;
	private ImageView iv_head;
	private ImageView iv_code;
	private TextView tv_name;
	private Button btn_save;
	private String nname;
	private String ntext;
	private String token;
	private String nimg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_material);
		app= (CApplication) getApplication();
		iv_head= (ImageView) findViewById(R.id.iv_head);
		tv_name= (TextView) findViewById(R.id.tv_name);
		// btn_save must be found before initViews runs, because initViews attaches the click
		// listener to it at once.
		btn_save= (Button) findViewById(R.id.btn_save);
		// 初始化
		initViews();
		initEvents();
	}

	protected void initViews() {
		btn_save.setOnClickListener(listener);
		icdTitle = findViewById(R.id.icd_title);
		icdTitle.setBackgroundColor(getResources().getColor(R.color.white));
		((ImageView) icdTitle.findViewById(R.id.img_back)).setImageResource(R.mipmap.ygf_nav_fanhui);
		((TextView) icdTitle.findViewById(R.id.txt_title)).setText("我的二维码");
		((TextView) icdTitle.findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.main_font));
		iv_code= (ImageView) findViewById(R.id.iv_code);
	}

	protected void initEvents() {
		icdTitle.findViewById(R.id.ll_back).setOnClickListener(listener);
		// The token has to be read before getTookeen, which sends it as the only query parameter.
		token=app.getToken();
		getTookeen();
	}

	/**
	 * 修改状态栏颜色
	 */
	@Override
	protected int getToolBarColor() {
		return getResources().getColor(R.color.white);
	}

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.ll_back:
					MyQRCodeActivity.this.finish();
					break;
				case R.id.btn_save:
						// Saving captures the whole activity's screen, not the QR file written
						// below.
						ScreenShot.shoot(MyQRCodeActivity.this);
					break;
				default:
					break;
			}

		}
	};

	private String url;


	/**
	 * Fetches the store's QR data and fills the views. Nothing is retried, so the screen stays
	 * blank if the request or parsing fails.
	 */
	public void getTookeen() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", token);
		http.send(HttpRequest.HttpMethod.GET, "http://api.example:8999/web/saveStoreQRcode.do",
				params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							String s = responseInfo.result;

							// A missing or malformed data object throws inside the try block. The
							// exception is only printed, and the views keep their previous
							// content.
							QRCode ewm = JsonUtil.fromJson(s, QRCode.class);
							url=ewm.getData().getLink();
							final String img=ewm.getData().getStoreMainImg();
							// The head image is loaded only when a URL is present, with a
							// placeholder and a circular transform.
							if(img!=null){
								Glide.with(MyQRCodeActivity.this).load(img).placeholder(R.mipmap.yry_zhanweitu).transform(new GlideCircleTransform(MyQRCodeActivity.this)).into(iv_head);
							}
							String name=ewm.getData().getStoreName();
							tv_name.setText(name);
							nname=ewm.getData().getStoreName();
							ntext=ewm.getData().getStoreName();
							nimg=img;

							// The file name carries the current time in milliseconds, so each
							// response writes a new file instead of overwriting an earlier one.
							final String filePath = QRCodeUtil.getFileRoot(MyQRCodeActivity.this) + File.separator
									+ "qr_" + System.currentTimeMillis() + ".jpg";
							new Thread(new Runnable() {
								@Override
								public void run() {
									// Both the logo and the QR image are sized to a third of
									// mScreenWidth; for example, a width of 1080 gives 360 by 360.
									Bitmap logoBitmap = BitmapDrawable.getFitDrawable(img, mScreenWidth/3, mScreenWidth/3);
									boolean success = QRCodeUtil.createQRImage(url,
											mScreenWidth/3, mScreenWidth/3, logoBitmap, filePath);
									// The decoded file is posted through runOnUiThread because
									// views may only be changed on the main thread. If creation
									// fails, iv_code is left unchanged.
									if (success) {
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												iv_code.setImageBitmap(BitmapFactory.decodeFile(filePath));
											}
										});
									}
								}
							}).start();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						// A failed request only shows the error message; no view is updated.
						ToastUtils.showShortToast(error.getMessage());

					}
				});
	}
}
