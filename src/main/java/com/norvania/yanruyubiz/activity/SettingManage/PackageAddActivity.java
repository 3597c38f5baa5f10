/*
 * Shows a form for creating or editing a service package and sends it to the server. The "type"
 * extra picks the mode: "1" means add, and any other value means edit, which also shows the status
 * button. In edit mode the "id" extra loads the stored package. That fills the visible fields and
 * the hidden ids (packId, cardId, xuzhiId, logoImg, status) that submit sends back. The three
 * picker fields share one AddPackageDialog: a click sets pickerType, a loader fetches the options,
 * and the dialog's submit callback uses pickerType again to decide which list and field the chosen
 * index belongs to. A picked image goes through OnPhotoDialog, Camera and onActivityResult to
 * postimg, whose returned file id becomes logoImg.
 */
package com.norvania.yanruyubiz.activity.SettingManage;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.dialog.AddPackageDialog;
import com.norvania.yanruyubiz.dialog.Dialog;
import com.norvania.yanruyubiz.dialog.OnPhotoDialog;
import com.norvania.yanruyubiz.entiy.SettingManage.PackageAddEnty;
import com.norvania.yanruyubiz.entiy.SettingManage.PackageCardTypeEnty;
import com.norvania.yanruyubiz.entiy.SettingManage.PackageXuzhiEnty;
import com.norvania.yanruyubiz.entiy.UploadFile;
import com.norvania.yanruyubiz.listener.OnphotoListener;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.util.Parser;
import com.norvania.yanruyubiz.util.SystemTool;
import com.norvania.yanruyubiz.view.Camera;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

public class PackageAddActivity extends BaseActivity {
    /**
     * Form inputs read by getSubmit; et_name carries the width filter and et_price the
     * decimal-format watcher, both attached in initView.
     */
    private EditText et_name, et_price, et_count, et_hot, et_explain, et_introduce;
    private TextView tv_type, tv_cardtype, tv_purchase, tv_delete;
    private ScrollView home_scrollview;
    // 图片
    private ImageView img_picture;
    // 图片
    OnPhotoDialog onPhotoDialog;
    /**
     * One picker dialog reused for all three option lists; its submit callback is set once in
     * initView.
     */
    AddPackageDialog dialog;
    CApplication app;
    /**
     * Replaced in initView by getIntent(). Later its "type" extra is read again to word the
     * success toast and choose the back-button behaviour.
     */
    Intent intent = new Intent();
    /**
     * Option labels handed to dialog.showDialog; both loaders clear and refill this same list
     * before showing it.
     */
    List<String> list = new ArrayList<>();
    /**
     * Shared client for detail, submit, status and list requests; each call sets cache expiry to 0
     * first.
     */
    HttpUtils httpUtils = new HttpUtils();

    /**
     * Notice entries for pickerType 3, indexed by position when the dialog reports a choice.
     */
    List<PackageXuzhiEnty.DataEntity.NoticelistEntity> entityList = new ArrayList<>();
    /**
     * Holds whichever type list was loaded last, package types or card types, because pickerType 1
     * and 2 both fill and read it.
     */
    List<PackageCardTypeEnty.DataEntity.TypelistEntity> typelistEntities = new ArrayList<>();
    //  1是套餐类型  2是套餐卡类型  3是套餐购买须知
    int pickerType = 0;
    /**
     * id is the package being edited (null when adding) and brandId is sent with type-list
     * queries. The other three hold the raw codes chosen in the pickers or loaded from the server,
     * not the visible labels.
     */
    String xuzhiId, cardId, packId, id, brandId;
    /**
     * logoImg is the server-side file id of the picture, not a path. status is the raw status
     * string from the detail response; toggleStatus uses it to choose the value to send.
     */
    String logoImg, status;
    /**
     * Created in initView and overwritten field by field on each submit.
     */
    Pack pack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: initView finds the views, initEvents attaches listeners to them, and
        // initDatas may start a request whose callback writes into them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_packageadd);
        app = (CApplication) getApplication();
        initView();
        initEvents();
        initDatas();
    }

    protected void initView() {
        pack = new Pack();
        ImageView img_back = (ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back);
        img_back.setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
        // Both the id and brandId reads below and the add/edit title choice depend on this intent.
        intent = getIntent();
        tv_delete = (TextView) findViewById(R.id.tv_delete);
        if (intent != null) {
            id = intent.getStringExtra("id");
            brandId = intent.getStringExtra("brandId");
        }
        // Only a "type" extra equal to "1" counts as add mode; a missing extra or any other value
        // gives the edit title and shows the status button.
        if (intent != null && intent.getStringExtra("type") != null &&
                intent.getStringExtra("type").equals("1")) {
            ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("新增套餐");
            tv_delete.setVisibility(View.GONE);
        } else {
            ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("编辑套餐");
            tv_delete.setVisibility(View.VISIBLE);
        }
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.home_title));
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_right_title)).setText("完成");
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_right_title)).setTextColor(getResources().getColor(R.color.white));
        et_name = (EditText) findViewById(R.id.et_name);
        // Limits the name by display width rather than by character count; see filter below.
        et_name.setFilters(new InputFilter[]{filter});
        et_price = (EditText) findViewById(R.id.et_price);
        // Rewrites the price as it is typed. For example "12345678" becomes "1234567", "3.456"
        // becomes "3.45", "." becomes "0." and "05" becomes "0". Each setText call runs this
        // watcher again, but the rewritten text no longer matches any branch, so it does not loop.
        et_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Without a decimal point, eight characters trigger the cut, so at most seven
                // integer digits stay and the cursor is put at the end.
                if (s.toString().trim().length() >= 8 && !s.toString().contains(".")) {
                    et_price.setText(s.subSequence(0, 7));
                    et_price.setSelection(7);
                } else {
                    // The number of characters after the first "." is length − 1 − indexOf(".").
                    // With more than two, the text is cut to two decimals.
                    if (s.toString().contains(".") && s.length() - 1 -
                            s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        et_price.setText(s);
                        et_price.setSelection(s.length());
                    }
                    // substring(0) is the whole trimmed text, so this fires only when the field
                    // holds just a single ".".
                    if (s.toString().trim().substring(0).equals(".")) {
                        s = "0" + s;
                        et_price.setText(s);
                        et_price.setSelection(2);
                    }
                    // A leading zero may only be followed by "."; any other second character cuts
                    // the text back to "0".
                    if (s.toString().startsWith("0")
                            && s.toString().trim().length() > 1) {
                        if (!s.toString().substring(1, 2).equals(".")) {
                            et_price.setText(s.subSequence(0, 1));
                            et_price.setSelection(1);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        et_count = (EditText) findViewById(R.id.et_count);
        et_hot = (EditText) findViewById(R.id.et_hot);
        et_explain = (EditText) findViewById(R.id.et_explain);
        et_introduce = (EditText) findViewById(R.id.et_introduce);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_cardtype = (TextView) findViewById(R.id.tv_cardtype);
        tv_purchase = (TextView) findViewById(R.id.tv_purchase);
        img_picture = (ImageView) findViewById(R.id.img_picture);
        onPhotoDialog = new OnPhotoDialog(this);
        dialog = new AddPackageDialog(this);
        // num is an index into the list last passed to showDialog. For pickerType 1 and 2 it
        // indexes typelistEntities, so the result depends on which loader filled that list most
        // recently. With pickerType 0 nothing is set and the dialog stays open.
        dialog.setClick(new AddPackageDialog.Click() {
            @Override
            public void submit(int num) {
                if (pickerType == 3) {// 3是套餐需知
                    xuzhiId = entityList.get(num).getId();
                    tv_purchase.setText(entityList.get(num).getTitle());
                    dialog.cancel();
                } else if (pickerType == 2) {// 2是套餐卡
                    cardId = typelistEntities.get(num).getId();
                    tv_cardtype.setText(typelistEntities.get(num).getName());
                    dialog.cancel();
                } else if (pickerType == 1) {// 1是套餐类型
                    packId = typelistEntities.get(num).getId();
                    tv_type.setText(typelistEntities.get(num).getName());
                    dialog.cancel();
                }
            }
        });
        home_scrollview = (ScrollView) findViewById(R.id.home_scrollview);
        // Hides the soft keyboard on any touch of the scroll area. It returns false so the
        // ScrollView still receives the event and scrolls.
        home_scrollview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager inputMethodManager =
                        (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE); //隐藏键盘
                if (getCurrentFocus() != null) {
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                return false;
            }
        });
    }

    @Override
    protected void initEvents() {
        // All taps go through the single listener, so the one-second debounce there covers every
        // button on the screen together.
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(listener); //返回
        findViewById(R.id.icd_title).findViewById(R.id.txt_right_title).setOnClickListener(listener); //完成
        tv_type.setOnClickListener(listener); // 套餐类型
        tv_cardtype.setOnClickListener(listener); // 套餐卡类型
        tv_purchase.setOnClickListener(listener); // 购买须知
        img_picture.setOnClickListener(listener); // 图片
        tv_delete.setOnClickListener(listener); // 启用/禁用
        // The photo dialog reports the chosen source to onphotoListener, which starts the Camera
        // helper.
        onPhotoDialog.SetOnphotolistener(onphotoListener);//拍照
    }

    @Override
    protected void initDatas() {
        // Also called again after a successful status toggle to refresh the form.
        if (SystemTool.checkNet(this)) {
            getPackDetails();
        } else {
            showShortToast("请检查网络");
        }
    }

    /**
     * Loads the stored package in edit mode and copies every non-empty field into the form and the
     * hidden id fields; empty or null values leave the current contents alone.
     */
    private void getPackDetails() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", app.getToken());
        // In add mode id is null, so no request is sent and the form stays blank.
        if (id != null) {
            params.addQueryStringParameter("id", id);
            params.addQueryStringParameter("userType", app.getType());
            // A zero cache expiry makes the reload after a status change fetch fresh data instead
            // of reusing an earlier response.
            httpUtils.configCurrentHttpCacheExpiry(0);////默认缓存 0秒
            httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.beauty-service.example:8999/web/manager/addPack.do",
                    params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String s = responseInfo.result;
                    try {
                        JSONObject object = new JSONObject(s);
                        // Any code other than "200" reads data.error and shows it. A missing key
                        // or JSON that will not parse throws into the catch below, which shows the
                        // exception message instead.
                        if (object.getString("code").equals("200")) {
                            PackageAddEnty enty = JsonUtil.fromJson(s, PackageAddEnty.class);
                            // The package block is required before anything is filled. The notice
                            // block inside it is optional and only sets xuzhiId and the notice
                            // label.
                            if (enty != null && enty.getData() != null && enty.getData().getMap() != null
                                    && enty.getData().getMap().getPack() != null) {
                                if (enty.getData().getMap().getNoticeList() != null) {
                                    if (enty.getData().getMap().getNoticeList().getTitle() != null &&
                                            enty.getData().getMap().getNoticeList().getTitle().length() > 0) {
                                        tv_purchase.setText(enty.getData().getMap().getNoticeList().getTitle());
                                    }
                                    if (enty.getData().getMap().getNoticeList().getId() != null) {
                                        xuzhiId = enty.getData().getMap().getNoticeList().getId();
                                    }
                                }
                                PackageAddEnty.DataEntity.MapEntity.PackEntity entity = enty.getData().getMap().getPack();
                                if (entity.getName() != null && entity.getName().length() > 0) {
                                    et_name.setText(entity.getName());
                                }
                                if (entity.getPrice() != null && entity.getPrice().length() > 0) {
                                    et_price.setText(entity.getPrice());
                                }
                                if (entity.getTotalNumber() != null && entity.getTotalNumber().length() > 0) {
                                    et_count.setText(entity.getTotalNumber());
                                }
                                if (entity.getHotSort() != null && entity.getHotSort().length() > 0) {
                                    et_hot.setText(entity.getHotSort());
                                }
                                if (entity.getUseRemark() != null && entity.getUseRemark().length() > 0) {
                                    et_explain.setText(entity.getUseRemark());
                                }
                                if (entity.getProfile() != null && entity.getProfile().length() > 0) {
                                    et_introduce.setText(entity.getProfile());
                                }
                                // The raw code is kept in cardId so submit sends it back
                                // unchanged. Only codes "1" and "2" get a label; any other code is
                                // still kept but the label stays as it was.
                                if (entity.getCardType() != null && entity.getCardType().length() > 0) {
                                    cardId = entity.getCardType();
                                    if (entity.getCardType().equals("1")) {
                                        tv_cardtype.setText("体验卡");
                                    } else if (entity.getCardType().equals("2")) {
                                        tv_cardtype.setText("会员卡");
                                    }
                                }
                                // status "0" and every other value give different button labels;
                                // toggleStatus sends "1" when the stored status is not "1".
                                if (entity.getStatus() != null && entity.getStatus().length() > 0) {
                                    status = entity.getStatus();
                                    if (status.equals("0")) {
                                        tv_delete.setText("禁用");
                                    } else {
                                        tv_delete.setText("启用");
                                    }
                                }
                                // As with card type, the raw code is kept and only "1", "2" and
                                // "3" get a label.
                                if (entity.getPackType() != null && entity.getPackType().length() > 0) {
                                    packId = entity.getPackType();
                                    if (entity.getPackType().equals("1")) {
                                        tv_type.setText("美容");
                                    } else if (entity.getPackType().equals("2")) {
                                        tv_type.setText("美体");
                                    } else if (entity.getPackType().equals("3")) {
                                        tv_type.setText("养生");
                                    }
                                }
                                // Keeping the existing file id lets an edit pass the image check
                                // on submit without uploading a new picture.
                                if (entity.getLogoImg() != null && entity.getLogoImg().length() > 0) {
                                    logoImg = entity.getLogoImg();
                                }

                                // The logo object's absolute path is handed straight to Glide as
                                // the image source.
                                if (entity.getLogo() != null && entity.getLogo().getAbsolutePath() != null) {
                                    Glide.with(PackageAddActivity.this).load(entity.getLogo().getAbsolutePath()).
                                            into(img_picture);
                                }
                            }
                        } else {
                            String data = object.getString("data");
                            JSONObject object1 = new JSONObject(data);
                            String s1 = object1.getString("error");
                            Toast.makeText(PackageAddActivity.this, s1, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        showShortToast(e.getMessage());
                    }
                }

                // A network failure here shows nothing and leaves the form as it was.
                @Override
                public void onFailure(HttpException e, String s) {
                }
            });

        }


    }

    @Override
    //调用系统相机返回
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (data != null) {
                    Uri uri = data.getData();
                    Camera.getInstance(this).setPhotoZoom(uri, 600, 600, false);
                }
                break;
            case 2:
                Camera.getInstance(this).setPhotoZoom(null, 600, 600, true);
                break;
            // The upload happens only when the crop returned data with RESULT_OK; otherwise the
            // picture and logoImg stay unchanged.
            case 3:
                if (data != null && resultCode == RESULT_OK) {
                    urlpath = Camera.getInstance(this).getPath();
                    if (!TextUtils.isEmpty(urlpath))
                        //上传截取的图片
                        postimg(urlpath);
                    else
                        showShortToast("剪切失败");
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Path of the last cropped image, taken from Camera and passed to postimg.
     */
    private String urlpath;

    /**
     * Uploads the file at path as multipart field "uploadFile" with dir=img. Success is judged by
     * Parser.getCode equal to "TRUE", not by the "200" code the other requests use. The returned
     * file id replaces logoImg and the returned path is shown in the picture view.
     */
    public void postimg(String path) {
        RequestParams params1 = new RequestParams();
        params1.addBodyParameter("uploadFile", new File(path));
        params1.addQueryStringParameter("dir", "img");
        // A fresh local client, separate from the shared field, is used for this upload.
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(0);////默认缓存 0秒
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://www.beauty-service.example:8999/web/upload_file_enter.do",
                params1, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String data1 = responseInfo.result;
                    JSONObject jo = new JSONObject(data1);
                    // "data" is read before the success check, so a response without it throws
                    // into the catch and only prints the stack trace, with no message on screen.
                    String data = jo.getString("data");
                    if (responseInfo.result != null && Parser.getCode(responseInfo.result).equals("TRUE")) {
                        String upload = new JSONObject(data).getString("uploadFile");
                        uploadFile = JsonUtil.fromJson(upload, UploadFile.class);
                        if (uploadFile != null) {
                            // logoImg changes only when the server returns a non-empty id, so a
                            // failed or partial upload keeps the previous image id.
                            if (uploadFile.getUploadFileId() != null && uploadFile.getUploadFileId().length() > 0) {
                                logoImg = uploadFile.getUploadFileId();
                            }
                            if (uploadFile.getPath() != null && uploadFile.getPath().length() > 0) {
                                if (!TextUtils.isEmpty(uploadFile.getPath())) {
                                    Glide.with(PackageAddActivity.this).load(uploadFile.getPath()).placeholder(R.mipmap.yry_zhanweitu).into(img_picture);
                                } else {
                                    Glide.with(PackageAddActivity.this).load(R.mipmap.yry_zhanweitu).into(img_picture);
                                }
                            }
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
                // Transport failures show the library's error text.
                showShortToast(s);
            }
        });
    }

    /**
     * Last parsed upload response; only its id and path are used.
     */
    UploadFile uploadFile;

    /**
     * Copies every input and hidden id into pack, serializes it with JsonUtil and sends the whole
     * object as one "pack" query parameter. In add mode id and usually status are null. On code
     * "200" the toast wording follows the "type" extra and the screen closes.
     */
    private void getSubmit() {
        pack.name = et_name.getText().toString();
        pack.price = et_price.getText().toString();
        pack.totalNumber = et_count.getText().toString();
        pack.hotSort = et_hot.getText().toString();
        pack.useRemark = et_explain.getText().toString();
        pack.profile = et_introduce.getText().toString();
        pack.id = id;
        pack.packType = packId;
        pack.logoImg = logoImg;
        pack.cardType = cardId;
        pack.status = status;
        pack.noticeId = xuzhiId;
        // Serializes pack into the single string sent as the "pack" query parameter.
        String pa = JsonUtil.toJson(pack);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", app.getToken());
        params.addQueryStringParameter("pack", pa);
        params.addQueryStringParameter("userType", app.getType());
        httpUtils.configCurrentHttpCacheExpiry(0);////默认缓存 0秒
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://www.beauty-service.example:8999/web/manager/submitPack.do",
                params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String s = responseInfo.result;
                try {
                    JSONObject object = new JSONObject(s);
                    if (object.getString("code").equals("200")) {
                        if (intent != null && intent.getStringExtra("type") != null &&
                                intent.getStringExtra("type").equals("1")) {
                            showShortToast("新增成功");
                        } else {
                            showShortToast("编辑成功");
                        }
                        finish();
                    } else {
                        String data = object.getString("data");
                        JSONObject object1 = new JSONObject(data);
                        String s1 = object1.getString("error");
                        Toast.makeText(PackageAddActivity.this, s1, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    showShortToast(e.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                showShortToast(s + "    " + e.toString());
            }
        });
    }

    /**
     * Sends the opposite of the stored status: "1" sends "0", and anything else, null included,
     * sends "1". The server result is shown and the form reloaded through initDatas, which also
     * refreshes status and the button label.
     */
    private void toggleStatus() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", app.getToken());
        params.addQueryStringParameter("packId", id);
        params.addQueryStringParameter("userType", app.getType());
        if (status != null && status.equals("1")) {
            params.addQueryStringParameter("status", "0");
        } else {
            params.addQueryStringParameter("status", "1");
        }
        httpUtils.configCurrentHttpCacheExpiry(0);////默认缓存 0秒
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.beauty-service.example:8999/web/manager/editPackStatus.do",
                params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String s = responseInfo.result;
                try {
                    JSONObject object = new JSONObject(s);
                    if (object.getString("code").equals("200")) {
                        // status still holds the value from before the toggle, because it only
                        // changes when initDatas reloads the details.
                        if (status.equals("0")) {
                            showShortToast("禁用成功");
                        } else {
                            showShortToast("启用成功");
                        }
                        // Reloading refreshes status and the button label from the server, so the
                        // next toggle sends the correct opposite value.
                        initDatas();
                    } else {
                        String data = object.getString("data");
                        JSONObject object1 = new JSONObject(data);
                        String s1 = object1.getString("error");
                        Toast.makeText(PackageAddActivity.this, s1, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    showShortToast(e.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
    }


    // 3是套餐购买须知
    private void getNoticeList() {
        // Fetches the purchase notices with a fixed noticeType of "2". It rebuilds entityList and
        // the label list and opens the picker only when at least one entry came back, so an empty
        // result shows nothing.
        RequestParams params = new RequestParams();
        String url = "manager/get_notice_list.do";
        params.addQueryStringParameter("token", app.getToken());
        params.addQueryStringParameter("userType", app.getType());
        params.addQueryStringParameter("noticeType", "2");
        httpUtils.configCurrentHttpCacheExpiry(0);////默认缓存 0秒
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://www.beauty-service.example:8999/web/" + url, params,
                new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String s = responseInfo.result;
                try {
                    JSONObject object = new JSONObject(s);
                    if (object.getString("code").equals("200")) {
                        entityList.clear();
                        list.clear();
                        PackageXuzhiEnty enty = JsonUtil.fromJson(s, PackageXuzhiEnty.class);
                        // The notice list is not null-checked, so a response without it throws
                        // into the catch and shows the exception message.
                        entityList.addAll(enty.getData().getNoticelist());
                        if (entityList != null && entityList.size() > 0) {
                            for (int i = 0; i < entityList.size(); i++) {
                                if (entityList.get(i).getTitle() != null) {
                                    list.add(entityList.get(i).getTitle());
                                }
                            }
                            dialog.showDialog(list, "请选择用户须知");
                        }
                    } else {
                        String data = object.getString("data");
                        JSONObject object1 = new JSONObject(data);
                        String s1 = object1.getString("error");
                        Toast.makeText(PackageAddActivity.this, s1, Toast.LENGTH_SHORT).show();
                    }
                } catch (
                        Exception e) {
                    showShortToast(e.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
    }


    // 1是套餐类型  2是套餐卡类型  3是套餐购买须知
    private void getTypeList() {
        // The endpoint depends on pickerType: 2 loads card types and 1 loads package types. Both
        // responses are parsed with the same entity class and go into typelistEntities, filtered
        // by brandId.
        RequestParams params = new RequestParams();
        String url = "";
        if (pickerType == 2) {
            url = "manager/cardTypeList.do";
        } else if (pickerType == 1) {
            url = "manager/packTypeList.do";
        }
        params.addQueryStringParameter("token", app.getToken());
        params.addQueryStringParameter("brandId", brandId);
        params.addQueryStringParameter("userType", app.getType());

        httpUtils.configCurrentHttpCacheExpiry(0);////默认缓存 0秒
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.beauty-service.example:8999/web/" + url, params,
                new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String s = responseInfo.result;
                try {
                    JSONObject object = new JSONObject(s);
                    if (object.getString("code").equals("200")) {
                        // pickerType is read when the response arrives, so it reflects the latest
                        // picker tap.
                        if (pickerType == 2) {
                            typelistEntities.clear();
                            list.clear();
                            PackageCardTypeEnty enty = JsonUtil.fromJson(s, PackageCardTypeEnty.class);
                            typelistEntities.addAll(enty.getData().getTypelist());
                            if (typelistEntities != null && typelistEntities.size() > 0) {
                                for (int i = 0; i < typelistEntities.size(); i++) {
                                    if (typelistEntities.get(i).getName() != null) {
                                        list.add(typelistEntities.get(i).getName());
                                    }
                                }
                                dialog.showDialog(list, "请选择类型");
                            }
                        } else if (pickerType == 1) {
                            typelistEntities.clear();
                            list.clear();
                            PackageCardTypeEnty enty = JsonUtil.fromJson(s, PackageCardTypeEnty.class);
                            typelistEntities.addAll(enty.getData().getTypelist());
                            if (typelistEntities != null && typelistEntities.size() > 0) {
                                for (int i = 0; i < typelistEntities.size(); i++) {
                                    if (typelistEntities.get(i).getName() != null) {
                                        list.add(typelistEntities.get(i).getName());
                                    }
                                }
                                // Both branches use the same dialog title; only the endpoint
                                // differs.
                                dialog.showDialog(list, "请选择类型");
                            }
                        }
                    } else {
                        String data = object.getString("data");
                        JSONObject object1 = new JSONObject(data);
                        String s1 = object1.getString("error");
                        Toast.makeText(PackageAddActivity.this, s1, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    showShortToast(e.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
    }


    /**
     * 汉字算2位
     */
    int maxLen = 40;
    /**
     * Measures the current text (dest), then adds input characters until the width passes maxLen,
     * and returns only the part that fits. For example, at width 39, typing "ab" gives 40 then 41,
     * so only "a" is kept; typing one Chinese character gives 41, so nothing is inserted.
     */
    InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            int dindex = 0;
            int count = 0;
            // Stops as soon as the count passes maxLen, so dindex ends just past the character
            // that crossed the limit.
            while (count <= maxLen && dindex < dest.length()) {
                char c = dest.charAt(dindex++);
                if (c < 128) {
                    count = count + 1;
                } else {
                    count = count + 2;
                }
            }
            if (count > maxLen) {
                return dest.subSequence(0, dindex - 1);
            }
            int sindex = 0;
            // Continues from the width of dest, so the limit covers existing plus new text.
            while (count <= maxLen && sindex < source.length()) {
                char c = source.charAt(sindex++);
                if (c < 128) {
                    count = count + 1;
                } else {
                    count = count + 2;
                }
            }
            // The last character read pushed the total over maxLen, so it is dropped from the
            // returned prefix.
            if (count > maxLen) {
                sindex--;
            }
            return source.subSequence(0, sindex);
        }
    };

    // 拍照选择监听
    OnphotoListener onphotoListener = new OnphotoListener() {
        @Override
        public void confirm(int tag) {
            if (String.valueOf(tag) != null) {
                if (tag == 1) {
                    Camera.getInstance(PackageAddActivity.this).startCamera(true);
                } else if (tag == 0) {
                    Camera.getInstance(PackageAddActivity.this).startCamera(false);
                }
            }
        }
    };

    /**
     * Time of the last accepted tap, shared by every view on the screen.
     */
    private long lastClickTime = 0;
    /**
     * Milliseconds that must pass since the last accepted tap. With a tap at 0 ms, one at 600 ms
     * is dropped and one at 1200 ms is accepted; a dropped tap does not reset the timer.
     */
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    // 点击监听
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            // The keyboard is hidden even for taps the debounce then drops, because this runs
            // before the time check.
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            long currentTime = Calendar.getInstance().getTimeInMillis();
            if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                lastClickTime = currentTime;
            } else {
                return;
            }
            switch (view.getId()) {
                // Add mode closes at once. Edit mode asks first: confirming closes the screen and
                // the dialog, and cancelling just dismisses the dialog.
                case R.id.ll_back: // 返回
                    if (intent != null && intent.getStringExtra("type") != null &&
                            intent.getStringExtra("type").equals("1")) {
                        finish();
                    } else {
                        // This local Dialog hides the AddPackageDialog field of the same name
                        // inside this block.
                        final Dialog dialog = new Dialog(PackageAddActivity.this);
                        dialog.show("确定退出编辑吗？");
                        dialog.setClick(new Dialog.Click() {
                            @Override
                            public void subMit() {
                                finish();
                                dialog.center();

                            }

                            @Override
                            public void center() {
                                dialog.center();
                            }
                        });
                    }
                    break;

                // pickerType must be set before the loader, because both the response callback and
                // the picker's submit read it.
                case R.id.tv_type: // 套餐类型
                    pickerType = 1;
                    getTypeList();
                    break;
                case R.id.tv_cardtype: // 套餐卡类型
                    pickerType = 2;
                    getTypeList();
                    break;
                case R.id.tv_purchase: // 购买须知
                    pickerType = 3;
                    getNoticeList();
                    break;
                case R.id.img_picture: // 图片
                    onPhotoDialog.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                    break;
                // Checks run in order (name, non-empty price, price above zero, package type, card
                // type, image), and the first failure shows its message. The purchase notice,
                // count, hot sort and text fields are not required. Price "0." parses to 0 and is
                // rejected; "12." parses to 12.0 and passes.
                case R.id.txt_right_title: // 完成
                    if (et_name.getText() == null || et_name.getText().toString().trim().length() <= 0) {
                        showShortToast("请输入套餐名称");
                    } else if (et_price.getText() == null || et_price.getText().toString().trim().length() <= 0) {
                        showShortToast("请输入价格");
                    } else if (!(Float.parseFloat(et_price.getText().toString()) > 0)) {
                        showShortToast("价格要大于0");
                    } else if (packId == null || packId.length() <= 0) {
                        showShortToast("请选择套餐类型");
                    } else if (cardId == null || cardId.length() <= 0) {
                        showShortToast("请选择套餐卡类型");
                    } else if (logoImg == null || logoImg.length() <= 0) {
                        showShortToast("请上传图片");
                    } else {
                        // With no network nothing is sent and this branch shows no message.
                        if (SystemTool.checkNet(PackageAddActivity.this)) {
                            getSubmit();
                        }
                    }
                    break;
                // The confirmation text is chosen from the button's current label, which
                // getPackDetails set from status; confirming calls toggleStatus.
                case R.id.tv_delete:
                    if (SystemTool.checkNet(PackageAddActivity.this)) {
                        String ss = tv_delete.getText().toString();
                        final Dialog dialog = new Dialog(PackageAddActivity.this);
                        if (ss.equals("启用")) {
                            dialog.show("确定启用套餐卡吗？");
                        } else {
                            dialog.show("确定禁用套餐卡吗？");
                        }
                        dialog.setClick(new Dialog.Click() {
                            @Override
                            public void subMit() {
                                toggleStatus();
                                dialog.center();
                            }

                            @Override
                            public void center() {
                                dialog.center();
                            }
                        });
                    }
                    break;
            }
        }
    };


    /**
     * Plain holder filled by getSubmit just before serialization; its fields make up the object
     * sent in the "pack" parameter, with each id field holding a raw code rather than a label.
     */
    class Pack {
        private String id;
        private String name;
        private String price;
        private String totalNumber;
        private String hotSort;
        private String status;
        private String packType;
        private String logoImg;
        private String useRemark;
        private String noticeId;
        private String profile;
        private String cardType;
    }

}
