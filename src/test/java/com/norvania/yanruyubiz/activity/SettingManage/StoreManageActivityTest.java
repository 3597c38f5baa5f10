/*
 * Covers store management, reached from the settings tile MDGL as the owner: the brand's three
 * stores are listed and searched, and the add form is filled, validated, submitted with a door
 * photo and then found in the list. fill() enters every field but the photo, including a city
 * picked in a dialog and opening hours set in a popup of two time pickers. Other tests show that a
 * username already held by another account is refused, that deleting the door photo fails the
 * form, and that a picture deleted after a refusal is not saved. A successful add also creates a
 * working login for the new store's manager.
 */
package com.norvania.yanruyubiz.activity.SettingManage;

import static com.norvania.yanruyubiz.activity.SettingManage.SettingScreens.OWNER;
import static com.norvania.yanruyubiz.activity.SettingManage.SettingScreens.back;
import static com.norvania.yanruyubiz.activity.SettingManage.SettingScreens.choosePhoto;
import static com.norvania.yanruyubiz.activity.SettingManage.SettingScreens.choosePicture;
import static com.norvania.yanruyubiz.activity.SettingManage.SettingScreens.column;
import static com.norvania.yanruyubiz.activity.SettingManage.SettingScreens.dialog;
import static com.norvania.yanruyubiz.activity.SettingManage.SettingScreens.enter;
import static com.norvania.yanruyubiz.activity.SettingManage.SettingScreens.list;
import static com.norvania.yanruyubiz.activity.SettingManage.SettingScreens.next;
import static com.norvania.yanruyubiz.activity.SettingManage.SettingScreens.pick;
import static com.norvania.yanruyubiz.activity.SettingManage.SettingScreens.pictures;
import static com.norvania.yanruyubiz.activity.SettingManage.SettingScreens.popup;
import static com.norvania.yanruyubiz.activity.SettingManage.SettingScreens.right;
import static com.norvania.yanruyubiz.Screens.row;
import static com.norvania.yanruyubiz.Screens.text;
import static com.norvania.yanruyubiz.activity.SettingManage.SettingScreens.type;
import static com.norvania.yanruyubiz.Screens.click;
import static com.norvania.yanruyubiz.Screens.toast;
import static com.norvania.yanruyubiz.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TimePicker;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;
import com.norvania.yanruyubiz.activity.StoreManager.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StoreManageActivityTest {

    /**
     * The store screen and its list; open() relies on enter() settling the first load instead of
     * waiting on a row count.
     */
    private Activity stores;
    private ListView list;

    @Before
    public void open() {
        Screens.startServer();
        stores = enter(OWNER, "MDGL");
        list = list(stores, R.id.ml_store);
    }

    @Test
    public void listsTheBrandsStoresAndSearchesThemByName() {
        // Three stores in this order; each row also shows the manager's name and username.
        assertEquals(Arrays.asList("雅颜美容解放碑店", "雅颜美容观音桥店", "雅颜美容南坪店"), column(list, R.id.tv_storename));
        View first = row(list, 0);
        assertEquals("店长:王静", text(first, R.id.tv_name));
        assertEquals("用户名:13800000001", text(first, R.id.tv_username));

        type(stores, R.id.et_search, "南坪");
        // Here the search runs from the search button, not from the Enter key.
        click(stores, R.id.tv_search);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("雅颜美容南坪店", text(row(list, 0), R.id.tv_storename));
    }

    /** Fills the new store's form (every field but the photo). */
    private static void fill(Activity add, String phone) {
        // The city is chosen first, from the dialog's list; it is the form's first check.
        click(add, R.id.ll_choosecity);
        pick(dialog(), R.id.lv_view, "成都市");
        type(add, R.id.et_storename, "雅颜美容春熙路店");
        type(add, R.id.et_name, "冯悦");
        type(add, R.id.et_username, phone);
        type(add, R.id.et_psword, "123456");
        type(add, R.id.et_phone, "02886661234");
        type(add, R.id.et_address, "成都市锦江区春熙路8号");
        type(add, R.id.et_content, "春熙路商圈店");
        click(add, R.id.tv_time);
        // In the popup, minute_pv takes the opening time and minute the closing time, which
        // together give the 9:30-21:00 checked later.
        View times = popup();
        ((TimePicker) times.findViewById(R.id.minute_pv)).setHour(9);
        ((TimePicker) times.findViewById(R.id.minute_pv)).setMinute(30);
        ((TimePicker) times.findViewById(R.id.minute)).setHour(21);
        ((TimePicker) times.findViewById(R.id.minute)).setMinute(0);
        // Submitting the popup writes the range into tv_time.
        click(times, R.id.btn_submit);
    }

    @Test
    public void addedStoreShowsInTheListAndItsManagerSignsIn() {
        right(stores);
        Activity add = next(stores);
        fill(add, "13900001111");
        assertEquals("成都市", text(add, R.id.tv_storecity));
        assertEquals("9:30-21:00", text(add, R.id.tv_time));
        choosePhoto(add, R.id.ll_bigimage);
        // The big-image area becomes visible once the chosen photo has been cropped and uploaded.
        assertEquals(View.VISIBLE, add.findViewById(R.id.rl_bigimage).getVisibility());

        right(add);
        waitFor(add::isFinishing);
        back(stores);
        // The new store is added last, as the fourth row, at index 3.
        waitFor(() -> list.getAdapter().getCount() == 4);
        View added = row(list, 3);
        assertEquals("雅颜美容春熙路店", text(added, R.id.tv_storename));
        assertEquals("城市:成都市", text(added, R.id.tv_city));
        assertEquals("店长:冯悦", text(added, R.id.tv_name));

        // The new username signs in to MainActivity, so adding the store also created the
        // manager's account.
        assertTrue(Screens.signIn("13900001111") instanceof MainActivity);
    }

    @Test
    public void eachMissingOrWrongFieldShowsItsMessage() {
        right(stores);
        Activity add = next(stores);
        right(add);
        assertEquals("请选择城市", toast());

        // A seven-digit username gets past the city check and stops at the phone format check.
        fill(add, "1390000");
        right(add);
        assertEquals("请输入正确的手机号码", toast());
        type(add, R.id.et_username, "13900001111");
        // Five characters fall under the six-character minimum.
        type(add, R.id.et_psword, "12345");
        right(add);
        assertEquals("密码不能小于6位", toast());
        type(add, R.id.et_psword, "123456");
        right(add);
        // With every other field valid, the missing door photo alone blocks the submit, and the
        // form stays open.
        assertEquals("门头照片不能为空", toast());
        assertFalse(add.isFinishing());
    }

    @Test
    public void phoneOfAnotherAccountIsRefusedAndNothingIsAdded() {
        right(stores);
        Activity add = next(stores);
        // This username belongs to another account, so the submit is refused.
        fill(add, "13800000002");
        choosePhoto(add, R.id.ll_bigimage);
        right(add);
        // Lets the refusal arrive before checking that the form is still open.
        Screens.settle();
        assertFalse(add.isFinishing());
        back(stores);
        // Still three stores after coming back, so nothing was added.
        assertEquals(3, list.getAdapter().getCount());
    }

    @Test
    public void aDeletedDoorPhotoIsNotSentWithTheStore() {
        right(stores);
        Activity add = next(stores);
        fill(add, "13900001111");
        choosePhoto(add, R.id.ll_bigimage);
        // Removes the door photo; the picture added to the grid next must not stand in for it.
        click(add, R.id.btn_delete);
        choosePicture(add);
        right(add);
        // The door photo check still fails, so the grid picture was not taken as the door photo.
        assertEquals("门头照片不能为空", toast());
        Screens.settle();
        assertFalse(add.isFinishing());
    }

    @Test
    public void aPictureDeletedAfterARefusalIsNotSavedWithTheStore() {
        right(stores);
        Activity add = next(stores);
        fill(add, "13800000002");
        choosePhoto(add, R.id.ll_bigimage);
        choosePicture(add);
        // Refused for the taken username, leaving the form open with the door photo and the grid
        // picture.
        right(add);
        Screens.settle();
        // Deletes the grid's first entry, the picture just added; the add tile stays last.
        pictures(add).getAdapter().getView(0, null, pictures(add)).findViewById(R.id.btn_delete).performClick();
        type(add, R.id.et_username, "13900001111");
        right(add);
        waitFor(add::isFinishing);
        back(stores);
        waitFor(() -> list.getAdapter().getCount() == 4);
        click(row(list, 3), R.id.ll_edit);
        Activity edit = next(stores);
        waitFor(() -> "雅颜美容春熙路店".equals(text(edit, R.id.et_storename)));
        // One entry means only the add tile is left, so the deleted picture was not saved with the
        // store.
        assertEquals(1, pictures(edit).getAdapter().getCount());
    }
}
