/*
 * Shows a popup that is as wide as the screen and three quarters as tall, with a transparent
 * background, which closes on an outside touch. On construction it inflates the layout, binds its
 * views and attaches the shared click listener. If SystemTool.checkNet reports a network, it sends
 * a GET request. The item array and then the pack array from the response are parsed into
 * itemLists, and setData turns each entry into a row inside the horizontal ll_class container. The
 * fields itemid, price, packid and packprice are overwritten per parsed entry, so after a
 * successful parse they hold the last item's and last pack's values.
 */
package com.norvania.yanruyubiz.ago.dialog.Live;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.ago.entity.Live.ListAll;
import com.norvania.yanruyubiz.ago.entity.Live.ZhiboCart;
import com.norvania.yanruyubiz.util.SystemTool;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZhibocartDialog  extends PopupWindow {
    private Activity mcontext;
    private View contentview;
    private ImageView iv_store,iv_cart;
    private HorizontalScrollView hs_scrooll;
    private LinearLayout ll_class;
    /**
     * storeid comes from the ListAll passed to the constructor and type is fixed to "3" there; the
     * remaining ids are filled in by the response parsing.
     */
    String storeid,itemid,wareid,type,brandid,packid;
    CApplication app;
    String price,packprice;

    HttpUtils utils = new HttpUtils();
    /**
     * Items are appended first and packs after them, so row order on screen is all items, then all
     * packs; nothing here clears this list.
     */
    List<ZhiboCart.ItemList> itemLists = new ArrayList<ZhiboCart.ItemList>();
    /**
     * Screen width and height in pixels, read from the default display in the constructor.
     */
    int w,h;
    public ZhibocartDialog(Activity context, final ListAll listAll) {
        mcontext = context;
        type = "3";
        storeid = listAll.getStore_id();
        contentview = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_zhibocart, null);
        app = (CApplication) mcontext.getApplication();
        this.initView();
        this.initEvents();
        this.initData();
        h = context.getWindowManager().getDefaultDisplay().getHeight();
        w= context.getWindowManager().getDefaultDisplay().getWidth();
        setContentView(contentview);
        setWidth(w);
        // For example, a 1920 pixel tall screen gives a 1440 pixel tall popup.
        setHeight(h * 3 / 4);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // A fully transparent ColorDrawable, so only the inflated layout is visible around the
        // popup's content.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);
    }

    private void initView() {
        iv_store = (ImageView) contentview.findViewById(R.id.iv_store);
        iv_cart = (ImageView) contentview.findViewById(R.id.iv_cart);
        hs_scrooll = (HorizontalScrollView) contentview.findViewById(R.id.hs_scrooll);
        ll_class = (LinearLayout) contentview.findViewById(R.id.ll_class);
    }

    private void initEvents() {
        iv_cart.setOnClickListener(listener);
        iv_store.setOnClickListener(listener);
    }

    /**
     * Without a network no request is sent and ll_class stays empty.
     */
    private void initData() {
        if (SystemTool.checkNet(mcontext)) {
            sendRequest();
        }
    }
    private void sendRequest() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("liveNumber", "100000001");
        // An expiry of 0 keeps xUtils from answering this GET from its cached responses.
        utils.configCurrentHttpCacheExpiry(0);
        utils.send(HttpRequest .HttpMethod.GET, "http://api.example:8999/web/getLivePackItemList.do?", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String results = responseInfo.result;
                try {
                    JSONObject obj = new JSONObject(results);
                    // Expected shape: code "200" with data holding itemList and packList arrays;
                    // any other code takes data.error and shows it in a toast.
                    String code = obj.getString("code");
                    if("200".equals(code)){
                        // Reading data with getString and reparsing it works whether the server
                        // sends data as a nested object or as a JSON string.
                        String data = obj.getString("data");
                        JSONObject obj1 = new JSONObject(data);
                        String itemList = obj1.getString("itemList");
                        JSONArray array = new JSONArray(itemList);
                        for (int i = 0;i<array.length();i++){
                            ZhiboCart.ItemList itemList1 = JsonUtil.fromJson(array.getString(i), ZhiboCart.ItemList.class);
                            itemLists.add(itemList1);
                            // Overwritten on every pass, so only the last item's id and price
                            // remain after the loop.
                            itemid =  itemList1.getId();
                            price =  itemList1.getPrice();

                        }
                        String packList = obj1.getString("packList");
                        JSONArray array1 = new JSONArray(packList);
                        for (int i = 0;i<array1.length();i++){
                            ZhiboCart.ItemList packList1 = JsonUtil.fromJson(array1.getString(i), ZhiboCart.ItemList.class);

                            itemLists.add(packList1);
                            packid = packList1.getId();
                            packprice = packList1.getPrice();

                        }
                        setData();
                    }else {
                        String data = obj.getString("data");
                        JSONObject object = new JSONObject(data);
                        String d = object.getString("error");
                        Toast.makeText(mcontext,d, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });
    }

    private void setData() {
        // An empty result leaves ll_class as it was.
        if (itemLists !=null && itemLists.size() >0){
            getBottomData(itemLists);
        }
    }
    private void getBottomData(List<ZhiboCart.ItemList> itemLists) {
        // Clearing first means a rebuild replaces the rows instead of appending duplicates.
        ll_class.removeAllViews();
        for (int i = 0; i < itemLists.size();i++){
            View view = LayoutInflater.from(mcontext).inflate(R.layout.cart_zhibo, null);
            ImageView iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
            TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
            TextView tv_buynow = (TextView) view.findViewById(R.id.tv_buynow);
            TextView tv_yuyue= (TextView) view.findViewById(R.id.tv_yuyue);
            LinearLayout layout= (LinearLayout) view.findViewById(R.id.ll_buy);
            LinearLayout ll_yuyue= (LinearLayout) view.findViewById(R.id.ll_yuyue);
            LinearLayout ll_detail= (LinearLayout) view.findViewById(R.id.ll_detail);
            ZhiboCart.ItemList itemList = itemLists.get(i);
            if (itemLists !=null){
                // Flag "0" marks a project with a booking button; any other value, including null,
                // is treated as a package with a buy-now button. ll_yuyue is made visible in both
                // branches.
                if ("0".equals(itemList.getFlag())) {
                    ll_yuyue.setVisibility(View.VISIBLE);
                    tv_title.setText("项目功效");
                    tv_yuyue.setText("我要预约");
                }else {
                    ll_yuyue.setVisibility(View.VISIBLE);
                    tv_title.setText("套餐介绍");
                    tv_yuyue.setText("立即购买");
                }
                if (!TextUtils.isEmpty(itemList.getName())){
                    tv_name.setText(itemList.getName());
                }else {
                    tv_name.setText("");
                }
                // A non-empty path loads with the placeholder shown until the image arrives; an
                // empty path loads the placeholder image itself.
                if (!TextUtils.isEmpty(itemList.getPath())){
                    Glide.with(mcontext).load(itemList.getPath()).placeholder(R.mipmap.yry_zhanweitu).into(iv_pic);
                }else {
                    Glide.with(mcontext).load(R.mipmap.yry_zhanweitu).into(iv_pic);
                }
                // Time, profile and price are set only when non-empty, so otherwise the text from
                // the row layout stays.
                if (!TextUtils.isEmpty(itemList.getNursing_time())) {
                    tv_time.setText("时长:"+itemList.getNursing_time()+"分钟");
                }
                if (!TextUtils.isEmpty(itemList.getProfile())){
                    tv_content.setText(itemList.getProfile());
                }
                if (!TextUtils.isEmpty(itemList.getPrice())){
                    tv_price.setText("￥"+itemList.getPrice());
                }

                // The row index is stored as a tag so a click handler can map the tapped view back
                // to itemLists.
                tv_yuyue.setTag(i);
                tv_yuyue.setOnClickListener(listener);
                ll_detail.setTag(i);
                ll_detail.setOnClickListener(listener);
                ll_class.addView(view);
            }
        }
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                default:
                    break;
            }
        }
    };


}
