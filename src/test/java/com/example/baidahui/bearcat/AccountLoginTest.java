/*
 * Drives the login, registration, password-reset, password-change and phone-binding screens in
 * Robolectric against the server held by StubRule. Each test checks the next started screen, the
 * latest toast, the static UserInfo fields, the "config" preferences and the server's users
 * records. Fields are filled with AccountSteps.type and buttons are clicked directly. Where a
 * screen has to wait for a server reply, StubRule.waitFor polls a condition instead of asserting
 * at once. Screens reached from another screen are built from the intent that screen started,
 * taken with StubRule.nextStarted, so its extras arrive as in the app. The SMS flows share two
 * helpers: registerScreen asks for a code and waits until the server holds one, and submit then
 * enters the code and password and presses next.
 */
package com.example.baidahui.bearcat;

import static com.example.baidahui.bearcat.AccountSteps.started;
import static com.example.baidahui.bearcat.AccountSteps.text;
import static com.example.baidahui.bearcat.AccountSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.example.baidahui.bearcat.Info.UserInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J6–J10: log in, register, forgot password, change password, bind phone. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {
    /**
     * Each test gets its own rule; its server supplies SMS codes and user records, and signIn sets
     * up a session for the given user name or phone before screens that need one.
     */
    @Rule
    public StubRule stub = new StubRule();

    /**
     * Reads the same "config" preferences the app writes on login and logout; the tests check the
     * isLoging flag and the saved username there.
     */
    private static SharedPreferences config() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    /**
     * setup runs the full create, start and resume lifecycle, so the login screen is ready for
     * typing and clicks.
     */
    private static LoginActivity login() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** RegisterActivity2 as the caller starts it; phone typed and the SMS code asked for. */
    private RegisterActivity2 registerScreen(Intent intent, String phone) {
        // The intent is the one the calling screen started, so whatever extras that screen set
        // reach RegisterActivity2; the refusal test builds one by hand with "or" set to
        // "register".
        RegisterActivity2 screen = Robolectric.buildActivity(RegisterActivity2.class, intent).setup().get();
        type(screen, R.id.et_phone_find_password, phone);
        screen.findViewById(R.id.btn_get_password).performClick();
        // Blocks until the server has issued a code for this phone, so submit can read it with
        // smsCode; reading it earlier could give null.
        StubRule.waitFor(() -> stub.server.smsCode(phone) != null);
        return screen;
    }

    private static void submit(RegisterActivity2 screen, String code, String password) {
        type(screen, R.id.et_authcode_find_password, code);
        type(screen, R.id.et_phone_find_password1, password);
        screen.findViewById(R.id.btn_2next_find_password).performClick();
    }

    @Test
    public void loginOpensHomeAndKeepsTheSession() {
        LoginActivity login = login();
        type(login, R.id.user_name, "13800000002");
        type(login, R.id.pass_word, "123456");
        login.findViewById(R.id.login_btn_login_activity).performClick();
        // started gives the class name of the activity the login screen launched, compared here
        // with the home screen.
        assertEquals(MyFragmentActivity.class.getName(), started(login));
        assertTrue(login.isFinishing());
        assertEquals("2", UserInfo.id);
        assertEquals("熊猫二号", UserInfo.NickName);
        // The token the client received must resolve on the server to the very record with id 2,
        // not merely to some user.
        assertEquals(stub.server.userOf(UserInfo.Token), stub.server.find("users", "id", "2"));
        assertTrue(config().getBoolean("isLoging", false));
        assertEquals("13800000002", config().getString("username", null));
    }

    @Test
    public void loginRefusesEmptyFieldsAndWrongPassword() {
        LoginActivity login = login();
        type(login, R.id.user_name, "13800000002");
        login.findViewById(R.id.login_btn_login_activity).performClick();
        // The password is still empty, so the client refuses at once and the toast needs no
        // waitFor.
        assertEquals("请正确输入用户名和账号", ShadowToast.getTextOfLatestToast());

        type(login, R.id.pass_word, "000000");
        login.findViewById(R.id.login_btn_login_activity).performClick();
        // The wrong password is refused by the server, so its toast only appears after the reply
        // and has to be polled for.
        StubRule.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        // An empty Token shows that no session was kept after the refusal.
        assertEquals("", UserInfo.Token);
    }

    @Test
    public void registerWithSmsCodeThenLogsIn() {
        LoginActivity login = login();
        login.findViewById(R.id.register).performClick();
        RegisterActivity2 register = registerScreen(StubRule.nextStarted(login), "13912345678");
        // The get-code button label ends with " S" once its countdown runs, which the test takes
        // as the send request having been answered.
        StubRule.waitFor(() -> text(register, R.id.btn_get_password).endsWith(" S"));
        submit(register, stub.server.smsCode("13912345678"), "abc123");
        assertEquals(MyFragmentActivity.class.getName(), started(register));
        assertEquals("13912345678", UserInfo.Name);
        assertEquals("abc123", stub.server.find("users", "user_name", "13912345678").getString("password"));
    }

    @Test
    public void registerRefusesBadPhoneWrongCodeAndTakenPhone() {
        // Built by hand so the same intent can be reused for the two later screens in this test.
        Intent intent = new Intent().putExtra("or", "register");
        RegisterActivity2 register = Robolectric.buildActivity(RegisterActivity2.class, intent).setup().get();
        type(register, R.id.et_phone_find_password, "12345");
        register.findViewById(R.id.btn_get_password).performClick();
        assertEquals("请正取输入手机号", ShadowToast.getTextOfLatestToast());
        // "12345" is still in the phone field, so submit is refused by the phone check with a
        // toast of its own.
        submit(register, "", "abc123");
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

        RegisterActivity2 wrong = registerScreen(intent, "13912345678");
        // Picks a code that cannot match: if the server issued "000000" it sends "111111",
        // otherwise "000000", so the check never passes by chance.
        submit(wrong, "000000".equals(stub.server.smsCode("13912345678")) ? "111111" : "000000", "abc123");
        StubRule.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // No user record may exist for the phone after the wrong code.
        assertNull(stub.server.find("users", "user_name", "13912345678"));

        // 13800000003 already belongs to a user, so even the correct code ends in a refusal and
        // the screen stays open.
        RegisterActivity2 taken = registerScreen(intent, "13800000003");
        submit(taken, stub.server.smsCode("13800000003"), "abc123");
        StubRule.waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(taken.isFinishing());
    }

    @Test
    public void forgottenPasswordIsResetThenLogsIn() {
        LoginActivity login = login();
        login.findViewById(R.id.forget_password_login_activity).performClick();
        // The reset flow reuses RegisterActivity2 with the intent the forgot-password link
        // started.
        RegisterActivity2 forgot = registerScreen(StubRule.nextStarted(login), "13800000003");
        submit(forgot, stub.server.smsCode("13800000003"), "newpass");
        assertEquals(MyFragmentActivity.class.getName(), started(forgot));
        // After the reset the app is signed in as the owner of that phone, user 3, with the new
        // password stored.
        assertEquals("3", UserInfo.id);
        assertEquals("newpass", stub.server.find("users", "id", "3").getString("password"));
    }

    @Test
    public void changedPasswordLogsOutToLogin() {
        stub.signIn("13800000001");
        AccountSecurityActivity security = Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();
        security.findViewById(R.id.account_security_btn).performClick();
        RegisterActivity2 change = registerScreen(StubRule.nextStarted(security), "13800000001");
        submit(change, stub.server.smsCode("13800000001"), "654321");
        // Changing the password ends the session: LoginActivity is started, the token is emptied
        // and isLoging turns false.
        Intent next = StubRule.nextStarted(change);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Masks out the one flag, so other flags set on the intent don't affect the check.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", UserInfo.Token);
        assertFalse(config().getBoolean("isLoging", true));
        assertEquals("654321", stub.server.find("users", "id", "1").getString("password"));
    }

    @Test
    public void bindPhoneWithSmsCode() {
        // panda5 is a user whose tel is empty, as the refusal test checks on the server.
        stub.signIn("panda5");
        // MyFragmentActivity, opened for this user, starts another screen during setup; that
        // intent builds BindingTelActivity so it gets the extras the app passes.
        Intent intent = StubRule.nextStarted(Robolectric.buildActivity(MyFragmentActivity.class).setup().get());
        BindingTelActivity bind = Robolectric.buildActivity(BindingTelActivity.class, intent).setup().get();
        type(bind, R.id.binding_tel, "13955556666");
        bind.findViewById(R.id.binding_text).performClick();
        StubRule.waitFor(() -> text(bind, R.id.binding_text).endsWith(" S"));
        String code = stub.server.smsCode("13955556666");
        bind.findViewById(R.id.binding_text).performClick(); // no second code while the countdown runs
        type(bind, R.id.binding_yzm, code);
        bind.findViewById(R.id.binding_btn).performClick();
        assertEquals(MyFragmentActivity.class.getName(), started(bind));
        assertEquals("13955556666", UserInfo.Tel);
        assertEquals("13955556666", stub.server.find("users", "id", "5").getString("tel"));
    }

    @Test
    public void bindPhoneRefusesBadPhoneAndWrongCode() {
        stub.signIn("panda5");
        BindingTelActivity bind = Robolectric.buildActivity(BindingTelActivity.class).setup().get();
        // A malformed number is refused by the code button itself, so the toast is checked right
        // away.
        type(bind, R.id.binding_tel, "2395555666");
        bind.findViewById(R.id.binding_text).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        type(bind, R.id.binding_tel, "13955556666");
        bind.findViewById(R.id.binding_text).performClick();
        StubRule.waitFor(() -> stub.server.smsCode("13955556666") != null);
        // A code that differs from the issued one, chosen the same way as in the registration
        // refusal test.
        type(bind, R.id.binding_yzm, "000000".equals(stub.server.smsCode("13955556666")) ? "111111" : "000000");
        bind.findViewById(R.id.binding_btn).performClick();
        // A refused code changes nothing visible, so there is no condition to poll;
        // AccountSteps.replied is called before the checks that nothing was started or stored.
        AccountSteps.replied();
        assertNull(shadowOf(bind).getNextStartedActivity());
        assertEquals("", stub.server.find("users", "id", "5").getString("tel"));
        assertEquals("", UserInfo.Tel);
    }
}
