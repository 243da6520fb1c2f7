/*
 * Covers transfers and withdrawals, which both end in the six-digit pay password dialog. Each flow
 * fills the form and presses submit. payPassword then keys the digits and waits for the dialog to
 * close once the stub server has replied. Results are read back from the stub: balance reads a
 * user's integral field and records reads the wallet's records array. The assertions therefore
 * check server state as well as what the screen shows.
 */
package com.example.baidahui.bearcat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J43 transfer and J44 withdraw, both confirmed with the pay password. */
@RunWith(RobolectricTestRunner.class)
public class WalletPayTest {
    @Rule
    public StubRule stub = new StubRule();

    /**
     * Indexed by digit value, so KEYS[3] is R.id.dialog_pay_3 and digit - '0' maps a character
     * straight to its key.
     */
    private static final int[] KEYS = {R.id.dialog_pay_0, R.id.dialog_pay_1, R.id.dialog_pay_2, R.id.dialog_pay_3, R.id.dialog_pay_4,
            R.id.dialog_pay_5, R.id.dialog_pay_6, R.id.dialog_pay_7, R.id.dialog_pay_8, R.id.dialog_pay_9};

    /** Types the six digits into the pay-password dialog and waits for its reply to close it. */
    static Dialog payPassword(String digits) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the characters 0 to 9 may be passed; any other character gives an index outside
        // KEYS.
        for (char digit : digits.toCharArray()) dialog.findViewById(KEYS[digit - '0']).performClick();
        StubRule.waitFor(() -> !dialog.isShowing());
        return dialog;
    }

    private String balance(String user) {
        // stripTrailingZeros makes the string independent of scale: 520.50 reads 520.5 and 60.00
        // reads 60.
        return stub.server.find("users", "id", user).getBigDecimal("integral").stripTrailingZeros().toPlainString();
    }

    private JSONArray records() {
        return stub.server.data.getJSONObject("wallet").getJSONArray("records");
    }

    /**
     * Each call waits for the dialog to close, so several attempts on the same screen run strictly
     * one after another.
     */
    private static void transfer(ChangeWalteActivity screen, String account, String money, String password) {
        ((EditText) screen.findViewById(R.id.et_inname_change_walte)).setText(account);
        ((EditText) screen.findViewById(R.id.et_inmoney_change_walte)).setText(money);
        screen.findViewById(R.id.btn_next_menoy_change_walte).performClick();
        payPassword(password);
    }

    @Test
    public void transferMovesMoneyToThePayee() {
        stub.signIn("13800000001");
        ChangeWalteActivity screen = Robolectric.buildActivity(ChangeWalteActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_inname_change_walte)).setText("13800000002");
        ((EditText) screen.findViewById(R.id.et_inmoney_change_walte)).setText("20.5");
        screen.findViewById(R.id.btn_next_menoy_change_walte).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("转账金额", ((TextView) dialog.findViewById(R.id.pay_dialog_title)).getText().toString());
        // The dialog shows the amount with two decimals: typed 20.5 reads ￥20.50.
        assertEquals("￥20.50", ((TextView) dialog.findViewById(R.id.pay_dialog_money)).getText().toString());
        for (char digit : "123456".toCharArray()) dialog.findViewById(KEYS[digit - '0']).performClick();
        dialog.findViewById(R.id.dialog_pay_return).performClick(); // 请求未回复：不能删位再提交一次
        assertEquals("*", ((TextView) dialog.findViewById(R.id.pay_dialog_text5)).getText().toString());
        // One more key goes through payPassword only to reuse its wait for the dialog closing
        // after the reply to the six digits already entered.
        payPassword("6");
        assertEquals("转账成功", ShadowToast.getTextOfLatestToast());
        // 520.5 minus 20.5 leaves 500 for the payer, and the payee goes from 60 to 80.5.
        assertEquals("500", balance("1"));
        assertEquals("80.5", balance("2"));
        // The payer's record is the second from last, with its amount in two decimals.
        JSONObject out = records().getJSONObject(records().size() - 2);
        assertEquals("1", out.getString("UserId"));
        assertEquals("20.50", out.getString("money"));
        assertEquals("1", out.getString("type"));
    }

    @Test
    public void refusedTransfersMoveNothing() {
        stub.signIn("13800000001");
        ChangeWalteActivity screen = Robolectric.buildActivity(ChangeWalteActivity.class).setup().get();
        // The record count taken here must be unchanged after three refusals: a wrong password, an
        // amount above the 520.5 balance, and a payee account the stub does not know.
        int before = records().size();
        transfer(screen, "13800000002", "10", "654321");
        transfer(screen, "13800000002", "600", "123456");
        transfer(screen, "13899999999", "10", "123456");
        assertNotEquals("转账成功", ShadowToast.getTextOfLatestToast());
        assertEquals("520.5", balance("1"));
        assertEquals("60", balance("2"));
        assertEquals(before, records().size());

        ((EditText) screen.findViewById(R.id.et_inmoney_change_walte)).setText("");
        // With the amount cleared, pressing the button gives the empty-amount toast.
        screen.findViewById(R.id.btn_next_menoy_change_walte).performClick();
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withdrawToACardPickedFromTheList() {
        stub.signIn("13800000001");
        WithdrawalsActivity screen = Robolectric.buildActivity(WithdrawalsActivity.class).setup().get();
        TextView bank = (TextView) screen.findViewById(R.id.withdrawals_text0);
        // The default card's bank name loads asynchronously, and the screen is ready only once it
        // shows.
        StubRule.waitFor(() -> "中国工商银行".equals(bank.getText().toString()));

        screen.findViewById(R.id.withdrawals_layout1).performClick();
        // The card list is opened for a result. The test builds that activity from the recorded
        // intent, taps the second card, then hands the card screen's result code and intent back
        // to the withdraw screen by hand.
        ShadowActivity.IntentForResult pickCard = shadowOf(screen).getNextStartedActivityForResult();
        BankCardActivity cards = Robolectric.buildActivity(BankCardActivity.class, pickCard.intent).setup().get();
        ListView list = (ListView) cards.findViewById(R.id.bank_card_list);
        StubRule.waitFor(() -> list.getCount() == 2);
        shadowOf(list).performItemClick(1);
        shadowOf(screen).receiveResult(pickCard.intent, shadowOf(cards).getResultCode(), shadowOf(cards).getResultIntent());
        assertEquals("中国建设银行", bank.getText().toString());
        // The chosen card's number is shown masked, with only its first four and last four digits
        // visible.
        assertEquals("6227********5678", ((TextView) screen.findViewById(R.id.withdrawals_text1)).getText().toString());

        ((EditText) screen.findViewById(R.id.withdrawals_edit)).setText("300");
        screen.findViewById(R.id.withdrawals_btn).performClick();
        assertEquals("提现金额", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.pay_dialog_title)).getText().toString());
        payPassword("123456");
        assertEquals("提现成功，请注意查收", ShadowToast.getTextOfLatestToast());
        // Withdrawing 300 from 520.5 leaves 220.5, and the newest record carries the amount as
        // 300.00.
        assertEquals("220.5", balance("1"));
        JSONObject record = records().getJSONObject(records().size() - 1);
        assertEquals("300.00", record.getString("money"));
        assertEquals("1", record.getString("type"));
    }

    @Test
    public void withdrawChecksAmountCardPasswordAndBalance() {
        stub.signIn("13800000001");
        WithdrawalsActivity screen = Robolectric.buildActivity(WithdrawalsActivity.class).setup().get();
        StubRule.waitFor(() -> "中国工商银行".equals(((TextView) screen.findViewById(R.id.withdrawals_text0)).getText().toString()));
        EditText amount = (EditText) screen.findViewById(R.id.withdrawals_edit);
        screen.findViewById(R.id.withdrawals_btn).performClick();
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        amount.setText("150");
        screen.findViewById(R.id.withdrawals_btn).performClick();
        // An amount of 150 is refused with a toast.
        assertEquals("提现金额有误", ShadowToast.getTextOfLatestToast());

        // Toasts are cleared so the count below covers only the next two attempts, a wrong
        // password and an amount above the balance. Neither attempt may show a toast or change the
        // balance.
        ShadowToast.reset();
        amount.setText("300");
        screen.findViewById(R.id.withdrawals_btn).performClick();
        payPassword("111111");
        amount.setText("600");
        screen.findViewById(R.id.withdrawals_btn).performClick();
        payPassword("123456");
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals("520.5", balance("1"));

        // The second user is expected to have no bound card, so entering an amount and pressing
        // the button gives the bind-card toast.
        stub.signIn("13800000002");
        Activity none = Robolectric.buildActivity(WithdrawalsActivity.class).setup().get();
        ((EditText) none.findViewById(R.id.withdrawals_edit)).setText("300");
        none.findViewById(R.id.withdrawals_btn).performClick();
        assertEquals("请绑定银行卡", ShadowToast.getTextOfLatestToast());
    }
}
