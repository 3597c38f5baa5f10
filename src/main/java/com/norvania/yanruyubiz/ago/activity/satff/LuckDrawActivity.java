/*
 * Hosts a web page that receives the user's token and serves three requests the page sends through
 * the JavaScript object demo: closing the screen, opening a share sheet, and picking a picture. A
 * picture request shows OnPhotoDialog, and its choice starts the Camera helper. Camera's results
 * come back through onActivityResult as codes 1 and 2, which are passed on to cropping, and 3, the
 * crop result. postimg uploads the cropped file, and the returned file id goes back to the page
 * through its uploadReady function.
 */
package com.norvania.yanruyubiz.ago.activity.satff;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.blankj.utilcode.utils.ToastUtils;
import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.dialog.OnPhotoDialog;
import com.norvania.yanruyubiz.ago.dialog.Live.ShareDialog;
import com.norvania.yanruyubiz.entiy.UploadFile;
import com.norvania.yanruyubiz.listener.OnphotoListener;
import com.norvania.yanruyubiz.util.Parser;
import com.norvania.yanruyubiz.view.Camera;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.permissiongen.PermissionGen;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.util.SystemTool;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class LuckDrawActivity extends BaseActivity {
    /*请求识别码*/
    private final int PIC_FROM_CAMERA = 1; //打开摄像头
    /**
     * These values match the tags onphotoListener receives: 1 for the camera, 0 for the album.
     */
    private final int PIC_FROM_LOCALPHOTO = 0; //打开相册

    private WebView webview;
    private String url;
    CApplication app;
    private String token;
    /*底部弹窗*/
    OnPhotoDialog onPhotoDialog;
    private UploadFile uploadFile;/*图片类*/
    /**
     * Path of the latest cropped image, read from Camera after request code 3.
     */
    private String urlpath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_luckdraw);
        app = (CApplication) getApplication();
        initEvents();
        initDatas();
    }

    /**
     * Must run before initDatas, since webview() needs the WebView and token set here and the
     * dialog listener has to be attached before the page can ask for a picture.
     */
    protected void initEvents() {
        onPhotoDialog = new OnPhotoDialog(this);
        webview = (WebView) findViewById(R.id.web_view);
        token = app.getToken();
        onPhotoDialog.SetOnphotolistener(onphotoListener);
    }

    protected void initDatas() {
        webview();
    }

    @SuppressLint("JavascriptInterface")
    private void webview() {
        // Offline, a toast is shown and nothing is loaded.
        if (SystemTool.checkNet(this)) {
            if (webview != null) {
                initdata();
                // The token is placed in the query as is, so the page receives it in its own
                // address.
                url = "http://www.shop.example:8999/web/shareGoddessIndex.do?token=" + token + "&type=1";
                webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
                webview.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        return false;
                    }
                });
                webview.loadUrl(url);//加载页面
                final Handler handler = new Handler();
                // Bridge calls arrive on a WebView thread, so each message is posted to the
                // main-thread Handler before a dialog opens or the screen finishes.
                webview.addJavascriptInterface(new Object() {
                    @JavascriptInterface
                    public void webForAndroid(final String type) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Messages are split on the two-character separator ,#. For
                                // example, share,#A,#B,#C,#D gives rs = [share, A, B, C, D] and
                                // setData(A, B, C, D), so a share message needs four fields after
                                // share. back_android and pic are compared with the whole message,
                                // share only with its first field.
                                String regex = ",#";
                                Pattern pat = Pattern.compile(regex);
                                String[] rs = pat.split(type);
                                /*返回*/
                                if (type.equals("back_android")) {
                                    finish();
                                    /*分享*/
                                } else if ("share".equals(rs[0])) {
                                    ShareDialog shareDialog = new ShareDialog(LuckDrawActivity.this);
                                    shareDialog.setData(rs[1],rs[2],rs[3],rs[4]);
                                    shareDialog.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                                /*拍照*/
                                } else if ("pic".equals(type)) {
                                    // Both requests use code 200, and the dialog is shown straight
                                    // after them without waiting for the user's answer.
                                    PermissionGen.needPermission(LuckDrawActivity.this, 200,
                                            Manifest.permission.CAMERA
                                    );
                                    PermissionGen.needPermission(LuckDrawActivity.this, 200,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                                    );
                                    onPhotoDialog.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                                }
                            }
                        });
                    }
                }, "demo");
                initdata();
            }
        } else {
            ToastUtils.showShortToast("当前网络不可用，请检查");
        }
    }

    /**
     * JavaScript must be on for the demo bridge and the page's scripts; cookies are accepted
     * through the shared CookieManager.
     */
    private void initdata() {
        webview.getSettings().setBuiltInZoomControls(true);
        webview.setVerticalScrollBarEnabled(true);
        webview.setHorizontalScrollBarEnabled(true);
        webview.getSettings().setBlockNetworkLoads(false);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setSupportZoom(true);
        CookieManager.getInstance().setAcceptCookie(true);
    }

    /**
     * 点击回调监听
     */
    OnphotoListener onphotoListener = new OnphotoListener() {
        @Override
        public void confirm(int tag) {
            // Tag 1 starts Camera with true and tag 0 with false; any other tag does nothing.
            if (String.valueOf(tag) != null) {
                if (tag == 1) {//选择相机
                    Camera.getInstance(LuckDrawActivity.this).startCamera(true);
                } else if (tag == 0) {//选择相册
                    Camera.getInstance(LuckDrawActivity.this).startCamera(false);
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 1 and 2 hand the picture to Camera for a 600 by 600 crop: code 1 passes the Uri
        // returned in data, and code 2 passes null with the flag true. Code 3 uploads only when
        // the crop returned RESULT_OK with data and Camera reports a non-empty path.
        switch (requestCode) {
            case 1:
                if (data != null) {
                    Camera.getInstance(this).setPhotoZoom(data.getData(), 600, 600, false);
                }
                break;
            case 2:
                Camera.getInstance(this).setPhotoZoom(null, 600, 600, true);
                break;
            /*图片剪切*/
            case 3:
                if (data != null && resultCode == Activity.RESULT_OK) {
                    urlpath = Camera.getInstance(this).getPath();
                    if (TextUtils.isEmpty(urlpath)) {
                        ToastUtils.showShortToast("剪切失败");
                    } else {
                        postimg(urlpath);
                    }
                }
                break;
        }

        // UMShareAPI receives every result, not only share ones, so it can complete a share the
        // share dialog started.
        super.onActivityResult(requestCode, resultCode, data);
        /*分享*/
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }



    /**
     * 上传图片
     *
     * @param url
     */
    public void postimg(String url) {

        // Sends the file as the multipart field uploadFile with dir=img in the query; caching is
        // turned off for this request only.
        RequestParams params = new RequestParams();
        params.addBodyParameter("uploadFile", new File(url));
        params.addQueryStringParameter("dir", "img");
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(0);//设置过期时间为0，也就是不缓存
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://www.shop.example:8999/web/upload_file_enter.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // data is read before the code is checked because both branches parse it: as
                    // the upload record on success and as an error holder otherwise.
                    String msgString = jsonObject.getString("data");

                    if (responseInfo.result != null && Parser.getCode(responseInfo.result).equals("TRUE")) {
                        JSONObject jO = new JSONObject(msgString);
                        String uploadfil = jO.getString("uploadFile");
                        uploadFile = JsonUtil.fromJson(uploadfil,
                                UploadFile.class);
                        // The page is told only when the record has a non-empty path, and it
                        // receives the upload file id, not the path.
                        if (uploadFile != null && uploadFile.getPath() != null && uploadFile.getPath().length() > 0) {
                            /*js方法传文件id*/
                            webview.loadUrl("javascript:uploadReady('" + uploadFile.getUploadFileId() + "')");
                        }
                    } else {
                        JSONObject jo = new JSONObject(msgString);
                        String error = jo.getString("error");
                        ToastUtils.showShortToast(error);
                    }
                } catch (Exception e) {
                    // Parse errors are only logged, so neither the page nor the user hears of
                    // them.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.showShortToast(msg);

            }
        });
    }
}
