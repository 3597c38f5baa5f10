/*
 * Shows the store's purchase cart as a list and keeps it in step with the server through GET
 * requests that all carry the app token. Every resume reloads the cart rows and the cart item
 * count. Row buttons reported by the adapter raise, lower or remove one ware, and the title's
 * right button empties the cart. The shared list is the adapter's backing data, so each successful
 * response changes it in place and then calls notifyDataSetChanged. The count in tv_totalprice
 * moves by one locally on add and subtract, and is fetched again from the server after any delete.
 */
package com.norvania.yanruyubiz.activity.StoreManager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.adapter.StoreManager.PurchaseCartAdapter;
import com.norvania.yanruyubiz.base.BaseActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.dialog.ShowNoticeDialog;
import com.norvania.yanruyubiz.entiy.StoreManager.ShopEnty;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.util.SystemTool;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 采购车
 */

public class PurchaseCartActivity extends BaseActivity {

    private ListView lv_list;


    private ImageView iv_ordersure;

    /**
     * Handed to the adapter in initView and never reassigned afterwards; it is only cleared,
     * refilled or shrunk. Every row position used below indexes into it.
     */
    List<ShopEnty.DataEntity.CartsEntity> list = new ArrayList<>();
    PurchaseCartAdapter adapter;
    CApplication app;
    /**
     * One HttpUtils instance serves every request. Each caller sets the cache expiry to 0 just
     * before sending, so GET responses are not served from xUtils' cache.
     */
    HttpUtils httpUtils=new HttpUtils();
    /**
     * Despite the name, this shows the cart item count taken from cartNumber. getAdd and getSub
     * parse its text as an integer and change it by one.
     */
    private TextView tv_totalprice;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchasecart);
        // The application object supplies the token that every request sends.
        app=(CApplication)getApplication();
        appManager.addActivity(this);
        // initView must run before initEvents, because initEvents attaches a listener to
        // iv_ordersure, which initView looks up.
        initView();
        initEvents();
    }

    private void initView() {
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("采购车");
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        ((ImageView) findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.ygfsh_bzsr_fanhui);
        findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.home_title));
        ((TextView) findViewById(R.id.icd_title).findViewById(R.id.txt_right_title)).setText("清空");
        // The right title text is made visible here; its clicks reach the clear branch of
        // listener.
        findViewById(R.id.icd_title).findViewById(R.id.txt_right_title).setVisibility(View.VISIBLE);
        lv_list = (ListView) findViewById(R.id.lv_list);
        // The adapter is built on the shared list, so later changes to list only need
        // notifyDataSetChanged to show.
        adapter = new PurchaseCartAdapter(this, list);
        lv_list.setAdapter(adapter);
        lv_list.setDividerHeight(0);
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Tapping a row opens the ware's detail screen, passing its wareId under the extra
                // key id.
                startActivity(new Intent(PurchaseCartActivity.this,ShopDetailActivity.class).putExtra("id",list.get(i).getWareId()));
            }
        });
        tv_totalprice=(TextView)findViewById(R.id.tv_totalprice);

        iv_ordersure = (ImageView) findViewById(R.id.iv_ordersure);
        // The adapter reports which row button was pressed by its text label. Labels other than
        // the three handled here are ignored.
        adapter.setClick(new PurchaseCartAdapter.Click() {
            @Override
            public void click(final int position, String s) {
                if(s.equals("删除")){
                    // Deleting asks for confirmation first. Only OK sends the request, in mode
                    // "1", so the row's wareId is included.
                    final ShowNoticeDialog d=new ShowNoticeDialog(PurchaseCartActivity.this,"确定要删掉该商品吗？");
                    d.setClick(new ShowNoticeDialog.Click() {
                        @Override
                        public void ok() {
                            d.closeDialog();
                            getDelete(position,"1");


                        }

                        @Override
                        public void cancel() {
                            d.closeDialog();
                        }
                    });

                }else if(s.equals("减少")){
                    // At quantity "1" a decrement would empty the row, so the same delete
                    // confirmation is shown and the whole row is deleted instead of calling
                    // getSub. For example, quantity "3" goes straight to getSub.
                    if(list.get(position).getQuantity().equals("1")){
                        final ShowNoticeDialog d=new ShowNoticeDialog(PurchaseCartActivity.this,"确定要删掉该商品吗？");
                        d.setClick(new ShowNoticeDialog.Click() {
                            @Override
                            public void ok() {
                                d.closeDialog();
                                getDelete(position,"1");
                            }

                            @Override
                            public void cancel() {
                                d.closeDialog();
                            }
                        });
                    }else{
                        getSub(position);
                    }

                }else if(s.equals("添加")){
                    // Adding one unit needs no confirmation.
                    getAdd(position);

                }
            }
        });
    }



    /**
     * 给控件加监听
     */
    protected void initEvents() {
        // All three views share one listener, which branches on the view id.
        findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(listener);
        iv_ordersure.setOnClickListener(listener);
        findViewById(R.id.icd_title).findViewById(R.id.txt_right_title).setOnClickListener(listener);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate refreshes the cart every time the screen comes
        // back to the foreground, for example after returning from ShopDetailActivity or
        // OrderSureActivity.
        initDatas();
    }

    /**
     * 加载网络数据
     */
    protected void initDatas() {
        // Without a network nothing is requested and the rows already shown stay as they are.
        if(SystemTool.checkNet(this)){
            getShop();
            getCartNumber();
        }else {
            showShortToast("请检查网络");
        }
    }

    /**
     * Fetches the cart item count into tv_totalprice. The later increments and decrements start
     * from this text, so it should hold digits.
     */
    private void getCartNumber() {
        RequestParams params=new RequestParams();
        params.addQueryStringParameter("token",app.getToken());
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.shop.example:8999/web/user/selectCartNumber1.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String json=responseInfo.result;
                try {
                    JSONObject jo = new JSONObject(json);
                    String status =jo.getString("code");
                    // Every endpoint answers with a JSON object whose code is the string 200 on
                    // success. Otherwise data.error holds a message that is shown as a toast.
                    if (status.equals("200")) {
                        //获取data数据部分
                        String data =jo.getString("data");
                        JSONObject jso =new JSONObject(data);
                        String cartNumber=jso.getString("cartNumber");
                        // An empty count or the literal text null is shown as 0, so the later
                        // integer arithmetic has a number to start from.
                        if (cartNumber == null || cartNumber.equals("") || cartNumber.length() <= 0 || cartNumber.equals("null")) {
                            tv_totalprice.setText("0");
                        } else {
                            tv_totalprice.setText(cartNumber);
                        }

                    }else {
                        String data =jo.getString("data");
                        JSONObject jso =new JSONObject(data);
                        String error=jso.getString("error");
                        Toast.makeText(getApplicationContext(), error, Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    // Any parse problem, such as a missing key, ends here and its exception
                    // message is shown as a toast.
                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            // A transport failure changes nothing on screen.
            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    /**
     * Loads the whole cart and replaces the list contents with its rows.
     */
    private void getShop() {
        RequestParams params=new RequestParams();
        params.addQueryStringParameter("token",app.getToken());
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.shop.example:8999/web/user/selectStoreIdWare.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String json=responseInfo.result;
                try {
                    JSONObject jo = new JSONObject(json);
                    String status =jo.getString("code");
                    if (status.equals("200")) {
                        //获取data数据部分
                        list.clear();
                        // The whole response is mapped to ShopEnty, and its data.carts become the
                        // new rows. Because the list was cleared just above, the rows mirror the
                        // latest response instead of piling up across resumes.
                        ShopEnty shop= JsonUtil.fromJson(json,ShopEnty.class);
                        list.addAll(shop.getData().getCarts());


                        adapter.notifyDataSetChanged();
                    }else {
                        String data =jo.getString("data");
                        JSONObject jso =new JSONObject(data);
                        String error=jso.getString("error");
                        Toast.makeText(getApplicationContext(), error, Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    /**
     * Asks the server to add one unit of the ware at position, then mirrors the change locally
     * instead of reloading the cart.
     */
    private void getAdd(final int position) {
        RequestParams params=new RequestParams();
        params.addQueryStringParameter("token",app.getToken());
        params.addQueryStringParameter("id",list.get(position).getWareId());
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.shop.example:8999/web/user/insertCart11.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String json=responseInfo.result;
                try {
                    JSONObject jo = new JSONObject(json);
                    String status =jo.getString("code");
                    if (status.equals("200")) {

                        // A missing, empty or "null" quantity counts as zero, so the row becomes
                        // "1". Otherwise the value goes up by one, for example "3" becomes "4".
                        if (list.get(position).getQuantity()==null||list.get(position).getQuantity().equals("")||list.get(position).getQuantity().length() <= 0|| list.get(position).getQuantity().equals("null")){
                            list.get(position).setQuantity("1");
                        }else {
                            list.get(position).setQuantity(String.valueOf(Integer.parseInt(list.get(position).getQuantity())+1));
                        }
                        // The count rises by one, for example "5" to "6". If the text is not an
                        // integer, parseInt throws and the catch shows the message.
                        tv_totalprice.setText(String.valueOf(Integer.parseInt(tv_totalprice.getText().toString())+1));
                        adapter.notifyDataSetChanged();
                    }else {
                        String data =jo.getString("data");
                        JSONObject jso =new JSONObject(data);
                        String error=jso.getString("error");
                        Toast.makeText(getApplicationContext(), error, Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    /**
     * Asks the server to remove one unit of the ware at position and mirrors the change locally.
     */
    private void getSub(final int position) {
        RequestParams params=new RequestParams();
        params.addQueryStringParameter("token",app.getToken());
        params.addQueryStringParameter("id",list.get(position).getWareId());
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.shop.example:8999/web/user/updateSubCart1.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String json=responseInfo.result;
                try {
                    JSONObject jo = new JSONObject(json);
                    String status =jo.getString("code");
                    if (status.equals("200")) {

                        // A missing, empty or "null" quantity becomes "0". Otherwise one is
                        // subtracted, for example "2" becomes "1".
                        if (list.get(position).getQuantity()==null||list.get(position).getQuantity().equals("")||list.get(position).getQuantity().length() <= 0|| list.get(position).getQuantity().equals("null")){
                            list.get(position).setQuantity("0");
                        }else {
                            list.get(position).setQuantity(String.valueOf((Integer.parseInt(list.get(position).getQuantity())-1)));
                        }
                        // A row that reaches zero is dropped from the list before the adapter is
                        // notified, so it disappears from the screen.
                        if(list.get(position).getQuantity().equals("0")) {
                            list.remove(position);
                        }
                        // The count drops by one, for example "6" to "5", whether or not the row
                        // was removed.
                        tv_totalprice.setText(String.valueOf(Integer.parseInt(tv_totalprice.getText().toString())-1));
                        adapter.notifyDataSetChanged();
                    }else {
                        String data =jo.getString("data");
                        JSONObject jso =new JSONObject(data);
                        String error=jso.getString("error");
                        Toast.makeText(getApplicationContext(), error, Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    /**
     *
     * @param position
     * @param s 0是清空 1是删除
     */
    private void getDelete(final int position, final String s) {
        // Mode "1" deletes the row at position and mode "0" clears the whole cart. Only mode "1"
        // sends an id, so clearing sends just the token, and position is not read in that mode.
        RequestParams params=new RequestParams();
        params.addQueryStringParameter("token",app.getToken());
        if(s.equals("1")){
            params.addQueryStringParameter("id",list.get(position).getWareId());
        }
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.shop.example:8999/web/user/deleteCart1.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String json=responseInfo.result;
                try {
                    JSONObject jo = new JSONObject(json);
                    String status =jo.getString("code");
                    if (status.equals("200")) {
                        // On success the local list is changed to match the mode: one row is
                        // removed, or every row is cleared.
                        if(s.equals("1")){
                            list.remove(position);
                            showShortToast("删除成功");
                        }else {
                            list.clear();
                            showShortToast("清空成功");
                        }
                        // The count is fetched again rather than computed, because a deleted row
                        // may have held more than one unit.
                        getCartNumber();
                        adapter.notifyDataSetChanged();
                    }else {
                        String data =jo.getString("data");
                        JSONObject jso =new JSONObject(data);
                        String error=jso.getString("error");
                        Toast.makeText(getApplicationContext(), error, Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    /**
     * Shared click handler for back, order confirmation and clearing, chosen by view id.
     */
    View.OnClickListener listener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.ll_back:
                    finish();
                    break;
                case R.id.iv_ordersure://确认下单
                    // Joins every row's wareId with commas, for example rows with ids 7 and 9 give
                    // "7,9". The result goes to OrderSureActivity under the extra key ids, so
                    // every row in the cart is ordered.
                    String ids="";
                    if (list.size() > 0) {
                        for(int i=0;i<list.size();i++){
                            if(ids.equals("")){
                                ids=list.get(i).getWareId();
                            }else{
                                ids=ids+","+list.get(i).getWareId();
                            }
                        }
                        startActivity(new Intent(PurchaseCartActivity.this,
                                OrderSureActivity.class).putExtra("ids",ids));
                    } else {
                        showShortToast("采购车暂无商品~");
                    }
                    break;
                case R.id.txt_right_title:

                    // Clearing is offered only when rows exist. On OK it calls getDelete in mode
                    // "0", where the position argument is not read.
                    if (list.size() > 0) {
                        final ShowNoticeDialog d=new ShowNoticeDialog(PurchaseCartActivity.this,"确定要清空吗？");
                        d.setClick(new ShowNoticeDialog.Click() {
                            @Override
                            public void ok() {
                                d.closeDialog();
                                getDelete(0,"0");
                            }

                            @Override
                            public void cancel() {
                                d.closeDialog();
                            }
                        });
                    } else {
                        showShortToast("采购车暂无商品~");
                    }
                    break;
            }
        }
    };

}
