/*
 * Shows one purchasable item's details and lets the user change how many of it are in the cart,
 * keeping the title bar's cart badge in step. On every resume it reads the item id from the
 * launching intent and, if the network check passes, sends two GET requests: one fills the name,
 * count, brand, description, specification, stock and image, and the other sets the badge. The
 * minus and plus buttons send subtract, delete or add requests for the same id. Each success
 * handler then changes the shown count and badge by one locally instead of fetching them again.
 * All requests share one HttpUtils instance with caching turned off.
 */
package com.norvania.yanruyubiz.ago.activity.smanager.purchasing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.utils.ToastUtils;
import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.ago.dialog.Live.ShowNoticeDialog;
import com.norvania.yanruyubiz.entiy.StoreManager.ShopDEnty;
import com.norvania.yanruyubiz.base.ActivityManager;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.util.SystemTool;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zzhoujay.richtext.RichText;

import org.json.JSONObject;

public class ShopDetailActivity extends BaseActivity {
    CApplication app;
    private TextView tv_number;
    private TextView tv_name;
    private ImageView img_sub;
    private ImageView img_head;
    private ImageView img_add;
    private TextView tv_standard;
    private TextView tv_storename;
    private TextView tv_description;
    private TextView tv_num;
    /**
     * Shared by every request below. Each request sets the cache expiry to 0 before sending, so a
     * repeated GET with the same parameters reaches the server rather than returning an earlier
     * reply.
     */
    HttpUtils httpUtils = new HttpUtils();
    /**
     * Read from the intent on every resume. A null or empty id makes the minus and plus buttons
     * show a toast instead of sending a request, but the two load requests still send it as given.
     */
    String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopdetail);
        app = (CApplication) getApplication();
        ActivityManager.getInstance().addActivity(this);
        // Views must be looked up first, because initEvents attaches listeners to img_sub and
        // img_add and would otherwise act on null. Loading is left to onResume.
        initView();
        initEvents();

    }

    private void initView() {
        img_head = (ImageView) findViewById(R.id.img_head);
        img_sub = (ImageView) findViewById(R.id.img_sub);
        img_add = (ImageView) findViewById(R.id.img_add);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_standard = (TextView) findViewById(R.id.tv_standard);
        tv_num = (TextView) findViewById(R.id.tv_num);
        tv_number = (TextView) findViewById(R.id.tv_number);
        tv_storename = (TextView) findViewById(R.id.tv_storename);
        tv_description = (TextView) findViewById(R.id.tv_description);
    }

    protected void initEvents() {
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(listener);
        findViewById(R.id.icd_title).findViewById(R.id.ll_right).setOnClickListener(listener);
        img_sub.setOnClickListener(listener);
        img_add.setOnClickListener(listener);
    }

    protected void initDatas() {
        // The count, stock and badge can change while another screen is on top, such as the cart
        // opened from the right title button. Running this on each resume refreshes them when the
        // user comes back.
        id = getIntent().getStringExtra("id");
        if (SystemTool.checkNet(this)) {
            getAd();
            getAdd1();
        } else {
            ToastUtils.showShortToast("请检查网络");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        initDatas();
    }

    private void getAd() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", app.getToken());
        params.addQueryStringParameter("id", id);
        // Repeated on each send because every method shares the same instance.
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://api.shop.example:8999/web/user/selectCaiGouWare.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String s = responseInfo.result;
                try {
                    JSONObject json = new JSONObject(s);
                    // The status code is compared as a string. A body that is not JSON or has no
                    // "code" field throws JSONException, which the catch below turns into a toast
                    // of the exception message.
                    if (json.getString("code").equals("200")) {
                        // The whole body is parsed a second time into ShopDEnty. Fields that are
                        // missing or empty leave the matching view with its layout text.
                        ShopDEnty len = JsonUtil.fromJson(s, ShopDEnty.class);
                        if (len.getData() != null) {
                            if (len.getData().getWare() != null) {
                                ShopDEnty.DataEntity.WareEntity entity = len.getData().getWare();
                                if (entity.getWareName() != null && entity.getWareName().length() > 0) {
                                    tv_name.setText(entity.getWareName());
                                }
                                // An empty quantity is shown as "0" rather than left blank. The
                                // minus button compares this text with "0" and "1", and the add
                                // and subtract handlers parse it as an integer.
                                if (entity.getQuantity() != null && entity.getQuantity().length() > 0) {
                                    tv_number.setText(entity.getQuantity());
                                } else {
                                    tv_number.setText("0");
                                }
                                if (entity.getBrandName() != null && entity.getBrandName().length() > 0) {
                                    tv_storename.setText(entity.getBrandName());
                                }
                                if (entity.getDescription() != null && entity.getDescription().length() > 0) {
                                    // The description is HTML and is rendered as rich text into
                                    // the TextView rather than shown as raw markup.
                                    RichText.fromHtml(entity.getDescription()).into(tv_description);
                                }
                                if (entity.getSpecifications() != null && entity.getSpecifications().length() > 0) {
                                    tv_standard.setText("规格：" + entity.getSpecifications());
                                }
                                if (entity.getStock() != null && entity.getStock().length() > 0) {
                                    tv_num.setText((entity.getStock()));
                                }
                                if (entity.getMain_img_url() != null && entity.getMain_img_url().length() > 0) {
                                    // The placeholder shows while the image loads. With no URL,
                                    // the placeholder itself is loaded as the image.
                                    Glide.with(ShopDetailActivity.this).load(entity.getMain_img_url()).placeholder(R.mipmap.yry_zhanweitu).into(img_head);
                                } else {
                                    Glide.with(ShopDetailActivity.this).load(R.mipmap.yry_zhanweitu).into(img_head);
                                }

                            }
                        }
                    } else {
                        // On a non-200 reply, "data" holds a JSON string that is parsed again to
                        // read its "error" message for the toast.
                        String data = json.getString("data");
                        JSONObject dateStr = new JSONObject(data);
                        String d = dateStr.getString("error");
                        ToastUtils.showShortToast(d);
                    }
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });
    }

    //获取购物车数量接口
    private void getAdd1() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", app.getToken());
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://api.shop.example:8999/web/user/selectCartNumber1.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String s = responseInfo.result;
                try {
                    JSONObject json = new JSONObject(s);
                    if (json.getString("code").equals("200")) {
                        String da = json.getString("data");
                        JSONObject date = new JSONObject(da);
                        String cartNumber = date.getString("cartNumber");
                        // Besides empty text, the literal text "null" is also treated as no cart
                        // and hides the badge.
                        if (cartNumber != null && !cartNumber.equals("") && cartNumber.length() > 0 && !cartNumber.equals("null")) {
                            ((TextView) findViewById(R.id.icd_title).findViewById(R.id.ll_right_num_tv)).setText(cartNumber);
                            // The badge text is set before it is made visible, so it never shows
                            // stale text.
                            findViewById(R.id.icd_title).findViewById(R.id.ll_right_num_tv).setVisibility(View.VISIBLE);
                        } else {
                            findViewById(R.id.icd_title).findViewById(R.id.ll_right_num_tv).setVisibility(View.GONE);
                        }
                    } else {
                        String data = json.getString("data");
                        JSONObject dateStr = new JSONObject(data);
                        String d = dateStr.getString("error");
                        ToastUtils.showShortToast(d);
                    }
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });
    }

    /**
     * Reached only after the user confirms the dialog shown when the count reads "1". It removes
     * the item's cart line with the same token and id.
     */
    private void getDelete() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", app.getToken());
        params.addQueryStringParameter("id", id);
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://api.shop.example:8999/web/user/deleteCart1.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String s = responseInfo.result;
                try {
                    JSONObject json = new JSONObject(s);
                    if (json.getString("code").equals("200")) {
                        // On success the count is forced to 0 and the badge is lowered by one, for
                        // example 5 → 4. If the badge text is not a whole number, parseInt throws
                        // into the catch after the count and the success toast have already
                        // changed.
                        tv_number.setText("0");
                        ToastUtils.showShortToast("删除成功");
                        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.ll_right_num_tv)).setText(String.valueOf((Integer.parseInt(String.valueOf(((TextView) findViewById(R.id.icd_title).findViewById(R.id.ll_right_num_tv)).getText())) - 1)));
                        // Shown even if the badge was hidden before, so it displays the value just
                        // computed.
                        findViewById(R.id.icd_title).findViewById(R.id.ll_right_num_tv).setVisibility(View.VISIBLE);
                    } else {
                        String data = json.getString("data");
                        JSONObject dateStr = new JSONObject(data);
                        String d = dateStr.getString("error");
                        ToastUtils.showShortToast(d);
                    }
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });
    }


    private void getAdd() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", app.getToken());
        params.addQueryStringParameter("id", id);
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://api.shop.example:8999/web/user/insertCart11.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String s = responseInfo.result;
                try {
                    JSONObject json = new JSONObject(s);
                    if (json.getString("code").equals("200")) {
                        ToastUtils.showShortToast("添加成功");
                        // Both the count and the badge go up by one locally, for example count 2 →
                        // 3 and badge 7 → 8. Non-numeric text in either makes parseInt throw into
                        // the catch, after the toast has shown.
                        tv_number.setText(String.valueOf(Integer.parseInt(String.valueOf(tv_number.getText())) + 1));
                        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.ll_right_num_tv)).setText(String.valueOf(Integer.parseInt(((TextView) findViewById(R.id.icd_title).findViewById(R.id.ll_right_num_tv)).getText().toString()) + 1));
                        findViewById(R.id.icd_title).findViewById(R.id.ll_right_num_tv).setVisibility(View.VISIBLE);
                    } else {
                        String data = json.getString("data");
                        JSONObject dateStr = new JSONObject(data);
                        String d = dateStr.getString("error");
                        ToastUtils.showShortToast(d);
                    }
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });
    }


    /**
     * Called only when the count is neither "0" nor "1", so the count it decrements stays at 1 or
     * more. For example, 3 → 2.
     */
    private void getSUb() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", app.getToken());
        params.addQueryStringParameter("id", id);
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://api.shop.example:8999/web/user/updateSubCart1.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String s = responseInfo.result;
                try {
                    JSONObject json = new JSONObject(s);
                    if (json.getString("code").equals("200")) {
                        // The badge drops by one together with the count, mirroring the add
                        // handler.
                        tv_number.setText(String.valueOf(Integer.parseInt(String.valueOf(tv_number.getText())) - 1));
                        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.ll_right_num_tv)).setText(String.valueOf(Integer.parseInt(String.valueOf(((TextView) findViewById(R.id.icd_title).findViewById(R.id.ll_right_num_tv)).getText())) - 1));
                        findViewById(R.id.icd_title).findViewById(R.id.ll_right_num_tv).setVisibility(View.VISIBLE);
                    } else {
                        String data = json.getString("data");
                        JSONObject dateStr = new JSONObject(data);
                        String d = dateStr.getString("error");
                        ToastUtils.showShortToast(d);
                    }
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });
    }


    /**
     * One listener serves all four clickable views and tells them apart by view id.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_right:
                    // Coming back from the cart screen runs onResume, which reloads the count and
                    // badge.
                    startActivity(new Intent(ShopDetailActivity.this, PurchaseCartActivity.class));
                    break;
                case R.id.ll_back:
                    finish();
                    break;
                case R.id.img_sub:
                    if (id != null && !id.equals("")) {
                        // At 1, a subtract would empty the line, so the user is asked to confirm
                        // and a delete is sent instead of a subtract.
                        if (tv_number.getText().equals("1")) {
                            final ShowNoticeDialog dialog = new ShowNoticeDialog(ShopDetailActivity.this, "确定要从购物车删掉该商品吗？");
                            dialog.setClick(new ShowNoticeDialog.Click() {
                                @Override
                                public void ok() {
                                    // Both choices close the dialog, but only ok sends the
                                    // request.
                                    dialog.closeDialog();
                                    getDelete();
                                }

                                @Override
                                public void cancel() {
                                    dialog.closeDialog();
                                }
                            });
                        } else if (tv_number.getText().equals("0")) {
                            // At 0 there is nothing to remove, so no request is sent.
                            ToastUtils.showShortToast("已经是0了~");
                        } else {
                            getSUb();
                        }
                    } else {
                        ToastUtils.showShortToast("id不能等于空");
                    }
                    break;
                case R.id.img_add:
                    if (id != null && !id.equals("")) {
                        // Adding only needs a non-empty id. No upper limit is checked against the
                        // shown stock here.
                        getAdd();
                    } else {
                        ToastUtils.showShortToast("id不能等于空");
                    }
                    break;
            }
        }
    };
}
