/*
 * Opens the package order screen with the order passed as a JSON string in the "Json" extra, then
 * submits it. It checks that server refusals appear as toasts and that the screen stays open each
 * time. The three orders cover an unknown order, an already handled order and a waiting order with
 * a wrong paid amount.
 */
package com.norvania.yanruyubiz.activity.StoreManager;

import static com.norvania.yanruyubiz.activity.StoreManager.StoreOrderScreens.column;
import static com.norvania.yanruyubiz.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The package order screen opened by its intent (the order as "Json"); completing a waiting order
 * from the order list is in OrderPayCardActivityTest.
 */
@RunWith(RobolectricTestRunner.class)
public class DealCardOrderActivityTest {

    @Before
    public void signIn() {
        StoreOrderScreens.startServer();
        Screens.signIn(StoreOrderScreens.MANAGER);
    }

    @After
    public void clearToday() {
        System.clearProperty("apistub.today");
    }

    /**
     * Builds the JSON by string concatenation with a fixed price of 299 and num of 2, so orderNo
     * and name must not contain quotes; the server looks the order up by orderNo.
     */
    private static Activity deal(String orderNo, String name) {
        return StoreOrderScreens.open(DealCardOrderActivity.class, "Json",
                "{\"orderNo\":\"" + orderNo + "\",\"name\":\"" + name + "\",\"price\":\"299\",\"num\":\"2\"}");
    }

    @Test
    public void theStandInsRefusalsShowAndTheScreenStays() {
        // An order number the server does not know is refused as soon as the screen loads.
        deal("PK202612120005", "肩颈理疗套餐");
        assertEquals("订单不存在", Screens.toast());

        // An order that is already handled still loads its name and project list; the refusal only
        // comes on submit.
        Activity done = deal("PK202612100003", "眼部体验套餐");
        assertEquals("眼部体验套餐", text(done.getWindow().getDecorView(), R.id.txt_name));
        assertEquals(Arrays.asList("眼部护理"), column((ListView) done.findViewById(R.id.ml_project), R.id.txt_name));
        ((EditText) done.findViewById(R.id.edt_price)).setText("299");
        Screens.click(done, R.id.ll_right);
        // Submitting is asynchronous, so the test polls for the toast instead of reading it right
        // after the click.
        Screens.waitFor(() -> "该订单已处理".equals(Screens.toast()));
        assertFalse(done.isFinishing());

        Activity waiting = deal("PK202612130001", "面部焕新套餐");
        ((EditText) waiting.findViewById(R.id.edt_price)).setText("15.805");
        Screens.click(waiting, R.id.ll_right);
        Screens.waitFor(() -> "实付金额不正确".equals(Screens.toast()));
        assertFalse(waiting.isFinishing());
    }
}
