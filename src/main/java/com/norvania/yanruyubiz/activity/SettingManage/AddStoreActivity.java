/*
 * Runs a form screen for creating a store: text fields, a city picker, a business-hours picker,
 * one header photo and a list of extra photos, all posted together as one JSON string. Photos pass
 * through the shared Camera helper: the photo dialog starts it, onActivityResult hands results on
 * to cropping, and postimg uploads the cropped file. The isHead flag then routes the upload reply
 * either into the header preview and mainImg or into imageList shown by img_view. The right title
 * button copies the inputs into fields, validates them in a fixed order, joins the gallery ids and
 * calls sendOkRequest, which closes the screen when the server answers code 200.
 */
package com.norvania.yanruyubiz.activity.SettingManage;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.dialog.AddBeauticianCityDialog;
import com.norvania.yanruyubiz.dialog.OnPhotoDialog;
import com.norvania.yanruyubiz.dialog.TimeDialog;
import com.norvania.yanruyubiz.entiy.UploadFile;
import com.norvania.yanruyubiz.listener.OnphotoListener;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.util.Parser;
import com.norvania.yanruyubiz.util.RegularExpression;
import com.norvania.yanruyubiz.view.Camera;
import com.norvania.yanruyubiz.view.MyImgView;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddStoreActivity extends BaseActivity {

    private View icdview;
    private EditText et_storename;
    private EditText et_name;
    private EditText et_username;
    private EditText et_psword;
    private EditText et_phone;
    private EditText et_address;
    private EditText et_content;
    private LinearLayout ll_choosecity;
    private TextView tv_storecity;
    private LinearLayout ll_bigimage;
    RelativeLayout rl_bigimage;
    ImageView iv_bigimage;
    private LinearLayout ll_smallimage;
    private MyImgView img_view;
    /**
     * Holds the last upload reply parsed in postimg; each upload overwrites it, whether header or
     * gallery.
     */
    private UploadFile uploadFile;
    /**
     * Local path of the last cropped photo; set in onActivityResult case 3, cleared by the delete
     * button, and required non-empty at submit.
     */
    private String urlpath;
    OnPhotoDialog onPhotoDialog;
    CApplication app;
    Button btn_delete;
    private TextView tv_time;
    TimeDialog timeDialog;
    /**
     * Form values read on submit; city and time are instead set as soon as their pickers return,
     * so they keep their value until changed.
     */
    String storename, name, username, psw, phone, address, content, city, time;
    HttpUtils utils = new HttpUtils();
    /**
     * Comma-joined gallery upload ids, rebuilt just before each submit; stays null when imageList
     * is empty.
     */
    private String imgs;
    /**
     * Upload id of the header photo; null until a header upload succeeds, and null again after
     * delete.
     */
    private String mainImg;
    /**
     * Gallery entries with keys path, id and type; img_view is given this same list, so its
     * deletions and the additions in postimg act on one list.
     */
    private List<Map<String, String>> imageList = new ArrayList<>();
    /**
     * Decides where the next upload lands: true routes it to the header, false to the gallery.
     * Starts true and is set by whichever control opened the photo dialog.
     */
    private boolean isHead = true;
    AlertDialog alertDialog1;

    /**
     * Maps the dialog's choice to the Camera helper: tag 1 starts it with true, tag 0 with false,
     * and any other tag does nothing. Results come back later through onActivityResult.
     */
    OnphotoListener onphotoListener = new OnphotoListener() {
        public void confirm(int tag) {
            if (String.valueOf(tag) != null) {
                if (tag == 1) {
                    Camera.getInstance(AddStoreActivity.this).startCamera(true);

                } else if (tag == 0) {
                    Camera.getInstance(AddStoreActivity.this).startCamera(false);

                }

            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addstore);
        app = (CApplication) getApplication();
        // initView must run before initEvents, because initEvents attaches listeners to views and
        // to the onPhotoDialog that initView creates.
        initView();
        initEvents();
        initDatas();

    }

    private void initView() {
        timeDialog = new TimeDialog(this);
        // The chosen hours go both to the label and to the time field, which is what the submit
        // validation checks.
        timeDialog.setTimeListene(new TimeDialog.TimeListene() {
            @Override
            public void Timelister(String times) {
                tv_time.setText(times);
                time = times;
                timeDialog.dismiss();
            }
        });

        icdview = findViewById(R.id.icd_title);
        ((ImageView) icdview.findViewById(R.id.img_back)).setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
        ((TextView) icdview.findViewById(R.id.txt_title)).setText("新增门店");
        ((TextView) icdview.findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        ((TextView) icdview.findViewById(R.id.txt_right_title)).setText("完成");
        icdview.setBackgroundColor(getResources().getColor(R.color.home_title));
        // Back and the right-side title action share the one click listener, which switches on the
        // view id.
        icdview.findViewById(R.id.ll_back).setOnClickListener(listener);
        icdview.findViewById(R.id.ll_right).setOnClickListener(listener);

        tv_storecity = (TextView) findViewById(R.id.tv_storecity);
        et_storename = (EditText) findViewById(R.id.et_storename);
        et_name = (EditText) findViewById(R.id.et_name);
        et_username = (EditText) findViewById(R.id.et_username);
        et_psword = (EditText) findViewById(R.id.et_psword);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_address = (EditText) findViewById(R.id.et_address);
        tv_time = (TextView) findViewById(R.id.tv_time);
        et_content = (EditText) findViewById(R.id.et_content);
        ll_bigimage = (LinearLayout) findViewById(R.id.ll_bigimage);
        ll_smallimage = (LinearLayout) findViewById(R.id.ll_smallimage);
        ll_choosecity = (LinearLayout) findViewById(R.id.ll_choosecity);
        rl_bigimage = (RelativeLayout) findViewById(R.id.rl_bigimage);
        btn_delete = (Button) findViewById(R.id.btn_delete);
        iv_bigimage = (ImageView) findViewById(R.id.iv_bigimage);
        onPhotoDialog = new OnPhotoDialog(this);
        img_view = (MyImgView) findViewById(R.id.img_view);
        img_view.setImgClick(new MyImgView.ImgAddCilck() {
            @Override
            public void add(int tag) {
                // Marks the coming upload as a gallery photo before the dialog opens, so postimg
                // appends it to imageList.
                isHead = false;
                // A new dialog is built for each add and wired to the same listener as the header
                // dialog.
                OnPhotoDialog onPhotoDialog = new OnPhotoDialog(AddStoreActivity.this);
                onPhotoDialog.SetOnphotolistener(onphotoListener);
                onPhotoDialog.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

            }

            @Override
            public void delete(int tag) {
                // Removes by position, so tag must be the photo's index in imageList.
                imageList.remove(tag);
            }
        });
        img_view.setImgLists(imageList);

    }

    @Override
    protected void initEvents() {

        ll_choosecity.setOnClickListener(listener);
        ll_bigimage.setOnClickListener(listener);
        ll_smallimage.setOnClickListener(listener);
        // Only the header dialog is wired here; gallery dialogs get the listener when they are
        // created in add.
        onPhotoDialog.SetOnphotolistener(onphotoListener);
        tv_time.setOnClickListener(listener);
        btn_delete.setOnClickListener(listener);

    }

    @Override
    protected void initDatas() {

    }

    /**
     * Posts the store, built from the form fields, along with the token and user type from the
     * application as form fields. With org.json a null value removes the key, so absolutePath is
     * left out when no gallery photos were added.
     */
    private void sendOkRequest() {
        RequestParams params = new RequestParams();
        JSONObject store = new JSONObject();
        try {
            store.put("siteId", city);
            store.put("name", storename);
            store.put("manager", name);
            store.put("managerPhone", username);
            store.put("password", psw);
            store.put("serviceTel", phone);
            store.put("address", address);
            store.put("dobusinessTime", time);
            store.put("profile", content);
            store.put("absolutePath", imgs);
            store.put("mainImg", mainImg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.addBodyParameter("token", app.getToken());
        params.addBodyParameter("userType", app.getType());
        params.addBodyParameter("store", store.toString());
        // A cache expiry of zero keeps the reply from being served from the HttpUtils cache.
        utils.configCurrentHttpCacheExpiry(0);
        utils.send(HttpRequest.HttpMethod.POST, "http://api.example:8999/web//manager/submitStore.do",
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String s = responseInfo.result;
                        JSONObject object;
                        try {
                            object = new JSONObject(s);
                            String code = object.getString("code");
                            // Only code "200" closes the screen; any other code leaves the form
                            // open and shows no message.
                            if ("200".equals(code)) {
                                String data = object.getString("data");
                                JSONObject onject = new JSONObject(data);
                                finish();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // Shows the exception message when there is one, otherwise the error
                        // string from the library.
                        if (e != null) {
                            showShortToast(e.getMessage());
                        } else {
                            showShortToast(s);
                        }
                    }
                });
    }

    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.ll_choosecity:
                    final AddBeauticianCityDialog dialog = new AddBeauticianCityDialog(AddStoreActivity.this, "选择城市");
                    dialog.setClick(new AddBeauticianCityDialog.Click() {
                        @Override
                        public void submit(String id, String name) {
                            // The city id goes into the city field, which submit checks, and onto
                            // the label as its tag, while the label shows the name.
                            city = id;
                            tv_storecity.setText(name);
                            tv_storecity.setTag(id);
                            dialog.cancel();
                        }
                    });
                    dialog.showDialog();
                    break;

                case R.id.ll_bigimage:
                    // Marks the next upload as the header photo; this dialog already carries
                    // onphotoListener from initEvents.
                    isHead = true;
                    onPhotoDialog.showAtLocation(AddStoreActivity.this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                    break;

                case R.id.tv_time:
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the keyboard before the picker slides up from the bottom; any view in
                    // the window can supply the token, here the address field.
                    imm.hideSoftInputFromWindow(et_address.getWindowToken(), 0);
                    timeDialog.showAtLocation(AddStoreActivity.this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                    break;

                case R.id.btn_delete:
                    // Clearing both urlpath and mainImg makes submit stop at the header-photo
                    // check until a new header is uploaded; the picker row shows again and the
                    // preview hides.
                    urlpath = "";
                    mainImg = null;
                    ll_bigimage.setVisibility(View.VISIBLE);
                    rl_bigimage.setVisibility(View.GONE);
                    break;

                case R.id.ll_back:
                    finish();
                    break;

                case R.id.ll_right:
                    InputMethodManager imms = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // getCurrentFocus returns null when no view holds focus, so it is checked
                    // before its window token is taken.
                    if (getCurrentFocus() != null) {
                        imms.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    storename = et_storename.getText().toString();
                    name = et_name.getText().toString();
                    username = et_username.getText().toString();
                    psw = et_psword.getText().toString();
                    phone = et_phone.getText().toString();
                    address = et_address.getText().toString();
                    content = et_content.getText().toString();
                    // Checks stop at the first failure with a toast, in this order: city, store
                    // name, manager name, username, username as a phone number, password presence
                    // and length, service phone, address, hours, header photo.
                    if (TextUtils.isEmpty(city)) {
                        showShortToast("请选择城市");
                        return;
                    }
                    if (TextUtils.isEmpty(storename)) {
                        showShortToast("请输入门店名称");
                        return;
                    }
                    if (TextUtils.isEmpty(name)) {
                        showShortToast("请输入店长名称");
                        return;
                    }
                    if (TextUtils.isEmpty(username)) {
                        showShortToast("请输入用户名称");
                        return;
                    }
                    // The username must pass the phone check and is sent as managerPhone.
                    if (!RegularExpression.checkPhoneNumber(username)) {
                        showShortToast("请输入正确的手机号码");
                        return;
                    }

                    if (TextUtils.isEmpty(psw)) {
                        showShortToast("请输入密码");
                        return;
                    }
                    // Accepts 6 to 16 characters inclusive: a 5-character password fails here, a
                    // 17-character one fails the next check, and 6 or 16 pass.
                    if (psw.length() < 6) {
                        showShortToast("密码不能小于6位");
                        return;
                    }
                    if (psw.length() > 16) {
                        showShortToast("密码不能多于16位");
                        return;
                    }
                    if (TextUtils.isEmpty(phone)) {
                        showShortToast("请输入客服电话");
                        return;
                    }
                    if (TextUtils.isEmpty(address)) {
                        showShortToast("请输入美容院地址");
                        return;
                    }
                    if (TextUtils.isEmpty(time)) {
                        showShortToast("请选择营业时间");
                        return;
                    }

                    // Both halves are needed: urlpath is set when cropping ends, mainImg only when
                    // the header upload succeeds.
                    if (TextUtils.isEmpty(urlpath) || TextUtils.isEmpty(mainImg)) {
                        showShortToast("门头照片不能为空");
                        return;
                    }

                    // Join the uploaded image ids before they are sent with the store
                    imgs = null;
                    // With ids a, b and c the loop builds a, then a,b, then a,b,c; an empty list
                    // leaves imgs null.
                    if (imageList != null && imageList.size() > 0) {
                        for (int i = 0; i < imageList.size(); i++) {
                            Map<String, String> map = imageList.get(i);
                            if (i == 0) {
                                imgs = map.get("id");
                            } else {
                                String s = map.get("id");
                                imgs += "," + s;
                            }
                        }
                    }

                    // sendOkRequest takes no arguments and reads the fields, so they must all be
                    // set and imgs rebuilt before this call.
                    sendOkRequest();

                    break;
                case R.id.tv_cancle:
                    alertDialog1.dismiss();
                    break;
            }
        }

    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Request code 1 passes the returned intent's image URI to setPhotoZoom, code 2 passes
        // null with the last flag true, and code 3 is the cropped result, whose path Camera
        // reports and which is then uploaded. Case 3 acts only with RESULT_OK and non-null data.
        switch (requestCode) {
            case 1:
                if (data != null) {
                    Camera.getInstance(AddStoreActivity.this)
                            .setPhotoZoom(data.getData(), 800, 500, false);
                }
                break;
            case 2:
                Camera.getInstance(AddStoreActivity.this)
                        .setPhotoZoom(null, 800, 500, true);
                break;
            case 3:
                if (data != null && resultCode == RESULT_OK) {

                    // urlpath is set before the upload finishes, so it alone does not mean a
                    // header photo exists; submit also needs mainImg.
                    urlpath = Camera.getInstance(AddStoreActivity.this).getPath();
                    if (!TextUtils.isEmpty(urlpath)) {
                        postimg(urlpath);
                    } else {
                        showShortToast("剪切失败");
                    }

                }

                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Uploads the file as the multipart field uploadFile with dir=img in the query string. On a
     * TRUE code the nested uploadFile object is parsed and placed according to isHead; otherwise
     * the error text inside data is shown.
     */
    public void postimg(String path) {
        RequestParams params1 = new RequestParams();
        params1.addBodyParameter("uploadFile", new File(path));
        params1.addQueryStringParameter("dir", "img");


        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example:8999/web/upload_file_enter.do", params1, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {

                    JSONObject json = new JSONObject(responseInfo.result);
                    String data = json.getString("data");
                    if (responseInfo.result != null && Parser.getCode(responseInfo.result).equals("TRUE")) {
                        JSONObject jresult = new JSONObject(data);
                        String upload = jresult.getString("uploadFile");
                        AddStoreActivity.this.uploadFile = JsonUtil.fromJson(upload,
                                UploadFile.class);


                        // An upload counts only if the parsed reply has a non-empty path;
                        // otherwise nothing changes and no message appears.
                        if (AddStoreActivity.this.uploadFile != null
                                && AddStoreActivity.this.uploadFile.getPath() != null
                                && AddStoreActivity.this.uploadFile.getPath().length() > 0) {
                            if (isHead) {
                                ll_bigimage.setVisibility(View.GONE);
                                rl_bigimage.setVisibility(View.VISIBLE);
                                if (!TextUtils.isEmpty(AddStoreActivity.this.uploadFile.getPath())) {
                                    Glide.with(AddStoreActivity.this).load(AddStoreActivity.this.uploadFile.getPath()).placeholder(R.mipmap.yry_zhanweitu).into(iv_bigimage);
                                } else {
                                    Glide.with(AddStoreActivity.this).load(R.mipmap.yry_zhanweitu).into(iv_bigimage);
                                }
                                // Storing the id here satisfies the mainImg half of the
                                // header-photo check on submit.
                                mainImg = AddStoreActivity.this.uploadFile.getUploadFileId();

                            } else {
                                Map<String, String> maps = new HashMap<>();
                                maps.put("path", AddStoreActivity.this.uploadFile.getPath());
                                maps.put("id", AddStoreActivity.this.uploadFile.getUploadFileId());
                                // Each gallery entry is tagged type 0; img_view is cleared and
                                // given the list again so it redraws with the new photo.
                                maps.put("type", "0");
                                imageList.add(maps);
                                img_view.clear();
                                img_view.setImgLists(imageList);
                            }
                        }
                    } else {
                        JSONObject error = new JSONObject(data);
                        String error1 = error.getString("error");
                        showShortToast(error1);
                    }

                } catch (Exception e) {
                    // Any JSON or parsing failure ends here with only a stack trace and no toast.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Transport failures show the library's error string.
                showShortToast(s);
            }
        });
    }


}
