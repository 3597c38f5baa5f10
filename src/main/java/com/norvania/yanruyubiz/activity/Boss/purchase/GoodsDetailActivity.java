/*
 * Shows one supplier product fetched from the server and lets the user call customer service, open
 * the supplier's store, read more reviews, toggle a favourite, and add the product to the cart or
 * buy it in a chosen quantity. onCreate builds the views, wires the clicks, then starts the detail
 * and cart-count requests. The detail callback hands the parsed bean to setData, which fills the
 * views and stores goodsId, providerId, providerName and phone for the click handlers. The
 * quantity popup reads goodsDetailBean, num and clickState; clickState is set by the cart or buy
 * button just before the popup opens and decides where confirm goes. Every request sends the token
 * from cApplication and treats code "200" as success; any other code makes it show the "error"
 * string from the data object.
 */
package com.norvania.yanruyubiz.activity.Boss.purchase;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.dialog.ShowNoticeDialog;
import com.norvania.yanruyubiz.entiy.Boss.purchase.GoodsDetailBean;
import com.norvania.yanruyubiz.util.DoubleUtil;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.util.TimeUtil;
import com.norvania.yanruyubiz.view.lanner.Lanner2;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsDetailActivity extends BaseActivity implements View.OnClickListener {
    RelativeLayout app_title;
    private TextView tv_goodsName, tv_goodsPrice, tv_goodsOriginalPrice, tv_goodsSales, tv_goodsNorms, tv_goodsStock,
            tv_providerName, tv_providerNum, tv_goodsDescription, tv_goodsEvaluate, tv_goodsRate, tv_store, tv_collection;
    private ImageView iv_providerImg, iv_shoppingCart, iv_buy, img_zhe;

    private LinearLayout contactCustomer_ll, enterStore_ll, lookMore_ll, evaluateList_ll;
    /**
     * Static, so it outlives this activity and is shared by every instance of it; setData clears
     * and refills it with the carousel images, and a carousel click passes only the clicked
     * position onward.
     */
    public static List<GoodsDetailBean.img> lists = new ArrayList<>();

    private View rootView;
    private PopupWindow popupWindow;

    private GoodsDetailBean goodsDetailBean;
    /**
     * goodsId is filled only by setData from the returned product id, so the cart, favourite and
     * review actions use the server's id. clickState stays null until the cart or buy button is
     * pressed.
     */
    private String goodsId, providerId, providerName, phone, clickState;
    //buy 1  shoppingCart 2

    private Dialog dialog;
    private Lanner2 advCarousel;

    /**
     * Treats each img source in the description HTML as a numeric resource id and returns null for
     * any source that is not an integer. Bounds are set to the intrinsic size because Html draws
     * an image using the bounds the drawable already has.
     */
    final Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            int rId;
            try {
                rId = Integer.parseInt(source);
            } catch (NumberFormatException e) {
                return null;
            }
            Drawable drawable = getResources().getDrawable(rId);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            return drawable;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflated root is kept as the anchor view for showing the quantity popup.
        rootView = LayoutInflater.from(this).inflate(R.layout.activity_goods_detail_layout, null);
        setContentView(rootView);
        // Order matters: initEvents attaches listeners to the fields initView fills, and initDatas
        // comes last because its responses write into those views.
        initView();
        initEvents();
        initDatas();
    }

    /**
     * 初始化View
     */
    private void initView() {

        advCarousel = (Lanner2) findViewById(R.id.adv_carousel);
        // Makes the carousel a square as wide as the screen.
        LinearLayout.LayoutParams carouselParams = new LinearLayout.LayoutParams(mScreenWidth, mScreenWidth);
        advCarousel.setLayoutParams(carouselParams);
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
        // The title bar takes focus at creation so it holds the initial focus instead of another
        // view.
        app_title.setFocusable(true);
        app_title.setFocusableInTouchMode(true);
        app_title.requestFocus();
        app_title.setBackgroundColor(getResources().getColor(R.color.black));
        // An alpha of 77 out of 255 gives a black bar that is about 30% opaque.
        app_title.getBackground().setAlpha(77);
    }

    /**
     * 添加监听
     */
    @Override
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
        // Tapping a carousel image opens PhotoBigActivity with the tapped index under "pos".
        advCarousel.setOnLannerItemClickListener(new Lanner2.OnLannerItemClickListener() {
            @Override
            public void click(View v, int position) {
                Bundle bundle = new Bundle();
                bundle.putInt("pos", position);
                gotoActivity(GoodsDetailActivity.this, PhotoBigActivity.class, bundle);
            }
        });
    }

    /**
     * 初始化操作
     */
    @Override
    protected void initDatas() {
        // These policies only log disk reads and writes, network use on this thread, and leaked
        // SQLite or closeable objects; penaltyLog records a violation without stopping the app.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork().penaltyLog().build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().detectLeakedClosableObjects().penaltyLog().build());
        // This local is only passed to the request. The goodsId field keeps its value until
        // setData copies the id from the response.
        String goodsId = getIntent().getStringExtra("goodsId");
        sendRequest(goodsId);

        // onResume also calls this, so the cart badge is refreshed whenever the screen comes back
        // to the front.
        getShoppingCardNum();
    }

    /**
     * 每次进入界面请求网络
     */
    @Override
    public void onResume() {
        super.onResume();
        getShoppingCardNum();
    }

    /**
     * 加载商品详情
     *
     * @param goodsId
     */
    private void sendRequest(String goodsId) {
        RequestParams requestParams = new RequestParams();
        requestParams.addQueryStringParameter("id", goodsId);
        requestParams.addQueryStringParameter("token", cApplication.getToken());
        // An expiry of 0 keeps xUtils from answering this GET from its response cache, so every
        // call reaches the server.
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.GET, "http://shop.example:8999/web/selectSupplierWaresDetails.do", requestParams, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String result = responseInfo.result;
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    if ("200".equals(code)) {
                        String data = jsonObject.getString("data");
                        JSONObject jsonObject1 = new JSONObject(data);
                        // A "ware" value of two characters or fewer, such as "{}" or "[]", counts
                        // as no product and shows a not-found toast instead of parsing.
                        if (jsonObject1.getString("ware") != null && jsonObject1.getString("ware").length() > 2) {
                            goodsDetailBean = JsonUtil.fromJson(jsonObject1.getString("ware"), GoodsDetailBean.class);
                            setData(goodsDetailBean);
                        } else {
                            showShortToast("该商品不存在");
                        }
                    } else {
                        // If the data object has no "error" key, getString throws, and the catch
                        // below shows that exception's message instead.
                        String data = jsonObject.getString("data");
                        JSONObject jsonObject1 = new JSONObject(data);
                        String error = jsonObject1.getString("error");
                        showShortToast(error);
                    }
                } catch (JSONException e1) {
                    // Any malformed or missing field in the response ends up here and is shown as
                    // a toast.
                    showShortToast(e1.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Prefers the exception's message and falls back to the plain msg only when no
                // exception is given.
                if (error != null) {
                    showShortToast(error.getMessage());
                } else {
                    showShortToast(msg);
                }
            }
        });
    }

    /**
     * 获取购物车数量
     */
    private void getShoppingCardNum() {
        RequestParams requestParams = new RequestParams();
        requestParams.addQueryStringParameter("token", cApplication.getToken());
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.GET, "http://shop.example:8999/web/selectCartNumber.do", requestParams, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String result = responseInfo.result;
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    if ("200".equals(code)) {
                        String data = jsonObject.getString("data");
                        JSONObject jsonObject1 = new JSONObject(data);
                        // getString turns a JSON null into the text "null", so that literal is
                        // rejected along with an empty value; both cases make the badge read "0".
                        if (jsonObject1.getString("cartNumber") != null && jsonObject1.getString("cartNumber").length() > 0 && !jsonObject1.getString("cartNumber").equals("null")) {
                            // A count longer than two characters, such as "100", gets a smaller
                            // 11sp text so it fits the badge.
                            if (jsonObject1.getString("cartNumber").length() > 2) {
                                ((TextView) findViewById(R.id.ll_right_num_tv)).setTextSize(11);
                            }
                            ((TextView) findViewById(R.id.ll_right_num_tv)).setText(jsonObject1.getString("cartNumber"));
                        } else {
                            ((TextView) findViewById(R.id.ll_right_num_tv)).setText("0");
                        }
                        // The badge is made visible whether the count came from the server or was
                        // defaulted to "0".
                        findViewById(R.id.ll_right_num_tv).setVisibility(View.VISIBLE);
                    } else {
                        String data = jsonObject.getString("data");
                        JSONObject jsonObject1 = new JSONObject(data);
                        String error = jsonObject1.getString("error");
                        showShortToast(error);
                    }
                } catch (JSONException e1) {
                    showShortToast(e1.getMessage());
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
     * 加入购物车
     */
    private void addShoppingCart() {
        RequestParams requestParams = new RequestParams();
        requestParams.addQueryStringParameter("token", cApplication.getToken());
        requestParams.addQueryStringParameter("id", goodsId);
        // num is the quantity chosen in the popup; goodsId is the id stored by setData.
        requestParams.addQueryStringParameter("number", num + "");
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.GET, "http://shop.example:8999/web/addSupplierCart.do", requestParams, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String result = responseInfo.result;
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    if ("200".equals(code)) {
                        String data = jsonObject.getString("data");
                        JSONObject jsonObject1 = new JSONObject(data);
                        // An empty "result" shows nothing. A positive number means the add worked:
                        // the popup is closed and the badge count is fetched again.
                        if (jsonObject1.getString("result") != null && jsonObject1.getString("result").length() > 0) {
                            int result1 = Integer.parseInt(jsonObject1.getString("result"));
                            if (result1 > 0) {
                                showShortToast("加入购物车成功~");
                                // Null-checked because the popup's touch listener sets popupWindow
                                // to null when it dismisses.
                                if (popupWindow != null) {
                                    popupWindow.dismiss();
                                }
                                getShoppingCardNum();
                            } else {
                                showShortToast("加入购物车失败~");
                            }
                        }
                    } else {
                        String data = jsonObject.getString("data");
                        JSONObject jsonObject1 = new JSONObject(data);
                        String error = jsonObject1.getString("error");
                        showShortToast(error);
                    }
                } catch (JSONException e1) {
                    showShortToast(e1.getMessage());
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
     * 添加收藏
     */
    private void setCollection() {
        RequestParams requestParams = new RequestParams();
        requestParams.addQueryStringParameter("token", cApplication.getToken());
        requestParams.addQueryStringParameter("id", goodsId);
        // The same request toggles the favourite; the response's isCollection holds the new state.
        requestParams.addQueryStringParameter("type", "6");
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.GET, "http://shop.example:8999/web/setCollection.do", requestParams, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String result = responseInfo.result;
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    if ("200".equals(code)) {
                        String data = jsonObject.getString("data");
                        JSONObject jsonObject1 = new JSONObject(data);
                        if (jsonObject1.getString("isCollection") != null && jsonObject1.getString("isCollection").length() > 0) {
                            // "1" shows the added toast; any other value shows the removed toast.
                            if (jsonObject1.getString("isCollection").equals("1")) {
                                showShortToast("加入收藏成功");
                            } else {
                                showShortToast("取消收藏成功");
                            }
                            // The icon follows the state the server returned rather than flipping
                            // locally.
                            changeCollectionState(jsonObject1.getString("isCollection"));
                        }
                    } else {
                        String data = jsonObject.getString("data");
                        JSONObject jsonObject1 = new JSONObject(data);
                        String error = jsonObject1.getString("error");
                        showShortToast(error);
                    }
                } catch (JSONException e1) {
                    showShortToast(e1.getMessage());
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
     * 给控件设置数据
     *
     * @param data
     */
    private void setData(GoodsDetailBean data) {
        // Each field is applied only when it is present and non-empty, so a missing field leaves
        // the layout's default text or image in place.
        if (data != null) {
            if (data.getImgs() != null && data.getImgs().size() > 0) {
                // Clearing first keeps a repeated load from doubling the images in the shared
                // list; the carousel receives the response list directly.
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
                tv_goodsPrice.setText(DoubleUtil.KeepTwoDecimal(data.getPrice()));
            }
            if (data.getOriginalPrice() != null && data.getOriginalPrice().length() > 0) {
                tv_goodsOriginalPrice.setText("￥" + DoubleUtil.KeepTwoDecimal(data.getOriginalPrice()));
                // setFlags replaces every paint flag with just anti-aliasing and strike-through,
                // so the original price shows crossed out.
                tv_goodsOriginalPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线并加清晰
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
                Glide.with(getApplication()).load(data.getSupplierImg())
                        .placeholder(R.mipmap.yry_zhanweitu).into(iv_providerImg);
            }
            if (data.getTypeNumber() != null && data.getTypeNumber().length() > 0) {
                tv_providerNum.setText("全部商品：" + data.getTypeNumber());
            }
            if (data.getDescription() != null && data.getDescription().length() > 0) {
                // The description HTML is rendered through imageGetter for its img tags; the null
                // tag handler means unknown tags get no custom handling.
                tv_goodsDescription.setText(Html.fromHtml(data.getDescription(), imageGetter, null));
            }
            // One review row is inflated and appended for each score in the response. Rows are
            // added, never replaced, and the rest of this block runs only when at least one score
            // exists.
            if (data.getScores() != null && data.getScores().size() > 0) {
                for (int i = 0; i < data.getScores().size(); i++) {
                    GoodsDetailBean.score scoreData = data.getScores().get(i);
                    View evaluate = LayoutInflater.from(this).inflate(R.layout.activity_goods_detail_evaluation_layout, null);
                    TextView tv_userName = (TextView) evaluate.findViewById(R.id.gd_evaluate_name_tv);
                    TextView tv_userDate = (TextView) evaluate.findViewById(R.id.gd_evaluate_date_tv);
                    TextView tv_userContent = (TextView) evaluate.findViewById(R.id.gd_evaluate_content_tv);
                    RatingBar ratingBar = (RatingBar) evaluate.findViewById(R.id.gd_evaluate_ratingbar);
                    // Masks every run of 11 digits in the buyer name, keeping the first three and
                    // last four: "12345678901" becomes "123****8901". Names without such a run are
                    // shown unchanged.
                    tv_userName.setText(scoreData.getBuyerName().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
                    tv_userContent.setText(scoreData.getContent());
                    tv_userDate.setText(TimeUtil.timeToString(scoreData.getCreateTime()));
                    // The score text is parsed as an integer and used as the star count.
                    ratingBar.setRating(Integer.parseInt(scoreData.getScore()));
                    evaluateList_ll.addView(evaluate);
                }
                // The header shows the total from scoresNumber, which can be larger than the
                // number of rows shown here.
                tv_goodsEvaluate.setText("商品评价(" + data.getScoresNumber() + ")");

                // The "look more" link appears only when the total exceeds 3. For example, "5"
                // shows it and "3" hides it. When there are no scores at all, the link keeps its
                // layout visibility.
                if (Integer.parseInt(data.getScoresNumber()) > 3) {
                    lookMore_ll.setVisibility(View.VISIBLE);
                } else {
                    lookMore_ll.setVisibility(View.GONE);
                }
            }
            if (data.getRate() != null && data.getRate().length() > 0) {
                tv_goodsRate.setText(data.getRate() + "%");
            }
            if (data.getIsCollection() != null && data.getIsCollection().length() > 0) {
                changeCollectionState(data.getIsCollection());
            }
            if (data.getServiceTel() != null && data.getServiceTel().length() > 0) {
                // Stored for the contact-customer click, which refuses to dial when no number was
                // returned.
                phone = data.getServiceTel();
            }
        }
    }

    /**
     * 改变下面收藏的显示状态
     *
     * @param isCollection 0否，1是
     */
    private void changeCollectionState(String isCollection) {
        Drawable drawable = null;
        // Any value other than "0", including an unexpected one, gets the favourited icon and
        // colour.
        if (isCollection.equals("0")) {
            drawable = getResources().getDrawable(R.mipmap.cgpt_spxq_shoucang);
            tv_collection.setTextColor(getResources().getColor(R.color.content_font));
        } else {
            drawable = getResources().getDrawable(R.mipmap.cgpt_spxq_yishoucang);
            tv_collection.setTextColor(getResources().getColor(R.color.home_title));
        }
        // setCompoundDrawables uses the bounds already on the drawable, so they must be set here
        // or the icon would not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_collection.setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Dispatches by the id of the clicked view; the store text and the store row share one
        // branch.
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.gd_contact_customer_ll:
                if (phone != null && phone.length() > 0) {
                    // Confirming closes the dialog and opens the dialer with the number filled in.
                    // ACTION_DIAL lets the user place the call, so no call permission is involved.
                    ShowNoticeDialog dialog = new ShowNoticeDialog(this, "是否联系客服" + phone + "?");
                    dialog.setClick(new ShowNoticeDialog.Click() {
                        @Override
                        public void ok() {
                            dialog.closeDialog();
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                            startActivity(intent);
                        }

                        @Override
                        public void cancel() {
                            dialog.closeDialog();
                        }
                    });
                } else {
                    showShortToast("暂无客服电话");
                }

                break;
            case R.id.gd_enter_store_ll:
            case R.id.gd_store_tv:
                // Needs the detail to have loaded; the provider id and name sent along are null if
                // the response lacked them.
                if (goodsDetailBean != null) {
                    Intent intent = new Intent(this, ProviderActivity.class);
                    intent.putExtra("id", providerId);
                    intent.putExtra("name", providerName);
                    startActivity(intent);
                } else {
                    showShortToast("该商品不存在");
                }
                break;
            case R.id.look_more_ll:
                startActivity(new Intent(this, AllEvaluateActivity.class).putExtra("goodsId", goodsId));
                break;

            // The cart icon opens MainTabActivity with extras "shoppingCart" and "type" set to
            // "imgback".
            case R.id.ll_right:
                Bundle bundle = new Bundle();
                bundle.putString("shoppingCart", "shoppingCart");
                bundle.putString("type", "imgback");
                gotoActivity(GoodsDetailActivity.this, MainTabActivity.class, bundle);
                break;
            case R.id.gd_collection_tv:
                setCollection();
                break;
            // clickState must be set before the popup opens, because the confirm button reads it
            // to choose between the cart and buying.
            case R.id.gd_shopping_cart_iv:
                if (goodsDetailBean != null) {
                    clickState = "2";
                    showPopupWindow();
                } else {
                    showShortToast("该商品不存在");
                }
                break;
            case R.id.gd_buy_iv:
                if (goodsDetailBean != null) {
                    clickState = "1";
                    showPopupWindow();
                } else {
                    showShortToast("该商品不存在");
                }
                break;
        }
    }

    //显示数量PopupWindow
    private int num = 1;

    private void showPopupWindow() {
        // The view is inflated on every call but used only when no popup exists; an existing popup
        // is shown again with its old view, listeners and quantity text.
        View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_shopping_cart_layout, null);
        if (popupWindow == null) {
            // The popup is built as focusable and then set to not focusable on the next line; it
            // fills the window so its background can catch outside touches.
            popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT, true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(false);
            // A ViewGroup's own touch listener runs only for touches no child consumed, which here
            // means touches outside the panel. It dismisses the popup and clears the field, so the
            // next open builds a new popup. Returning false leaves the event unconsumed.
            contentView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                    return false;
                }
            });
            LinearLayout ll = (LinearLayout) contentView.findViewById(R.id.popupWindow);
            TextView tv_goodsName = (TextView) contentView.findViewById(R.id.popup_goods_name_tv);
            TextView tv_goodsPrice = (TextView) contentView.findViewById(R.id.popup_goods_price_tv);
            TextView tv_goodsStock = (TextView) contentView.findViewById(R.id.popup_goods_stock_tv);
            final TextView tv_num = (TextView) contentView.findViewById(R.id.popup_num);
            ImageView iv_jia = (ImageView) contentView.findViewById(R.id.popup_jia);
            ImageView iv_jian = (ImageView) contentView.findViewById(R.id.popup_jian);
            ImageView iv_cancel = (ImageView) contentView.findViewById(R.id.popup_cancel);
            ImageView iv_ok = (ImageView) contentView.findViewById(R.id.popup_ok);
            // Name, price and stock are copied into the popup only once, when the popup is
            // created.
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
                public void onClick(View view) {
                    // There is no upper limit on the quantity here; it is checked against stock
                    // only when the user confirms.
                    num++;
                    tv_num.setText("" + num);
                }
            });
            iv_jian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The quantity never drops below 1; pressing minus at 1 shows a toast and
                    // keeps the value.
                    if (num > 1) {
                        num--;
                    } else {
                        showShortToast("最后一个了啦~");
                    }
                    tv_num.setText("" + num);
                }
            });
            iv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancel only dismisses and keeps popupWindow, so reopening reuses this view
                    // with the same quantity.
                    popupWindow.dismiss();
                }
            });
            iv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String stockStr = goodsDetailBean.getStock();
                    // A missing stock counts as 0, which rejects every quantity. For example,
                    // stock "5" with num 6 shows the over-stock toast, while num 5 goes through.
                    int stock = (stockStr != null && stockStr.length() > 0) ? Integer.parseInt(stockStr) : 0;
                    if (num <= stock) {
                        // "2" adds to the cart, and that request closes the popup on success. Any
                        // other state goes to order confirmation.
                        if (clickState.equals("2")) {
                            addShoppingCart();
                        } else {
                            Bundle b = new Bundle();
                            b.putString("ids", goodsDetailBean.getId());
                            b.putString("nums", "" + num);
                            // The total is the unit price times num, written with
                            // String.valueOf(double): price "12.5" with num 3 gives "37.5".
                            b.putString("price", String.valueOf(Double.valueOf(Double.parseDouble(goodsDetailBean.getPrice()) * num)));

                            gotoActivity(GoodsDetailActivity.this, OrderSureActivity.class, b);
                            popupWindow.dismiss();
                        }
                    } else {
                        showShortToast("选购商品大于库存");
                    }
                }
            });
            // 吞掉内容区域的点击，避免触发外层关闭
            ll.setOnClickListener(new View.OnClickListener() {
                // Setting a listener makes the panel clickable, so it consumes its own touches
                // before they can fall through to the outer dismiss listener.
                @Override
                public void onClick(View view) {

                }
            });
        }
        // Shown at the bottom of rootView; because the popup matches the parent in both
        // directions, it covers the whole window.
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

}
