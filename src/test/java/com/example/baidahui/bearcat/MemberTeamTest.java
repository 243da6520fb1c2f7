/*
 * Robolectric tests run the team screen against the stub server for signed-in users. They read the
 * two counters and the list rows, switch levels with the grup_boom buttons and tiers with the
 * my_group buttons, and page through members with load-more. Results arrive after setup returns,
 * so each step waits on a condition over the counters and adapter before asserting. The helpers
 * read views by id, building row views straight from the adapter.
 */
package com.example.baidahui.bearcat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.baidahui.bearcat.Views.ScrollListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J39: my team (MyGroupActivity: user/getteamcount, User/GetChild) from the referrer links. */
@RunWith(RobolectricTestRunner.class)
public class MemberTeamTest {
    @Rule
    public StubRule stub = new StubRule();

    /**
     * Returns the text of the TextView with this id under the view; a missing id gives a
     * NullPointerException and a non-TextView gives a ClassCastException.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Searches the whole window's decor view, so any id in the activity's layout is found.
     */
    private static String text(MyGroupActivity group, int id) {
        return text(group.getWindow().getDecorView(), id);
    }

    /**
     * Asks the adapter for a fresh row view with no recycled view, so rows can be read even if the
     * ListView never laid them out.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void teamShowsCountsAndMembersByLevelAndTier() {
        stub.signIn("13800000001");
        MyGroupActivity group = Robolectric.buildActivity(MyGroupActivity.class).setup().get();
        ListView list = (ListView) group.findViewById(R.id.my_group_listview0);
        // Both the count and the list are loaded from the server; waiting on both keeps the
        // assertions below from racing either load.
        StubRule.waitFor(() -> text(group, R.id.grup_boom_text1).equals("1") && list.getAdapter().getCount() == 1);
        assertEquals("1", text(group, R.id.grup_boom_text0));
        assertEquals("熊猫三号(3)", text(row(list, 0), R.id.my_group_item_name));
        assertEquals("普通会员", text(row(list, 0), R.id.my_group_item_position));
        assertEquals("时间2017-03-08 14:30:00", text(row(list, 0), R.id.my_group_item_time));

        // After grup_boom_btn1 the first row becomes user 2, shown with a different member type
        // than user 3.
        group.findViewById(R.id.grup_boom_btn1).performClick();
        StubRule.waitFor(() -> text(row(list, 0), R.id.my_group_item_name).equals("熊猫二号(2)"));
        assertEquals("熊猫会员", text(row(list, 0), R.id.my_group_item_position));

        // my_group_btn2 changes the tier filter: the second counter drops to 0 while the first
        // stays at 1.
        group.findViewById(R.id.my_group_btn2).performClick();
        StubRule.waitFor(() -> text(group, R.id.grup_boom_text1).equals("0")
                && text(row(list, 0), R.id.my_group_item_name).equals("熊猫四号(4)"));
        assertEquals("1", text(group, R.id.grup_boom_text0));

        // With my_group_btn3 nothing matches, so the adapter empties and the empty view shows.
        group.findViewById(R.id.my_group_btn3).performClick();
        StubRule.waitFor(() -> text(group, R.id.grup_boom_text0).equals("0") && list.getAdapter().getCount() == 0);
        assertEquals(View.VISIBLE, group.findViewById(R.id.my_group_empty0).getVisibility());
    }

    @Test
    public void membersPageByTwentyAndStopAtTheLastPage() {
        // Adds 21 children of user 3 plus one grandchild under child 900. That is one more than a
        // page of 20, so page two holds exactly one row.
        for (int i = 0; i < 21; i++) {
            JSONObject user = new JSONObject();
            user.put("id", "90" + i);
            user.put("user_name", "139000000" + (10 + i));
            user.put("parent_id", "3");
            stub.server.list("users").add(user);
        }
        JSONObject grandchild = new JSONObject();
        grandchild.put("id", "9100");
        grandchild.put("user_name", "13900000031");
        grandchild.put("parent_id", "900");
        stub.server.list("users").add(grandchild);
        stub.signIn("13800000003");
        MyGroupActivity group = Robolectric.buildActivity(MyGroupActivity.class).setup().get();
        ScrollListView list = (ScrollListView) group.findViewById(R.id.my_group_listview0);
        StubRule.waitFor(() -> text(group, R.id.grup_boom_text0).equals("21") && list.getAdapter().getCount() == 20);
        // The first onLoad fetches page two, reaching 21 rows with the footer gone.
        list.onLoad();
        StubRule.waitFor(() -> list.getAdapter().getCount() == 21 && list.getFooterViewsCount() == 0);
        // Row 20 is the last child added, i = 20: its name is "139000000" + 30 and its id is "90"
        // + 20 = "9020".
        assertEquals("13900000030(9020)", text(row(list, 20), R.id.my_group_item_name));
        // Past the last page, another onLoad adds no footer.
        list.onLoad();
        assertEquals(0, list.getFooterViewsCount());

        // back on page one, a load-more is answered after the user switched to level two
        group.findViewById(R.id.grup_boom_btn1).performClick();
        group.findViewById(R.id.grup_boom_btn0).performClick();
        StubRule.waitFor(() -> list.getAdapter().getCount() == 20);
        // Starts a page-two load, then spins for up to 5 seconds until the main looper has work
        // queued, so that reply is still pending when the level switch happens. The later count of
        // one row shows the stale page was not added to level two.
        list.onLoad();
        long end = System.currentTimeMillis() + 5000;
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) Thread.yield();
        group.findViewById(R.id.my_group_btn2).performClick();
        StubRule.waitFor(() -> list.getAdapter().getCount() == 1);
        // The only level-two member is the grandchild 9100.
        assertEquals("13900000031(9100)", text(row(list, 0), R.id.my_group_item_name));
        list.onLoad(); // level two has a single page
        assertEquals(0, list.getFooterViewsCount());
    }
}
