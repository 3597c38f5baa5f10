/*
 * Runs the staff home screen. It shows a sales summary for a chosen period, a grid of feature
 * tiles built from the server, a scrolling notice line and pull-to-refresh. `onCreate` binds the
 * views, sets up the notice line and the refresh behaviour, then asks the presenter for the
 * summary and the tiles. The presenter answers through `getBMDialChart`, `getBMClassify` or
 * `getDataFail`. The shared `period` string is set by the period buttons and reused by refresh, so
 * a refresh reloads the period the user last picked. Tapping a tile opens a sub-menu or a feature
 * screen chosen by the tile's code.
 */
package com.norvania.yanruyubiz.mvp.activity.satff;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.utils.ToastUtils;
import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.ago.activity.Live.ZhiboActivity;
import com.norvania.yanruyubiz.ago.activity.satff.LuckDrawActivity;
import com.norvania.yanruyubiz.ago.activity.satff.message.SatffMessageActivity;
import com.norvania.yanruyubiz.activity.Staff.ArrangeWorkActivity;
import com.norvania.yanruyubiz.activity.GoalSettingActivity;
import com.norvania.yanruyubiz.activity.train.MainActivity;
import com.norvania.yanruyubiz.base.ActivityManager;
import com.norvania.yanruyubiz.base.MvpActivity;
import com.norvania.yanruyubiz.activity.Boss.SettingActivity;
import com.norvania.yanruyubiz.mvp.activity.satff.H5.EmpliyeeAManageActivity;
import com.norvania.yanruyubiz.mvp.activity.satff.H5.EmployeePfActivity;
import com.norvania.yanruyubiz.mvp.activity.satff.H5.MemberListActivity;
import com.norvania.yanruyubiz.dialog.UpdateManager;
import com.norvania.yanruyubiz.mvp.model.BaseModel;
import com.norvania.yanruyubiz.mvp.model.boss.BMClassify;
import com.norvania.yanruyubiz.mvp.model.staff.SatffData;
import com.norvania.yanruyubiz.mvp.presenter.staff.SatffMainPresenter;
import com.norvania.yanruyubiz.mvp.view.staff.SatffMainView;
import com.norvania.yanruyubiz.retrofit.ApiPost;
import com.norvania.yanruyubiz.util.AutoUtils;
import com.norvania.yanruyubiz.util.ButtonUtils;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.view.RYScrollview;
import com.norvania.yanruyubiz.view.VerticalTextview;
import com.norvania.yanruyubiz.view.recyclerview.FullyGridLayoutManager;
import com.norvania.yanruyubiz.view.recyclerview.MyItemDecoration;
import com.norvania.yanruyubiz.view.recyclerview.adapter.CommonAdapter;
import com.norvania.yanruyubiz.view.recyclerview.adapter.MultiItemTypeAdapter;
import com.norvania.yanruyubiz.view.recyclerview.base.ViewHolder;
import com.norvania.yanruyubiz.view.recyclerview.wrapper.EmptyWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SatffMainActivity extends MvpActivity<SatffMainPresenter> implements SatffMainView {

    @Bind(R.id.ry_sort)
    RecyclerView Ry_Sort;
    @Bind(R.id.vt_advert)
    VerticalTextview VTadvert;
    @Bind(R.id.ll_advert)
    LinearLayout llAdvert;
    @Bind(R.id.pr_view)
    SwipeRefreshLayout prView;
    @Bind(R.id.ms_view)
    RYScrollview msview;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.txt_cash)
    TextView txtCash;
    @Bind(R.id.txt_card)
    TextView txtCard;
    @Bind(R.id.txt_new)
    TextView txtNew;
    @Bind(R.id.txt_per)
    TextView txtPer;
    /**
     * Holds eight fixed notice strings that feed the vertical ticker. Its index positions are what
     * the ticker's click callback reports.
     */
    ArrayList<String> titleList;
    private CommonAdapter<BMClassify> mAdapter;
    List<BMClassify> bmClassifies = new ArrayList<>();
    /**
     * Wraps `mAdapter` so that an empty tile list shows the empty layout instead of a blank grid;
     * it is rebuilt on each tiles response.
     */
    private EmptyWrapper mEmptyWrapper;
    /**
     * Guards against stacking a new divider decoration on the grid each time the tiles are
     * reloaded by a refresh.
     */
    private boolean itemDecorationAdded = false;
    /**
     * Sent as the `period` parameter of every summary request and kept between calls, so a refresh
     * reuses the last selection.
     */
    String period = "1";   //时间（今日1  昨日2  七日3  一个月4）   默认今日

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_satffmain);
        ButterKnife.bind(this);
        AutoUtils.auto(this);
        // Despite its name, this sets up only the notice ticker and the pull-to-refresh handler;
        // the tile grid is built later in `getBMClassify`.
        initRecyclerView();
        initData();

        //检查更新
        UpdateManager mUpdate = new UpdateManager(this, this);
        mUpdate.checkUpdate();
    }

    @Override
    protected SatffMainPresenter createPresenter() {
        return new SatffMainPresenter(this);
    }

    /**
     * Sets the title from the application object, then starts the two loads. Their responses can
     * arrive in either order, because each one updates a separate part of the screen.
     */
    public void initData() {
        tvTitle.setText(cApplication.getTitleName());
        Map<String, String> map = new HashMap<>();
        // Resets the period to today, so the first summary always matches the default period.
        period = "1";
        map.put("period", period);
        mvpPresenter.loadBMDialChart(ApiPost.toPost(map));

        mvpPresenter.loadBMClassify();
    }

    @Override
    public void getBMDialChart(BaseModel<SatffData> msg) {

        // Only the state code "100" counts as success; any other code shows the server's message
        // and leaves the previous figures on screen.
        if ("100".equals(msg.getStateCode())) {
            initSatff(msg.getData());
        } else {
            ToastUtils.showShortToast(msg.getMessage());
        }
    }

    @Override
    public void getDataFail(String msg) {
        ToastUtils.showShortToast(msg);
    }

    @Override
    public void getBMClassify(BaseModel<List<BMClassify>> msg) {
        if ("100".equals(msg.getStateCode())) {
            // Replaces the list reference, so the click listener, which reads `bmClassifies`,
            // indexes the same list that the new adapter displays.
            bmClassifies = msg.getData();

            // Four columns per row; with nine tiles, for example, this gives two full rows and a
            // third row holding one tile.
            FullyGridLayoutManager gridLayoutManager = new FullyGridLayoutManager(this, 4);
            Ry_Sort.setLayoutManager(gridLayoutManager);
            if (!itemDecorationAdded) {
                Ry_Sort.addItemDecoration(new MyItemDecoration());
                itemDecorationAdded = true;
            }
            // A new adapter is created for every successful response instead of updating the old
            // one. Name and icon are set only when non-empty, so a tile with a blank name keeps
            // whatever text its recycled view already showed.
            mAdapter = new CommonAdapter<BMClassify>(this, R.layout.adapter_manager_function, bmClassifies) {
                @Override
                protected void convert(ViewHolder holder, BMClassify bmClassify, int position) {
                    if (bmClassify != null) {
                        if (!TextUtils.isEmpty(bmClassify.getName()))
                            holder.setText(R.id.txt_function, bmClassify.getName());

                        if (!TextUtils.isEmpty(bmClassify.getIconURL()))
                            holder.setImageGlide(R.id.img_function, bmClassify.getIconURL());
                    }
                }
            };


            mEmptyWrapper = new EmptyWrapper<>(mAdapter);
            mEmptyWrapper.setEmptyView(LayoutInflater.from(this).inflate(R.layout.view_empty, Ry_Sort, false));
            //将上面的wrapper对象设置到列表视图中
            Ry_Sort.setAdapter(mEmptyWrapper);

            // The listener is attached to the inner adapter, so positions it reports index
            // `bmClassifies` directly and are not shifted by the wrapper.
            mAdapter.setOnItemClickListener(itemClickListener);

            // The scroll to the top is deferred 200 ms, which lets the new grid lay out first;
            // scrolling at once could be undone when the grid grows and moves the content.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    msview.scrollTo(0, 0);
                }
            }, 200);


        } else {
            ToastUtils.showShortToast(msg.getMessage());
        }
    }

    /**
     * Chooses what a tile tap does. An incomplete tile only shows an "in development" toast. A
     * complete tile with a sub-menu opens the sub-category screen. Any other complete tile opens
     * the screen that matches its code.
     */
    MultiItemTypeAdapter.OnItemClickListener itemClickListener = new MultiItemTypeAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
            if (bmClassifies.get(position) != null)
                if (bmClassifies.get(position).isComplete()) {
                    //二级页面类型
                    if (bmClassifies.get(position).isSubmenu()) {
                        // The tapped tile is handed over as JSON under the key "json", so the
                        // sub-category screen receives its data without another request.
                        Bundle bundle = new Bundle();
                        bundle.putString("json", JsonUtil.toJson(bmClassifies.get(position)));
                        gotoActivity(SatffMainActivity.this, SatffReclassifyActivity.class, bundle);
                    } else {
                        // Each known code opens its screen only if no other click was accepted in
                        // the last 1000 ms. A code that matches none of these branches does
                        // nothing.
                        if ("MBJD".equals(bmClassifies.get(position).getCode())) {
                            if (!ButtonUtils.isFastDoubleClick(1000)) {
                            }
                        } else if ("FWGK".equals(bmClassifies.get(position).getCode())) { //会员管理
                            if (!ButtonUtils.isFastDoubleClick(1000)) {
                                gotoActivity(SatffMainActivity.this, MemberListActivity.class);
                            }
                        } else if ("XX".equals(bmClassifies.get(position).getCode())) { //消息
                            if (!ButtonUtils.isFastDoubleClick(1000)) {
                                gotoActivity(SatffMainActivity.this, SatffMessageActivity.class);
                            }
                        } else if ("YJCK".equals(bmClassifies.get(position).getCode())) {  //人员管理
                            if (!ButtonUtils.isFastDoubleClick(1000)) {
                                gotoActivity(SatffMainActivity.this, EmpliyeeAManageActivity.class);
                            }
                        } else if ("PB".equals(bmClassifies.get(position).getCode())) {    //员工排班
                            if (!ButtonUtils.isFastDoubleClick(1000)) {
                                gotoActivity(SatffMainActivity.this, ArrangeWorkActivity.class);
                            }
                        } else if ("YYGL".equals(bmClassifies.get(position).getCode())) { //员工绩效
                            if (!ButtonUtils.isFastDoubleClick(1000)) {
                                gotoActivity(SatffMainActivity.this, EmployeePfActivity.class);
                            }
                        } else if ("DDPX".equals(bmClassifies.get(position).getCode())) { //培训
                            if (!ButtonUtils.isFastDoubleClick(1000)) {
                                gotoActivity(SatffMainActivity.this, MainActivity.class);
                            }
                        } else if ("SPZB".equals(bmClassifies.get(position).getCode())) { //视频直播
                            if (!ButtonUtils.isFastDoubleClick(1000)) {
                                gotoActivity(SatffMainActivity.this, ZhiboActivity.class);
                            }
                        } else if ("HDBM".equals(bmClassifies.get(position).getCode())) { //抽奖活动
                            if (!ButtonUtils.isFastDoubleClick(1000)) {
                                gotoActivity(SatffMainActivity.this, LuckDrawActivity.class);
                            }
                        }
                    }
                } else {
                    ToastUtils.showShortToast("正在开发中...");
                }
        }

        @Override
        public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
            // Returning false leaves long presses unconsumed, so the tiles have no long-press
            // action.
            return false;
        }
    };

    private void initRecyclerView() {
        titleList = new ArrayList<>();
        titleList.add("公告1公告1公告1公告1公告1公告1公告1公告1公告1公告1公告1公告1公告1");
        titleList.add("公告2公告2公告2公告2公告2公告2公告2公告2公告2公告2公告2公告2公告2");
        titleList.add("公告3公告3公告3公告3公告3公告3");
        titleList.add("公告4公告4公告4公告4公告4公告4公告4公告4");
        titleList.add("公告5公告5公告5公告5公告5公告5公告5公告5");
        titleList.add("公告6");
        titleList.add("公告7");
        titleList.add("公告8");

        // Loads the eight notices into the ticker. The values 14 and 5, 3000 ms and 500 ms are its
        // text setup and its display and animation timings.
        VTadvert.setTextList(titleList);
        VTadvert.setText(14, 5, R.color.main_font);
        VTadvert.setTextStillTime(3000);
        VTadvert.setAnimTime(500);
        // A tap on the ticker toasts the notice at the reported index in `titleList`.
        VTadvert.setOnItemClickListener(new VerticalTextview.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Toast.makeText(SatffMainActivity.this, "点击了 : " + titleList.get(position), Toast.LENGTH_SHORT).show();
            }
        });

        prView.setColorSchemeResources(R.color.colorAccent);

        prView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {

                // A pull first waits 2 s, and then reloads only if no refresh has run in the last
                // 30 s; otherwise it just hides the spinner. For example, pulling again 10 s after
                // a reload stops the spinner without sending any request.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        /**
                         * 30秒内不重复刷新
                         */
                        if (ButtonUtils.isFastDoubleClick(R.id.pr_view, 30000L)) {
                            prView.setRefreshing(false);
                        } else {
                            // Uses the stored `period` instead of resetting it, so the reload
                            // keeps the user's chosen range.
                            Map<String, String> map = new HashMap<>();
                            map.put("period", period);
                            mvpPresenter.loadBMDialChart(ApiPost.toPost(map));
                            mvpPresenter.loadBMClassify();
                            mvpPresenter.loadBMClassify();
                            // The spinner is hidden and the success toast shown as soon as the
                            // requests are sent, not when their responses arrive.
                            prView.setRefreshing(false);

                            ToastUtils.showShortToast("刷新成功");
                        }

                    }
                }, 2000);
            }
        });
    }

    /**
     * Fills the four summary figures. A null payload leaves the current figures untouched, while
     * an empty field blanks its view so a value from the previous period does not stay visible.
     */
    public void initSatff(SatffData satffData) {
        if (satffData != null) {
            if (!TextUtils.isEmpty(satffData.getCash()))
                txtCash.setText(satffData.getCash());
            else txtCash.setText("");

            if (!TextUtils.isEmpty(satffData.getConsumption()))
                txtCard.setText(satffData.getConsumption());
            else txtCard.setText("");

            if (!TextUtils.isEmpty(satffData.getNewMember()))
                txtNew.setText(satffData.getNewMember());
            else txtNew.setText("");

            if (!TextUtils.isEmpty(satffData.getServicePeople()))
                txtPer.setText(satffData.getServicePeople());
            else txtPer.setText("");

        }
    }

    /**
     * Handles the seven bound ids: three navigate or hide the notice bar, and four change the
     * period and reload the summary. The tiles are not reloaded when the period changes.
     */
    @OnClick({R.id.iv_icon, R.id.img_canal, R.id.txt_aim, R.id.rb_today, R.id.rb_yesterday, R.id.rb_seven, R.id.rb_mouth})
    public void onClick(View view) {
        // A new map is built on each click; only the period branches put anything in it.
        Map<String, String> map = new HashMap<>();
        switch (view.getId()) {
            case R.id.iv_icon:
                gotoActivity(this, SettingActivity.class);
                break;
            case R.id.img_canal:
                // Hiding the notice bar lasts for this activity instance only, because nothing
                // here restores it or records the choice.
                llAdvert.setVisibility(View.GONE);
                break;
            case R.id.txt_aim:
                gotoActivity(this, GoalSettingActivity.class);
                break;
            case R.id.rb_today:
                // Stores "1" to "4" (today, yesterday, seven days, a month) before sending, so a
                // later refresh repeats the same period.
                period = "1";

                map.put("period", period);
                mvpPresenter.loadBMDialChart(ApiPost.toPost(map));

                break;
            case R.id.rb_yesterday:
                period = "2";

                map.put("period", period);
                mvpPresenter.loadBMDialChart(ApiPost.toPost(map));
                break;
            case R.id.rb_seven:
                period = "3";

                map.put("period", period);
                mvpPresenter.loadBMDialChart(ApiPost.toPost(map));
                break;
            case R.id.rb_mouth:
                period = "4";

                map.put("period", period);
                mvpPresenter.loadBMDialChart(ApiPost.toPost(map));
                break;


        }
    }

    /**
     * Ticker scrolling runs only while the screen is in the foreground, and is paired with the
     * stop in `onPause`.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //开始轮询
        VTadvert.startAutoScroll();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //停止轮询
        VTadvert.stopAutoScroll();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Time in milliseconds of the last back press that showed the exit prompt; it starts at zero,
     * so the first press always prompts.
     */
    private long exitTime = 0;

    /**
     * A first back press shows a prompt and records the time; a second press within 2000 ms exits
     * the app. For example, with the first press at t=10000, a press at t=11500 exits, while a
     * press at t=12500 only prompts again. Any other key goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (System.currentTimeMillis() - exitTime > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT)
                        .show();
                exitTime = System.currentTimeMillis();
            } else {
                // The exit goes through the app's activity manager instead of `finish`, so the
                // whole app is closed and not just this screen.
                ActivityManager.getInstance().AppExit(this);
            }
            // The back event is consumed in both branches, so the default back action, which would
            // close the activity, never runs.
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
