/*
 * Builds a performance page from one GET response: a list of stores plus three highlight cards for
 * individual beauticians. onCreateView inflates the layout, wires ll_top to open the full ranking
 * screen, and starts getyejibang if the network check passes. The callback stores the parsed
 * response in enty, appends its stores to storeList (the list TopFAdapter was given), and then
 * calls in(), which inflates the three cards into ll_hs. The card click listeners read enty at tap
 * time, so they act on whichever response was stored last.
 */
package com.norvania.yanruyubiz.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.activity.Boss.BeauticionDetailActivity;
import com.norvania.yanruyubiz.activity.Boss.RankingListActivity;
import com.norvania.yanruyubiz.activity.Boss.StoreTopActivity;
import com.norvania.yanruyubiz.adapter.Boss.TopFAdapter;
import com.norvania.yanruyubiz.base.BaseFragment;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.entiy.PresonManageEnty;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.util.SystemTool;
import com.norvania.yanruyubiz.view.MListView;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class TopFragment extends BaseFragment {
    View view;
    CApplication app;
    HttpUtils http = new HttpUtils();
    TopFAdapter adapter;
    /**
     * Header area; tapping it opens RankingListActivity through listener.
     */
    private LinearLayout ll_top;
    private MListView lv_list;
    /**
     * Container for the three highlight cards. Only in() adds views to it, and it never removes
     * any.
     */
    private LinearLayout ll_hs;
    /**
     * Holds the last successful response. It is null until the first callback, and both in() and
     * the card click listeners read it.
     */
    PresonManageEnty enty;
    private List<PresonManageEnty.DataEntity.StoreListEntity> storeList;
    /**
     * Created from the activity in onCreateView before any request starts, because in() uses it to
     * inflate the cards.
     */
    private LayoutInflater minflater;

    public TopFragment() {
    }

    @SuppressLint("ValidFragment")
    public TopFragment(CApplication cApplication, Activity activity, Context context) {
        super(cApplication, activity, context);
        this.cApplication = cApplication;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragmenttop, container, false);
        minflater = LayoutInflater.from(getActivity());
        app = (CApplication) getActivity().getApplication();
        initViews();
        initEvents();
        initDatas();
        return view;

    }


    private void initViews() {
        storeList = new ArrayList<>();
        ll_top = view.findViewById(R.id.ll_top);
        lv_list = view.findViewById(R.id.lv_list);
        ll_hs = view.findViewById(R.id.ll_hs);
        adapter = new TopFAdapter(getActivity(), storeList);
        lv_list.setAdapter(adapter);
        // 设置ListView的OverScroll Mode属性
        lv_list.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // A tapped store passes both its storeId and its storeName to StoreTopActivity.
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                PresonManageEnty.DataEntity.StoreListEntity storeListEntity = (PresonManageEnty.DataEntity.StoreListEntity) adapterView
                        .getItemAtPosition(i);
                if (storeListEntity != null) {
                    String storeId = storeListEntity.getStoreId();
                    Bundle bundle = new Bundle();
                    bundle.putString("storeId", storeId);
                    bundle.putString("storeName", storeListEntity.getStoreName());
                    startActivity(StoreTopActivity.class, bundle);
                }
            }
        });

    }


    @Override
    protected void initEvents() {
        // listener is a field set when the fragment is constructed, so it already exists when this
        // runs.
        ll_top.setOnClickListener(listener);
    }

    @Override
    protected void initDatas() {
        // With no network nothing is requested, so the store list stays empty and no cards are
        // added.
        if (SystemTool.checkNet(getActivity())) {
            getyejibang();
        }
    }

    /**
     * Sends the application's token and type over GET. Stores are appended and cards are added to
     * ll_hs without clearing either, so every successful call adds a further set of stores and
     * three more cards to what is shown.
     */
    public void getyejibang() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", app.getToken());
        params.addQueryStringParameter("type", app.getType());

        http.send(HttpRequest.HttpMethod.GET, "http://api.example:8999/web/yejibang_biz.do", params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            String s = responseInfo.result;
                            JSONObject object = new JSONObject(s);
                            if (object.getString("code").equals("200")) {
                                // enty must be set before in() runs, because in() reads only this
                                // field.
                                enty = JsonUtil.fromJson(s, PresonManageEnty.class);
                                storeList.addAll(enty.getData().getStoreList());

                                adapter.notifyDataSetChanged();
                                // in() runs after the adapter refresh. An exception inside it,
                                // such as an unparsable price, reaches the catch below and is
                                // toasted, while any cards added before the failure stay in place.
                                in();
                            } else {
                                // As in the list request, data is read as text and parsed again as
                                // JSON to get the error message for the toast.
                                String data = object.getString("data");
                                String d = new JSONObject(data).getString("error");
                                Toast.makeText(getActivity(), d,
                                        Toast.LENGTH_SHORT).show();

                            }
                        } catch (Exception e) {
                            // Parse failures from this callback and from in() both end up here as
                            // a toast of the exception message.
                            Toast.makeText(getActivity(), e.getMessage(),
                                    Toast.LENGTH_SHORT).show();
                        }

                    }


                    @Override
                    public void onFailure(HttpException e, String s) {

                    }

                });

    }

    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Only ll_top is handled; any other view id falls through and does nothing.
            switch (v.getId()) {
                case R.id.ll_top:
                    Intent intent = new Intent(getActivity(), RankingListActivity.class);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }


    };

    /**
     * Inflates three cards from top_image, one per highlight: i 0 shows the overall model with its
     * number hidden, i 1 shows the service-count model, and i 2 shows the card-consumption model.
     * Each card is inflated against ll_hs without being attached, so it takes that container's
     * layout params, and is then added explicitly. Each card also gets its own icon and caption.
     */
    private void in() {
        for (int i = 0; i < 3; i++) {
            if (i == 0) {
                View view = minflater.inflate(R.layout.top_image, ll_hs, false);
                LinearLayout ll1 = view.findViewById(R.id.ll1);
                TextView tv_name = view.findViewById(R.id.tv_name);
                TextView tv_1 = view.findViewById(R.id.tv_1);
                TextView tv_storename = view.findViewById(R.id.tv_storename);
                TextView tv_num = view.findViewById(R.id.tv_num);
                ImageView img_1 = view.findViewById(R.id.img_1);
                ImageView img_head = view.findViewById(R.id.img_head);
                tv_num.setVisibility(View.GONE);
                img_1.setImageResource(R.mipmap.ygfsh_yggl_xing);
                // The card is added whether or not this check passes, so a response without the
                // overall model still shows a card with the layout's default text and image.
                if (enty.getData() != null && enty.getData().getOverallModel() != null) {
                    if (enty.getData().getOverallModel().getBeauticianName() != null) {
                        tv_name.setText(enty.getData().getOverallModel().getBeauticianName());
                        // The caption is set only together with the name, so a card with no name
                        // keeps the layout's own caption.
                        tv_1.setText("综合服务之星");
                    }
                    if (enty.getData().getOverallModel().getStoreName() != null) {
                        tv_storename.setText(enty.getData().getOverallModel().getStoreName());
                    }
                    if (enty.getData().getOverallModel().getBeauticianUrl() != null) {
                        Glide.with(getActivity())//上下文
                                .load(enty.getData().getOverallModel().getBeauticianUrl())
                                .placeholder(R.mipmap.ygfsh_sy_touxiang)//图片加载出来前显示的图片
                                .into(img_head);
                    }
                }
                ll_hs.addView(view);
                ll1.setFocusable(true);
                // Opens the detail screen only when the beautician id is non-null and non-empty;
                // otherwise the tap does nothing.
                ll1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (enty.getData() != null && enty.getData().getOverallModel() != null &&
                                enty.getData().getOverallModel().getBeauticianId() != null &&
                                enty.getData().getOverallModel().getBeauticianId().length() > 0) {
                            Bundle bundle = new Bundle();
                            bundle.putString("BId", enty.getData().getOverallModel().getBeauticianId());
                            startActivity(BeauticionDetailActivity.class, bundle);
                        }
                    }
                });
            } else if (i == 1) {
                View view = minflater.inflate(R.layout.top_image, ll_hs, false);
                TextView tv_name = view.findViewById(R.id.tv_name);
                LinearLayout ll1 = view.findViewById(R.id.ll1);
                TextView tv_1 = view.findViewById(R.id.tv_1);
                TextView tv_storename = view.findViewById(R.id.tv_storename);
                TextView tv_num = view.findViewById(R.id.tv_num);
                ImageView img_1 = view.findViewById(R.id.img_1);
                ImageView img_head = view.findViewById(R.id.img_head);
                // Unlike the first card, this card shows its number field, which holds the service
                // count.
                tv_num.setVisibility(View.VISIBLE);
                img_1.setImageResource(R.mipmap.ygfsh_yggl_ci);
                if (enty.getData() != null && enty.getData().getServiceNumberModel() != null) {
                    if (enty.getData().getServiceNumberModel().getBeauticianName() != null) {
                        tv_name.setText(enty.getData().getServiceNumberModel().getBeauticianName());
                        tv_1.setText("本月服务之星");
                    }
                    if (enty.getData().getServiceNumberModel().getStoreName() != null) {
                        tv_storename.setText(enty.getData().getServiceNumberModel().getStoreName());
                    }
                    if (enty.getData().getServiceNumberModel().getStoreName() != null) {
                        tv_storename.setText(enty.getData().getServiceNumberModel().getStoreName());
                    }
                    if (enty.getData().getServiceNumberModel().getServiceNumber() != null) {
                        // The count is shown as the raw string from the response, with no parsing.
                        tv_num.setText(enty.getData().getServiceNumberModel().getServiceNumber());
                    }
                    if (enty.getData().getServiceNumberModel().getBeauticianUrl() != null) {
                        Glide.with(getActivity())//上下文
                                .load(enty.getData().getServiceNumberModel().getBeauticianUrl())
                                .placeholder(R.mipmap.ygfsh_sy_touxiang)//图片加载出来前显示的图片
                                .into(img_head);
                    }
                }
                ll_hs.addView(view);
                // Same rule as the first card: the detail screen opens only for a non-empty
                // beautician id taken from the service-count model.
                ll1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (enty.getData() != null && enty.getData().getServiceNumberModel() != null &&
                                enty.getData().getServiceNumberModel().getBeauticianId() != null &&
                                enty.getData().getServiceNumberModel().getBeauticianId().length() > 0) {
                            Bundle bundle = new Bundle();
                            bundle.putString("BId", enty.getData().getServiceNumberModel().getBeauticianId());
                            startActivity(BeauticionDetailActivity.class, bundle);
                        }
                    }
                });

            } else if (i == 2) {
                View view = minflater.inflate(R.layout.top_image, ll_hs, false);
                LinearLayout ll1 = view.findViewById(R.id.ll1);
                TextView tv_name = view.findViewById(R.id.tv_name);
                TextView tv_1 = view.findViewById(R.id.tv_1);
                TextView tv_storename = view.findViewById(R.id.tv_storename);
                TextView tv_num = view.findViewById(R.id.tv_num);
                ImageView img_1 = view.findViewById(R.id.img_1);
                ImageView img_head = view.findViewById(R.id.img_head);
                // The number field here holds the consumption amount, in whole units.
                tv_num.setVisibility(View.VISIBLE);
                img_1.setImageResource(R.mipmap.ygfsh_yggl_qian);
                if (enty.getData() != null && enty.getData().getCartPriceModel() != null) {
                    if (enty.getData().getCartPriceModel().getBeauticianName() != null) {
                        tv_name.setText(enty.getData().getCartPriceModel().getBeauticianName());
                        tv_1.setText("本月耗卡之星");
                    }
                    if (enty.getData().getCartPriceModel().getStoreName() != null) {
                        tv_storename.setText(enty.getData().getCartPriceModel().getStoreName());
                    }
                    if (enty.getData().getCartPriceModel().getStoreName() != null) {
                        tv_storename.setText(enty.getData().getCartPriceModel().getStoreName());
                    }

                    if (enty.getData().getCartPriceModel().getConsumeCartPrice() != null) {
                        // The price string is parsed as a float and the cast truncates toward
                        // zero, so "128.75" shows as 128 and "-3.5" as -3. A non-numeric string
                        // throws NumberFormatException, which ends in() and reaches the toast in
                        // the request callback's catch.
                        float f = Float.parseFloat(enty.getData().getCartPriceModel()
                                .getConsumeCartPrice());
                        int price =(int) f;
                        tv_num.setText(String.valueOf(price));
                    }
                    if (enty.getData().getCartPriceModel().getBeauticianUrl() != null) {
                        // As with the other cards, the placeholder avatar shows until the image
                        // finishes loading.
                        Glide.with(getActivity())//上下文
                                .load(enty.getData().getCartPriceModel().getBeauticianUrl())
                                .placeholder(R.mipmap.ygfsh_sy_touxiang)//图片加载出来前显示的图片
                                .into(img_head);
                    }
                }
                ll_hs.addView(view);
                // The detail screen opens only for a non-empty beautician id taken from the
                // card-consumption model.
                ll1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (enty.getData() != null && enty.getData().getCartPriceModel() != null &&
                                enty.getData().getCartPriceModel().getBeauticianId() != null &&
                                enty.getData().getCartPriceModel().getBeauticianId().length() > 0) {
                            Bundle bundle = new Bundle();
                            bundle.putString("BId", enty.getData().getCartPriceModel().getBeauticianId());
                            startActivity(BeauticionDetailActivity.class, bundle);
                        }
                    }
                });
            }
        }

    }
}
