/*
 * Checks the mall order screen and receipt confirmation against the stub server's live JSON. The
 * first test loads user 1's orders into per-status lists, switches tabs, opens a shipped order and
 * confirms receipt, then reads the server data to see the status change from 2 to 3. The second
 * test shows the server refuses a non-owner and an order that is not yet shipped, with the stored
 * status left unchanged.
 */
package com.example.baidahui.bearcat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J32: mall orders in four status tabs; an order's details and confirming receipt. */
@RunWith(RobolectricTestRunner.class)
public class MallOrdersTest {
    @Rule
    public StubRule stub = new StubRule();

    /**
     * Reads the server's live data, so changes made by the app's requests show up here; index 0 is
     * the unshipped seeded order and index 1 the shipped one.
     */
    private JSONObject order(int index) {
        return stub.server.data.getJSONObject("mall").getJSONArray("orders").getJSONObject(index);
    }

    /** Opens an order's details and confirms receipt in its dialog. */
    private static void confirmReceipt(Intent start) {
        // Each call builds a fresh details activity from the intent, so it works both with an
        // intent captured from a list tap and with one made by hand.
        StoreOrderDetailsActivity details = Robolectric.buildActivity(StoreOrderDetailsActivity.class, start).setup().get();
        MallViews.tap(details.getWindow().getDecorView(), "确认收货");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void ordersShowByStatusAndAShippedOneIsReceived() {
        stub.signIn("13800000001");
        ShopOrderSttingsActivity orders = Robolectric.buildActivity(ShopOrderSttingsActivity.class).setup().get();
        ListView all = (ListView) orders.findViewById(R.id.order_sttings_listview0);
        ListView unpaid = (ListView) orders.findViewById(R.id.order_sttings_listview1);
        ListView shipped = (ListView) orders.findViewById(R.id.order_sttings_listview3);
        // The "all" tab holds both of the user's orders and the shipped tab only one; the unpaid
        // tab then must be empty.
        StubRule.waitFor(() -> all.getAdapter().getCount() == 2 && shipped.getAdapter().getCount() == 1);
        assertEquals(0, unpaid.getAdapter().getCount());

        orders.findViewById(R.id.order_sttings_btn4).performClick();
        assertEquals(View.VISIBLE, orders.findViewById(R.id.order_list_layout4).getVisibility());
        assertEquals(View.GONE, orders.findViewById(R.id.order_list_layout1).getVisibility());
        // The row is found after the tab switch, because MallViews.row runs a frame first so the
        // newly visible list is laid out.
        View row = MallViews.row(shipped, "SO2024050200502");
        assertEquals("已发货", ((TextView) row.findViewById(R.id.shop_order_sttings_item_integral)).getText().toString());
        assertNotNull(MallViews.find(row, "竹叶茶"));
        shipped.performItemClick(row, 0, 0);
        Intent start = StubRule.nextStarted(orders);
        assertEquals(StoreOrderDetailsActivity.class.getName(), start.getComponent().getClassName());
        assertEquals("SO2024050200502", start.getStringExtra("orderid"));

        confirmReceipt(start);
        // The toast is posted after the server replies, so it has to be polled for.
        StubRule.waitFor(() -> "确认收货成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, order(1).getIntValue("V_Status"));
        assertEquals("已收货", order(1).getString("V_StatusName"));
    }

    @Test
    public void onlyTheOwnersShippedOrderCanBeReceived() {
        // User 2 tries to receive user 1's shipped order; the status must stay at 2.
        stub.signIn("13800000002");
        confirmReceipt(new Intent().putExtra("orderid", "SO2024050200502"));
        StubRule.waitFor(() -> "确认收货失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, order(1).getIntValue("V_Status"));

        stub.signIn("13800000001");
        // Clears the earlier failure toast so the next wait cannot pass on that stale text.
        ShadowToast.reset();
        // The owner's own order at status 1 is not yet shipped, so receipt is refused as well.
        confirmReceipt(new Intent().putExtra("orderid", "SO2024050100501"));
        StubRule.waitFor(() -> "确认收货失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, order(0).getIntValue("V_Status"));
    }
}
