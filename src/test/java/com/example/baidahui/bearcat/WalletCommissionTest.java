/*
 * Tests the commission screens against the stub wallet: the ledger, the withdrawal form, and the
 * withdrawal management list with its income and withdrawal tabs. rows counts data rows only, and
 * text reads a TextView's text, so every wait can poll the view state. Each test signs in user 1,
 * edits the server data where needed, builds the activities and waits for their asynchronous
 * replies. Paging is driven by calling ScrollListView.onLoad directly.
 */
package com.example.baidahui.bearcat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.baidahui.bearcat.Views.ScrollListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J45 commission: ledger, withdrawal application, withdrawal management. */
@RunWith(RobolectricTestRunner.class)
public class WalletCommissionTest {
    @Rule
    public StubRule stub = new StubRule();

    /**
     * getCount includes header and footer views, so these are subtracted. For example, 21 entries
     * with one footer give 20 rows.
     */
    static int rows(ListView list) {
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void apply(Withdrawals_Activity form, String amount) {
        ((EditText) form.findViewById(R.id.withdrawals_xyb_edit0)).setText(amount);
        form.findViewById(R.id.withdrawals_xyb_btn).performClick();
    }

    @Test
    public void ledgerThenApplyForAWithdrawal() {
        stub.signIn("13800000001");
        IntegralDetailActivity ledger = Robolectric.buildActivity(IntegralDetailActivity.class,
                new Intent().putExtra("integralint", 0)).setup().get();
        ListView list = (ListView) ledger.findViewById(R.id.integral_detail_listview);
        // The rows and the notice text are waited on together, so the test does not read the page
        // before both have arrived.
        StubRule.waitFor(() -> rows(list) == 3 && "佣金可申请提现，每日一次。".equals(text(ledger, R.id.financial_affairs_text3)));
        // The seeded commission balance shows as 520.5.
        assertEquals("520.5", text(ledger, R.id.integral_detail_text0));
        shadowOf(list).populateItems();
        assertEquals("熊猫三号", ((TextView) list.getChildAt(0).findViewById(R.id.integral_detail_title_name)).getText().toString());
        assertEquals("推荐奖励[即将获得]", ((TextView) list.getChildAt(0).findViewById(R.id.integral_detail_title_class)).getText().toString());

        ledger.findViewById(R.id.integral_detail_title_btn).performClick();
        // The form is built from the intent the ledger button started.
        Withdrawals_Activity form = Robolectric.buildActivity(Withdrawals_Activity.class, StubRule.nextStarted(ledger)).setup().get();
        StubRule.waitFor(() -> "熊猫一号".equals(text(form, R.id.withdrawals_xyb_edit1))
                && "提现一个工作日内到账。".equals(text(form, R.id.withdrawals_text)));
        assertEquals("6222020200112233445", text(form, R.id.withdrawals_xyb_edit2));
        apply(form, "200");
        StubRule.waitFor(form::isFinishing);
        assertEquals("申请提交成功！", ShadowToast.getTextOfLatestToast());
        // The balance drops by the 200 applied for, from 520.5 to 320.5. compareTo is used so that
        // the scale of the stored decimal does not matter.
        assertEquals(0, stub.server.find("users", "id", "1").getBigDecimal("integral").compareTo(new java.math.BigDecimal("320.5")));

        WithdrawalsSttingsActivity manage = Robolectric.buildActivity(WithdrawalsSttingsActivity.class).setup().get();
        ListView records = (ListView) manage.findViewById(R.id.withdrawals_sttings_listview);
        StubRule.waitFor(() -> rows(records) == 2);
        manage.findViewById(R.id.withdrawals_sttings_btn2).performClick();
        // btn2 also shows two rows, so the wait also checks that row 0 is the withdrawal just
        // made.
        StubRule.waitFor(() -> rows(records) == 2 && "佣金提现".equals(((com.example.baidahui.bearcat.Info.FinancialAffairs) records.getItemAtPosition(0)).getRelateTypeName()));
        shadowOf(records).populateItems();
        // The new application is listed first and is not yet reviewed; the seeded one below it has
        // been approved.
        assertEquals("未审核", ((TextView) records.getChildAt(0).findViewById(R.id.withdrawals_sttings_item_Content)).getText().toString());
        assertEquals("审核通过", ((TextView) records.getChildAt(1).findViewById(R.id.withdrawals_sttings_item_Content)).getText().toString());
        manage.findViewById(R.id.withdrawals_sttings_btn3).performClick();
        assertEquals(Withdrawals_Activity.class.getName(), StubRule.nextStarted(manage).getComponent().getClassName());
    }

    @Test
    public void applicationRules() {
        stub.signIn("13800000001");
        Withdrawals_Activity form = Robolectric.buildActivity(Withdrawals_Activity.class).setup().get();
        // The wait ends once edit3 is filled from the server reply, so later input is checked
        // against loaded data.
        StubRule.waitFor(() -> !text(form, R.id.withdrawals_xyb_edit3).isEmpty());
        ((EditText) form.findViewById(R.id.withdrawals_xyb_edit0)).setText("1000");
        // An amount above the balance is replaced by the balance of 520.5.
        assertEquals("520.5", text(form, R.id.withdrawals_xyb_edit0));
        // A lone "." gets the same under-100 message as 80.
        apply(form, ".");
        assertEquals("体现金额必须大于100元", ShadowToast.getTextOfLatestToast());
        apply(form, "80");
        assertEquals("体现金额必须大于100元", ShadowToast.getTextOfLatestToast());
        apply(form, "150");
        // 150 passes the local minimum but is refused asynchronously, so the test waits for the
        // toast.
        StubRule.waitFor(() -> "提现金额须为100的整数倍----".equals(ShadowToast.getTextOfLatestToast()));
        apply(form, "100");
        StubRule.waitFor(form::isFinishing);
        Withdrawals_Activity again = Robolectric.buildActivity(Withdrawals_Activity.class).setup().get();
        StubRule.waitFor(() -> !text(again, R.id.withdrawals_xyb_edit3).isEmpty());
        apply(again, "100");
        // The 100 withdrawal before used up today's single allowed withdrawal, so the new form is
        // refused and stays open.
        StubRule.waitFor(() -> "今日提现次数已用完----".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void ledgerLoadsTheNextPageAtTheEnd() {
        stub.signIn("13800000001");
        JSONArray logs = stub.server.data.getJSONObject("wallet").getJSONArray("logs");
        // 22 copies plus the three seeded entries give 25. The first page holds 20, newest first,
        // so 下级21 is on top.
        for (int i = 0; i < 22; i++) {
            JSONObject log = (JSONObject) logs.getJSONObject(0).clone();
            log.put("V_RelateUserName", "下级" + i);
            logs.add(log);
        }
        IntegralDetailActivity ledger = Robolectric.buildActivity(IntegralDetailActivity.class).setup().get();
        ScrollListView list = (ScrollListView) ledger.findViewById(R.id.integral_detail_listview);
        StubRule.waitFor(() -> rows(list) == 20);
        assertEquals("下级21", ((com.example.baidahui.bearcat.Info.FinancialAffairs) list.getItemAtPosition(0)).getV_RelateUserName());
        list.onLoad();
        // The second page adds the last five, and the oldest seeded entry ends up at index 24.
        StubRule.waitFor(() -> rows(list) == 25);
        assertEquals("熊猫二号", ((com.example.baidahui.bearcat.Info.FinancialAffairs) list.getItemAtPosition(24)).getV_RelateUserName());

        // 提现管理：收入 24 条、提现 22 条，各两页，两个分页互不影响
        for (int i = 0; i < 21; i++) logs.add(logs.getJSONObject(1).clone());
        WithdrawalsSttingsActivity manage = Robolectric.buildActivity(WithdrawalsSttingsActivity.class).setup().get();
        ScrollListView records = (ScrollListView) manage.findViewById(R.id.withdrawals_sttings_listview);
        StubRule.waitFor(() -> rows(records) == 20);
        manage.findViewById(R.id.withdrawals_sttings_btn2).performClick();
        // The withdrawal tab also starts with a full first page of 20.
        StubRule.waitFor(() -> rows(records) == 20);
        records.onLoad();
        // The next page holds the remaining two withdrawals.
        StubRule.waitFor(() -> rows(records) == 22);
        manage.findViewById(R.id.withdrawals_sttings_btn1).performClick();
        records.onLoad();
        // The check runs only after onLoad, so it covers the income tab's reload and its second
        // page together.
        StubRule.waitFor(() -> rows(records) == 24);
    }
}
