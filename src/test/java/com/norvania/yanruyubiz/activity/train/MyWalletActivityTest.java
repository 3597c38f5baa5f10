/*
 * Works through the wallet and the yanbi balance: the balance, the ledger tabs with a detail
 * entry, the top-up checks and the payment screen. A payment that is not made must leave the
 * balance as it was. Each test starts the training server. Screens are reached by tapping and then
 * TrainScreens.next, or opened directly with extras when the test only needs one screen.
 */
package com.norvania.yanruyubiz.activity.train;

import static com.norvania.yanruyubiz.Screens.click;
import static com.norvania.yanruyubiz.Screens.started;
import static com.norvania.yanruyubiz.Screens.toast;
import static com.norvania.yanruyubiz.Screens.type;
import static com.norvania.yanruyubiz.Screens.waitFor;
import static com.norvania.yanruyubiz.activity.train.TrainScreens.fragment;
import static com.norvania.yanruyubiz.activity.train.TrainScreens.next;
import static com.norvania.yanruyubiz.activity.train.TrainScreens.row;
import static com.norvania.yanruyubiz.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;
import com.norvania.yanruyubiz.fragment.train.BlanceAllFragment;
import com.norvania.yanruyubiz.fragment.train.BlancePayFragment;
import com.norvania.yanruyubiz.fragment.train.MyFragment;
import com.norvania.yanruyubiz.fragment.train.YanbiIncomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyWalletActivityTest {

    @Before
    public void start() {
        TrainScreens.startServer();
    }

    @Test
    public void theWalletShowsItsBalanceAndLedger() {
        MainActivity train = TrainScreens.enter(TrainScreens.OWNER);
        click(train, R.id.main_tab_my);
        click(fragment(train, MyFragment.class).getView(), R.id.ll_wallet);
        Activity wallet = next(train);
        // OWNER's balance of 2960.5 is the start value that the later tests expect to find
        // unchanged.
        assertEquals("￥2960.5", text(wallet, R.id.tv_balance));

        click(wallet, R.id.txt_right_title);
        MyBlanceActivity ledger = (MyBlanceActivity) next(wallet);
        ListView all = (ListView) fragment(ledger, BlanceAllFragment.class).getView().findViewById(R.id.lv_list);
        assertEquals(4, all.getCount());
        // The newest entry, an income of +480.50, is what brought 2480 up to 2960.5.
        assertEquals("+480.50", text(row(all, 0), R.id.tv_price));
        click(ledger, R.id.tv_pay);
        ListView paid = (ListView) fragment(ledger, BlancePayFragment.class).getView().findViewById(R.id.lv_list);
        // The pay tab loads when it is tapped and holds one expense entry.
        waitFor(() -> paid.getCount() == 1);

        all.performItemClick(null, 1, 1);
        Activity detail = next(ledger);
        assertEquals("支出", text(detail, R.id.tv_name));
        assertEquals("500", text(detail, R.id.tv_ruprice));
        // The second entry is an expense of 500 that left 2480, which is the balance before the
        // +480.50 above.
        assertEquals("2480", text(detail, R.id.tv_yueprice));
    }

    @Test
    public void aTopUpStaysUnpaidWhenAlipayAnswersUnpaid() {
        Screens.signIn(TrainScreens.OWNER);
        Activity wallet = TrainScreens.open(MyWalletActivity.class);
        click(wallet, R.id.tv_sure);
        Activity recharge = next(wallet);
        click(recharge, R.id.tv_sure);
        // An empty amount is rejected before zero is checked, and each check shows its own toast.
        assertEquals("请输入充值金额", toast());
        type(recharge, R.id.et_number, "0");
        click(recharge, R.id.tv_sure);
        assertEquals("充值金额不能为0", toast());
        type(recharge, R.id.et_number, "50");
        click(recharge, R.id.tv_sure);
        Activity pay = next(recharge);
        assertEquals("￥50", text(pay, R.id.tv_price));
        click(pay, R.id.iv_paynow);
        // Alipay is the channel picked by default. An unpaid answer only shows a toast, and
        // started() stays null, so no success screen opens.
        waitFor(() -> "支付失败".equals(toast()));
        assertNull(started(pay));
        click(pay, R.id.ll_weixin);
        click(pay, R.id.iv_paynow);
        // Choosing WeChat stops at the missing-client check, before any order is placed.
        waitFor(() -> "请先安装微信客户端".equals(toast()));
        // Reopening the wallet shows that neither failed top-up changed the balance.
        assertEquals("￥2960.5", text(TrainScreens.open(MyWalletActivity.class), R.id.tv_balance));
    }

    @Test
    public void yanbiShowItsBalanceLedgerAndBuyByTheHundred() {
        Screens.signIn(TrainScreens.BEAUTICIAN);
        Activity yanbi = TrainScreens.open(MyYanbiActivity.class);
        // The BEAUTICIAN account holds 160 yanbi.
        assertEquals("160", text(yanbi, R.id.tv_balance));
        click(yanbi, R.id.txt_right_title);
        MyYanbiDetailActivity detail = (MyYanbiDetailActivity) next(yanbi);
        click(detail, R.id.tv_income);
        ListView income = (ListView) fragment(detail, YanbiIncomeFragment.class).getView().findViewById(R.id.lv_list);
        waitFor(() -> income.getCount() == 2);

        click(yanbi, R.id.tv_sure);
        Activity recharge = next(yanbi);
        type(recharge, R.id.et_number, "0");
        click(recharge, R.id.tv_sure);
        // Yanbi top-ups need at least 1, so 0 is refused with a count message and not an amount
        // message.
        assertEquals("充值数量不能小于1", toast());
        type(recharge, R.id.et_number, "250");
        click(recharge, R.id.tv_sure);
        Intent pay = started(recharge);
        assertEquals(PaySActivity.class.getName(), pay.getComponent().getClassName());
        // 250 yanbi cost 2.5, at 100 yanbi per unit of money. The price is passed as a string
        // extra along with type "2".
        assertEquals("2.5", pay.getStringExtra("money"));
        assertEquals("2", pay.getStringExtra("type"));
    }

    @Test
    public void aPaidTopUpShowsItsChannelAndAmount() {
        // The channel arrives as the code "WECHAT" and the screen turns it into its label.
        Activity done = TrainScreens.open(RechargeSuccessActivity.class, "pay", "WECHAT", "money", "50", "orderNo", "CZ1");
        assertEquals("微信", text(done, R.id.tv_name));
        assertEquals("50", text(done, R.id.tv_price));
    }
}
