/*
 * Robolectric tests that start MyFragmentActivity under StubRule and check the home shell, the
 * credit hall tab and the personal tab, signed in and signed out. Each test builds the activity
 * through home(), clicks views with performClick, and then checks which activity was started and
 * what text is shown. Where results arrive after the click, StubRule.waitFor polls for the
 * expected state, and the main looper is idled after switching tabs. Some tests set the static
 * fields SettingInfo and UserInfo directly, and the last test also checks a report upload from the
 * personal tab through to its card.
 */
package com.example.baidahui.bearcat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.example.baidahui.bearcat.AccountSteps.started;
import static com.example.baidahui.bearcat.AccountSteps.text;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.baidahui.bearcat.Info.SettingInfo;
import com.example.baidahui.bearcat.Info.UserInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J2–J4: the home shell, the 信用大厅 and 我的 tabs. */
@RunWith(RobolectricTestRunner.class)
public class AccountHomeTest {
    @Rule
    public StubRule stub = new StubRule();

    private static MyFragmentActivity home() {
        // setup() takes the activity through create, start, resume and visible.
        return Robolectric.buildActivity(MyFragmentActivity.class).setup().get();
    }

    @Test
    public void homeLoadsSettingsGatesTabsAndExitsOnDoubleBack() {
        // Clearing the loaded flag makes the waitFor below wait for a fresh load. The server value
        // is changed before the activity starts.
        SettingInfo.loaded = false;
        stub.server.data.getJSONObject("setting").put("WithdrawMinLimit", 200);
        MyFragmentActivity home = home();
        StubRule.waitFor(() -> SettingInfo.loaded);
        assertEquals("200", SettingInfo.WithdrawMinLimit);

        // With no sign-in, both tabs are expected to open the login screen.
        home.findViewById(R.id.Intelligent_financing).performClick();
        assertEquals(LoginActivity.class.getName(), started(home));
        home.findViewById(R.id.personal).performClick();
        assertEquals(LoginActivity.class.getName(), started(home));

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The two presses come right after each other: the first only shows the toast, the second
        // finishes the activity.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再次点击退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(home.isFinishing());
        // Nothing is asserted; the call only has to return.
        home.onActivityResult(103, android.app.Activity.RESULT_CANCELED, null);
    }

    @Test
    public void signedInUserWithoutPhoneIsSentToBindIt() {
        stub.signIn("panda5");
        MyFragmentActivity home = home();
        assertEquals(BindingTelActivity.class.getName(), started(home));
        assertTrue(home.isFinishing());
    }

    @Test
    public void creditHallShowsTheScoreBandAndOpensTiles() {
        // The score is set on user 1 before signing in, and 620 is expected to show as the good
        // band.
        stub.server.find("users", "id", "1").put("credooscore", 620);
        stub.signIn("13800000001");
        MyFragmentActivity home = home();
        assertEquals("620", text(home, R.id.home_text_home1));
        assertEquals("信用良好", text(home, R.id.home_text0));
        home.findViewById(R.id.home_layout2).performClick();
        assertEquals(CreditInquireActivity.class.getName(), started(home));
        home.findViewById(R.id.credit_img_3).performClick();
        // nextStarted returns the started Intent, so its extra can be checked.
        Intent query = StubRule.nextStarted(home);
        assertEquals("查询征信", query.getStringExtra("essential"));
        home.findViewById(R.id.home_layout3).performClick();
        assertEquals("功能建设中，敬请期待！", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_text)).getText().toString());
    }

    @Test
    public void creditHallWithoutLoginHasNoScoreAndSendsTilesToLogin() {
        MyFragmentActivity home = home();
        assertEquals("", text(home, R.id.home_text_home1));
        assertEquals("暂无信用数据", text(home, R.id.home_text0));
        // Each of these tiles needs a sign-in; home_layout1 below is the only one that opens
        // without it.
        for (int tile : new int[]{R.id.home_layout0, R.id.home_layout2, R.id.credit_img_3, R.id.credit_steward}) {
            home.findViewById(tile).performClick();
            assertEquals(LoginActivity.class.getName(), started(home));
        }
        home.findViewById(R.id.home_layout1).performClick();
        assertEquals(SupervisionPublicActivity.class.getName(), started(home));
    }

    @Test
    public void personalCenterShowsTheUserAndCardsAndOpensTiles() {
        stub.signIn("13800000001");
        ActivityController<MyFragmentActivity> left = Robolectric.buildActivity(MyFragmentActivity.class).setup();
        synchronized (stub.server) { // 我的 is answered only after its screen is gone
            left.get().findViewById(R.id.personal).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The first activity is destroyed before the lock is released; the second activity
            // below must still load and show its own data.
            left.pause().stop().destroy();
        }
        MyFragmentActivity home = home();
        home.findViewById(R.id.personal).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The money field fills in last, so the test waits for it before reading the other fields.
        StubRule.waitFor(() -> "200000".equals(text(home, R.id.personal_center_money)));
        assertEquals("熊猫一号", text(home, R.id.home_personal_text0));
        // The trailing space is part of the expected text.
        assertEquals("1 ", text(home, R.id.home_personal_text2));
        assertEquals("12  (期)", text(home, R.id.personal_center_date));
        assertEquals("门店经营情况公示", text(home, R.id.center_item_04_03));

        home.findViewById(R.id.personal_center_icon).performClick();
        assertEquals(IntegralDetailActivity.class.getName(), started(home));
        home.findViewById(R.id.title_right_image).performClick();
        assertEquals(SettingActivity.class.getName(), started(home));
        home.findViewById(R.id.my_img_icon).performClick();
        assertEquals(PersonalDataActivity.class.getName(), started(home));
    }

    @Test
    public void personalCenterWithoutCardsShowsPlaceholdersAndRefusedSessionIsToasted() {
        stub.signIn("13800000003");
        ActivityController<MyFragmentActivity> shown = Robolectric.buildActivity(MyFragmentActivity.class).setup();
        MyFragmentActivity home = shown.get();
        home.findViewById(R.id.personal).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The upload tile becoming visible shows that the no-card data has loaded.
        StubRule.waitFor(() -> home.findViewById(R.id.personal_center_layout3).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.findViewById(R.id.personal_center_layout).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.personal_center_layout1).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.personal_center_layout2).getVisibility());
        assertEquals("推荐人：熊猫一号", text(home, R.id.home_personal_text21));

        // 上传监督公告: a report with an image, then back on 我的 the report card shows it
        home.findViewById(R.id.personal_center_layout3).performClick();
        UploadingSupervisionActivity tiles = Robolectric.buildActivity(UploadingSupervisionActivity.class, StubRule.nextStarted(home)).setup().get();
        tiles.findViewById(R.id.uploading_supervision_layout01).performClick();
        SubmitSupervisionActivity submit = Robolectric.buildActivity(SubmitSupervisionActivity.class, StubRule.nextStarted(tiles)).setup().get();
        NoticeSupervisionTest.attachPhoto(submit, new byte[]{1, 2, 3});
        ((EditText) submit.findViewById(R.id.submit_supervision_text)).setText("网点收费标准已公示");
        submit.findViewById(R.id.submit_supervision_btn).performClick();
        StubRule.waitFor(submit::isFinishing);
        // Pausing and resuming makes the personal tab load again and show the new report.
        shown.pause().resume();
        StubRule.waitFor(() -> "网点收费标准已公示".equals(text(home, R.id.center_item_04_03)));
        assertEquals(View.VISIBLE, home.findViewById(R.id.personal_center_layout2).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.personal_center_layout3).getVisibility());

        // This token is expected to be refused, and the refusal to show as a toast.
        UserInfo.Token = "expired";
        MyFragmentActivity other = home();
        other.findViewById(R.id.personal).performClick();
        StubRule.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
    }
}
