/*
 * Runs the screen that creates a new service project or edits an existing one, and submits the
 * result to the server. onCreate builds the views, wires the listeners and then loads data from
 * the intent extras; in edit mode setData fills the form from the "json" extra. queryNotice then
 * fetches the purchase-notice list, and its titles are matched against the loaded project. The
 * type and notice rows share one ChoseProductDialog whose choice lands in typeId or noticeId,
 * while the image goes through Camera, onActivityResult and postimg, which sets imgUrlId. The "完成"
 * button validates these shared fields and sends them as JSON through sendRequest, and the status
 * button toggles the project's status through disableProject.
 */
package com.norvania.yanruyubiz.activity.SettingManage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.dialog.CancelEditDialog;
import com.norvania.yanruyubiz.dialog.ChoseProductDialog;
import com.norvania.yanruyubiz.dialog.OnPhotoDialog;
import com.norvania.yanruyubiz.entiy.SettingManage.SingleProjectManageData;
import com.norvania.yanruyubiz.entiy.SettingManage.TypeListData;
import com.norvania.yanruyubiz.entiy.UploadFile;
import com.norvania.yanruyubiz.listener.OnphotoListener;
import com.norvania.yanruyubiz.util.DoubleUtil;
import com.norvania.yanruyubiz.util.InputMethodUtil;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.util.MTextUtil;
import com.norvania.yanruyubiz.util.Parser;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置管理 新增产品，编辑产品
 */
public class AddNewProjectActivity extends BaseActivity implements View.OnClickListener{

    private ScrollView scroll_view = null;
    //项目名称 输入框
    private EditText et_name = null;
    //项目费用 输入框
    private EditText et_price = null;
    //护理时长 输入框
    private EditText et_time = null;
    //类型
    private TextView tv_type = null;
    /**
     * Shows the chosen purchase-notice title; it is written either by the selection dialog or by
     * queryNotice when a notice id matches the project being edited.
     */
    private TextView tv_buy = null;
    /**
     * Visible only in edit mode; its text follows projectStatus, and tapping it calls
     * disableProject.
     */
    private TextView tv_disableProject = null;
    //申请流程 输入框
    private EditText et_apply = null;
    //项目介绍 输入框
    private EditText et_intro = null;
    //选中的图片
    private ImageView iv_selectPic = null;
    //删除按钮
    private ImageView iv_clear = null;
    /**
     * Receives the value of from ("编辑项目" or "新增项目") as the screen title.
     */
    private TextView tv_title = null;
    /**
     * Tapping this area opens the photo-source dialog.
     */
    private RelativeLayout rl_img= null;
    //单个项目信息
    private SingleProjectManageData singleProjectManageData = null;
    /**
     * Rows that open the shared ChoseProductDialog through the separate listener rather than
     * through this activity's onClick.
     */
    private LinearLayout ll_type, ll_buy;
    //拍照上传图片的常量
    private final int PIC_FROM_CAMERA = 1;
    //相册选取上传的
    private final int PIC_FROM_LOCALPHOTO = 0;
    //来自 编辑 新增
    private String from = "";
    //图片路径
    private String urlpath;
    //上传图片文件
    private UploadFile uploadFile;
    //图片地址
    private String imgUrl = "";
    //图片ID
    private String imgUrlId = "";
    //项目id
    private String projectId = "";
    //状态
    private String projectStatus = "";
    private Bitmap bmap;
    /**
     * Sent as the project's type; it comes from the dialog's id, or in edit mode from the
     * project's raw type code.
     */
    private String typeId = "";
    /**
     * Sent as the project's notice id; it comes from the dialog, or in edit mode from the loaded
     * project.
     */
    private String noticeId = "";
    /**
     * Filled once from the "typeList" extra in initDatas and passed to the dialog for the type
     * row.
     */
    private List<TypeListData> listData = new ArrayList<>();
    /**
     * Filled asynchronously by queryNotice, so it stays empty until that response arrives and
     * holds whatever has arrived when the buy row is tapped.
     */
    private List<TypeListData> noticeList = new ArrayList<>();
    /**
     * Shared between listener and click so that sure and cancel dismiss the same instance that was
     * shown.
     */
    private ChoseProductDialog dialog;
    /**
     * Records which row opened the dialog ("type" or "buy"), so that click.sure writes the picked
     * id and name to the matching field and label.
     */
    private String selectType = "";


    /**
     * Views must be looked up before initEvents attaches listeners and before initDatas or setData
     * write to them, so these three calls must keep this order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_project_layout);
        initView();
        initEvents();
        initDatas();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        ((ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
        tv_title = (TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title);
        tv_title.setTextColor(getResources().getColor(R.color.white));
        findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.home_title));
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_right_title)).setText("完成");
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_right_title)).setTextColor(getResources().getColor(R.color.white));

        scroll_view = (ScrollView)findViewById(R.id.scroll_view);

        et_name = (EditText) findViewById(R.id.et_add_new_project_name);
        et_price = (EditText) findViewById(R.id.et_add_new_project_price);
        et_time = (EditText) findViewById(R.id.et_add_new_project_time);
        tv_type = (TextView) findViewById(R.id.tv_add_new_project_type);
        tv_buy = (TextView) findViewById(R.id.tv_add_new_project_buy);
        tv_disableProject = (TextView) findViewById(R.id.tv_disable_project);
        et_apply = (EditText) findViewById(R.id.et_add_new_project_apply);
        et_intro = (EditText) findViewById(R.id.et_add_new_project_intro);
        rl_img = (RelativeLayout) findViewById(R.id.rl_add_new_project_img);
        iv_selectPic = (ImageView) findViewById(R.id.iv_add_new_project_img);
        iv_clear = (ImageView) findViewById(R.id.iv_add_new_project_clear);
        ll_type = (LinearLayout) findViewById(R.id.ll_add_new_project_type);
        ll_buy = (LinearLayout) findViewById(R.id.ll_add_new_project_buy);
    }

    /**
     * 初始化事件
     */
    @Override
    protected void initEvents() {
        // The back area asks for confirmation in edit mode; the right-hand "完成" area validates and
        // submits.
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.icd_title).findViewById(R.id.ll_right).setOnClickListener(this);
        ll_type.setOnClickListener(listener);
        ll_buy.setOnClickListener(listener);
        iv_clear.setOnClickListener(this);
        rl_img.setOnClickListener(this);
        tv_disableProject.setOnClickListener(this);
        //scrollview滑动时隐藏软键盘
        scroll_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch unconsumed, so the ScrollView still scrolls
                // while the keyboard is hidden.
                InputMethodUtil.hideInput(AddNewProjectActivity.this);
                return false;
            }
        });
        //只能输入数字，限制最大数量
        et_price.addTextChangedListener(watcher);
    }

    /**
     * 只能输入数字，限制最大数量
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // With no decimal point, eight or more characters are cut to the first seven, for
            // example "12345678" becomes "1234567".
            if (s.toString().trim().length() >= 8 &&
                    !s.toString().contains(".")) {
                et_price.setText(s.subSequence(0, 7));
                et_price.setSelection(7);
            } else {
                // More than two digits after the point are trimmed: for "12.345" the point is at
                // index 2, 6-1-2=3 exceeds 2, so subSequence(0,5) keeps "12.34".
                if (s.toString().contains(".") && ((s.length() - 1 - s.toString().indexOf("."))> 2)) {
                    s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                    et_price.setText(s);
                    et_price.setSelection(s.length());
                }
                // A lone "." becomes "0." and the cursor is placed after it.
                if (s.toString().trim().substring(0).equals(".")) {
                    s="0"+s;
                    et_price.setText(s);
                    et_price.setSelection(2);

                }
                // A leading zero may be followed only by a point, so "05" is cut back to "0",
                // while "0.5" passes.
                if(s.toString().startsWith("0")&&s.toString().trim().length()>1){
                    if(!s.toString().substring(1,2).equals(".")){
                        et_price.setText(s.subSequence(0, 1));
                        et_price.setSelection(1);
                        return;
                    }

                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Hides the keyboard, builds a fresh dialog over the list that belongs to the tapped row,
     * shows it at the bottom of the window and attaches click.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            InputMethodUtil.hideInput(AddNewProjectActivity.this);//隐藏键盘
            switch (view.getId()) {

                case R.id.ll_add_new_project_type:
                    selectType = "type";
                    dialog = new ChoseProductDialog(AddNewProjectActivity.this, listData);
                    break;
                case R.id.ll_add_new_project_buy:
                    selectType = "buy";
                    dialog = new ChoseProductDialog(AddNewProjectActivity.this, noticeList);
                    break;
            }
            dialog.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            dialog.setClick(click);
        }
    };

    private ChoseProductDialog.Click click = new ChoseProductDialog.Click() {
        @Override
        public void sure(String id, String name) {
            // An empty id keeps the previous typeId or noticeId, and an empty name keeps the
            // current label text, so cancelling out with blanks changes nothing.
            if(!MTextUtil.isEmpty(id)) {
                if("type".equals(selectType)) {
                    typeId = id;
                }else {
                    noticeId = id;
                }
            }
            if(!MTextUtil.isEmpty(name)) {
                if("type".equals(selectType)) {
                    tv_type.setText(name);
                }else {
                    tv_buy.setText(name);
                }

            }
            // The dialog is dismissed whether or not anything was picked.
            dialog.dismiss();
        }

        @Override
        public void cancel() {
            dialog.dismiss();
        }
    };

    /**
     * 初始化数据
     */
    @Override
    protected void initDatas() {
        // Without extras the screen stays in its default state, but queryNotice still runs.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            //来自编辑项目
            if("编辑".equals(bundle.getString("from"))) {
                from = "编辑项目";
                tv_disableProject.setVisibility(View.VISIBLE);
                // setData runs only when a non-empty "json" extra is present, so
                // singleProjectManageData can stay null even in edit mode.
                if(!MTextUtil.isEmpty(bundle.getString("json"))) {
                    singleProjectManageData = JsonUtil.fromJson(bundle.getString("json"), SingleProjectManageData.class);
                    //设置数据
                    setData();
                }
            }else {
                from = "新增项目";
                tv_disableProject.setVisibility(View.GONE);
            }
            tv_title.setText(from);
            // Each array element is parsed into a TypeListData; a JSONException stops the loop and
            // keeps the items parsed before it.
            if(!MTextUtil.isEmpty(bundle.getString("typeList"))) {
                String jsonType = bundle.getString("typeList");
                try {
                    JSONArray array = new JSONArray(jsonType);
                    for(int i = 0; i < array.length(); i++) {
                        TypeListData data = JsonUtil.fromJson(array.getString(i), TypeListData.class);
                        listData.add(data);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Runs after singleProjectManageData may have been set, so the notice title can be matched
        // when the response arrives.
        queryNotice();
    }

    /**
     * 查询购买须知
     */
    private void queryNotice() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("userType", cApplication.getUserType());
        params.addQueryStringParameter("token", cApplication.getToken());
        // Asks for notices of type "1".
        params.addQueryStringParameter("noticeType", "1");
        // A cache expiry of 0 makes each call go to the server instead of reusing a cached
        // response.
        http.configCurrentHttpCacheExpiry(0); //设置请求缓存过期时间
        http.send(HttpRequest.HttpMethod.POST,
                "http://api.example:8999/web/manager/get_notice_list.do",
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            String resultText = responseInfo.result;
                            JSONObject object = new JSONObject(resultText);
                            String code = object.getString("code");
                            // The response code is compared as the string "200"; any other code
                            // takes the error branch.
                            if ("200".equals(code)) {
                                String data = object.getString("data");
                                JSONObject object1 = new JSONObject(data);
                                JSONArray array = object1.getJSONArray("noticelist");
                                for(int i = 0; i<array.length(); i++){
                                    TypeListData typeListData = JsonUtil.fromJson(array.getString(i), TypeListData.class);
                                    noticeList.add(typeListData);
                                    //设置购买须知
                                    if(singleProjectManageData != null &&
                                            (!MTextUtil.isEmpty(singleProjectManageData.getNoticeId())) &&
                                            singleProjectManageData.getNoticeId().equals(
                                                    typeListData.getId())) {
                                        tv_buy.setText(typeListData.getTitle());
                                    }
                                }
                            } else {
                                // On a non-200 code, the message is read from data.error and shown
                                // as a toast.
                                String data = object.getString("data");
                                JSONObject object1 = new JSONObject(data);
                                String d = object1.getString("error");
                                showShortToast(d);
                            }
                        } catch (JSONException e) {
                            // Malformed JSON only shows the parser's message; noticeList keeps
                            // whatever was added before the failure.
                            showShortToast(e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // Shows the exception message when there is one, otherwise the plain
                        // failure string.
                        if(e!=null) {
                            showShortToast(e.getMessage());
                        }else {
                            showShortToast(s);
                        }
                    }
                });
    }

    /**
     * Requires singleProjectManageData to be non-null; initDatas only calls it after a successful
     * parse.
     */
    private void setData() {
        projectId = singleProjectManageData.getId();
        et_name.setText(singleProjectManageData.getName());
        et_price.setText(singleProjectManageData.getPrice());
        et_time.setText(singleProjectManageData.getNursingTime());
        String type = "";
        // Type codes "1", "2" and "3" map to the labels 美容, 美体 and 养生; any other code leaves the
        // label empty, and submit then asks for a type.
        if("1".equals(singleProjectManageData.getType())) {
            type = "美容";
        }else if("2".equals(singleProjectManageData.getType())) {
            type = "美体";
        }else if("3".equals(singleProjectManageData.getType())) {
            type = "养生";
        }
        tv_type.setText(type);
        et_apply.setText(singleProjectManageData.getApply());
        et_intro.setText(singleProjectManageData.getProfile());
        // Reusing the stored logo id lets the edited project pass the image check without a new
        // upload.
        imgUrlId = singleProjectManageData.getLogoImg();
        Glide.with(this).load(singleProjectManageData.getLogo().getAbsolutePath())
                .into(iv_selectPic);
        iv_clear.setVisibility(View.VISIBLE);
        // Status "0" shows the disable text and any other status shows the enable text, matching
        // the toggle in disableProject.
        if("0".equals(singleProjectManageData.getStatus())) {
            tv_disableProject.setText("禁用该项目");
        }else {
            tv_disableProject.setText("启用该项目");
        }
        // Kept so that the submit step sends the unchanged status and disableProject knows which
        // way to toggle.
        projectStatus = singleProjectManageData.getStatus();

        noticeId = singleProjectManageData.getNoticeId();
        // The raw type code becomes typeId, so an edit that does not reopen the type dialog
        // resubmits the same code.
        typeId = singleProjectManageData.getType();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //返回
            case R.id.ll_back:
                showNoticeDialog();
                break;
            case R.id.ll_right:
                // The checks run in form order and stop at the first empty field, showing one
                // toast per tap.
                if(MTextUtil.isEmpty(et_name.getText().toString())) {
                    showShortToast("请输入项目名称");
                    break;
                }
                if(MTextUtil.isEmpty(et_price.getText().toString())) {
                    showShortToast("请输入项目费用");
                    break;
                }
                if(MTextUtil.isEmpty(et_time.getText().toString())) {
                    showShortToast("请输入护理时长");
                    break;
                }
                if(MTextUtil.isEmpty(tv_type.getText().toString())) {
                    showShortToast("请选择项目类型");
                    break;
                }
                // The image check uses the uploaded file id, not imgUrl, so only a finished upload
                // or a loaded project satisfies it.
                if(MTextUtil.isEmpty(imgUrlId)) {
                    showShortToast("请上传图片");
                    break;
                }
                SingleProjectManageData data = new SingleProjectManageData();
                data.setName(et_name.getText().toString());
                // The price is passed through DoubleUtil.KeepTwoDecimal before it is stored.
                data.setPrice(DoubleUtil.KeepTwoDecimal(et_price.getText().toString()));
                data.setNursingTime(et_time.getText().toString());
                data.setType(typeId);
                data.setNoticeId(noticeId);
                data.setApply(et_apply.getText().toString());
                data.setProfile(et_intro.getText().toString());
                data.setLogoImg(imgUrlId);
                //状态值不变
                data.setStatus(projectStatus);
                // Only edit mode sends the project id; a new project is submitted without one.
                if("编辑项目".equals(from)) {
                    data.setId(projectId);
                }
                String jsonData = JsonUtil.toJson(data);
                sendRequest(jsonData);

                break;
            case R.id.iv_add_new_project_clear:
                // Clearing resets both the URL and the id, so submitting again requires a new
                // upload.
                imgUrl = "";
                imgUrlId = "";
                Glide.with(this).load(R.mipmap.shiyu_glsz_tianjia150)
                        .into(iv_selectPic);
                iv_clear.setVisibility(View.GONE);
                break;
            //新增图片
            case R.id.rl_add_new_project_img:
                InputMethodUtil.hideInput(this);
                // The dialog reports the chosen source to onphotoListener.
                OnPhotoDialog dialog = new OnPhotoDialog(AddNewProjectActivity.this);
                dialog.SetOnphotolistener(onphotoListener);
                dialog.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.tv_disable_project:
                disableProject();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens the same confirmation path as the title's back button, and the method
        // returns false for every key.
        if (keyCode == event.KEYCODE_BACK) {
            //弹出对话框 放弃编辑
            showNoticeDialog();
        }
        return false;
    }


    /**
     * 弹出对话框 放弃编辑
     */
    private void showNoticeDialog() {
        // Only edit mode asks before leaving; a new project screen finishes straight away.
        if("编辑项目".equals(from)) {
            CancelEditDialog dialog = new CancelEditDialog(this, "是否放弃编辑产品？");
            dialog.setClick(new CancelEditDialog.Click() {

                @Override
                public void ok() {
                    // Confirming closes the dialog, hides the keyboard and then finishes the
                    // activity; cancelling only closes the dialog.
                    dialog.closeDialog();
                    InputMethodUtil.hideInput(AddNewProjectActivity.this);//隐藏键盘
                    finish();
                }

                @Override
                public void cancel() {
                    dialog.closeDialog();
                }
            });
        }else {
            finish();
        }

    }


    /**
     * 发送请求
     */
    private void sendRequest(String jsonData) {
        // The whole project travels as one JSON string in the "item" query parameter, next to the
        // user type and token.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("userType", cApplication.getUserType());
        params.addQueryStringParameter("token", cApplication.getToken());
        params.addQueryStringParameter("item", jsonData);
        http.configCurrentHttpCacheExpiry(0); //设置请求缓存过期时间
        http.send(HttpRequest.HttpMethod.POST,
                "http://api.example:8999/web/manager/submitItem.do",
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            String resultText = responseInfo.result;
                            JSONObject object = new JSONObject(resultText);
                            String code = object.getString("code");
                            if ("200".equals(code)) {
                                String data = object.getString("data");
                                JSONObject object1 = new JSONObject(data);
                                if("编辑项目".equals(from)) {
                                    showShortToast("编辑项目成功");
                                }else {
                                    showShortToast("新增项目成功");
                                }
                                // On success the toast wording follows from, and the screen
                                // closes.
                                finish();
                            } else {
                                String data = object.getString("data");
                                JSONObject object1 = new JSONObject(data);
                                // The error text for this request is read one level deeper, from
                                // data.data.error, unlike the two other requests, which read
                                // data.error.
                                data = object1.getJSONObject("data").getString("error");
                                showShortToast(data);
                            }
                        } catch (JSONException e) {
                            showShortToast(e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        if(e!=null) {
                            showShortToast(e.getMessage());
                        }else {
                            showShortToast(s);
                        }
                    }
                });
    }

    /**
     * 禁用/启用项目
     */
    private void disableProject() {
        // Sends the project id with the opposite status, "0" giving "1" and "1" giving "0"; any
        // other status sends no status parameter.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("userType", cApplication.getUserType());
        params.addQueryStringParameter("token", cApplication.getToken());
        params.addQueryStringParameter("itemId", projectId);
        if("0".equals(projectStatus)) {
            params.addQueryStringParameter("status", "1");
        }else if("1".equals(projectStatus)) {
            params.addQueryStringParameter("status", "0");
        }
        http.configCurrentHttpCacheExpiry(0); //设置请求缓存过期时间
        http.send(HttpRequest.HttpMethod.GET,
                "http://api.example:8999/web/manager/editItem.do",
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            String resultText = responseInfo.result;
                            JSONObject object = new JSONObject(resultText);
                            String code = object.getString("code");
                            if ("200".equals(code)) {
                                String data = object.getString("data");
                                JSONObject object1 = new JSONObject(data);
                                // projectStatus is not updated after the call, so the toast
                                // reflects the status before the toggle.
                                if("0".equals(projectStatus)) {
                                    showShortToast("禁用项目成功");
                                }else {
                                    showShortToast("启用项目成功");
                                }
                                InputMethodUtil.hideInput(AddNewProjectActivity.this);//隐藏键盘
                                // The screen closes after a successful toggle, so the button text
                                // is never refreshed here.
                                finish();
                            } else {
                                String data = object.getString("data");
                                JSONObject object1 = new JSONObject(data);
                                data = object1.getString("error");
                                showShortToast(data);
                            }
                        } catch (JSONException e) {
                            showShortToast(e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        if(e!=null) {
                            showShortToast(e.getMessage());
                        }else {
                            showShortToast(s);
                        }
                    }
                });
    }

    /**
     * 监听 拍照 选中图片
     */
    private OnphotoListener onphotoListener = new OnphotoListener() {
        @Override
        public void confirm(int tag) {
            // Tag 1 (PIC_FROM_CAMERA) starts the camera and tag 0 (PIC_FROM_LOCALPHOTO) opens the
            // album; other tags do nothing.
            if (String.valueOf(tag) != null) {
                //拍照
                if (tag == PIC_FROM_CAMERA) {
                    Camera.getInstance(AddNewProjectActivity.this).startCamera(true);
                } else if (tag == PIC_FROM_LOCALPHOTO) {
                    //从相册 获取图片
                    Camera.getInstance(AddNewProjectActivity.this).startCamera(false);
                }
            }
        }
    };

    /*
     * 选图、拍照、裁剪的回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes 1, 2 and 3 handle the album pick, the camera shot and the crop result;
        // every path asks Camera for a 600×600 crop.
        switch (requestCode) {
            // 如果是直接从相册获取
            case 1:
                // An album result needs the returned Uri, so a null intent is ignored.
                if (data != null)
                    Camera.getInstance(AddNewProjectActivity.this).setPhotoZoom(data.getData(), 600, 600, false);
                break;
            // 如果是调用相机拍照时
            case 2:
                // The camera result passes no Uri, and the true flag tells Camera to use its own
                // capture.
                Camera.getInstance(AddNewProjectActivity.this).setPhotoZoom(null, 600, 600, true);
                break;
            // 取得裁剪后的图片
            case 3:


                // The cropped file is uploaded only when the crop finished with RESULT_OK and
                // returned an intent; an empty path shows a crop-failure toast.
                if (data != null && resultCode == RESULT_OK) {


                    //使用截取之后得到的图片路径
                    urlpath = Camera.getInstance(AddNewProjectActivity.this).getPath();
                    if (!TextUtils.isEmpty(urlpath)) {
                        postimg(urlpath);
                    } else {
                        showShortToast("剪切失败");
                    }
                }
            default:
                break;
        }
    }
    //上传图片
    public void postimg(String path) {
        // Sends the file as the multipart field "uploadFile" with dir=img, using its own HttpUtils
        // instance rather than the shared http.
        RequestParams params = new RequestParams();
        params.addBodyParameter("uploadFile", new File(path));
        params.addQueryStringParameter("dir", "img");
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(0);

        httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example:8999/web/upload_file_enter.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                String data = null;
                try {
                    // "data" is read before the code is checked, so a response without it throws
                    // and ends in the catch block.
                    data = new JSONObject(responseInfo.result).getString("data");
                    // Success here is signalled by Parser.getCode returning "TRUE", not by the
                    // "200" code used by the other requests.
                    if ((responseInfo.result != null) && (Parser.getCode(responseInfo.result).equals("TRUE"))) {
                        String upload = new JSONObject(data).getString("uploadFile");
                        uploadFile = JsonUtil.fromJson(upload, UploadFile.class);
                        if (uploadFile != null) {
                            // The path only updates the preview and the clear button, while the id
                            // is what submission needs; either can be set without the other.
                            if (MTextUtil.isEmpty(uploadFile.getPath()) == false) {
                                imgUrl = uploadFile.getPath();
                                Glide.with(AddNewProjectActivity.this).load(imgUrl).into(iv_selectPic);
                                iv_clear.setVisibility(View.VISIBLE);
                            }
                            if (MTextUtil.isEmpty(uploadFile.getUploadFileId()) == false) {
                                imgUrlId = uploadFile.getUploadFileId();
                            }
                        }
                    } else {
                        // On failure the message comes from data.error.
                        data = new JSONObject(data).getString("error");
                        showShortToast(data);
                    }
                } catch (Exception e) {
                    // Parse errors are only printed, so imgUrlId keeps its previous value and the
                    // user gets no toast.
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(HttpException error, String msg) {
                // Network failures show only the library's message string.
                showShortToast(msg);
            }
        });
    }
}
