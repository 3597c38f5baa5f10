/*
 * Builds and drives the purchase home screen: a title bar, two image banners, a tab grid, a
 * supplier grid, a product list, a horizontal strip of product cards and a countdown shown as six
 * digit boxes. onCreateView wires the views first, then getHome fetches one JSON document and
 * fills the shared lists in place, so the adapters bound in initView only need notifying. When the
 * response carries a countdown value, a Handler runnable ticks it down once per second and reloads
 * the page when it reaches zero. Clicks on each widget start the matching activity with an id
 * extra taken from the clicked entry.
 */
package com.norvania.yanruyubiz.fragment.purchase;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.utils.ToastUtils;
import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.activity.Boss.purchase.AllOrdersActivity;
import com.norvania.yanruyubiz.activity.Boss.purchase.GoodsDetailActivity;
import com.norvania.yanruyubiz.activity.Boss.purchase.Home_Sp_activity;
import com.norvania.yanruyubiz.activity.Boss.purchase.ProviderActivity;
import com.norvania.yanruyubiz.activity.Boss.purchase.Search_activity;
import com.norvania.yanruyubiz.activity.Boss.purchase.TuWenActivity;
import com.norvania.yanruyubiz.activity.Boss.purchase.YiQiMoreActivity;
import com.norvania.yanruyubiz.adapter.Boss.purchase.HomeAdapter;
import com.norvania.yanruyubiz.entiy.Boss.purchase.HomeEnty1;
import com.norvania.yanruyubiz.view.MyGridView;
import com.norvania.yanruyubiz.view.lanner.Lanner4;
import com.norvania.yanruyubiz.view.lanner.Lanner5;
import com.norvania.yanruyubiz.base.BaseFragment;
import com.norvania.yanruyubiz.base.CApplication;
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

/**
 * The lint suppression covers the extra constructor that takes an Activity; the framework itself
 * only uses the no-argument one.
 */
@SuppressLint("ValidFragment")
public class HomeFragment1 extends BaseFragment {

    private TextView tv_more;
    private LinearLayout ll_list;
    private MListView lv_list;
    private MyGridView grid, grid1;
    private HorizontalScrollView hs_scrooll;
    private Lanner4 lanner4;
    private Lanner5 lanner5;
    private TextView tvtime1, tvtime2, tvtime3, tvtime11, tvtime22, tvtime33;
    /**
     * Countdown value in seconds. It is replaced by the server's seckilltime on each successful
     * load and decremented by the runnable before each redraw.
     */
    private long time = 20;

    WindowManager wm;
    int width;

    HttpUtils httpUtils = new HttpUtils();
    /**
     * While this is "0", a successful response also reloads both banners. The runnable sets it to
     * "1" once the countdown ends, so later reloads leave the banners as they are.
     */
    private String type = "0";

    HomeAdapter adapter;
    GridAdapter1 adapter1;
    GridAdapter2 adapter2;

    /**
     * These four lists are handed by reference to adapters or to tab(). getHome therefore clears
     * and refills them in place rather than assigning new lists, or the adapters would keep
     * showing the old data.
     */
    List<HomeEnty1.DataEntity.MapEntity.HomeCategoryEntity> li = new ArrayList<>();
    List<HomeEnty1.DataEntity.MapEntity.WaresEntity> list = new ArrayList<>();
    List<HomeEnty1.DataEntity.MapEntity.TabEntity> tablist = new ArrayList<>();
    List<HomeEnty1.DataEntity.MapEntity.HomeSupplierEntity> homeSupplierEntities = new ArrayList<>();

    CApplication app;

    View view;

    Activity activity;

    /**
     * Used when the framework recreates the fragment. The activity field then stays null until
     * onCreateView fills it in.
     */
    public HomeFragment1() {
    }

    public HomeFragment1(Activity activity) {
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.caigou_homefragment1, container, false);
        app = (CApplication) getActivity().getApplication();
        // Falls back to the host activity so that initDatas always has a Context for the network
        // check, whichever constructor was used.
        if (activity == null) {
            activity = getActivity();
        }
        // Order matters here: initEvents needs tv_more from initView, and the response handled
        // after initDatas needs the adapters and banners that initView creates.
        initView(view);
        initEvents();
        initDatas();
        return view;
    }

    public void initView(View view) {
        ((TextView) view.findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setText("采购平台");
        ((ImageView) view.findViewById(R.id.icd_title).findViewById(R.id.img_back)).setImageResource(R.mipmap.img_back_arrows);
        ((ImageView) view.findViewById(R.id.icd_title).findViewById(R.id.img_right)).setImageResource(R.mipmap.cgpt_qysxq_qubushangpin_sousuo);
        view.findViewById(R.id.icd_title).findViewById(R.id.img_right).setVisibility(View.VISIBLE);
        view.findViewById(R.id.icd_title).setBackgroundColor(getResources().getColor(R.color.boss_title));
        ((TextView) view.findViewById(R.id.icd_title).findViewById(R.id.txt_title)).setTextColor(getResources().getColor(R.color.white));
        // Both title-bar buttons share the switch-based listener, which dispatches on the view id.
        view.findViewById(R.id.icd_title).findViewById(R.id.ll_back).setOnClickListener(listener);
        view.findViewById(R.id.icd_title).findViewById(R.id.ll_right).setOnClickListener(listener);
        wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();

        hs_scrooll = (HorizontalScrollView) view.findViewById(R.id.hs_scrooll);

        lanner4 = (Lanner4) view.findViewById(R.id.lanner4);

        // Banner taps are routed on the entry's type. "17" opens ProviderActivity with the ware id
        // as "id", "16" opens GoodsDetailActivity with the ware id as "goodsId", and "0" opens
        // TuWenActivity with the entry's own id. Any other type does nothing.
        lanner4.setOnLannerItemClickListener(new Lanner4.OnLannerItemClickListener() {
            @Override
            public void click(View view, HomeEnty1.DataEntity.MapEntity.ImgsEntity hi) {
                if ("17".equals(hi.getType())) {
                    Intent intent = new Intent(getActivity(), ProviderActivity.class);
                    intent.putExtra("id", hi.getWareId());
                    startActivity(intent);
                } else if ("16".equals(hi.getType())) {
                    Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                    intent.putExtra("goodsId", hi.getWareId());
                    startActivity(intent);
                } else if ("0".equals(hi.getType())) {
                    Intent intent = new Intent(getActivity(), TuWenActivity.class);
                    intent.putExtra("TId", hi.getId());
                    startActivity(intent);
                }
            }
        });
        lanner5 = (Lanner5) view.findViewById(R.id.lanner5);
        // Same routing as the first banner, applied to the FreshHome entries.
        lanner5.setOnLannerItemClickListener(new Lanner5.OnLannerItemClickListener() {
            @Override
            public void click(View view, HomeEnty1.DataEntity.MapEntity.FreshHomeEntity hi) {
                if ("17".equals(hi.getType())) {
                    Intent intent = new Intent(getActivity(), ProviderActivity.class);
                    intent.putExtra("id", hi.getWareId());
                    startActivity(intent);
                } else if ("16".equals(hi.getType())) {
                    Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                    intent.putExtra("goodsId", hi.getWareId());
                    startActivity(intent);
                } else if ("0".equals(hi.getType())) {
                    Intent intent = new Intent(getActivity(), TuWenActivity.class);
                    intent.putExtra("TId", hi.getId());
                    startActivity(intent);
                }
            }
        });
        grid = (MyGridView) view.findViewById(R.id.grid);
        adapter1 = new GridAdapter1(getActivity(), tablist);
        grid.setAdapter(adapter1);
        grid.setOverScrollMode(View.OVER_SCROLL_NEVER);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's getItem returns the TabEntity itself, so the cast holds. Its type
                // code picks the target: two codes open Home_Sp_activity with different "type"
                // extras ("1" and "4"), one opens the orders screen with an empty state filter,
                // one only shows a toast, and any other code does nothing.
                final HomeEnty1.DataEntity.MapEntity.TabEntity entity = (HomeEnty1.DataEntity.MapEntity.TabEntity) parent.getItemAtPosition(position);
                if (entity.getType().equals("CGDD")){
                    startActivity(new Intent(getActivity(),AllOrdersActivity.class).putExtra("mState",""));
                } else if (entity.getType().equals("CGCZ")){
                    ToastUtils.showShortToast("正在开发中..");
                } else if(entity.getType().equals("CGRX")){
                    Intent intent = new Intent(getActivity(), Home_Sp_activity.class);
                    intent.putExtra("name", "热销产品");
                    intent.putExtra("type", "1");
                    startActivity(intent);
                } else if(entity.getType().equals("CGSF")){
                    Intent intent = new Intent(getActivity(), Home_Sp_activity.class);
                    intent.putExtra("name", "新品首发");
                    intent.putExtra("type", "4");
                    startActivity(intent);
                }
            }
        });

        grid1 = (MyGridView) view.findViewById(R.id.grid1);
        adapter2 = new GridAdapter2(getActivity(), homeSupplierEntities);
        grid1.setAdapter(adapter2);
        grid1.setOverScrollMode(View.OVER_SCROLL_NEVER);
        grid1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ProviderActivity.class);
                // The position indexes straight into homeSupplierEntities, which works because
                // GridAdapter2 renders that same list in the same order.
                intent.putExtra("id", homeSupplierEntities.get(position).getId());
                startActivity(intent);
            }
        });

        tv_more = (TextView) view.findViewById(R.id.tv_more);
        ll_list = (LinearLayout) view.findViewById(R.id.ll_list);
        lv_list = (MListView) view.findViewById(R.id.lv_list);
        // The vertical list shows the HomeCategory entries through HomeAdapter, which shares the
        // li list.
        adapter = new HomeAdapter(getActivity(), li);
        lv_list.setAdapter(adapter);
        lv_list.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // Each pair of TextViews shows the two digits of one time unit, for example tvtime1 and
        // tvtime11 for the tens and units of the hours.
        tvtime1 = (TextView) view.findViewById(R.id.tvtime1);
        tvtime2 = (TextView) view.findViewById(R.id.tvtime2);
        tvtime3 = (TextView) view.findViewById(R.id.tvtime3);
        tvtime11 = (TextView) view.findViewById(R.id.tvtime11);
        tvtime22 = (TextView) view.findViewById(R.id.tvtime22);
        tvtime33 = (TextView) view.findViewById(R.id.tvtime33);
    }

    /**
     * Splits a second count into hours, minutes and seconds without zero padding. For example,
     * 3725 gives minute 62 and second 5, then hour 1 and minute 2, which yields "1：2：5".
     */
    public String formatLongToTimeStr(Long l) {
        int hour = 0;
        int minute = 0;
        int second = l.intValue();
        if (second >= 60) {
            minute = second / 60;
            second = second % 60;
        }
        if (minute >= 60) {
            hour = minute / 60;
            minute = minute % 60;
        }
        // The full-width colon is the separator that the runnable splits on, so both places must
        // use the same character.
        String strtime = hour + "：" + minute + "：" + second;
        return strtime;
    }

    Handler handler = new Handler();
    /**
     * A self-rescheduling countdown tick. It decrements time, redraws the six digit boxes and
     * reposts itself every 1000 ms while time stays positive.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The decrement happens before drawing, so the first tick, one second after posting,
            // already shows time minus one. With the default of 20, that first tick shows 0：0：19.
            time--;
            String[] data = formatLongToTimeStr(time).split("：");
            for (int i = 0; i < data.length; i++) {
                if (i == 0) {
                    // A one-character part is shown with a leading "0". For example, hour "1" puts
                    // "0" in tvtime1 and "1" in tvtime11, so the screen shows 01.
                    if (data[0].length() == 2) {
                        tvtime1.setText(data[0].substring(0, 1));
                        tvtime11.setText(data[0].substring(1, 2));
                    } else {
                        tvtime1.setText("0");
                        tvtime11.setText(data[0].substring(0, 1));
                    }
                }
                if (i == 1) {
                    if (data[1].length() == 2) {
                        tvtime2.setText(data[1].substring(0, 1));
                        tvtime22.setText(data[1].substring(1, 2));
                    } else {
                        tvtime2.setText("0");
                        tvtime22.setText(data[1].substring(0, 1));
                    }
                }
                if (i == 2) {
                    if (data[2].length() == 2) {
                        tvtime3.setText(data[2].substring(0, 1));
                        tvtime33.setText(data[2].substring(1, 2));
                    } else {
                        tvtime3.setText("0");
                        tvtime33.setText(data[2].substring(0, 1));
                    }
                }
            }
            // Once time reaches zero, no further post is made, so the countdown stops until a new
            // response restarts it.
            if (time > 0) {
                handler.postDelayed(this, 1000);
            } else {

                // Reloads the page when the countdown ends. type becomes "1" on the same
                // main-thread pass, so when that response arrives the banners are not rebuilt.
                initDatas();
                type = "1";
            }
        }
    };

    @Override
    public void onDestroyView() {
        // Removes any pending tick so the runnable does not write into views that no longer exist
        // after the view is torn down.
        handler.removeCallbacks(runnable);
        super.onDestroyView();
    }

    protected void initEvents() {
        tv_more.setOnClickListener(listener);
    }

    protected void initDatas() {
        // A toast is shown instead of a request when there is no network. The page then stays
        // empty until initDatas is called again.
        if (SystemTool.checkNet(activity)) {
            getHome();
        } else {
            ToastUtils.showShortToast("请检查网络");
        }
    }

    public void getHome() {
        RequestParams params = new RequestParams();
        // A cache expiry of zero makes each GET go to the server rather than return a cached copy
        // of the previous response.
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.shop.example:8999/web/purchaseHomeNewEdition.do", params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        String s = responseInfo.result;

                        try {
                            JSONObject object = new JSONObject(s);
                            String code = object.getString("code");
                            if (code.equals("200")) {
                                // All four lists are emptied before parsing, so repeated loads,
                                // such as the one fired when the countdown ends, replace entries
                                // instead of appending duplicates.
                                li.clear();
                                list.clear();
                                tablist.clear();
                                homeSupplierEntities.clear();
                                // The same response string is parsed a second time into the
                                // HomeEnty1 model. The JSONObject above is only used to read the
                                // code.
                                HomeEnty1 enty = JsonUtil.fromJson(s, HomeEnty1.class);

                                // Each section is filled only when the map and its list are
                                // present and non-empty. The adapter is notified either way, so a
                                // missing section shows as empty after a reload.
                                if (enty.getData().getMap() != null && enty.getData().getMap().getHomeCategory() != null && enty.getData().getMap().getHomeCategory().size() > 0) {
                                    li.addAll(enty.getData().getMap().getHomeCategory());
                                }
                                adapter.notifyDataSetChanged();

                                if (enty.getData().getMap() != null && enty.getData().getMap().getWares() != null && enty.getData().getMap().getWares().size() > 0) {
                                    list.addAll(enty.getData().getMap().getWares());
                                }
                                // tab() rebuilds the product strip from list, so it must run after
                                // list has been refilled.
                                tab();

                                if (enty.getData().getMap() != null && enty.getData().getMap().getTab() != null && enty.getData().getMap().getTab().size() > 0) {
                                    tablist.addAll(enty.getData().getMap().getTab());
                                }
                                adapter1.notifyDataSetChanged();

                                if (enty.getData().getMap() != null && enty.getData().getMap().getHomeSupplier() != null && enty.getData().getMap().getHomeSupplier().size() > 0) {
                                    homeSupplierEntities.addAll(enty.getData().getMap().getHomeSupplier());
                                }
                                adapter2.notifyDataSetChanged();

                                // Banners are set only on loads while type is "0", which covers
                                // the first load and any reloads before a countdown has finished.
                                if (type.equals("0") && enty.getData().getMap() != null) {
                                    if (enty.getData().getMap().getImgs() != null && enty.getData().getMap().getImgs().size() > 0) {
                                        lanner4.setLannerBeanList(enty.getData().getMap().getImgs(), "");
                                    }
                                    if (enty.getData().getMap().getFreshHome() != null && enty.getData().getMap().getFreshHome().size() > 0) {
                                        lanner5.setLannerBeanList(enty.getData().getMap().getFreshHome(), "");
                                    }
                                }
                                // seckilltime is read as a whole number of seconds. Removing
                                // pending ticks before posting keeps a single countdown running,
                                // even if a new response arrives while one is still active.
                                if (enty.getData().getMap() != null && enty.getData().getMap().getSeckilltime() != null && enty.getData().getMap().getSeckilltime().length() > 0) {
                                    time = Long.parseLong(enty.getData().getMap().getSeckilltime());
                                    handler.removeCallbacks(runnable);
                                    handler.postDelayed(runnable, 1000);
                                }

                            } else if (code.equals("999")) {
                                // For code "999", the server's error text from data.error is shown
                                // and the host activity is closed.
                                String data = object.getString("data");
                                JSONObject object2 = new JSONObject(data);
                                String d = object2.getString("error");
                                Toast.makeText(getActivity(), d, Toast.LENGTH_SHORT).show();
                                getActivity().finish();
                            } else {
                                // Any other code shows data.error and leaves the screen as it was.
                                // If data or error is absent, the JSON getters throw, and the
                                // catch below ends the callback quietly.
                                String data = object.getString("data");
                                JSONObject object2 = new JSONObject(data);
                                String d = object2.getString("error");
                                Toast.makeText(getActivity(), d, Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {

                        }

                    }

                    // A failed request changes nothing on screen.
                    @Override
                    public void onFailure(HttpException e, String s) {
                    }
                }
        );
    }

    /**
     * Inflates one card per entry in list into the horizontal strip, setting name, price with
     * specification, and image for each.
     */
    public void tab() {
        // Old cards are removed first, so each call shows only the current list contents.
        ll_list.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            View view1;
            view1 = LayoutInflater.from(getActivity())
                    .inflate(R.layout.caigou_home, null);
            LinearLayout linearLayout = (LinearLayout) view1.findViewById(R.id.ll);
            TextView tv_name = (TextView) view1.findViewById(R.id.tv_name);
            TextView tv_price = (TextView) view1.findViewById(R.id.tv_price);
            ImageView img_head = (ImageView) view1.findViewById(R.id.img_head);

            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int mScreenWidth = dm.widthPixels;

            // The image is a square scaled from a 750-unit design width. For example, a 1080 px
            // wide screen gives 1080 * 214 / 750 = 308 px per side after integer division.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mScreenWidth * 214 / 750, mScreenWidth * 214 / 750);
            img_head.setLayoutParams(params);

            // Inside the loop, list is non-empty. Each field is set only when it is non-null, and
            // a null image URL loads the placeholder instead.
            if (list != null && list.size() > 0) {
                if (list.get(i).getName() != null) {
                    tv_name.setText(list.get(i).getName());
                }
            }
            if (list != null && list.size() > 0) {
                if (list.get(i).getPrice() != null) {
                    tv_price.setText("￥" + list.get(i).getPrice() + "   " + list.get(i).getSpecifications());
                }
            }

            if (list != null && list.size() > 0) {
                if (list.get(i).getImgUrl() != null) {
                    Glide.with(getActivity()).load(list.get(i).getImgUrl()).placeholder(R.mipmap.yry_zhanweitu).into(img_head);
                } else {
                    Glide.with(getActivity()).load(R.mipmap.yry_zhanweitu).into(img_head);
                }

            }

            // The tag stores the card's index in list, which the tab listener reads back to find
            // the goods id.
            linearLayout.setTag(i);
            ll_list.addView(view1);
            linearLayout.setOnClickListener(tab);
        }
    }

    View.OnClickListener tab = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
            // The tag is the index set in tab(). It stays valid because the cards are rebuilt from
            // list every time list is refilled.
            intent.putExtra("goodsId",list.get(Integer.parseInt(v.getTag().toString())).getId());
            startActivity(intent);
        }
    };


    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Dispatches on the clicked view id: back finishes the host activity, the right title
            // button opens search, and tv_more opens YiQiMoreActivity.
            switch (v.getId()) {
                case R.id.ll_back:
                    getActivity().finish();
                    break;
                case R.id.ll_right:
                    Intent intent = new Intent(getActivity(), Search_activity.class);
                    startActivity(intent);
                    break;
                case R.id.tv_more:
                    Intent intent1 = new Intent(getActivity(), YiQiMoreActivity.class);
                    startActivity(intent1);
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Renders the tab list as icon-plus-name cells, reusing recycled views through a Holder stored
     * in each view's tag.
     */
    class GridAdapter1 extends BaseAdapter {
        Context context;

        public LayoutInflater inflater;
        List<HomeEnty1.DataEntity.MapEntity.TabEntity> tabEntities;

        public GridAdapter1(Context context, List<HomeEnty1.DataEntity.MapEntity.TabEntity> tablist) {
            this.inflater = LayoutInflater.from(context);
            this.tabEntities = tablist;
            this.context = context;
        }

        @Override
        public int getCount() {
            return tabEntities.size();
        }

        @Override
        public Object getItem(int position) {
            return tabEntities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            if (convertView == null) {
                holder = new Holder();
                convertView = inflater
                        .inflate(R.layout.adapter_homegrid2, null);
                holder.img_head = (ImageView) convertView.findViewById(R.id.img_head);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            // The index is written first as a fallback, so a tab with an empty name shows its
            // position. A recycled cell would otherwise keep the previous cell's text.
            holder.tv_name.setText(position + "");
            if (tabEntities != null && tabEntities.size() > 0) {
                HomeEnty1.DataEntity.MapEntity.TabEntity tabEntity = tabEntities.get(position);
                if (tabEntity != null) {
                    if (tabEntity.getName() != null && tabEntity.getName().length() > 0) {
                        holder.tv_name.setText(tabEntity.getName());
                    }
                    if (tabEntity.getPath() != null && tabEntity.getPath().length() > 0) {
                        Glide.with(context).load(tabEntity.getPath()).placeholder(R.mipmap.yry_zhanweitu).into(holder.img_head);
                    } else {
                        Glide.with(context).load(R.mipmap.yry_zhanweitu).into(holder.img_head);
                    }

                }
            }
            return convertView;
        }

        public class Holder {
            private TextView tv_name;
            private ImageView img_head;
        }

    }

    /**
     * Renders the supplier list as image-only cells, using the same recycling pattern as
     * GridAdapter1.
     */
    class GridAdapter2 extends BaseAdapter {
        Context context;

        public LayoutInflater inflater;
        List<HomeEnty1.DataEntity.MapEntity.HomeSupplierEntity> homeSupplier;

        public GridAdapter2(Context context, List<HomeEnty1.DataEntity.MapEntity.HomeSupplierEntity> homeSupplierEntities) {
            this.inflater = LayoutInflater.from(context);
            this.homeSupplier = homeSupplierEntities;
            this.context = context;
        }

        @Override
        public int getCount() {
            return homeSupplier.size();
        }

        @Override
        public Object getItem(int position) {
            return homeSupplier.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            if (convertView == null) {
                holder = new Holder();
                convertView = inflater
                        .inflate(R.layout.adapter_homegrid3, null);
                holder.img_head = (ImageView) convertView.findViewById(R.id.img_head);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            // A supplier without a path gets the placeholder image, so a recycled cell never keeps
            // the previous supplier's picture.
            if (homeSupplier != null && homeSupplier.size() > 0) {
                HomeEnty1.DataEntity.MapEntity.HomeSupplierEntity supplier = homeSupplier.get(position);
                if (supplier != null) {
                    if (supplier.getPath() != null && supplier.getPath().length() > 0) {
                        Glide.with(context).load(supplier.getPath()).placeholder(R.mipmap.yry_zhanweitu).into(holder.img_head);
                    } else {
                        Glide.with(context).load(R.mipmap.yry_zhanweitu).into(holder.img_head);
                    }

                }
            }
            return convertView;
        }

        public class Holder {
            private ImageView img_head;
        }

    }
}
