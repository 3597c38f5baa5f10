/*
 * Tests a member's detail and the screens it opens, on the member-and-stock seed: setup enters
 * "HYGL" as the owner, clicks the first row and waits for its name. next() returns the screen the
 * detail started and settles so that screen's requests finish before reading; the detail stays
 * alive, so tests click it again after opening another screen. The today property is cleared after
 * each test.
 */
package com.norvania.yanruyubiz.activity.Boss;

import static com.norvania.yanruyubiz.Screens.clickForToast;
import static com.norvania.yanruyubiz.Screens.row;
import static com.norvania.yanruyubiz.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The member's detail and the screens it opens: cards, consumption records, wishes and reminders. */
@RunWith(RobolectricTestRunner.class)
public class MemberDetailActivityTest {

    private Activity detail;

    /** Opens the detail of the list's first member (陈晓梅) as the owner does. */
    @Before
    public void open() {
        MemberStockScreens.startServer();
        Activity list = MemberStockScreens.enter("HYGL");
        ListView rows = (ListView) list.findViewById(R.id.lv_list);
        Screens.waitFor(() -> rows.getAdapter().getCount() > 0);
        // The detail is opened through the row's ll_top view, not through an item click on the
        // list.
        Screens.click(row(rows, 0), R.id.ll_top);
        detail = Screens.next(list);
        Screens.waitFor(() -> "陈晓梅".equals(text(detail, R.id.tv_name)));
    }

    @After
    public void clearToday() {
        System.clearProperty("apistub.today");
    }

    /**
     * Settling after the start lets the new screen's request finish, so its lists and labels are
     * filled when read.
     */
    private Activity next() {
        Activity next = Screens.next(detail);
        Screens.settle();
        return next;
    }

    @Test
    public void showsTheMembersCardsBalanceAndConsumption() {
        assertEquals("生日:1988-03-12", text(detail, R.id.detail_birthday_tv));
        assertEquals("储值卡余额:￥2680", text(detail, R.id.tv_money));
        assertEquals("耗卡消费:￥1640", text(detail, R.id.txt_card));
        assertEquals("现金消费:￥0", text(detail, R.id.txt_cash));
        assertEquals("套餐卡:3张", text(detail, R.id.tv_cardnum));
        LinearLayout cards = (LinearLayout) detail.findViewById(R.id.ll_residuecard);
        // ll_residuecard holds one view per package card, three here, matching the card count
        // label.
        assertEquals(3, cards.getChildCount());
        assertEquals("剩余6次", text(cards.getChildAt(0), R.id.tv_spnum));
        assertEquals("混合性肌肤，T区易出油", text(detail, R.id.tv_skinstate));
    }

    @Test
    public void moreListsEveryPackageCard() {
        assertEquals(View.VISIBLE, detail.findViewById(R.id.txt_more).getVisibility());
        Screens.click(detail, R.id.txt_more);
        Activity cards = next();
        ListView list = (ListView) cards.findViewById(R.id.ml_data);
        // The more screen lists all three cards; the third one's name is checked at row 2.
        Screens.waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("肩颈舒缓5次卡", text(row(list, 2), R.id.tv_spname));
    }

    @Test
    public void cardAndCashConsumptionOpenTheirRecords() {
        Screens.click(detail, R.id.img_card);
        Activity records = next();
        ListView list = (ListView) records.findViewById(R.id.lv_list);
        Screens.waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("累计耗卡消费", text(records, R.id.txt_recordname));
        assertEquals("￥1640", text(records, R.id.txt_price));
        assertEquals("抗衰紧致护理", text(row(list, 0), R.id.tv_name));
        assertTrue(text(row(list, 0), R.id.txt_time).startsWith("2026-12-12"));

        // The cash records are empty, so the list has no rows and ll_empty is shown in their
        // place.
        Screens.click(detail, R.id.img_cash);
        Activity cash = next();
        assertEquals("现金消费记录", text(cash.findViewById(R.id.icd_title), R.id.txt_title));
        assertEquals(0, ((ListView) cash.findViewById(R.id.lv_list)).getAdapter().getCount());
        assertEquals(View.VISIBLE, cash.findViewById(R.id.ll_empty).getVisibility());
    }

    @Test
    public void phoneDialsTheMember() {
        Screens.click(detail, R.id.ll_phone);
        Intent dial = Screens.started(detail);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL with a tel: URI opens the dialer with the number filled in, not a placed
        // call.
        assertEquals("tel:13900000001", dial.getDataString());
    }

    @Test
    public void aReminderNeedsContentAndIsSent() {
        Screens.click(detail, R.id.ll_remind);
        Activity remind = next();
        assertEquals("发送提醒", text(remind.findViewById(R.id.icd_title), R.id.txt_title));
        assertEquals("1位会员", text(remind, R.id.tv_num));
        // Empty content is refused locally before any request.
        Screens.click(remind, R.id.tv_send);
        assertEquals("请输入内容", Screens.toast());
        Screens.type(remind, R.id.et_detail, "本周六的护理别忘了哦");
        // clickForToast clicks and returns the toast; the screen finishes only after a successful
        // send.
        assertEquals("发送成功！", clickForToast(remind, R.id.tv_send));
        assertTrue(remind.isFinishing());
    }

    @Test
    public void theStandInsRefusalOfAWishShows() {
        Screens.click(detail, R.id.ll_sendwish);
        Intent wish = Screens.started(detail);
        assertEquals("zhufu", wish.getStringExtra("type"));
        // a member of the other brand
        wish.putExtra("ids", "9");
        Activity send = Screens.open(wish);
        Screens.type(send, R.id.et_detail, "生日快乐");
        // The message shown is the server's refusal, passed on as a toast.
        assertEquals("会员不存在", clickForToast(send, R.id.tv_send));
    }
}
