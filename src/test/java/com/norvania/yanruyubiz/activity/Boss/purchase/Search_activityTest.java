/*
 * Tests the goods search screen. Opened from the shop title's search button, it first lists a page
 * of all goods, and typed words filter that list. The sales and price headers reorder the list,
 * pulling up appends the next page, and a home category opens the same screen listing that
 * category. Each test enters the shop fresh through PurchaseScreens and clears the fixed day
 * afterwards.
 */
package com.norvania.yanruyubiz.activity.Boss.purchase;

import static com.norvania.yanruyubiz.Screens.row;
import static com.norvania.yanruyubiz.activity.Boss.purchase.PurchaseScreens.startedFrom;
import static com.norvania.yanruyubiz.Screens.text;
import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;
import com.norvania.yanruyubiz.pullToRefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Goods search: by words, by category, by sales or price, page by page. */
@RunWith(RobolectricTestRunner.class)
public class Search_activityTest {

    private MainTabActivity shop;

    @Before
    public void enter() {
        PurchaseScreens.startServer();
        shop = PurchaseScreens.shop();
    }

    @After
    public void clearToday() {
        PurchaseScreens.clearToday();
    }

    /** The shop's title search. */
    private Search_activity search() {
        Screens.click(shop.findViewById(R.id.icd_title), R.id.ll_right);
        return (Search_activity) Screens.next(shop);
    }

    private static String first(ListView list) {
        return text(row(list, 0), R.id.tv_name);
    }

    /**
     * Sets the words and sends an Enter key down to the box, which starts the search as the
     * keyboard's enter would.
     */
    private static void enter(Search_activity search, String words) {
        EditText box = (EditText) search.findViewById(R.id.txt_title);
        box.setText(words);
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void wordsFindTheGoodsSortedBySalesOrPrice() {
        Search_activity search = search();
        ListView list = PurchaseScreens.list(search, R.id.lv_list);
        // The unfiltered first page holds ten goods; waiting for it keeps its late answer from
        // replacing the filtered list.
        Screens.waitFor(() -> list.getAdapter().getCount() == 10);
        enter(search, "补水");
        // Two goods match the words, and by default the one sold most comes first.
        Screens.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("玻尿酸补水面膜", first(list));
        Screens.click(search, R.id.ll_price);
        // Each tap on the price header flips the order, and the checked box tells which: ch_choose
        // after the first tap, ch_choose1 after the second.
        Screens.waitFor(() -> "补水喷雾".equals(first(list)));
        assertEquals(true, ((CheckBox) search.findViewById(R.id.ch_choose)).isChecked());
        Screens.click(search, R.id.ll_price);
        Screens.waitFor(() -> "玻尿酸补水面膜".equals(first(list)));
        assertEquals(true, ((CheckBox) search.findViewById(R.id.ch_choose1)).isChecked());
        Screens.click(search, R.id.tv_xiaoliang);
        // Going back to sorting by sales unchecks the price indicator.
        assertEquals(false, ((CheckBox) search.findViewById(R.id.ch_choose1)).isChecked());
        list.performItemClick(null, 0, 0);
        // The first row after that is the goods with id "1", which the goods detail receives as
        // goodsId.
        assertEquals("1", startedFrom(search).getStringExtra("goodsId"));
    }

    @Test
    public void emptyWordsAreRefusedAndPullingUpLoadsTheNextPage() {
        Search_activity search = search();
        ListView list = PurchaseScreens.list(search, R.id.lv_list);
        Screens.waitFor(() -> list.getAdapter().getCount() == 10);
        enter(search, "  ");
        // Blank words are refused at once with a toast and the list is left as it was, so the
        // pull-up below still pages the unfiltered list.
        assertEquals("请输入要搜索的内容", Screens.toast());
        PurchaseScreens.pullUp((PullToRefreshListView) search.findViewById(R.id.lv_list));
        // The second page adds the seed's last three goods: 10 + 3 = 13, the last at position 12.
        Screens.waitFor(() -> list.getAdapter().getCount() == 13);
        assertEquals("EMS美体仪", text(row(list, 12), R.id.tv_name));
    }

    @Test
    public void aCategoryOfTheHomeListsItsGoods() {
        ListView categories = (ListView) shop.findViewById(R.id.lv_list);
        // Row 1 of the home's category list opens the search screen through its header view, which
        // holds the click listener.
        row(categories, 1).findViewById(R.id.ll_header).performClick();
        Search_activity search = (Search_activity) Screens.next(shop);
        ListView list = PurchaseScreens.list(search, R.id.lv_list);
        Screens.waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("小气泡清洁仪", first(list));
    }
}
