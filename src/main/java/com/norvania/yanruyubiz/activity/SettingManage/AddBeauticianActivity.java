/*
 * An Android screen for creating a beautician record or editing an existing one, chosen by the
 * "type" intent extra ("ADD" or anything else). onCreate runs initViews, initEvents and initDatas
 * in that order. initDatas calls BeauticianDetails, which loads the store list and, in edit mode,
 * the existing record into the form and the gallery list. One click listener handles every tap.
 * Its submit branch checks the fields, copies them into the shared `beautician` entity and posts
 * that entity as JSON. Photos go through OnPhotoDialog, Camera and onActivityResult into postimg,
 * and the isHead flag decides whether an upload becomes the avatar or a gallery image.
 */
package com.norvania.yanruyubiz.activity.SettingManage;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.activity.Boss.purchase.SelectAreaWheelPopW;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.dialog.AddBeauticianCityDialog;
import com.norvania.yanruyubiz.dialog.AddBeauticianDialog;
import com.norvania.yanruyubiz.dialog.DateDialog.DateDialog;
import com.norvania.yanruyubiz.dialog.Dialog;
import com.norvania.yanruyubiz.dialog.MarkDialog;
import com.norvania.yanruyubiz.dialog.OnPhotoDialog;
import com.norvania.yanruyubiz.entiy.SettingManage.BeauticianList;
import com.norvania.yanruyubiz.entiy.SettingManage.Stores;
import com.norvania.yanruyubiz.entiy.UploadFile;
import com.norvania.yanruyubiz.listener.OnphotoListener;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.util.Parser;
import com.norvania.yanruyubiz.util.RegularExpression;
import com.norvania.yanruyubiz.util.TimeUtil;
import com.norvania.yanruyubiz.view.Camera;
import com.norvania.yanruyubiz.view.GlideCircleTransform;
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


/**
 * Fields below are shared between the click listener and the asynchronous HTTP callbacks, so any
 * of them can change while a request is still pending.
 */
public class AddBeauticianActivity extends BaseActivity{

    /**
     * Holds the most recent confirm dialog built by showStoreDialog, so the tv_no branch can
     * dismiss it.
     */
    AlertDialog alertDialog;
    /**
     * Included title bar; its ll_right view is the submit button, which is disabled while a submit
     * request is in flight.
     */
    private View icdview;

    private CApplication app;
    SelectAreaWheelPopW popW = new SelectAreaWheelPopW();
    private LinearLayout ll_city;
    private TextView tv_city;
    private LinearLayout ll_store;
    private TextView tv_store;
    private EditText et_beauticianName;
    private EditText et_userName;
    private EditText et_userPass;
    private LinearLayout ll_entryTime;
    private TextView tv_entryTime;
    private LinearLayout ll_birthday;
    private TextView tv_birthday;
    private EditText et_age;
    private EditText et_serviceNumber;
    private EditText et_serviceYear;
    private EditText et_specialty;
    private LinearLayout ll_penetrability;
    private TextView tv_penetrability;
    private LinearLayout ll_product;
    private TextView tv_product;
    private LinearLayout ll_operating;
    private TextView tv_operating;
    private EditText et_content;
    /**
     * Shared entity read by submit, delete and disable. It starts empty in ADD mode and is
     * replaced by the server's copy in edit mode, and that copy supplies the id the later requests
     * send.
     */
    private BeauticianList.AaDataEntity beautician = new BeauticianList.AaDataEntity();
    /**
     * Taken from the intent; when it is empty BeauticianDetails sends no id parameter.
     */
    private String beauticianId;
    private LinearLayout ll_bigimage;
    private ImageView iv_head;
    private UploadFile uploadFile;
    /**
     * Must be non-empty for submit to pass. It is filled from the existing avatar path in edit
     * mode and from the cropped file path when a crop returns.
     */
    private String urlpath;
    private MyImgView img_view;
    /**
     * Gallery entries, each a map with keys "path", "id" and "type" (always "0" here). The same
     * list is handed to img_view, and its order gives the order of ids in the submitted imgs
     * string.
     */
    private List<Map<String,String>> imageList = new ArrayList<>();

    /**
     * Set just before a photo dialog opens: true from the avatar row, false from the gallery add
     * button. postimg reads it when the upload returns, so it decides where the uploaded image
     * goes.
     */
    private boolean isHead = true;
    private TextView tv_disable;
    private TextView tv_delete;
    private LinearLayout ll_edit;
    private TextView tv_no;
    private TextView tv_yes;
    private TextView tv_edit;
    private TextView tv_stop;
    /**
     * Filled from the server response. The store dialog reports an index into this list.
     */
    private List<Stores.StoreMapEntity> storeList = new ArrayList<>();
    /**
     * Defaults to "ADD" but is overwritten by the intent extra in initViews.
     */
    private String type = "ADD";


    /**
     * Receives the choice from OnPhotoDialog. Tag 1 calls startCamera(true), tag 0 calls
     * startCamera(false), and any other tag does nothing. The result comes back through
     * onActivityResult.
     */
    private OnphotoListener onphotoListener = new OnphotoListener() {
        @Override
        public void confirm(int tag) {
            if (String.valueOf(tag) != null) {
                if (tag == 1) {
                    Camera.getInstance(AddBeauticianActivity.this).startCamera(true);
                } else if (tag == 0) {
                    Camera.getInstance(AddBeauticianActivity.this).startCamera(false);
                }
            }
        }
    };

    /**
     * One handler for every clickable view on the screen and in the confirm dialog. Each tap first
     * hides the soft keyboard if a view has focus, so a picker or dialog is not covered by it.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            switch (v.getId()) {
                // Back does not finish at once. It opens the "abandon editing" confirm dialog
                // (type 0), and its tv_yes button then finishes the activity.
                case R.id.ll_back:
                    showStoreDialog(0);
                    break;
                case R.id.ll_right:
                    InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (getCurrentFocus() != null) {
                        imm2.hideSoftInputFromWindow(getCurrentFocus()
                                .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }

                    // City and store ids live in the label tags, set when a choice is made or data
                    // is loaded. They are copied only when the label text is non-empty, so an
                    // empty label leaves the entity's existing id unchanged.
                    String cityName = tv_city.getText().toString().trim();
                    if (cityName != null && cityName.length() > 0){
                        String cityId = tv_city.getTag().toString();
                        beautician.setSiteId(cityId);
                    }
                    String storeNem = tv_store.getText().toString().trim();
                    if (storeNem != null && storeNem.length() > 0) {
                        String storeId = tv_store.getTag().toString();
                        beautician.setStoreId(storeId);
                    }
                    // The name is checked as-is without trimming, so text made only of spaces
                    // passes. The phone number below is trimmed first.
                    String beauticianName = et_beauticianName.getText().toString();
                    if (TextUtils.isEmpty(beauticianName)){
                        showShortToast("美容师姓名不能为空");
                        return;
                    }
                    beautician.setName(beauticianName);

                    String userName = et_userName.getText().toString().trim();
                    if (TextUtils.isEmpty(userName)){
                        showShortToast("用户名不能为空");
                        return;
                    }
                    // The login user name must pass RegularExpression.checkPhoneNumber before it
                    // is stored as the manager phone.
                    if(!RegularExpression.checkPhoneNumber(userName)){
                        showShortToast("请您的输入正确的手机号,且长度不能大于11位");
                        return;
                    }
                    beautician.setManagerPhone(userName);

                    String userPass = et_userPass.getText().toString();

                    // A password is required only when adding. In edit mode a blank field leaves
                    // the entity's password untouched, and a typed one replaces it.
                    if (type.equals("ADD")){
                        if(TextUtils.isEmpty(userPass)){
                            showShortToast("密码不能为空");
                            return;
                        }
                        beautician.setPassword(userPass);
                    }else {
                        if (!TextUtils.isEmpty(userPass)){
                            beautician.setPassword(userPass);
                        }
                    }

                    // Dates are stored as shown by the date pickers, and TimeUtil.dataOne33
                    // converts that text into the form set on the entity.
                    String entryTime = tv_entryTime.getText().toString().trim();
                    if (TextUtils.isEmpty(entryTime)){
                        showShortToast("入职时间不能为空");
                        return;
                    }
                    TimeUtil.dataOne33(entryTime);
                    beautician.setEntryTime(TimeUtil.dataOne33(entryTime));
                    String birthday = tv_birthday.getText().toString().trim();
                    if (TextUtils.isEmpty(birthday)){
                        showShortToast("生日不能为空");
                        return;
                    }
                    beautician.setBirthday(TimeUtil.dataOne33(birthday));
                    String age = et_age.getText().toString().trim();
                    beautician.setAge(age);
                    String serviceNumber = et_serviceNumber.getText().toString().trim();
                    beautician.setServiceNumber(serviceNumber);
                    String serviceYear = et_serviceYear.getText().toString().trim();
                    beautician.setServiceYear(serviceYear);
                    String specialty = et_specialty.getText().toString().trim();
                    beautician.setGoodAt(specialty);
                    // An empty score label is sent as "0", which is also the value MarkDialog
                    // starts from when the label is empty. Scores are never sent blank.
                    String penetrability = tv_penetrability.getText().toString().trim();
                    if (TextUtils.isEmpty(penetrability)){
                        penetrability = "0" ;
                    }
                    beautician.setPenetrationScore(penetrability);
                    String product = tv_product.getText().toString().trim();
                    if (TextUtils.isEmpty(product)){
                        product = "0" ;
                    }
                    beautician.setUseScore(product);
                    String operating = tv_operating.getText().toString().trim();
                    if (TextUtils.isEmpty(operating)){
                        operating = "0" ;
                    }
                    beautician.setOperationScore(operating);
                    String profile = et_content.getText().toString().trim();
                    beautician.setProfile(profile);

                    // Submitting requires an avatar. A new record must crop a photo first, while
                    // an edit already has urlpath set from the loaded avatar.
                    if (TextUtils.isEmpty(urlpath)) {
                        showShortToast("头像不能为空");
                        return;
                    }
                    // Join the gallery image ids into a comma-separated list
                    String imgs = beautician.getImgs();
                    // Builds the comma list in imageList order. For example, ids "12", "15" and
                    // "20" give "12,15,20". When the list is empty, the value already on the
                    // entity is kept.
                    if (imageList != null && imageList.size() >0){
                        for (int i = 0; i <imageList.size() ; i++) {
                            Map<String, String> map = imageList.get(i);
                            if (i==0){
                                imgs = map.get("id");
                            }else {
                                imgs = imgs +","+ map.get("id");
                            }
                        }
                    }
                    beautician.setImgs(imgs);


                    // Clears the nested store, main image file and brand objects before
                    // serialising, so the request describes the record through its plain fields
                    // and ids.
                    beautician.setStore(null);
                    beautician.setMainImgFile(null);
                    beautician.setStore(null);
                    beautician.setBrand(null);
                    // Blocks a second submit while the request runs. Both callbacks of
                    // setBeauticianDetails make the button clickable again.
                    icdview.findViewById(R.id.ll_right).setClickable(false);
                    setBeauticianDetails(beautician);

                    break;
                // The city dialog returns an id and a name; the id goes into the tag, where the
                // submit branch reads it.
                case R.id.ll_city:
                    final AddBeauticianCityDialog dialog = new AddBeauticianCityDialog(AddBeauticianActivity.this, "选择城市");
                    dialog.setClick(new AddBeauticianCityDialog.Click() {
                        @Override
                        public void submit(String id, String name) {
                            tv_city.setText(name);
                            tv_city.setTag(id);
                            dialog.cancel();
                        }
                    });
                    dialog.showDialog();
                    break;
                // The store dialog reports a position, which is looked up in storeList to get the
                // store's id and name.
                case R.id.ll_store:
                    final AddBeauticianDialog dialog1 = new AddBeauticianDialog(AddBeauticianActivity.this,storeList, "选择门店");
                    dialog1.setClick(new AddBeauticianDialog.Click() {
                        @Override
                        public void submit(int num) {
                            String storeId = storeList.get(num).getStoreId();
                            String storeName = storeList.get(num).getStoreName();
                            tv_store.setText(storeName);
                            tv_store.setTag(storeId);
                            dialog1.cancel();
                        }
                    });
                    dialog1.showDialog();
                    break;
                // The date picker opens at the label's current text, and a confirmed date replaces
                // that text. Submit later converts the text with TimeUtil.dataOne33.
                case R.id.ll_entryTime:
                    InputMethodManager imm3 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (getCurrentFocus() != null) {
                        imm3.hideSoftInputFromWindow(getCurrentFocus()
                                .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    String date = tv_entryTime.getText().toString();
                    final DateDialog dateDialog = new DateDialog(AddBeauticianActivity.this, date);
                    dateDialog.setOnClick(new DateDialog.OnClick() {
                        @Override
                        public void confirm(String date) {
                            tv_entryTime.setText(date);
                        }
                    });
                    dateDialog.showAtLocation(AddBeauticianActivity.this.getWindow().getDecorView(),
                            Gravity.BOTTOM, 0, 0);
                    break;
                // Same flow as the entry date, applied to the birthday label.
                case R.id.ll_birthday:
                    InputMethodManager imm4 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (getCurrentFocus() != null) {
                        imm4.hideSoftInputFromWindow(getCurrentFocus()
                                .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    String date2 = tv_birthday.getText().toString();
                    final DateDialog dateDialog2 = new DateDialog(AddBeauticianActivity.this, date2);
                    dateDialog2.setOnClick(new DateDialog.OnClick() {
                        @Override
                        public void confirm(String date) {
                            tv_birthday.setText(date);
                        }
                    });
                    dateDialog2.showAtLocation(AddBeauticianActivity.this.getWindow().getDecorView(),
                            Gravity.BOTTOM, 0, 0);
                    break;
                // MarkDialog opens at the current score parsed as an int, or 0 if the label is
                // empty. The chosen number is written back as text.
                case R.id.ll_penetrability:
                    String n2 = tv_penetrability.getText().toString().trim();
                    if (TextUtils.isEmpty(n2)) {
                        n2 = "0";
                    }
                    final MarkDialog dialog3 = new MarkDialog(AddBeauticianActivity.this, Integer.parseInt(n2));
                    dialog3.setClick(new MarkDialog.Click() {
                        @Override
                        public void submit(int num) {
                           tv_penetrability.setText(String.valueOf(num));
                            dialog3.cancel();
                        }
                    });
                    dialog3.showDialog();
                    break;
                case R.id.ll_product:
                    String n3 = tv_product.getText().toString().trim();
                    if (TextUtils.isEmpty(n3)) {
                        n3 = "0";
                    }
                    final MarkDialog dialog5 = new MarkDialog(AddBeauticianActivity.this, Integer.parseInt(n3));
                    dialog5.setClick(new MarkDialog.Click() {
                        @Override
                        public void submit(int num) {
                            tv_product.setText(String.valueOf(num));
                            dialog5.cancel();
                        }
                    });
                    dialog5.showDialog();
                    break;
                case R.id.ll_operating:
                    String n4 = tv_operating.getText().toString().trim();
                    if (TextUtils.isEmpty(n4)) {
                        n4 = "0";
                    }
                    final MarkDialog dialog6 = new MarkDialog(AddBeauticianActivity.this, Integer.parseInt(n4));
                    dialog6.setClick(new MarkDialog.Click() {
                        @Override
                        public void submit(int num) {
                            tv_operating.setText(String.valueOf(num));
                            dialog6.cancel();
                        }
                    });
                    dialog6.showDialog();
                    break;
                // Marks the coming upload as the avatar before the photo source dialog opens.
                case R.id.ll_bigimage:
                    isHead = true;
                    OnPhotoDialog photoDialog = new OnPhotoDialog(AddBeauticianActivity.this);
                    photoDialog.SetOnphotolistener(onphotoListener);
                    photoDialog.showAtLocation(AddBeauticianActivity.this.getWindow().getDecorView(),
                            Gravity.BOTTOM, 0, 0);
                    break;
                // tv_no and tv_yes belong to the dialog built in showStoreDialog, and are bound to
                // this listener there.
                case R.id.tv_no:
                    alertDialog.dismiss();
                    break;
                case R.id.tv_yes:
                    finish();
                    break;
                // Toggles the enabled state on the server; see disableBeautician.
                case R.id.tv_disable:
                    disableBeautician();
                    break;
                // Asks for confirmation first. On confirm it closes the dialog through center(),
                // the same call its cancel path uses, clears the nested objects as submit does,
                // then sends the delete.
                case R.id.tv_delete:
                    final Dialog dialog2 = new Dialog(AddBeauticianActivity.this);
                    dialog2.show("确定要删除吗？");
                    dialog2.setClick(new Dialog.Click() {
                        @Override
                        public void subMit() {
                            dialog2.center();
                            beautician.setStore(null);
                            beautician.setMainImgFile(null);
                            beautician.setStore(null);
                            beautician.setBrand(null);
                            deleteBeautician(beautician);
                        }

                        @Override
                        public void center() {
                            dialog2.center();
                        }
                    });
                    break;
            }
        }
    };


    /**
     * The order matters: initViews resolves type and the views, initEvents binds them, and
     * initDatas relies on both.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_beautician);
        initViews();
        initEvents();
        initDatas();
    }

    /**
     * The type extra is read first because the title text and the visibility of ll_edit both
     * depend on it.
     */
    private void initViews() {

        icdview = findViewById(R.id.icd_title);
        Intent intent = getIntent();
        if (intent != null) {
           type = intent.getStringExtra("type");
        }

        ((ImageView) icdview.findViewById(R.id.img_back)).setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
        if (type.equals("ADD")) {
            ((TextView) icdview.findViewById(R.id.txt_title)).setText("新增美容师");
        } else {
            ((TextView) icdview.findViewById(R.id.txt_title)).setText("编辑美容师");
        }

        ((TextView) icdview.findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        ((TextView) icdview.findViewById(R.id.txt_right_title)).setText("完成");
        icdview.setBackgroundColor(getResources().getColor(R.color.home_title));

        // The application object supplies the token and user type added to every request.
        app= (CApplication) getApplication();



        ll_city = (LinearLayout) findViewById(R.id.ll_city);
        tv_city = (TextView) findViewById(R.id.tv_city);
        ll_store = (LinearLayout) findViewById(R.id.ll_store);
        tv_store = (TextView) findViewById(R.id.tv_store);
        et_beauticianName = (EditText) findViewById(R.id.et_beauticianName);
        et_userName = (EditText) findViewById(R.id.et_userName);
        et_userPass = (EditText) findViewById(R.id.et_userPass);
        ll_entryTime = (LinearLayout) findViewById(R.id.ll_entryTime);
        tv_entryTime = (TextView) findViewById(R.id.tv_entryTime);
        ll_birthday = (LinearLayout) findViewById(R.id.ll_birthday);
        tv_birthday = (TextView) findViewById(R.id.tv_birthday);
        et_age = (EditText) findViewById(R.id.et_age);
        et_serviceNumber = (EditText) findViewById(R.id.et_serviceNumber);
        et_serviceYear = (EditText) findViewById(R.id.et_serviceYear);
        et_specialty = (EditText) findViewById(R.id.et_specialty);
        ll_penetrability = (LinearLayout) findViewById(R.id.ll_penetrability);
        tv_penetrability = (TextView) findViewById(R.id.tv_penetrability);
        ll_product = (LinearLayout) findViewById(R.id.ll_product);
        tv_product = (TextView) findViewById(R.id.tv_product);
        ll_operating = (LinearLayout) findViewById(R.id.ll_operating);
        tv_operating = (TextView) findViewById(R.id.tv_operating);
        et_content = (EditText) findViewById(R.id.et_content);

        ll_bigimage = (LinearLayout) findViewById(R.id.ll_bigimage);
        iv_head = (ImageView) findViewById(R.id.iv_head);
        img_view = (MyImgView) findViewById(R.id.img_view);
        tv_disable = (TextView) findViewById(R.id.tv_disable);
        tv_delete = (TextView) findViewById(R.id.tv_delete);
        ll_edit = (LinearLayout) findViewById(R.id.ll_edit);

        // The disable and delete actions (ll_edit) are hidden when adding, since no saved record
        // exists yet.
        if (type.equals("ADD")){
            ll_edit.setVisibility(View.GONE);
        }

    }

    /**
     * All rows share the one listener. et_age has no case in its switch, so tapping it only hides
     * the keyboard. tv_no and tv_yes are bound later, because they exist only in the dialog
     * layout.
     */
    @Override
    protected void initEvents() {
        icdview.findViewById(R.id.ll_back).setOnClickListener(listener);
        icdview.findViewById(R.id.ll_right).setOnClickListener(listener);
        ll_city.setOnClickListener(listener);
        ll_store.setOnClickListener(listener);
        ll_entryTime.setOnClickListener(listener);
        ll_birthday.setOnClickListener(listener);
        et_age.setOnClickListener(listener);
        ll_penetrability.setOnClickListener(listener);
        ll_product.setOnClickListener(listener);
        ll_operating.setOnClickListener(listener);
        ll_bigimage.setOnClickListener(listener);
        tv_disable.setOnClickListener(listener);
        tv_delete.setOnClickListener(listener);

    }

    /**
     * In ADD mode the store and city come from the launching screen's extras and are preselected,
     * with their ids kept in the tags. BeauticianDetails runs in both modes, since both need the
     * store list.
     */
    @Override
    protected void initDatas() {
        Intent intent = getIntent();
        if (intent != null) {
            beauticianId = intent.getStringExtra("beauticianId");

            if (type.equals("ADD")){
                String storeId = intent.getStringExtra("storeId");
                String storeName = intent.getStringExtra("storeName");
                String siteId = intent.getStringExtra("siteId");
                String siteName = intent.getStringExtra("siteName");
                tv_store.setText(storeName);
                tv_store.setTag(storeId);
                tv_city.setText(siteName);
                tv_city.setTag(siteId);
            }

            BeauticianDetails(beauticianId);
        }
    }

    /**
     * Sends a GET with token, userType and, if present, the id. In ADD mode it uses the response
     * only for storeList and the gallery callbacks. Otherwise it also parses the saved record and
     * fills every field, the avatar, the status label and the gallery.
     */
    private void BeauticianDetails(String id) {

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", app.getToken());
        params.addQueryStringParameter("userType", app.getUserType());
        if (!TextUtils.isEmpty(id)){
            params.addQueryStringParameter("id", id);
        }

        // A cache expiry of zero makes each call fetch fresh data instead of reusing a cached
        // response.
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.GET, "http://api.beauty-shop.example:8999/web/manager/addBeautician.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                try {
                    JSONObject obj = new JSONObject(responseInfo.result);
                    // The server signals success with code "200". Any other code carries a message
                    // under data.error, which is shown as a toast.
                    if ("200".equals(obj.getString("code"))) {
                        // The payload is nested twice: the "data" string is parsed, then its own
                        // "data" field holds the store map and, in edit mode, the record.
                        JSONObject obj2 = new JSONObject(obj.getString("data"));
                        JSONObject o = new JSONObject(obj2.getString("data"));

                        if (type.equals("ADD")){
                            Stores stores = JsonUtil.fromJson(o.toString(), Stores.class);
                            storeList.addAll(stores.getStoreMap());

                            // The gallery's add button marks the next upload as a gallery image.
                            // Its delete callback removes the same position from imageList, the
                            // list the view was given.
                            img_view.setImgClick(new MyImgView.ImgAddCilck() {
                                @Override
                                public void add(int position) {
                                    isHead = false;
                                    OnPhotoDialog photoDialog = new OnPhotoDialog(AddBeauticianActivity.this);
                                    photoDialog.SetOnphotolistener(onphotoListener);
                                    photoDialog.showAtLocation(AddBeauticianActivity.this.getWindow().getDecorView(),
                                            Gravity.BOTTOM, 0, 0);
                                }

                                @Override
                                public void delete(int position) {
                                    imageList.remove(position);
                                }
                            });
                            img_view.setImgLists(imageList);

                        }else {
                            // Replaces the shared entity with the server copy, so later submit,
                            // disable and delete requests carry its id and status.
                            beautician = JsonUtil.fromJson(o.getString("beautician"),BeauticianList.AaDataEntity.class);
                            // Store options are appended, not replaced.
                            Stores stores = JsonUtil.fromJson(o.toString(), Stores.class);
                            storeList.addAll(stores.getStoreMap());

                            if (beautician != null){
                                if (beautician.getSite() != null){
                                    tv_city.setText(beautician.getSite().getName());
                                    tv_city.setTag(beautician.getSiteId());
                                }
                                if (beautician.getStore() != null){
                                    tv_store.setText(beautician.getStore().getName());
                                    tv_store.setTag(beautician.getStoreId());
                                }
                                et_beauticianName.setText(beautician.getName());
                                et_userName.setText(beautician.getManagerPhone());
                                tv_entryTime.setText(TimeUtil.TimeToStringddd(beautician.getEntryTime()));
                                tv_birthday.setText(TimeUtil.TimeToStringddd(beautician.getBirthday()));
                                et_age.setText(beautician.getAge());
                                et_serviceNumber.setText(beautician.getServiceNumber());
                                et_serviceYear.setText(beautician.getServiceYear());
                                et_specialty.setText(beautician.getGoodAt());
                                // Both a Java null and the literal text "null" count as missing.
                                // Such a score is shown blank, so submit will send "0".
                                if (beautician.getPenetrationScore() != null && !beautician.getPenetrationScore().equals("null")){
                                    tv_penetrability.setText(String.valueOf(beautician.getPenetrationScore()));
                                }else {
                                    tv_penetrability.setText("");
                                }
                                if (beautician.getUseScore() != null && !beautician.getUseScore().equals("null")){
                                    tv_product.setText(String.valueOf(beautician.getUseScore()));
                                }else {
                                    tv_product.setText("");
                                }
                                if (beautician.getOperationScore() != null && !beautician.getOperationScore().equals("null")){
                                    tv_operating.setText(beautician.getOperationScore());
                                }else {
                                    tv_operating.setText("");
                                }
                                et_content.setText(beautician.getProfile());

                                // The loaded avatar path goes into urlpath, so an edit can be
                                // submitted without uploading a new photo. uploadFile is rebuilt
                                // from the saved mainImg id and path.
                                if (beautician.getMainImgFile() != null){
                                    String path = beautician.getMainImgFile().getAbsolutePath();
                                    if (!TextUtils.isEmpty(path)) {
                                        ll_bigimage.setBackgroundColor(0x00ffffff);
                                        urlpath = path;
                                        Glide.with(AddBeauticianActivity.this)
                                                .load(path)
                                                .transform(new GlideCircleTransform(AddBeauticianActivity.this))
                                                .placeholder(R.mipmap.yry_zhanweitu)
                                                .into(iv_head);
                                        uploadFile = new UploadFile();
                                        uploadFile.setUploadFileId(beautician.getMainImg());
                                        uploadFile.setPath(path);
                                    } else {
                                        ll_bigimage.setBackgroundColor(0x00ffffff);
                                        Glide.with(AddBeauticianActivity.this).load(R.mipmap.yry_zhanweitu).into(iv_head);
                                    }
                                }

                                // Status "0" shows the disable action (禁用); any other status shows
                                // the enable action (启用).
                                if (beautician.getStatus().equals("0")){
                                    tv_disable.setText("禁用");
                                }else {
                                    tv_disable.setText("启用");
                                }

                                // Saved gallery images are given the same map shape as new
                                // uploads, so the view and the submit join treat both alike.
                                List<BeauticianList.AaDataEntity.MainImgFile> imgList = beautician.getImgList();
                                if (imgList != null && imgList.size() >0){
                                    for (BeauticianList.AaDataEntity.MainImgFile mainImgFile : imgList) {
                                        String iid = mainImgFile.getId();
                                        String path = mainImgFile.getAbsolutePath();
                                        Map<String,String> map = new HashMap<>();
                                        map.put("path",path);
                                        map.put("id",iid);
                                        map.put("type","0");
                                        imageList.add(map);
                                    }
                                }

                                img_view.setImgClick(new MyImgView.ImgAddCilck() {
                                    @Override
                                    public void add(int position) {
                                        isHead = false;
                                        OnPhotoDialog photoDialog = new OnPhotoDialog(AddBeauticianActivity.this);
                                        photoDialog.SetOnphotolistener(onphotoListener);
                                        photoDialog.showAtLocation(AddBeauticianActivity.this.getWindow().getDecorView(),
                                                Gravity.BOTTOM, 0, 0);
                                    }

                                    @Override
                                    public void delete(int position) {
                                        imageList.remove(position);
                                    }
                                });
                                // Keeps only the first six entries; for example, eight loaded
                                // images leave positions 0 to 5. subList returns a view, so later
                                // adds and removes through imageList write through to the
                                // underlying list.
                                if (imageList.size() > 6){
                                    imageList = imageList.subList(0,6);
                                }
                                img_view.setImgLists(imageList);
                            }
                        }

                    } else {
                        JSONObject obj2 = new JSONObject(obj.getString("data"));
                        String d = obj2.getString("error");
                        showShortToast(d);
                    }

                } catch (JSONException e) {
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });

    }

    /**
     * Serialises the whole entity with JsonUtil into the "beautician" query parameter and POSTs
     * it. On success it shows a toast and finishes the screen; otherwise it shows the server's
     * error.
     */
    private void setBeauticianDetails(BeauticianList.AaDataEntity bcian) {
        String bt = JsonUtil.toJson(bcian);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", app.getToken());
        params.addQueryStringParameter("userType", app.getUserType());
        params.addQueryStringParameter("beautician", bt);

        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.POST, "http://api.beauty-shop.example:8999/web/manager/submitBeautician.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // The submit button is made clickable again before parsing, so a malformed
                    // reply does not leave it disabled.
                    icdview.findViewById(R.id.ll_right).setClickable(true);
                    JSONObject obj = new JSONObject(responseInfo.result);
                    if ("200".equals(obj.getString("code"))) {
                        showShortToast("提交成功");
                        finish();
                    } else {
                        JSONObject obj2 = new JSONObject(obj.getString("data"));
                        String d = obj2.getString("error");
                        showShortToast(d);
                    }
                } catch (JSONException e) {
                    showShortToast(e.toString());
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A transport failure also makes submit clickable again and shows the library's
                // message.
                icdview.findViewById(R.id.ll_right).setClickable(true);
                showShortToast(msg);
            }
        });

    }

    /**
     * Sends the entity as JSON in the "beautician" parameter with a GET. Code "200" closes the
     * screen; any other code shows data.error.
     */
    private void deleteBeautician(BeauticianList.AaDataEntity bcian) {

        String bt = JsonUtil.toJson(bcian);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", app.getToken());
        params.addQueryStringParameter("userType", app.getUserType());
        params.addQueryStringParameter("beautician", bt);

        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.GET, "http://api.beauty-shop.example:8999/web/manager/deleteBeautician.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                try {
                    JSONObject obj = new JSONObject(responseInfo.result);
                    if ("200".equals(obj.getString("code"))) {
                        showShortToast("删除成功");
                        finish();
                    } else {
                        JSONObject obj2 = new JSONObject(obj.getString("data"));
                        String d = obj2.getString("error");
                        showShortToast(d);
                    }
                } catch (JSONException e) {
                    showShortToast(e.toString());
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                showShortToast(msg);
            }
        });

    }

    /**
     * Flips the enabled state on the server. Only the id and the new status are sent, and the
     * local entity and label change only after a "200" reply.
     */
    private void disableBeautician() {

        String id = null;
        String status = "0";
        if (beautician != null) {
            id = beautician.getId();
            status = beautician.getStatus();
        }
        // Without an id there is nothing to update, as when no saved record has been loaded; a
        // toast reports it and no request is made.
        if (id == null) {
            showShortToast("美容师不存在");
        } else {

            // Status "0" becomes "1", and any other value becomes "0".
            if (status.equals("0")) {
                status = "1";
            } else {
                status = "0";
            }

            JSONObject bt = new JSONObject();
            try {
                bt.put("id", id);
                bt.put("status", status);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            RequestParams params = new RequestParams();
            params.addQueryStringParameter("token", app.getToken());
            params.addQueryStringParameter("userType", app.getUserType());
            params.addQueryStringParameter("beautician", bt.toString());


            http.configCurrentHttpCacheExpiry(0);
            http.send(HttpRequest.HttpMethod.GET, "http://api.beauty-shop.example:8999/web/manager/editBeautician.do", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {

                    try {
                        JSONObject obj = new JSONObject(responseInfo.result);
                        if ("200".equals(obj.getString("code"))) {
                            showShortToast("成功");
                            // Flips from the entity's current status, the same rule used to build
                            // the request. For example, "0" was sent as "1", so the entity becomes
                            // "1" and the label switches to the enable action.
                            if (beautician.getStatus().equals("0")){
                                beautician.setStatus("1");
                                tv_disable.setText("启用");
                            }else {
                                beautician.setStatus("0");
                                tv_disable.setText("禁用");
                            }

                        } else {
                            JSONObject obj2 = new JSONObject(obj.getString("data"));
                            String d = obj2.getString("error");
                            showShortToast(d);
                        }
                    } catch (JSONException e) {

                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {

                }
            });
        }
    }

    /**
     * Request codes 1 and 2 both lead to a 600×600 crop through Camera. Code 1 crops the Uri
     * returned in the result; code 2 passes null and true. Code 3 is the crop result: its saved
     * path is uploaded by postimg, and a missing path shows a crop-failed toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (data != null) {
                    Camera.getInstance(AddBeauticianActivity.this).setPhotoZoom(data.getData(), 600, 600,false);
                }
                break;
            case 2:
                Camera.getInstance(AddBeauticianActivity.this).setPhotoZoom(null, 600, 600,true);
                break;
            case 3:
                if (data != null && resultCode == RESULT_OK) {
                    urlpath = Camera.getInstance(AddBeauticianActivity.this).getPath();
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
     * Uploads the file as multipart field "uploadFile" with dir=img, using its own HttpUtils
     * instance. Unlike the other requests, success is judged by Parser.getCode returning "TRUE".
     * The returned UploadFile goes to the avatar or the gallery depending on isHead.
     */
    public void postimg(String path) {
        RequestParams params1 = new RequestParams();
        params1.addBodyParameter("uploadFile", new File(path));
        params1.addQueryStringParameter("dir", "img");
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.beauty-shop.example:8999/web/upload_file_enter.do", params1, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // "data" is read before the success check, because both branches need it: the
                    // upload record on success, the error text otherwise.
                    String data = new JSONObject(responseInfo.result).getString("data");
                    if (responseInfo.result != null && Parser.getCode(responseInfo.result).equals("TRUE")) {
                        String upload = new JSONObject(data).getString("uploadFile");
                        uploadFile = JsonUtil.fromJson(upload, UploadFile.class);
                        if (uploadFile != null && uploadFile.getPath() != null && uploadFile.getPath().length() > 0) {
                            if (isHead){
                                if (!TextUtils.isEmpty(uploadFile.getPath())) {
                                    ll_bigimage.setBackgroundColor(0x00ffffff);
                                    Glide.with(AddBeauticianActivity.this)
                                            .load(uploadFile.getPath())
                                            .transform(new GlideCircleTransform(AddBeauticianActivity.this))
                                            .placeholder(R.mipmap.yry_zhanweitu)
                                            .into(iv_head);
                                } else {
                                    ll_bigimage.setBackgroundColor(0x00ffffff);
                                    Glide.with(AddBeauticianActivity.this).load(R.mipmap.yry_zhanweitu).into(iv_head);
                                }
                                // The avatar's file id becomes mainImg. mainImgFile is updated
                                // only when it already exists, which is the case only for a record
                                // loaded from the server.
                                beautician.setMainImg(uploadFile.getUploadFileId());
                                if (beautician.getMainImgFile() != null){
                                    beautician.getMainImgFile().setAbsolutePath(uploadFile.getPath());
                                    beautician.getMainImgFile().setId(uploadFile.getUploadFileId());
                                }
                            }else{
                                // A gallery upload is appended in the same map shape as loaded
                                // images. The view is then cleared and rebound so it shows the new
                                // list.
                                Map<String, String> map = new HashMap<>();
                                map.put("path",uploadFile.getPath());
                                map.put("id",uploadFile.getUploadFileId());
                                map.put("type","0");
                                imageList.add(map);
                                img_view.clear();
                                img_view.setImgLists(imageList);
                            }

                        }
                    } else {
                        String error = new JSONObject(data).getString("error");
                        showShortToast(error);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
            }
        });
    }

    /**
     * Builds a confirm dialog whose message depends on type: 0 asks whether to abandon editing, 1
     * asks whether to stop the store. Its width is 80% of the display, so a 1080-pixel-wide screen
     * gives 864 pixels.
     */
    private void showStoreDialog(int type) {
        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setCancelable(true);
        // show() is called before the window is resized and given its layout, so the customisation
        // is applied to a window that already exists.
        alertDialog.show();
        Window window = alertDialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();



        wl.width = (int) (width * 0.8);
        window.setAttributes(wl);
        window.setContentView(R.layout.dialog_stopstore);

        // These fields are reassigned on every call, so they always point at the dialog opened
        // most recently, the same one alertDialog holds.
        tv_no = (TextView) window.findViewById(R.id.tv_no);
        tv_yes = (TextView) window.findViewById(R.id.tv_yes);
        tv_edit = (TextView) window.findViewById(R.id.tv_edit);
        if (type == 0) {
            tv_edit.setText("是否放弃编辑 ?");
        } else if (type == 1) {
            tv_edit.setText("是否停运该门店 ?");
        }
        tv_no.setOnClickListener(listener);
        tv_yes.setOnClickListener(listener);
    }



}
