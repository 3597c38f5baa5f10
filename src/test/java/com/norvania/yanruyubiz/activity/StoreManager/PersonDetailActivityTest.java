/*
 * Checks a member's detail screen reached from the member list: her birthday, balances, combo
 * cards and the screens its buttons start. Setup signs in, enters the member area through its HYGL
 * entry, taps the list's last row and opens the intent that the tap started. Tests then only read
 * views or press buttons and check the intents recorded as started.
 */
package com.norvania.yanruyubiz.activity.StoreManager;

import static com.norvania.yanruyubiz.Screens.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;
import com.norvania.yanruyubiz.activity.Boss.ConSumedRecord_Activity;
import com.norvania.yanruyubiz.activity.Boss.MemberSendWishActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PersonDetailActivityTest {

    private Activity screen;

    /** 陈晓梅's detail as the member list opens it (the oldest member, last row). */
    @Before
    public void enter() {
        StoreStaffScreens.startServer();
        Activity members = StoreStaffScreens.enter(StoreStaffScreens.signIn(), "HYGL");
        ListView list = (ListView) members.findViewById(R.id.vm_lv_list);
        // The last row is chosen through getCount() - 1, so the test follows whichever member the
        // list puts last.
        StoreStaffScreens.tapRow(list, list.getCount() - 1);
        screen = StoreStaffScreens.open(Screens.started(members));
    }

    @Test
    public void showsTheMemberHerFiguresAndCards() {
        assertEquals("陈晓梅", text(screen, R.id.detail_name_tv));
        assertEquals("生日：1988-03-12", text(screen, R.id.detail_birthday_tv));
        assertEquals("储值卡余额:￥2680", text(screen, R.id.txt_blance));
        assertEquals("耗卡消费:￥1640", text(screen, R.id.txt_card));
        assertEquals("套餐卡:3张", text(screen, R.id.detail_combo_card_num_tv));
        ViewGroup cards = (ViewGroup) screen.findViewById(R.id.detail_combo_card_item_ll);
        // One child view per combo card, matching the count of 3 in the summary line, and the
        // first card has 6 uses left.
        assertEquals(3, cards.getChildCount());
        assertEquals("剩余6次", text(cards.getChildAt(0), R.id.detail_combo_item_count_tv));
        // The look-more row is visible, and its txt_more button is what the next test presses.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.look_more_ll).getVisibility());
    }

    @Test
    public void itsActionsOpenTheirScreens() {
        Screens.click(screen, R.id.txt_more);
        Intent more = Screens.started(screen);
        assertEquals(LookMoreActivity.class.getName(), more.getComponent().getClassName());
        // Each button's intent is read right after its click, so each check sees the screen that
        // button started.
        assertEquals("1", more.getStringExtra("user_id"));
        Screens.click(screen, R.id.img_card);
        Intent record = Screens.started(screen);
        assertEquals(ConSumedRecord_Activity.class.getName(), record.getComponent().getClassName());
        // The card icon opens the consumption record with the CARD mode extra.
        assertEquals("CARD", record.getStringExtra("theway"));
        Screens.click(screen, R.id.detail_notice_renew_tv);
        Intent remind = Screens.started(screen);
        assertEquals(MemberSendWishActivity.class.getName(), remind.getComponent().getClassName());
        assertEquals("tixing", remind.getStringExtra("type"));
        Screens.click(screen, R.id.detail_call_phone_tv);
        // The call button starts an intent whose data is the member's tel: URI.
        assertEquals("tel:13900000001", Screens.started(screen).getDataString());
    }
}
