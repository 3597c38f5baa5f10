/*
 * Tests one store's staff list as the owner opens it: staff management, the tv_book tab, then the
 * first of three stores in the fragment's list. names() reads the rows' names in their order, and
 * sortBy opens the side menu, picks an option, confirms and settles, so every sort can be checked
 * as a new order. A second test covers checking staff and sending them a wish, including the
 * refusals. The today property set by the server start is cleared after each test.
 */
package com.norvania.yanruyubiz.activity.Boss;

import static com.norvania.yanruyubiz.activity.Boss.BossScreens.fragment;
import static com.norvania.yanruyubiz.Screens.row;
import static com.norvania.yanruyubiz.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;
import com.norvania.yanruyubiz.fragment.BookFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BookActivityTest {

    private BookActivity book;
    private ListView list;

    /** 员工管理, 通讯录, the store 解放碑店. */
    @Before
    public void open() {
        BossScreens.startServer();
        PresonManageActivity staff = (PresonManageActivity) BossScreens.enter("YGGL");
        Screens.click(staff, R.id.tv_book);
        // The store list lives in a fragment, so it is found through that fragment's view and not
        // through the activity.
        ListView stores = (ListView) fragment(staff, BookFragment.class).getView().findViewById(R.id.lv_list);
        Screens.waitFor(() -> stores.getAdapter().getCount() == 3);
        // A null view at position 0 still fires the list's item listener, which opens the first
        // store.
        stores.performItemClick(null, 0, 0);
        book = (BookActivity) Screens.next(staff);
        list = (ListView) book.findViewById(R.id.lv_list);
        Screens.waitFor(() -> list.getAdapter().getCount() > 0);
    }

    @After
    public void clearToday() {
        System.clearProperty("apistub.today");
    }

    /**
     * Joins the row names with single spaces and trims the last one; an empty list gives an empty
     * string.
     */
    private String names() {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.append(text(row(list, i), R.id.tv_name)).append(' ');
        }
        return out.toString().trim();
    }

    /**
     * Settling lets the reload that the sort starts finish, so names() reads the new order and not
     * the old rows.
     */
    private void sortBy(int option) {
        Screens.click(book, R.id.ll_right);
        Screens.click(book, option);
        Screens.click(book, R.id.tv_affirm);
        Screens.settle();
    }

    @Test
    public void theStoresStaffSortedAsChosen() {
        assertEquals("共3名员工", text(book, R.id.tv_num));
        assertEquals("王静 李娜 赵敏", names());
        sortBy(R.id.tv_3);
        assertEquals("李娜 王静 赵敏", names());
        sortBy(R.id.tv_33);
        assertEquals("王静 赵敏 李娜", names());
        sortBy(R.id.tv_11);
        assertEquals("赵敏 李娜 王静", names());
        // After the last sort the first row carries BId 103, so the click follows the sorted
        // order, not the first order.
        list.performItemClick(null, 0, 0);
        Intent detail = Screens.started(book);
        assertEquals("103", detail.getStringExtra("BId"));
        assertEquals("2", detail.getStringExtra("type"));
    }

    @Test
    public void wishesGoToTheChosenStaff() {
        // With nobody checked, sending refuses with a toast and starts nothing, which is why
        // started returns null.
        Screens.click(book, R.id.tv_sendmsg);
        assertEquals("你还没有选中美容师", Screens.toast());
        assertNull(Screens.started(book));
        // Checking this box selects all three staff, as the num of 3 and the three comma-separated
        // ids show.
        Screens.click(book, R.id.img_xuanze);
        Screens.click(book, R.id.tv_sendmsg);
        Intent wish = Screens.started(book);
        assertEquals(SendWishActivity.class.getName(), wish.getComponent().getClassName());
        assertEquals("3", wish.getStringExtra("num"));
        assertEquals(3, wish.getStringExtra("ids").split(",").length);
        SendWishActivity send = (SendWishActivity) Screens.open(wish);
        assertEquals("3位员工", text(send, R.id.tv_num));
        // Empty content is refused locally; only the typed message goes to the server, hence the
        // wait for the screen to finish.
        Screens.click(send, R.id.tv_send);
        assertEquals("请输入内容", Screens.toast());
        Screens.type(send, R.id.et_detail, "祝大家周末愉快！");
        Screens.click(send, R.id.tv_send);
        Screens.waitFor(send::isFinishing);
        assertEquals("发送成功！", Screens.toast());
    }
}
