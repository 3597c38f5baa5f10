/*
 * Robolectric tests for the member management screen, entered with HYGL. They cover the member
 * count and list, a filter panel that sorts or narrows the list, adding a member through a second
 * screen, and sending a wish to ticked members. Each test starts from a fresh stub server, and
 * list changes are checked after waiting for the reloaded adapter.
 */
package com.norvania.yanruyubiz.activity.StoreManager;

import static com.norvania.yanruyubiz.Screens.clickForToast;
import static com.norvania.yanruyubiz.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;
import com.norvania.yanruyubiz.activity.Boss.MemberSendWishActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VipManagerActivityTest {

    private Activity screen;
    private ListView list;

    @Before
    public void enter() {
        StoreStaffScreens.startServer();
        screen = StoreStaffScreens.enter(StoreStaffScreens.signIn(), "HYGL");
        list = (ListView) screen.findViewById(R.id.vm_lv_list);
    }

    /**
     * Name shown in the row at this position of the member list.
     */
    private String name(int position) {
        return text(Screens.row(list, position), R.id.txt_name);
    }

    @Test
    public void listsTheStoresMembersNewestFirst() {
        // Four members, newest first: 张丽 heads the list and 陈晓梅 is last, the row whose tap opens
        // the detail of user 1.
        assertEquals("共4位会员", text(screen, R.id.vip_manager_num_iv));
        assertEquals(4, list.getCount());
        assertEquals("张丽", name(0));
        View first = Screens.row(list, 3);
        assertEquals("陈晓梅", text(first, R.id.txt_name));
        assertEquals("耗卡消费:￥1640", text(first, R.id.txt_card));
        assertEquals("储值卡余额:￥2680", text(first, R.id.txt_blance));
        StoreStaffScreens.tapRow(list, 3);
        Intent detail = Screens.started(screen);
        assertEquals(PersonDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("user_id"));
    }

    @Test
    public void filtersSortByBalanceOrKeepRareVisitors() {
        Screens.click(screen, R.id.ll_right);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.screen_ll).getVisibility());
        Screens.click(screen, R.id.pet_card_high_to_low_tv);
        // told[0] is read right after the tap, before any answer comes, so a count of one means
        // the old rows were cleared at once.
        int[] told = Screens.changesTold(list);
        screen.findViewById(R.id.screen_ok_iv).performClick();
        assertEquals("the old rows leave the screen before the answer comes", 1, told[0]);
        // Sorted by balance, 王芳 comes first and 陈晓梅 second, and the panel closes.
        Screens.waitFor(() -> list.getAdapter().getCount() == 4 && "王芳".equals(name(0)));
        assertEquals("陈晓梅", name(1));
        assertEquals(View.GONE, screen.findViewById(R.id.screen_ll).getVisibility());

        Screens.click(screen, R.id.ll_right);
        // The one-month filter keeps only 张丽, and the count line follows the list.
        Screens.click(screen, R.id.count_one_month_tv);
        Screens.click(screen, R.id.screen_ok_iv);
        Screens.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("张丽", name(0));
        assertEquals("共1位会员", text(screen, R.id.vip_manager_num_iv));
    }

    @Test
    public void anAddedMemberShowsInTheList() {
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txt_member).getVisibility());
        Screens.click(screen, R.id.txt_member);
        Intent request = Screens.started(screen);
        Activity add = Screens.open(request);
        Screens.type(add, R.id.edt_phone, "13900000099");
        Screens.type(add, R.id.edt_pwd, "654321");
        Screens.type(add, R.id.edt_name, "周小雨");
        Screens.click(add, R.id.ll_right);
        Screens.waitFor(add::isFinishing);
        // The add screen closes with result code 10; handing that result to the member screen
        // makes it reload, with the new member first among five.
        assertEquals(10, shadowOf(add).getResultCode());

        shadowOf(screen).receiveResult(request, 10, null);
        Screens.waitFor(() -> list.getAdapter().getCount() == 5);
        assertEquals("周小雨", name(0));
        assertEquals("共5位会员", text(screen, R.id.vip_manager_num_iv));
    }

    @Test
    public void aWishGoesToTheChosenMembers() {
        // With nothing ticked, sending only shows a toast and starts no screen.
        assertEquals("你还没有选中会员", clickForToast(screen, R.id.vip_manager_send_tv));
        assertNull(Screens.started(screen));
        Screens.click(Screens.row(list, 0), R.id.cb_select);
        Screens.click(Screens.row(list, 2), R.id.cb_select);
        Screens.click(screen, R.id.vip_manager_send_tv);
        Intent wish = Screens.started(screen);
        assertEquals(MemberSendWishActivity.class.getName(), wish.getComponent().getClassName());
        // Rows 0 and 2 are ticked; ids lists their member ids in that order, 4 then 2, and num is
        // how many were chosen.
        assertEquals("4,2", wish.getStringExtra("ids"));
        assertEquals("2", wish.getStringExtra("num"));
    }
}
