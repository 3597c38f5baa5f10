/*
 * Shows one purchasable product and lets the user change how many of it are in the cart, with a
 * cart-count badge in the title bar. Every onResume reads the id extra and, when the network is
 * up, fetches the product detail and the cart total. The minus and plus buttons ask the server to
 * subtract, delete or add one unit. On a 200 reply they adjust the quantity label and badge
 * locally instead of refetching, so those views also serve as the counters the next click reads.
 * All requests share one HttpUtils, send GETs carrying the token, and report non-200 codes through
 * the server's error text.
 */
package com.norvania.yanruyubiz.activity.StoreManager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.dialog.ShowNoticeDialog;
import com.norvania.yanruyubiz.entiy.StoreManager.ShopDEnty;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.util.StoreManager.ToastUtil;
import com.norvania.yanruyubiz.util.SystemTool;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONObject;

public class ShopDetailActivity extends BaseActivity {
    /**
     * Shared by all five requests; each call sets the current request's cache expiry to zero
     * before sending.
     */
    HttpUtils httpUtils = new HttpUtils();
    //商品信息
    private ImageView img_head, img_sub, img_add;
    /**
     * tv_number holds the cart quantity that the minus and plus logic parses as an integer, while
     * tv_num only displays stock text.
     */
    private TextView tv_name, tv_standard, tv_num, tv_number,tv_storename,tv_description;
    CApplication app;
    /**
     * Product id from the intent; it stays null until the first onResume, and the buttons send
     * nothing while it is null or empty.
     */
    String id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopdetail);
        app = (CApplication) getApplication();
        appManager.addActivity(this);
        initView();
        // initDatas is not called here; onResume runs it, which covers the first display as well
        // as every return from the cart screen.
        initEvents();

    }

    private void initView() {
        //商品信息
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

    @Override
    protected void initEvents() {
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(listener);
        findViewById(R.id.icd_title).findViewById(R.id.ll_right).setOnClickListener(listener);
        img_sub.setOnClickListener(listener);
        img_add.setOnClickListener(listener);
    }

    /**
     * One listener serves back, cart, minus and plus; the minus and plus branches depend on id and
     * on the text of the quantity label.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                //返回
                case R.id.ll_back:
                    finish();
                    break;
                case R.id.ll_right:
                    // Opening the cart and coming back triggers onResume, which refetches the
                    // quantity and the badge.
                    startActivity(new Intent(ShopDetailActivity.this, PurchaseCartActivity.class));
                    break;
                //删减
                case R.id.img_sub:
                    // The quantity label picks the action: "1" asks for confirmation and removes
                    // the line, "0" only warns, and any other value subtracts one unit on the
                    // server.
                    if (id != null && !id.equals("")) {
                        if (tv_number.getText().equals("1")) {
                            final ShowNoticeDialog dialog = new ShowNoticeDialog(ShopDetailActivity.this, "确定要从购物车删掉该商品吗？");
                            dialog.setClick(new ShowNoticeDialog.Click() {
                                @Override
                                public void ok() {
                                    dialog.closeDialog();
                                    // The dialog closes first, then the delete request runs;
                                    // cancel leaves the cart untouched.
                                    getDelete();
                                }

                                @Override
                                public void cancel() {
                                    dialog.closeDialog();
                                }
                            });

                        } else if (tv_number.getText().equals("0")) {
                            // At zero there is nothing to subtract, so no request is sent.
                            ToastUtil.getLongToastByString(ShopDetailActivity.this, "已经是0了~");
                        } else {
                            getSUb();
                        }
                    } else {
                        // Without an id no request is built, since every cart call is keyed on it.
                        ToastUtil.getLongToastByString(ShopDetailActivity.this, "id不能等于空");
                    }
                    break;
                //添加
                case R.id.img_add:
                    if (id != null && !id.equals("")) {
                        getAdd();
                    } else {
                        ToastUtil.getLongToastByString(ShopDetailActivity.this, "id不能等于空");
                    }

                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void initDatas() {
        // The id is re-read on each resume, so both fetches below use the current intent extra.
        id = getIntent().getStringExtra("id");
        // Without a network neither request starts, and the views keep whatever they showed
        // before.
        if (SystemTool.checkNet(ShopDetailActivity.this)) {
            getGoodsDetail();
            getCartNumber();
        } else {
            showShortToast("请检查网络");
        }


    }



    @Override
    public void onResume() {
        super.onResume();
        // Refreshes detail and cart count on every return to the foreground, replacing any local
        // counts the buttons produced with the server's values.
        initDatas();
    }

    /**
     * 获取商品详情
     */
    private void getGoodsDetail() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", app.getToken());
        params.addQueryStringParameter("id", id);
        // Zero expiry keeps this GET from being answered by the xUtils cache, so each call reaches
        // the server.
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.shop.example:8999/web/user/selectCaiGouWare.do",
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(
                            ResponseInfo<String> responseInfo) {

                        String s = responseInfo.result;
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.getString("code").equals("200")) {
                                // After the code check, the same text is mapped onto ShopDEnty;
                                // each field below is applied only when non-empty, so earlier text
                                // stays for missing fields.
                                ShopDEnty enty = JsonUtil.fromJson(s, ShopDEnty.class);
                                if (enty.getData() != null && enty.getData().getWare() != null) {
                                    ShopDEnty.DataEntity.WareEntity ware = enty.getData().getWare();
                                    if (ware.getWareName() != null && ware.getWareName().length() > 0) {
                                        tv_name.setText(ware.getWareName());
                                    }
                                    // A missing quantity is written as "0" rather than left alone,
                                    // because the button handlers parse this label; for example,
                                    // no quantity followed by a successful plus gives 1.
                                    if (ware.getQuantity() != null && ware.getQuantity().length() > 0) {
                                        tv_number.setText(ware.getQuantity());
                                    }else {
                                        tv_number.setText("0");
                                    }
                                    if (ware.getBrandName() != null && ware.getBrandName().length() > 0) {
                                        tv_storename.setText(ware.getBrandName());
                                    }
                                    if (ware.getDescription() != null && ware.getDescription().length() > 0) {
                                        tv_description.setText(ware.getDescription());
                                    }
                                    if (ware.getSpecifications() != null && ware.getSpecifications().length() > 0) {
                                        tv_standard.setText("规格：" + ware.getSpecifications());
                                    }
                                    if (ware.getStock() != null && ware.getStock().length() > 0) {
                                        tv_num.setText(ware.getStock());
                                    }
                                    // With an image URL the placeholder shows while loading;
                                    // without one, the placeholder itself is loaded.
                                    if (ware.getMain_img_url() != null && ware.getMain_img_url().length() > 0) {
                                        Glide.with(ShopDetailActivity.this).load(ware.getMain_img_url()).placeholder(R.mipmap.yry_zhanweitu).into(img_head);
                                    } else {
                                        Glide.with(ShopDetailActivity.this).load(R.mipmap.yry_zhanweitu).into(img_head);
                                    }
                                }
                            } else {
                                // Non-200 replies carry JSON text in data with an error field; if
                                // that shape is missing, the JSON exception is caught below and
                                // its message is shown instead.
                                JSONObject failObject = new JSONObject(jsonObject.getString("data"));
                                String error = failObject.getString("error");
                                ToastUtil.getLongToastByString(ShopDetailActivity.this, error);
                            }
                        } catch (Exception e) {
                            // Any exception from parsing or from the view updates, including a
                            // number format failure, ends up as a short toast with its message.
                            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        }


                    }

                    @Override
                    public void onFailure(HttpException e, String s) {

                    }
                });
    }
    /**
     * 获得购物车数量
     */
    private void getCartNumber() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", app.getToken());
        httpUtils.configCurrentHttpCacheExpiry(0);
        // Only the token is sent, so the count is for the whole cart, not for this product.
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.shop.example:8999/web/user/selectCartNumber1.do",
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(
                            ResponseInfo<String> responseInfo) {

                        String s = responseInfo.result;
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.getString("code").equals("200")) {
                                // data arrives as JSON text and is parsed a second time to reach
                                // cartNumber.
                                JSONObject jsonObject1 = new JSONObject(jsonObject.getString("data"));
                                String cartNumber = jsonObject1.getString("cartNumber");
                                // The badge shows only a real value; an empty string or the
                                // literal text "null" hides it. For example, cartNumber "2" shows
                                // 2.
                                if (cartNumber != null && !cartNumber.equals("") && cartNumber.length() > 0 && !cartNumber.equals("null")) {
                                    ((TextView) findViewById(R.id.icd_title).findViewById(R.id.ll_right_num_tv)).setText(cartNumber);
                                    findViewById(R.id.icd_title).findViewById(R.id.ll_right_num_tv).setVisibility(View.VISIBLE);
                                } else {
                                    findViewById(R.id.icd_title).findViewById(R.id.ll_right_num_tv).setVisibility(View.GONE);
                                }
                            } else {
                                JSONObject failObject = new JSONObject(jsonObject.getString("data"));
                                String error = failObject.getString("error");
                                ToastUtil.getLongToastByString(ShopDetailActivity.this, error);
                            }
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        }


                    }

                    @Override
                    public void onFailure(HttpException e, String s) {

                    }
                });
    }
    /**
     * 删除
     */
    private void getDelete() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", app.getToken());
        params.addQueryStringParameter("id", id);
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.shop.example:8999/web/user/deleteCart1.do",
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(
                            ResponseInfo<String> responseInfo) {

                        String s = responseInfo.result;
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // Reached only from the confirm dialog when the quantity is 1, so
                            // success sets the quantity to 0 and takes exactly one off the badge:
                            // a badge of 3 becomes 2.
                            if (jsonObject.getString("code").equals("200")) {
                                tv_number.setText("0");
                                ToastUtil.getLongToastByString(ShopDetailActivity.this, "删除成功");
                                (( TextView) findViewById(R.id.icd_title).findViewById(R.id.ll_right_num_tv)).setText(String.valueOf(Integer.parseInt(String.valueOf((( TextView) findViewById(R.id.icd_title).findViewById(R.id.ll_right_num_tv)).getText()))-1));
                                findViewById(R.id.icd_title).findViewById(R.id.ll_right_num_tv).setVisibility(View.VISIBLE);

                            } else {
                                JSONObject failObject = new JSONObject(jsonObject.getString("data"));
                                String error = failObject.getString("error");
                                ToastUtil.getLongToastByString(ShopDetailActivity.this, error);
                            }
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        }


                    }

                    @Override
                    public void onFailure(HttpException e, String s) {

                    }
                });
    }
    /**
     * 添加
     */
    private void getAdd() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", app.getToken());
        params.addQueryStringParameter("id", id);
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.shop.example:8999/web/user/insertCart11.do",
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(
                            ResponseInfo<String> responseInfo) {

                        String s = responseInfo.result;
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // Success adds one to both the quantity label and the badge without a
                            // refetch; for example, quantity 2 with badge 5 becomes 3 and 6.
                            if (jsonObject.getString("code").equals("200")) {
                                ToastUtil.getLongToastByString(ShopDetailActivity.this, "添加成功");
                                tv_number.setText(String.valueOf(Integer.parseInt(String.valueOf(tv_number.getText())) + 1));
                                ((TextView) findViewById(R.id.icd_title).findViewById(R.id.ll_right_num_tv)).setText(String.valueOf(Integer.parseInt(((TextView) findViewById(R.id.icd_title).findViewById(R.id.ll_right_num_tv)).getText().toString()) + 1));
                                // Visibility is forced because getCartNumber may have hidden the
                                // badge when the cart count was empty.
                                findViewById(R.id.icd_title).findViewById(R.id.ll_right_num_tv).setVisibility(View.VISIBLE);
                            } else {
                                JSONObject failObject = new JSONObject(jsonObject.getString("data"));
                                String error = failObject.getString("error");
                                ToastUtil.getLongToastByString(ShopDetailActivity.this, error);
                            }
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        }


                    }

                    @Override
                    public void onFailure(HttpException e, String s) {

                    }
                });
    }
    /**
     * 减少
     */
    private void getSUb() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", app.getToken());
        params.addQueryStringParameter("id", id);
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.shop.example:8999/web/user/updateSubCart1.do",
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(
                            ResponseInfo<String> responseInfo) {

                        String s = responseInfo.result;
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.getString("code").equals("200")) {
                                // Success lowers both counters by one; for example, quantity 4
                                // with badge 6 becomes 3 and 5. The handler calls this only when
                                // the label reads neither 1 nor 0.
                                tv_number.setText(String.valueOf(Integer.parseInt(String.valueOf(tv_number.getText())) - 1));
                                (( TextView) findViewById(R.id.icd_title).findViewById(R.id.ll_right_num_tv)).setText(String.valueOf(Integer.parseInt(String.valueOf((( TextView) findViewById(R.id.icd_title).findViewById(R.id.ll_right_num_tv)).getText()))-1));
                                findViewById(R.id.icd_title).findViewById(R.id.ll_right_num_tv).setVisibility(View.VISIBLE);

                            } else {
                                JSONObject failObject = new JSONObject(jsonObject.getString("data"));
                                String error = failObject.getString("error");
                                ToastUtil.getLongToastByString(ShopDetailActivity.this, error);
                            }
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        }


                    }

                    @Override
                    public void onFailure(HttpException e, String s) {

                    }
                });
    }


}
