/*
 * Tests the beautician detail screen that the store manager reaches from the staff screen's 业绩
 * list. Setup clicks ll_deeds in the staff fragment, waits for that list, taps its first row, and
 * keeps the started intent in route so a test can reopen the screen on fresh data. The tests read
 * the profile, items and evaluations, send an evaluation and find it first, and follow the wish
 * and more-evaluations buttons with the id each passes.
 */
package com.norvania.yanruyubiz.activity.StoreManager;

import static com.norvania.yanruyubiz.Screens.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;
import com.norvania.yanruyubiz.activity.Boss.MoreRemarkActivity;
import com.norvania.yanruyubiz.activity.Boss.SendWishActivity;
import com.norvania.yanruyubiz.fragment.StoreManager.StaffManFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BeauticionDetailActivityTest {

    private Intent route;
    private Activity screen;

    /** The detail as the staff screen's 业绩 tab opens it for 李娜. */
    @Before
    public void enter() {
        StoreStaffScreens.startServer();
        Activity staff = StoreStaffScreens.enter(StoreStaffScreens.signIn(), "YGGL");
        // The 业绩 list lives inside the StaffManFragment, so the staff screen's fragments are
        // searched for it.
        for (Fragment f : ((FragmentActivity) staff).getSupportFragmentManager().getFragments()) {
            if (f instanceof StaffManFragment) {
                Screens.click(f.getView(), R.id.ll_deeds);
                ListView deeds = (ListView) f.getView().findViewById(R.id.ml_yj);
                // Waits for an adapter with at least one row, since there is nothing to tap until
                // the data arrives.
                Screens.waitFor(() -> deeds.getAdapter() != null && deeds.getCount() > 0);
                StoreStaffScreens.tapRow(deeds, 0);
            }
        }
        route = Screens.started(staff);
        screen = StoreStaffScreens.open(route);
    }

    @Test
    public void showsTheBeauticianHerItemsAndEvaluations() {
        assertEquals("李娜", text(screen, R.id.tv_name));
        assertEquals("入职10年9个月", text(screen, R.id.tv_data));
        assertEquals("1990-04-12", text(screen, R.id.tv_birthday));
        assertEquals("生日还有119天", text(screen, R.id.txt_day));
        assertEquals("四川南充", text(screen, R.id.tv_address));
        assertEquals("2009-07-01", text(screen, R.id.tv_lijia));
        assertEquals("6", text(screen, R.id.tv_num));
        assertEquals("6500", text(screen, R.id.tv_salary));
        assertEquals("13800000002", text(screen, R.id.txt_login));
        ViewGroup items = (ViewGroup) screen.findViewById(R.id.ll_project);
        assertEquals(2, items.getChildCount());
        assertEquals("补水保湿", text(items.getChildAt(1), R.id.txt_pname));
        ListView remarks = (ListView) screen.findViewById(R.id.ml_remark);
        assertEquals(2, remarks.getCount());
        assertEquals("服务细致，顾客回访满意度高，本月耗卡进度领先。", text(Screens.row(remarks, 0), R.id.txt_content));
        assertEquals("2026-12-09 01:00", text(Screens.row(remarks, 0), R.id.txt_time));
        // tv_cancel is the link to more evaluations that the last test follows.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_cancel).getVisibility());
    }

    @Test
    public void anEvaluationSentShowsFirst() {
        Screens.click(screen, R.id.ll_comment);
        Activity send = Screens.next(screen);
        assertEquals("发送评价", text(send.findViewById(R.id.icd_title), R.id.txt_title));
        // An empty text is refused and the send screen stays open.
        assertEquals("请输入内容", Screens.clickForToast(send, R.id.tv_send));
        Screens.type(send, R.id.et_detail, "本周新客转化不错，继续保持。");
        Screens.click(send, R.id.tv_send);
        // Sending ends by finishing the screen, so the success toast is read only after
        // isFinishing turns true.
        Screens.waitFor(send::isFinishing);
        assertEquals("发送成功！", Screens.toast());

        // Reopening by route loads the evaluations again: 2 before plus the one sent make 3, with
        // the newest first.
        ListView remarks = (ListView) StoreStaffScreens.open(route).findViewById(R.id.ml_remark);
        assertEquals(3, remarks.getCount());
        assertEquals("本周新客转化不错，继续保持。", text(Screens.row(remarks, 0), R.id.txt_content));
    }

    @Test
    public void wishAndMoreEvaluationsOpenTheirScreens() {
        Screens.click(screen, R.id.ll_benediction);
        Intent wish = Screens.started(screen);
        assertEquals(SendWishActivity.class.getName(), wish.getComponent().getClassName());
        // Both screens get the same id, 102, from this detail: as ids with type zhufu for the
        // wish, and as bId for the evaluations.
        assertEquals("102", wish.getStringExtra("ids"));
        assertEquals("zhufu", wish.getStringExtra("type"));
        Screens.click(screen, R.id.tv_cancel);
        Intent more = Screens.started(screen);
        assertEquals(MoreRemarkActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("102", more.getStringExtra("bId"));
    }
}
