/*
 * Shows the store's QR code screen. On creation it reads the session token from the application
 * object and fetches the store record with a GET request. It then shows the store image,
 * circle-cropped, and the store name, and renders a QR image for the returned link on a worker
 * thread. That image is written to a timestamped JPEG under QRCodeUtil's file root and decoded
 * back into iv_code on the UI thread. The save button passes the activity to ScreenShot.shoot, and
 * the back area finishes the screen.
 */
package com.norvania.yanruyubiz.activity.SettingManage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.entiy.SettingManage.QRCode;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.util.QRCodeUtil;
import com.norvania.yanruyubiz.util.ScreenShot;
import com.norvania.yanruyubiz.util.Test;
import com.norvania.yanruyubiz.view.GlideCircleTransform;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

/**
 * 功能：电子二维码
 */
public class MyQRCodeActivity extends BaseActivity {
    private Button btn_save;
    private CApplication app;
    private ImageView iv_head;
    private TextView tv_name;
    private View icdTitle;
    private ImageView iv_code;
    /**
     * Filled from the application object in initEvents just before the request, so getQRCode must
     * not run earlier.
     */
    private String token;
    /**
     * Link from the response, later encoded into the QR image by the worker thread.
     */
    private String url;
    private String nname;
    private String nimg;
    private String ntext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material);
        app = (CApplication) getApplication();
        iv_head = (ImageView) findViewById(R.id.iv_head);
        tv_name = (TextView) findViewById(R.id.tv_name);
        btn_save = (Button) findViewById(R.id.btn_save);
        // initViews must come after the lookups above because it attaches the listener to
        // btn_save, and initEvents must follow initViews because it uses icdTitle and starts the
        // request.
        initViews();
        initEvents();
    }

    protected void initViews() {
        btn_save.setOnClickListener(listener);
        icdTitle = findViewById(R.id.icd_title);
        ((ImageView) (icdTitle.findViewById(R.id.img_back))).setImageResource(R.mipmap.ygf_nav_fanhui);
        ((TextView) icdTitle.findViewById(R.id.txt_title)).setText("我的二维码");
        ((TextView) icdTitle.findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.main_font));
        iv_code = (ImageView) findViewById(R.id.iv_code);

    }

    @Override
    protected void initEvents() {
        icdTitle.findViewById(R.id.ll_back).setOnClickListener(listener);
        token = app.getToken();
        getQRCode();

    }

    @Override
    protected void initDatas() {

    }

    public void getQRCode() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", token);
        http.send(HttpRequest.HttpMethod.GET, "http://www.shop.example:8999/web/saveStoreQRcode.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String result = responseInfo.result;
                    QRCode ewm = JsonUtil.fromJson(result, QRCode.class);
                    // Set before the thread starts, so the worker encodes this response's link.
                    url = ewm.getData().getLink();
                    final String img = ewm.getData().getStoreMainImg();
                    // Loaded only when the response carries an image URL; otherwise iv_head keeps
                    // whatever the layout shows.
                    if (img != null) {
                        Glide.with(MyQRCodeActivity.this).load(img)
                                .placeholder(R.mipmap.yry_zhanweitu)
                                .transform(new GlideCircleTransform(MyQRCodeActivity.this))
                                .into(iv_head);
                    }

                    String name = ewm.getData().getStoreName();
                    tv_name.setText(name);
                    nname = ewm.getData().getStoreName();
                    ntext = ewm.getData().getStoreName();
                    nimg = img;
                    // The millisecond timestamp gives each fetch its own file name, so a new
                    // request writes a new file rather than overwriting the last one.
                    final String filePath = QRCodeUtil.getFileRoot(MyQRCodeActivity.this) + File.separator
                            + "qr_" + System.currentTimeMillis() + ".jpg";
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Both the image and the QR code are sized to a third of the screen
                            // width; for example, a width of 1080 gives 360 by 360.
                            Bitmap bitmap = Test.getFitDrawable(img, mScreenWidth / 3, mScreenWidth / 3);
                            boolean success = QRCodeUtil.createQRImage(url, mScreenWidth / 3, mScreenWidth / 3, bitmap, filePath);
                            // If creation fails, iv_code stays empty and nothing is reported.
                            if (success) {
                                // Views may only be changed on the UI thread, so the decoded file
                                // is set through runOnUiThread.
                                MyQRCodeActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        iv_code.setImageBitmap(BitmapFactory
                                                .decodeFile(filePath));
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
            public void onFailure(HttpException e, String s) {
                showShortToast(e.getMessage());
            }
        });

    }

    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            switch (v.getId()) {
                case R.id.ll_back:
                    finish();
                    break;
                case R.id.btn_save:
                    // Saving goes through ScreenShot.shoot with this activity rather than copying
                    // filePath.
                    ScreenShot.shoot(MyQRCodeActivity.this);
                    break;
                default:
                    break;
            }
        }
    };
}
