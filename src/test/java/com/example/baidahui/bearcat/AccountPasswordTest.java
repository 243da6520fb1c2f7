/*
 * Drives the screens for changing the login password, setting a new password, retrieving and
 * modifying the pay password, and the gesture lock in Robolectric. It checks toasts, finished
 * screens and the users records on StubRule's server. Steps that depend on the server are followed
 * by StubRule.waitFor on a condition such as the screen finishing or a toast, while client-side
 * checks are asserted right after the click. Pay-password changes go through modifyPay, which
 * types the new password twice and then taps the current one on the keypad dialog through KEYS.
 * Gesture tests draw paths on the GestureLockViewGroup with draw: the first GestureUnlockActivity
 * in a test takes a gesture twice and saves it in the "unlock" preferences, and the next one
 * checks draws against it.
 */
package com.example.baidahui.bearcat;

import static com.example.baidahui.bearcat.AccountSteps.started;
import static com.example.baidahui.bearcat.AccountSteps.text;
import static com.example.baidahui.bearcat.AccountSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.example.baidahui.bearcat.Widget.GestureLockViewGroup;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J13 login password, J14 pay password, J15 gesture lock. */
@RunWith(RobolectricTestRunner.class)
public class AccountPasswordTest {
    /**
     * Per-test rule whose server holds the users records that field reads.
     */
    @Rule
    public StubRule stub = new StubRule();

    /**
     * Reads one column, such as password or pay_password, of the user record with the given id.
     */
    private String field(String userId, String key) {
        return stub.server.find("users", "id", userId).getString(key);
    }

    /**
     * Fills the old password and the new one twice, then submits; an empty string leaves that
     * field empty.
     */
    private static void modifyLogin(ModifyLoginPasswordActivity screen, String old, String new1, String new2) {
        type(screen, R.id.modify_login_password_0, old);
        type(screen, R.id.modify_login_password_1, new1);
        type(screen, R.id.modify_login_password_2, new2);
        screen.findViewById(R.id.modify_login_btn).performClick();
    }

    /** Types the new pay password twice, then the current one on the keypad dialog. */
    private static void modifyPay(ModifyOrSetUpPauyPasswordActivity screen, String newPass, String current) {
        type(screen, R.id.modify_pay_password_1, newPass);
        type(screen, R.id.modify_pay_password_2, newPass);
        screen.findViewById(R.id.modify_pay_btn).performClick();
        // The modify button opens a keypad dialog for the current pay password instead of
        // submitting; the test takes it as the latest dialog shown.
        Dialog keypad = ShadowDialog.getLatestDialog();
        assertTrue(keypad.isShowing());
        for (char digit : current.toCharArray()) {
            // Each character maps to its key by its digit value: '7' - '0' is 7, so KEYS[7] is
            // dialog_paypass_7; a non-digit would index outside the array.
            keypad.findViewById(KEYS[digit - '0']).performClick();
        }
    }

    /**
     * Ordered so that the index equals the digit on the key; modifyPay depends on that order.
     */
    private static final int[] KEYS = {R.id.dialog_paypass_0, R.id.dialog_paypass_1, R.id.dialog_paypass_2,
            R.id.dialog_paypass_3, R.id.dialog_paypass_4, R.id.dialog_paypass_5, R.id.dialog_paypass_6,
            R.id.dialog_paypass_7, R.id.dialog_paypass_8, R.id.dialog_paypass_9};

    @Test
    public void loginPasswordIsChanged() {
        stub.signIn("13800000001");
        ModifyLoginPasswordActivity screen = Robolectric.buildActivity(ModifyLoginPasswordActivity.class).setup().get();
        assertEquals("修改登陆密码", text(screen, R.id.title_middle_text));
        modifyLogin(screen, "123456", "654321", "654321");
        // The screen finishing marks the server reply as handled, and only then are the toast and
        // the record checked.
        StubRule.waitFor(screen::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("654321", field("1", "password"));
    }

    @Test
    public void loginPasswordChecksFieldsAndOldPassword() {
        stub.signIn("13800000001");
        ModifyLoginPasswordActivity screen = Robolectric.buildActivity(ModifyLoginPasswordActivity.class).setup().get();
        modifyLogin(screen, "", "654321", "654321");
        assertEquals("请输入原密码", ShadowToast.getTextOfLatestToast());
        // Mismatched new passwords are refused on the client, and the old-password field is then
        // found cleared.
        modifyLogin(screen, "123456", "654321", "654320");
        assertEquals("两次密码不相同", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(screen, R.id.modify_login_password_0));

        // A wrong old password changes nothing; the next try with the real one, 123456, succeeds,
        // so the record ends as 333333 and never as 222222.
        modifyLogin(screen, "111111", "222222", "222222");
        modifyLogin(screen, "123456", "333333", "333333");
        StubRule.waitFor(screen::isFinishing);
        assertEquals("333333", field("1", "password"));
    }

    @Test
    public void newPasswordIsSetThenGoesToLogin() {
        stub.signIn("13800000002");
        NewPassWordActivity screen = Robolectric.buildActivity(NewPassWordActivity.class).setup().get();
        // Two different values, "1234567" and "1234568", trip the match check; after that, two
        // equal five-character values trip the length check.
        type(screen, R.id.et_phone_new_password, "1234567");
        type(screen, R.id.et_authcode_new_password, "1234568");
        screen.findViewById(R.id.btn_goto_login_new_password).performClick();
        assertEquals("两次输入密码不一致...", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.et_phone_new_password, "12345");
        type(screen, R.id.et_authcode_new_password, "12345");
        screen.findViewById(R.id.btn_goto_login_new_password).performClick();
        assertEquals("输入密码不得少于6位...", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.et_phone_new_password, "778899");
        type(screen, R.id.et_authcode_new_password, "778899");
        screen.findViewById(R.id.btn_goto_login_new_password).performClick();
        assertEquals(LoginActivity.class.getName(), started(screen));
        // Exactly one screen is started: once started has read LoginActivity, no other intent is
        // queued.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
        assertEquals("778899", field("2", "password"));
    }

    @Test
    public void payPasswordIsRetrievedBySmsThenModified() {
        stub.signIn("13800000001");
        PayPasswordActivity menu = Robolectric.buildActivity(PayPasswordActivity.class).setup().get();
        // pay_layout_0 opens retrieval and pay_layout_1 opens modify; both screens are built from
        // the intent the menu started.
        menu.findViewById(R.id.pay_layout_0).performClick();
        RetrievePayPasswordActivity retrieve = Robolectric.buildActivity(RetrievePayPasswordActivity.class,
                StubRule.nextStarted(menu)).setup().get();
        // The phone is prefilled from the signed-in user, so the code is requested for 13800000001
        // without typing it.
        assertEquals("13800000001", text(retrieve, R.id.retrieve_pay_phone));
        retrieve.findViewById(R.id.retrieve_pay_get_code).performClick();
        StubRule.waitFor(() -> stub.server.smsCode("13800000001") != null);
        type(retrieve, R.id.retrieve_pay_code, stub.server.smsCode("13800000001"));
        type(retrieve, R.id.retrieve_pay_password0, "135790");
        type(retrieve, R.id.retrieve_pay_password1, "135790");
        retrieve.findViewById(R.id.retrieve_pay_btn).performClick();
        StubRule.waitFor(retrieve::isFinishing);
        assertEquals("支付密码已重置", ShadowToast.getTextOfLatestToast());
        assertEquals("135790", field("1", "pay_password"));

        menu.findViewById(R.id.pay_layout_1).performClick();
        ModifyOrSetUpPauyPasswordActivity modify = Robolectric.buildActivity(ModifyOrSetUpPauyPasswordActivity.class,
                StubRule.nextStarted(menu)).setup().get();
        assertEquals("修改/设置支付密码", text(modify, R.id.title_middle_text));
        // The current pay password is 135790, set by the retrieval just before, so this also
        // proves the reset took effect.
        modifyPay(modify, "246810", "135790");
        StubRule.waitFor(modify::isFinishing);
        assertEquals("支付密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("246810", field("1", "pay_password"));
    }

    @Test
    public void payPasswordRefusesMismatchWrongCurrentAndWrongCode() {
        stub.signIn("13800000002");
        ModifyOrSetUpPauyPasswordActivity modify = Robolectric.buildActivity(ModifyOrSetUpPauyPasswordActivity.class).setup().get();
        type(modify, R.id.modify_pay_password_1, "246810");
        type(modify, R.id.modify_pay_password_2, "246811");
        modify.findViewById(R.id.modify_pay_btn).performClick();
        assertEquals("两次密码不匹配", ShadowToast.getTextOfLatestToast());
        // 123456 is not user 2's current pay password, so nothing changes; the next call with
        // 222222 goes through and sets 975310.
        modifyPay(modify, "246810", "123456");
        modifyPay(modify, "975310", "222222");
        StubRule.waitFor(modify::isFinishing);
        assertEquals("975310", field("2", "pay_password"));

        RetrievePayPasswordActivity retrieve = Robolectric.buildActivity(RetrievePayPasswordActivity.class).setup().get();
        retrieve.findViewById(R.id.retrieve_pay_get_code).performClick();
        StubRule.waitFor(() -> stub.server.smsCode("13800000002") != null);
        // Same choice of a code that cannot match the issued one.
        type(retrieve, R.id.retrieve_pay_code, "000000".equals(stub.server.smsCode("13800000002")) ? "111111" : "000000");
        type(retrieve, R.id.retrieve_pay_password0, "135790");
        type(retrieve, R.id.retrieve_pay_password1, "135790");
        retrieve.findViewById(R.id.retrieve_pay_btn).performClick();
        StubRule.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code keeps the screen open and leaves the earlier 975310 in place.
        assertFalse(retrieve.isFinishing());
        assertEquals("975310", field("2", "pay_password"));
    }

    /** Draws a gesture through the given nodes (1–9). */
    private static void draw(GestureLockViewGroup lock, int... nodes) {
        // All events of one draw share this down and event time.
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < nodes.length; i++) {
            // Nodes are numbered from 1, so node 6 is child index 5.
            View node = lock.getChildAt(nodes[i] - 1);
            // Touches the middle of the node's bounds: left 100 and right 200 give x = 150; the
            // bounds exist only after layout.
            float x = (node.getLeft() + node.getRight()) / 2f, y = (node.getTop() + node.getBottom()) / 2f;
            // The first node starts the gesture with ACTION_DOWN, and each later node extends it
            // with ACTION_MOVE.
            lock.dispatchTouchEvent(MotionEvent.obtain(now, now, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            // An ACTION_UP on the last node closes the gesture, so each draw call is one full
            // attempt.
            if (i == nodes.length - 1)
                lock.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        }
    }

    private static GestureUnlockActivity gestureScreen() {
        GestureUnlockActivity screen = Robolectric.buildActivity(GestureUnlockActivity.class).setup().get();
        // Runs the work the activity queued on the main looper during setup before any draw.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static GestureLockViewGroup lock(GestureUnlockActivity screen) {
        return screen.findViewById(R.id.id_gestureLockViewGroup);
    }

    @Test
    public void gestureIsSetTwiceKeptAndVerified() {
        GestureUnlockActivity set = gestureScreen();
        assertEquals("请设置手势密码", text(set, R.id.gesture_text_1));
        // The first draw on a fresh screen is the proposed gesture; the prompt then asks for it
        // again.
        draw(lock(set), 1, 2, 3, 6);
        assertEquals("请再次输入密码", text(set, R.id.gesture_text_1));
        draw(lock(set), 1, 2, 3, 6);
        assertEquals(MyFragmentActivity.class.getName(), started(set));
        assertTrue(set.isFinishing());
        // The confirmed path is stored as its node numbers, [1,2,3,6], under the key "unlock".
        assertEquals("[1,2,3,6]", RuntimeEnvironment.getApplication()
                .getSharedPreferences("unlock", Context.MODE_PRIVATE).getString("unlock", null));

        GestureUnlockActivity verify = gestureScreen();
        draw(lock(verify), 1, 2, 3);
        // A three-node draw counts as one wrong try and leaves 4.
        assertEquals("手势错误，还有4次机会！", text(verify, R.id.gesture_text_1));
        draw(lock(verify), 1, 2, 3, 6);
        assertEquals(MyFragmentActivity.class.getName(), started(verify));
        assertTrue(verify.isFinishing());
    }

    @Test
    public void gestureRefusesDifferentRepeatAndStopsAfterFiveWrongTries() {
        GestureUnlockActivity set = gestureScreen();
        draw(lock(set), 1, 5, 9);
        // A second draw that differs, 1-5-8 against 1-5-9, throws away the first and restarts the
        // setting.
        draw(lock(set), 1, 5, 8);
        assertEquals("两次密码不相同，请重新设置", text(set, R.id.gesture_text_1));
        draw(lock(set), 7, 5, 3);
        assertEquals("请再次输入密码", text(set, R.id.gesture_text_1));
        draw(lock(set), 7, 5, 3);
        assertEquals(MyFragmentActivity.class.getName(), started(set));

        GestureUnlockActivity verify = gestureScreen();
        // After five wrong draws in a row the tries run out and the screen shows the wait message.
        for (int i = 0; i < 5; i++) draw(lock(verify), 1, 5, 9);
        assertEquals("手势错误，请稍后再试", text(verify, R.id.gesture_text_1));
        // Even the saved 7-5-3 is then refused: the screen stays open and starts nothing.
        draw(lock(verify), 7, 5, 3);
        assertFalse(verify.isFinishing());
        assertEquals(null, shadowOf(verify).getNextStartedActivity());
    }
}
