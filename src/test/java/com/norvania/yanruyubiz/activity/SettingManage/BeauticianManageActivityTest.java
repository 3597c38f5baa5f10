/*
 * Tests the brand owner's way to beauticians. For the owner the "MRSGL" settings entry first lists
 * the brand's stores; tapping one opens that store's beauticians and passes its id as the
 * "storeId" extra. The test checks the rows' name, city and user-name text, then searches by name
 * from the keyboard.
 */
package com.norvania.yanruyubiz.activity.SettingManage;

import static com.norvania.yanruyubiz.activity.SettingManage.SettingScreens.OWNER;
import static com.norvania.yanruyubiz.activity.SettingManage.SettingScreens.column;
import static com.norvania.yanruyubiz.activity.SettingManage.SettingScreens.enter;
import static com.norvania.yanruyubiz.activity.SettingManage.SettingScreens.list;
import static com.norvania.yanruyubiz.activity.SettingManage.SettingScreens.next;
import static com.norvania.yanruyubiz.Screens.row;
import static com.norvania.yanruyubiz.Screens.text;
import static com.norvania.yanruyubiz.activity.SettingManage.SettingScreens.type;
import static com.norvania.yanruyubiz.Screens.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BeauticianManageActivityTest {

    @Before
    public void start() {
        Screens.startServer();
    }

    @Test
    public void ownerChoosesAStoreAndSeesAndSearchesItsBeauticians() {
        Activity stores = enter(OWNER, "MRSGL");
        ListView storeList = list(stores, R.id.lv_stores);
        assertEquals(Arrays.asList("雅颜美容解放碑店", "雅颜美容观音桥店", "雅颜美容南坪店"), column(storeList, R.id.tv_storename));
        // Clicks the second row, position 1 with id 1, which is 雅颜美容观音桥店.
        storeList.performItemClick(row(storeList, 1), 1, 1);
        Activity beauticians = next(stores);
        // That store's id in the seeded data is "12", and the list screen gets it only through
        // this extra.
        assertEquals("12", beauticians.getIntent().getStringExtra("storeId"));

        ListView list = list(beauticians, R.id.lv_beautician);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals(Arrays.asList("刘芳", "周婷"), column(list, R.id.tv_name));
        // Each row shows its city and user name behind fixed prefixes.
        assertEquals("城市：重庆市", text(row(list, 0), R.id.tv_site));
        assertEquals("用户名：13800000005", text(row(list, 0), R.id.tv_userName));

        // Typing alone does not filter; the search runs on the IME_ACTION_SEND sent to the field
        // next, which narrows the list to the one name containing 周.
        type(beauticians, R.id.et_sousuo, "周");
        ((EditText) beauticians.findViewById(R.id.et_sousuo)).onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("周婷", text(row(list, 0), R.id.tv_name));
    }
}
