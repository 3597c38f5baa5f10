/*
 * Opens the purchase platform screen after signing in with another account and checks its title
 * and the introduction text the stub server sends. The text arrives after the screen opens, so it
 * is waited for, and only part of it is checked.
 */
package com.norvania.yanruyubiz.activity.StoreManager;

import static com.norvania.yanruyubiz.Screens.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PurchaseReportActivityTest {

    @Before
    public void start() {
        StoreStockScreens.startServer();
    }

    @After
    public void clearToday() {
        System.clearProperty("apistub.today");
    }

    @Test
    public void showsThePlatformIntroductionTheServerGives() {
        // Signs in first, since the screen is opened directly with no prior screen.
        Screens.signIn("13800000001");
        Activity report = Screens.open(PurchaseReportActivity.class);
        assertEquals("采购平台", text(report.findViewById(R.id.icd_title), R.id.txt_title));
        // Only a word in the text is checked, so changes to the rest of the introduction do not
        // break the test.
        Screens.waitFor(() -> text(report, R.id.txt_content).contains("供应商"));
    }
}
