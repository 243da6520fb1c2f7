/*
 * Robolectric tests of the credit profile hub and its section screens, the score query run through
 * EssentialInformation0Activity, and the score share screen, all against the StubRule stub server.
 * The static helpers here (type, fill, text, button, submit, open, pickFirst) are package-visible,
 * and CreditLoanTest and CreditReportTest import text, fill and type from this class. The usual
 * path opens a section from the CreditEnterActivity hub with open, fills its EditTexts, then
 * submit clicks the first Button and waits for the success toast and the screen finishing; the
 * outcome is checked in stub.server.data and in a new hub's percent and ticks. The score tests
 * read the static UserInfo.credooscore, which keeps its value across sign-ins within a test.
 */
package com.example.baidahui.bearcat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.baidahui.bearcat.Info.UserInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J17 credit profile, J18 credit score, J19 score share. */
@RunWith(RobolectricTestRunner.class)
public class CreditProfileTest {
    @Rule
    public StubRule stub = new StubRule();

    /**
     * Field order is name, phone, ID card, bank card; fill and query pair these with their texts
     * by position.
     */
    static final int[] BASIC = {R.id.essential0_name, R.id.essential0_phonenum, R.id.essential0_cardID, R.id.essential0_cardnum};

    /**
     * Casts to EditText, so an id that is only a TextView throws ClassCastException here.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Types texts[i] into the EditText ids[i]. */
    static void fill(Activity activity, int[] ids, String... texts) {
        // Indexes texts by ids.length: fewer texts throw ArrayIndexOutOfBoundsException, extra
        // texts are ignored.
        for (int i = 0; i < ids.length; i++) type(activity, ids[i], texts[i]);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The first Button under view: the submit buttons the layouts wire by android:onClick. */
    static Button button(View view) {
        // Depth-first in child order; the first Button met wins, and null comes back when the tree
        // has none, so a caller clicking the result then hits a NullPointerException.
        if (view instanceof Button) return (Button) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    static void submit(Activity activity, String toast) {
        // android.R.id.content is the root of the activity's own layout, so this clicks the
        // layout's first Button.
        button(activity.findViewById(android.R.id.content)).performClick();
        // Both parts must hold: the given toast is the latest one and the screen is finishing,
        // which is how a section reports success.
        StubRule.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()) && activity.isFinishing());
    }

    /** Opens the row's screen from the hub. */
    static <T extends Activity> T open(Activity from, int row, Class<T> type) {
        // The started intent is taken from the shadow and built into a real activity, so the
        // extras the hub set carry over.
        from.findViewById(row).performClick();
        Intent next = StubRule.nextStarted(from);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Picks the first item of the latest SelectAddressDialog. */
    static void pickFirst() {
        // Confirms the latest dialog with its OK button without moving its selection; the test
        // asserts the value this leaves in the field.
        ShadowDialog.getLatestDialog().findViewById(R.id.select_address_ok).performClick();
    }

    @Test
    public void everySectionFillsThePercentAndItsTick() {
        stub.signIn("13800000002");
        CreditEnterActivity hub = Robolectric.buildActivity(CreditEnterActivity.class).setup().get();

        EssentialInformation0Activity basic = open(hub, R.id.credit_enter_laout_01, EssentialInformation0Activity.class);
        assertEquals("基本信息", text(basic, R.id.title_middle_text));
        fill(basic, BASIC, "李小红", "13800000002", "310115198511204566", "6222000011112222");
        // Each successful submit finishes the section, leaving the hub as the screen the next open
        // starts from.
        submit(basic, "信息提交成功");

        EssentialInformationActivity1 job = open(hub, R.id.credit_enter_laout_02, EssentialInformationActivity1.class);
        type(job, R.id.essential1_name, "教师");
        submit(job, "信息提交验证成功");

        EssentialInformationActivity2 education = open(hub, R.id.credit_enter_laout_05, EssentialInformationActivity2.class);
        // Clicking the field opens the picker dialog that pickFirst confirms.
        education.findViewById(R.id.essential2_name).performClick();
        pickFirst();
        assertEquals("博士", text(education, R.id.essential2_name));
        submit(education, "信息提交验证成功");

        EssentialInformationActivity3 car = open(hub, R.id.credit_enter_laout_06, EssentialInformationActivity3.class);
        fill(car, new int[]{R.id.essential3_name, R.id.essential3_phonenum, R.id.essential3_cardID}, "沪A12345", "LSVAA4180E2123456", "轿车");
        submit(car, "信息提交验证成功");

        EssentialInformationActivity4 card = open(hub, R.id.credit_enter_laout_09, EssentialInformationActivity4.class);
        fill(card, new int[]{R.id.essential4_name, R.id.essential4_phonenum, R.id.essential4_cardID, R.id.essential4_cardnum},
                "李小红", "13800000002", "310115198511204566", "4367420011223344");
        card.findViewById(R.id.essential4_time).performClick();
        // The time field needs two picker confirmations in a row before the field is set.
        pickFirst();
        pickFirst();
        assertEquals("2017年1月", text(card, R.id.essential4_time));
        submit(card, "信息提交验证成功");

        // The stored profile is keyed by the user id "2"; bank_number comes from the basic section
        // and xin_number from the card section.
        JSONObject profile = stub.server.data.getJSONObject("credit").getJSONObject("profiles").getJSONObject("2");
        assertEquals("6222000011112222", profile.getString("bank_number"));
        assertEquals("4367420011223344", profile.getString("xin_number"));

        // A new hub reloads the profile from the stub, so the wait sees the percent computed from
        // everything just submitted.
        CreditEnterActivity again = Robolectric.buildActivity(CreditEnterActivity.class).setup().get();
        StubRule.waitFor(() -> "100%".equals(text(again, R.id.credit_enter_text_01)));
        // After these submits, ticks 01, 02, 03, 05, 06 and 09 must be visible while 07 stays
        // gone.
        for (int tick : new int[]{R.id.credit_enter_img_01, R.id.credit_enter_img_02, R.id.credit_enter_img_03,
                R.id.credit_enter_img_05, R.id.credit_enter_img_06, R.id.credit_enter_img_09}) {
            assertEquals(View.VISIBLE, again.findViewById(tick).getVisibility());
        }
        assertEquals(View.GONE, again.findViewById(R.id.credit_enter_img_07).getVisibility());
    }

    @Test
    public void profileShowsWhatIsFilledAndRefusesBadInput() {
        stub.signIn("13800000001");
        CreditEnterActivity hub = Robolectric.buildActivity(CreditEnterActivity.class).setup().get();
        // This account starts with part of its profile stored, which the hub shows as 28%.
        StubRule.waitFor(() -> "28%".equals(text(hub, R.id.credit_enter_text_01)));
        assertEquals(View.VISIBLE, hub.findViewById(R.id.credit_enter_img_01).getVisibility());
        assertEquals(View.GONE, hub.findViewById(R.id.credit_enter_img_09).getVisibility());

        EssentialInformation0Activity basic = open(hub, R.id.credit_enter_laout_01, EssentialInformation0Activity.class);
        type(basic, R.id.essential0_name, "王小明");
        // With only the name filled, the refusal toast comes without any wait, before a request is
        // sent.
        button(basic.findViewById(android.R.id.content)).performClick();
        assertEquals("请正确输入信息", ShadowToast.getTextOfLatestToast());
        type(basic, R.id.essential0_phonenum, "12345");
        type(basic, R.id.essential0_cardID, "110101199003071233");
        type(basic, R.id.essential0_cardnum, "6222020200112233445");
        button(basic.findViewById(android.R.id.content)).performClick();
        // This error needs a wait, and the screen must stay open after it.
        StubRule.waitFor(() -> "手机号码格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(basic.isFinishing());
        type(basic, R.id.essential0_phonenum, "13800000001");
        // Only the last digit changes from the earlier ID, and this value is refused;
        // CreditReportTest uses the same pair as its good and bad ID.
        type(basic, R.id.essential0_cardID, "110101199003071234");
        button(basic.findViewById(android.R.id.content)).performClick();
        StubRule.waitFor(() -> "身份证号码有误".equals(ShadowToast.getTextOfLatestToast()));

    }

    private EssentialInformation0Activity query(String name, String phone, String id, String card) {
        // The "essential" extra with this value puts the screen in query mode, where its button
        // reads as asserted in the test below.
        Intent intent = new Intent().putExtra("essential", "查询征信");
        EssentialInformation0Activity screen = Robolectric.buildActivity(EssentialInformation0Activity.class, intent).setup().get();
        fill(screen, BASIC, name, phone, id, card);
        return screen;
    }

    @Test
    public void scoreQueryKeepsTheScoreTheCreditHallShows() {
        stub.signIn("13800000001");
        EssentialInformation0Activity screen = query("王小明", "13800000001", "110101199003071233", "6222020200112233445");
        assertEquals("查询", ((Button) screen.findViewById(R.id.essential0_btn)).getText().toString());
        screen.findViewById(R.id.essential0_btn).performClick();
        StubRule.waitFor(() -> "查询成功".equals(ShadowToast.getTextOfLatestToast()) && screen.isFinishing());
        // A successful query stores the score in the static UserInfo.credooscore.
        assertEquals(702, UserInfo.credooscore);

        stub.signIn("13800000001");
        // Signing in again keeps the stored score, and the home screen shows it with its rating
        // text.
        assertEquals(702, UserInfo.credooscore);
        MyFragmentActivity home = Robolectric.buildActivity(MyFragmentActivity.class).setup().get();
        assertEquals("702", text(home, R.id.home_text_home1));
        assertEquals("信用极好", text(home, R.id.home_text0));
    }

    @Test
    public void scoreFollowsWhatIsSentAndABadIdGetsNone() {
        stub.signIn("13800000001");
        EssentialInformation0Activity other = query("张大伟", "13900000000", "310115198511204566", "6222000000000000");
        other.findViewById(R.id.essential0_btn).performClick();
        StubRule.waitFor(other::isFinishing);
        // Other person details give another score, so the result follows what is sent, not the
        // signed-in account.
        assertEquals(502, UserInfo.credooscore);

        EssentialInformation0Activity bad = query("王小明", "13800000001", "110101199003071234", "6222020200112233445");
        // Cleared so the wait below sees this request's spinner come and go.
        ShadowDialog.reset();
        bad.findViewById(R.id.essential0_btn).performClick();
        StubRule.waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(bad.isFinishing());
        // A refused ID leaves the screen open and the score from the previous query in place.
        assertEquals(502, UserInfo.credooscore);
    }

    @Test
    public void scoreIsSharedAsAPicture() {
        // Writing the score into the stub's user row makes the screen show it after sign-in.
        stub.server.find("users", "id", "1").put("credooscore", 702);
        stub.signIn("13800000001");
        ShowScoreActivity screen = Robolectric.buildActivity(ShowScoreActivity.class).setup().get();
        assertEquals("702", text(screen, R.id.show_score_tv_score));

        screen.findViewById(R.id.title_right_image).performClick();
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        // The share board offers two items; item 0 shares the score as a picture.
        assertEquals(2, board.getListView().getAdapter().getCount());
        shadowOf(board).clickOnItem(0);

        Intent chooser = shadowOf(screen).getNextStartedActivity();
        // The started activity is a chooser that wraps the ACTION_SEND intent under EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("看看你的信用值有多高？", send.getStringExtra(Intent.EXTRA_TEXT));
        // EXTRA_STREAM must name a file with content, i.e. the picture was written before sending.
        assertTrue(new java.io.File(((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.title_bar).getVisibility());
    }
}
