/*
 * Robolectric tests of the staff member's main screen, signed in as 13800000002 against the local
 * test server. Setup waits for the ten function entries. The tests then check the card, cash and
 * other figures for two periods, which screen each entry opens, and that the store group's entries
 * open nothing yet. No expand call comes before the taps here, unlike on the managers' screens.
 */
package com.norvania.yanruyubiz.mvp.activity.satff;

import static com.norvania.yanruyubiz.mvp.activity.MvpScreens.assertOpens;
import static com.norvania.yanruyubiz.mvp.activity.MvpScreens.tap;
import static com.norvania.yanruyubiz.mvp.activity.MvpScreens.texts;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;
import com.norvania.yanruyubiz.activity.Staff.ArrangeWorkActivity;
import com.norvania.yanruyubiz.activity.train.MainActivity;
import com.norvania.yanruyubiz.ago.activity.Live.ZhiboActivity;
import com.norvania.yanruyubiz.ago.activity.satff.LuckDrawActivity;
import com.norvania.yanruyubiz.ago.activity.satff.message.SatffMessageActivity;
import com.norvania.yanruyubiz.mvp.activity.MvpScreens;
import com.norvania.yanruyubiz.mvp.activity.satff.H5.EmpliyeeAManageActivity;
import com.norvania.yanruyubiz.mvp.activity.satff.H5.EmployeePfActivity;
import com.norvania.yanruyubiz.mvp.activity.satff.H5.MemberListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SatffMainActivityTest {

    private SatffMainActivity main;

    @Before
    public void open() {
        MvpScreens.startServer();
        Screens.signIn("13800000002");
        main = Screens.open(SatffMainActivity.class);
        // Ten labels under txt_function mean the menu has loaded. eachMenuEntryOpensItsScreen
        // names exactly these ten.
        Screens.waitFor(() -> texts(main, R.id.txt_function).size() == 10);
    }

    /**
     * figure reads a TextView's current text, so the waits below can poll it until the figures for
     * the chosen period have been shown.
     */
    private String figure(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheBeauticiansFiguresOfThePeriodPicked() {
        // The screen first shows 498. Waiting for it first means the 1458 seen after the click can
        // only come from the rb_seven period.
        Screens.waitFor(() -> "498".equals(figure(R.id.txt_card)));
        Screens.click(main, R.id.rb_seven);
        Screens.waitFor(() -> "1458".equals(figure(R.id.txt_card)));
        // With the seven-day period picked, txt_cash, txt_per and txt_new are read in that order
        // and compared as one list.
        assertEquals(Arrays.asList("358", "5", "1"),
                Arrays.asList(figure(R.id.txt_cash), figure(R.id.txt_per), figure(R.id.txt_new)));
    }

    @Test
    public void eachMenuEntryOpensItsScreen() {
        assertOpens(main, "服务顾客", MemberListActivity.class, "消息", SatffMessageActivity.class,
                "业绩查看", EmpliyeeAManageActivity.class, "排班", ArrangeWorkActivity.class,
                "我的绩效", EmployeePfActivity.class, "培训", MainActivity.class, "产品直播", ZhiboActivity.class,
                "抽奖活动", LuckDrawActivity.class, "门店资料", SatffReclassifyActivity.class, "目标进度", null);
        // The one toast expected comes from 目标进度, the entry paired with null.
        assertEquals("正在开发中...", Screens.toast());
    }

    @Test
    public void theEntriesOfTheStoreGroupOpenNothingYet() {
        // Every entry of this group is paired with null, so tapping any of them is expected to
        // start no screen.
        assertOpens(Screens.open(tap(main, "门店资料")), "每日客报", null, "门店设置", null, "门店项目", null,
                "储值卡", null, "每日业绩", null);
    }
}
