/*
 * Tests the address form reached from the shop's My tab through PurchaseScreens. Before each test,
 * the address list opens with its two fixture entries. Each test opens NewAddressActivity from the
 * add icon or from a row's edit link and saves through the title bar's right-hand text. It checks
 * the validation toasts, the area wheel's default, and the reloaded list entry.
 */
package com.norvania.yanruyubiz.activity.Boss.purchase;

import static com.norvania.yanruyubiz.activity.Boss.purchase.PurchaseScreens.clickForToast;
import static com.norvania.yanruyubiz.Screens.row;
import static com.norvania.yanruyubiz.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 新建地址 / 修改地址: the address form, its checks, the area wheel and saving. */
@RunWith(RobolectricTestRunner.class)
public class NewAddressActivityTest {

    /**
     * The address list screen. Forms are started from it, and it reloads after they close.
     */
    private AddressActivity addresses;
    private ListView list;

    /** 我的 → 我的收货地址. */
    @Before
    public void enter() {
        // The server must run before the shop opens, because the list loads from it.
        PurchaseScreens.startServer();
        MainTabActivity shop = PurchaseScreens.shop();
        PurchaseScreens.tab(shop, R.id.main_tab_my);
        Screens.click(shop, R.id.fragment_pc_my_receive_address_ll);
        addresses = (AddressActivity) Screens.next(shop);
        list = (ListView) addresses.findViewById(R.id.lv_address);
        // Two fixture addresses must be loaded before a test touches a row.
        Screens.waitFor(() -> list.getAdapter().getCount() == 2);
    }

    @After
    public void clearToday() {
        // PurchaseScreens.clearToday resets whatever date the stub uses for "today", so tests stay
        // independent.
        PurchaseScreens.clearToday();
    }

    /**
     * Clicks the opener and returns the activity the list screen started. The cast fails if the
     * opener started anything else.
     */
    private NewAddressActivity form(View opener) {
        opener.performClick();
        return (NewAddressActivity) Screens.next(addresses);
    }

    private static void save(NewAddressActivity form) {
        // Saving is the right-hand text of the title include, not a button inside the form.
        Screens.click(form.findViewById(R.id.icd_title), R.id.txt_right_title);
    }

    @Test
    public void eachEmptyOrWrongFieldIsNamed() {
        NewAddressActivity form = form(addresses.findViewById(R.id.img_add));
        assertEquals("新建地址", text(form, R.id.txt_title));
        // Each save stops at the first failing field, so filling fields one at a time steps
        // through the messages in order.
        save(form);
        assertEquals("请输入姓名", Screens.toast());
        Screens.type(form, R.id.et_name, "王丽");
        save(form);
        assertEquals("请输入手机号码", Screens.toast());
        // A seven-digit number passes the "enter a phone" check but fails the format check. The
        // eleven-digit number below passes both.
        Screens.type(form, R.id.et_phone, "1390000");
        save(form);
        assertEquals("请输入正确的手机号码", Screens.toast());
        Screens.type(form, R.id.et_phone, "13912345678");
        save(form);
        assertEquals("请选择所在城区", Screens.toast());
    }

    @Test
    public void theAreaWheelAndTheDetailMakeANewAddress() {
        NewAddressActivity form = form(addresses.findViewById(R.id.img_add));
        Screens.type(form, R.id.et_name, "王丽");
        Screens.type(form, R.id.et_phone, "13912345678");
        Screens.click(form, R.id.ll_address);
        PopupWindow wheel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Confirming the wheel without turning it takes its first province, city and district.
        wheel.getContentView().findViewById(R.id.tv_area_sure).performClick();
        assertEquals("北京市-市辖区-东城区", text(form, R.id.tv_address));
        save(form);
        assertEquals("请输入详细地址", Screens.toast());
        Screens.type(form, R.id.et_address, "东直门南大街1号");
        // clickForToast returns the toast that the click shows. On success the form finishes, and
        // the list reloads with the new address at row 1.
        assertEquals("添加成功", clickForToast(form.findViewById(R.id.icd_title).findViewById(R.id.txt_right_title)));
        assertTrue(form.isFinishing());
        Screens.waitFor(() -> list.getAdapter().getCount() == 3);
        // tv_sssss holds the area and the detail joined by a space.
        assertEquals("王丽 北京市-市辖区-东城区 东直门南大街1号", text(row(list, 1), R.id.tv_name) + " " + text(row(list, 1), R.id.tv_sssss));
    }

    @Test
    public void changingAnAddressKeepsItsAreaUnlessAnotherIsChosen() {
        // A row's edit link opens the same form titled for editing and filled from that address.
        NewAddressActivity form = form(row(list, 1).findViewById(R.id.ll_edit));
        assertEquals("修改地址", text(form, R.id.txt_title));
        assertEquals("李晓梅 13800000001 重庆市-市辖区-江北区 建新北路66号雅颜美容观音桥店", text(form, R.id.et_name) + " "
                + text(form, R.id.et_phone) + " " + text(form, R.id.tv_address) + " " + text(form, R.id.et_address));
        Screens.type(form, R.id.et_name, "李晓梅店长");
        assertEquals("修改成功", clickForToast(form.findViewById(R.id.icd_title).findViewById(R.id.txt_right_title)));
        // The list reloads after the form closes, so the test waits. The area stays as stored
        // because none was chosen.
        Screens.waitFor(() -> "李晓梅店长".equals(text(row(list, 1), R.id.tv_name)));
        assertEquals("重庆市-市辖区-江北区 建新北路66号雅颜美容观音桥店", text(row(list, 1), R.id.tv_sssss));
    }
}
