/*
 * Tests the manager's QR code screen, opened from the main screen's "WDEWM" function. It waits for
 * the code image, checks the store name under it, and saves with btn_save. The save is caught by
 * registering a byte stream for a media content URI with Robolectric's content resolver shadow, so
 * a non-empty stream shows that image bytes were written.
 */
package com.norvania.yanruyubiz.activity.SettingManage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;
import com.norvania.yanruyubiz.activity.StoreManager.StoreOrderScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MyQRCodeActivityTest {

    private Activity main;

    @Before
    public void signIn() {
        StoreOrderScreens.startServer();
        main = Screens.signIn(StoreOrderScreens.MANAGER);
    }

    @After
    public void clearToday() {
        // System properties outlive a test in the same JVM, so "apistub.today" is cleared to keep
        // it from reaching the next test.
        System.clearProperty("apistub.today");
    }

    @Test
    public void theStoresCodeIsDrawnUnderItsNameAndSavedToTheGallery() {
        Activity code = Screens.open(Screens.tapFunction(main, "WDEWM"));
        // The code image is set after the screen opens, so the test waits for a drawable before
        // checking the name.
        Screens.waitFor(() -> ((ImageView) code.findViewById(R.id.iv_code)).getDrawable() != null);
        assertEquals("雅颜美容解放碑店", ((TextView) code.findViewById(R.id.tv_name)).getText().toString());
        ByteArrayOutputStream gallery = new ByteArrayOutputStream();
        // The assertion on gallery.size() holds only if the saved image is written to exactly this
        // URI, the first media item inserted.
        shadowOf(code.getContentResolver()).registerOutputStream(
                Uri.parse("content://media/external/images/media/1"), gallery);
        Screens.click(code, R.id.btn_save);
        assertEquals("已保存到相册", Screens.toast());
        assertTrue(gallery.size() > 0);
    }
}
