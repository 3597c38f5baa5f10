/*
 * Lets a user create a new step for an item or edit an existing one, with a name, an optional
 * effect text and one required photo. The launching intent decides the mode: edit mode fills the
 * form from a serialized StepsData, while add mode only takes the item id. A photo is chosen from
 * the bottom popup, cropped to 600x600 in onActivityResult, then uploaded by postimg, which stores
 * the returned file id in imgId. Pressing done checks the name and imgId, then sendRequest posts
 * the step as JSON and closes the screen on a 200 code. The mode label in from is shared by the
 * title, the back prompt, the status choice and the success toast.
 */
package com.norvania.yanruyubiz.activity.SettingManage;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.dialog.CancelEditDialog;
import com.norvania.yanruyubiz.dialog.OnPhotoDialog;
import com.norvania.yanruyubiz.entiy.SettingManage.StepsData;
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

import org.json.JSONObject;

/*
    添加步骤
 */
public class AddNewStepsActivity extends BaseActivity implements View.OnClickListener{

    private TextView tv_title;
    private MScrollView scroll_view;
    private EditText et_name;
    private EditText et_effect;
    private RelativeLayout rl_img;
    private ImageView iv_selectPic;
    private ImageView iv_clear;
    /**
     * Last parsed upload response; only its path and file id are read from it.
     */
    private UploadFile uploadFile;
    /**
     * Local path of the cropped image, read from Camera after request 3; this is the file that
     * gets uploaded.
     */
    private String urlpath;
    /**
     * Path or URL shown in the preview; it is never sent to the server, unlike imgId.
     */
    private String imgUrl = "";
    /**
     * Id of the step being edited; it stays empty in add mode, so sendRequest leaves the id unset.
     */
    private String stepsId = "";
    /**
     * Status copied from the edited step and sent back unchanged; add mode sends "0" instead.
     */
    private String status = "";
    private String itemId = ""; // 项目id
    /**
     * Mode label, either the edit title or the add title; several methods compare it by value, so
     * the literal must match in every place.
     */
    private String from = "";
    private OnPhotoDialog dialog=null;
    /**
     * Server id of the uploaded photo; done refuses to submit while it is empty, and clearing the
     * photo empties it again.
     */
    private String imgId = "";

    private final int PIC_FROM_CAMERA =1;
    private final int PIC_FROM_LOCALPHOTO = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_steps_layout);
        initView();
        initEvents();
        initDatas();
    }

    private void initView() {
        ((ImageView)findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
        tv_title = (TextView)findViewById(R.id.icd_title).findViewById(R.id.txt_title);
        tv_title.setTextColor(getResources().getColor(R.color.white));
        findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.home_title));
        ((TextView)findViewById(R.id.icd_title).findViewById(R.id.txt_right_title)).setText("完成");
        ((TextView)findViewById(R.id.icd_title).findViewById(R.id.txt_right_title)).setTextColor(getResources().getColor(R.color.white));

        scroll_view = (MScrollView)findViewById(R.id.scroll_view);
        et_name = (EditText)findViewById(R.id.et_add_new_steps_name);
        et_effect = (EditText)findViewById(R.id.et_add_new_steps_effect);
        rl_img = (RelativeLayout)findViewById(R.id.rl_add_new_steps_img);
        iv_selectPic = (ImageView)findViewById(R.id.iv_add_new_steps_img);
        iv_clear = (ImageView)findViewById(R.id.iv_add_new_steps_clear);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.icd_title).findViewById(R.id.ll_right).setOnClickListener(this);
        rl_img.setOnClickListener(this);
        iv_clear.setOnClickListener(this);
        // Touching the scroll area hides the keyboard; returning false leaves the event to the
        // scroll view, so scrolling still works.
        scroll_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodUtil.hideInput(AddNewStepsActivity.this);
                return false;
            }
        });
    }

    @Override
    protected void initDatas() {
        // With no extras the mode stays empty: the title is not set, and the screen then acts as
        // add mode with an empty itemId.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            // Only the exact edit label switches to edit mode; any other or missing "from" value
            // means add mode, and the item id is read from "id".
            if("编辑".equals(bundle.getString("from"))){
                from = "编辑步骤";
                // An empty json extra leaves the form blank but still in edit mode, so stepsId and
                // imgId stay empty.
                if(!MTextUtil.isEmpty(bundle.getString("json"))){
                    StepsData data = JsonUtil.fromJson(bundle.getString("json"),StepsData.class);
                    setData(data);
                }
            }else{
                from = "添加步骤";
                itemId = bundle.getString("id");
            }
            tv_title.setText(from);
        }
    }

    // 设置数据
    private void setData(StepsData data) {
        stepsId = data.getId();
        itemId = data.getItemId();
        et_name.setText(data.getName());
        et_effect.setText(data.getEffect());
        status = data.getStatus();
        imgId = data.getMainImg();
        // In edit mode both imgUrl and imgId come from the existing step, so done works without a
        // new upload.
        imgUrl = data.getMainImgFile().getAbsolutePath();
        Glide.with(this).load(data.getMainImgFile().getAbsolutePath()).into(iv_selectPic);
        iv_clear.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:      // 返回
                showNoticeDialog();
                break;
            case R.id.ll_right:     // 完成
                // The name must be non-empty and a photo id must be present; the effect is
                // optional.
                if(MTextUtil.isEmpty(et_name.getText().toString())){
                    showShortToast("请输入项目步骤名称");
                }else if(MTextUtil.isEmpty(imgId)){
                    showShortToast("请上传照片");
                }else{
                    sendRequest();
                }
                break;
            case R.id.rl_add_new_steps_img: // 添加照片
                InputMethodUtil.hideInput(AddNewStepsActivity.this);
                dialog=new OnPhotoDialog(AddNewStepsActivity.this);
                dialog.SetOnphotolistener(onphotoListener);
                dialog.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.iv_add_new_steps_clear:   // 删除图片
                // Clearing resets both imgUrl and imgId and shows the add placeholder, so done is
                // blocked until a new upload succeeds.
                imgUrl = "";
                imgId = "";
                Glide.with(this).load(R.mipmap.shiyu_glsz_tianjia150).into(iv_selectPic);
                iv_clear.setVisibility(View.GONE);
                break;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through the same prompt as the title back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showNoticeDialog();
        }
        return false;
    }

    private void showNoticeDialog() {
        // Only edit mode asks for confirmation; in add mode the screen closes at once and typed
        // input is dropped.
        if("编辑步骤".equals(from)) {
            CancelEditDialog dialog = new CancelEditDialog(this, "是否放弃编辑产品？");
            dialog.setClick(new CancelEditDialog.Click() {
                @Override
                public void ok() {
                    dialog.closeDialog();
                    InputMethodUtil.hideInput(AddNewStepsActivity.this);
                    AddNewStepsActivity.this.finish();
                }

                @Override
                public void cancel() {
                    dialog.closeDialog();
                }
            });
        }else{
            AddNewStepsActivity.this.finish();
        }
    }

    private void sendRequest() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token",cApplication.getToken());
        params.addQueryStringParameter("userType",cApplication.getUserType());
        StepsData data = new StepsData();
        // The id is set only when editing, so an add request carries no step id.
        if(!MTextUtil.isEmpty(stepsId)){
            data.setId(stepsId);
        }
        data.setName(et_name.getText().toString());
        data.setItemId(itemId);
        // A blank effect is left unset rather than sent as an empty string.
        if(!MTextUtil.isEmpty(et_effect.getText().toString())) {
            data.setEffect(et_effect.getText().toString());
        }
        data.setMainImg(imgId);
        if("编辑步骤".equals(from)){
            data.setStatus(status);
        }else {
            data.setStatus("0");
        }
        // The whole step goes as one JSON string in the itemSteps query parameter, alongside token
        // and userType.
        String jsonData = JsonUtil.toJson(data);
        params.addQueryStringParameter("itemSteps",jsonData);

        // Cache expiry 0 keeps the client from answering this request from a cached response.
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.POST, "http://api.example:8999/web/manager/submitItem_steps.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try{
                    String s =  responseInfo.result;
                    JSONObject object = new JSONObject(s);
                    String code = object.getString("code");
                    // Only code "200" counts as success; a data field that is not a JSON object
                    // throws into the catch, which only prints, so the screen stays open.
                    if("200".equals(code)){
                        String data = object.getString("data");
                        JSONObject objectData = new JSONObject(data);
                        if("编辑步骤".equals(from)){
                            showShortToast("编辑步骤成功");
                        }else {
                            showShortToast("新增步骤成功");
                        }
                        InputMethodUtil.hideInput(AddNewStepsActivity.this);
                        AddNewStepsActivity.this.finish();
                    }else{
                        // Failure responses must carry data.error; if that field is missing, the
                        // catch runs and no message is shown.
                        String data = object.getString("data");
                        JSONObject objectData = new JSONObject(data);
                        String error = objectData.getString("error");
                        showShortToast(error);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                showShortToast(s);
            }
        });
    }

    // 处理选图、拍照和裁剪的结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 crops the Uri returned in the intent, and request 2 crops with no Uri and the
        // flag set, both at 600x600; request 3 is the crop result and starts the upload.
        switch (requestCode) {

            case 1:
                if (data != null) {
                    Uri uri = data.getData();
                    Camera.getInstance(AddNewStepsActivity.this).setPhotoZoom(uri, 600, 600, false);
                }
                break;
            case 2:
                Camera.getInstance(AddNewStepsActivity.this).setPhotoZoom(null, 600, 600, true);
                break;
            case 3:
                // A canceled crop or an empty intent does nothing and keeps the current photo.
                if (data != null && resultCode == RESULT_OK) {
                    urlpath = Camera.getInstance(AddNewStepsActivity.this).getPath();
                    if (!TextUtils.isEmpty(urlpath)) {
                        postimg(urlpath);
                    } else {
                        showShortToast("剪切失败");
                    }
                }
                break;
            default:
                break;

        }
    }
    private OnphotoListener onphotoListener = new OnphotoListener() {

        @Override
        public void confirm(int tag) {
            if (String.valueOf(tag) != null) {
                // Tag 1 and tag 0 pick the startCamera flag true or false; any other tag does
                // nothing.
                if (tag==1){
                    Camera.getInstance(AddNewStepsActivity.this).startCamera(true);
                }else if (tag==0){
                    Camera.getInstance(AddNewStepsActivity.this).startCamera(false);
                }
            }
        }
    };

    /**
     * Uploads the file as the multipart field uploadFile with dir=img, on a new HttpUtils instead
     * of the inherited http. The preview and imgId are updated separately, so a response with a
     * path but no file id shows the new picture while imgId keeps its previous value.
     */
    public void postimg(String path){
        RequestParams params = new RequestParams();
        params.addBodyParameter("uploadFile",new File(path));
        params.addQueryStringParameter("dir", "img");
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example:8999/web/upload_file_enter.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    // data is read before the success check, so a response without it throws and
                    // is only printed.
                    String data = object.getString("data");
                    // Success here is Parser.getCode returning "TRUE", unlike the "200" code that
                    // the step submit checks.
                    if (responseInfo.result != null&&Parser.getCode(responseInfo.result).equals("TRUE")) {
                        JSONObject jsonObject = new JSONObject(data);

                        String upload = jsonObject.getString("uploadFile");
                        uploadFile = JsonUtil.fromJson(upload, UploadFile.class);
                        if(uploadFile!=null){
                            if(!MTextUtil.isEmpty(uploadFile.getPath())) {
                                imgUrl = uploadFile.getPath();
                                Glide.with(AddNewStepsActivity.this).load(imgUrl).into(iv_selectPic);
                                iv_clear.setVisibility(View.VISIBLE);
                            }
                            if(!MTextUtil.isEmpty(uploadFile.getUploadFileId())) {
                                imgId = uploadFile.getUploadFileId();
                            }
                        }
                    } else {
                        JSONObject jsonObject = new JSONObject(data);
                        String error = jsonObject.getString("error");
                        showShortToast(error);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // On a network failure the library's message is shown and imgId is unchanged.
                showShortToast(s);
            }
        });
    }
}
