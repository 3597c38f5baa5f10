/*
 * Tests the store's order list for recharges and, on its second tab, package orders, after a
 * manager signs in. Each order is handled on a screen started from its row. When that screen
 * finishes, StoreOrderScreens.result hands its result back to the list, which then reloads. The
 * tests then read the list again and, where cards are involved, the member's card screen, to check
 * what the server recorded. They also cover refusals by store, repeat handling, cancel and delete.
 */
package com.norvania.yanruyubiz.activity.StoreManager;

import static com.norvania.yanruyubiz.activity.StoreManager.StoreOrderScreens.column;
import static com.norvania.yanruyubiz.activity.StoreManager.StoreOrderScreens.dialog;
import static com.norvania.yanruyubiz.activity.StoreManager.StoreOrderScreens.rows;
import static com.norvania.yanruyubiz.activity.StoreManager.StoreOrderScreens.screen;
import static com.norvania.yanruyubiz.activity.StoreManager.StoreOrderScreens.tapIn;
import static com.norvania.yanruyubiz.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;
import com.norvania.yanruyubiz.pullToRefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The recharge and package orders of the store (opened by its intent: nothing starts it). */
@RunWith(RobolectricTestRunner.class)
public class OrderPayCardActivityTest {

    /**
     * The list screen opened in setup; every test starts from its recharge tab.
     */
    private Activity orders;

    @Before
    public void signIn() {
        StoreOrderScreens.startServer();
        Screens.signIn(StoreOrderScreens.MANAGER);
        orders = StoreOrderScreens.open(OrderPayCardActivity.class);
    }

    @After
    public void clearToday() {
        System.clearProperty("apistub.today");
    }

    /**
     * The list sits inside a pull-to-refresh wrapper, so rows are read from its inner ListView.
     */
    private ListView list() {
        return ((PullToRefreshListView) orders.findViewById(R.id.ml_listView)).getRefreshableView();
    }

    /**
     * Opens the beautician dialog, waits for it to load, and picks position 1, the second entry; a
     * null view is enough for the item listener.
     */
    private void pickBeautician(Activity screen) {
        Screens.click(screen, R.id.ll_beautician);
        Screens.settle();
        ((ListView) dialog().findViewById(R.id.lv_list)).performItemClick(null, 1, 1);
    }

    @Test
    public void aRechargeIsConfirmedWithAGiftAndGiftedProjects() {
        // Only the first recharge is still waiting, so it is the one that is handled below.
        assertEquals(Arrays.asList("待确认", "已确认", "已确认", "已确认"), column(list(), R.id.txt_paystatus));
        tapIn(list(), 0, R.id.btn_deal);
        Intent deal = Screens.started(orders);
        assertEquals("CZ202612130003", deal.getStringExtra("orderNo"));
        Activity recharge = Screens.open(deal);
        Screens.settle();
        // The gift is added to the order amount: 3000 plus 500 shows as "3500.00" at once.
        assertEquals("3000", text(recharge.getWindow().getDecorView(), R.id.txt_price));
        ((EditText) recharge.findViewById(R.id.edt_price)).setText("500");
        assertEquals("3500.00", text(recharge.getWindow().getDecorView(), R.id.txt_tprice));
        pickBeautician(recharge);
        assertEquals("赵敏", text(recharge.getWindow().getDecorView(), R.id.txt_bname));

        Screens.click(recharge, R.id.rl_send);
        Intent gift = Screens.started(recharge);
        assertEquals(ProjectCradActivity.class.getName(), screen(gift));
        Activity projects = Screens.open(gift);
        Screens.settle();
        ListView items = (ListView) projects.findViewById(R.id.ml_project);
        // Three taps on add and one on subtract leave 2 of the fifth project; the screen returns
        // this choice as a result and it shows as "X2".
        tapIn(items, 4, R.id.img_add);
        tapIn(items, 4, R.id.img_add);
        tapIn(items, 4, R.id.img_add);
        tapIn(items, 4, R.id.img_sub);
        assertEquals("2", text(rows(items).get(4), R.id.txt_num));
        Screens.click(projects, R.id.txt_sure);
        StoreOrderScreens.result(recharge, gift, projects);
        ListView sent = (ListView) recharge.findViewById(R.id.ml_project);
        assertEquals("X2", text(rows(sent).get(0), R.id.txt_num));

        Screens.click(recharge, R.id.ll_right);
        // The screen finishes before the toast is read, which marks the end of the asynchronous
        // submit.
        Screens.waitFor(recharge::isFinishing);
        assertEquals("处理成功", Screens.toast());
        StoreOrderScreens.result(orders, deal, recharge);
        Screens.settle();
        assertEquals("已确认", text(rows(list()).get(0), R.id.txt_paystatus));
        // After the result the row is confirmed and shows the 500 gift.
        assertEquals("赠送金额:500", text(rows(list()).get(0), R.id.txt_send));

        Activity cards = StoreOrderScreens.open(CardProject_Activity.class, "uid", "3", "type", "daike");
        // The gifted project now appears on member 3's cards with the recharge-gift prefix.
        assertTrue(column((ListView) cards.findViewById(R.id.lv_list), R.id.tv_name).contains("充值赠送·眼部护理"));
        Activity again = StoreOrderScreens.open(DealPayOrderActivity.class, "orderNo", "CZ202612130003");
        Screens.click(again, R.id.ll_right);
        // Opening the same order again and submitting is refused, since it was already handled.
        Screens.waitFor(() -> "该订单已处理".equals(Screens.toast()));
    }

    @Test
    public void anotherStoresRechargeIsRefusedToTheManagerButTheOwnerConfirmsIt() {
        // A recharge of another store is unknown to the manager. Signing in as the owner then lets
        // the same order load, at 800, and be confirmed.
        StoreOrderScreens.open(DealPayOrderActivity.class, "orderNo", "CZ202612140006");
        assertEquals("订单不存在", Screens.toast());
        Screens.signIn("13800000000");
        Activity deal = StoreOrderScreens.open(DealPayOrderActivity.class, "orderNo", "CZ202612140006");
        assertEquals("800", text(deal.getWindow().getDecorView(), R.id.txt_price));
        Screens.click(deal, R.id.ll_right);
        Screens.waitFor(deal::isFinishing);
        assertEquals("处理成功", Screens.toast());
    }

    @Test
    public void aPackageOrderIsCompletedAtThePricePaidAndTheMemberGetsTheCard() {
        Screens.click(orders, R.id.ll_combo);
        Screens.settle();
        // The package tab lists four orders; only the first is still waiting.
        assertEquals(Arrays.asList("肩颈理疗套餐", "面部焕新套餐", "眼部体验套餐", "面部焕新套餐"), column(list(), R.id.txt_name));
        tapIn(list(), 0, R.id.btn_deal);
        Intent deal = Screens.started(orders);
        Activity pack = Screens.open(deal);
        Screens.settle();
        assertEquals("肩颈理疗套餐", text(pack.getWindow().getDecorView(), R.id.txt_name));
        assertEquals(Arrays.asList("肩颈舒缓护理", "背部排毒护理"), column((ListView) pack.findViewById(R.id.ml_project), R.id.txt_name));
        Screens.click(pack, R.id.ll_right);
        // Submitting without a paid amount is refused at once, with no server call, so the toast
        // is read right after the click.
        assertEquals("请设置实付金额", Screens.toast());
        ((EditText) pack.findViewById(R.id.edt_price)).setText("1800");
        pickBeautician(pack);
        Screens.click(pack, R.id.ll_right);
        Screens.waitFor(pack::isFinishing);
        StoreOrderScreens.result(orders, deal, pack);
        Screens.settle();
        assertEquals("已完成", text(rows(list()).get(0), R.id.txt_status));
        // The paid amount is recorded as entered, 1800, not the package price.
        assertEquals("实付金额:1800", text(rows(list()).get(0), R.id.txt_payprice));

        Activity cards = StoreOrderScreens.open(CardProject_Activity.class, "uid", "3", "type", "daike");
        ListView packs = (ListView) cards.findViewById(R.id.lv_list);
        assertEquals("肩颈理疗套餐", text(rows(packs).get(2), R.id.tv_name));
        // The new card is the third on member 3's list, with all 12 uses left.
        assertEquals("还剩余：12/12", text(rows(packs).get(2), R.id.tv_time));
    }

    @Test
    public void aWaitingPackageOrderIsCancelledAndADoneOneDeleted() {
        Screens.click(orders, R.id.ll_combo);
        Screens.settle();
        tapIn(list(), 1, R.id.btn_cancel);
        Screens.settle();
        // Cancelling removes the waiting row from the list in memory, leaving 3 of 4 rows.
        // Deleting the done row that moved into position 1 leaves 2.
        assertEquals(3, StoreOrderScreens.data(list()).getCount());
        tapIn(list(), 1, R.id.btn_detele);
        Screens.settle();
        assertEquals(Arrays.asList("肩颈理疗套餐", "面部焕新套餐"), column(list(), R.id.txt_name));
        Screens.click(orders, R.id.ll_pay);
        Screens.click(orders, R.id.ll_combo);
        Screens.settle();
        // Switching tabs reloads from the server: the cancelled order comes back marked 已取消, while
        // the deleted one is gone.
        assertEquals(Arrays.asList("肩颈理疗套餐", "面部焕新套餐", "面部焕新套餐"), column(list(), R.id.txt_name));
        assertEquals(Arrays.asList("待确认", "已取消", "已取消"), column(list(), R.id.txt_status));
    }
}
