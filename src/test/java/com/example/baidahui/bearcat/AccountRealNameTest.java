/*
 * Covers real-name verification: RealName01Activity takes a name, shop name, ID number and three
 * photos and uploads them, and RealName02Activity shows the review state chosen by its doWhat
 * extra. The application test follows the upload to the status page and reads the record the
 * server stored under account.realname by user id. It then cancels the application, after which
 * that record is gone. The refusal test checks the ID number, the name and the photos one at a
 * time, and the status test opens the page with doWhat "0" and "2".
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

import com.alibaba.fastjson.JSONObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J16: real-name verification, application and status page. */
@RunWith(RobolectricTestRunner.class)
public class AccountRealNameTest {
    @Rule
    public StubRule stub = new StubRule();

    /**
     * Returns null once the user's application is removed, which the cancel check relies on.
     */
    private JSONObject application(String userId) {
        return stub.server.data.getJSONObject("account").getJSONObject("realname").getJSONObject(userId);
    }

    /** RealName01Activity filled in with three photos. */
    private static RealName01Activity filledIn(String idNumber) {
        RealName01Activity screen = Robolectric.buildActivity(RealName01Activity.class).setup().get();
        type(screen, R.id.et_name_realname_no, "张三");
        type(screen, R.id.et_shopname_realname_no, "熊猫小店");
        type(screen, R.id.et_id_realname_no, idNumber);
        // Each photo view is clicked before pickPhoto, so the picked image goes to that view.
        for (int photo : new int[]{R.id.iv_id01_realname_no, R.id.iv_id02_realname_no, R.id.iv_id03_realname_no}) {
            screen.findViewById(photo).performClick();
            AccountSteps.pickPhoto(screen);
        }
        return screen;
    }

    @Test
    public void applicationIsUploadedThenCancelledFromItsStatus() {
        stub.signIn("13800000001");
        RealName01Activity apply = filledIn("11010519491231002X");
        apply.findViewById(R.id.btn_get_realname_no).performClick();
        Intent status = StubRule.nextStarted(apply);
        assertEquals(RealName02Activity.class.getName(), status.getComponent().getClassName());
        // doWhat "1" is the in-review state; id_end is the last three characters of the ID number,
        // so 11010519491231002X gives 02X.
        assertEquals("1", status.getStringExtra("doWhat"));
        assertEquals("张三", status.getStringExtra("realname"));
        assertEquals("02X", status.getStringExtra("id_end"));
        JSONObject sent = application("1");
        assertEquals("熊猫小店", sent.getString("businesses_name"));
        assertEquals("11010519491231002X", sent.getString("id_cadr"));
        assertTrue(stub.server.files.containsKey(sent.getString("id_cadr_hand").substring("http://".length())));

        RealName02Activity review = Robolectric.buildActivity(RealName02Activity.class, status).setup().get();
        assertEquals("审核中", text(review, R.id.tv_checking_realname_ing));
        // Giving up deletes the server record and returns to home.
        review.findViewById(R.id.tv_giveup_realname_ing).performClick();
        assertEquals(MyFragmentActivity.class.getName(), started(review));
        assertTrue(review.isFinishing());
        assertNull(application("1"));
    }

    @Test
    public void applicationRefusesABadIdNumber() {
        stub.signIn("13800000002");
        // The same number ending in 1 instead of X is refused by the ID check before any upload.
        RealName01Activity bad = filledIn("110105194912310021");
        bad.findViewById(R.id.btn_get_realname_no).performClick();
        assertEquals("请正确输入您的身份证号", ShadowToast.getTextOfLatestToast());
        type(bad, R.id.et_id_realname_no, "11010519491231002X");
        // With the ID fixed, an empty name gets its own toast, and neither refusal starts a
        // screen.
        type(bad, R.id.et_name_realname_no, "");
        bad.findViewById(R.id.btn_get_realname_no).performClick();
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(bad).getNextStartedActivity());

        // Name and ID are valid but no photo was picked, so the photo check refuses the form.
        RealName01Activity noPhotos = Robolectric.buildActivity(RealName01Activity.class).setup().get();
        type(noPhotos, R.id.et_name_realname_no, "张三");
        type(noPhotos, R.id.et_id_realname_no, "11010519491231002X");
        noPhotos.findViewById(R.id.btn_get_realname_no).performClick();
        assertEquals("请上传身份证照片", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void statusPageShowsPassedAndRetriesFailed() {
        stub.signIn("13800000003");
        // doWhat "0" shows the passed state and saves the signed-in phone under IdName in the
        // saveIdName preferences.
        RealName02Activity passed = Robolectric.buildActivity(RealName02Activity.class,
                new Intent().putExtra("doWhat", "0")).setup().get();
        assertEquals("实名认证已通过审核", text(passed, R.id.tv_or_realname_ing));
        assertEquals("13800000003", passed.getSharedPreferences("saveIdName", Context.MODE_PRIVATE).getString("IdName", null));

        RealName02Activity failed = Robolectric.buildActivity(RealName02Activity.class,
                new Intent().putExtra("doWhat", "2")).setup().get();
        assertEquals("实名认证审核失败", text(failed, R.id.tv_or_realname_ing));
        // On the failed page, retrying reopens the form and closes this page, while the passed
        // page stays open.
        failed.findViewById(R.id.bt_go_realname_error).performClick();
        assertEquals(RealName01Activity.class.getName(), started(failed));
        assertTrue(failed.isFinishing());
        assertFalse(passed.isFinishing());
    }
}
