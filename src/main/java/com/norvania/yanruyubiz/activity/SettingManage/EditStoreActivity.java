/*
 * Screen for editing one store. It loads the store's details from the server by the id passed in
 * the intent, fills the form, lets the user change the city, business hours, the main photo and up
 * to six gallery photos, and posts the edited store back. Startup runs in a fixed order: onCreate,
 * then initViews, initEvents and initDatas; the network reply is parsed into `store` and
 * setDetails copies it into the views. One shared click listener handles every button by view id,
 * and the `type` field tells the yes/no buttons which confirmation dialog is open. Photo picks go
 * from OnPhotoDialog to Camera, then onActivityResult, then postimg, and `isHead` decides whether
 * the upload becomes the main photo or a gallery entry.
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
import com.norvania.yanruyubiz.entiy.SettingManage.StoreList;
import com.norvania.yanruyubiz.entiy.UploadFile;
import com.norvania.yanruyubiz.listener.OnphotoListener;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.util.Parser;
import com.norvania.yanruyubiz.util.RegularExpression;
import com.norvania.yanruyubiz.util.SystemTool;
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

public class EditStoreActivity extends BaseActivity{


    private TextView tv_storecity;
    private EditText et_storename;
    private EditText et_name;
    private EditText et_username;
    private EditText et_psword;
    private EditText et_phone;
    private EditText et_address;
    private TextView tv_time;
    private EditText et_content;
    private LinearLayout ll_bigimage;
    private LinearLayout ll_smallimage;
    private LinearLayout ll_choosecity;
    private RelativeLayout rl_bigimage;
    private Button btn_delete;
    private TextView tv_stop;
    private ImageView iv_bigimage;
    private View icdview;
    /**
     * Upload id of the main photo, first taken from the loaded store and then from each main-photo
     * upload. The delete button empties it, and submit refuses to send while it is empty.
     */
    private String mainImg;
    /**
     * Comma-joined gallery image ids, rebuilt from imageList on submit.
     */
    private String imgs;
    /**
     * Result of the latest successful upload, parsed in postimg.
     */
    private UploadFile uploadFile;
    private MyImgView img_view;
    /**
     * Path of the main photo. It is set from the loaded store and from every cropped photo,
     * gallery ones included, and submit requires it to be non-empty together with mainImg.
     */
    private String urlpath;
    private TextView tv_no;
    private TextView tv_yes;
    /**
     * Confirmation dialog most recently built by showStoreDialog. The no button dismisses it, and
     * so does a successful status change.
     */
    AlertDialog alertDialog;
    private TextView tv_edit ;
    String city;
    String storename;
    String name;
    String username;
    String psw;
    String psw2;
    String psw3;
    String phone;
    String address;
    String content;
    String time;
    /**
     * Store id from the intent extra, sent as "id" by both the detail request and the status
     * request.
     */
    String storeid;
    /**
     * Server status string of the store. It picks the tv_stop label and the dialog wording, and
     * sendStopStore toggles it.
     */
    String status;

    CApplication app;
    /**
     * Shared HTTP client for the detail, submit and status requests; postimg builds its own.
     */
    HttpUtils utils=new HttpUtils();
    /**
     * Query parameters used only by sendRequest; the other requests create a local RequestParams.
     */
    RequestParams params=new RequestParams();
    /**
     * Store being edited. It is null until the detail request succeeds, and the submit handler
     * writes the form values into this same object before posting it.
     */
    StoreList.AaData store;
    TimeDialog timeDialog;
    List<StoreList.AaData> storelist=new ArrayList<>();

    /**
     * Gallery entries in display order, each a map with keys "path", "id" and "type" (always "0"
     * here). On submit their ids are joined in this order.
     */
    private List<Map<String,String>> imageList=new ArrayList<>();
    OnPhotoDialog onPhotoDialog;
    /**
     * True when the next uploaded photo replaces the main photo, false when it is appended to the
     * gallery. The main-photo picker sets it, the gallery add callback clears it, and postimg
     * reads it.
     */
    private boolean isHead =true;
    /**
     * Which confirmation dialog is open: 0 for abandoning the edit, 1 for changing the store
     * status.
     */
    private int type=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editstore);

        // The application must be fetched before initDatas, because sendRequest reads the token
        // and user type from it.
        app= (CApplication) getApplication();
        // Views and dialogs must exist before initEvents attaches listeners to them, and
        // onPhotoDialog is created here.
        initViews();
        initEvents();
        initDatas();
    }

    private void initViews() {
        // The time picker callback writes both the label and the `time` field, but submit re-reads
        // the label anyway.
        timeDialog=new TimeDialog(this);
        timeDialog.setTimeListene(new TimeDialog.TimeListene() {
            @Override
            public void Timelister(String s) {
                tv_time.setText(s);
                time = s;
                timeDialog.dismiss();
            }
        });
        // Title bar include; its back and right ("done") areas both go to the shared listener,
        // where they mean abandon and submit.
        icdview=findViewById(R.id.icd_title);
        ((ImageView)icdview.findViewById(R.id.img_back)).setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
        ((TextView)icdview.findViewById(R.id.txt_title)).setText("编辑门店");
        ((TextView)icdview.findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        ((TextView)icdview.findViewById(R.id.txt_right_title)).setText("完成");
        icdview.setBackgroundColor(getResources().getColor(R.color.home_title));
        icdview.findViewById(R.id.ll_back).setOnClickListener(listener);
        icdview.findViewById(R.id.ll_right).setOnClickListener(listener);

        tv_storecity=(TextView)findViewById(R.id.tv_storecity);
        et_storename=(EditText)findViewById(R.id.et_storename);
        et_name=(EditText)findViewById(R.id.et_name);
        et_username=(EditText)findViewById(R.id.et_username);
        et_psword=(EditText)findViewById(R.id.et_psword);
        et_phone=(EditText)findViewById(R.id.et_phone);
        et_address=(EditText)findViewById(R.id.et_address);
        tv_time=(TextView)findViewById(R.id.tv_time);
        et_content=(EditText)findViewById(R.id.et_content);
        ll_bigimage=(LinearLayout)findViewById(R.id.ll_bigimage);
        ll_smallimage=(LinearLayout)findViewById(R.id.ll_smallimage);
        ll_choosecity=(LinearLayout)findViewById(R.id.ll_choosecity);
        rl_bigimage=(RelativeLayout)findViewById(R.id.rl_bigimage);
        btn_delete=(Button)findViewById(R.id.btn_delete);
        tv_stop=(TextView)findViewById(R.id.tv_stop);
        iv_bigimage=(ImageView)findViewById(R.id.iv_bigimage);
        img_view=(MyImgView)findViewById(R.id.img_view);

        // Photo source dialog for the main photo; each gallery add builds a fresh one instead.
        onPhotoDialog=new OnPhotoDialog(this);



    }

    @Override
    protected void initEvents() {
        Intent intent=getIntent();
        // Read here because initDatas runs next and sendRequest sends storeid as the request id.
        storeid=intent.getStringExtra("storeid");
        storename=intent.getStringExtra("storename");

        tv_time.setOnClickListener(listener);
        ll_choosecity.setOnClickListener(listener);
        ll_bigimage.setOnClickListener(listener);
        ll_smallimage.setOnClickListener(listener);
        onPhotoDialog.SetOnphotolistener(onphotoListener);
        btn_delete.setOnClickListener(listener);
    }

    @Override
    protected void initDatas() {
        // Without a network connection nothing is requested, `store` stays null, and the submit
        // button does nothing.
        if (SystemTool.checkNet(this)){
            sendRequest();
        }
    }

    //获取门店详情
    private void sendRequest() {
        params.addQueryStringParameter("token",app.getToken());
        params.addQueryStringParameter("userType",app.getType());
        params.addQueryStringParameter("id",storeid);
        // Cache expiry 0 makes every GET reach the server instead of returning a cached reply.
        utils.configCurrentHttpCacheExpiry(0);
        utils.send(HttpRequest.HttpMethod.GET, "http://api.store-manage.example:8999/web//manager/addStore.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String s=responseInfo.result;
                try {
                    // Expected shape on success: {"code":"200","data":{"data":{"store":{...}}}}.
                    // getString on a nested object returns its JSON text, so each level is parsed
                    // again.
                    JSONObject obj=new JSONObject(s);
                    String code=obj.getString("code");
                    if ("200".equals(code)){
                        String data=obj.getString("data");
                        JSONObject obj2=new JSONObject(data);
                        String data2=obj2.getString("data");
                        JSONObject obj3=new JSONObject(data2);
                        String store=obj3.getString("store");
                        // Replaces the edited store with the server copy; setDetails then copies
                        // it into the form.
                        EditStoreActivity.this.store= JsonUtil.fromJson(store, StoreList.AaData.class);
                        setDetails();
                    }else {
                        // On a non-200 code the message is read from data.error and shown as a
                        // toast.
                        String data=obj.getString("data");
                        JSONObject obj2=new JSONObject(data);
                        String error=obj2.getString("error");
                        showShortToast(error);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
            }

        });
    }

    //给控件赋值
    private void setDetails() {
        // Each field is overwritten only when the server value is non-empty, so the layout's own
        // text stays otherwise.
        if (store!=null){
            if (store.getSite()!=null&&store.getSite().getName()!=null&&store.getSite().getName().length()>0){
                tv_storecity.setText(store.getSite().getName());
                // The tag holds the site id, and submit reads the id from this tag, not the label.
                // If the site name is missing, no tag is set and the user must pick a city first.
                tv_storecity.setTag(store.getSiteId());
            }
            if (store.getName()!=null&&store.getName().length()>0){
                et_storename.setText(store.getName());
                et_storename.setTextSize(14);
            }
            if (store.getManager()!=null&&store.getManager().length()>0){
                et_name.setText(store.getManager());
                et_name.setTextSize(14);
            }
            if (store.getManagerPhone()!=null&&store.getManagerPhone().length()>0){
                et_username.setText(store.getManagerPhone());
            }
            if (store.getBrand().getPassword()!=null&&store.getBrand().getPassword().length()>0){
            }
            if (store.getServiceTel()!=null&&store.getServiceTel().length()>0){
                et_phone.setText(store.getServiceTel());
            }
            if (store.getAddress()!=null&&store.getAddress().length()>0){
                et_address.setText(store.getAddress());
                et_address.setTextSize(14);
            }
            if (store.getDobusinessTime()!=null&&store.getDobusinessTime().length()>0){
                tv_time.setText(store.getDobusinessTime());
            }
            if (store.getProfile()!=null&&store.getProfile().length()>0){
                et_content.setText(store.getProfile());
            }
            // When the main image has an absolute path, urlpath is set, the picker is hidden and
            // the preview is shown. mainImg is filled separately from getMainImg further down.
            if (store.getMainImgFile()!=null){
                if (store.getMainImgFile().getAbsolutePath()!=null&&store.getMainImgFile().getAbsolutePath().length()>0){
                    String path=store.getMainImgFile().getAbsolutePath();
                    if (!TextUtils.isEmpty(path)){
                        urlpath= path;
                        ll_bigimage.setVisibility(View.GONE);
                        rl_bigimage.setVisibility(View.VISIBLE);
                        Glide.with(this).load(store.getMainImgFile().getAbsolutePath()).placeholder(R.mipmap.yry_zhanweitu).into(iv_bigimage);
                    }
                }else {
                    Glide.with(this).load(R.mipmap.yry_zhanweitu).into(iv_bigimage);
                }
            }
            // Status "0" offers the enable action and "11" offers the stop action, and only these
            // two make tv_stop clickable. "10" (under review) and "1" (rejected) show a label
            // without a listener.
            status=store.getStatus();
            if ("0".equals(status)){
                tv_stop.setText("启用该门店");
                tv_stop.setOnClickListener(listener);
            }else if ("11".equals(status)) {
                tv_stop.setText("停运该门店");
                tv_stop.setOnClickListener(listener);
            }else if ("10".equals(status)){
                tv_stop.setText("门店审核中");
            }else if ("1".equals(status)){
                tv_stop.setText("审核被拒绝");
            }
            mainImg= store.getMainImg();
            imgs= store.getImgs();
            // The gallery starts from the server image list. Each image keeps its server id so the
            // ids can be re-joined on submit.
            List<StoreList.AaData.ImgList> imgList=store.getImgList();
            if (imgList!=null&&imgList.size()>0){
                for (StoreList.AaData.ImgList img:imgList){
                    String iid=img.getId();
                    String path=img.getAbsolutePath();
                    Map<String,String> map=new HashMap<>();
                    map.put("path",path);
                    map.put("id",iid);
                    map.put("type","0");
                    imageList.add(map);
                }
            }
            // A gallery add marks the next upload as a gallery image and opens a new photo dialog.
            // A delete removes the entry at that position from imageList.
            img_view.setImgClick(new MyImgView.ImgAddCilck() {
                @Override
                public void add(int position) {
                    isHead =false;
                    OnPhotoDialog onPhotoDialog=new OnPhotoDialog(EditStoreActivity.this);
                    onPhotoDialog.SetOnphotolistener(onphotoListener);
                    onPhotoDialog.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                }
                @Override
                public void delete(int position) {
                    imageList.remove(position);
                }
            });
            // Caps the gallery at six entries: with eight server images, only the first six are
            // kept. subList is a view backed by the original list.
            if (imageList!=null&&imageList.size()>6){
                imageList =imageList.subList(0,6);
            }
            img_view.setImgLists(imageList);
        }
    }

    //提交修改后的内容
    private void sendOkRequest(StoreList.AaData store) {
        // The whole store is serialized to JSON and sent as the "store" query parameter of a POST,
        // along with the token and user type.
        String storeJson= JsonUtil.toJson(store);
        RequestParams params=new RequestParams();
        params.addQueryStringParameter("store",storeJson);
        params.addQueryStringParameter("token",app.getToken());
        params.addQueryStringParameter("userType",app.getType());
        utils.configCurrentHttpCacheExpiry(0);
        utils.send(HttpRequest.HttpMethod.POST, "http://api.store-manage.example:8999/web//manager/submitStore.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String s=responseInfo.result;
                try {
                    JSONObject obj=new JSONObject(s);
                    String code=obj.getString("code");
                    // On code 200 the screen closes. Any other code closes nothing and shows no
                    // message.
                    if ("200".equals(code)){
                        String data=obj.getString("data");
                        JSONObject obj2=new JSONObject(data);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(HttpException e, String s) {
                // A failure shows the exception message when there is one, otherwise the response
                // string.
                if (e != null) {
                    showShortToast(e.getMessage());
                } else {
                    showShortToast(s);
                }
            }

        });
    }

    //停运、启用门店
    private void sendStopStore(){
        final String newStatus;
        // Toggles between the two switchable states: "0" becomes "11", and anything else becomes
        // "0". For example, status "11" sends "0".
        if (status.equals("0")){
            newStatus="11";
        }else {
            newStatus="0";
        }
        RequestParams params=new RequestParams();
        params.addQueryStringParameter("token",app.getToken());
        params.addQueryStringParameter("userType",app.getType());
        params.addQueryStringParameter("id",storeid);
        params.addQueryStringParameter("status",newStatus);
        utils.configCurrentHttpCacheExpiry(0);
        utils.send(HttpRequest.HttpMethod.GET, "http://api.store-manage.example:8999/web//manager/editStore.do",params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String s=responseInfo.result;
                try {
                    JSONObject obj=new JSONObject(s);
                    String code=obj.getString("code");
                    if (code.equals("200")){
                        // The status is updated only after the server confirms, so the next toggle
                        // and the label follow the server-accepted value.
                        status=newStatus;
                        String data=obj.getString("data");
                        JSONObject obj2=new JSONObject(data);
                        if ("0".equals(status)){
                            // The dialog is dismissed only on success; on failure or a non-200
                            // code it stays open.
                            alertDialog.dismiss();
                            tv_stop.setText("启用该门店");
                        }else if ("11".equals(status)){
                            alertDialog.dismiss();
                            tv_stop.setText("停运该门店");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    //放弃编辑或启用、停运该门店时弹框
    private void showStoreDialog(int type) {
        // A new dialog is built on every call and replaces the alertDialog reference, which the
        // yes/no handlers use.
        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setCancelable(true);
        // The dialog is shown before its window is resized and given content; setContentView on
        // the shown window replaces the default dialog body with the custom layout.
        alertDialog.show();
        Window window = alertDialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        @SuppressWarnings("deprecation")
        int width = wm.getDefaultDisplay().getWidth();
        // The dialog width is 80% of the screen width; for example, a 1080 px wide screen gives
        // 864 px.
        wl.width = (int) (width * 0.8);
        window.setAttributes(wl);
        window.setContentView(R.layout.dialog_stopstore);

        tv_no=(TextView)window.findViewById(R.id.tv_no);
        tv_yes=(TextView)window.findViewById(R.id.tv_yes);
        tv_edit=(TextView)window.findViewById(R.id.tv_edit);

        // Type 0 asks whether to abandon editing. Type 1 asks to enable or stop the store
        // depending on the current status.
        if (type==0){
            tv_edit.setText("是否放弃编辑 ?");
        }else if (type==1){
            if ("0".equals(status)){
                tv_edit.setText("是否启用该门店");//启用
            }else if ("11".equals(status)){
                tv_edit.setText("是否停运该门店 ?");//停用
            }
        }
        // Yes and no go through the shared listener, which uses `type` to decide what yes does.
        tv_no.setOnClickListener(listener);
        tv_yes.setOnClickListener(listener);
    }

    View.OnClickListener listener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.ll_back:
                    type=0;
                    showStoreDialog(type);
                    break;
                case R.id.tv_stop:
                    type=1;
                    showStoreDialog(type);
                    break;
                case R.id.ll_right:
                    // Submit is ignored until the store details have loaded.
                    if (store==null){
                        break;
                    }
                    // Each check shows a toast and breaks at the first invalid field. Fields
                    // checked earlier have already been written into `store`.
                    if (tv_storecity.getTag()==null){
                        showShortToast("请选择城市");
                        break;
                    }
                    city=tv_storecity.getTag().toString();
                    store.setSiteId(city);

                    storename=et_storename.getText().toString();
                    if (TextUtils.isEmpty(storename)){
                        showShortToast("门店名称不能为空");
                        break;
                    }else {
                        store.setName(storename);
                    }

                    name=et_name.getText().toString();
                    if (TextUtils.isEmpty(name)){
                        showShortToast("请输入店长名称");
                        break;
                    }else {
                        store.setManager(name);
                    }

                    username=et_username.getText().toString();
                    if (TextUtils.isEmpty(username)){
                        showShortToast("请输入用户名称");
                        break;
                    }else {
                        // The manager's login name must pass the phone-number check before it is
                        // stored as the manager phone.
                        if (RegularExpression.checkPhoneNumber(username)){
                            store.setManagerPhone(username);
                        }else {
                            showShortToast("请输入正确的手机号码");
                            break;
                        }
                    }

                    // The password is optional: empty text is accepted, otherwise at least six
                    // characters are required (for example, "12345" is rejected). The value is set
                    // on the store even when empty.
                    psw=et_psword.getText().toString();
                    if (psw!= null && !psw.equals("")) {
                        if (psw.length() < 6) {
                            showShortToast("你的密码不能小于6位");
                            break;
                        }
                    }
                    store.setPassword(psw);

                    phone=et_phone.getText().toString();
                    if (TextUtils.isEmpty(phone)){
                        showShortToast("请输入客服电话");
                        break;
                    }else {
                        store.setServiceTel(phone);
                    }

                    address=et_address.getText().toString();
                    if (TextUtils.isEmpty(address)){
                        showShortToast("请输入美容院地址");
                        break;
                    }else {
                        store.setAddress(address);
                    }

                    // The profile text may be empty and is stored without a check.
                    content=et_content.getText().toString();
                        store.setProfile(content);

                    time=tv_time.getText().toString().trim();
                    if (TextUtils.isEmpty(time)){
                        showShortToast("请选择营业时间");
                        break;
                    }else {
                        store.setDobusinessTime(time);
                    }

                    // Both urlpath and mainImg must be non-empty. Because the delete button clears
                    // only mainImg, deleting the main photo blocks submit until a new one is
                    // uploaded.
                    if (TextUtils.isEmpty(urlpath)||TextUtils.isEmpty(mainImg)){
                        showShortToast("门头照片不能为空");
                        break;
                    }else {
                        // Rebuilds the ids from imageList in order, so ids "a", "b", "c" become
                        // "a,b,c". If imageList is empty, the store's existing imgs value is kept.
                        imgs= store.getImgs();
                        if (imageList!=null&&imageList.size()>0){
                            for (int i=0;i<imageList.size();i++){
                                Map<String,String> map=imageList.get(i);
                                if (i==0){
                                    imgs=map.get("id");
                                }else {
                                    imgs=imgs+","+map.get("id");
                                }
                            }
                        }
                        store.setImgs(imgs);
                        store.setMainImg(mainImg);
                    }

                    // The nested file, image list and brand objects are cleared on the in-memory
                    // store before serialization, so they are not sent.
                    store.setMainImgFile(null);
                    store.setImgList(null);
                    store.setBrand(null);
                    // Hides the soft keyboard from whichever view has focus before the request
                    // starts.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (getCurrentFocus()!=null){
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    sendOkRequest(store);
                    break;
                case R.id.btn_delete:
                    // Only the upload id is cleared; the preview is hidden and the picker shown
                    // again.
                    mainImg="";
                    ll_bigimage.setVisibility(View.VISIBLE);
                    rl_bigimage.setVisibility(View.GONE);
                    break;
                case R.id.tv_time:
                    InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the keyboard using the address field's window token before the time
                    // picker opens at the bottom.
                    imm2.hideSoftInputFromWindow(et_address.getWindowToken(), 0);//隐藏键盘
                    timeDialog.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                    break;
                case R.id.ll_choosecity:
                    // The city dialog returns an id and a display name; the name goes into the
                    // label and the id into the tag that submit reads.
                    AddBeauticianCityDialog dialog1=new AddBeauticianCityDialog(EditStoreActivity.this,"选择城市");
                    dialog1.setClick(new AddBeauticianCityDialog.Click() {
                        @Override
                        public void submit(String s, String str) {
                            tv_storecity.setText(str);
                            tv_storecity.setTag(s);
                            dialog1.cancel();
                        }
                    });
                    dialog1.showDialog();
                    break;
                case R.id.ll_bigimage:
                    // Marks the next upload as the main photo before the photo source dialog
                    // opens.
                    isHead =true;
                    onPhotoDialog.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                    break;

                // Type 0 closes the screen without saving. Type 1 sends the status toggle, and the
                // dialog closes only when the toggle succeeds.
                case R.id.tv_yes:
                    if (type==0){
                        finish();
                    }else if (type==1){
                        sendStopStore();
                    }
                    break;
                case R.id.tv_no:
                    if (type==0){
                        alertDialog.dismiss();
                    }else if (type==1){
                        alertDialog.dismiss();
                    }
                    break;
            }
        }
    };

    //上传图片
    public void postimg(String path) {
        // Uploads the cropped file as multipart field "uploadFile" with dir=img, using its own
        // HTTP client with caching off.
        RequestParams params = new RequestParams();
        File file = new File(path);
        params.addBodyParameter("uploadFile",file);
        params.addQueryStringParameter("dir", "img");
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.store-manage.example:8999/web/upload_file_enter.do", params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jobj=new JSONObject(responseInfo.result);
                    // "data" is read before the code is checked, because both the success branch
                    // and the error branch parse it.
                    String data=jobj.getString("data");

                    // Success here is decided by Parser.getCode returning "TRUE", not by the "200"
                    // code the store requests use.
                    if (responseInfo.result!=null&&Parser.getCode(responseInfo.result).equals("TRUE")){
                        JSONObject jobj2=new JSONObject(data);
                        String upload=jobj2.getString("uploadFile");
                        uploadFile=JsonUtil.fromJson(upload,UploadFile.class);
                        if (uploadFile!=null&&uploadFile.getPath()!=null&&uploadFile.getPath().length()>0){
                            // For a main photo, the preview is shown and both mainImg and the
                            // store's main image id are set to the upload id. The nested file
                            // object, when present, also gets the new path and id.
                            if (isHead){
                                ll_bigimage.setVisibility(View.GONE);
                                rl_bigimage.setVisibility(View.VISIBLE);
                                if (!TextUtils.isEmpty(uploadFile.getPath())){
                                    Glide.with(EditStoreActivity.this).load(uploadFile.getPath()).placeholder(R.mipmap.yry_zhanweitu).into(iv_bigimage);
                                }else {
                                    Glide.with(EditStoreActivity.this).load(R.mipmap.yry_zhanweitu).into(iv_bigimage);
                                }
                                mainImg= uploadFile.getUploadFileId();
                                store.setMainImg(uploadFile.getUploadFileId());
                                if (store.getMainImgFile()!=null){
                                    store.getMainImgFile().setAbsolutePath(uploadFile.getPath());
                                    store.getMainImgFile().setId(uploadFile.getUploadFileId());
                                }
                            }else {
                                // For a gallery photo, the upload is appended as a new entry, and
                                // the view is cleared and rebuilt from the whole list.
                                Map<String,String> map=new HashMap<>();
                                map.put("path", uploadFile.getPath());
                                map.put("id", uploadFile.getUploadFileId());
                                map.put("type","0");
                                imageList.add(map);
                                img_view.clear();
                                img_view.setImgLists(imageList);
                            }
                        }
                    }else {
                        JSONObject jobj2=new JSONObject(data);
                        String error=jobj2.getString("error");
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

    //单选弹框点击回调接口
    OnphotoListener onphotoListener=new OnphotoListener() {
        // Index 1 starts Camera with true and index 0 with false; other indexes do nothing.
        @Override
        public void confirm(int index) {
            if (index+"" != null) {
                if (index==1) {
                    Camera.getInstance(EditStoreActivity.this).startCamera(true);
                } else if (index==0) {
                    Camera.getInstance(EditStoreActivity.this).startCamera(false);
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes form a chain: 1 and 2 send the picked or captured photo into Camera's crop
        // at 800 by 500, and 3 receives the crop result.
        switch (requestCode) {
            //打开系统相册
            case 1:
                if (data!=null){
                    // An album pick passes its content URI to the crop step; a cancelled pick
                    // returns null data and is skipped.
                    Camera.getInstance(this).setPhotoZoom(data.getData(), 800, 500,false);
                }
                break;
            //打开系统相机
            case 2:
                // The camera result passes no URI and the true flag, so the crop works from the
                // photo Camera itself captured.
                Camera.getInstance(this).setPhotoZoom(null, 800, 500,true);
                break;
            case 3:
                if (data!=null&&resultCode==RESULT_OK){
                    // After a successful crop, the cropped file path is stored in urlpath and
                    // uploaded. An empty path shows a crop-failed toast.
                    urlpath= Camera.getInstance(this).getPath();
                    if (!TextUtils.isEmpty(urlpath)){
                        postimg(urlpath);
                    }else showShortToast("剪切失败");
                }
                break;

            default:
                break;
        }
        // The superclass is called after handling, whatever the request code.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
