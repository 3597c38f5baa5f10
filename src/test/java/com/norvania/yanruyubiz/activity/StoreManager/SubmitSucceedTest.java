/*
 * Drives a purchase through to the submit-success screen and checks where its two buttons lead.
 * Setup goes from purchasing to the cart, then to the order confirmation, confirms the notice
 * dialog and waits for the confirmation screen to start its next screen. It then opens
 * SubmitSucceed directly by class. Each step waits for its list to hold both lines before
 * clicking, because the lines arrive from the server after the screen opens.
 */
package com.norvania.yanruyubiz.activity.StoreManager;

import static com.norvania.yanruyubiz.activity.StoreManager.StoreStockScreens.confirm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SubmitSucceedTest {

    private Activity purchase;
    private Activity cart;
    private Activity sure;
    private Activity done;

    @Before
    public void submit() {
        StoreStockScreens.startServer();
        purchase = StoreStockScreens.enter("CGGL");
        Screens.click(purchase, R.id.ll_shopcard);
        cart = Screens.next(purchase);
        ListView lines = (ListView) cart.findViewById(R.id.lv_list);
        // The cart's two lines load asynchronously; clicking before they arrive would act on an
        // empty cart.
        Screens.waitFor(() -> lines.getAdapter().getCount() == 2);
        Screens.click(cart, R.id.iv_ordersure);
        sure = Screens.next(cart);
        ListView goods = (ListView) sure.findViewById(R.id.ml_order);
        Screens.waitFor(() -> goods.getAdapter().getCount() == 2);
        Screens.click(sure, R.id.iv_ordersure);
        // confirm clicks the dialog's submit button; its returned message is not checked here.
        confirm();
        // Waiting for a started intent shows that the submission was answered. The success screen
        // is then opened by class instead of from that intent.
        Screens.waitFor(() -> Screens.started(sure) != null);
        done = Screens.open(new Intent(sure, SubmitSucceed.class));
    }

    @After
    public void clearToday() {
        System.clearProperty("apistub.today");
    }

    @Test
    public void goingOnClosesTheScreensAbovePurchasing() {
        // Continuing finishes the success, confirmation and cart screens and leaves purchasing
        // open, so the user lands back on the purchasing screen.
        Screens.click(done, R.id.img_main);
        assertTrue(done.isFinishing());
        assertTrue(sure.isFinishing());
        assertTrue(cart.isFinishing());
        assertFalse(purchase.isFinishing());
    }

    @Test
    public void theOrdersButtonOpensTheOrdersAwaitingReceipt() {
        Screens.click(done, R.id.img_order);
        Intent orders = Screens.started(done);
        // The orders button starts OrderManagerActivity.
        assertEquals(OrderManagerActivity.class.getName(), orders.getComponent().getClassName());
        Activity manager = Screens.open(orders);
        // On opening, the order manager itself starts another screen, with the type extra asserted
        // here.
        assertEquals("30", Screens.started(manager).getStringExtra("type"));
    }
}
