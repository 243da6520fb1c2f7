/*
 * Robolectric tests cover the system message list, the news list and the feedback form against the
 * stub server's notice data. The message tests read rows from the adapter, open a message, delete
 * one and clear all. They then check both the screen and what the server recorded under read,
 * deleted and feedback. Dialog buttons are found by walking the dialog's view tree for a TextView
 * with the given text.
 */
package com.example.baidahui.bearcat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.baidahui.bearcat.Info.Message;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J51 system messages, J52 news, J53 feedback. */
@RunWith(RobolectricTestRunner.class)
public class NoticeMessagesTest {
    @Rule
    public StubRule stub = new StubRule();

    /**
     * Returns the text of the TextView with this id under root; NoticeServiceTest uses it through
     * a static import.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search that checks the view itself before its children and returns the first
     * TextView with exactly this text, or null. Buttons match too, since Button extends TextView.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Looked up on each call, so waits that poll it see the server's later changes.
     */
    private JSONObject notices() {
        return stub.server.data.getJSONObject("notice");
    }

    @Test
    public void messagesListOpenMarkReadAndDelete() {
        stub.signIn("13800000001");
        SystemMessageActivity screen = Robolectric.buildActivity(SystemMessageActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.system_listview);
        // User 1 sees 3 messages: row 0 is unread with its dot visible, and row 2 is already read.
        StubRule.waitFor(() -> list.getAdapter().getCount() == 3);
        ListAdapter adapter = list.getAdapter();
        View first = adapter.getView(0, null, list);
        assertEquals("春节放假安排", text(first, R.id.sliding_item_title));
        assertEquals(View.VISIBLE, first.findViewById(R.id.sliding_item_dot).getVisibility());
        // 种子里用户 1 已读过“欢迎使用”
        assertEquals(View.INVISIBLE, adapter.getView(2, null, list).findViewById(R.id.sliding_item_dot).getVisibility());

        // Clicking row 0 starts an intent carrying the Message as the serializable msg extra, and
        // the server later records id 3 as read for user 1.
        list.performItemClick(first, 0, 0);
        Intent open = StubRule.nextStarted(screen);
        StubRule.waitFor(() -> notices().getJSONObject("read").getJSONArray("1").contains("3"));
        assertEquals(1, ((Message) open.getSerializableExtra("msg")).getType());
        // The screen built from that intent shows the message's title, sender and closing line.
        MessageActivity message = Robolectric.buildActivity(MessageActivity.class, open).setup().get();
        assertEquals("春节放假安排", text(message.getWindow().getDecorView(), R.id.message_title));
        assertEquals("客服中心", text(message.getWindow().getDecorView(), R.id.message_name));
        assertEquals("祝您新春愉快！", text(message.getWindow().getDecorView(), R.id.message_end));

        // 左滑出的“删除”
        adapter.getView(1, null, list).findViewById(R.id.sliding_item_right).performClick();
        // The row leaves the adapter at once, going from 3 to 2, while the server records the
        // delete later.
        assertEquals(2, list.getAdapter().getCount());
        // The null check comes first because user 1 has no deleted list until the delete is
        // handled.
        StubRule.waitFor(() -> notices().getJSONObject("deleted").getJSONArray("1") != null
                && notices().getJSONObject("deleted").getJSONArray("1").contains("2"));

        // A new screen reloads from the server: the deleted message stays gone and the opened one
        // now shows as read.
        SystemMessageActivity again = Robolectric.buildActivity(SystemMessageActivity.class).setup().get();
        ListView list2 = (ListView) again.findViewById(R.id.system_listview);
        StubRule.waitFor(() -> list2.getAdapter().getCount() == 2);
        View row = list2.getAdapter().getView(0, null, list2);
        assertEquals("春节放假安排", text(row, R.id.sliding_item_title));
        assertEquals(View.INVISIBLE, row.findViewById(R.id.sliding_item_dot).getVisibility());
    }

    @Test
    public void clearAsksFirstAndEmptiesTheList() {
        stub.signIn("13800000001");
        SystemMessageActivity screen = Robolectric.buildActivity(SystemMessageActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.system_listview);
        StubRule.waitFor(() -> list.getAdapter().getCount() == 3);
        View clear = screen.findViewById(R.id.title_right_text);
        assertEquals("清空", ((TextView) clear).getText().toString());

        // The first clear is declined: the dialog closes and all 3 rows remain.
        clear.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View content = dialog.getWindow().getDecorView();
        assertTrue(withText(content, "是否需要清除所有消息") != null);
        withText(content, "否").performClick();
        assertFalse(dialog.isShowing());
        assertEquals(3, list.getAdapter().getCount());

        // Confirming empties the adapter at once and shows the empty view.
        clear.performClick();
        dialog = ShadowDialog.getLatestDialog();
        withText(dialog.getWindow().getDecorView(), "是").performClick();
        assertFalse(dialog.isShowing());
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void newsListsTheArticles() {
        // This test makes no signIn call before loading the news list.
        NewsActuvity news = Robolectric.buildActivity(NewsActuvity.class).setup().get();
        ListView list = (ListView) news.findViewById(R.id.news_listview);
        StubRule.waitFor(() -> list.getAdapter().getCount() == 3);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("信用分查询功能上线", text(row, R.id.news_item_text01));
        assertEquals("2018-01-20 09:30:00", text(row, R.id.news_item_text02));
        assertEquals(View.GONE, news.findViewById(R.id.news_empty).getVisibility());
    }

    @Test
    public void feedbackIsKeptAndThanked() {
        stub.signIn("13800000003");
        ProposalActivity proposal = Robolectric.buildActivity(ProposalActivity.class).setup().get();
        // With the edit box empty the button only toasts; the reset clears that toast so the wait
        // below sees only the next one.
        proposal.findViewById(R.id.proposal_btn).performClick();
        assertEquals("请输入意见", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();

        ((EditText) proposal.findViewById(R.id.proposal_edit)).setText("希望增加夜间客服");
        proposal.findViewById(R.id.proposal_btn).performClick();
        StubRule.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("感谢您提出的宝贵意见，我们将竭诚为您服务！", ShadowToast.getTextOfLatestToast());
        // The server keeps the text with user 3's id, the signed-in user.
        JSONObject kept = notices().getJSONArray("feedback").getJSONObject(0);
        assertEquals("希望增加夜间客服", kept.getString("content"));
        assertEquals("3", kept.getString("user_id"));
    }
}
