/*
 * Drives the transaction history screen and the help guides under Robolectric against the stub
 * server held by StubRule. Records are appended to the stub wallet's records array before or after
 * the screen starts. The tests then read list rows back by order id, skipping list headers.
 * Filters are picked through the title-bar dialog, and a pull gesture built from raw touch events
 * asks for a reload. List contents arrive asynchronously, so every check goes through
 * StubRule.waitFor.
 */
package com.example.baidahui.bearcat;

import static com.example.baidahui.bearcat.WalletCommissionTest.rows;
import static com.example.baidahui.bearcat.WalletCommissionTest.text;
import static com.example.baidahui.bearcat.WalletHomeTest.touch;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.example.baidahui.bearcat.Fragment.HistoricalTrasactionFragment_today;
import com.example.baidahui.bearcat.Info.Historical;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J48 transaction history and J49 help. */
@RunWith(RobolectricTestRunner.class)
public class WalletHistoryTest {
    @Rule
    public StubRule stub = new StubRule();

    /**
     * Appends one record to the stub wallet, so it must run after signIn and before the screen
     * loads or reloads. Only the order id and the time vary. times is in seconds, so passing
     * System.currentTimeMillis() / 1000 makes the record land in the today list.
     */
    private void record(String order, long times) {
        JSONObject r = new JSONObject();
        r.put("UserId", "1");
        r.put("order_id", order);
        r.put("money", "20.00");
        r.put("poundage", "0.00");
        r.put("times", String.valueOf(times));
        r.put("deal_type", "0");
        r.put("pay_away", "2");
        r.put("type", "1");
        stub.server.data.getJSONObject("wallet").getJSONArray("records").add(r);
    }

    private static ListView list(HistoricalTrasactionActivity screen, int id) {
        return (ListView) screen.findViewById(id);
    }

    /**
     * Item positions count header views, so the first data row sits at getHeaderViewsCount(); with
     * one header, the first record is item 1.
     */
    private static String first(ListView list) {
        return ((Historical) list.getItemAtPosition(list.getHeaderViewsCount())).getOrder_id();
    }

    /** Pulls the list down from its top by three header heights and lets go. */
    private static void pull(ListView list) {
        // Scaling by density keeps the travel the same in dp: at density 1.0 the finger moves 150
        // px, from y 10 to y 160, before it is released.
        float drop = 150 * list.getResources().getDisplayMetrics().density;
        touch(list, MotionEvent.ACTION_DOWN, 10, 10);
        touch(list, MotionEvent.ACTION_MOVE, 10, 10 + drop);
        touch(list, MotionEvent.ACTION_UP, 10, 10 + drop);
    }

    /**
     * Opens the filter dialog from the title bar, picks one category and checks that the dialog
     * hid itself, so each call leaves the screen ready for the next.
     */
    private static void filter(HistoricalTrasactionActivity screen, int button) {
        screen.findViewById(R.id.title_right_text).performClick();
        screen.findViewById(button).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.ll_dialog_historical).getVisibility());
    }

    @Test
    public void todayAndEarlierRecordsWithFilters() {
        stub.signIn("13800000001");
        record("T900", System.currentTimeMillis() / 1000);
        HistoricalTrasactionActivity screen = Robolectric.buildActivity(HistoricalTrasactionActivity.class).setup().get();
        ListView today = list(screen, R.id.list_fragment_historical_trasaction_today);
        StubRule.waitFor(() -> rows(today) == 1);
        assertEquals("T900", first(today));
        // The today fragment is taken from its container so its filter method can be called
        // directly, without the dialog.
        HistoricalTrasactionFragment_today todayTab = (HistoricalTrasactionFragment_today) screen.getFragmentManager().findFragmentById(R.id.fl_change_historical_trasaction);
        todayTab.notifyfrogment(2); // 代付：T900 是付款
        assertEquals(1, rows(today));

        // 历史页还没打开过就选分类：打开时按它筛选
        filter(screen, R.id.btn_withdraw_dialog_historical);
        // The earlier tab's list exists only once the tab is opened, so the wait checks for the
        // view before counting rows. With the withdraw filter already chosen, two rows show.
        screen.findViewById(R.id.rb_record_historical_trasaction).performClick();
        StubRule.waitFor(() -> screen.findViewById(R.id.list_fragment_historical_trasaction_record) != null
                && rows(list(screen, R.id.list_fragment_historical_trasaction_record)) == 2);
        ListView earlier = list(screen, R.id.list_fragment_historical_trasaction_record);
        assertEquals("T504", first(earlier));
        // Changing the filter on an open list re-filters it in place: the all button gives four
        // rows, then btn_pintai_dialog_historical leaves two, led by C502.
        filter(screen, R.id.btn_all_dialog_historical);
        assertEquals(4, rows(earlier));
        filter(screen, R.id.btn_pintai_dialog_historical);
        assertEquals(2, rows(earlier));
        assertEquals("C502", first(earlier));
    }

    @Test
    public void pullToRefreshReloadsBothTabs() {
        stub.signIn("13800000001");
        HistoricalTrasactionActivity screen = Robolectric.buildActivity(HistoricalTrasactionActivity.class).setup().get();
        ListView today = list(screen, R.id.list_fragment_historical_trasaction_today);
        // The record is added after the screen has loaded, so it shows up only if the pull
        // triggers a fresh request.
        record("T901", System.currentTimeMillis() / 1000);
        pull(today);
        StubRule.waitFor(() -> rows(today) == 1);
        assertEquals("T901", first(today));

        screen.findViewById(R.id.rb_record_historical_trasaction).performClick();
        StubRule.waitFor(() -> screen.findViewById(R.id.list_fragment_historical_trasaction_record) != null
                && rows(list(screen, R.id.list_fragment_historical_trasaction_record)) == 4);
        ListView earlier = list(screen, R.id.list_fragment_historical_trasaction_record);
        // This record carries a fixed time instead of the current one; after the pull it must
        // appear in the earlier tab as the fifth row, listed first.
        record("T505", 1515205800);
        pull(earlier);
        StubRule.waitFor(() -> rows(earlier) == 5);
        assertEquals("T505", first(earlier));
    }

    @Test
    public void helpTopicsOpenTheirPictureGuides() {
        HelpUserActivity help = Robolectric.buildActivity(HelpUserActivity.class).setup().get();
        // rows, titles and pages are parallel arrays, and entry i of each describes one help
        // topic; for example, the third row must open a guide with that title and four pages.
        int[] rows = {R.id.rl_goto_withwalt_help_user, R.id.rl_goto_prepaid_help_user, R.id.rl_goto_gathering_help_user};
        String[] titles = {"如何提现？", "如何充值？", "如何收款？"};
        int[] pages = {3, 3, 4};
        for (int i = 0; i < rows.length; i++) {
            // A lone ACTION_DOWN is enough to open the topic; the started intent is then used to
            // build the guide activity directly.
            touch(help.findViewById(rows[i]), MotionEvent.ACTION_DOWN, 5, 5);
            Intent topic = StubRule.nextStarted(help);
            HelpUserDoActivity guide = Robolectric.buildActivity(HelpUserDoActivity.class, topic).setup().get();
            assertEquals(titles[i], text(guide, R.id.title_middle_text));
            assertEquals(pages[i], ((ViewPager) guide.findViewById(R.id.vp_help)).getAdapter().getCount());
        }
    }
}
