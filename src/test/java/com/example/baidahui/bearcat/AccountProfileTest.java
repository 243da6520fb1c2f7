/*
 * Covers the personal-data screen with its editors for name, phone, sex and avatar, and the
 * settings screen, against StubRule's server. After the name editor finishes, the test pauses and
 * resumes PersonalDataActivity through its controller and polls until the new name shows. A second
 * test changes the contact phone, then sets UserInfo.Token to a value the server refuses and
 * checks that neither the phone nor the avatar changes. The settings test clicks each row through
 * to its screen and then logs out, checking the cleared session and preferences.
 */
package com.example.baidahui.bearcat;

import static com.example.baidahui.bearcat.AccountSteps.started;
import static com.example.baidahui.bearcat.AccountSteps.text;
import static com.example.baidahui.bearcat.AccountSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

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

/** J11 personal data and J12 settings. */
@RunWith(RobolectricTestRunner.class)
public class AccountProfileTest {
    @Rule
    public StubRule stub = new StubRule();

    @Test
    public void personalDataChangesNicknameSexAndAvatar() {
        stub.signIn("13800000001");
        // The controller is kept, not only the activity, so the screen can be paused and resumed
        // later.
        ActivityController<PersonalDataActivity> controller = Robolectric.buildActivity(PersonalDataActivity.class).setup();
        PersonalDataActivity data = controller.get();
        // Name and phone are filled in from the signed-in user 13800000001.
        assertEquals("熊猫一号", text(data, R.id.personal_data_name));
        assertEquals("13800000001", text(data, R.id.personal_data_tel));

        data.findViewById(R.id.personal_data_02).performClick();
        PersonNamePhoneChangeActivity name = Robolectric.buildActivity(PersonNamePhoneChangeActivity.class,
                StubRule.nextStarted(data)).setup().get();
        type(name, R.id.person_change_et, "熊猫壹号");
        name.findViewById(R.id.person_change_btn).performClick();
        StubRule.waitFor(name::isFinishing);
        // Pausing and resuming lets the screen reload after the editor finished, and the new name
        // is then polled for.
        controller.pause().resume();
        StubRule.waitFor(() -> "熊猫壹号".equals(text(data, R.id.personal_data_name)));
        assertEquals("熊猫壹号", stub.server.find("users", "id", "1").getString("nick_name"));

        data.findViewById(R.id.personal_data_03).performClick();
        // Picks the second list item; the server then stores sex 2 for it, and the label shows the
        // matching text.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        StubRule.waitFor(() -> "女".equals(text(data, R.id.personal_data_sex)));
        assertEquals(2, stub.server.find("users", "id", "1").getIntValue("sex"));

        data.findViewById(R.id.personal_data_01).performClick();
        PersonHeadChangeActivity head = Robolectric.buildActivity(PersonHeadChangeActivity.class,
                StubRule.nextStarted(data)).setup().get();
        head.findViewById(R.id.person_head_btn).performClick();
        // pickPhoto supplies an image to the head screen; the upload reply comes later, hence the
        // toast wait.
        AccountSteps.pickPhoto(head);
        StubRule.waitFor(() -> "头像修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(UserInfo.Face.startsWith("http://app-server.example/face/"));
        assertTrue(stub.server.files.containsKey(UserInfo.Face.substring("http://".length())));

        data.findViewById(R.id.personal_data_05).performClick();
        assertEquals(EssentialInformationActivity2.class.getName(), started(data));
        data.findViewById(R.id.personal_data_06).performClick();
        assertEquals(AccountSecurityActivity.class.getName(), started(data));
    }

    @Test
    public void contactPhoneChangesAndRefusedSessionChangesNothing() {
        stub.signIn("13800000002");
        // personaldata = 2 opens the editor on the phone, prefilled with the current one.
        Intent phone = new Intent().putExtra("personaldata", 2);
        PersonNamePhoneChangeActivity change = Robolectric.buildActivity(PersonNamePhoneChangeActivity.class, phone).setup().get();
        assertEquals("13800000002", text(change, R.id.person_change_et));
        type(change, R.id.person_change_et, "13911112222");
        change.findViewById(R.id.person_change_btn).performClick();
        StubRule.waitFor(change::isFinishing);
        assertEquals("13911112222", UserInfo.Tel);
        assertEquals("13911112222", stub.server.find("users", "id", "2").getString("tel"));

        // A token the server rejects; both the phone edit and the avatar edit below are then
        // refused.
        UserInfo.Token = "expired";
        PersonNamePhoneChangeActivity refused = Robolectric.buildActivity(PersonNamePhoneChangeActivity.class, phone).setup().get();
        type(refused, R.id.person_change_et, "13933334444");
        refused.findViewById(R.id.person_change_btn).performClick();
        // A refusal changes nothing visible to poll for, so AccountSteps.replied is called before
        // checking that nothing changed.
        AccountSteps.replied();
        assertFalse(refused.isFinishing());
        assertEquals("13911112222", UserInfo.Tel);

        PersonHeadChangeActivity head = Robolectric.buildActivity(PersonHeadChangeActivity.class).setup().get();
        head.findViewById(R.id.person_head_btn).performClick();
        AccountSteps.pickPhoto(head);
        StubRule.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", UserInfo.Face);
    }

    @Test
    public void settingsOpenTheirScreensAndLogOut() {
        stub.signIn("13800000001");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("设置", text(setting, R.id.title_middle_text));
        // rows and screens are parallel arrays: rows[i] must open screens[i].
        int[] rows = {R.id.setting_pay_password, R.id.setting_login_password, R.id.setting_gesture, R.id.setting_feedback};
        Class<?>[] screens = {PayPasswordActivity.class, ModifyLoginPasswordActivity.class,
                GestureUnlockActivity.class, ProposalActivity.class};
        for (int i = 0; i < rows.length; i++) {
            setting.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), started(setting));
        }
        // Logout returns to LoginActivity with FLAG_ACTIVITY_CLEAR_TASK, empties the token, sets
        // isLoging false and writes "0" as the username.
        setting.findViewById(R.id.setting_logout).performClick();
        Intent login = StubRule.nextStarted(setting);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(setting.isFinishing());
        assertEquals("", UserInfo.Token);
        android.content.SharedPreferences config = RuntimeEnvironment.getApplication()
                .getSharedPreferences("config", Context.MODE_PRIVATE);
        assertFalse(config.getBoolean("isLoging", true));
        assertEquals("0", config.getString("username", null));
    }
}
