/*
 * Checks which settings tiles each account gets and what each tile starts. The owner's six tiles
 * are tapped by tab type, and each must start its own screen. The manager gets five tiles, and two
 * of them go straight to the manager's own store, passing its values as extras. Only the started
 * intents are inspected; none of these screens is opened.
 */
package com.norvania.yanruyubiz.activity.SettingManage;

import static com.norvania.yanruyubiz.activity.SettingManage.SettingScreens.MANAGER;
import static com.norvania.yanruyubiz.activity.SettingManage.SettingScreens.OWNER;
import static com.norvania.yanruyubiz.activity.SettingManage.SettingScreens.settings;
import static com.norvania.yanruyubiz.activity.SettingManage.SettingScreens.tap;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.GridView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingManageActivityTest {

    @Before
    public void start() {
        Screens.startServer();
    }

    @Test
    public void ownersMenuLeadsToEachSettingScreen() {
        SettingManageActivity settings = settings(OWNER);
        // Each pair is a tile's tab type and the screen class it must start; the array's length is
        // also the owner's tile count.
        String[][] tiles = {
                {"MDGL", StoreManageActivity.class.getName()},
                {"MRSGL", BeauticianStoresActivity.class.getName()},
                {"DCXMGL", SingleProjectManageActivity.class.getName()},
                {"TCXMGL", PackageProjectActivity.class.getName()},
                {"CPGL", ProductManageActivity.class.getName()},
                {"CZKGL", RechargeableCardActivity.class.getName()}};
        assertEquals(tiles.length, ((GridView) settings.findViewById(R.id.gv_setting_manage)).getCount());
        for (String[] tile : tiles) {
            // The tab type is the assertion message, so a failure names the tile.
            assertEquals(tile[0], tile[1], tap(settings, tile[0]).getComponent().getClassName());
        }
    }

    @Test
    public void storeManagerEditsItsOwnStoreAndItsBeauticians() {
        SettingManageActivity settings = settings(MANAGER);
        // The manager gets five tiles where the owner gets six.
        assertEquals(5, ((GridView) settings.findViewById(R.id.gv_setting_manage)).getCount());

        // For a manager, MDGL edits store "11" directly instead of listing stores.
        Intent store = tap(settings, "MDGL");
        assertEquals(EditStoreActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("11", store.getStringExtra("storeid"));

        Intent beauticians = tap(settings, "MRSGL");
        assertEquals(BeauticianManageActivity.class.getName(), beauticians.getComponent().getClassName());
        // The key spelling differs from the store tile's ("storeId" against "storeid"), since each
        // screen reads its own key.
        assertEquals("11", beauticians.getStringExtra("storeId"));
        assertEquals("重庆市", beauticians.getStringExtra("siteName"));
    }
}
