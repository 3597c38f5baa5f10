/*
 * Checks the purchase cart reached from the purchase screen: its lines, opening a line's goods,
 * plus, minus, deleting one line and clearing the cart. Setup waits until the cart shows two lines
 * and a total of 5 pieces, so every test starts from the same cart on the stub server. The line()
 * helper joins name, quantity and stock text, and each change is checked through the total first,
 * then through the lines.
 */
package com.norvania.yanruyubiz.activity.StoreManager;

import static com.norvania.yanruyubiz.activity.StoreManager.StoreStockScreens.awaitToast;
import static com.norvania.yanruyubiz.activity.StoreManager.StoreStockScreens.confirm;
import static com.norvania.yanruyubiz.Screens.row;
import static com.norvania.yanruyubiz.Screens.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PurchaseCartActivityTest {

    private Activity cart;
    private ListView lines;

    @Before
    public void enter() {
        StoreStockScreens.startServer();
        Activity purchase = StoreStockScreens.enter("CGGL");
        Screens.click(purchase, R.id.ll_shopcard);
        cart = Screens.next(purchase);
        lines = (ListView) cart.findViewById(R.id.lv_list);
        // Both the line count and the total must be in: 2 pieces of the first goods plus 3 of the
        // second make 5.
        Screens.waitFor(() -> lines.getAdapter().getCount() == 2 && "5".equals(text(cart, R.id.tv_totalprice)));
    }

    @After
    public void clearToday() {
        System.clearProperty("apistub.today");
    }

    /**
     * Rebuilds the row from the adapter on each call, so the text follows the latest quantities.
     */
    private String line(int position) {
        View row = row(lines, position);
        return text(row, R.id.tv_name) + " " + text(row, R.id.tv_yishou) + " " + text(row, R.id.tv_price);
    }

    @Test
    public void showsTheCartAndOpensItsGoods() {
        assertEquals("焕颜精华液 2 剩余库存：36", line(0));
        assertEquals("深层清洁洁面乳 3 剩余库存：55", line(1));
        lines.performItemClick(row(lines, 1), 1, 1);
        Intent detail = Screens.started(cart);
        assertEquals(ShopDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("4", detail.getStringExtra("id"));
    }

    @Test
    public void plusMinusAndDeleteChangeTheLines() {
        Screens.click(row(lines, 0), R.id.img_add);
        Screens.waitFor(() -> "6".equals(text(cart, R.id.tv_totalprice)));
        assertEquals("焕颜精华液 3 剩余库存：36", line(0));
        Screens.click(row(lines, 1), R.id.img_sub);
        Screens.waitFor(() -> "5".equals(text(cart, R.id.tv_totalprice)));
        assertEquals("深层清洁洁面乳 2 剩余库存：55", line(1));

        Screens.click(row(lines, 0), R.id.tv_delete);
        assertEquals("确定要删掉该商品吗？", confirm());
        assertEquals("删除成功", awaitToast());
        Screens.waitFor(() -> "2".equals(text(cart, R.id.tv_totalprice)));
        assertEquals(1, lines.getAdapter().getCount());
    }

    @Test
    public void clearingEmptiesTheCartAndNothingIsLeftToOrder() {
        Screens.click(cart.findViewById(R.id.icd_title), R.id.txt_right_title);
        assertEquals("确定要清空吗？", confirm());
        assertEquals("清空成功", awaitToast());
        Screens.waitFor(() -> "0".equals(text(cart, R.id.tv_totalprice)));
        assertEquals(0, lines.getAdapter().getCount());
        // With the cart empty, the order button only shows a toast and starts no screen.
        Screens.click(cart, R.id.iv_ordersure);
        assertEquals("采购车暂无商品~", Screens.toast());
        assertEquals(null, Screens.started(cart));
    }
}
