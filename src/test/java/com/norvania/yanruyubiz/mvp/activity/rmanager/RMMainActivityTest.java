/*
 * Robolectric tests of the regional manager's main screen. Setup starts the local test server,
 * signs in 13800000010 and opens RMMainActivity, then waits for its single group header. The tests
 * read that header and the formatted card figure, tap the menu entries and check through
 * MvpScreens.assertOpens which screen each label starts. The three grouping entries lead to
 * RMReclassifyActivity, and the last test checks the entries inside each of those screens.
 */
package com.norvania.yanruyubiz.mvp.activity.rmanager;

import static com.norvania.yanruyubiz.mvp.activity.MvpScreens.assertOpens;
import static com.norvania.yanruyubiz.mvp.activity.MvpScreens.expand;
import static com.norvania.yanruyubiz.mvp.activity.MvpScreens.tap;
import static com.norvania.yanruyubiz.mvp.activity.MvpScreens.texts;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;
import com.norvania.yanruyubiz.mvp.activity.H5Public.PackageSettingActivity;
import com.norvania.yanruyubiz.mvp.activity.H5Public.ProjectSettingActivity;
import com.norvania.yanruyubiz.mvp.activity.MvpScreens;
import com.norvania.yanruyubiz.mvp.activity.boss.H5.AimProgressActivity;
import com.norvania.yanruyubiz.mvp.activity.boss.H5.DailyperformanceActivity;
import com.norvania.yanruyubiz.mvp.activity.boss.H5.MemberManageActivity;
import com.norvania.yanruyubiz.mvp.activity.boss.H5.StaffAchievementActivity;
import com.norvania.yanruyubiz.mvp.activity.boss.H5.StaffAimActivity;
import com.norvania.yanruyubiz.mvp.activity.boss.H5.StaffZiliaoManageActivity;
import com.norvania.yanruyubiz.mvp.activity.boss.H5.StoreProjectActivity;
import com.norvania.yanruyubiz.mvp.activity.rmanager.H5.StoreManageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RMMainActivityTest {

    private RMMainActivity main;

    @Before
    public void open() {
        MvpScreens.startServer();
        // the login screen routes no regional manager: it signs in and stays
        MvpScreens.signInHere("13800000010");
        main = Screens.open(RMMainActivity.class);
        // Exactly one header under txt_shop means the menu has loaded. The first test then names
        // that header.
        Screens.waitFor(() -> texts(main, R.id.txt_shop).size() == 1);
    }

    @Test
    public void showsTheFiguresOfTheRegionsStores() {
        assertEquals(Arrays.asList("区域管理"), texts(main, R.id.txt_shop));
        // The whole formatted line is compared, so the ￥ sign, the thousands separator and both
        // decimals must match: 2,178.00 here.
        assertEquals("近7天耗卡收入 ￥2,178.00", ((TextView) main.findViewById(R.id.txt_card)).getText().toString());
    }

    @Test
    public void eachMenuEntryOpensItsScreen() {
        // Entries are found by their label, so their group is expanded before any of them is
        // tapped.
        expand(main, "区域管理");
        // Labels and expected classes alternate. Three entries lead to RMReclassifyActivity, and
        // the null after 消息预警 goes with the toast check below.
        assertOpens(main, "顾客管理", MemberManageActivity.class, "员工管理", RMReclassifyActivity.class,
                "业绩报表", RMReclassifyActivity.class, "门店设置", RMReclassifyActivity.class, "消息预警", null);
        // This is the toast left by the one entry paired with null, instead of a new screen.
        assertEquals("正在开发中...", Screens.toast());
    }

    @Test
    public void eachEntryOfAGroupOpensItsScreen() {
        expand(main, "区域管理");
        // tap gives what Screens.open starts, so each group's RMReclassifyActivity is opened and
        // its own entries are checked. The staff and report entries reuse the boss's H5 screens.
        assertOpens(Screens.open(tap(main, "员工管理")), "员工资料", StaffZiliaoManageActivity.class,
                "员工业绩排名", StaffAchievementActivity.class, "员工目标进度", StaffAimActivity.class);
        // Of the six report entries only the first three have a screen. The three rankings paired
        // with null are expected to open none.
        assertOpens(Screens.open(tap(main, "业绩报表")), "每日业绩", DailyperformanceActivity.class,
                "目标进度", AimProgressActivity.class, "项目排名", StoreProjectActivity.class,
                "智能项目排名", null, "顾客排名", null, "门店排名", null);
        assertOpens(Screens.open(tap(main, "门店设置")), "门店管理", StoreManageActivity.class,
                "项目管理", ProjectSettingActivity.class, "套餐卡管理", PackageSettingActivity.class);
    }
}
