/*
 * Tests browsing and buying in the mall against the stub server: the category grid, the goods list
 * with pull-to-refresh, and the goods details with their spec panel. The spec panel takes one
 * value per spec group and resolves the chosen values to a SKU. It then adds the SKU to the server
 * cart or hands it to the order form for buy now. Adding raises the cart badge. Missing specs,
 * combinations with no SKU, zero or excess stock, a signed-out user and goods without SKUs are
 * each refused with a toast or dialog. Alert messages are read from Robolectric's latest dialog.
 */
package com.example.baidahui.bearcat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.baidahui.bearcat.Info.DataBean1;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

/** J28 categories and goods; J29 goods with norms, the spec panel, the cart count, buy now. */
@RunWith(RobolectricTestRunner.class)
public class MallGoodsTest {
    @Rule
    public StubRule stub = new StubRule();

    /**
     * Reads a TextView under any view, so it works on a panel, a list row or a decor view.
     */
    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Returns null until an alert dialog has been shown, so waitFor can poll for the next one
     * after a reset.
     */
    private static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void categoryOpensItsGoodsThatRefreshAndGoToTheCart() {
        stub.signIn("13800000001");
        // Category 1 opens its subcategory grid; tapping one passes the parent id "1" and the
        // subcategory id "12" to the goods list.
        Intent start = new Intent().putExtra("storefragment_classifyid", "1").putExtra("storefragment_classifyname", "服装");
        StoreGoodsClassifyActivity classify = Robolectric.buildActivity(StoreGoodsClassifyActivity.class, start).setup().get();
        View grid = classify.findViewById(R.id.rv);
        StubRule.waitFor(() -> MallViews.find(grid, "上衣") != null);
        MallViews.tap(grid, "裤子");
        Intent goods = StubRule.nextStarted(classify);
        assertEquals("1", goods.getStringExtra("storegoodsclassify_key1"));
        assertEquals("12", goods.getStringExtra("storegoodsclassify_key2"));

        StoreGoodsListActivity list = Robolectric.buildActivity(StoreGoodsListActivity.class, goods).setup().get();
        XRecyclerView rv = (XRecyclerView) list.findViewById(R.id.rv);
        StubRule.waitFor(() -> rv.getAdapter() != null);
        View row = MallViews.row(rv, "熊猫长裤");
        // List prices are formatted as "￥:" with one decimal, 99 → "￥:99.0".
        assertEquals("￥:99.0", text(row, R.id.store_listforgoods_tv_price));

        // 服务器上改了名、又上了新货：下拉刷新后都显示
        JSONObject pants = stub.server.data.getJSONObject("mall").getJSONArray("products").getJSONObject(1);
        // The copy keeps the pants' category but gets its own id 99 and title, so after the
        // refresh the subcategory lists two goods.
        JSONObject shorts = (JSONObject) pants.clone();
        shorts.put("id", 99);
        shorts.put("Title", "熊猫短裤");
        stub.server.data.getJSONObject("mall").getJSONArray("products").add(shorts);
        pants.put("Title", "熊猫西裤");
        // The list shows the renamed and new goods only after the pull-down reload.
        MallStoresTest.pullDown(rv);
        StubRule.waitFor(() -> rv.getAdapter().getItemCount() == 2);
        MallViews.row(rv, "熊猫短裤");
        MallViews.row(rv, "熊猫西裤").findViewById(R.id.store_listforgoods_iv).performClick();
        // Tapping the image opens the details with the product id as a string, "2" for the pants.
        assertEquals("2", StubRule.nextStarted(list).getStringExtra("storegoodslist_key"));

        // 购物车图标：规格面板，直接加入购物车
        MallViews.row(rv, "熊猫西裤").findViewById(R.id.store_listforgoods_iv_shopcar).performClick();
        View panel = list.findViewById(R.id.choose_dialog);
        StubRule.waitFor(() -> panel.getVisibility() == View.VISIBLE);
        // Adding from the list's panel raises the existing cart amount of SKU 201 from 2 to 3.
        panel.findViewById(R.id.choose_btn_pay).performClick();
        StubRule.waitFor(() -> dialogMessage() != null);
        assertEquals("已加入购物车", dialogMessage());
        assertEquals(3, MallViews.amountInCart(stub.server, 201));
        // The confirm button of the added-to-cart dialog opens the cart.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(ShopCarActivity.class.getName(), StubRule.nextStarted(list).getComponent().getClassName());
    }

    private StoreGoodsDetailsActivity goods(String id) {
        Intent start = new Intent().putExtra("storedetails_key", id);
        StoreGoodsDetailsActivity goods = Robolectric.buildActivity(StoreGoodsDetailsActivity.class, start).setup().get();
        // The details arrive asynchronously, so the helper waits until the name is filled in.
        StubRule.waitFor(() -> !text(goods.getWindow().getDecorView(), R.id.storedetails_tv_name).isEmpty());
        return goods;
    }

    /** Opens the spec panel with button and picks the values. */
    private static View pick(StoreGoodsDetailsActivity goods, int button, String... values) {
        goods.findViewById(button).performClick();
        View panel = goods.findViewById(R.id.choose_dialog);
        assertEquals(View.VISIBLE, panel.getVisibility());
        for (String value : values) MallViews.find(panel.findViewById(R.id.choose_laout_guige), value).performClick();
        return panel;
    }

    @Test
    public void goodsWithNormsGoIntoTheCartAndToBuyNow() {
        stub.signIn("13800000001");
        StoreGoodsDetailsActivity goods = goods("1");
        View screen = goods.getWindow().getDecorView();
        assertEquals("熊猫T恤", text(screen, R.id.storedetails_tv_name));
        // Unit price 59.0 and total stock 16 across the SKUs; the cart badge loads later, so it is
        // waited for.
        assertEquals("售价：￥59.0", text(screen, R.id.storedetails_tv_price));
        assertEquals("库存:16", text(screen, R.id.storegoods_tv_stocktotal));
        StubRule.waitFor(() -> "3".equals(text(screen, R.id.storegoods_details_tv_number)));

        View panel = pick(goods, R.id.store_btn_addshopcar, "红色", "XL");
        // Red XL costs 65.5 and has a stock of 3. A later test adds 3 and finds any further add
        // refused.
        assertEquals("￥65.5", text(panel, R.id.choose_goods_money));
        assertEquals("3", text(panel, R.id.choose_goods_quantity));
        panel.findViewById(R.id.choose_btn_true).performClick();
        StubRule.waitFor(() -> dialogMessage() != null);
        assertEquals("已加入购物车", dialogMessage());
        assertEquals(1, MallViews.amountInCart(stub.server, 102));
        // One added unit raises the badge from 3 to 4.
        StubRule.waitFor(() -> "4".equals(text(screen, R.id.storegoods_details_tv_number)));

        panel = pick(goods, R.id.store_btn_buynow, "白色", "M");
        // One + click takes the amount to 2. Buy now then passes SKU 103 of product 1 with price 2
        // × 59 = 118.0, the line total.
        panel.findViewById(R.id.amount_view_add).performClick();
        panel.findViewById(R.id.choose_btn_true).performClick();
        Intent order = StubRule.nextStarted(goods);
        assertEquals(StoreSubmitOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("1", order.getStringExtra("storegoodsdetailsactivity_tag"));
        DataBean1 bean = (DataBean1) order.getBundleExtra("storegoodsdetailsactivity_id").getSerializable("key");
        assertEquals(103, bean.getSkuid());
        assertEquals(1, bean.getParentId());
        assertEquals(2, bean.getCarNum());
        assertEquals(118.0, bean.getPrice(), 0.001);
        assertEquals("白色,M,", bean.getType());
    }

    /** Opens the goods list of type 11 and taps the cart button on the named row. */
    private static StoreGoodsListActivity tapCartInTheList(String name) {
        Intent start = new Intent().putExtra("storegoodsclassify_key1", "1").putExtra("storegoodsclassify_key2", "11");
        StoreGoodsListActivity list = Robolectric.buildActivity(StoreGoodsListActivity.class, start).setup().get();
        XRecyclerView rv = (XRecyclerView) list.findViewById(R.id.rv);
        StubRule.waitFor(() -> rv.getAdapter() != null);
        ShadowToast.reset();
        MallViews.row(rv, name).findViewById(R.id.store_listforgoods_iv_shopcar).performClick();
        return list;
    }

    @Test
    public void anIncompleteOrUnmatchedSpecIsNotOrdered() {
        stub.signIn("13800000001");
        // 白色 M 下架：选红色 M 后改白色，组合不再对应货号
        stub.server.data.getJSONObject("mall").getJSONArray("products").getJSONObject(0).getJSONArray("SkuList").remove(2);
        StoreGoodsDetailsActivity goods = goods("1");
        // Only one of the two spec groups is chosen, so the panel refuses.
        pick(goods, R.id.store_btn_addshopcar, "红色").findViewById(R.id.choose_btn_true).performClick();
        assertEquals("请选择规格", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // Red, M, then white leaves white M, whose SKU was removed above, so no SKU matches.
        pick(goods, R.id.store_btn_buynow, "红色", "M", "白色").findViewById(R.id.choose_btn_true).performClick();
        assertEquals("请选择规格", ShadowToast.getTextOfLatestToast());

        StoreGoodsListActivity list = tapCartInTheList("熊猫T恤");
        View panel = list.findViewById(R.id.choose_dialog);
        StubRule.waitFor(() -> panel.getVisibility() == View.VISIBLE);
        ShadowToast.reset();
        panel.findViewById(R.id.choose_btn_pay).performClick();
        assertEquals("请选择规格", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void soldOutOverStockAndLoggedOutAreRefused() {
        StoreGoodsDetailsActivity goods = goods("1");
        goods.findViewById(R.id.store_btn_addshopcar).performClick();
        // Signed out, adding to the cart opens the login screen instead of the panel.
        assertEquals(LoginActivity.class.getName(), StubRule.nextStarted(goods).getComponent().getClassName());

        stub.signIn("13800000001");
        View panel = pick(goods, R.id.store_btn_addshopcar, "白色", "XL");
        // White XL has no stock, so the amount shows 0 and confirming is refused.
        assertEquals("0", text(panel, R.id.amount_view_num));
        panel.findViewById(R.id.choose_btn_true).performClick();
        assertEquals("请选择正确的数量", ShadowToast.getTextOfLatestToast());

        panel = pick(goods, R.id.store_btn_addshopcar, "红色", "XL");
        for (int i = 0; i < 3; i++) panel.findViewById(R.id.amount_view_add).performClick();
        assertEquals("3", text(panel, R.id.amount_view_num));
        panel.findViewById(R.id.choose_btn_true).performClick();
        StubRule.waitFor(() -> MallViews.amountInCart(stub.server, 102) == 3 && dialogMessage() != null);
        // Clears the first success dialog so that the wait below sees only the next dialog.
        ShadowAlertDialog.reset();
        panel = pick(goods, R.id.store_btn_addshopcar, "红色", "XL");
        panel.findViewById(R.id.choose_btn_true).performClick();
        StubRule.waitFor(() -> dialogMessage() != null);
        // Another add on top of the 3 units already in the cart exceeds the stock; the server
        // amount stays 3.
        assertEquals("加入购物车失败，请稍后再试", dialogMessage());
        assertEquals(3, MallViews.amountInCart(stub.server, 102));
    }

    @Test
    public void missingGoodsAndGoodsWithoutSkusShowAnError() {
        stub.signIn("13800000001");
        Locale.setDefault(Locale.GERMANY); // a comma as the decimal separator
        // Without the storedetails_key extra the details cannot load and show the error toast.
        Robolectric.buildActivity(StoreGoodsDetailsActivity.class).setup();
        Locale.setDefault(Locale.US);
        StubRule.waitFor(() -> "数据出错,请返回".equals(ShadowToast.getTextOfLatestToast()));

        // Empties the T-shirt's SKUs. The details, the goods list and the store grid each then
        // refuse the cart button with the same error.
        stub.server.data.getJSONObject("mall").getJSONArray("products").getJSONObject(0).getJSONArray("SkuList").clear();
        ShadowToast.reset();
        goods("1").findViewById(R.id.store_btn_addshopcar).performClick();
        assertEquals("数据出错,请返回", ShadowToast.getTextOfLatestToast());
        tapCartInTheList("熊猫T恤");
        StubRule.waitFor(() -> "数据出错,请返回".equals(ShadowToast.getTextOfLatestToast()));
        StoreDetailsActivity store = Robolectric.buildActivity(StoreDetailsActivity.class, new Intent().putExtra("store_list_item", "1")).setup().get();
        RecyclerView grid = (RecyclerView) store.findViewById(R.id.rv);
        StubRule.waitFor(() -> grid.getAdapter() != null);
        ShadowToast.reset();
        MallViews.row(grid, "熊猫T恤").findViewById(R.id.store_listforgoods_iv_shopcar).performClick();
        StubRule.waitFor(() -> "数据出错,请返回".equals(ShadowToast.getTextOfLatestToast()));
    }
}
