/*
 * Opens the store manager's store-setting web page through a CordovaPage and calls its native
 * plugins directly, as the page's script would. The test checks the page URL, the token the page
 * is given, and how redact calls change the app's title name. It also checks the answer to an
 * action the plugin does not know.
 */
package com.norvania.yanruyubiz.mvp.activity.smanager.H5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.norvania.yanruyubiz.CordovaPage;
import com.norvania.yanruyubiz.Screens;
import com.norvania.yanruyubiz.base.CApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The store manager's store-setting page: saving a store name through storeRedacted sets the app's title. */
@RunWith(RobolectricTestRunner.class)
public class StoreSettingActivityTest {

    @Before
    public void start() {
        Screens.startServer();
    }

    @Test
    public void savedStoreNameBecomesTheTitleAndStaysWithoutOne() {
        Screens.signIn("13800000001");
        CApplication app = (CApplication) RuntimeEnvironment.getApplication();
        CordovaPage page = new CordovaPage(Screens.open(StoreSettingActivity.class));
        // The page is the web bundle's index.html, with the storeSetting route after the hash.
        assertEquals("file:///android_asset/www/index.html#storeSetting", page.url());
        // A plugin answer is read as a status followed by a value: here OK and the token of the
        // signed-in session.
        assertEquals("OK " + app.getToken(), page.exec("NativeDataInteraction", "Token"));
        // redact gives no answer straight away (null), but it stores storeName as the title name.
        assertNull(page.exec("storeRedacted", "redact", "{\"storeName\":\"南山店\"}"));
        assertEquals("南山店", app.getTitleName());
        // A JSON with no storeName leaves the earlier title in place, as the next assertion shows.
        page.exec("storeRedacted", "redact", "{\"storeId\":\"11\"}");
        assertEquals("南山店", app.getTitleName());
        // An action the plugin does not know is answered with INVALID_ACTION, not thrown.
        assertEquals("INVALID_ACTION Invalid action", page.exec("storeRedacted", "save"));
    }
}
