/*
 * Main screen that shows goal dials and progress bars, a list of daily figures, a grouped menu and
 * a rolling announcement bar, and reloads them on swipe. onCreate binds the views and asks
 * SMMainPresenter for three data sets. It then sets up the menu adapter, the announcements, the
 * refresh control and a broadcast receiver. The presenter answers through the SMMainView
 * callbacks, and each callback treats state code "100" as success and otherwise toasts the server
 * message. Menu taps go through sortlistener and button taps through onClick; both open other
 * screens via gotoActivity.
 */
package com.norvania.yanruyubiz.mvp.activity.smanager;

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
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.utils.ToastUtils;
import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.ago.activity.Live.ZhiboActivity;
import com.norvania.yanruyubiz.activity.BForumActivity;
import com.norvania.yanruyubiz.activity.SettingManage.MyQRCodeActivity;
import com.norvania.yanruyubiz.activity.GoalSettingActivity;
import com.norvania.yanruyubiz.ago.activity.smanager.level.LevelActivity;
import com.norvania.yanruyubiz.ago.activity.smanager.message.SManagerMessageActivity;
import com.norvania.yanruyubiz.activity.StoreManager.PurchaseManagerActivity;
import com.norvania.yanruyubiz.activity.StoreManager.SStockManageActivity;
import com.norvania.yanruyubiz.activity.train.MainActivity;
import com.norvania.yanruyubiz.base.ActivityManager;
import com.norvania.yanruyubiz.base.MvpActivity;
import com.norvania.yanruyubiz.mvp.activity.H5Public.DiagnosticReportActivity;
import com.norvania.yanruyubiz.mvp.activity.H5Public.TookenActivity;
import com.norvania.yanruyubiz.activity.Boss.SettingActivity;
import com.norvania.yanruyubiz.mvp.activity.smanager.H5.DirectCashOutActivity;
import com.norvania.yanruyubiz.mvp.activity.smanager.H5.EverydayResultActivity;
import com.norvania.yanruyubiz.mvp.activity.smanager.H5.LiteActivity;
import com.norvania.yanruyubiz.mvp.activity.smanager.H5.MemberManagerActivity;
import com.norvania.yanruyubiz.mvp.activity.smanager.H5.ValetAboutActivity;
import com.norvania.yanruyubiz.mvp.adapter.smanager.SMSortAdapter;
import com.norvania.yanruyubiz.dialog.UpdateManager;
import com.norvania.yanruyubiz.mvp.model.BaseModel;
import com.norvania.yanruyubiz.mvp.model.boss.BMClassify;
import com.norvania.yanruyubiz.mvp.model.boss.BMData;
import com.norvania.yanruyubiz.mvp.model.boss.BMDialChart;
import com.norvania.yanruyubiz.mvp.presenter.smanager.SMMainPresenter;
import com.norvania.yanruyubiz.mvp.view.smanager.SMMainView;
import com.norvania.yanruyubiz.util.AutoUtils;
import com.norvania.yanruyubiz.util.ButtonUtils;
import com.norvania.yanruyubiz.util.DoubleUtil;
import com.norvania.yanruyubiz.util.JsonUtil;
import com.norvania.yanruyubiz.view.DialChartView;
import com.norvania.yanruyubiz.view.MListView;
import com.norvania.yanruyubiz.view.RYScrollview;
import com.norvania.yanruyubiz.view.VerticalTextview;

import java.util.ArrayList;
import java.util.List;

/**
 * The presenter comes from createPresenter and is reached as mvpPresenter. cApplication and
 * gotoActivity are also used from the MvpActivity base.
 */
public class SManagerMainActivity extends MvpActivity<SMMainPresenter> implements SMMainView {
    @Bind(R.id.tv_title)
    TextView tvTitle;//标题

    /**
     * Holds the grouped menu; bSortAdapter feeds it.
     */
    @Bind(R.id.ry_sort)
    MListView RySort;

    /**
     * Announcement bar; it scrolls only between onResume and onPause.
     */
    @Bind(R.id.vt_advert)
    VerticalTextview VTadvert;

    /**
     * Wraps the announcement bar; tapping img_canal hides it.
     */
    @Bind(R.id.ll_advert)
    LinearLayout llAdvert;

    /**
     * Dials for monthly consumption, cash and served people; initDChart sets each one's colour and
     * level.
     */
    @Bind(R.id.dc_card)
    DialChartView DcCard;

    @Bind(R.id.dc_cash)
    DialChartView DcCash;

    @Bind(R.id.dc_per)
    DialChartView DcPer;

    /**
     * Progress bars for the cash and consumption completion rates.
     */
    @Bind(R.id.pb_cash)
    ProgressBar PbCash;

    @Bind(R.id.pb_card)
    ProgressBar PbCard;

    @Bind(R.id.txt_cash_rate)
    TextView TxtCashRate;

    /**
     * Parent of the daily-figure rows that addDataView rebuilds.
     */
    @Bind(R.id.ll_data)
    LinearLayout llData;

    /**
     * Pull-to-refresh wrapper; its listener reloads all three data sets.
     */
    @Bind(R.id.pr_view)
    SwipeRefreshLayout prView;

    /**
     * Scrolled to the top after the menu loads, and to the bottom on the "down" broadcast.
     */
    @Bind(R.id.ms_view)
    RYScrollview msview;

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


    /**
     * Both start as empty lists, so the adapter has a list before the first response. Each success
     * callback replaces the list object.
     */
    List<BMData> bmDatas = new ArrayList<>();
    List<BMClassify> bmClassifies = new ArrayList<>();//分类数据
    /**
     * Latest dial-chart response, stored even when its state code is not success; initDChart reads
     * it.
     */
    BaseModel<BMDialChart> bmodel = new BaseModel<>();

    /**
     * Announcement texts, read back by position when an item is clicked.
     */
    ArrayList<String> titleList;



    /**
     * Created in initRecyclerView; getBMClassify uses it when a menu result arrives.
     */
    SMSortAdapter bSortAdapter;

    /**
     * Views must be bound before the title is set and before initData and initRecyclerView touch
     * them. The update check runs last.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smanagermain);
        ButterKnife.bind(this);
        AutoUtils.auto(this);
        tvTitle.setText(cApplication.getTitleName());

        // Starts the three loads; their results come back through the SMMainView callbacks.
        initData();

        initRecyclerView();

        UpdateManager manager = new UpdateManager(this,SManagerMainActivity.this);
        manager.checkUpdate();
    }

    /**
     * Rereads the title when the screen comes back. An empty name leaves the shown title
     * unchanged.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (!TextUtils.isEmpty(cApplication.getTitleName())) {
            tvTitle.setText(cApplication.getTitleName());
        }
    }

    @Override
    protected SMMainPresenter createPresenter() {
        return new SMMainPresenter(this);
    }

    /**
     * Fires all three presenter loads without waiting on any. Each callback updates only its own
     * part of the screen, so they do not depend on one another.
     */
    public void initData() {
        tvTitle.setText(cApplication.getTitleName());
        mvpPresenter.loadBMDialChart();
        mvpPresenter.loadBMData();
        mvpPresenter.loadBMClassify();
    }

    @Override
    public void getBMDialChart(BaseModel<BMDialChart> msg) {
        bmodel = msg;
        if ( "100".equals(bmodel.getStateCode())) {
            initDChart();
        } else {
            ToastUtils.showShortToast(msg.getMessage());
        }
    }

    @Override
    public void getBMData(BaseModel<List<BMData>> msg) {
        // On success the row list is swapped and every row is rebuilt; on failure the old rows
        // stay.
        if ("100".equals(msg.getStateCode())) {
            bmDatas = msg.getData();
            addDataView(bmDatas);
        } else {
            ToastUtils.showShortToast(msg.getMessage());
        }

    }

    @Override
    public void getBMClassify(BaseModel<List<BMClassify>> msg) {
        // On success this passes the new list to the adapter, redraws it and attaches the menu
        // listener. After 200 ms it scrolls the page back to the top.
        if ("100".equals(msg.getStateCode())) {
            bmClassifies = msg.getData();
            bSortAdapter.setData(bmClassifies);
            bSortAdapter.notifyDataSetChanged();
            bSortAdapter.setSortlistener(sortlistener);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    msview.scrollTo(0,0);
                }
            }, 200);
        } else {
            ToastUtils.showShortToast(msg.getMessage());
        }
    }

    @Override
    public void getDataFail(String msg) {
        ToastUtils.showShortToast(msg);
    }


    /**
     * Handles a menu tap on the item at position inside group groupPosition. Both indexes are used
     * as given, so they must be valid for bmClassifies and that group's submenu.
     */
    SMSortAdapter.Sortlistener sortlistener = new SMSortAdapter.Sortlistener() {
        @Override
        public void Sortlistener(int position, int groupPosition) {
            // A null entry in the submenu is ignored.
            if (bmClassifies.get(groupPosition).getSubmenu().get(position) == null) {
                return;
            }
            // Items not marked complete skip all routing and only show the in-development toast at
            // the end.
            if (bmClassifies.get(groupPosition).getSubmenu().get(position).isComplete()) {
                if (bmClassifies.get(groupPosition).getSubmenu().get(position).isSubmenu()) {
                    // The next screen gets the whole item, turned to JSON by JsonUtil, under the
                    // key "json".
                    Bundle bundle = new Bundle();
                    bundle.putString("json", JsonUtil.toJson(bmClassifies.get(groupPosition).getSubmenu().get(position)));
                    gotoActivity(SManagerMainActivity.this, SMReclassifyActivity.class, bundle);
                } else {
                    // Routes by the item's code string. Matching is exact and case-sensitive, and
                    // a code with no branch does nothing. Each branch opens its screen only when
                    // ButtonUtils.isFastDoubleClick(1000) reports no recent click.
                    if ("SY".equals(bmClassifies.get(groupPosition).getSubmenu().get(position).getCode())) {
                        if (!ButtonUtils.isFastDoubleClick(1000)) {
                            gotoActivity(SManagerMainActivity.this, DirectCashOutActivity.class);
                        }
                    } else if ("YYSL".equals(bmClassifies.get(groupPosition).getSubmenu().get(position).getCode())) {
                        if (!ButtonUtils.isFastDoubleClick(1000)) {
                            gotoActivity(SManagerMainActivity.this, ValetAboutActivity.class);
                        }
                    } else if ("KJJZ".equals(bmClassifies.get(groupPosition).getSubmenu().get(position).getCode())) {
                        if (!ButtonUtils.isFastDoubleClick(1000)) {
                            gotoActivity(SManagerMainActivity.this, LiteActivity.class);
                        }
                    } else if ("TKB".equals(bmClassifies.get(groupPosition).getSubmenu().get(position).getCode())) {
                        if (!ButtonUtils.isFastDoubleClick(1000)) {
                            gotoActivity(SManagerMainActivity.this, TookenActivity.class);
                        }
                    } else if ("SPZB".equals(bmClassifies.get(groupPosition).getSubmenu().get(position).getCode())) {
                        if (!ButtonUtils.isFastDoubleClick(1000)) {
                            gotoActivity(SManagerMainActivity.this, ZhiboActivity.class);
                        }
                    } else if ("GKGL".equals(bmClassifies.get(groupPosition).getSubmenu().get(position).getCode())) {
                        if (!ButtonUtils.isFastDoubleClick(1000)) {
                            gotoActivity(SManagerMainActivity.this, MemberManagerActivity.class);
                        }

                    } else if ("XXYJ".equals(bmClassifies.get(groupPosition).getSubmenu().get(position).getCode())) {
                        if (!ButtonUtils.isFastDoubleClick(1000)) {
                            gotoActivity(SManagerMainActivity.this, SManagerMessageActivity.class);
                        }
                    } else if ("XXYJ".equals(bmClassifies.get(groupPosition).getSubmenu().get(position).getCode())) {
                        if (!ButtonUtils.isFastDoubleClick(1000)) {
                            gotoActivity(SManagerMainActivity.this, SManagerMessageActivity.class);
                        }
                    } else if ("CGGL".equals(bmClassifies.get(groupPosition).getSubmenu().get(position).getCode())) {
                        if (!ButtonUtils.isFastDoubleClick(1000)) {
                            gotoActivity(SManagerMainActivity.this, PurchaseManagerActivity.class);
                        }
                    } else if ("KCGL".equals(bmClassifies.get(groupPosition).getSubmenu().get(position).getCode())) {
                        if (!ButtonUtils.isFastDoubleClick(1000)) {
                            gotoActivity(SManagerMainActivity.this, SStockManageActivity.class);
                        }
                    } else if ("DPZD".equals(bmClassifies.get(groupPosition).getSubmenu().get(position).getCode())) {
                        if (!ButtonUtils.isFastDoubleClick(1000)) {
                            gotoActivity(SManagerMainActivity.this, DiagnosticReportActivity.class);
                        }
                    } else if ("DDPX".equals(bmClassifies.get(groupPosition).getSubmenu().get(position).getCode())) {
                        if (!ButtonUtils.isFastDoubleClick(1000)) {
                            gotoActivity(SManagerMainActivity.this, MainActivity.class);
                        }
                    } else if ("DDMD".equals(bmClassifies.get(groupPosition).getSubmenu().get(position).getCode())) {
                        if (!ButtonUtils.isFastDoubleClick(1000)) {
                            gotoActivity(SManagerMainActivity.this, BForumActivity.class);
                        }
                    } else if ("SJDJ".equals(bmClassifies.get(groupPosition).getSubmenu().get(position).getCode())) {
                        if (!ButtonUtils.isFastDoubleClick(1000)) {
                            gotoActivity(SManagerMainActivity.this, LevelActivity.class);
                        }
                    } else if ("EWM".equals(bmClassifies.get(groupPosition).getSubmenu().get(position).getCode())) {
                        if (!ButtonUtils.isFastDoubleClick(1000)) {
                            gotoActivity(SManagerMainActivity.this, MyQRCodeActivity.class);
                        }
                    }
                }

            } else {
                ToastUtils.showShortToast("正在开发中...");
            }
        }
    };

    /**
     * Sets up the menu adapter, the announcement bar, pull-to-refresh and the broadcast receiver.
     * It creates bSortAdapter, which a classify result needs when it is applied.
     */
    private void initRecyclerView() {


        bSortAdapter = new SMSortAdapter(this);
        // Starts on the empty list; getBMClassify later swaps in the loaded data.
        bSortAdapter.setData(bmClassifies);
        RySort.setAdapter(bSortAdapter);
        bSortAdapter.notifyDataSetChanged();


        //公告栏初始化
        titleList = new ArrayList<>();
        // Eight fixed entries; nothing in this class loads announcements from the server.
        titleList.add("公告1");
        titleList.add("公告2");
        titleList.add("公告3");
        titleList.add("公告4");
        titleList.add("公告5");
        titleList.add("公告6");
        titleList.add("公告7");
        titleList.add("公告8");
        VTadvert.setTextList(titleList);
        VTadvert.setText(14, 5, R.color.main_font);        //设置属性
        VTadvert.setTextStillTime(3000);   //设置停留时长间隔
        VTadvert.setAnimTime(500);       //设置进入和退出的时间间隔
        // A click shows the tapped entry's text; position indexes titleList.
        VTadvert.setOnItemClickListener(new VerticalTextview.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                //可点击
                Toast.makeText(SManagerMainActivity.this, "点击了 : " + titleList.get(position), Toast.LENGTH_SHORT).show();
            }
        });


        prView.setColorSchemeResources(R.color.colorAccent);
        prView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Waits 2000 ms before deciding, so the spinner stays visible at least that long.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // If ButtonUtils.isFastDoubleClick reports a repeat for this view id
                        // within a 30000 ms window, the spinner is just stopped and nothing
                        // reloads. Otherwise the three loads are fired again.
                        if (ButtonUtils.isFastDoubleClick(R.id.pr_view, 30000)) {
                            prView.setRefreshing(false);
                            return;
                        } else {
                            mvpPresenter.loadBMDialChart();
                            mvpPresenter.loadBMData();
                            mvpPresenter.loadBMClassify();
                            prView.setRefreshing(false);
                            // Shown once the loads are started; each load's outcome is reported
                            // separately by its callback.
                            ToastUtils.showShortToast("刷新成功");
                        }

                    }
                }, 2000);
            }
        });
        //注册广播接收器
        registerReceiver();
    }


    /**
     * Fills the dial-chart area from bmodel. A null bmodel or null data leaves the views as they
     * were, and each text falls back to a zero text when its value is empty.
     */
    public void initDChart() {
        if (bmodel == null) {
            return;
        }

        BMDialChart BChart = bmodel.getData();
        if (BChart != null) {

            if (!(TextUtils.isEmpty(BChart.getCashCompletion()))) {
                TxtCashRate.setText("完成率" + BChart.getCashCompletion());
                // The rate must be an integer with an optional % sign: "85%" becomes 85 once the
                // sign is removed. A decimal value would make parseInt throw.
                PbCash.setProgress(Integer.parseInt(BChart.getCashCompletion().replace("%", "")));
            } else {
                // Only the text is reset here; the progress bar keeps its previous value.
                TxtCashRate.setText("完成率0%");
            }
            if (!(TextUtils.isEmpty(BChart.getConsumptionCompletion()))) {
                txtCardRate.setText("完成率" + BChart.getConsumptionCompletion());
                PbCard.setProgress(Integer.parseInt(BChart.getConsumptionCompletion().replace("%", "")));
            } else {
                txtCardRate.setText("完成率0%");
            }

            if (!(TextUtils.isEmpty(BChart.getInSevenDaysCash()))) {
                // Amounts go through DoubleUtil.DecimalFormat before display.
                txtCash.setText("近7天现金收入 ￥" + DoubleUtil.DecimalFormat(BChart.getInSevenDaysCash()));
            } else {
                txtCash.setText("近7天现金收入 ￥0");
            }
            if (!(TextUtils.isEmpty(BChart.getInSevenDaysConsumption()))) {
                txtCard.setText("近7天耗卡收入 ￥" +DoubleUtil.DecimalFormat( BChart.getInSevenDaysConsumption()));
            } else {
                txtCard.setText("近7天耗卡收入 ￥0");
            }

            if (!(TextUtils.isEmpty(BChart.getLastmonthCash()))) {
                txtLmcash.setText("￥" + DoubleUtil.DecimalFormat(BChart.getLastmonthCash()));
            } else {
                txtLmcash.setText("￥0");
            }
            if (!(TextUtils.isEmpty(BChart.getLastMonthConsumption()))) {
                txtLmcard.setText("￥" + DoubleUtil.DecimalFormat(BChart.getLastMonthConsumption()));
            } else {
                txtLmcard.setText("￥0");
            }
            if (!(TextUtils.isEmpty(BChart.getLastmonthServicePeople()))) {
                // People counts are shown as received, without formatting.
                txtLmper.setText(BChart.getLastmonthServicePeople());
            } else {
                txtLmper.setText("0");
            }
            //图表
            DcCash.setColor(R.color.boss_cash);
            if (!(TextUtils.isEmpty(BChart.getMonthCash()))) {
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


            DcCard.setColor(R.color.boss_card);
            if (!(TextUtils.isEmpty(BChart.getMonthConsumption()))) {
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
            if (!(TextUtils.isEmpty(BChart.getMonthServicePeople()))) {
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

            // The trend rows count an empty month or last-month value as 0, like the fallbacks
            // above. Equal values count as growth and get the up arrow and "+".
            if (DoubleUtil.parseAmount(BChart.getMonthConsumption()) >= DoubleUtil.parseAmount(BChart.getLastMonthConsumption())) {
                // The + or - sign comes from this branch. PercentFormat supplies the figure when
                // the value grows or stays equal, and PercentFormat1 when it shrinks.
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


    @OnClick({R.id.iv_icon, R.id.img_canal, R.id.txt_aim, R.id.ll_data, R.id.ll_card, R.id.ll_cash})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_icon:
                if (!ButtonUtils.isFastDoubleClick(1000)) {
                    gotoActivity(this, SettingActivity.class);
                }
                break;
            case R.id.img_canal:
                // Hides the announcement container; nothing in this class shows it again.
                llAdvert.setVisibility(View.GONE);
                break;
            case R.id.ll_data:
                if (!ButtonUtils.isFastDoubleClick(1000)) {
                    gotoActivity(this, EverydayResultActivity.class);
                }
                break;
            case R.id.txt_aim:
                if (!ButtonUtils.isFastDoubleClick(1000)) {
                    gotoActivity(this, GoalSettingActivity.class);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Rebuilds the daily rows. It removes every existing row first, so repeated loads do not stack
     * rows, then inflates one row per entry in list order. Empty fields show blank text rather
     * than the zero used in the chart area.
     */
    public void addDataView(List<BMData> bmDatas) {
        llData.removeAllViews();
        BMData bmData;
        for (int i = 0; i < bmDatas.size(); i++) {
            View view;
            // With a null parent the row root's layout attributes are not applied; addView gives
            // the row the container's default layout params.
            view = LayoutInflater.from(this).inflate(R.layout.linear_hsdata_item, null);
            TextView TxtWeek = (TextView) view.findViewById(R.id.txt_week);
            TextView TxtCard = (TextView) view.findViewById(R.id.txt_card);
            TextView TxtCash = (TextView) view.findViewById(R.id.txt_cash);
            TextView TxtPer = (TextView) view.findViewById(R.id.txt_per);
            TextView TxtNew = (TextView) view.findViewById(R.id.txt_new);
            bmData = bmDatas.get(i);
            if (!(TextUtils.isEmpty(bmData.getDate()))) {
                // Every hyphen in the date is replaced with a slash.
                TxtWeek.setText(bmData.getDate().replace("-", "/"));
            } else {
                TxtWeek.setText("");
            }
            if (!(TextUtils.isEmpty(bmData.getConsumption()))) {
                TxtCard.setText(DoubleUtil.DecimalFormat(bmData.getConsumption()));
            } else {
                TxtCard.setText("");
            }
            if (!(TextUtils.isEmpty(bmData.getCash()))) {
                TxtCash.setText(DoubleUtil.DecimalFormat(bmData.getCash()));
            } else {
                TxtCash.setText("");
            }
            if (!(TextUtils.isEmpty(bmData.getServicePeople()))) {
                TxtPer.setText(bmData.getServicePeople());
            } else {
                TxtPer.setText("");
            }
            if (!(TextUtils.isEmpty(bmData.getNewMember()))) {
                TxtNew.setText(bmData.getNewMember());
            } else {
                TxtNew.setText("");
            }
            llData.addView(view);
        }
    }

    /**
     * 注册广播接收者
     */
    private void registerReceiver() {
        // Listens only for the "down" action. It is paired with the unregisterReceiver call in
        // onDestroy.
        final IntentFilter itFilter = new IntentFilter();
        itFilter.addAction("down");
        registerReceiver(myReceiver, itFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Announcements scroll only while the screen is in the foreground.
        VTadvert.startAutoScroll();
    }

    @Override
    protected void onPause() {
        super.onPause();
        VTadvert.stopAutoScroll();
    }


    /**
     * 广播接收者：收到 "down" 后将页面滚动到底部
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The scroll to the bottom is posted through a Handler to run 200 ms later, not at
            // once.
            if (intent.getAction().equals("down")) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        msview.fullScroll(View.FOCUS_DOWN);
                    }
                }, 200);
            }
        }
    };

    @Override
    public void onDestroy() {
        // Unregisters the receiver registered in initRecyclerView; each instance registers it
        // once.
        super.onDestroy();
        unregisterReceiver(myReceiver);
    }


    /**
     * Time of the last back press that showed the exit hint; 0 means none yet.
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press, or any press more than 2000 ms after the last hint, shows the hint
        // and records the time. A press within 2000 ms calls ActivityManager.AppExit. With a hint
        // at t, a press at t+1500 exits and a press at t+2500 shows the hint again. Either way the
        // event is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                ActivityManager.getInstance().AppExit(this);
            }
            return true;
        }
        // Other keys, and back key-up events, go to the default handling.
        return super.onKeyDown(keyCode, event);
    }

}
