/*
 * Shows a manager's dashboard: three dial charts and two progress bars, month and last-month
 * figures with rise or fall marks, one row per entry of recent daily figures, a menu list of
 * classified entries, and a scrolling notice strip. onCreate binds the views and has initData ask
 * the presenter for the dial figures, daily rows and menu. initRecyclerView then fills
 * placeholders and hooks up pull-to-refresh and a broadcast receiver. The presenter answers
 * through getBMDialChart, getBMData and getBMClassify; on state code "100" these keep the result
 * in fields and redraw their views, otherwise they toast the message. Pull-to-refresh repeats the
 * same three loads.
 */
package com.norvania.yanruyubiz.mvp.activity.rmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.utils.ToastUtils;
import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.base.ActivityManager;
import com.norvania.yanruyubiz.base.MvpActivity;
import com.norvania.yanruyubiz.activity.Boss.SettingActivity;
import com.norvania.yanruyubiz.mvp.activity.boss.H5.MemberManageActivity;
import com.norvania.yanruyubiz.mvp.adapter.rmanager.RMSortAdapter;
import com.norvania.yanruyubiz.dialog.UpdateManager;
import com.norvania.yanruyubiz.mvp.model.BaseModel;
import com.norvania.yanruyubiz.mvp.model.boss.BMClassify;
import com.norvania.yanruyubiz.mvp.model.boss.BMData;
import com.norvania.yanruyubiz.mvp.model.boss.BMDialChart;
import com.norvania.yanruyubiz.mvp.presenter.rmanager.RMMMainPresenter;
import com.norvania.yanruyubiz.mvp.view.rmanager.RMMainView;
import com.norvania.yanruyubiz.util.AutoUtils;
import com.norvania.yanruyubiz.util.ButtonUtils;
import com.norvania.yanruyubiz.util.DoubleUtil;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.view.DialChartView;
import com.norvania.yanruyubiz.view.MListView;
import com.norvania.yanruyubiz.view.VerticalTextview;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements RMMainView, the set of callbacks through which the presenter built in createPresenter
 * hands back each load result or failure message.
 */
public class RMMainActivity extends MvpActivity<RMMMainPresenter> implements RMMainView {

    @Bind(R.id.ry_sort)
    MListView RySort;
    @Bind(R.id.vt_advert)
    VerticalTextview VTadvert;

    @Bind(R.id.ll_advert)
    LinearLayout llAdvert;

    /**
     * Created in initRecyclerView. getBMClassify refills it, so that callback relies on
     * initRecyclerView having already run.
     */
    RMSortAdapter bSortAdapter;
    /**
     * Time in milliseconds of the last back press that showed the exit hint. Starting at 0 makes
     * the first press always show the hint.
     */
    private long exitTime = 0;
    @Bind(R.id.dc_card)
    DialChartView DcCard;
    @Bind(R.id.dc_cash)
    DialChartView DcCash;
    @Bind(R.id.dc_per)
    DialChartView DcPer;
    @Bind(R.id.pb_cash)
    ProgressBar PbCash;
    @Bind(R.id.pb_card)
    ProgressBar PbCard;
    @Bind(R.id.txt_cash_rate)
    TextView TxtCashRate;
    @Bind(R.id.ll_data)
    LinearLayout llData;
    @Bind(R.id.pr_view)
    SwipeRefreshLayout prView;
    @Bind(R.id.ms_view)
    ScrollView msview;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.txt_card)
    TextView txtCard;
    @Bind(R.id.txt_card_rate)
    TextView txtCardRate;
    @Bind(R.id.txt_cash)
    TextView txtCash;
    @Bind(R.id.txt_mcard)
    TextView txtMcard;
    @Bind(R.id.txt_mcash)
    TextView txtMcash;
    @Bind(R.id.txt_mper)
    TextView txtMper;
    @Bind(R.id.txt_lmcard)
    TextView txtLmcard;
    @Bind(R.id.txt_card_than)
    TextView txtCardThan;
    @Bind(R.id.img_card)
    ImageView imgCard;
    @Bind(R.id.txt_lmcash)
    TextView txtLmcash;
    @Bind(R.id.txt_cash_than)
    TextView txtCashThan;
    @Bind(R.id.img_cash)
    ImageView imgCash;
    @Bind(R.id.txt_lmper)
    TextView txtLmper;
    @Bind(R.id.txt_per_than)
    TextView txtPerThan;
    @Bind(R.id.img_per)
    ImageView imgPer;
    boolean falgshop = false;
    boolean flagvalue = false;
    /**
     * Both lists start empty so the adapter and the row builder have a list before the first
     * response. The callbacks replace these lists with the ones from the response rather than
     * filling them.
     */
    List<BMData> bmDatas = new ArrayList<>();
    List<BMClassify> bmClassifies = new ArrayList<>();

    /**
     * p indexes the group in bmClassifies and position the entry in that group's submenu; for
     * example p = 1 and position = 2 read bmClassifies.get(1).getSubmenu().get(2). A complete
     * entry with its own submenu opens RMReclassifyActivity with the entry as JSON under the
     * "json" key. A complete entry coded "GKGL" opens MemberManageActivity unless ButtonUtils
     * reports a repeat within its 1000 guard. An incomplete entry only shows a short toast.
     */
    RMSortAdapter.Sortlistener sortlistener = new RMSortAdapter.Sortlistener() {
        @Override
        public void Sortlistener(int position, int p) {
            if (bmClassifies.get(p).getSubmenu().get(position) != null) {
                if (bmClassifies.get(p).getSubmenu().get(position).isComplete()) {
                    if (bmClassifies.get(p).getSubmenu().get(position).isSubmenu()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("json", JsonUtil.toJson(bmClassifies.get(p).getSubmenu().get(position)));
                        gotoActivity(RMMainActivity.this, RMReclassifyActivity.class, bundle);
                    } else if ("GKGL".equals(bmClassifies.get(p).getSubmenu().get(position).getCode())) {
                        if (!ButtonUtils.isFastDoubleClick(1000)) {
                            gotoActivity(RMMainActivity.this, MemberManageActivity.class);
                        }
                    } else if ("XXYJ".equals(bmClassifies.get(p).getSubmenu().get(position).getCode())) {
                        if (!ButtonUtils.isFastDoubleClick(1000)) {
                        }
                    }
                } else {
                    ToastUtils.showShortToast("正在开发中...");
                }
            }
        }
    };


    /**
     * initData runs before initRecyclerView, so the loads are requested before the adapter,
     * placeholders and receiver exist. The placeholder values set in initRecyclerView stand until
     * a successful dial chart response redraws them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rmain);
        ButterKnife.bind(this);
        AutoUtils.auto(this);
        tvTitle.setText(cApplication.getTitleName());
        initData();
        initRecyclerView();

        UpdateManager manager = new UpdateManager(this, this);
        manager.checkUpdate();
    }

    @Override
    protected RMMMainPresenter createPresenter() {
        return new RMMMainPresenter(this);
    }

    /**
     * Each of the three requests answers through its own callback, and each callback redraws only
     * its own views, so one failed load does not keep the other two from being shown.
     */
    public void initData() {
        tvTitle.setText(cApplication.getTitleName());
        mvpPresenter.loadBMDialChart();
        mvpPresenter.loadBMData();
        mvpPresenter.loadBMClassify();
    }

    @Override
    public void getDataFail(String msg) {
        // A failure reported this way only shows the message; all views keep their last values.
        ToastUtils.showShortToast(msg);
    }

    /**
     * Holds the last dial chart response and is the only source initDChart reads. getBMDialChart
     * stores into it even when the state code is not "100".
     */
    BaseModel<BMDialChart> bmodel = new BaseModel<>();

    /**
     * Only state code "100" redraws the dials and figures. Any other code shows the response
     * message and leaves the previous values on screen.
     */
    @Override
    public void getBMDialChart(BaseModel<BMDialChart> msg) {
        bmodel = msg;
        if ("100".equals(bmodel.getStateCode())) {
            initDChart();
        } else {
            ToastUtils.showShortToast(msg.getMessage());
        }
    }


    @Override
    public void getBMData(BaseModel<List<BMData>> msg) {
        // On success the whole row list is replaced and rebuilt. On failure the rows from the last
        // success stay.
        if ("100".equals(msg.getStateCode())) {
            bmDatas = msg.getData();
            addDataView(bmDatas);
        } else {
            ToastUtils.showShortToast(msg.getMessage());
        }
    }

    /**
     * The adapter gets the new list before notifyDataSetChanged, and the click listener is
     * attached again on every success, replacing the previous one.
     */
    @Override
    public void getBMClassify(BaseModel<List<BMClassify>> msg) {
        if ("100".equals(msg.getStateCode())) {
            bmClassifies = msg.getData();
            bSortAdapter.setData(bmClassifies);
            bSortAdapter.notifyDataSetChanged();
            bSortAdapter.setSortlistener(sortlistener);
            // The scroll back to the top is delayed 200 ms on a fresh Handler, so it runs after
            // the refreshed list has had time to lay out.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    msview.scrollTo(0, 0);
                }
            }, 200);
        } else {
            ToastUtils.showShortToast(msg.getMessage());
        }
    }

    /**
     * Besides the list adapter, this sets the notice titles, placeholder dial, bar and rate
     * values, the refresh handler and the broadcast receiver.
     */
    private void initRecyclerView() {
        bSortAdapter = new RMSortAdapter(this);
        bSortAdapter.setData(bmClassifies);
        RySort.setAdapter(bSortAdapter);
        bSortAdapter.notifyDataSetChanged();

        // The eight notice titles are fixed here, and the item click handler looks up the clicked
        // text in titleList by position.
        titleList = new ArrayList<String>();
        titleList.add("公告1");
        titleList.add("公告2");
        titleList.add("公告3");
        titleList.add("公告4");
        titleList.add("公告5");
        titleList.add("公告6");
        titleList.add("公告7");
        titleList.add("公告8");

        VTadvert.setTextList(titleList);
        VTadvert.setText(14, 5, R.color.main_font);
        VTadvert.setTextStillTime(3000);
        VTadvert.setAnimTime(500);

        VTadvert.setOnItemClickListener(new VerticalTextview.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Toast.makeText(RMMainActivity.this, "点击了 : " + titleList.get(position), Toast.LENGTH_SHORT).show();
            }
        });

        // These are placeholders until a successful dial chart response. 0.3f, 0.8f and 1 are the
        // dial fractions and 50 and 60 the bar progress. The 60 in the rate text matches PbCash.
        DcCard.setColor(R.color.boss_card);
        DcCard.setCurrentStatus(0.3f);
        DcCash.setColor(R.color.boss_cash);
        DcCash.setCurrentStatus(0.8f);
        DcPer.setColor(R.color.boss_per);
        DcPer.setCurrentStatus(1);
        PbCard.setProgress(50);
        PbCash.setProgress(60);
        TxtCashRate.setText("完成率60%");

        prView.setColorSchemeResources(R.color.colorAccent);
        prView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload waits 2000 ms before running. When ButtonUtils.isFastDoubleClick
                // reports a repeat for the pr_view id within its 30000 window, only the spinner
                // stops; otherwise all three loads are requested again. In both cases
                // setRefreshing(false) runs at once, without waiting for the responses.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (ButtonUtils.isFastDoubleClick(R.id.pr_view, 30000)) {

                            prView.setRefreshing(false);
                        } else {
                            mvpPresenter.loadBMDialChart();
                            mvpPresenter.loadBMData();
                            mvpPresenter.loadBMClassify();
                            prView.setRefreshing(false);
                        }
                    }
                }, 2000);
            }
        });
        registerReceiver();
    }

    /**
     * Reads only bmodel. Every text falls back to a zero form when its value is empty, so a partly
     * filled response still draws a full panel.
     */
    public void initDChart() {
        if (bmodel != null) {
            BMDialChart BChart = bmodel.getData();
            if (BChart != null) {
                if (!TextUtils.isEmpty(BChart.getCashCompletion())) {
                    TxtCashRate.setText("完成率" + BChart.getCashCompletion());
                    // Completion values carry a percent sign: "75%" is shown after the rate prefix
                    // as given, and once the sign is removed, "75" sets the bar to 75.
                    PbCash.setProgress(Integer.parseInt(BChart.getCashCompletion().replace("%", "")));
                } else {
                    TxtCashRate.setText("完成率0%");
                }
                if (!TextUtils.isEmpty(BChart.getConsumptionCompletion())) {
                    txtCardRate.setText("完成率" + BChart.getConsumptionCompletion());
                    PbCard.setProgress(Integer.parseInt(BChart.getConsumptionCompletion().replace("%", "")));
                } else {
                    txtCardRate.setText("完成率0%");
                }
                if (!TextUtils.isEmpty(BChart.getInSevenDaysCash())) {
                    txtCash.setText("近7天现金收入 ￥" + DoubleUtil.DecimalFormat(BChart.getInSevenDaysCash()));
                } else {
                    txtCash.setText("近7天现金收入 ￥0");
                }
                if (!TextUtils.isEmpty(BChart.getInSevenDaysConsumption())) {
                    txtCard.setText("近7天耗卡收入 ￥" + DoubleUtil.DecimalFormat(BChart.getInSevenDaysConsumption()));
                } else {
                    txtCard.setText("近7天耗卡收入 ￥0");
                }
                if (!TextUtils.isEmpty(BChart.getLastmonthCash())) {
                    txtLmcash.setText("￥" + DoubleUtil.DecimalFormat(BChart.getLastmonthCash()));
                } else {
                    txtLmcash.setText("￥0");
                }
                if (!TextUtils.isEmpty(BChart.getLastMonthConsumption())) {
                    txtLmcard.setText("￥" + DoubleUtil.DecimalFormat(BChart.getLastMonthConsumption()));
                } else {
                    txtLmcard.setText("￥0");
                }
                if (!TextUtils.isEmpty(BChart.getLastmonthServicePeople())) {
                    txtLmper.setText(BChart.getLastmonthServicePeople());
                } else {
                    txtLmper.setText("0");
                }
                // The dial uses only the first character of the monthly amount as a digit and
                // divides it by 10. "3250.00" gives 3 and a dial of 0.3, "950" gives 0.9, and
                // "0.8" gives 0, so the dial is set to 0. When that first character is a digit,
                // the dial therefore gets a value from 0 to 0.9.
                DcCash.setColor(R.color.boss_cash);
                if (!TextUtils.isEmpty(BChart.getMonthCash())) {
                    txtMcash.setText("￥" + DoubleUtil.DecimalFormat(BChart.getMonthCash()));
                    float dccash = Float.parseFloat(BChart.getMonthCash().substring(0, 1));
                    if (dccash > 0) {
                        DcCash.setCurrentStatus(dccash / 10);
                    } else {
                        DcCash.setCurrentStatus(0);
                    }
                } else {
                    txtMcash.setText("￥0");
                    DcCash.setCurrentStatus(0);
                }
                // Consumption follows the same first-digit rule as cash.
                DcCard.setColor(R.color.boss_card);
                if (!TextUtils.isEmpty(BChart.getMonthConsumption())) {
                    txtMcard.setText("￥" + DoubleUtil.DecimalFormat(BChart.getMonthConsumption()));
                    float dccard = Float.parseFloat(BChart.getMonthConsumption().substring(0, 1));
                    if (dccard > 0) {
                        DcCard.setCurrentStatus(dccard / 10);
                    } else {
                        DcCard.setCurrentStatus(0);
                    }
                } else {
                    DcCard.setCurrentStatus(0);
                    txtMcard.setText("￥0");
                }
                DcPer.setColor(R.color.boss_per);
                // The served-people count uses the same rule for its dial, but its text is shown
                // as given, without DecimalFormat.
                if (!TextUtils.isEmpty(BChart.getMonthServicePeople())) {
                    txtMper.setText(BChart.getMonthServicePeople());
                    float dcper = Float.parseFloat(BChart.getMonthServicePeople().substring(0, 1));
                    if (dcper > 0) {
                        DcPer.setCurrentStatus(dcper / 10);
                    } else {
                        DcPer.setCurrentStatus(0);
                    }
                } else {
                    DcPer.setCurrentStatus(0);
                    txtMper.setText("0");
                }

                // These comparisons count an empty value as 0, like the fallbacks above. The sign
                // is written in this code; PercentFormat is used for the rise and PercentFormat1
                // for the fall.
                if (DoubleUtil.parseAmount(BChart.getMonthConsumption()) >= DoubleUtil.parseAmount(BChart.getLastMonthConsumption())) {
                    // Equal amounts take this branch, so an unchanged month shows the up icon with
                    // a plus sign.
                    imgCard.setImageResource(R.mipmap.img_up);
                    txtCardThan.setText("比上月+" + DoubleUtil.PercentFormat(BChart.getMonthConsumption(), BChart.getLastMonthConsumption()));
                } else {
                    imgCard.setImageResource(R.mipmap.img_down);
                    txtCardThan.setText("比上月-" + DoubleUtil.PercentFormat1(BChart.getMonthConsumption(), BChart.getLastMonthConsumption()));
                }
                if (DoubleUtil.parseAmount(BChart.getMonthCash()) >= DoubleUtil.parseAmount(BChart.getLastmonthCash())) {
                    txtCashThan.setText("比上月+" + DoubleUtil.PercentFormat(BChart.getMonthCash(), BChart.getLastmonthCash()));
                    imgCash.setImageResource(R.mipmap.img_up);
                } else {
                    txtCashThan.setText("比上月-" + DoubleUtil.PercentFormat1(BChart.getMonthCash(), BChart.getLastmonthCash()));
                    imgCash.setImageResource(R.mipmap.img_down);
                }
                if (DoubleUtil.parseAmount(BChart.getMonthServicePeople()) >= DoubleUtil.parseAmount(BChart.getLastmonthServicePeople())) {
                    txtPerThan.setText("比上月+" + DoubleUtil.PercentFormat(BChart.getMonthServicePeople(), BChart.getLastmonthServicePeople()));
                    imgPer.setImageResource(R.mipmap.img_up);
                } else {
                    txtPerThan.setText("比上月-" + DoubleUtil.PercentFormat1(BChart.getMonthServicePeople(), BChart.getLastmonthServicePeople()));
                    imgPer.setImageResource(R.mipmap.img_down);
                }
            }
        }
    }

    /**
     * iv_icon opens SettingActivity, and img_canal hides the whole notice strip; nothing in this
     * class shows it again. ll_card, ll_cash and ll_data reach the default branch and change
     * nothing.
     */
    @OnClick({R.id.iv_icon, R.id.img_canal, R.id.ll_card, R.id.ll_cash, R.id.ll_data})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_icon:
                gotoActivity(this, SettingActivity.class);
                break;
            case R.id.img_canal:
                llAdvert.setVisibility(View.GONE);
                break;
            default:
                break;
        }

    }

    /**
     * Clears llData first, so each call rebuilds the rows instead of adding to them, and an empty
     * list leaves the area blank. Each BMData inflates one row: dashes in its date become slashes,
     * amounts pass through DecimalFormat, and empty fields show as blank rather than 0, unlike in
     * initDChart.
     */
    public void addDataView(List<BMData> bmDatas) {
        llData.removeAllViews();
        for (int i = 0; i < bmDatas.size(); i++) {
            // Inflated without a parent, so the inflater does not apply the row root's layout
            // attributes, and addView gives the row llData's default layout params.
            View view = LayoutInflater.from(RMMainActivity.this).inflate(R.layout.linear_hsdata_item, null);
            TextView TxtWeek = (TextView) view.findViewById(R.id.txt_week);
            TextView TxtCard = (TextView) view.findViewById(R.id.txt_card);
            TextView TxtCash = (TextView) view.findViewById(R.id.txt_cash);
            TextView TxtPer = (TextView) view.findViewById(R.id.txt_per);
            TextView TxtNew = (TextView) view.findViewById(R.id.txt_new);
            BMData bmData = bmDatas.get(i);
            if (!TextUtils.isEmpty(bmData.getDate())) {
                TxtWeek.setText(bmData.getDate().replace("-", "/"));
            } else {
                TxtWeek.setText("");
            }
            if (!TextUtils.isEmpty(bmData.getConsumption())) {
                TxtCard.setText(DoubleUtil.DecimalFormat(bmData.getConsumption()));
            } else {
                TxtCard.setText("");
            }
            if (!TextUtils.isEmpty(bmData.getCash())) {
                TxtCash.setText(DoubleUtil.DecimalFormat(bmData.getCash()));
            } else {
                TxtCash.setText("");
            }
            if (!TextUtils.isEmpty(bmData.getServicePeople())) {
                TxtPer.setText(bmData.getServicePeople());
            } else {
                TxtPer.setText("");
            }
            if (!TextUtils.isEmpty(bmData.getNewMember())) {
                TxtNew.setText(bmData.getNewMember());
            } else {
                TxtNew.setText("");
            }
            llData.addView(view);
        }
    }


    /**
     * Any "down" broadcast scrolls the page to its bottom 200 ms later, on a new Handler each
     * time.
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("down")) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        msview.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                }, 200);
            }
        }
    };

    /**
     * The filter admits only the "down" action, the same one onReceive checks.
     */
    private void registerReceiver() {
        IntentFilter itFilter = new IntentFilter("down");
        registerReceiver(myReceiver, itFilter);
    }


    /**
     * Filled in initRecyclerView and read by the notice click handler; it is null before that
     * call.
     */
    ArrayList<String> titleList;


    /**
     * Auto scrolling runs only while the activity is in the foreground, because onPause stops what
     * onResume starts.
     */
    @Override
    protected void onResume() {
        super.onResume();
        VTadvert.startAutoScroll();
    }

    @Override
    protected void onPause() {
        super.onPause();
        VTadvert.stopAutoScroll();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws if myReceiver was never registered, so this depends on
        // initRecyclerView having run from onCreate.
        unregisterReceiver(myReceiver);
    }

    //按两次返回键退出程序
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Each back key down is consumed. A press more than 2000 ms after the last hint shows the
        // hint again and restarts the window, while a press within it exits through
        // ActivityManager. For example, with a hint at 10,000 ms, a press at 11,500 exits and a
        // press at 12,500 shows the hint again.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序",
                        Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                ActivityManager.getInstance().AppExit(this);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
