/*
 * Robolectric tests of the store manager's main screen, signed in as 13800000001 against the test
 * server. Setup waits for the three group headers. The tests then check the headers, the store's
 * formatted card figure and the two shortcuts on the figures panel, and the screen behind every
 * entry of all three groups. They also check the screens inside the four entries that lead to
 * SMReclassifyActivity. The last test follows the schedule entry down to the staff list and reads
 * its rows.
 */
package com.norvania.yanruyubiz.mvp.activity.smanager;

import static com.norvania.yanruyubiz.mvp.activity.MvpScreens.assertOpens;
import static com.norvania.yanruyubiz.mvp.activity.MvpScreens.expand;
import static com.norvania.yanruyubiz.mvp.activity.MvpScreens.tap;
import static com.norvania.yanruyubiz.mvp.activity.MvpScreens.texts;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.activity.GoalSettingActivity;
import com.norvania.yanruyubiz.Screens;
import com.norvania.yanruyubiz.activity.BForumActivity;
import com.norvania.yanruyubiz.activity.Boss.BossScreens;
import com.norvania.yanruyubiz.activity.SettingManage.MyQRCodeActivity;
import com.norvania.yanruyubiz.activity.StoreManager.PurchaseManagerActivity;
import com.norvania.yanruyubiz.activity.StoreManager.SStockManageActivity;
import com.norvania.yanruyubiz.activity.StoreManager.StaffManageActivity;
import com.norvania.yanruyubiz.activity.train.MainActivity;
import com.norvania.yanruyubiz.ago.activity.Live.ZhiboActivity;
import com.norvania.yanruyubiz.ago.activity.smanager.level.LevelActivity;
import com.norvania.yanruyubiz.ago.activity.smanager.message.SManagerMessageActivity;
import com.norvania.yanruyubiz.fragment.StoreManager.StaffManFragment;
import com.norvania.yanruyubiz.mvp.activity.H5Public.DiagnosticReportActivity;
import com.norvania.yanruyubiz.mvp.activity.H5Public.PackageSettingActivity;
import com.norvania.yanruyubiz.mvp.activity.H5Public.ProjectSettingActivity;
import com.norvania.yanruyubiz.mvp.activity.H5Public.TookenActivity;
import com.norvania.yanruyubiz.mvp.activity.MvpScreens;
import com.norvania.yanruyubiz.mvp.activity.smanager.H5.DirectCashOutActivity;
import com.norvania.yanruyubiz.mvp.activity.smanager.H5.EmployeeResultActivity;
import com.norvania.yanruyubiz.mvp.activity.smanager.H5.EmployeeResultListActivity;
import com.norvania.yanruyubiz.mvp.activity.smanager.H5.EverydayResultActivity;
import com.norvania.yanruyubiz.mvp.activity.smanager.H5.LiteActivity;
import com.norvania.yanruyubiz.mvp.activity.smanager.H5.MemberManagerActivity;
import com.norvania.yanruyubiz.mvp.activity.smanager.H5.PackageCardActivity;
import com.norvania.yanruyubiz.mvp.activity.smanager.H5.PayCardActivity;
import com.norvania.yanruyubiz.mvp.activity.smanager.H5.StaffManagementActivity;
import com.norvania.yanruyubiz.mvp.activity.smanager.H5.StoreItemRankingActivity;
import com.norvania.yanruyubiz.mvp.activity.smanager.H5.StoreSettingActivity;
import com.norvania.yanruyubiz.mvp.activity.smanager.H5.StoreTargetActivity;
import com.norvania.yanruyubiz.mvp.activity.smanager.H5.ValetAboutActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SManagerMainActivityTest {

    private SManagerMainActivity main;

    @Before
    public void open() {
        MvpScreens.startServer();
        Screens.signIn("13800000001");
        main = Screens.open(SManagerMainActivity.class);
        // Three headers under txt_shop mean the menu has loaded. The first test names them in
        // order.
        Screens.waitFor(() -> texts(main, R.id.txt_shop).size() == 3);
    }

    @Test
    public void showsTheStoresFiguresAndTheManagersMenu() {
        assertEquals(Arrays.asList("门店运营", "店铺管理", "学习成长"), texts(main, R.id.txt_shop));
        // The figure is compared as the whole formatted line: sign, thousands separator and two
        // decimals included.
        assertEquals("近7天耗卡收入 ￥1,458.00", ((TextView) main.findViewById(R.id.txt_card)).getText().toString());
        // The value click returns names its target component, so the data panel's target is
        // checked by class name: EverydayResultActivity.
        assertEquals(EverydayResultActivity.class.getName(), MvpScreens.click(main, R.id.ll_data).getComponent().getClassName());
        // The aim text leads to GoalSettingActivity, a screen outside the mvp package.
        assertEquals(GoalSettingActivity.class.getName(), MvpScreens.click(main, R.id.txt_aim).getComponent().getClassName());
    }

    @Test
    public void eachMenuEntryOpensItsScreen() {
        // All three groups are expanded before any tap, since the list below mixes entries of
        // every group.
        expand(main, "门店运营");
        expand(main, "店铺管理");
        expand(main, "学习成长");
        // There are eighteen label-class pairs, and none is null. The four SMReclassifyActivity
        // entries are the ones whose inner screens the next test checks.
        assertOpens(main, "收银", DirectCashOutActivity.class, "预约", ValetAboutActivity.class,
                "快捷记账", LiteActivity.class, "顾客管理", MemberManagerActivity.class,
                "消息预警", SManagerMessageActivity.class, "会员充值", SMReclassifyActivity.class,
                "采购管理", PurchaseManagerActivity.class, "库存管理", SStockManageActivity.class,
                "店铺诊断", DiagnosticReportActivity.class, "人员管理", SMReclassifyActivity.class,
                "门店设置", SMReclassifyActivity.class, "业绩报表", SMReclassifyActivity.class,
                "培训", MainActivity.class, "论坛", BForumActivity.class, "TOOKEN币", TookenActivity.class,
                "产品直播", ZhiboActivity.class, "门店等级", LevelActivity.class, "二维码", MyQRCodeActivity.class);
    }

    @Test
    public void eachEntryOfAGroupOpensItsScreen() {
        // Only the groups that hold the entries tapped are expanded: 门店运营 here, and 店铺管理 before
        // the store entries.
        expand(main, "门店运营");
        assertOpens(Screens.open(tap(main, "会员充值")), "储值卡充值", PayCardActivity.class,
                "套餐卡充值", PackageCardActivity.class);
        assertOpens(Screens.open(tap(main, "人员管理")), "排班管理", StaffManageActivity.class,
                "员工管理", StaffManagementActivity.class);
        expand(main, "店铺管理");
        // 门店管理 opens StoreSettingActivity, the page covered by StoreSettingActivityTest. The
        // project and package entries share the H5Public screens with the regional manager.
        assertOpens(Screens.open(tap(main, "门店设置")), "门店管理", StoreSettingActivity.class,
                "项目管理", ProjectSettingActivity.class, "套餐卡管理", PackageSettingActivity.class);
        assertOpens(Screens.open(tap(main, "业绩报表")), "每日业绩", EverydayResultActivity.class,
                "员工业绩排行", EmployeeResultListActivity.class, "目标进度", StoreTargetActivity.class,
                "员工目标进度", EmployeeResultActivity.class, "项目排行", StoreItemRankingActivity.class);
    }

    @Test
    public void theScheduleEntryOpensTheStoresBeauticians() {
        expand(main, "门店运营");
        // This goes two taps deep: 人员管理 opens its group screen, and its 排班管理 entry opens
        // StaffManageActivity. The result is cast so that its fragment can be looked up.
        StaffManageActivity staff = (StaffManageActivity) Screens.open(tap(Screens.open(tap(main, "人员管理")), "排班管理"));
        // The list sits in StaffManFragment's view, which is null until the fragment has made it.
        // The wait polls for the view before findViewById is used.
        Screens.waitFor(() -> BossScreens.fragment(staff, StaffManFragment.class).getView() != null);
        ListView list = (ListView) BossScreens.fragment(staff, StaffManFragment.class).getView().findViewById(R.id.lv_list);
        // The list is filled after the fragment's view exists, so the wait continues until both
        // rows are there.
        Screens.waitFor(() -> list.getCount() == 2);
        // Index 1 is the second of the two rows, and only its tv_name is compared.
        assertEquals("赵敏", Screens.text(Screens.row(list, 1), R.id.tv_name));
    }
}
