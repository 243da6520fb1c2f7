/*
 * Tests the order form and the payment screen against the stub server's mall data. The form is
 * opened two ways, for one product or for cart lines, is filled in with a region from the dialog,
 * and its submit creates an unpaid order in the stub. The test finds that order by the Sn extra
 * passed to the payment screen. It also checks that a cart order empties the user's cart, and that
 * a bad phone, too little stock or the second payment option are refused with toasts.
 */
package com.example.baidahui.bearcat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.baidahui.bearcat.Info.DataBean1;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** J31: checkout of one product or of cart lines, then payment through the Alipay stand-in (unpaid). */
@RunWith(RobolectricTestRunner.class)
public class MallCheckoutTest {
    @Rule
    public StubRule stub = new StubRule();

    /**
     * The "mall" section of the stub data, which holds products, carts and orders.
     */
    private JSONObject mall() {
        return stub.server.data.getJSONObject("mall");
    }

    /**
     * Linear search of the stub's orders by V_Sn; returns null if no order has that number.
     */
    private JSONObject findOrder(String sn) {
        for (Object o : mall().getJSONArray("orders")) {
            if (sn.equals(((JSONObject) o).getString("V_Sn"))) return (JSONObject) o;
        }
        return null;
    }

    /**
     * Builds a form line; id and skuid both take the SKU id. On the cart path price is per unit,
     * while buyNow passes the line total in the same field.
     */
    private static DataBean1 line(int skuId, int amount, double price, String name) {
        DataBean1 bean = new DataBean1();
        bean.setId(skuId);
        bean.setSkuid(skuId);
        bean.setCarNum(amount);
        bean.setPrice(price);
        bean.setShopName(name);
        return bean;
    }

    /** The order form opened for one product, as the spec panel's buy now opens it. */
    private static StoreSubmitOrderActivity buyNow(int skuId, int productId, int amount, double total) {
        DataBean1 bean = line(skuId, amount, total, "熊猫T恤");
        bean.setParentId(productId);
        bean.setType("白色,M,");
        Bundle bundle = new Bundle();
        bundle.putSerializable("key", bean);
        Intent start = new Intent().putExtra("storegoodsdetailsactivity_tag", "1").putExtra("storegoodsdetailsactivity_id", bundle);
        return Robolectric.buildActivity(StoreSubmitOrderActivity.class, start).setup().get();
    }

    /**
     * The region must be confirmed in the dialog before the submit click, or the form lacks a
     * region.
     */
    private static void fill(StoreSubmitOrderActivity form, String phone) {
        ((EditText) form.findViewById(R.id.store_submit_order_name)).setText("熊猫一号");
        ((EditText) form.findViewById(R.id.store_submit_order_tell)).setText(phone);
        ((EditText) form.findViewById(R.id.store_submit_order_srcim)).setText("竹林路1号");
        ((EditText) form.findViewById(R.id.submit_order_message)).setText("请尽快发货");
        form.findViewById(R.id.store_submit_order_src).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.select_address_ok).performClick();
        form.findViewById(R.id.store_submit_order_btn).performClick();
    }

    @Test
    public void oneProductBecomesAnUnpaidOrderThatAlipayLeavesUnpaid() {
        stub.signIn("13800000001");
        StoreSubmitOrderActivity form = buyNow(103, 1, 2, 118);
        // The shown total is the price passed in: 118 for 2 units at 59.
        assertEquals("￥118.0", ((TextView) form.findViewById(R.id.submit_order_tvtotalprice)).getText().toString());
        fill(form, "13800000001");
        // Confirming the dialog without a change gives this default region; its district becomes
        // the order's CityName.
        assertEquals("北京东城区市区", ((TextView) form.findViewById(R.id.store_submit_order_src)).getText().toString());
        Intent pay = StubRule.nextStarted(form);
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(-5, pay.getIntExtra("UserType", 0));
        JSONObject order = findOrder(pay.getStringExtra("Sn"));
        assertNotNull(order);
        // A new order starts with status 0, unpaid.
        assertEquals(0, order.getIntValue("V_Status"));
        assertEquals(118.0, order.getDoubleValue("V_OrderMoney"), 0.001);
        assertEquals("东城区", order.getString("CityName"));
        assertEquals("请尽快发货", order.getString("V_Remark"));
        // Stock of the ordered SKU as the stub holds it after this order of two.
        assertEquals(6, mall().getJSONArray("products").getJSONObject(0).getJSONArray("SkuList").getJSONObject(2).getIntValue("Stock"));

        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, pay).setup().get();
        payment.findViewById(R.id.platform_btn).performClick();
        // The first payment option fails in this environment, so the order keeps its unpaid status
        // name.
        StubRule.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("未付款", order.getString("V_StatusName"));
    }

    @Test
    public void cartLinesBecomeOneOrderAndLeaveTheCart() {
        stub.signIn("13800000001");
        ArrayList<DataBean1> lines = new ArrayList<>();
        lines.add(line(201, 2, 99, "熊猫长裤"));
        lines.add(line(301, 1, 35.5, "竹叶茶"));
        Bundle bundle = new Bundle();
        bundle.putSerializable("shopcar_key", lines);
        StoreSubmitOrderActivity form = Robolectric.buildActivity(StoreSubmitOrderActivity.class,
                new Intent().putExtra("shopcar_key1", bundle)).setup().get();
        // 2 × 99 + 1 × 35.5 = ￥233.5, which also becomes the order's V_Total.
        assertEquals("￥233.5", ((TextView) form.findViewById(R.id.submit_order_tvtotalprice)).getText().toString());
        fill(form, "13800000001");
        JSONObject order = findOrder(StubRule.nextStarted(form).getStringExtra("Sn"));
        assertEquals(2, order.getJSONArray("DetailList").size());
        assertEquals(233.5, order.getDoubleValue("V_Total"), 0.001);
        // Ordering from cart lines leaves user 1's cart in the stub empty.
        assertEquals(0, mall().getJSONObject("carts").getJSONArray("1").size());
    }

    @Test
    public void badPhoneOverStockAndWechatAreRefused() {
        stub.signIn("13800000001");
        // 9 units at 59 give 531. A 5-digit phone is refused before any request is made.
        StoreSubmitOrderActivity form = buyNow(103, 1, 9, 531);
        fill(form, "12345");
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.store_submit_order_tell)).setText("13800000001");
        form.findViewById(R.id.store_submit_order_btn).performClick();
        StubRule.waitFor(() -> "库存不足".equals(ShadowToast.getTextOfLatestToast()));
        // The refused submit adds no order; the stub's order list keeps its two entries.
        assertEquals(2, mall().getJSONArray("orders").size());

        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class,
                new Intent().putExtra("Sn", "SO2024050100501").putExtra("UserType", -5)).setup().get();
        // Selecting the second payment option and paying only shows a toast that points to the
        // first option.
        payment.findViewById(R.id.platfrm_layout1).performClick();
        payment.findViewById(R.id.platform_btn).performClick();
        assertEquals("微信支付暂未开通，请使用支付宝支付！", ShadowToast.getTextOfLatestToast());
    }
}
