/*
 * Robolectric test that the owner's purchase report shows the platform's introduction text, with a
 * goods count, once it loads.
 */
package com.norvania.yanruyubiz.activity.Boss;

import static com.norvania.yanruyubiz.Screens.text;
import static org.junit.Assert.assertTrue;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PurchaseReportActivityTest {

    @Test
    public void showsThePlatformsIntroductionAndGoods() {
        Screens.startServer();
        Screens.signIn(BossScreens.OWNER);
        // The screen is opened directly after sign-in, not through a main-screen function.
        PurchaseReportActivity report = Screens.open(PurchaseReportActivity.class);
        // The text arrives asynchronously; the test waits until it is no longer empty.
        Screens.waitFor(() -> !text(report, R.id.txt_content).isEmpty());
        String info = text(report, R.id.txt_content);
        assertTrue(info, info.startsWith("采购平台为品牌连锁提供正品货源") && info.contains("平台现有商品5种"));
    }
}
