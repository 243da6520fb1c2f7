/*
 * Pages through the store list against the stub server and then opens a store's page. Paging is
 * checked by scrolling past the end: the first page holds 7 stores, a second load brings 9, and an
 * empty third page only shows a toast. A server-side rename proves that pulling down reloads from
 * page one. The refreshed row opens the store page, which shows the renamed name and type, and
 * tapping a goods image starts that goods' screen.
 */
package com.example.baidahui.bearcat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J27: the paged store list (refresh, load more) and a store's page. */
@RunWith(RobolectricTestRunner.class)
public class MallStoresTest {
    @Rule
    public StubRule stub = new StubRule();

    /** A pull down at the top of the list, as a finger drags it. */
    static void pullDown(View list) {
        // All four events share one down time, as one gesture, and the drag of 390 pixels from
        // y=10 down to y=400 is long enough to trigger the refresh header.
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 50, 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_MOVE, 50, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_UP, 50, 400, 0));
    }

    @Test
    public void pagesLoadMoreAndRefreshThenAStoreOpens() {
        StoreListActivity stores = Robolectric.buildActivity(StoreListActivity.class).setup().get();
        XRecyclerView rv = (XRecyclerView) stores.findViewById(R.id.rv);
        StubRule.waitFor(() -> rv.getAdapter() != null);
        // Seven rows come from the first page.
        assertEquals(7, rv.getAdapter().getItemCount());

        MallViews.frame();
        rv.scrollBy(0, 100000);
        // Scrolling past the end triggers load more; page 2 adds 2 stores, 7 + 2 = 9.
        StubRule.waitFor(() -> rv.getAdapter().getItemCount() == 9);
        rv.scrollToPosition(8);
        assertEquals("普通商家", ((TextView) MallViews.row(rv, "江南米行").findViewById(R.id.listforstore_tv_type)).getText());
        // 第 3 页为空：此后再加载只提示
        StubRule.waitFor(() -> {
            rv.scrollBy(0, -10);
            rv.scrollBy(0, 100000);
            return "抱歉，没有更多商家了".equals(ShadowToast.getTextOfLatestToast());
        });
        assertEquals(9, rv.getAdapter().getItemCount());

        // Renames the first store in server data; only a real reload from the server can then show
        // the new name.
        stub.server.data.getJSONObject("mall").getJSONArray("businesses").getJSONObject(0).put("BusinessName", "熊猫超市");
        rv.scrollToPosition(0);
        MallViews.frame();
        pullDown(rv);
        // Refresh drops back to the first page, from 9 rows to 7.
        StubRule.waitFor(() -> rv.getAdapter().getItemCount() == 7);
        MallViews.tap(rv, "熊猫超市");
        Intent store = StubRule.nextStarted(stores);
        assertEquals("1", store.getStringExtra("store_list_item"));

        StoreDetailsActivity details = Robolectric.buildActivity(StoreDetailsActivity.class, store).setup().get();
        TextView name = (TextView) details.findViewById(R.id.listheadforstore_tv_name);
        StubRule.waitFor(() -> "熊猫超市".equals(name.getText().toString()));
        assertEquals("诚信商家", ((TextView) details.findViewById(R.id.listheadforstore_tv_type)).getText().toString());
        View grid = details.findViewById(R.id.rv);
        MallViews.frame();
        assertNotNull(MallViews.find(grid, "熊猫T恤"));
        // The click goes on the goods image inside the row, not on the row itself.
        MallViews.row((android.view.ViewGroup) grid, "熊猫长裤").findViewById(R.id.store_listforgoods_iv).performClick();
        assertEquals("2", StubRule.nextStarted(details).getStringExtra("storedetails_key"));
    }
}
