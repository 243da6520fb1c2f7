/*
 * Drives the supervision screens end to end through Robolectric, against the stub server that
 * StubRule resets before each test. The first test signs in and reads the seeded feed, then
 * switches to the files tab. It then walks from the add button through the category tiles into the
 * submit form, answers a faked gallery pick, submits, and reopens the feed to find the new report
 * on top. The second test checks three things: the login gate on a tile, that destroying the tiles
 * page ends its pager thread, and that empty or uncategorised reports are refused without reaching
 * the server's supervise list.
 */
package com.example.baidahui.bearcat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.baidahui.bearcat.Info.SupervisionItemInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;

/** J54 supervision: the feed and files tabs, the category tiles, a report with an image. */
@RunWith(RobolectricTestRunner.class)
public class NoticeSupervisionTest {
    @Rule
    public StubRule stub = new StubRule();

    /**
     * Casts whatever the adapter holds, so it assumes the list shows SupervisionItemInfo rows on
     * both tabs.
     */
    private static SupervisionItemInfo row(ListView list, int position) {
        return (SupervisionItemInfo) list.getAdapter().getItem(position);
    }

    /** Taps the form's add tile and answers the gallery pick with a photo of these bytes; returns the pick. */
    static Intent attachPhoto(SubmitSupervisionActivity submit, byte[] bytes) {
        GridView grid = (GridView) submit.findViewById(R.id.submit_supervision_grid);
        // Grid position 0 is used as the add tile, and the click has to come first so that there
        // is a started pick to answer.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // The shadow records the intent together with its request code, and receiveResult needs
        // that same intent to route the answer back to the activity.
        Intent pick = shadowOf(submit).getNextStartedActivityForResult().intent;
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // Registering the stream on the shadow resolver lets the activity open this content URI
        // and read the given bytes without a media store.
        shadowOf(submit.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(bytes));
        // RESULT_OK with the URI as data mimics a gallery that returns the chosen image.
        shadowOf(submit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        return pick;
    }

    @Test
    public void reportWithImageAppearsInTheFeed() {
        stub.signIn("13800000001");
        SupervisionPublicActivity feed = Robolectric.buildActivity(SupervisionPublicActivity.class).setup().get();
        ListView list = (ListView) feed.findViewById(R.id.supervision_pablic_list);
        // Waiting for the count guards against asserting before the asynchronous reply has filled
        // the adapter; the seed holds three reports.
        StubRule.waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("熊猫二号", row(list, 0).getName());
        assertEquals(2, row(list, 0).getImgs().size());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("点赞5", ((TextView) first.findViewById(R.id.supervision_item_08)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.supervision_item_05).getVisibility());

        // 文件标签：自己上传的文件
        feed.findViewById(R.id.supervision_pablic_btn02).performClick();
        // The same ListView is reused by the files tab, so the wait is on its count dropping from
        // three to one.
        StubRule.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("营业执照复印件", row(list, 0).getText());

        feed.findViewById(R.id.supervision_pablic_add).performClick();
        // The intent started by the add button is handed to buildActivity, so the tiles page
        // receives whatever extras the feed sent.
        Intent tiles = StubRule.nextStarted(feed);
        UploadingSupervisionActivity uploading = Robolectric.buildActivity(UploadingSupervisionActivity.class, tiles).setup().get();
        uploading.findViewById(R.id.uploading_supervision_layout03).performClick();
        Intent form = StubRule.nextStarted(uploading);
        // A default of 0 is used, so a missing extra would fail here instead of passing by
        // accident.
        assertEquals(3, form.getIntExtra("Supervision", 0));

        SubmitSupervisionActivity submit = Robolectric.buildActivity(SubmitSupervisionActivity.class, form).setup().get();
        // Only the byte count is checked at the end, so the content itself does not matter.
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        assertEquals(Intent.ACTION_PICK, attachPhoto(submit, bytes).getAction());
        // Attaching one photo brings the grid's count to two.
        assertEquals(2, ((GridView) submit.findViewById(R.id.submit_supervision_grid)).getAdapter().getCount());

        ((EditText) submit.findViewById(R.id.submit_supervision_text)).setText("网点门口的收费标准与实际不符");
        submit.findViewById(R.id.submit_supervision_btn).performClick();
        // The submit reply is asynchronous, so the test waits for the form to finish before
        // checking the toast.
        StubRule.waitFor(submit::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        // A new activity is built so the feed is loaded from the server again, rather than reusing
        // the old adapter.
        SupervisionPublicActivity again = Robolectric.buildActivity(SupervisionPublicActivity.class).setup().get();
        ListView list2 = (ListView) again.findViewById(R.id.supervision_pablic_list);
        // The count is four: three seeded reports plus the one just sent, which comes back at
        // position 0.
        StubRule.waitFor(() -> list2.getAdapter().getCount() == 4);
        SupervisionItemInfo mine = row(list2, 0);
        assertEquals("网点门口的收费标准与实际不符", mine.getText());
        assertEquals("熊猫一号", mine.getName());
        // The tile's Supervision value of 3 is echoed back by the server as the source label.
        assertEquals("类别三", mine.getSrc());
        assertEquals(1, mine.getImgs().size());
        // 上传的图片由服务器原样返回
        String img = mine.getImgs().get(0);
        assertTrue(img.startsWith("http://app-server.example/"));
        // Dropping the scheme gives the key the stub server stored the upload under, and equal
        // lengths show that all seven bytes arrived.
        assertEquals(bytes.length, stub.server.files.get(img.substring("http://".length())).length);
    }

    @Test
    public void refusedReportsAndTheLoginGate() {
        // 未登录点类别去登录
        ActivityController<UploadingSupervisionActivity> tiles = Robolectric.buildActivity(UploadingSupervisionActivity.class).setup();
        UploadingSupervisionActivity uploading = tiles.get();
        // StubRule has cleared UserInfo and nothing signs in first, so the tile sends the user to
        // LoginActivity.
        uploading.findViewById(R.id.uploading_supervision_layout01).performClick();
        assertEquals(LoginActivity.class.getName(), StubRule.nextStarted(uploading).getComponent().getClassName());
        // 离开页面，轮播线程随之结束
        Thread pager = ReflectionHelpers.getField(uploading, "thread");
        tiles.pause().stop().destroy();
        StubRule.waitFor(() -> !pager.isAlive());

        stub.signIn("13800000002");
        SubmitSupervisionActivity submit = Robolectric.buildActivity(SubmitSupervisionActivity.class,
                new Intent().putExtra("Supervision", 2)).setup().get();
        // With no text the form refuses locally, so the toast can be asserted at once without
        // waiting.
        submit.findViewById(R.id.submit_supervision_btn).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

        // 没有类别的表单被服务器拒绝，页面留着
        SubmitSupervisionActivity noKind = Robolectric.buildActivity(SubmitSupervisionActivity.class).setup().get();
        ((EditText) noKind.findViewById(R.id.submit_supervision_text)).setText("没有类别");
        // Clearing toasts makes the following wait end only on a toast raised by this submit.
        ShadowToast.reset();
        noKind.findViewById(R.id.submit_supervision_btn).performClick();
        StubRule.waitFor(() -> ShadowToast.getLatestToast() != null);
        // This form was built without a Supervision extra, and the server's refusal is reported as
        // a toast.
        assertEquals("请选择类别", ShadowToast.getTextOfLatestToast());
        assertFalse(noKind.isFinishing());
        // Still three: the reset before the test dropped other reports, and both refused submits
        // added nothing.
        assertEquals(3, stub.server.data.getJSONObject("notice").getJSONArray("supervise").size());
    }
}
