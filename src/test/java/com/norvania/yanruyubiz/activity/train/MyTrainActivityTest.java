/*
 * Tests the order history screen, whose tabs each list orders in one state, and the ticket popup
 * that each order row opens. The @Before method opens the screen from the "my" tab. orders() finds
 * a tab's list through the fragment manager, refunds() switches to the refund tab, and ticket()
 * opens a row's popup. All of them act on the shared mine field.
 */
package com.norvania.yanruyubiz.activity.train;

import static com.norvania.yanruyubiz.Screens.click;
import static com.norvania.yanruyubiz.Screens.waitFor;
import static com.norvania.yanruyubiz.activity.train.TrainScreens.fragment;
import static com.norvania.yanruyubiz.activity.train.TrainScreens.list;
import static com.norvania.yanruyubiz.activity.train.TrainScreens.next;
import static com.norvania.yanruyubiz.activity.train.TrainScreens.row;
import static com.norvania.yanruyubiz.activity.train.TrainScreens.rows;
import static com.norvania.yanruyubiz.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.fragment.train.MyFragment;
import com.norvania.yanruyubiz.fragment.train.TrainAllFragment;
import com.norvania.yanruyubiz.fragment.train.TrainEnrollFragment;
import com.norvania.yanruyubiz.fragment.train.TrainFinishFragment;
import com.norvania.yanruyubiz.fragment.train.TrainRefundFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyTrainActivityTest {

    private MyTrainActivity mine;

    @Before
    public void open() {
        TrainScreens.startServer();
        MainActivity train = TrainScreens.enter(TrainScreens.OWNER);
        click(train, R.id.main_tab_my);
        click(fragment(train, MyFragment.class).getView(), R.id.ll_train);
        mine = (MyTrainActivity) next(train);
    }

    /**
     * Looks through the attached fragments for an instance of the tab class and returns its
     * pl_order list. A tab whose fragment has not been added yet ends in an AssertionError and not
     * in a null.
     */
    private ListView orders(Class<? extends android.support.v4.app.Fragment> tab) {
        for (android.support.v4.app.Fragment f : mine.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return list(f.getView(), R.id.pl_order);
            }
        }
        throw new AssertionError("no " + tab.getSimpleName());
    }

    @Test
    public void tabsShowTheAccountsOrdersByState() {
        ListView all = orders(TrainAllFragment.class);
        // The five rows in the all tab are the sum of the tabs below: 2 enrolled + 1 finished + 2
        // refund.
        assertEquals(5, rows(all));
        assertEquals("等待退款", text(row(all, 0), R.id.tv_ifsuccess));
        click(mine, R.id.tv_enroll);
        // Each tab loads when it is tapped, so the helper is called again inside the wait until
        // the fragment and its rows are both there.
        waitFor(() -> rows(orders(TrainEnrollFragment.class)) == 2);
        click(mine, R.id.tv_finish);
        waitFor(() -> rows(orders(TrainFinishFragment.class)) == 1);
        assertEquals("活动结束", text(row(orders(TrainFinishFragment.class), 0), R.id.tv_ifsuccess));
        click(mine, R.id.tv_refund);
        waitFor(() -> rows(orders(TrainRefundFragment.class)) == 2);
        // The refund tab lists the pending refund first and the completed one second, in the same
        // order as the all tab.
        assertEquals("退款成功", text(row(orders(TrainRefundFragment.class), 1), R.id.tv_ifsuccess));
    }

    /** The refund tab's list, once its two orders are in. */
    private ListView refunds() {
        click(mine, R.id.tv_refund);
        ListView refunds = orders(TrainRefundFragment.class);
        waitFor(() -> rows(refunds) == 2);
        return refunds;
    }

    /** Taps the row's ticket icon and returns the ticket popup once it shows. */
    private static PopupWindow ticket(ListView list, int index) {
        // The ticket icon is inside the row, so it is clicked directly and not through
        // performItemClick.
        row(list, index).findViewById(R.id.iv_look).performClick();
        waitFor(() -> {
            PopupWindow shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return shown != null && shown.isShowing();
        });
        // The popup is read again after the wait, and the latest one is returned. That is only
        // right while older popups are closed or already replaced.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void aTicketShowsTheOrdersDetails() {
        View ticket = ticket(refunds(), 0).getContentView();
        assertEquals("订单号:PX202612060001", text(ticket, R.id.tv_ordernumber));
        assertEquals("状态: 等待退款", text(ticket, R.id.tv_state));
        assertEquals("TK2027011600001", text(ticket, R.id.tv_number));
        assertEquals("成都市锦江区春熙路66号丽人培训中心", text(ticket, R.id.tv_address));
    }

    @Test
    public void theNextTicketShowsItsOwnOrder() {
        ListView refunds = refunds();
        // The first popup is closed before the second ticket opens. Without this, ticket() could
        // find the earlier popup still showing and return it.
        ticket(refunds, 0).getContentView().findViewById(R.id.iv_cancle).performClick();
        View ticket = ticket(refunds, 1).getContentView();
        assertEquals("订单号:PX202611050001", text(ticket, R.id.tv_ordernumber));
        assertEquals("状态: 退款成功", text(ticket, R.id.tv_state));
    }
}
