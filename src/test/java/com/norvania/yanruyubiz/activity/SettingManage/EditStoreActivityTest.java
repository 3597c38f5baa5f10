/*
 * Tests the store edit screen, reached in two ways. The owner opens it from a row's edit button in
 * the "MDGL" store list. The manager's "MDGL" settings entry opens the manager's own store
 * directly. The owner test checks the prefilled fields, the name and photo messages, and the
 * renamed row after returning. The manager tests toggle the stop button through its confirmation
 * dialog, then reopen from the same settings screen to see the state kept. Both manager tests
 * expect the store to start out running.
 */
package com.norvania.yanruyubiz.activity.SettingManage;

import static com.norvania.yanruyubiz.activity.SettingManage.SettingScreens.MANAGER;
import static com.norvania.yanruyubiz.activity.SettingManage.SettingScreens.OWNER;
import static com.norvania.yanruyubiz.activity.SettingManage.SettingScreens.back;
import static com.norvania.yanruyubiz.activity.SettingManage.SettingScreens.choosePhoto;
import static com.norvania.yanruyubiz.activity.SettingManage.SettingScreens.enter;
import static com.norvania.yanruyubiz.activity.SettingManage.SettingScreens.list;
import static com.norvania.yanruyubiz.activity.SettingManage.SettingScreens.next;
import static com.norvania.yanruyubiz.activity.SettingManage.SettingScreens.right;
import static com.norvania.yanruyubiz.Screens.row;
import static com.norvania.yanruyubiz.activity.SettingManage.SettingScreens.tapDialog;
import static com.norvania.yanruyubiz.Screens.text;
import static com.norvania.yanruyubiz.activity.SettingManage.SettingScreens.type;
import static com.norvania.yanruyubiz.Screens.click;
import static com.norvania.yanruyubiz.Screens.toast;
import static com.norvania.yanruyubiz.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.ListView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditStoreActivityTest {

    @Before
    public void start() {
        Screens.startServer();
    }

    @Test
    public void editedStoreShowsInTheList() {
        Activity stores = enter(OWNER, "MDGL");
        ListView list = list(stores, R.id.ml_store);
        // Row 1 is 雅颜美容观音桥店, whose manager 陈红 and opening hours the next lines check.
        click(row(list, 1), R.id.ll_edit);
        Activity edit = next(stores);
        assertEquals("雅颜美容观音桥店", text(edit, R.id.et_storename));
        assertEquals("重庆市", text(edit, R.id.tv_storecity));
        assertEquals("陈红", text(edit, R.id.et_name));
        assertEquals("13800000004", text(edit, R.id.et_username));
        assertEquals("09:30-21:30", text(edit, R.id.tv_time));

        // Each submit reports the first missing field: an empty name first, then, with the name
        // filled, the storefront photo.
        type(edit, R.id.et_storename, "");
        right(edit);
        assertEquals("门店名称不能为空", toast());
        type(edit, R.id.et_storename, "雅颜美容观音桥旗舰店");
        right(edit);
        assertEquals("门头照片不能为空", toast());

        choosePhoto(edit, R.id.ll_bigimage);
        right(edit);
        // The screen finishes only after the server has saved; the list shows the new name only
        // after back reloads it.
        waitFor(edit::isFinishing);
        back(stores);
        waitFor(() -> "雅颜美容观音桥旗舰店".equals(text(row(list, 1), R.id.tv_storename)));
    }

    @Test
    public void managerStopsItsStoreAndTheStoreStaysStopped() {
        SettingManageActivity settings = SettingScreens.settings(MANAGER);
        // tap returns the intent that the "MDGL" entry starts, which is opened here as the edit
        // screen.
        Activity edit = Screens.open(SettingScreens.tap(settings, "MDGL"));
        // The label names the action offered, so "停运该门店" means the store is running; it appears
        // only once the store has loaded.
        waitFor(() -> "停运该门店".equals(text(edit, R.id.tv_stop)));
        assertEquals("雅颜美容解放碑店", text(edit, R.id.et_storename));

        click(edit, R.id.tv_stop);
        assertEquals("是否停运该门店 ?", text(SettingScreens.dialog().getWindow().getDecorView(), R.id.tv_edit));
        tapDialog(R.id.tv_yes);
        waitFor(() -> "启用该门店".equals(text(edit, R.id.tv_stop)));
        // Stopping keeps the edit screen open, unlike a save, which finishes it.
        assertFalse(edit.isFinishing());

        // A second screen opened from the same settings screen reads the store again from the
        // server, showing that the stop was stored.
        Activity again = Screens.open(SettingScreens.tap(settings, "MDGL"));
        waitFor(() -> "启用该门店".equals(text(again, R.id.tv_stop)));
    }

    @Test
    public void aStoppedStoreIsStartedAgain() {
        SettingManageActivity settings = SettingScreens.settings(MANAGER);
        Activity edit = Screens.open(SettingScreens.tap(settings, "MDGL"));
        waitFor(() -> "停运该门店".equals(text(edit, R.id.tv_stop)));
        // Two toggles, stop and then start; each needs the dialog's yes, and after each the label
        // becomes the next entry of the array.
        for (String next : new String[]{"启用该门店", "停运该门店"}) {
            click(edit, R.id.tv_stop);
            tapDialog(R.id.tv_yes);
            waitFor(() -> next.equals(text(edit, R.id.tv_stop)));
        }
        // Reopening shows the store running again.
        Activity again = Screens.open(SettingScreens.tap(settings, "MDGL"));
        waitFor(() -> "停运该门店".equals(text(again, R.id.tv_stop)));
    }
}
