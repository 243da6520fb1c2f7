/*
 * Launches MainActivity under different saved preferences and stub version data, and follows which
 * activity it starts next. savedLogin writes the config preferences that skip the guide and ask
 * for a silent login. The version tests edit the server's version object before launch so that
 * MainActivity shows an update dialog. The order is always to seed, then build the activity, then
 * wait for the asynchronous reply.
 */
package com.example.baidahui.bearcat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.example.baidahui.bearcat.Info.UserInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J1: version check, first-run guide, silent login with saved credentials. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public StubRule stub = new StubRule();

    /**
     * commit writes synchronously, so the values are on disk before MainActivity reads them during
     * setup.
     */
    private static void savedLogin(String user, String password) {
        RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                .putBoolean("isFirstRun", false).putBoolean("isLoging", true)
                .putString("username", user).putString("password", password).commit();
    }

    @Test
    public void firstRunGoesThroughTheGuideIntoHome() {
        // The preferences are empty here, so MainActivity treats this as a first run and opens the
        // guide.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent guide = StubRule.nextStarted(main);
        assertEquals(WelcomeGuideActivity.class.getName(), guide.getComponent().getClassName());

        WelcomeGuideActivity welcome = Robolectric.buildActivity(WelcomeGuideActivity.class, guide).setup().get();
        ((ViewPager) welcome.findViewById(R.id.vp_guid)).setCurrentItem(2);
        // performClick returns true only when a click listener handled the tap.
        assertTrue(welcome.findViewById(R.id.login_btn).performClick());
        assertEquals(MyFragmentActivity.class.getName(), StubRule.nextStarted(welcome).getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void savedCredentialsLogInSilently() {
        savedLogin("13800000001", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(MyFragmentActivity.class.getName(), StubRule.nextStarted(main).getComponent().getClassName());
        // A successful silent login leaves a token and the seeded user's id of 1 in UserInfo.
        assertEquals("登陆成功", ShadowToast.getTextOfLatestToast());
        assertFalse(UserInfo.Token.isEmpty());
        assertEquals("1", UserInfo.id);
    }

    @Test
    public void changedPasswordSendsToLogin() {
        savedLogin("13800000001", "654321");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The saved password no longer matches the seeded user, so the silent login fails and the
        // login page opens with no token stored.
        assertEquals(LoginActivity.class.getName(), StubRule.nextStarted(main).getComponent().getClassName());
        assertTrue(UserInfo.Token.isEmpty());
    }

    @Test
    public void announcedUpdateShowsTheDialogAndLaterGoesOn() {
        // A server version code of 2 makes MainActivity announce an update, and the description
        // becomes the dialog message.
        stub.server.data.getJSONObject("version").put("code", 2);
        stub.server.data.getJSONObject("version").put("description", "修复若干问题");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        StubRule.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("修复若干问题", shadowOf(dialog).getMessage().toString());
        // Choosing "later" lets startup continue, and with no saved preferences that leads to the
        // guide.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(WelcomeGuideActivity.class.getName(),
                StubRule.nextStarted(controller.get()).getComponent().getClassName());
    }

    @Test
    public void failedMustUpgradeClosesTheApp() {
        stub.server.data.getJSONObject("version").put("code", 2);
        // must_upgrade hides the "later" button, so the only way on is the positive button.
        stub.server.data.getJSONObject("version").put("must_upgrade", true);
        // The file at this URL does not exist, so the download fails and the activity closes with
        // the failure toast.
        stub.server.data.getJSONObject("version").put("url", "http://update-server.example/app/missing.apk");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StubRule.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StubRule.waitFor(main::isFinishing);
        assertEquals("版本更新失败,建议删除后重新下载", ShadowToast.getTextOfLatestToast());
    }
}
