/*
 * Drives a dashboard screen. On create it binds the layout and asks the presenter for three data
 * sets: dial-chart totals, recent daily rows and a function menu. It also checks for an app
 * update. Replies come back through the BossMainView callbacks, which store the results in fields
 * and fill the views; a failing state code or a failed load shows a toast instead. Pull-to-refresh
 * repeats the same three loads, a "down" broadcast scrolls the page to the bottom, and menu taps
 * open other screens by item code. One menu item chains two dialogs and three HTTP calls, either
 * verifying the purchase password or requesting a code and changing it, before purchasing opens.
 */
package com.norvania.yanruyubiz.mvp.activity.boss;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.norvania.yanruyubiz.ago.activity.Live.ZhiboActivity;
import com.norvania.yanruyubiz.activity.BForumActivity;
import com.norvania.yanruyubiz.ago.activity.boss.ProjectCooperationActivity;
import com.norvania.yanruyubiz.activity.Boss.Message_Activity;
import com.norvania.yanruyubiz.activity.Boss.StockManageActivity;
import com.norvania.yanruyubiz.activity.Boss.purchase.MainTabActivity;
import com.norvania.yanruyubiz.activity.GoalSettingActivity;
import com.norvania.yanruyubiz.activity.train.MainActivity;
import com.norvania.yanruyubiz.dialog.InputChangePwdDialog;
import com.norvania.yanruyubiz.dialog.InputPasswordDialog;
import com.norvania.yanruyubiz.base.ActivityManager;
import com.norvania.yanruyubiz.base.MvpActivity;
import com.norvania.yanruyubiz.mvp.activity.H5Public.DiagnosticReportActivity;
import com.norvania.yanruyubiz.mvp.activity.H5Public.TookenActivity;
import com.norvania.yanruyubiz.activity.Boss.SettingActivity;
import com.norvania.yanruyubiz.mvp.activity.boss.H5.MemberManageActivity;
import com.norvania.yanruyubiz.mvp.adapter.boss.BSortAdapter;
import com.norvania.yanruyubiz.dialog.UpdateManager;
import com.norvania.yanruyubiz.mvp.model.BaseModel;
import com.norvania.yanruyubiz.mvp.model.boss.BMClassify;
import com.norvania.yanruyubiz.mvp.model.boss.BMData;
import com.norvania.yanruyubiz.mvp.model.boss.BMDialChart;
import com.norvania.yanruyubiz.mvp.presenter.boss.BossMainPresenter;
import com.norvania.yanruyubiz.mvp.view.boss.BossMainView;
import com.norvania.yanruyubiz.util.AutoUtils;
import com.norvania.yanruyubiz.util.ButtonUtils;
import com.norvania.yanruyubiz.util.DoubleUtil;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.view.DialChartView;
import com.norvania.yanruyubiz.view.MListView;
import com.norvania.yanruyubiz.view.VerticalTextview;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BossMainActivity extends MvpActivity<BossMainPresenter> implements BossMainView {
    @Bind(R.id.ry_sort)
    MListView RySort;

    @Bind(R.id.vt_advert)
    VerticalTextview VTadvert;
    @Bind(R.id.ll_advert)
    LinearLayout llAdvert;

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
    TextView txtCard;//近7天的消费总金额

    @Bind(R.id.txt_card_rate)
    TextView txtCardRate;//达成率

    @Bind(R.id.txt_cash)
    TextView txtCash;//近7天收入

    @Bind(R.id.txt_mcard)
    TextView txtMcard;//本月消费总金额

    @Bind(R.id.txt_mcash)
    TextView txtMcash;//本月现金收入

    @Bind(R.id.txt_mper)
    TextView txtMper;//本月消费人次

    @Bind(R.id.txt_lmcard)
    TextView txtLmcard;//上月消费总金额

    @Bind(R.id.txt_card_than)
    TextView txtCardThan;//比上月消费成长

    @Bind(R.id.img_card)
    ImageView imgCard;//比上月消费成长图标

    @Bind(R.id.txt_lmcash)
    TextView txtLmcash;//上月现金收入

    @Bind(R.id.txt_cash_than)
    TextView txtCashThan;//比上月现金收入成长

    @Bind(R.id.img_cash)
    ImageView imgCash;//比上月现金收入成长图标

    @Bind(R.id.txt_lmper)
    TextView txtLmper;//上月消费人次

    @Bind(R.id.txt_per_than)
    TextView txtPerThan;//比上月消费人次成长

    @Bind(R.id.img_per)
    ImageView imgPer;//比上月消费人次成长图标

    /**
     * Captions for the vertical ticker, filled once in initRecyclerView. The ticker's click
     * handler indexes into this same list, so its positions must match the list given to
     * setTextList.
     */
    ArrayList<String> titleList;
    /**
     * Latest dial-chart reply. It starts as an empty model, so initDChart never sees null before
     * the first reply, and getBMDialChart replaces it wholesale.
     */
    BaseModel<BMDialChart> bmodel = new BaseModel<>();
    /**
     * Replaced on each successful getBMData and passed straight to addDataView.
     */
    List<BMData> bmDatas = new ArrayList<>();
    /**
     * Menu groups from the last successful getBMClassify. sortlistener reads it by parentPosition
     * and position, so it must be the same list the adapter shows.
     */
    List<BMClassify> bmClassifies = new ArrayList<>();
    BSortAdapter bSortAdapter;

    /**
     * Countdown for the code button of the change-password dialog; created in initData and started
     * only after a code request succeeds.
     */
    private TimeCount time;

    /**
     * One HttpUtils shared by the code request, password change and password check; each call
     * first sets cache expiry to 0 so a cached reply is not reused.
     */
    HttpUtils http = new HttpUtils();
    /**
     * Form values for the change-password flow. phone is captured when the dialog opens and the
     * other three when submit is pressed; modifyPwd reads all four from these fields.
     */
    private String phone;
    private String code;
    private String pwd;
    private String repeatPwd;

    /**
     * Views are bound before initData writes tvTitle and before initRecyclerView attaches the
     * adapter and listeners, so this order must stay.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bossmain);
        ButterKnife.bind(this);
        AutoUtils.auto(this);

        // getBMClassify uses bSortAdapter, which only exists once initRecyclerView below has run.
        initData();
        initRecyclerView();

        // Checks for a newer app build each time this screen is created.
        UpdateManager manager = new UpdateManager(this, this);
        manager.checkUpdate();
    }


    /**
     * Creates the 30000 ms countdown with 1000 ms ticks used by the change-password dialog. It
     * also shows the title held by cApplication and starts the three presenter loads, whose
     * replies arrive in the get callbacks below.
     */
    public void initData() {
        time = new TimeCount(30000, 1000);
        tvTitle.setText(cApplication.getTitleName());

        mvpPresenter.loadBMDialChart();
        mvpPresenter.loadBMData();
        mvpPresenter.loadBMClassify();
    }

    /**
     * Hands this activity to the presenter as its BossMainView; that is how the get callbacks
     * below are reached.
     */
    @Override
    protected BossMainPresenter createPresenter() {
        return new BossMainPresenter(this);
    }

    /**
     * Stores the reply even when it failed, then draws the charts only for state code "100". Any
     * other code shows the server message and leaves the previous chart text on screen.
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

    /**
     * On "100" the rows replace bmDatas and the table under llData is rebuilt; otherwise the old
     * rows stay and only the message is shown.
     */
    @Override
    public void getBMData(BaseModel<List<BMData>> msg) {
        if ("100".equals(msg.getStateCode())) {
            bmDatas = msg.getData();
            addDataView(bmDatas);
        } else {
            ToastUtils.showShortToast(msg.getMessage());
        }
    }

    @Override
    public void getBMClassify(BaseModel<List<BMClassify>> msg) {
        if ("100".equals(msg.getStateCode())) {
            bmClassifies = msg.getData();
            // The listener is set after the data; sortlistener resolves taps against bmClassifies,
            // which was just replaced by this same list.
            bSortAdapter.setData(bmClassifies);
            bSortAdapter.notifyDataSetChanged();
            bSortAdapter.setSortlistener(sortlistener);

            // Resets the ScrollView to its top 200 ms later, giving the menu list time to lay out
            // its new rows before the position is reset.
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
     * Shared failure path for all three loads: only the message is shown and no view is reset.
     */
    @Override
    public void getDataFail(String msg) {
        ToastUtils.showShortToast(msg);
    }

    /**
     * Fills the dial-chart section from bmodel. Each field has an empty-value fallback of 0 or
     * "0%", and amounts go through DoubleUtil.DecimalFormat with a ￥ prefix. The three comparison
     * rows pick an up or down icon and a + or - sign by comparing this month with last month.
     */
    public void initDChart() {
        if (bmodel != null) {
            BMDialChart BChart = bmodel.getData();
            if (BChart != null) {
                if (!TextUtils.isEmpty(BChart.getCashCompletion())) {
                    TxtCashRate.setText("完成率" + BChart.getCashCompletion());
                    // The completion string is shown as is and also drives the bar: "75%" loses
                    // its % sign and parses to 75 for setProgress.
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

                // Each dial gets its colour before its status, and its status is 0 whenever its
                // value is empty or not above zero.
                DcCash.setColor(R.color.boss_cash);
                if (!TextUtils.isEmpty(BChart.getMonthCash())) {
                    txtMcash.setText("￥" + DoubleUtil.DecimalFormat(BChart.getMonthCash()));
                    float dccash = Float.parseFloat(BChart.getMonthCash().substring(0, 1));
                    if (dccash > 0) {
                        DcCash.setCurrentStatus(dccash / 10);
                    } else {
                        DcCash.setCurrentStatus(0f);
                    }
                } else {
                    txtMcash.setText("￥0");
                    DcCash.setCurrentStatus(0f);
                }


                DcCard.setColor(R.color.boss_card);
                if (!TextUtils.isEmpty(BChart.getMonthConsumption())) {
                    txtMcard.setText("￥" + DoubleUtil.DecimalFormat(BChart.getMonthConsumption()));
                    float dccard = Float.parseFloat(BChart.getMonthConsumption().substring(0, 1));
                    if (dccard > 0) {
                        DcCard.setCurrentStatus(dccard / 10);
                    } else {
                        DcCard.setCurrentStatus(0f);
                    }
                } else {
                    DcCard.setCurrentStatus(0f);
                    txtMcard.setText("￥0");
                }

                DcPer.setColor(R.color.boss_per);
                if (!TextUtils.isEmpty(BChart.getMonthServicePeople())) {
                    txtMper.setText(BChart.getMonthServicePeople());
                    float dcper = Float.parseFloat(BChart.getMonthServicePeople().substring(0, 1));
                    if (dcper > 0) {
                        DcPer.setCurrentStatus(dcper / 10);
                    } else {
                        DcPer.setCurrentStatus(0f);
                    }
                } else {
                    DcPer.setCurrentStatus(0f);
                    txtMper.setText("0");
                }

                // Both sides go through DoubleUtil.parseAmount, and equal months count as growth:
                // 100 against 100 shows the up icon, "比上月+" and PercentFormat. Only a strictly
                // smaller month takes the down branch with PercentFormat1.
                if (DoubleUtil.parseAmount(BChart.getMonthConsumption()) >= DoubleUtil.parseAmount(BChart.getLastMonthConsumption())) {
                    imgCard.setImageResource(R.mipmap.img_up);
                    txtCardThan.setText("比上月+" + DoubleUtil.PercentFormat(BChart.getMonthConsumption(), BChart.getLastMonthConsumption()));
                } else {
                    imgCard.setImageResource(R.mipmap.img_down);
                    txtCardThan.setText("比上月-" + DoubleUtil.PercentFormat1(BChart.getMonthConsumption(), BChart.getLastMonthConsumption()));
                }


                // Cash follows the same rule; PercentFormat1 is used only in the decrease branch.
                if (DoubleUtil.parseAmount(BChart.getMonthCash()) >= DoubleUtil.parseAmount(BChart.getLastmonthCash())) {
                    txtCashThan.setText("比上月+" + DoubleUtil.PercentFormat(BChart.getMonthCash(), BChart.getLastmonthCash()));
                    imgCash.setImageResource(R.mipmap.img_up);
                } else {
                    txtCashThan.setText("比上月-" + DoubleUtil.PercentFormat1(BChart.getMonthCash(), BChart.getLastmonthCash()));
                    imgCash.setImageResource(R.mipmap.img_down);
                }


                // Visit counts use the same comparison, although elsewhere in this method their
                // raw strings are shown without DecimalFormat.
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
     * Sets up the MListView adapter, the advert ticker, pull-to-refresh and the broadcast
     * receiver. The adapter starts empty and is filled later by getBMClassify.
     */
    private void initRecyclerView() {
        bSortAdapter = new BSortAdapter(this);
        RySort.setAdapter(bSortAdapter);
        bSortAdapter.notifyDataSetChanged();


        // Eight fixed captions; they are the only ticker content, since nothing in this class
        // replaces them.
        titleList = new ArrayList<>();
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
        // Each caption is held for 3000 ms, with a 500 ms switch animation.
        VTadvert.setTextStillTime(3000);
        VTadvert.setAnimTime(500);

        // A tap only shows a toast with the tapped caption, using the position reported by the
        // ticker as an index into titleList.
        VTadvert.setOnItemClickListener(new VerticalTextview.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Toast.makeText(BossMainActivity.this, "点击了 : " + titleList.get(position), Toast.LENGTH_SHORT).show();
            }
        });


        prView.setColorSchemeResources(R.color.colorAccent);
        prView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh work is delayed 2000 ms, so the spinner always shows for at least
                // that long. Afterwards, a repeat within the 60000 ms window that ButtonUtils
                // tracks for pr_view just stops the spinner. Otherwise all three loads are issued
                // again, and the spinner is stopped right after issuing them rather than when
                // their replies come in.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (ButtonUtils.isFastDoubleClick(R.id.pr_view, 60000)) {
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

        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        registerReceiver();
    }

    /**
     * Scrolls the page to its bottom 200 ms after a "down" broadcast, giving pending layout a
     * moment before the full height is used.
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("down")) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        msview.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                }, 200);

            }
        }
    };

    /**
     * Registers with a filter for the single action "down", the only action onReceive tests for.
     */
    private void registerReceiver() {
        IntentFilter itFilter = new IntentFilter("down");
        registerReceiver(myReceiver, itFilter);
    }

    /**
     * Shared by the annotated ids and the binder's listeners. The settings and goal screens open
     * only when ButtonUtils.isFastDoubleClick(1000) reports no recent click. img_canal hides the
     * advert strip for the rest of this activity's life, since nothing in this class shows it
     * again.
     */
    @OnClick({R.id.iv_icon, R.id.img_canal, R.id.txt_goal, R.id.ll_card, R.id.ll_cash, R.id.ll_data})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_icon:
                if (!ButtonUtils.isFastDoubleClick(1000)) {
                    gotoActivity(this, SettingActivity.class);
                }
                break;
            case R.id.txt_goal:
                if (!ButtonUtils.isFastDoubleClick(1000)) {
                    gotoActivity(this, GoalSettingActivity.class);
                }
                break;
            case R.id.img_canal:
                llAdvert.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds the daily table, removing existing rows first so a refresh does not stack
     * duplicates, then inflating one row per entry in list order. Empty fields show blank text,
     * and every '-' in a date becomes '/'. Money goes through DoubleUtil.DecimalFormat, while
     * counts are shown raw. An empty list leaves the table blank.
     */
    public void addDataView(List<BMData> bmDatas) {
        llData.removeAllViews();
        for (int i = 0; i < bmDatas.size(); i++) {
            // Inflated with a null parent, so the row's root layout attributes are not applied
            // from a parent; llData.addView gives it default layout params.
            View view = LayoutInflater.from(this).inflate(R.layout.linear_hsdata_item, null);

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
     * Handles menu taps: parentPosition picks the group in bmClassifies and position picks the
     * entry in its submenu. Entries not marked complete only show a notice. Complete entries with
     * a submenu of their own open BossReclassifyActivity with the entry serialised to JSON under
     * "json". The rest are dispatched by code, and a code not listed here does nothing.
     */
    BSortAdapter.Sortlistener sortlistener = new BSortAdapter.Sortlistener() {
        @Override
        public void Sortlistener(int position, int parentPosition) {
            // Null entries are ignored, but an index outside either list would still throw, so
            // positions must come from an adapter holding this same data.
            if (bmClassifies.get(parentPosition).getSubmenu().get(position) != null) {
                if (bmClassifies.get(parentPosition).getSubmenu().get(position).isComplete()) {
                    if (bmClassifies.get(parentPosition).getSubmenu().get(position).isSubmenu()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("json", JsonUtil.toJson(bmClassifies.get(parentPosition).getSubmenu().get(position)));
                        gotoActivity(BossMainActivity.this, BossReclassifyActivity.class, bundle);
                    } else {
                        //会员管理
                        if ("GKGL".equals(bmClassifies.get(parentPosition).getSubmenu().get(position).getCode())) {
                            // Every target below sits behind ButtonUtils.isFastDoubleClick(1000),
                            // so a quick second tap does not open the screen twice.
                            if (!ButtonUtils.isFastDoubleClick(1000)) {
                                gotoActivity(BossMainActivity.this, MemberManageActivity.class);
                            }
                        }
                        //库存管理
                        else if ("KCGL".equals(bmClassifies.get(parentPosition).getSubmenu().get(position).getCode())) {
                            if (!ButtonUtils.isFastDoubleClick(1000)) {
                                gotoActivity(BossMainActivity.this, StockManageActivity.class);
                            }
                        }
                        //消息预警
                        else if ("XXYJ".equals(bmClassifies.get(parentPosition).getSubmenu().get(position).getCode())) {
                            if (!ButtonUtils.isFastDoubleClick(1000)) {
                                gotoActivity(BossMainActivity.this, Message_Activity.class);
                            }
                        }
                        //提前采购
                        else if ("TQCG".equals(bmClassifies.get(parentPosition).getSubmenu().get(position).getCode())) {
                            if (!ButtonUtils.isFastDoubleClick(1000)) {
                                // This entry opens no screen directly: it shows the
                                // purchase-password dialog, and only a password verified in
                                // checkPwd leads on to MainTabActivity.
                                initPassWord();
                            }
                        }
                        //培训
                        else if ("DDPX".equals(bmClassifies.get(parentPosition).getSubmenu().get(position).getCode())) {
                            if (!ButtonUtils.isFastDoubleClick(1000)) {
                                gotoActivity(BossMainActivity.this, MainActivity.class);
                            }
                        }

                        //门店
                        else if ("DDMD".equals(bmClassifies.get(parentPosition).getSubmenu().get(position).getCode())) {
                            if (!ButtonUtils.isFastDoubleClick(1000)) {
                                gotoActivity(BossMainActivity.this, BForumActivity.class);
                            }
                        }

                        //店铺诊断
                        else if ("DPZD".equals(bmClassifies.get(parentPosition).getSubmenu().get(position).getCode())) {
                            if (!ButtonUtils.isFastDoubleClick(1000)) {
                                gotoActivity(BossMainActivity.this, DiagnosticReportActivity.class);
                            }
                        }
                        //TOOKEN币
                        else if ("TKB".equals(bmClassifies.get(parentPosition).getSubmenu().get(position).getCode())) {
                            if (!ButtonUtils.isFastDoubleClick(1000)) {
                                gotoActivity(BossMainActivity.this, TookenActivity.class);
                            }
                        }
                        //产品直播
                        else if ("SPZB".equals(bmClassifies.get(parentPosition).getSubmenu().get(position).getCode())) {
                            if (!ButtonUtils.isFastDoubleClick(1000)) {
                                gotoActivity(BossMainActivity.this, ZhiboActivity.class);
                            }
                        } else if ("XMHZ"
                                .equals(bmClassifies.get(parentPosition).getSubmenu().get(position)
                                        .getCode())) {
                            if (!ButtonUtils.isFastDoubleClick(1000)) {
                                gotoActivity(BossMainActivity.this,
                                        ProjectCooperationActivity.class);
                            }
                        }
                    }
                } else {
                    ToastUtils.showShortToast("正在开发中...");
                }
            }
        }
    };


    /**
     * Ticker scrolling runs only while the screen is in the foreground; onPause stops what this
     * starts.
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

    /**
     * Balances the registerReceiver call made in initRecyclerView.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(myReceiver);
    }

    /**
     * Time of the last back press that showed the exit hint; 0 means none yet, so the first press
     * always shows the hint.
     */
    private long exitTime = 0;

    /**
     * 监听返回键事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // Two back presses within 2000 ms exit through ActivityManager. A press at t shows the
        // hint and records t; a second press at t+1500 exits, while one at t+2500 shows the hint
        // again. Both cases consume the key, so default back handling never runs here.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                ActivityManager.getInstance().AppExit(this);
            }
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;

    }

    /**
     * 修改密码
     */
    private void showChangePwdDialog() {
        // The dialog is shown before its views are used; all later access goes through static
        // fields of InputChangePwdDialog rather than this instance.
        InputChangePwdDialog dialog = new InputChangePwdDialog(this);
        dialog.showDialog();

        // The phone number is read once here and reused by the code request and modifyPwd. It is
        // prefilled in the form only when non-empty, and edits to that field are never read back.
        phone = cApplication.getLoginPhone();
        if (!TextUtils.isEmpty(cApplication.getLoginPhone())) {
            InputChangePwdDialog.et_phone.setText(cApplication.getLoginPhone());
        }
        InputChangePwdDialog.tv_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests a verification code for phone. A JSON reply with code "200" starts the
                // 30 s countdown; any other code shows data.error, and a malformed body shows the
                // JSON parser's message.
                RequestParams params = new RequestParams();
                params.addQueryStringParameter("phoneNum", phone);
                http.configCurrentHttpCacheExpiry(0);
                http.send(HttpRequest.HttpMethod.POST, "http://www.bizserver.example:8999/web/biz_validCode.do", params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            String s = responseInfo.result;
                            JSONObject object = new JSONObject(s);
                            String code = object.getString("code");
                            if ("200".equals(code)) {
                                time.start();
                            } else {
                                String data = object.getString("data");
                                JSONObject object1 = new JSONObject(data);
                                String error = object1.getString("error");
                                ToastUtils.showShortToast(error);
                            }
                        } catch (JSONException e) {
                            ToastUtils.showShortToast(e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // Shows the exception's message when there is one, otherwise the string
                        // the library passed.
                        if (e != null) {
                            ToastUtils.showShortToast(e.getMessage());
                        } else {
                            ToastUtils.showShortToast(s);
                        }
                    }
                });
            }
        });


        InputChangePwdDialog.tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputChangePwdDialog.dialog.dismiss();
            }
        });
        InputChangePwdDialog.tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure: empty code, empty password,
                // empty repeat, mismatch, then a 4-character minimum. For example, "abc" entered
                // twice fails only on length. Values are trimmed first, so surrounding spaces
                // never count.
                code = InputChangePwdDialog.et_code.getText().toString().trim();
                pwd = InputChangePwdDialog.et_pwd.getText().toString().trim();
                repeatPwd = InputChangePwdDialog.et_repeatPwd.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showShortToast("验证码为空");
                } else if (TextUtils.isEmpty(pwd)) {
                    ToastUtils.showShortToast("密码为空");
                } else if (TextUtils.isEmpty(repeatPwd)) {
                    ToastUtils.showShortToast("重复密码为空");
                } else if (!pwd.equals(repeatPwd)) {
                    ToastUtils.showShortToast("两次输入的密码不一致");
                } else if (pwd.length() < 4) {
                    ToastUtils.showShortToast("密码最低4位数");
                } else if (repeatPwd.length() < 4) {
                    ToastUtils.showShortToast("重复密码最低4位数");
                } else {
                    modifyPwd();
                }
            }
        });
    }


    /**
     * 修改密码接口
     */
    private void modifyPwd() {
        // Sends the new password, session token, code and phone. On "200" it confirms and closes
        // the dialog; otherwise it shows data.error and leaves the dialog open for another try.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("purchasePassword", pwd);
        params.addQueryStringParameter("token", cApplication.getToken());
        params.addQueryStringParameter("validateCode", code);
        params.addQueryStringParameter("phoneNum", phone);
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.GET, "http://www.bizserver.example:8999/web/ChangePassword.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String s = responseInfo.result;
                    JSONObject object = new JSONObject(s);
                    String code = object.getString("code");
                    if ("200".equals(code)) {
                        ToastUtils.showShortToast("密码修改成功");
                        InputChangePwdDialog.dialog.dismiss();
                    } else {
                        String data = object.getString("data");
                        JSONObject object1 = new JSONObject(data);
                        String error = object1.getString("error");
                        ToastUtils.showShortToast(error);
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
     * @function:checkPwd 校验密码
     */
    private void checkPwd() {
        RequestParams params = new RequestParams();
        // An empty password is rejected locally and no request is sent.
        String pwd = InputPasswordDialog.tv_message.getText().toString();
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.showShortToast("密码为空");
        } else {
            params.addQueryStringParameter("purchasePassword", InputPasswordDialog.tv_message.getText().toString());
            params.addQueryStringParameter("token", cApplication.getToken());

            http.configCurrentHttpCacheExpiry(0);
            http.send(HttpRequest.HttpMethod.GET, "http://www.bizserver.example:8999/web/verifyPassword.do", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    try {
                        String s = responseInfo.result;
                        JSONObject object = new JSONObject(s);
                        String code = object.getString("code");
                        // A "200" reply opens MainTabActivity with "mRbHome" passed under the key
                        // of the same name, then closes the dialog. Other codes keep the dialog
                        // open and show data.error.
                        if ("200".equals(code)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("mRbHome", "mRbHome");
                            gotoActivity(BossMainActivity.this, MainTabActivity.class, bundle);
                            InputPasswordDialog.dialog.dismiss();
                        } else {
                            String data = object.getString("data");
                            JSONObject object1 = new JSONObject(data);
                            String error = object1.getString("error");
                            ToastUtils.showShortToast(error);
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
    }

    /**
     * 初始化弹框
     */
    private void initPassWord() {
        // Shows the purchase-password dialog and wires its three buttons: change-password opens
        // the second dialog on top, cancel dismisses, and submit runs checkPwd.
        InputPasswordDialog dialog = new InputPasswordDialog(this);
        dialog.showDialog();


        InputPasswordDialog.tv_changePwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChangePwdDialog();
            }
        });

        InputPasswordDialog.tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputPasswordDialog.dialog.dismiss();
            }
        });
        InputPasswordDialog.tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPwd();

            }
        });
    }


    // 计数器
    private class TimeCount extends CountDownTimer {

        /**
         * initData builds this with 30000 and 1000, so it ticks about once a second for 30 s.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Keeps the code button unclickable while counting and shows whole seconds left; integer
         * division truncates, so 29600 ms shows 29.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            InputChangePwdDialog.tv_code.setClickable(false);
            InputChangePwdDialog.tv_code.setText("剩余" + millisUntilFinished / 1000 + "秒");
        }

        /**
         * Re-enables the code button so a new code can be requested.
         */
        @Override
        public void onFinish() {
            InputChangePwdDialog.tv_code.setClickable(true);
            InputChangePwdDialog.tv_code.setText("重新验证");
        }
    }
}
