/*
 * Shows one supplier product fetched by id from the shop server, with an image carousel, prices,
 * stock, supplier, a rich-text description, reviews and favourite state, and lets the user add the
 * product to the cart or buy it. onCreate finds the views, wires the click listeners and then
 * starts the detail request and a cart-count request. The detail response is parsed into
 * goodsDetailBean and pushed into the views by setData, which also stores goodsId, providerId,
 * providerName and phone for later clicks. The cart, buy and store actions test goodsDetailBean
 * first, so they only go ahead after a detail response has succeeded. Every request shares one
 * HttpUtils and reads a JSON envelope whose code "200" means success; otherwise it toasts
 * data.error.
 */
package com.norvania.yanruyubiz.ago.activity.boss.purchasing.privilege;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.utils.ToastUtils;
import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.activity.Boss.purchase.ProviderActivity;
import com.norvania.yanruyubiz.ago.dialog.Live.ShowNoticeDialog;
import com.norvania.yanruyubiz.ago.entity.smanager.level.GoodsDetailBean;
import com.norvania.yanruyubiz.ago.util.TimeUtil;
import com.norvania.yanruyubiz.ago.view.level.Lanner2;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.util.DoubleUtil;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zzhoujay.richtext.RichText;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for every tappable view; onClick dispatches by view id.
 */
public class GoodsDetailActivity extends BaseActivity implements View.OnClickListener {
    private Lanner2 advCarousel;
    private TextView tv_goodsName;
    private TextView tv_goodsPrice;
    private TextView tv_goodsOriginalPrice;
    private TextView tv_goodsSales;
    private TextView tv_goodsNorms;
    private TextView tv_goodsStock;
    private TextView tv_providerName;
    private TextView tv_providerNum;
    private TextView tv_zgprice;

    private ImageView img_zhe;

    private TextView tv_goodsDescription;
    private TextView tv_goodsEvaluate;
    private TextView tv_goodsRate;
    private TextView tv_store;
    private TextView tv_collection;
    private ImageView iv_providerImg;
    private ImageView iv_shoppingCart;
    private ImageView iv_buy;

    private LinearLayout contactCustomer_ll;
    private LinearLayout enterStore_ll;
    private LinearLayout lookMore_ll;
    private LinearLayout evaluateList_ll;

    /**
     * Shared by all four requests on this screen; each request sets the cache expiry to 0 on it
     * right before sending.
     */
    private HttpUtils http = new HttpUtils();
    /**
     * Set only from the id in the detail response, by setData. The intent extra read in initDatas
     * goes into a local of the same name, so cart, favourite and review requests use the server's
     * id.
     */
    private String goodsId;
    /**
     * Null until a detail response with a usable ware arrives; the store, cart and buy clicks test
     * it to tell whether the product loaded.
     */
    private GoodsDetailBean goodsDetailBean;
    /**
     * Built lazily by showPopupWindow and then reused. Only the outside-touch handler sets it back
     * to null, which forces a fresh build next time.
     */
    private PopupWindow popupWindow;
    /**
     * Quantity chosen in the popup, never below 1. It is kept across popup showings and sent as
     * the cart number or the order quantity.
     */
    private int num = 1;
    /**
     * Kept so the popup can be shown anchored to the bottom of the whole screen.
     */
    private View rootView;
    private Dialog dialog;
    /**
     * "2" makes the popup's confirm add to the cart, and "1" makes it go to order confirmation; it
     * is set just before the popup is shown.
     */
    private String clickState;

    /**
     * Filled by setData and passed to ProviderActivity when entering the store; it stays null if
     * the response lacks it.
     */
    private String providerId;
    private String providerName;
    /**
     * Customer-service number from the detail response; the contact button refuses to act while it
     * is null or empty.
     */
    private String phone;

    RelativeLayout app_title;

    /**
     * Order matters: views are looked up first, listeners are attached to them next, and only then
     * are requests fired whose callbacks write into those views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = LayoutInflater.from(this).inflate(R.layout.activity_goods_detail_layout, null);
        setContentView(rootView);
        initView();
        initEvents();
        initDatas();
    }


    /**
     * Looks up every view once. The carousel is forced square at the screen width, so a 1080 px
     * wide screen gives a 1080 x 1080 banner.
     */
    private void initView() {
        advCarousel = (Lanner2) findViewById(R.id.adv_carousel);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mScreenWidth, mScreenWidth);
        advCarousel.setLayoutParams(layoutParams);
        tv_goodsName = (TextView) findViewById(R.id.gd_goods_name_tv);
        tv_goodsPrice = (TextView) findViewById(R.id.gd_goods_price_tv);
        tv_goodsOriginalPrice = (TextView) findViewById(R.id.gd_goods_original_price_tv);
        tv_goodsSales = (TextView) findViewById(R.id.gd_goods_sales_tv);
        tv_goodsNorms = (TextView) findViewById(R.id.gd_goods_norms_tv);
        tv_goodsStock = (TextView) findViewById(R.id.gd_goods_stock_tv);
        tv_providerName = (TextView) findViewById(R.id.gd_provider_name_tv);
        tv_providerNum = (TextView) findViewById(R.id.gd_provider_num_tv);
        tv_goodsDescription = (TextView) findViewById(R.id.gd_goods_description_tv);
        tv_goodsEvaluate = (TextView) findViewById(R.id.gd_goods_evaluate_tv);
        tv_goodsRate = (TextView) findViewById(R.id.gd_goods_good_rate_tv);
        tv_store = (TextView) findViewById(R.id.gd_store_tv);
        tv_collection = (TextView) findViewById(R.id.gd_collection_tv);
        iv_providerImg = (ImageView) findViewById(R.id.gd_provider_img_iv);
        iv_shoppingCart = (ImageView) findViewById(R.id.gd_shopping_cart_iv);
        iv_buy = (ImageView) findViewById(R.id.gd_buy_iv);
        contactCustomer_ll = (LinearLayout) findViewById(R.id.gd_contact_customer_ll);
        enterStore_ll = (LinearLayout) findViewById(R.id.gd_enter_store_ll);
        lookMore_ll = (LinearLayout) findViewById(R.id.look_more_ll);
        evaluateList_ll = (LinearLayout) findViewById(R.id.gd_goods_evaluate_list_tv);

        img_zhe = (ImageView) findViewById(R.id.img_zhe);
        app_title = (RelativeLayout) findViewById(R.id.app_title);
        tv_zgprice= (TextView) findViewById(R.id.tv_zgprice);


        app_title.setFocusable ( true );
        app_title.setFocusableInTouchMode ( true );
        app_title.requestFocus ();
        //黑色背景，透明度设为77（取值0-255）
        app_title.setBackgroundColor ( getResources ().getColor ( R.color.black ) );
        app_title.getBackground ().setAlpha ( 77 );
    }

    /**
     * Every tappable view routes to onClick; only carousel taps get their own listener.
     */
    protected void initEvents() {
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.ll_right).setOnClickListener(this);
        contactCustomer_ll.setOnClickListener(this);
        enterStore_ll.setOnClickListener(this);
        lookMore_ll.setOnClickListener(this);
        tv_store.setOnClickListener(this);
        tv_collection.setOnClickListener(this);
        iv_shoppingCart.setOnClickListener(this);
        iv_buy.setOnClickListener(this);

        // A carousel tap opens PhotoBigActivity with just the tapped position under "pos"; the
        // images themselves sit in the static lists that setData fills.
        advCarousel.setOnLannerItemClickListener(new Lanner2.OnLannerItemClickListener() {
            @Override
            public void click(View v, int position) {
                Bundle bundle=new Bundle();
                bundle.putInt("pos",position);
                gotoActivity(GoodsDetailActivity.this, PhotoBigActivity.class,bundle);
            }
        });
    }

    /**
     * Fetches the product and the cart badge count as two independent requests, whose callbacks
     * may finish in either order.
     */
    protected void initDatas() {
        String goodsId = getIntent().getStringExtra("goodsId");
        sendRequest(goodsId);
        getShoppingCardNum();

    }

    /**
     * Refreshes the cart badge each time the screen comes back. Because onResume also follows
     * onCreate, the first open fetches the count twice.
     */
    @Override
    public void onResume() {
        super.onResume();
        getShoppingCardNum();
    }

    /**
     * Fetches the product detail. On success setData fills the screen; otherwise the server's
     * error text or the exception message is toasted.
     */
    private void sendRequest(String goodsId) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("id", goodsId);
        params.addQueryStringParameter("token", cApplication.getToken());
        http.configCurrentHttpCacheExpiry(0); // 设置请求不缓存
        http.send(HttpRequest.HttpMethod.GET, "http://www.shop.example:8999/web/selectSupplierWaresDetails.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String s = responseInfo.result;
                    JSONObject object = new JSONObject(s);
                    String code = object.getString("code");       // code的值为错误码
                    if ("200".equals(code)) {                          // 成功
                        String data = object.getString("data");
                        JSONObject object1 = new JSONObject(data);
                        // org.json getString throws on a missing key, which lands in the catch
                        // below. A ware string of two characters or fewer, such as "{}", counts as
                        // no product.
                        if (object1.getString("ware") != null && object1.getString("ware").length() > 2) {
                            goodsDetailBean = JsonUtil.fromJson(object1.getString("ware"), GoodsDetailBean.class);
                            setData(goodsDetailBean);
                        } else {
                            ToastUtils.showShortToast("该商品不存在");
                        }
                    } else {                                            // 失败
                        // Non-200 responses are expected to carry data.error; if they don't, the
                        // JSONException message is toasted instead.
                        String data = object.getString("data");
                        JSONObject object1 = new JSONObject(data);
                        String d = object1.getString("error");
                        ToastUtils.showShortToast(d);
                    }
                } catch (JSONException e) {
                    ToastUtils.showShortToast(e.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Falls back to the plain message string when no exception object is given.
                if (e != null) {
                    ToastUtils.showShortToast(e.getMessage());
                } else {
                    ToastUtils.showShortToast(s);
                }
            }
        });
    }

    /**
     * Reads the number of cart entries and shows it in the title-bar badge; a missing, empty or
     * literal "null" value shows 0.
     */
    private void getShoppingCardNum() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", cApplication.getToken());
        http.configCurrentHttpCacheExpiry(0); // 设置请求不缓存
        http.send(HttpRequest.HttpMethod.GET, "http://www.shop.example:8999/web/selectCartNumber.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String s = responseInfo.result;
                    JSONObject object = new JSONObject(s);
                    String code = object.getString("code");       // code的值为错误码
                    if ("200".equals(code)) {                          // 成功
                        String data = object.getString("data");
                        JSONObject object1 = new JSONObject(data);
                        if (object1.getString("cartNumber") != null && object1.getString("cartNumber").length() > 0&& !object1.getString("cartNumber").equals("null")) {
                            // Three or more characters, for example "120", shrink the badge text
                            // to 11 so it fits; the size is not restored when the count later gets
                            // shorter.
                            if (object1.getString("cartNumber").length() > 2) {
                                ((TextView) findViewById(R.id.ll_right_num_tv)).setTextSize(11);
                            }
                            ((TextView) findViewById(R.id.ll_right_num_tv)).setText(object1.getString("cartNumber"));
                        } else {
                            ((TextView) findViewById(R.id.ll_right_num_tv)).setText("0");
                        }
                        // The badge becomes visible after any 200 response, whatever the count.
                        findViewById(R.id.ll_right_num_tv).setVisibility(View.VISIBLE);
                    } else {                                            // 失败
                        String data = object.getString("data");
                        JSONObject object1 = new JSONObject(data);
                        String d = object1.getString("error");
                        ToastUtils.showShortToast(d);
                    }
                } catch (JSONException e) {
                    ToastUtils.showShortToast(e.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (e != null) {
                    ToastUtils.showShortToast(e.getMessage());
                } else {
                    ToastUtils.showShortToast(s);
                }
            }
        });
    }


    /**
     * Adds num units of the loaded product. The server's result counts as success when it is above
     * 0; the popup then closes and the badge is refreshed.
     */
    private void addShoppingCart() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", cApplication.getToken());
        params.addQueryStringParameter("id", goodsId);
        params.addQueryStringParameter("number", num + "");
        http.configCurrentHttpCacheExpiry(0); // 设置请求不缓存
        http.send(HttpRequest.HttpMethod.GET, "http://www.shop.example:8999/web/addSupplierCart.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String s = responseInfo.result;
                    JSONObject object = new JSONObject(s);
                    String code = object.getString("code");       // code的值为错误码
                    if ("200".equals(code)) {                          // 成功
                        String data = object.getString("data");
                        JSONObject object1 = new JSONObject(data);
                        if (object1.getString("result") != null && object1.getString("result").length() > 0) {
                            int result = Integer.parseInt(object1.getString("result"));
                            if (result > 0) {
                                ToastUtils.showShortToast("加入购物车成功~");
                                if (popupWindow != null) {
                                    popupWindow.dismiss();
                                }
                                // Re-queries the badge rather than adding num locally, so it shows
                                // the server's count.
                                getShoppingCardNum();
                            } else {
                                ToastUtils.showShortToast("加入购物车失败~");
                            }
                        }
                    } else {                                            // 失败
                        String data = object.getString("data");
                        JSONObject object1 = new JSONObject(data);
                        String d = object1.getString("error");
                        ToastUtils.showShortToast(d);
                    }
                } catch (JSONException e) {
                    ToastUtils.showShortToast(e.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (e != null) {
                    ToastUtils.showShortToast(e.getMessage());
                } else {
                    ToastUtils.showShortToast(s);
                }
            }
        });
    }

    /**
     * Toggles the favourite on the server. The returned isCollection, "1" for added and anything
     * else for removed, drives both the toast and the icon.
     */
    private void setCollection() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", cApplication.getToken());
        params.addQueryStringParameter("id", goodsId);
        params.addQueryStringParameter("type", "6");
        http.configCurrentHttpCacheExpiry(0); // 设置请求不缓存
        http.send(HttpRequest.HttpMethod.GET, "http://www.shop.example:8999/web/setCollection.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String s = responseInfo.result;
                    JSONObject object = new JSONObject(s);
                    String code = object.getString("code");       // code的值为错误码
                    if ("200".equals(code)) {                          // 成功
                        String data = object.getString("data");
                        JSONObject object1 = new JSONObject(data);
                        if (object1.getString("isCollection") != null && object1.getString("isCollection").length() > 0) {
                            if (object1.getString("isCollection").equals("1")) {
                                ToastUtils.showShortToast("加入收藏成功");
                            } else {
                                ToastUtils.showShortToast("取消收藏成功");
                            }
                            changeCollectionState(object1.getString("isCollection"));
                        }
                    } else {                                            // 失败
                        String data = object.getString("data");
                        JSONObject object1 = new JSONObject(data);
                        String d = object1.getString("error");
                        ToastUtils.showShortToast(d);
                    }
                } catch (JSONException e) {
                    ToastUtils.showShortToast(e.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (e != null) {
                    ToastUtils.showShortToast(e.getMessage());
                } else {
                    ToastUtils.showShortToast(s);
                }
            }
        });
    }


    /**
     * Public and static, so the list outlives this activity and other classes can see it. setData
     * clears and refills it only when the response has images; otherwise the previous product's
     * images stay.
     */
    public static List<GoodsDetailBean.img> lists = new ArrayList<>();
    /**
     * price1 is the current price and price2 the original price, both parsed in setData. They
     * start at 0 and keep their last value when a field is missing.
     */
    double price1;
    double price2;
    /**
     * price3 is price1/price2 formatted to two decimals, and it picks the price label.
     */
    String price3;
    /**
     * Copies each non-empty field of the bean into the screen and skips missing ones, so their
     * layout defaults stay. It also stores the ids and the phone number used by later clicks.
     */
    private void setData(final GoodsDetailBean data) {
        if (data == null) {
            return;
        }
        if (data.getImgs() != null && data.getImgs().size() > 0) {
            if (lists != null) {
                lists.clear();
            }
            if (data.getImgs() != null && data.getImgs().size() > 0) {
                lists.addAll(data.getImgs());
                advCarousel.setLannerBeanList(data.getImgs(), "");
            }
        }
        if (data.getId() != null && data.getId().length() > 0) {
            goodsId = data.getId();
        }
        if (data.getName() != null && data.getName().length() > 0) {
            tv_goodsName.setText(data.getName());
        }
        if (data.getPrice() != null && data.getPrice().length() > 0) {
            // Parsed before the original price so that the ratio below uses this product's price.
            price1=Double.parseDouble(data.getPrice());
            tv_goodsPrice.setText(DoubleUtil.KeepTwoDecimal( data.getPrice()));
        }
        if (data.getOriginalPrice() != null && data.getOriginalPrice().length() > 0) {
            price2=Double.parseDouble(data.getOriginalPrice());
            tv_goodsOriginalPrice.setText("￥" + DoubleUtil.KeepTwoDecimal( data.getOriginalPrice()));
            // setFlags replaces all paint flags, so anti-aliasing is ORed in with the
            // strike-through to keep the text smooth.
            tv_goodsOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG
                    | Paint.ANTI_ALIAS_FLAG); //中划线
            // Example: a price of 8.00 over an original of 10.00 gives 0.80, and 0.80 - 0.1 > 0,
            // so the label reads 采购价. A price of 0.50 over 10.00 gives 0.05, which is not above
            // 0.1, so it reads 直供价; a ratio of exactly 0.10 also gives 直供价.
            price3=DoubleUtil.KeepTwoDecimal(String.valueOf(price1/price2));
            if (Double.parseDouble( price3)-0.1>0){
                tv_zgprice.setText("采购价 ￥");
            }else{
                tv_zgprice.setText("直供价 ￥");
            }

        }
        if (data.getBuyNum() != null && data.getBuyNum().length() > 0) {
            tv_goodsSales.setText("已售" + data.getBuyNum());
        }
        if (data.getSpecifications() != null && data.getSpecifications().length() > 0) {
            tv_goodsNorms.setText("规格" + data.getSpecifications());
        }
        if (data.getStock() != null && data.getStock().length() > 0) {
            tv_goodsStock.setText("库存" + data.getStock());
        }

        if (data.getSupplierId() != null && data.getSupplierId().length() > 0) {
            providerId = data.getSupplierId();
        }
        if (data.getSupplierName() != null && data.getSupplierName().length() > 0) {
            tv_providerName.setText(data.getSupplierName());
            providerName = data.getSupplierName();
        }
        if (data.getSupplierImg() != null && data.getSupplierImg().length() > 0) {
            // Glide shows the placeholder until the supplier logo loads.
            Glide.with(this).load(data.getSupplierImg()).placeholder(R.mipmap.yry_zhanweitu).into(iv_providerImg);
        }
        if (data.getTypeNumber() != null && data.getTypeNumber().length() > 0) {
            tv_providerNum.setText("全部商品：" + data.getTypeNumber());
        }
        if (data.getDescription() != null && data.getDescription().length() > 0) {

            // The description is HTML, so it is rendered with RichText rather than plain setText.
            RichText.fromHtml(data.getDescription()).into(tv_goodsDescription);

        }
        // One row is inflated per returned review and appended to the list. Rows are only ever
        // added, never removed.
        if (data.getScores() != null && data.getScores().size() > 0) {
            for (int i = 0; i < data.getScores().size(); i++) {
                GoodsDetailBean.score scoreData = data.getScores().get(i);
                View view = LayoutInflater.from(this).inflate(R.layout.activity_goods_detail_evaluation_layout, null);
                TextView tv_userName = (TextView) view.findViewById(R.id.gd_evaluate_name_tv);
                TextView tv_userDate = (TextView) view.findViewById(R.id.gd_evaluate_date_tv);
                TextView tv_userContent = (TextView) view.findViewById(R.id.gd_evaluate_content_tv);
                RatingBar ratingBar = (RatingBar) view.findViewById(R.id.gd_evaluate_ratingbar);
                // Masks phone-like names: three digits, four digits and four digits become the
                // first three, four stars and the last four, so 13812345678 becomes 138****5678.
                // Names without eleven digits in a row pass unchanged.
                tv_userName.setText(scoreData.getBuyerName().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
                tv_userContent.setText(scoreData.getContent());
                tv_userDate.setText(TimeUtil.timeToString(scoreData.getCreateTime()));
                // The score string is parsed as a whole number of stars.
                ratingBar.setRating(Integer.parseInt(scoreData.getScore()));

                evaluateList_ll.addView(view);
            }
            // The heading uses the server's scoresNumber, not the count of rows added above.
            tv_goodsEvaluate.setText("商品评价(" + data.getScoresNumber() + ")");
            // The "more" link appears only for more than 3 reviews: 5 shows it, and 3 hides it.
            if (Integer.parseInt(data.getScoresNumber()) > 3) {
                lookMore_ll.setVisibility(View.VISIBLE);
            } else {
                lookMore_ll.setVisibility(View.GONE);
            }
        }
        if (data.getRate() != null && data.getRate().length() > 0) {
            tv_goodsRate.setText(data.getRate() + "%");
        }
        // Sets the initial favourite icon from the loaded state.
        if (data.getIsCollection() != null && data.getIsCollection().length() > 0) {
            changeCollectionState(data.getIsCollection());
        }
        if (data.getServiceTel() != null && data.getServiceTel().length() > 0) {
            phone = data.getServiceTel();
        }
    }

    /**
     * "0" shows the empty icon in the content colour; any other value shows the filled icon in the
     * title colour.
     */
    private void changeCollectionState(String collectionState) {
        Drawable topDrawable;
        if (collectionState.equals("0")) {
            topDrawable = getResources().getDrawable(R.mipmap.cgpt_spxq_shoucang);
            tv_collection.setTextColor(getResources().getColor(R.color.content_font));
        } else {
            topDrawable = getResources().getDrawable(R.mipmap.cgpt_spxq_yishoucang);
            tv_collection.setTextColor(getResources().getColor(R.color.home_title));
        }
        // setCompoundDrawables draws with the drawable's own bounds, so they must be set first or
        // the icon has zero size.
        topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
        tv_collection.setCompoundDrawables(null, topDrawable, null, null);
    }

    /**
     * Dispatches every registered click by view id. The cart, buy and store actions need the
     * detail to have loaded; the favourite action does not test for it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.gd_contact_customer_ll:
                // Until setData has stored a service number, this only shows a toast.
                if (phone == null || phone.length() <= 0) {
                    ToastUtils.showShortToast("暂无客服电话");
                    return;
                }
                final ShowNoticeDialog dialog = new ShowNoticeDialog(this, "是否联系客服" + phone + "?");
                dialog.setClick(new ShowNoticeDialog.Click() {
                    @Override
                    public void ok() {
                        dialog.closeDialog();
                        // ACTION_DIAL opens the dialer with the number filled in and needs no call
                        // permission; the user still places the call.
                        Intent intent = new Intent(
                                Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                        startActivity(intent);
                    }

                    @Override
                    public void cancel() {
                        dialog.closeDialog();
                    }
                });
                break;
            case R.id.gd_enter_store_ll:
            case R.id.gd_store_tv:
                // providerId and providerName are passed as they are, even if the response left
                // them null.
                if (goodsDetailBean != null) {
                    Intent intent = new Intent(this, ProviderActivity.class);
                    intent.putExtra("id", providerId);
                    intent.putExtra("name", providerName);
                    startActivity(intent);
                } else {
                    ToastUtils.showShortToast("该商品不存在");
                }
                break;
            case R.id.look_more_ll:
                // Gives the review list the id stored by setData.
                startActivity(new Intent(this, AllEvaluateActivity.class).putExtra("goodsId", goodsId));
                break;
            case R.id.ll_right:
                // Opens MainTabActivity with shoppingCart and type extras instead of opening a
                // cart screen directly.
                Bundle bundle=new Bundle();
                bundle.putString("shoppingCart","shoppingCart");
                bundle.putString("type","imgback");
                gotoActivity(this, MainTabActivity.class,bundle);
                break;
            case R.id.gd_collection_tv:
                setCollection();
                break;
            case R.id.gd_shopping_cart_iv:
                if (goodsDetailBean != null) {
                    // Set before showing because a reused popup's confirm handler reads clickState
                    // at the moment of the tap.
                    clickState = "2";
                    showPopupWindow();
                } else {
                    ToastUtils.showShortToast("该商品不存在");
                }
                break;
            case R.id.gd_buy_iv:
                if (goodsDetailBean != null) {
                    clickState = "1";
                    showPopupWindow();
                } else {
                    ToastUtils.showShortToast("该商品不存在");
                }
                break;
        }
    }

    /**
     * Builds the quantity popup only when none exists. Otherwise it shows the existing popup
     * again, with its earlier quantity and header text.
     */
    private void showPopupWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.popupwindow_shopping_cart_layout, null);
        if (popupWindow == null) {
            // Full-screen and focusable, so the popup covers the activity and receives touches,
            // with the content panel inside it.
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(false);
            // A touch that reaches the full-screen root dismisses the popup and drops it, so the
            // next showing rebuilds it; num is not reset by this.
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                    return false;
                }
            });

            // layout is the content panel. Its empty click listener below makes it consume
            // touches, so they never reach the root's dismiss handler.
            LinearLayout layout = (LinearLayout) view.findViewById(R.id.popupWindow);
            TextView tv_goodsName = (TextView) view.findViewById(R.id.popup_goods_name_tv);
            TextView tv_goodsPrice = (TextView) view.findViewById(R.id.popup_goods_price_tv);
            TextView tv_goodsStock = (TextView) view.findViewById(R.id.popup_goods_stock_tv);
            final TextView tv_num = (TextView) view.findViewById(R.id.popup_num);
            ImageView iv_jia = (ImageView) view.findViewById(R.id.popup_jia);
            ImageView iv_jian = (ImageView) view.findViewById(R.id.popup_jian);
            ImageView iv_cancel = (ImageView) view.findViewById(R.id.popup_cancel);
            ImageView iv_ok = (ImageView) view.findViewById(R.id.popup_ok);

            // Header values are copied only when the popup is built, so a reused popup keeps them.
            if (goodsDetailBean != null) {
                if (goodsDetailBean.getName() != null && goodsDetailBean.getName().length() > 0) {
                    tv_goodsName.setText(goodsDetailBean.getName());
                }
                if (goodsDetailBean.getPrice() != null && goodsDetailBean.getPrice().length() > 0) {
                    tv_goodsPrice.setText("￥" + DoubleUtil.KeepTwoDecimal(goodsDetailBean.getPrice()));
                }
                if (goodsDetailBean.getStock() != null && goodsDetailBean.getStock().length() > 0) {
                    tv_goodsStock.setText("库存" + goodsDetailBean.getStock());
                }
            }
            iv_jia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No upper bound here; stock is checked only on confirm.
                    num++;
                    tv_num.setText(num + "");
                }
            });
            iv_jian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Keeps num at 1 or more; at 1 it toasts and shows 1 again.
                    if (num > 1) {
                        num--;
                    } else {
                        ToastUtils.showShortToast("最后一个了啦~");
                    }
                    tv_num.setText(num + "");
                }
            });
            iv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hides the popup without nulling it, so the same popup and quantity come back
                    // next time.
                    popupWindow.dismiss();
                }
            });
            iv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String stockStr = goodsDetailBean.getStock();
                    // Missing stock counts as 0, so confirm is always refused then. With stock
                    // "5", up to 5 is accepted and 6 is refused.
                    int stock = (stockStr != null && stockStr.length() > 0) ? Integer.parseInt(stockStr) : 0;
                    if(num<=stock){
                        if (clickState.equals("2")) {
                            addShoppingCart();
                        } else {
                            //跳转到购买界面
                            Bundle bundle=new Bundle();
                            bundle.putString("ids",goodsDetailBean.getId());
                            bundle.putString("nums",num+"");
                            // The total passed on is unit price times quantity, so 12.5 x 3 gives
                            // "37.5"; no rounding is applied here.
                            bundle.putString("price",String.valueOf(Double.valueOf( Double.parseDouble(goodsDetailBean.getPrice())*num)));
                            gotoActivity(GoodsDetailActivity.this, OrderSureActivity.class,bundle);
                            // Dismissed after starting the order screen. The cart path dismisses
                            // only in addShoppingCart's success callback, so a failed add leaves
                            // the popup open.
                            popupWindow.dismiss();
                        }
                    }else{
                        ToastUtils.showShortToast("选购商品大于库存");
                    }
                }
            });
            // 拦截弹窗内容区域的点击
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

        }
        // Shown at the bottom of rootView every time, whether newly built or reused.
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }
}
