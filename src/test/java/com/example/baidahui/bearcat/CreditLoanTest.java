/*
 * Drives the loan screen under Robolectric against the StubRule stub server and checks what its
 * labels and message dialogs show for accounts in different credit states. Each test signs in,
 * opens a fresh LoanTransactionActivity through open(), then clicks its buttons. Between openings
 * the tests edit stub.server.data, adding an approved line and then raising the grade, so one
 * account moves from waiting on approval to a loan that opens.
 */
package com.example.baidahui.bearcat;

import static com.example.baidahui.bearcat.CreditProfileTest.text;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.baidahui.bearcat.Widget.MyDialogUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J25 loan. */
@RunWith(RobolectricTestRunner.class)
public class CreditLoanTest {
    @Rule
    public StubRule stub = new StubRule();

    /** The text of the last message dialog shown, or "". */
    private static String dialogText() {
        // Starts empty so an assertion made before any MyDialogUtil was shown compares against ""
        // instead of failing on null.
        String text = "";
        // Each match overwrites text, so the result is the last MyDialogUtil in show order; the
        // request spinner and other dialog types are skipped.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof MyDialogUtil) text = ((TextView) dialog.findViewById(R.id.base_dialog_text)).getText().toString();
        }
        return text;
    }

    private static LoanTransactionActivity open() {
        // Clearing the dialog record makes the wait below see this screen's spinner, not one left
        // by an earlier open in the same test.
        ShadowDialog.reset();
        LoanTransactionActivity loan = Robolectric.buildActivity(LoanTransactionActivity.class).setup().get();
        // Passes once a dialog has appeared and is no longer showing, so the screen's first
        // request has been answered.
        StubRule.waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        return loan;
    }

    @Test
    public void creditLineApplicationIsSubmitted() {
        stub.signIn("13800000001");
        LoanTransactionActivity loan = open();
        // The reply arrives asynchronously, so the score label is only read once this loaded text
        // is in place.
        StubRule.waitFor(() -> "信用等级达到三级可申请信用贷款。".equals(text(loan, R.id.loan_text0)));
        assertEquals("信用分:3", text(loan, R.id.loan_text));
        loan.findViewById(R.id.loan_btn0).performClick();
        // With no application stored yet, loan_btn0 answers with a message dialog instead of
        // starting a screen.
        assertEquals("请提交额度申请", dialogText());

        loan.findViewById(R.id.loan_btn2).performClick();
        StubRule.waitFor(() -> dialogText().startsWith("申请已提交"));
        // The submission is checked in the stub's stored state: the first entry of credit.loans
        // must be pending.
        assertEquals("pending", stub.server.data.getJSONObject("credit").getJSONArray("loans").getJSONObject(0).getString("status"));
        loan.findViewById(R.id.loan_btn0).performClick();
        assertEquals("申请已提交，请耐心等待审核结果，我们将竭诚为您服务！", dialogText());
    }

    @Test
    public void lowGradeIsRefusedAndAnApprovedLineOpensTheLoanAtGrade1000() {
        stub.signIn("13800000002");
        LoanTransactionActivity refused = open();
        refused.findViewById(R.id.loan_btn2).performClick();
        StubRule.waitFor(() -> "申请提交失败，请联系客服人员！".equals(dialogText()));

        // Adds an approved line for uid "1" straight into the stub data, skipping submission.
        JSONObject line = new JSONObject();
        line.put("uid", "1");
        line.put("status", "approved");
        line.put("MoneyBalance", 5000);
        stub.server.data.getJSONObject("credit").getJSONArray("loans").add(line);
        stub.signIn("13800000001");
        LoanTransactionActivity approved = open();
        // The 5000 balance is shown as a double, hence "5000.0".
        StubRule.waitFor(() -> "可用额度：5000.0".equals(text(approved, R.id.loan_btn2)));
        approved.findViewById(R.id.loan_btn0).performClick();
        // An approved line alone still refuses the loan at this grade.
        assertEquals("对不起，您的信用分为满足条件！", dialogText());

        // Signing in again after this edit reloads the user, so the next screen sees grade 1000.
        stub.server.find("users", "id", "1").put("credit_grade", 1000);
        stub.signIn("13800000001");
        LoanTransactionActivity grade = open();
        StubRule.waitFor(() -> text(grade, R.id.loan_btn2).startsWith("可用额度"));
        grade.findViewById(R.id.loan_btn0).performClick();
        Intent next = StubRule.nextStarted(grade);
        assertEquals(Credit_Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("CreditLoan/ApplyLoan", next.getStringExtra("LoanUrl"));
        grade.findViewById(R.id.loan_btn1).performClick();
        // loan_btn1 passes a "member" bundle whose memerType must be 4.
        assertEquals(4, StubRule.nextStarted(grade).getBundleExtra("member").getInt("memerType"));
    }

    @Test
    public void userWithoutAGradeCanOpenTheLoanScreen() {
        stub.signIn("panda5");
        LoanTransactionActivity loan = open();
        // An account without a grade shows -1, and opening the screen must not fail.
        assertEquals("信用分:-1", text(loan, R.id.loan_text));
    }
}
