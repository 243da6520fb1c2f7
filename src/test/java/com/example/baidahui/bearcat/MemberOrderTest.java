/*
 * Covers the member order flow and the member order list, with StubRule's server data read as live
 * JSON. SubmitOrderActivity is filled by type, an area picked from the dialog and submitted, which
 * stores a new order and starts PaymentActivity with its Sn and tier. Payment with the Alipay path
 * ends as a failure toast with the order still unpaid, and the WeChat path only toasts. Incomplete
 * forms are refused without a new order or started screen. OrderSttingsActivity shows orders in
 * status tabs, pages them by twenty, and refuses a signed-out user.
 */
package com.example.baidahui.bearcat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.baidahui.bearcat.Info.UserInfo;
import com.example.baidahui.bearcat.Views.ScrollListView;
import com.example.baidahui.bearcat.Widget.MyDialogUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J36 member order (SubmitOrderActivity → PaymentActivity, unpaid) and J38 member orders (OrderSttingsActivity). */
@RunWith(RobolectricTestRunner.class)
public class MemberOrderTest {
    @Rule
    public StubRule stub = new StubRule();

    /**
     * Live server array: orders added by the app appear here, and its last element is the newest.
     */
    private JSONArray orders() {
        return stub.server.data.getJSONObject("member").getJSONArray("orders");
    }

    private static SubmitOrderActivity form(int type) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SubmitOrderActivity.class);
        // A negative type leaves the submitorder extra off, so the activity's own default is
        // tested.
        return Robolectric.buildActivity(SubmitOrderActivity.class, type < 0 ? intent : intent.putExtra("submitorder", type)).setup().get();
    }

    private static void type(SubmitOrderActivity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /** Picks the area in the address dialog (its first province, city and district). */
    private static void pickArea(SubmitOrderActivity form) {
        form.findViewById(R.id.submit_order_src).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's OK button is tapped with no change, so the defaults it opens on are what is
        // picked.
        dialog.findViewById(R.id.select_address_ok).performClick();
    }

    /** Fills the form and submits it; returns the PaymentActivity intent. */
    private static Intent submit(SubmitOrderActivity form) {
        type(form, R.id.submit_order_name, "熊猫二号");
        type(form, R.id.submit_order_tell, "13800000002");
        pickArea(form);
        type(form, R.id.submit_order_srcim, "长安街8号");
        type(form, R.id.submit_order_edit, "工作日送达");
        form.findViewById(R.id.submit_order_btn).performClick();
        // Returns whatever the submit click started; callers check that it is PaymentActivity.
        return StubRule.nextStarted(form);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void orderIsMadeThenPaymentStaysUnpaid() {
        stub.signIn("13800000002");
        StubRule.refreshUser();
        SubmitOrderActivity form = form(1);
        // The price shown before submitting must match the Money stored on the order below.
        assertEquals("￥1968", ((TextView) form.findViewById(R.id.submit_order_money)).getText().toString());
        Intent pay = submit(form);
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(1, pay.getIntExtra("UserType", -1));
        // The submit stored its order at the end of the server array, so the last element is the
        // new one.
        JSONObject order = orders().getJSONObject(orders().size() - 1);
        assertEquals(pay.getStringExtra("Sn"), order.getString("V_Sn"));
        assertEquals("2", order.getString("UserId"));
        assertEquals("2", order.getString("UserTypeId"));
        assertEquals(1968, order.getIntValue("Money"));
        // The first area from the dialog plus the typed street address and remark, joined in that
        // order.
        assertEquals("北京东城区市区长安街8号工作日送达", order.getString("ProvinceName") + order.getString("CityName")
                + order.getString("AreaName") + order.getString("Address") + order.getString("V_Remark"));

        // Built from the intent that submit returned, so it gets the same Sn and tier as the new
        // order.
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, pay).setup().get();
        assertEquals("信用使者", ((TextView) payment.findViewById(R.id.platform_text0)).getText().toString());
        assertEquals("￥1968", ((TextView) payment.findViewById(R.id.platform_text1)).getText().toString());
        // Reset so that the wait below is satisfied only by the payment's own reply.
        ShadowToast.reset();
        payment.findViewById(R.id.platform_btn).performClick();
        StubRule.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // The Alipay stand-in answers unpaid: no success dialog, the order and the tier stay as they were.
        assertFalse(ShadowDialog.getLatestDialog() instanceof MyDialogUtil);
        // The order object is a live reference into server data, so a status change by payment
        // would show here.
        assertEquals(0, order.getIntValue("V_Status"));
        assertEquals(1, (int) UserInfo.UserType);
    }

    @Test
    public void weChatIsNotOffered() {
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class,
                new Intent().putExtra("Sn", "U1").putExtra("UserType", 0)).setup().get();
        // Tapping the WeChat row is enough to check its radio button.
        payment.findViewById(R.id.platfrm_layout1).performClick();
        assertTrue(((RadioButton) payment.findViewById(R.id.platfrm_radio1)).isChecked());
        payment.findViewById(R.id.platform_btn).performClick();
        assertEquals("微信支付暂未开通，请使用支付宝支付！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void incompleteFormIsRefusedWithoutAnOrder() {
        stub.signIn("13800000002");
        // The order count is taken before the attempts, so any order a refused submit made would
        // show up at the end.
        int before = orders().size();
        SubmitOrderActivity form = form(0);
        form.findViewById(R.id.submit_order_btn).performClick();
        assertEquals("请完整输入信息", ShadowToast.getTextOfLatestToast());
        type(form, R.id.submit_order_name, "熊猫二号");
        type(form, R.id.submit_order_tell, "13800000002");
        type(form, R.id.submit_order_srcim, "长安街8号");
        ShadowToast.reset();
        form.findViewById(R.id.submit_order_btn).performClick();
        assertEquals("请完整输入信息", ShadowToast.getTextOfLatestToast());
        // With name, phone and street filled but no area, focus moves to the area field.
        assertTrue(form.findViewById(R.id.submit_order_src).isFocused());
        pickArea(form);
        // Once the area is picked, emptying the street address must still be refused.
        type(form, R.id.submit_order_srcim, "");
        ShadowToast.reset();
        form.findViewById(R.id.submit_order_btn).performClick();
        assertEquals("请完整输入信息", ShadowToast.getTextOfLatestToast());
        // Runs any queued work first, so a start posted late would still be seen as started.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(form).getNextStartedActivity());
        assertEquals(before, orders().size());
    }

    @Test
    public void madeOrdersShowUnderTheirStatusTabs() {
        stub.signIn("13800000002");
        // User 2 had one paid seeded order; the new unpaid one makes two in all.
        submit(form(-1));
        OrderSttingsActivity list = Robolectric.buildActivity(OrderSttingsActivity.class).setup().get();
        ListView all = (ListView) list.findViewById(R.id.order_sttings_listview0);
        ListView unpaid = (ListView) list.findViewById(R.id.order_sttings_listview1);
        ListView paid = (ListView) list.findViewById(R.id.order_sttings_listview2);
        StubRule.waitFor(() -> all.getAdapter().getCount() == 2 && unpaid.getAdapter().getCount() == 1
                && paid.getAdapter().getCount() == 1);
        // Row 0 of the all tab is expected to be the order just made, checked by its Sn.
        View made = all.getAdapter().getView(0, null, all);
        assertEquals(orders().getJSONObject(orders().size() - 1).getString("V_Sn"), text(made, R.id.order_sttings_item_orderid));
        assertEquals("熊猫会员", text(made, R.id.order_sttings_item_name));
        assertEquals("单价：￥256", text(made, R.id.order_sttings_item_monye));
        assertEquals("未付款", text(made, R.id.order_sttings_item_integral));
        View seeded = paid.getAdapter().getView(0, null, paid);
        assertEquals("已付款", text(seeded, R.id.order_sttings_item_integral));
        assertEquals("未发货", text(seeded, R.id.order_sttings_item_type));
        assertEquals("2017-03-06 11:00:00", text(seeded, R.id.order_sttings_item_time));

        list.findViewById(R.id.order_sttings_btn4).performClick();
        assertEquals(View.VISIBLE, list.findViewById(R.id.order_list_layout4).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.order_list_layout1).getVisibility());
        // Tab 4 has no orders, so its empty view shows.
        assertEquals(View.VISIBLE, list.findViewById(R.id.order_sttings_empty4).getVisibility());
    }

    @Test
    public void ordersPageByTwentyAndStopAtTheLastPage() {
        stub.signIn("13800000001");
        // User 1's seeded order plus twenty clones give the asserted total of 21, so page one
        // holds 20 and page two the last one.
        for (int i = 0; i < 20; i++) {
            JSONObject copy = (JSONObject) orders().getJSONObject(0).clone();
            copy.put("V_Sn", "U9" + i);
            orders().add(copy);
        }
        OrderSttingsActivity list = Robolectric.buildActivity(OrderSttingsActivity.class).setup().get();
        ScrollListView all = (ScrollListView) list.findViewById(R.id.order_sttings_listview0);
        StubRule.waitFor(() -> all.getAdapter().getCount() == 20);
        all.onLoad();
        // The footer goes away once the last page has loaded.
        StubRule.waitFor(() -> all.getAdapter().getCount() == 21 && all.getFooterViewsCount() == 0);
        assertEquals("U201703020001", ((com.example.baidahui.bearcat.Info.OrderInfo) all.getItemAtPosition(20)).getV_Sn());
        all.onLoad();
        // Loading again after the last page must not bring the footer back.
        assertEquals(0, all.getFooterViewsCount());
    }

    @Test
    public void signedOutListIsRefused() {
        OrderSttingsActivity list = Robolectric.buildActivity(OrderSttingsActivity.class).setup().get();
        StubRule.waitFor(() -> ShadowToast.getLatestToast() != null);
        // With no sign-in the list request is refused and the list stays empty.
        assertEquals("请先登录----", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ListView) list.findViewById(R.id.order_sttings_listview0)).getAdapter().getCount());
    }
}
