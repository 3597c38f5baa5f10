/*
 * Opens the card record screen straight from an intent for member userId 1 after the owner signs
 * in, and checks its two pages: the consumption list first, then the recharge list after the
 * tv_card tab. Both lists wrap their rows in header and footer views, so items() removes those
 * before counting and the first data row is found after the headers.
 */
package com.norvania.yanruyubiz.activity.Boss;

import static com.norvania.yanruyubiz.activity.Boss.BossScreens.fragment;
import static com.norvania.yanruyubiz.Screens.row;
import static com.norvania.yanruyubiz.Screens.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;
import com.norvania.yanruyubiz.fragment.ConsumedRecordFragment;
import com.norvania.yanruyubiz.fragment.PayRecordFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CardRecordtActivityTest {

    /** Items of a list that has a header and a footer around its rows. */
    private static int items(ListView list) {
        // For example an adapter count of 4 with one header and no footer gives 3 rows of data.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void aMembersCardUseAndRecharges() {
        Screens.startServer();
        Screens.signIn(BossScreens.OWNER);
        // The screen is started directly with its userId extra, not through the member detail.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardRecordtActivity.class).putExtra("userId", "1");
        CardRecordtActivity record = (CardRecordtActivity) Screens.open(intent);
        ListView used = (ListView) fragment(record, ConsumedRecordFragment.class).getView().findViewById(R.id.lv_list);
        Screens.waitFor(() -> items(used) == 3);
        Screens.click(record, R.id.tv_card);
        // tv_card moves the pager to its second page, index 1, where the recharge fragment lives.
        assertEquals(1, ((ViewPager) record.findViewById(R.id.viewp)).getCurrentItem());
        ListView paid = (ListView) fragment(record, PayRecordFragment.class).getView().findViewById(R.id.lv_list);
        Screens.waitFor(() -> items(paid) == 2);
        // The first data row sits after the header views, so its position equals the header count.
        int first = paid.getHeaderViewsCount();
        assertEquals("充值金额:1000 已确认 ￥1100.00", text(row(paid, first), R.id.txt_pay) + " "
                + text(row(paid, first), R.id.txt_paystatus) + " " + text(row(paid, first), R.id.txt_totalprice));
    }
}
