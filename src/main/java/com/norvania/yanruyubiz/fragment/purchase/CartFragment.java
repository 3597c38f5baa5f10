/*
 * Shows a shopping cart grouped by supplier store, loads it from the server when the fragment
 * resumes, and lets the user tick wares, change quantities, delete single wares or clear the whole
 * cart. The storeBean list is the shared state. The adapter renders it, the row listeners find
 * their ware through Object array tags, and each network callback either edits the list in place
 * or clears it and refetches before redrawing. Every server change that succeeds also fires the
 * Numclick callback, so setnumClik must be called first. onCreateView must run before onResume,
 * flag or any listener, because they all use the inflated view and the adapter it creates.
 */
package com.norvania.yanruyubiz.fragment.purchase;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.utils.ToastUtils;
import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.activity.Boss.purchase.GoodsDetailActivity;
import com.norvania.yanruyubiz.activity.Boss.purchase.MainTabActivity;
import com.norvania.yanruyubiz.activity.Boss.purchase.OrderSureActivity;
import com.norvania.yanruyubiz.activity.Boss.purchase.ProviderActivity;
import com.norvania.yanruyubiz.adapter.Boss.purchase.FCartAdapter;
import com.norvania.yanruyubiz.entiy.Boss.purchase.GoodsBean;
import com.norvania.yanruyubiz.entiy.Boss.purchase.StoreBean;
import com.norvania.yanruyubiz.base.BaseFragment;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.util.DoubleUtil;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车
 */
@SuppressLint("ValidFragment")
public class CartFragment extends BaseFragment implements FCartAdapter.ischeck{
    /**
     * Root inflated in onCreateView. Every later title bar lookup goes through it, so it is null
     * until that method runs.
     */
    View view;
    /**
     * Set to the most recently created instance in onCreateView, which gives other code a static
     * handle to that fragment.
     */
    public static CartFragment cartFragment=null;
    FCartAdapter firstAdapter;
    private ListView lv_one;
    private ImageView iv_zhanweitu;
    private CApplication app;
    private HttpUtils http = new HttpUtils();
    String type;
    private Activity mActivity;
    /**
     * Stores shown by the adapter, each holding its wares, a running price string and a chosen
     * flag. The adapter is built on this same list object, so the list is always cleared and
     * refilled in place, never replaced.
     */
    List<StoreBean> storeBean = new ArrayList<StoreBean>();

    /**
     * Called after each successful add, reduce, delete or clear request. It is used without a null
     * check.
     */
    public Numclick numclick ;
    /**
     * Keeps the activity for resource lookups and for starting other screens. The arguments are
     * also handed to BaseFragment, and the application object later supplies the token for delete
     * requests.
     */
    public CartFragment(CApplication iApplication, Activity iActivity, Context iContext) {
        super(iApplication, iActivity, iContext);
        this.cApplication = iApplication;
        this.mActivity = iActivity;
    }
    /**
     * 创建view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.cart_fragment, container, false);
        app = (CApplication) getActivity().getApplication();
        cartFragment = this;
        // initEvents must run before initDatas, because initDatas sets the adapter on lv_one and a
        // click listener on iv_zhanweitu, and initEvents is what looks those views up.
        initEvents();
        initDatas();
        initViews();
        return view;
    }

    /**
     * 根据参数显示或隐藏返回按钮
     */
    private void initViews() {
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            type = bundle.getString("type");
            // Only the argument value imgback shows the back arrow and makes its container finish
            // the activity. Any other value, or no arguments at all, hides the arrow.
            if (type != null && !"".equals(type) && "imgback".equals(type)) {
                view.findViewById(R.id.icd_title).findViewById(R.id.img_back).setVisibility(View.VISIBLE);
                view.findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        getActivity().finish();
                    }
                });
            } else {
                view.findViewById(R.id.icd_title).findViewById(R.id.img_back).setVisibility(View.GONE);
            }
        } else if (bundle == null) {
            view.findViewById(R.id.icd_title).findViewById(R.id.img_back).setVisibility(View.GONE);
        }
    }

    /**
     * 已登录时重新加载购物车数据
     */
    @Override
    public void onResume() {
        super.onResume();
        // Nothing is loaded without a token. The list is emptied first because sendRequest appends
        // with addAll, so reloading on every resume would otherwise repeat the same stores.
        if (app.getToken() != null) {
            if (storeBean != null && storeBean.size() > 0) {
                storeBean.clear();
                firstAdapter.notifyDataSetChanged();
            }
            sendRequest();
        }
    }
    /**
     * 数据展示
     */
    private void sendRequest() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", app.getToken());
        // A cache expiry of zero keeps xUtils from answering the GET from its cache, so the cart
        // reflects the server's state on each load.
        http.configCurrentHttpCacheExpiry(0L);
        http.send(HttpMethod.GET, "http://www.shop.example:8999/web/selectSupplierCart.do", params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String string = responseInfo.result;
                    // Expected reply: a code field, and on 200 a data object whose carts field is
                    // a JSON array of stores. Any other code carries data.error, which is shown as
                    // a toast.
                    JSONObject j = new JSONObject(string);
                    String code = j.getString("code");
                    if ("200".equals(code)) {

                        String data = j.getString("data");
                        JSONObject j2 = new JSONObject(data);
                        String carts = j2.getString("carts");
                        JSONArray jj = new JSONArray(carts);
                        List<StoreBean> beans = new ArrayList<StoreBean>();
                        for (int i = 0; i < jj.length(); i++) {
                            // Each array element is mapped to a StoreBean by JsonUtil. All
                            // elements are parsed before anything is added to the shared list.
                            StoreBean bean = JsonUtil.fromJson(jj.getString(i), StoreBean.class);
                            beans.add(bean);
                        }
                        storeBean.addAll(beans);
                        // A non-empty cart shows the list and enables the clear text in white. An
                        // empty cart shows the placeholder image and greys out and disables the
                        // clear text.
                        if (storeBean != null && storeBean.size() > 0) {
                            lv_one.setVisibility(View.VISIBLE);
                            iv_zhanweitu.setVisibility(View.GONE);
                            ((TextView) view.findViewById(R.id.icd_title).findViewById(R.id.txt_right_title)).setTextColor(mActivity.getResources().getColor(R.color.white));
                            view.findViewById(R.id.icd_title).findViewById(R.id.txt_right_title).setEnabled(true);
                        } else {
                            lv_one.setVisibility(View.GONE);
                            iv_zhanweitu.setVisibility(View.VISIBLE);
                            ((TextView) view.findViewById(R.id.icd_title).findViewById(R.id.txt_right_title)).setTextColor(mActivity.getResources().getColor(R.color.content_font));
                            view.findViewById(R.id.icd_title).findViewById(R.id.txt_right_title).setEnabled(false);
                        }
                        // Setting the same adapter again makes the ListView rebuild its rows from
                        // the refilled list.
                        lv_one.setAdapter(firstAdapter);

                    } else {
                        String data = j.getString("data");
                        JSONObject j2 = new JSONObject(data);
                        String message = j2.getString("error");
                        ToastUtils.showShortToast(message);
                    }
                } catch (JSONException e) {
                    // A missing field or a malformed body ends here with only the parser's message
                    // shown. Because addAll runs after all parsing, the list is left unchanged.
                    ToastUtils.showShortToast(e.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                // Shows the exception message when there is one, otherwise the message string
                // passed by xUtils.
                if (arg0 != null) {
                    ToastUtils.showShortToast(arg0.getMessage());
                } else {
                    ToastUtils.showShortToast(arg1);
                }
            }
        });
    }

    /**
     * 初始化页面
     */
    protected void initEvents() {
        lv_one = (ListView) view.findViewById(R.id.lv_one);
        iv_zhanweitu = (ImageView) view.findViewById(R.id.iv_zhanweitu);
        lv_one.setVerticalScrollBarEnabled(false);//将系统自带的滚动条设置成不显示的方式
        lv_one.setFastScrollEnabled(false);//禁用快速滚动条
        ((TextView) view.findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("购物车");
        view.findViewById(R.id.icd_title).setBackgroundColor(mActivity.getResources().getColor(R.color.home_title));
        ((TextView) view.findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(mActivity.getResources().getColor(R.color.white));
        ((TextView) view.findViewById(R.id.icd_title).findViewById(R.id.txt_right_title)).setText("清空");
        // Tapping the right title text opens the clear-cart confirmation through listener.
        view.findViewById(R.id.icd_title).findViewById(R.id.txt_right_title).setOnClickListener(listener);
        ((ImageView) view.findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.img_back);
    }
    /**
     * Callback the host registers through setnumClik. It is fired after the cart has changed on
     * the server.
     */
    public interface Numclick {
        public void numclick();
    }
    public void setnumClik(Numclick numclick){
        this.numclick=numclick;
    }

    //清空购物车
    OnClickListener listener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            createDeleteDialog();
        }
        // The dialog is shown before its window is resized and given the dialog_cart layout, so
        // the window exists when its attributes and content are replaced.
        private void createDeleteDialog() {
            final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
            dialog.setCanceledOnTouchOutside(true); // 触屏
            dialog.setCancelable(false); // 物理返回键
            dialog.show();
            Window window = dialog.getWindow();
            LayoutParams wl = window.getAttributes();
            WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();
            // 宽度为屏幕的80%
            wl.width = (int) (width * 0.8);
            // On a display 1080 pixels wide, the dialog becomes 864 pixels wide.
            window.setAttributes(wl);
            window.setContentView(R.layout.dialog_cart);
            TextView txt_title = (TextView) window.findViewById(R.id.dialog_title);
            txt_title.setText("确定要清空购物车吗？");
            TextView ok_button = (TextView) window.findViewById(R.id.ok_button);
            TextView canle_button = (TextView) window.findViewById(R.id.canle_button);
            ok_button.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Confirm sends the clear request. The dialog closes at once, before the
                    // server answers.
                    deleteTwo();
                    dialog.dismiss();
                }
            });
            canle_button.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    };
    /**
     * Clears the whole cart by calling the delete endpoint with only the token, unlike
     * deletechild, which also sends a ware id. On success the local list is emptied rather than
     * refetched, the host is told through numclick, and the screen switches to the placeholder
     * with the clear text disabled.
     */
    private void deleteTwo() {
        RequestParams params = new RequestParams();
        // Reads the token from the application passed to the constructor, while sendRequest reads
        // it from app.
        params.addQueryStringParameter("token", cApplication.getToken());
        http.configCurrentHttpCacheExpiry(0L);
        http.send(HttpMethod.GET, "http://www.shop.example:8999/web/deleteSupplierCart.do", params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String string = responseInfo.result;
                    JSONObject j = new JSONObject(string);
                    String code = j.getString("code");
                    if ("200".equals(code)) {
                        if (storeBean != null && storeBean.size() > 0) {
                            storeBean.clear();
                        }
                        numclick.numclick();
                        firstAdapter.notifyDataSetChanged();
                        // Shows the placeholder and hides the list, the same state sendRequest
                        // sets for an empty cart.
                        iv_zhanweitu.setVisibility(View.VISIBLE);
                        lv_one.setVisibility(View.GONE);
                        ((TextView) view.findViewById(R.id.icd_title).findViewById(R.id.txt_right_title)).setTextColor(getResources().getColor(R.color.content_font));
                        view.findViewById(R.id.icd_title).findViewById(R.id.txt_right_title).setEnabled(false);
                    } else {
                        String data = j.getString("data");
                        JSONObject j2 = new JSONObject(data);
                        String message = j2.getString("error");
                        ToastUtils.showShortToast(message);
                    }
                } catch (JSONException e) {
                    ToastUtils.showShortToast(e.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                if (arg0 != null) {
                    ToastUtils.showShortToast(arg0.getMessage());
                } else {
                    ToastUtils.showShortToast(arg1);

                }
            }
        });
    }

    /**
     * 显示或隐藏清空按钮
     */
    public void flag(boolean flag) {
        // Toggles only the visibility of the clear text. Its enabled state is set separately by
        // sendRequest and deleteTwo. This needs the view from onCreateView.
        if (!flag) {
            view.findViewById(R.id.icd_title).findViewById(R.id.txt_right_title).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.icd_title).findViewById(R.id.txt_right_title).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 跳转
     */
    public void next(GoodsBean bean) {
        // Opens the goods detail screen. With a null bean no goodsId extra is added, so the detail
        // screen receives none.
        Intent intent = new Intent();
        if (bean != null) {
            intent.putExtra("goodsId", bean.getWareId());
        }
        intent.setClass(mActivity, GoodsDetailActivity.class);
        mActivity.startActivity(intent);
    }
    /**
     * Opens the supplier screen with the store's supplier id and name as the id and name extras. A
     * null store starts that screen with no extras.
     */
    public void gongyingshang(StoreBean storeBean) {
        Intent intent = new Intent();
        if (storeBean != null) {
            intent.putExtra("id", storeBean.getSupplierId());
            intent.putExtra("name", storeBean.getSupplierName());
        }
        intent.setClass(mActivity, ProviderActivity.class);
        mActivity.startActivity(intent);
    }

    /**
     * 加载页面数据
     */
    protected void initDatas() {
        /** 购物车适配器 **/
        firstAdapter = new FCartAdapter(getActivity(), storeBean, childlistener, childreducelistener, childaddlistener, childdeletelistener);
        // The adapter gets four row listeners: tick, minus, plus and delete. Each of them reads
        // the row view's tag as an Object array holding the store position and then the ware
        // position.
        lv_one.setAdapter(firstAdapter);
        //ischeck接口
        firstAdapter.setIscheck(this);
        //确认订单接口
        firstAdapter.setOnjump(onjump);
        // Tapping the empty-cart placeholder opens MainTabActivity and finishes the current
        // activity.
        iv_zhanweitu.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MainTabActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
        });
    }
    /**
     * Called by the adapter with a store position when the user confirms that store's order. The
     * position indexes storeBean directly.
     */
    FCartAdapter.onjump onjump = new FCartAdapter.onjump() {
        @Override
        public void onclick(int position) {
            List<GoodsBean> gBeans = storeBean.get(position).getWares();
            String ids = "";
            String nums = "";
            List<GoodsBean> gBeans2 = new ArrayList<GoodsBean>();
            for (GoodsBean goodsBean : gBeans) {
                if (goodsBean.isChoosed()) {
                    String gid = goodsBean.getWareId();
                    String gnum = goodsBean.getQuantity();
                    // Chosen wares build comma-terminated lists. For example, two wares with ids
                    // a1 and b2 and quantities 2 and 1 give ids a1,b2, and nums 2,1, before
                    // trimming.
                    ids = ids + gid + ",";
                    nums = nums + gnum + ",";
                    gBeans2.add(goodsBean);
                }
            }
            // Only an empty ids string, meaning nothing is chosen, leads to the toast. Otherwise
            // the trailing comma is cut from both lists, giving a1,b2 and 2,1, and these go with
            // the store's running price to OrderSureActivity.
            if (ids != null && !"".equals(ids) && ids.length() > 0 && nums != null && !"".equals(nums) && nums.length() > 0) {
                ids = ids.substring(0, ids.length() - 1);
                nums = nums.substring(0, nums.length() - 1);
                Intent intent = new Intent(getActivity(), OrderSureActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("ids", ids);
                bundle.putString("nums", nums);
                bundle.putString("price", storeBean.get(position).getPrice());
                intent.putExtras(bundle);
                startActivity(intent);

            } else {
                ToastUtils.showShortToast("你还没有选中商品");
            }
        }
    };

    /**
     * 根据checkbox状态改变选中状态和价格
     */
    View.OnClickListener childlistener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Tag entry 0 is the store position and entry 1 is the ware position within that
            // store.
            Object[] num = (Object[]) v.getTag();
            float sprice = 0;
            int n = (Integer) num[0];
            List<GoodsBean> itemLists = storeBean.get(n).getWares();
            GoodsBean goods = itemLists.get((Integer) num[1]);

            // Ticking adds quantity times the ware's getTotalPrice value to the store's running
            // price, and unticking subtracts it. A null store price counts as 0. For example, a
            // price of 10.0 with quantity 2 and value 5 becomes 20.0 on ticking. The result is
            // stored as the raw float string, without DoubleUtil formatting.
            if (((CheckBox) v).isChecked()) {
                String gprice = storeBean.get(n).getPrice();
                if (gprice != null) {
                    sprice = Float.parseFloat(storeBean.get(n).getPrice());
                }

                // Quantity and value are parsed as floats. A null or non-numeric string throws and
                // ends the click before the flag changes.
                float count = Float.parseFloat(goods.getQuantity());
                float price = Float.parseFloat(goods.getTotalPrice());
                float sumprice = count * price;
                sprice = sprice + sumprice;
                String sum = sprice + "";
                storeBean.get(n).setPrice(sum);
                goods.setIsChoosed(true);
            } else {
                String gprice = storeBean.get(n).getPrice();
                if (gprice != null) {
                    sprice = Float.parseFloat(storeBean.get(n).getPrice());
                }
                float count = Float.parseFloat(goods.getQuantity());
                float price = Float.parseFloat(goods.getTotalPrice());
                float rprice = price * count;
                sprice = sprice - rprice;
                storeBean.get(n).setPrice(sprice + "");
                goods.setIsChoosed(false);
            }
            // The count is cumulative, so the check on the last ware decides the result: the store
            // is marked chosen only when every ware is chosen. An empty ware list leaves the store
            // flag as it was.
            int i = 0;
            for (GoodsBean item : itemLists) {
                if (item.isChoosed()) {
                    i++;
                }
                if (i == itemLists.size()) {
                    storeBean.get(n).setIsChoosed(true);
                } else {
                    storeBean.get(n).setIsChoosed(false);
                }
            }
            // Redraws so the store checkbox and running price show the change.
            firstAdapter.notifyDataSetChanged();

        }
    };
    /**
     * 商品删除
     */
    View.OnClickListener childdeletelistener =new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object[] obj = (Object[]) v.getTag();
            int n = (Integer) obj[0];
            // Looks up the ware from the tag and asks for confirmation before deleting it on the
            // server by its ware id.
            List<GoodsBean> goodsBean = storeBean.get(n).getWares();
            GoodsBean goods = goodsBean.get((Integer) obj[1]);
            String id = goods.getWareId();
            createChildCartDialog(id, obj);
        }
    };

    /**
     * 减号：数量大于1时减一，否则提示删除
     */
    View.OnClickListener childreducelistener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Object[] obj = (Object[]) v.getTag();
            final int n = (Integer) obj[0];
            List<GoodsBean> itemLists = storeBean.get(n).getWares();
            GoodsBean goods = itemLists.get((Integer) obj[1]);
            String id = goods.getWareId();
            // A quantity above 1 is decremented on the server. At 1, the minus button offers to
            // delete the ware instead, so this path never takes a quantity to 0.
            if (Integer.parseInt(goods.getQuantity()) > 1) {
                reducechild(id, obj);
            } else {
                createChildCartDialog(id, obj);
            }

        }
    };

    /**
     * 加号：数量加一
     */
    View.OnClickListener childaddlistener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            final Object[] obj = (Object[]) v.getTag();
            int n = (Integer) obj[0];
            List<GoodsBean> goodsBean = storeBean.get(n).getWares();
            GoodsBean goods = goodsBean.get((Integer) obj[1]);
            String id = goods.getWareId();
            // The plus request goes out without a local stock check. getAddChild compares against
            // stock only after the server accepts.
            addchilder(id, obj);
        }
    };

    /**
     * 商品删除提示框
     */
    public void createChildCartDialog(final String id, final Object[] obj) {

        // Uses the same layout and 80 percent width as the clear-cart dialog. Confirm deletes the
        // ware by id and passes obj along unchanged.
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.setCanceledOnTouchOutside(true); // 触屏
        dialog.setCancelable(false); // 物理返回键
        dialog.show();
        Window window = dialog.getWindow();
        LayoutParams wl = window.getAttributes();
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // 宽度为屏幕的80%
        wl.width = (int) (width * 0.8);
        window.setAttributes(wl);
        window.setContentView(R.layout.dialog_cart);
        TextView txt_title = (TextView) window.findViewById(R.id.dialog_title);
        txt_title.setText("确定要删除商品吗？");
        TextView ok_button = (TextView) window.findViewById(R.id.ok_button);
        TextView canle_button = (TextView) window.findViewById(R.id.canle_button);
        ok_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                deletechild(id, obj);
                dialog.dismiss();
            }
        });
        canle_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 购物车减号
     */
    private void reducechild(final String id, final Object[] obj) {
        // Sends one ware id to the subtract endpoint. Local quantity and prices change only in
        // getReduceChild after a 200 reply, so a failed request leaves the row as it was.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", app.getToken());
        params.addQueryStringParameter("id", id);
        http.configCurrentHttpCacheExpiry(0L);
        http.send(HttpMethod.GET, "http://www.shop.example:8999/web/subSupplierCart.do", params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String string = responseInfo.result;
                    JSONObject j = new JSONObject(string);
                    String code = j.getString("code");
                    if ("200".equals(code)) {
                        getReduceChild(obj);
                        numclick.numclick();
                    } else {
                        String data = j.getString("data");
                        JSONObject j2 = new JSONObject(data);
                        String message = j2.getString("error");
                        ToastUtils.showShortToast(message);
                    }
                } catch (JSONException e) {
                    ToastUtils.showShortToast(e.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                if (arg0 != null) {
                    ToastUtils.showShortToast(arg0.getMessage());
                } else {
                    ToastUtils.showShortToast(arg1);
                }
            }

        });
    }

    /**
     * Mirrors one decrement locally. num keeps the old quantity, so the ware's discount price
     * becomes value times old quantity minus one value. For example, with value 12.5 and old
     * quantity 3, the quantity becomes 2 and the discount price 25.0 through DoubleUtil.floatTwo.
     * When the ware is chosen, the store's running price also drops by 12.5.
     */
    private void getReduceChild(Object[] obj) {
        int n = (Integer) obj[0];
        List<GoodsBean> itemLists = storeBean.get(n).getWares();
        GoodsBean goods = itemLists.get((Integer) obj[1]);
        float sprice = 0;
        float pprice = 0;
        String num = goods.getQuantity() + "";
        if (num != null) {
            goods.setQuantity(String.valueOf(Integer.parseInt(num) - 1));
        }
        boolean flag = goods.isChoosed();
        if (flag + "" != null) {
            if (flag) {
                String gprice = storeBean.get(n).getPrice();
                if (gprice != null) {
                    sprice = Float.parseFloat(storeBean.get(n).getPrice());
                }
                String wprice = goods.getQuantity() + "";
                if (wprice != null && !wprice.equals("null")) {
                    pprice = Float.parseFloat(goods.getTotalPrice()) * Float.parseFloat(num);
                }
                float count = 1;
                float price = Float.parseFloat(goods.getTotalPrice() + "");
                float sumprice = count * price;
                sprice = sprice - sumprice;
                pprice = pprice - sumprice;
                String sum = sprice + "";
                String pm = pprice + "";
                storeBean.get(n).setPrice(DoubleUtil.floatTwo(sum));
                goods.setDiscountPrice(DoubleUtil.floatTwo(pm));
            } else {
                // An unchosen ware still gets its discount price recomputed, but the store price
                // is left alone, because the running price only sums chosen wares.
                String wprice = goods.getDiscountPrice() + "";
                if (!wprice.equals("null") && wprice != null) {
                    sprice = Float.parseFloat(goods.getTotalPrice()) * Float.parseFloat(num);
                }
                float count = 1;
                float price = Float.parseFloat(goods.getTotalPrice() + "");
                float rprice = price * count;
                sprice = sprice - rprice;
                String sum = sprice + "";
                goods.setDiscountPrice(DoubleUtil.floatTwo(sum));
            }
        }
        // Recomputes the store flag the same way as childlistener: true only when every ware is
        // chosen.
        int i = 0;
        for (GoodsBean item : itemLists) {
            if (item.isChoosed()) {
                i++;
            }
            if (i == itemLists.size()) {
                storeBean.get(n).setIsChoosed(true);
            } else {
                storeBean.get(n).setIsChoosed(false);
            }
        }
        firstAdapter.notifyDataSetChanged();
    }
    /**
     * 购物车添加加号
     */
    private void addchilder(final String id, final Object[] obj) {
        // Follows the same flow as reducechild against the add endpoint. getAddChild runs only
        // after a 200 reply, and numclick fires after it.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", app.getToken());
        params.addQueryStringParameter("id", id);
        http.configCurrentHttpCacheExpiry(0L);
        http.send(HttpMethod.GET, "http://www.shop.example:8999/web/addSupplierCart.do", params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String string = responseInfo.result;
                    JSONObject j = new JSONObject(string);
                    String code = j.getString("code");
                    if ("200".equals(code)) {
                        getAddChild(obj);
                        numclick.numclick();
                    } else {
                        String data = j.getString("data");
                        JSONObject j2 = new JSONObject(data);
                        String message = j2.getString("error");
                        ToastUtils.showShortToast(message);
                    }
                } catch (JSONException e) {
                    ToastUtils.showShortToast(e.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                if (arg0 != null) {
                    ToastUtils.showShortToast(arg0.getMessage());
                } else {
                    ToastUtils.showShortToast(arg1);
                }
            }

        });
    }

    /**
     * Mirrors one increment locally. The quantity rises by one unless the old quantity string
     * equals the stock string. Prices use the old quantity plus one value. For example, with value
     * 12.5 and old quantity 2, the discount price becomes 37.5, and a chosen ware adds 12.5 to the
     * store's running price.
     */
    private void getAddChild(Object[] obj) {
        int n = (Integer) obj[0];
        float sprice = 0;
        float pprice = 0;
        List<GoodsBean> goodsBean = storeBean.get(n).getWares();
        GoodsBean goods = goodsBean.get((Integer) obj[1]);
        String num = goods.getQuantity() + "";
        String stock = goods.getStock() + "";
        if (num != null) {
            int count = Integer.parseInt(num) + 1;
            if (!num.equals(stock)) {
                goods.setQuantity(String.valueOf(count));
            }
        }
        boolean flag = goods.isChoosed();
        if (flag + "" != null) {
            if (flag) {
                String price = storeBean.get(n).getPrice();
                if (price != null) {
                    sprice = Float.parseFloat(storeBean.get(n).getPrice());
                }
                String price1 = goods.getDiscountPrice() + "";
                if (!price1.equals("null") && price1 != null) {
                    // The base is value times old quantity only when the ware already has a
                    // discount price. Otherwise pprice starts at 0 and ends at a single value.
                    pprice = Float.parseFloat(goods.getTotalPrice()) * Float.parseFloat(num);
                }
                float countnum = 1;
                float prices = Float.parseFloat(goods.getTotalPrice() + "");
                float sumprice = countnum * prices;
                sprice = sprice + sumprice;
                pprice = pprice + sumprice;
                String sum = sprice + "";
                String pm = pprice + "";
                storeBean.get(n).setPrice(DoubleUtil.floatTwo(sum));
                goods.setDiscountPrice(DoubleUtil.floatTwo(pm));
            } else {
                String price1 = goods.getDiscountPrice() + "";
                if (!price1.equals("null") && price1 != null) {
                    sprice = Float.parseFloat(goods.getTotalPrice()) * Float.parseFloat(num);
                }
                float countnum = 1;
                float prices = Float.parseFloat(goods.getTotalPrice() + "");
                float price2 = prices * countnum;
                sprice = sprice + price2;
                String sum = sprice + "";
                goods.setDiscountPrice(DoubleUtil.floatTwo(sum));
            }
            int i = 0;
            for (GoodsBean bean : goodsBean) {
                if (bean.isChoosed()) {
                    i++;
                }
                if (i == goodsBean.size()) {
                    storeBean.get(n).setIsChoosed(true);
                } else {
                    storeBean.get(n).setIsChoosed(false);
                }
            }
        }
        firstAdapter.notifyDataSetChanged();
    }
    /**
     * 删除单个商品
     */
    private void deletechild(final String id, final Object[] obj) {
        // Deletes one ware by id. On success the list is emptied and fully reloaded with
        // sendRequest rather than edited in place, so stores, wares and prices are rebuilt from
        // the server reply.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", cApplication.getToken());
        params.addQueryStringParameter("id", id);
        http.configCurrentHttpCacheExpiry(0L);
        http.send(HttpMethod.GET, "http://www.shop.example:8999/web/deleteSupplierCart.do", params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String string = responseInfo.result;
                    JSONObject j = new JSONObject(string);
                    String code = j.getString("code");
                    if ("200".equals(code)) {

                        if (storeBean != null && storeBean.size() > 0) {
                            storeBean.clear();
                        }
                        // Notifying right after the clear stops the adapter from drawing rows for
                        // stores that are gone while the reload is in flight.
                        firstAdapter.notifyDataSetChanged();
                        sendRequest();
                        numclick.numclick();
                    } else {
                        String data = j.getString("data");
                        JSONObject j2 = new JSONObject(data);
                        String message = j2.getString("error");
                        ToastUtils.showShortToast(message);
                    }
                } catch (JSONException e) {
                    ToastUtils.showShortToast(e.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException e, String arg1) {
                if (e != null) {
                    ToastUtils.showShortToast(e.getMessage());
                } else {
                    ToastUtils.showShortToast(arg1);
                }
            }
        });
    }

    /**
     * 根据checked实现一级列表到二级选择联动
     */
    @Override
    public void ischekgroup(int groupposition, boolean ischeck) {
        // Called by the adapter when a store checkbox changes, and every ware takes the store's
        // state. Each ware's value is multiplied by its quantity and summed. For example, 2 × 5
        // and 1 × 3.5 give 13.5, which becomes the store price through DoubleUtil.floatTwo when
        // checked, while unchecked sets 0.00. A quantity that is not an integer string throws
        // NumberFormatException.
        int count;
        float price;
        float num;
        float sumprice = 0;
        List<GoodsBean> shopLists = storeBean.get(groupposition).getWares();
        for (GoodsBean shopList : shopLists) {
            shopList.setIsChoosed(ischeck);
            price = Float.parseFloat(String.valueOf(shopList.getTotalPrice()));
            count = Integer.parseInt(String.valueOf(shopList.getQuantity()));
            num = price * count;
            sumprice += num;
        }
        if (ischeck) {
            storeBean.get(groupposition).setPrice(DoubleUtil.floatTwo(sumprice+""));
        } else {
            storeBean.get(groupposition).setPrice("0.00");
        }
        // The store flag is set straight from the argument here, not by the all-chosen loop used
        // by the row listeners.
        storeBean.get(groupposition).setIsChoosed(ischeck);
        firstAdapter.notifyDataSetChanged();
    }
}
