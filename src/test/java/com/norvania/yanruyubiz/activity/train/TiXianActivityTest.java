/*
 * Walks through withdrawals from the wallet: entering an Alipay or bank-card account, the SMS
 * check sent to the sign-in phone, setting or entering the pay password in a dialog, and the
 * amount screen. The balance must change only when a withdrawal is submitted. It also checks
 * changing the pay password with the old one and resetting it with an SMS code. Screens.settle
 * lets queued work finish before a code or dialog is read, and waitNext waits for a screen that is
 * started after a server reply.
 */
package com.norvania.yanruyubiz.activity.train;

import static com.norvania.yanruyubiz.Screens.click;
import static com.norvania.yanruyubiz.Screens.smsCode;
import static com.norvania.yanruyubiz.Screens.started;
import static com.norvania.yanruyubiz.Screens.toast;
import static com.norvania.yanruyubiz.Screens.type;
import static com.norvania.yanruyubiz.Screens.waitFor;
import static com.norvania.yanruyubiz.activity.train.TrainScreens.dialog;
import static com.norvania.yanruyubiz.activity.train.TrainScreens.next;
import static com.norvania.yanruyubiz.Screens.text;
import static com.norvania.yanruyubiz.activity.train.TrainScreens.waitNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.EditText;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TiXianActivityTest {

    @Before
    public void start() {
        TrainScreens.startServer();
    }

    /** Types the pay password into the dialog's password cells. */
    private static void payPassword(String digits) {
        // Reads whichever dialog is showing, so a password dialog has to be open when this is
        // called.
        Dialog dialog = dialog();
        ViewGroup cells = (ViewGroup) dialog.findViewById(R.id.ps_normal);
        ((EditText) cells.getChildAt(0)).setText(digits);
    }

    /**
     * Signs in, goes from the wallet's 提现 to an Alipay account under the login phone, passes the SMS
     * step, which shows the login phone, with the code sent there, and returns the amount screen.
     */
    private static Activity throughTheSmsStep(String loginPhone, String name) {
        Screens.signIn(loginPhone);
        Activity wallet = TrainScreens.open(MyWalletActivity.class);
        click(wallet, R.id.tv_tixian);
        Activity tixian = next(wallet);
        click(tixian, R.id.tv_next);
        Activity account = next(tixian);
        assertEquals(SetupTixianActivity.class, account.getClass());
        type(account, R.id.et_number, loginPhone);
        type(account, R.id.et_name, name);
        click(account, R.id.tv_next);
        Activity phone = next(account);
        // The SMS step fills in the sign-in phone, not the Alipay account that was typed.
        assertEquals(loginPhone, text(phone, R.id.et_phone));
        click(phone, R.id.tv_getnumber);
        // Settles after the code request so the code has been sent before smsCode reads it.
        Screens.settle();
        type(phone, R.id.et_number, smsCode(loginPhone));
        click(phone, R.id.tv_sure);
        // Verification answers asynchronously, so the next screen is waited for and not read at
        // once.
        return waitNext(phone);
    }

    @Test
    public void aWithdrawalToAlipayTakesThePayPasswordAndLeavesTheBalance() {
        Activity sure = throughTheSmsStep(TrainScreens.OWNER, "张雅颜");
        // The amount screen shows OWNER's balance of 2960.5, the same value the wallet shows.
        assertEquals("当前账户余额: 2960.5", text(sure, R.id.tv_yue));
        type(sure, R.id.tv_price, "500");

        // no pay password yet: the screen asks for one first
        click(sure, R.id.tv_sure);
        Activity password = waitNext(sure);
        type(password, R.id.et_phone, "246810");
        // The confirmation differs from the first entry by design, to trigger the mismatch toast
        // before the matching retry.
        type(password, R.id.et_number, "246811");
        click(password, R.id.tv_sure);
        assertEquals("两次密码不一致，请修改", toast());
        type(password, R.id.et_number, "246810");
        click(password, R.id.tv_sure);
        // The password screen closes on success, which returns to the amount screen so the
        // withdrawal can be tapped again.
        waitFor(password::isFinishing);

        click(sure, R.id.tv_sure);
        // Settles so the pay password dialog is showing before payPassword looks for it.
        Screens.settle();
        payPassword("246810");
        Activity submitted = waitNext(sure);
        assertEquals("支付宝", text(submitted, R.id.tv_name));
        // The Alipay account is shown masked, keeping its first three and last four digits.
        assertEquals("138****0000", text(submitted, R.id.tv_number));
        assertEquals("500", text(submitted, R.id.tv_price));
        // 2960.5 − 500 = 2460.5, so the withdrawal is taken from the balance as soon as it is
        // submitted.
        assertEquals("￥2460.5", text(TrainScreens.open(MyWalletActivity.class), R.id.tv_balance));
    }

    @Test
    public void aBeauticianGetsThroughTheSmsStepWithTheCodeSentToTheSignInPhone() {
        Activity sure = throughTheSmsStep(TrainScreens.BEAUTICIAN, "李娜");
        // Going through with BEAUTICIAN shows that the code goes to that account's own sign-in
        // phone.
        assertEquals("当前账户余额: 86.5", text(sure, R.id.tv_yue));
    }

    @Test
    public void aWrongPayPasswordOrTooMuchMoneyIsRefused() {
        Screens.signIn(TrainScreens.MANAGER);
        // Opens the amount screen directly for a bank card (type "1") with a balance of 560.0.
        Activity sure = TrainScreens.open(SetupSureActivity.class, "type", "1", "blance", "560.0", "number",
                "6222021234567890", "name", "王静", "bank", "工商银行");
        click(sure, R.id.tv_sure);
        assertEquals("请输入提现金额", toast());
        type(sure, R.id.tv_price, "600");
        click(sure, R.id.tv_sure);
        Screens.settle();
        // 600 is more than the 560.0 balance, so nothing is started and no password dialog is
        // asked for.
        assertNull(started(sure));

        type(sure, R.id.tv_price, "100");
        click(sure, R.id.tv_sure);
        Screens.settle();
        payPassword("111111");
        waitFor(() -> "支付密码错误".equals(toast()));
        // A wrong pay password leaves the balance at 560.0.
        assertEquals("￥560.0", text(TrainScreens.open(MyWalletActivity.class), R.id.tv_balance));
    }

    @Test
    public void theAccountScreensCheckWhatIsTyped() {
        Screens.signIn(TrainScreens.MANAGER);
        Activity alipay = TrainScreens.open(SetupTixianActivity.class, "type", "0", "blance", "560.0");
        click(alipay, R.id.tv_next);
        assertEquals("请输入支付宝账号", toast());
        type(alipay, R.id.et_number, "wang@example");
        click(alipay, R.id.tv_next);
        // An account with an @ is checked as an email, and anything else is checked as a phone
        // number. Each check has its own message.
        assertEquals("您输入的邮箱不正确，请重新输入", toast());
        type(alipay, R.id.et_number, "1380000");
        click(alipay, R.id.tv_next);
        assertEquals("您输入的手机号码不正确，请重新输入", toast());
        type(alipay, R.id.et_number, "13800000001");
        click(alipay, R.id.tv_next);
        // The name is checked only after the account passes.
        assertEquals("请输入姓名", toast());

        // the bank-card check is an outside service; its stand-in answers with an error
        Activity card = TrainScreens.open(SetupTixianYLActivity.class, "type", "1", "blance", "560.0");
        type(card, R.id.et_number, "6222021234567890");
        type(card, R.id.et_name, "王静");
        click(card, R.id.tv_next);
        // The card check happens on the server, so its error toast is waited for.
        waitFor(() -> "您输入的银行卡号不正确，请重新输入".equals(toast()));

        Activity phone = TrainScreens.open(PhoneActivity.class, "type", "0", "number", "13800000001", "name", "王静");
        click(phone, R.id.tv_getnumber);
        Screens.settle();
        // Picks a code that cannot match: if the sent code is "000000", it types "111111", and
        // otherwise it types "000000".
        type(phone, R.id.et_number, "000000".equals(smsCode("13800000001")) ? "111111" : "000000");
        click(phone, R.id.tv_sure);
        waitFor(() -> "验证码错误".equals(toast()));
    }

    @Test
    public void thePayPasswordChangesWithTheOldOneOrResetsWithAnSmsCode() {
        Screens.signIn(TrainScreens.MANAGER);
        Activity wallet = TrainScreens.open(MyWalletActivity.class);
        click(wallet, R.id.tv_password);
        // The password button opens a dialog, and its change entry starts ChangePsActivity.
        dialog().findViewById(R.id.tv_changeps).performClick();
        Activity change = next(wallet);
        assertEquals(ChangePsActivity.class, change.getClass());
        type(change, R.id.et_ps1, "654321");
        type(change, R.id.et_newps, "112233");
        type(change, R.id.et_twops, "112233");
        click(change, R.id.tv_next);
        // The first old password is wrong. 123456 is accepted below and changes the password to
        // 112233.
        waitFor(() -> "原密码错误".equals(toast()));
        type(change, R.id.et_ps1, "123456");
        click(change, R.id.tv_next);
        waitFor(() -> "密码修改成功".equals(toast()));

        Activity forget = TrainScreens.open(ForgetPsActivity.class);
        type(forget, R.id.et_phone, "13800000001");
        click(forget, R.id.tv_getnumber);
        Screens.settle();
        type(forget, R.id.et_number, smsCode("13800000001"));
        type(forget, R.id.et_password, "998877");
        click(forget, R.id.tv_sure);
        // The SMS reset sets the password to 998877 without knowing the old one.
        waitFor(() -> "重置密码成功".equals(toast()));

        Activity again = TrainScreens.open(ChangePsActivity.class);
        type(again, R.id.et_ps1, "112233");
        type(again, R.id.et_newps, "445566");
        type(again, R.id.et_twops, "445566");
        click(again, R.id.tv_next);
        // 112233 no longer works, which shows the reset replaced the changed password.
        waitFor(() -> "原密码错误".equals(toast()));
    }
}
