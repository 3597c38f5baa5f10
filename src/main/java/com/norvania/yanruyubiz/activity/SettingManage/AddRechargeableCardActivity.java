/*
 * Lets a user create a new rechargeable card or edit an existing one: a name, a price, an optional
 * synopsis and a required image. The launching Intent's "from" extra picks the mode; in edit mode
 * the card is loaded by id and its fields are filled in. Choosing a picture goes through
 * OnPhotoDialog, then the Camera helper and onActivityResult, then postimg, whose upload response
 * supplies the imgUrl the save step needs. The title-bar "done" button checks the inputs,
 * serializes a RechargeableCardData to JSON and posts it. Delete and back are both guarded by
 * confirmation dialogs, and every request ends with a toast and, on success, finish().
 */
package com.norvania.yanruyubiz.activity.SettingManage;

import android.content.Intent;
import android.net.Uri;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.dialog.CancelEditDialog;
import com.norvania.yanruyubiz.dialog.OnPhotoDialog;
import com.norvania.yanruyubiz.dialog.ShowNoticeDialog;
import com.norvania.yanruyubiz.entiy.SettingManage.RechargeableCardData;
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
 * 描述：新增、编辑充值卡页面
 */
public class AddRechargeableCardActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_name;
    private EditText et_price;
    private EditText et_intro;
    private RelativeLayout rl_img;
    private ImageView iv_selectPic;
    private ImageView iv_clear;
    private TextView tv_deleteCard;
    private TextView tv_title;
    private MScrollView scroll_view;
    /**
     * Empty unless the activity was opened in edit mode with a non-empty "id" extra;
     * saveBrandRechargeCard and deleteCard send it only when it is non-empty.
     */
    private String cardId = "";
    /**
     * Mode marker: "编辑" for edit, "新增" for add, or still "" when no extras were passed, which
     * every check treats like add mode.
     */
    private String from = "";
    /**
     * Server path of the card image. It is set by setData or a successful upload and cleared by
     * the clear icon; an empty value blocks saving.
     */
    private String imgUrl = "";

    /**
     * Card loaded in edit mode; setData only reads it when it is non-null.
     */
    private RechargeableCardData cardData = null;
    private OnPhotoDialog dialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_rechargeable_card_layout);

        // Order matters: initEvents attaches listeners to views found in initView, and initDatas
        // writes into tv_title.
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
        et_name = (EditText) findViewById(R.id.et_add_rechargeable_card_name);
        et_price = (EditText) findViewById(R.id.et_add_rechargeable_card_price);
        et_intro = (EditText) findViewById(R.id.et_add_rechargeable_card_intro);
        rl_img = (RelativeLayout) findViewById(R.id.rl_add_rechargeable_card_img);
        iv_selectPic = (ImageView) findViewById(R.id.iv_add_rechargeable_card_img);
        iv_clear = (ImageView) findViewById(R.id.iv_add_rechargeable_card_clear);
        tv_deleteCard = (TextView) findViewById(R.id.tv_delete_rechargeable_card_img);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.icd_title).findViewById(R.id.ll_right).setOnClickListener(this);
        iv_clear.setOnClickListener(this);
        rl_img.setOnClickListener(this);
        tv_deleteCard.setOnClickListener(this);
        // Hides the keyboard on any touch of the scroll area; returning false leaves the touch
        // unconsumed, so scrolling still works.
        scroll_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodUtil.hideInput(AddRechargeableCardActivity.this);
                return false;
            }
        });

        /**
         * 整数部分最多7位，小数点后保留两位，处理开头的小数点和多余的0
         */
        et_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An input with no dot is cut to its first 7 characters once it reaches 8, e.g.
                // "12345678" becomes "1234567" with the cursor at the end. setText fires this
                // watcher again, but the shortened text passes every check, so the loop stops.
                if ((s.toString().trim().length() >= 8) && (!s.toString().contains("."))) {
                    et_price.setText(s.subSequence(0, 7));
                    et_price.setSelection(7);
                } else {
                    // Keeps at most two decimal digits, e.g. "12.345": length 6, dot at 2, 6-1-2 =
                    // 3 > 2, so it is cut to "12.34". s is reassigned so the checks below test the
                    // cut text.
                    if (s.toString().contains(".")
                            && s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString()
                                .indexOf(".") + 3);
                        et_price.setText(s);
                        et_price.setSelection(s.length());
                    }
                    // A lone leading dot becomes "0." with the cursor after the dot.
                    if (s.toString().trim().substring(0).equals(".")) {
                        s = "0" + s;
                        et_price.setText(s);
                        et_price.setSelection(2);
                    }
                    // Stops leading zeros before a whole number, e.g. "05" is cut back to "0",
                    // while "0.5" is kept because its second character is the dot.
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
    }

    @Override
    protected void initDatas() {
        // With no extras at all, neither branch runs: from stays "", the title is not set and the
        // delete button keeps its layout visibility.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if ("编辑".equals(bundle.getString("from"))) {
                from = "编辑";
                tv_title.setText("编辑充值卡");
                tv_deleteCard.setVisibility(View.VISIBLE);
                // Without an id, edit mode still shows the edit title and delete button, but
                // nothing is loaded and cardId stays empty.
                if (!MTextUtil.isEmpty(bundle.getString("id"))) {
                    cardId = bundle.getString("id");
                    sendRequest();
                } else {
                    showShortToast("id为空");
                }
            } else {
                from = "新增";
                tv_title.setText("新增充值卡");
                tv_deleteCard.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fetches one card by cardId. A "200" code unwraps data, then map, into cardData and fills the
     * form. Any other code shows data.error, and malformed JSON shows the parser message.
     */
    private void sendRequest() {
        RequestParams params = new RequestParams();

        params.addQueryStringParameter("cardId", cardId);

        // Expiry 0 keeps the client's cache from serving an older copy of the card.
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.GET, "http://api.example:8999/web/getBrandRechargeCard.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String result = responseInfo.result;
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    if ("200".equals(code)) {
                        String data = jsonObject.getString("data");
                        JSONObject jsonObject1 = new JSONObject(data);
                        cardData = JsonUtil.fromJson(jsonObject1.getString("map"), RechargeableCardData.class);
                        setData();
                    } else {
                        String data = jsonObject.getString("data");
                        JSONObject jsonObject1 = new JSONObject(data);
                        String error = jsonObject1.getString("error");
                        showShortToast(error);
                    }
                } catch (JSONException e) {
                    showShortToast(e.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (error != null) {
                    showShortToast(error.getMessage());
                } else {
                    showShortToast(msg);
                }
            }
        });
    }

    /**
     * Only non-empty fields overwrite the form, so blank server values leave the inputs as they
     * are. The price goes through the price watcher and may be reshaped.
     */
    private void setData() {
        if (cardData != null) {
            if (!MTextUtil.isEmpty(cardData.getName())) {
                et_name.setText(cardData.getName());
            }
            if (!MTextUtil.isEmpty(cardData.getPrice())) {
                et_price.setText(cardData.getPrice());
            }
            if (!MTextUtil.isEmpty(cardData.getSynopsis())) {
                et_intro.setText(cardData.getSynopsis());
            }
            if (!MTextUtil.isEmpty(cardData.getImgUrl())) {
                // Keeping the loaded path in imgUrl lets an edit be saved without uploading the
                // image again.
                imgUrl = cardData.getImgUrl();
                iv_clear.setVisibility(View.VISIBLE);
                Glide.with(this)
                        .load(cardData.getImgUrl())
                        .into(iv_selectPic);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the done branch fills json, which becomes the card payload.
        String json = "";
        switch (v.getId()) {
            case R.id.rl_add_rechargeable_card_img:
                InputMethodUtil.hideInput(this);
                // The photo dialog reports the user's choice back through onphotoListener.
                dialog = new OnPhotoDialog(this);
                dialog.SetOnphotolistener(onphotoListener);
                dialog.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.iv_add_rechargeable_card_clear:
                // Emptying imgUrl makes the done button refuse to save until a new image is
                // uploaded; the placeholder is loaded in place of the old picture.
                imgUrl = "";
                Glide.with(this)
                        .load(R.mipmap.shiyu_glsz_tianjia150)
                        .into(iv_selectPic);
                iv_clear.setVisibility(View.GONE);
                break;
            case R.id.tv_delete_rechargeable_card_img:
                // This final local shadows the dialog field, so the callbacks close this
                // confirmation dialog and not the photo dialog.
                final ShowNoticeDialog dialog = new ShowNoticeDialog(this, "是否删除充值卡？");
                dialog.setClick(new ShowNoticeDialog.Click() {
                    @Override
                    public void ok() {
                        dialog.closeDialog();
                        deleteCard();
                    }

                    @Override
                    public void cancel() {
                        dialog.closeDialog();
                    }
                });
                break;
            case R.id.ll_back:
                showNoticeDialog();
                break;
            case R.id.ll_right:
                // The checks run in order (name, then price, then image) and stop at the first
                // failure, so only one toast appears.
                if (MTextUtil.isEmpty(et_name.getText().toString())) {
                    showShortToast("请输入充值卡名称");
                    return;
                }
                if (MTextUtil.isEmpty(et_price.getText().toString())) {
                    showShortToast("请输入金额");
                    return;
                }
                if (MTextUtil.isEmpty(imgUrl)) {
                    showShortToast("请上传充值卡图片");
                    return;
                }

                RechargeableCardData data = new RechargeableCardData();
                data.setName(et_name.getText().toString());
                data.setPrice(et_price.getText().toString());
                // The synopsis is set only when typed, so an empty intro leaves that property
                // unset in the JSON.
                if (!MTextUtil.isEmpty(et_intro.getText().toString())) {
                    data.setSynopsis(et_intro.getText().toString());
                }
                data.setImgUrl(imgUrl);
                json = JsonUtil.toJson(data);
                saveBrandRechargeCard(json);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key goes through the same confirm-or-finish path as the title-bar back
        // button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showNoticeDialog();
        }
        return false;
    }

    /**
     * 显示更改提示框
     */
    private void showNoticeDialog() {
        // Only edit mode asks before discarding; add mode, including the empty-extras case, closes
        // at once without a prompt.
        if ("编辑".equals(from)) {
            final CancelEditDialog dialog = new CancelEditDialog(this, "是否放弃编辑产品？");
            dialog.setClick(new CancelEditDialog.Click() {
                @Override
                public void ok() {
                    dialog.closeDialog();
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
        InputMethodUtil.hideInput(this);
    }

    /**
     * 新增、编辑充值卡
     */
    private void saveBrandRechargeCard(String json) {
        // Creates or updates a card: the whole card goes as one JSON string in the "card"
        // parameter, with userType "0" and the app token. cardId is added only in edit mode with a
        // known id.
        RequestParams params = new RequestParams();

        params.addQueryStringParameter("userType", "0");
        params.addQueryStringParameter("token", cApplication.getToken());
        if (!MTextUtil.isEmpty(cardId)) {
            params.addQueryStringParameter("cardId", cardId);
        }
        params.addQueryStringParameter("card", json);

        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.POST, "http://api.example:8999/web/manager/saveBrandRechargeCard.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String result = responseInfo.result;
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    // On success the toast wording follows the mode, the keyboard is hidden and
                    // the activity closes, so the caller screen comes back.
                    if ("200".equals(code)) {
                        String data = jsonObject.getString("data");
                        JSONObject jsonObject1 = new JSONObject(data);
                        if ("编辑".equals(from)) {
                            showShortToast("修改成功");
                        } else {
                            showShortToast("添加成功");
                        }
                        InputMethodUtil.hideInput(AddRechargeableCardActivity.this);
                        finish();
                    } else {
                        String data = jsonObject.getString("data");
                        JSONObject jsonObject1 = new JSONObject(data);
                        String error = jsonObject1.getString("error");
                        showShortToast(error);
                    }
                } catch (JSONException e) {
                    showShortToast(e.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (error != null) {
                    showShortToast(error.getMessage());
                } else {
                    showShortToast(msg);
                }
            }
        });
    }

    /**
     * 删除充值卡
     */
    private void deleteCard() {
        // Deletes the card identified by cardId and closes the activity on a "200" code.
        RequestParams params = new RequestParams();

        params.addQueryStringParameter("userType", "0");
        params.addQueryStringParameter("token", cApplication.getToken());
        if (!MTextUtil.isEmpty(cardId)) {
            params.addQueryStringParameter("cardId", cardId);
        }
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.GET, "http://api.example:8999/web/manager/delBrandRechargeCardList.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String result = responseInfo.result;
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    if ("200".equals(code)) {
                        String data = jsonObject.getString("data");
                        JSONObject jsonObject1 = new JSONObject(data);
                        showShortToast("删除成功");
                        finish();
                    } else {
                        String data = jsonObject.getString("data");
                        JSONObject jsonObject1 = new JSONObject(data);
                        // In this handler the error text is read one level deeper, at
                        // data.data.error.
                        String error = jsonObject1.getJSONObject("data").getString("error");
                        showShortToast(error);
                    }
                } catch (JSONException e) {
                    showShortToast(e.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (error != null) {
                    showShortToast(error.getMessage());
                } else {
                    showShortToast(msg);
                }
            }
        });
    }

    File temp;
    /**
     * These values must match the tags OnPhotoDialog passes to confirm(); onphotoListener compares
     * against them.
     */
    private final int PIC_FROM_CAMERA = 1, PIC_FROM_LOCALPHOTO = 0;
    /**
     * Output path of the processed image, read from the Camera singleton in onActivityResult.
     */
    private String urlpath;
    private UploadFile uploadFile;

    /**
     * Results arrive as a chain. Case 1 takes the picked image URI and case 2 takes the captured
     * photo; both pass the image to Camera.setPhotoZoom for a 600x600 result. Case 3 then reads
     * the output path and uploads it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (data != null) {
                    Uri uri = data.getData();
                    Camera.getInstance(AddRechargeableCardActivity.this).setPhotoZoom(uri, 600, 600, false);
                }
                break;
            case 2: // 当选择拍照时调用
                Camera.getInstance(AddRechargeableCardActivity.this).setPhotoZoom(null, 600, 600, true);
                break;
            case 3:
                // The upload starts only when data is present and the result is RESULT_OK; a path
                // that is still empty shows a toast instead.
                if (data != null && resultCode == RESULT_OK) {
                    urlpath = Camera.getInstance(AddRechargeableCardActivity.this).getPath();
                    if (!TextUtils.isEmpty(urlpath)) {
                        postimg(urlpath);
                    } else {
                        showShortToast("剪切失败");
                    }
                }
                break;
        }
    }

    private OnphotoListener onphotoListener = new OnphotoListener() {
        @Override
        public void confirm(int tag) {
            // Tags other than the two constants start nothing.
            if (String.valueOf(tag) != null) {
                if (tag == PIC_FROM_CAMERA) {
                    Camera.getInstance(AddRechargeableCardActivity.this).startCamera(true);
                } else if (tag == PIC_FROM_LOCALPHOTO) {
                    Camera.getInstance(AddRechargeableCardActivity.this).startCamera(false);
                }
            }
        }
    };

    /**
     * 上传图片
     */
    public void postimg(String path) {
        RequestParams params = new RequestParams();

        params.addBodyParameter("uploadFile", new File(path));

        params.addQueryStringParameter("dir", "img");

        // A new local client is created here, shadowing the inherited http field, with its own
        // cache expiry set to 0.
        HttpUtils http = new HttpUtils();
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.POST, "http://api.example:8999/web/upload_file_enter.do", params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    // "data" is read before the code check, so a response without it throws and
                    // reaches the catch below.
                    String data = json.getString("data");
                    // Success here means Parser.getCode returns "TRUE", unlike the "200" code
                    // check used by the other requests.
                    if (responseInfo.result != null && Parser.getCode(responseInfo.result).equals("TRUE")) {
                        String upload = new JSONObject(data).getString("uploadFile");
                        uploadFile = JsonUtil.fromJson(upload, UploadFile.class);
                        // A missing or empty path leaves imgUrl and the picture unchanged, with no
                        // message.
                        if (uploadFile != null && !MTextUtil.isEmpty(uploadFile.getPath())) {
                            imgUrl = uploadFile.getPath();
                            Glide.with(AddRechargeableCardActivity.this)
                                    .load(imgUrl)
                                    .into(iv_selectPic);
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
            public void onFailure(HttpException error, String msg) {
                // Only msg is shown here; the exception itself is not read.
                showShortToast(msg);
            }
        });
    }
}
