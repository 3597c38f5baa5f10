/*
 * Opens LevelDeatilActivity for goods id 1 as the manager account and waits for the goods name to
 * load. The test then checks the rendered price, stock and evaluation fields, follows the
 * look-more and buy buttons through MvpScreens.click, which returns the started intent, and
 * finally closes the screen. The buy step also leaves a flag on the application object.
 */
package com.norvania.yanruyubiz.ago.activity.smanager.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;
import com.norvania.yanruyubiz.activity.Boss.purchase.AllEvaluateActivity;
import com.norvania.yanruyubiz.activity.Boss.purchase.OrderSureActivity;
import com.norvania.yanruyubiz.base.CApplication;
import com.norvania.yanruyubiz.mvp.activity.MvpScreens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LevelDeatilActivityTest {

    private LevelDeatilActivity screen;

    @Before
    public void open() {
        Screens.startServer();
        Screens.signIn("13800000001");
        screen = Screens.open(LevelDeatilActivity.class,
                new Intent().putExtra("goodsId", "1"));
        // An empty name means the details answer has not arrived yet.
        Screens.waitFor(() -> text(R.id.gd_goods_name_tv).length() > 0);
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheWareAndBuysOne() {
        assertEquals("玻尿酸补水面膜", text(R.id.gd_goods_name_tv));
        assertEquals("采购价 ￥", text(R.id.txt_zgprice));
        assertEquals("88.00", text(R.id.txt_price));
        assertEquals("￥118.00", text(R.id.txt_original_price));
        assertEquals("已售356", text(R.id.txt_sales));
        assertEquals("库存200", text(R.id.txt_stock));
        assertEquals("商品评价(4)", text(R.id.txt_evaluate));
        // Three evaluation rows are shown while the total is four, so the look-more row is
        // visible.
        assertEquals(3, ((LinearLayout) screen.findViewById(R.id.gd_goods_evaluate_list_tv)).getChildCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.look_more_ll).getVisibility());

        Intent more = MvpScreens.click(screen, R.id.look_more_ll);
        assertEquals(AllEvaluateActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("1", more.getStringExtra("goodsId"));

        Intent buy = MvpScreens.click(screen, R.id.img_buy);
        assertEquals(OrderSureActivity.class.getName(), buy.getComponent().getClassName());
        // One unit of goods id 1 is bought.
        assertEquals("1", buy.getStringExtra("ids"));
        assertEquals("1", buy.getStringExtra("nums"));
        // The price passes as "88.0", a number's string form, not the "88.00" the screen shows.
        assertEquals("88.0", buy.getStringExtra("price"));
        // Buying sets the application's payment flag to "level" before the order screen opens.
        assertEquals("level", CApplication.getIntstance().getLvPay());

        MvpScreens.click(screen, R.id.ll_back);
        // The back button finishes the screen.
        assertTrue(screen.isFinishing());
    }
}
