/*
 * Tests the shopping cart screen against the stub server's cart for the signed-in user. The total
 * and count are recomputed from the selected lines: price times amount, summed. The + and −
 * buttons write the new amount to the server, and the test reads the amount back there. Reopening
 * the screen reloads the list and clears the selection. Submitting hands only the selected lines
 * to the order form in a bundle.
 */
package com.example.baidahui.bearcat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.baidahui.bearcat.Info.DataBean1;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** J30: the cart: list, select, ±, delete, total, submit. */
@RunWith(RobolectricTestRunner.class)
public class MallCartTest {
    @Rule
    public StubRule stub = new StubRule();

    /**
     * Both fields are set by open(); tap() and text() read them, so open() must run first.
     */
    private ShopCarActivity car;
    private XRecyclerView rv;

    /**
     * The stub server's cart array for the signed-in user, edited here to simulate server-side
     * changes.
     */
    private JSONArray cart() {
        return MallViews.cart(stub.server);
    }

    /**
     * The adapter is set only after the cart request answers, so open() waits for it. The
     * controller is returned for the lifecycle tests.
     */
    private ActivityController<ShopCarActivity> open() {
        stub.signIn("13800000001");
        ActivityController<ShopCarActivity> controller = Robolectric.buildActivity(ShopCarActivity.class).setup();
        car = controller.get();
        rv = (XRecyclerView) car.findViewById(R.id.shopcar_rv);
        StubRule.waitFor(() -> rv.getAdapter() != null);
        return controller;
    }

    /**
     * Finds the row by its goods name and clicks the child view with this id.
     */
    private void tap(String goods, int id) {
        MallViews.row(rv, goods).findViewById(id).performClick();
    }

    private String text(int id) {
        return ((TextView) car.findViewById(id)).getText().toString();
    }

    @Test
    public void linesAreSelectedChangedDeletedAndSubmitted() {
        open();
        tap("熊猫长裤", R.id.shopcar_checkbox);
        // The pants line holds 2 units at 99.0, so selecting it gives 2 × 99 = ￥198.0 and one
        // selected item.
        assertEquals("￥198.0", text(R.id.shop_car_tv_total));
        assertEquals("已选1件商品", text(R.id.shopcat_tv_munber));
        tap("熊猫长裤", R.id.shopcar_add);
        // + raises the amount to 3 on the server, so the total becomes 3 × 99 = ￥297.0; − returns
        // it to 198.
        StubRule.waitFor(() -> "￥297.0".equals(text(R.id.shop_car_tv_total)));
        assertEquals(3, MallViews.amountInCart(stub.server, 201));
        tap("熊猫长裤", R.id.shopcar_reduce);
        StubRule.waitFor(() -> "￥198.0".equals(text(R.id.shop_car_tv_total)));
        assertEquals(2, MallViews.amountInCart(stub.server, 201));

        // Deleting asks for confirmation; only the positive button removes SKU 301 from the server
        // cart.
        tap("竹叶茶", R.id.shopcar_iv_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StubRule.waitFor(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals(0, MallViews.amountInCart(stub.server, 301));
        // The tea line was never selected, so deleting it leaves the total at 198.
        assertEquals("￥198.0", text(R.id.shop_car_tv_total));

        car.findViewById(R.id.shopcar_btn).performClick();
        // Only the selected pants line is passed on, with id 201, amount 2 and unit price 99.0.
        Intent order = StubRule.nextStarted(car);
        assertEquals(StoreSubmitOrderActivity.class.getName(), order.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        List<DataBean1> lines = (List<DataBean1>) order.getBundleExtra("shopcar_key1").getSerializable("shopcar_key");
        assertEquals(1, lines.size());
        assertEquals(201, lines.get(0).getId());
        assertEquals(2, lines.get(0).getCarNum());
        assertEquals(99.0, lines.get(0).getPrice(), 0.001);
    }

    @Test
    public void backInTheCartTheTotalStartsAgain() {
        ActivityController<ShopCarActivity> controller = open();
        tap("熊猫长裤", R.id.shopcar_checkbox);
        tap("竹叶茶", R.id.shopcar_checkbox);
        // Both lines selected: 198 + 35.5 = ￥233.5.
        assertEquals("￥233.5", text(R.id.shop_car_tv_total));
        // 在订单页下单后，茶已不在购物车中
        cart().remove(1);
        // The restart path reloads the cart without the removed line, and the selection starts
        // empty, so the total reads ￥0.0.
        controller.pause().stop().restart().start().resume();
        StubRule.waitFor(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("￥0.0", text(R.id.shop_car_tv_total));
        tap("熊猫长裤", R.id.shopcar_checkbox);
        assertEquals("￥198.0", text(R.id.shop_car_tv_total));
    }

    @Test
    public void checkAllNothingSelectedAndStockLimit() {
        // Caps the pants SKU's stock at 2, the amount already in the cart, so any + goes over the
        // stock.
        stub.server.data.getJSONObject("mall").getJSONArray("products").getJSONObject(1)
                .getJSONArray("SkuList").getJSONObject(0).put("Stock", 2);
        open();
        // With nothing selected, submitting only shows a toast.
        car.findViewById(R.id.shopcar_btn).performClick();
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
        // The check-all box toggles: the first click selects both lines (233.5, two items) and the
        // second clears them.
        car.findViewById(R.id.shopcar_check_box).performClick();
        assertEquals("￥233.5", text(R.id.shop_car_tv_total));
        assertEquals("已选2件商品", text(R.id.shopcat_tv_munber));
        car.findViewById(R.id.shopcar_check_box).performClick();
        assertEquals("￥0.0", text(R.id.shop_car_tv_total));

        tap("熊猫长裤", R.id.shopcar_add);
        StubRule.waitFor(() -> "亲，超过库存了哟".equals(ShadowToast.getTextOfLatestToast()));
        // The refused + changes neither the server amount nor the number shown in the row.
        assertEquals(2, MallViews.amountInCart(stub.server, 201));
        assertEquals("2", ((TextView) MallViews.row(rv, "熊猫长裤").findViewById(R.id.shopcar_number)).getText().toString());
    }

    @Test
    public void openedOfflineTheCartLoadsOnReturn() {
        stub.signIn("13800000001");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the current network info so that it can be put back after the offline start.
        NetworkInfo wifi = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        ActivityController<ShopCarActivity> controller = Robolectric.buildActivity(ShopCarActivity.class).setup();
        assertEquals("请检查网络是否开启！", ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(wifi);
        // Once the network is back, the restart path loads the cart, which holds two lines.
        controller.pause().stop().restart().start().resume();
        rv = (XRecyclerView) controller.get().findViewById(R.id.shopcar_rv);
        StubRule.waitFor(() -> rv.getAdapter() != null);
        assertEquals(2, rv.getAdapter().getItemCount());
    }
}
