/*
 * Exercises the pay home screen, its draggable tile grid, and the wallet and recharge screens
 * under Robolectric with the stub server. Location is faked in two layers. The private static
 * geocoder of AMapLocationClient is reached by reflection so its shadow returns a fixed city, and
 * the shadow LocationManager delivers the fix. Navigation is checked by reading the next started
 * intent, and an activity built from that intent continues the flow. The helpers opened, touch and
 * tile are static so the other wallet test classes reuse them.
 */
package com.example.baidahui.bearcat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.example.baidahui.bearcat.Fragment.PayHomeFragment;
import com.example.baidahui.bearcat.Widget.DragGridView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Locale;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import com.alibaba.fastjson.JSONObject;

/** J40 pay home and J41 wallet and recharge. */
@RunWith(RobolectricTestRunner.class)
public class WalletHomeTest {
    @Rule
    public StubRule stub = new StubRule();

    /**
     * Reduces the next started intent to its target class name, so an assertion can compare it
     * with SomeActivity.class.getName().
     */
    static String opened(Activity from) {
        return StubRule.nextStarted(from).getComponent().getClassName();
    }

    /**
     * Builds a single-pointer event whose down time and event time are both now, with meta state
     * 0. It is dispatched straight to the view, so the coordinates are local to that view and no
     * parent hit testing is involved.
     */
    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * Grid children exist only for visible items, so the adapter position is turned into a child
     * index; with first visible position 0, position 4 is child 4. getChildAt gives null when the
     * item is off screen.
     */
    static View tile(DragGridView grid, int position) {
        return grid.getChildAt(position - grid.getFirstVisiblePosition());
    }

    @Test
    public void payHomeShowsBannerCityAndOpensItsScreens() throws Exception {
        stub.signIn("13800000001");
        Application app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted before the screen starts, so that its location
        // request is not refused.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // geocoder is a private static method that takes a Context, so it is invoked with a null
        // receiver. The shadow of the Geocoder it returns is then primed with one address, so a
        // reverse lookup yields that locality.
        Method geocoder = AMapLocationClient.class.getDeclaredMethod("geocoder", Context.class);
        geocoder.setAccessible(true);
        Address address = new Address(Locale.CHINA);
        address.setLocality("深圳市");
        shadowOf((Geocoder) geocoder.invoke(null, app)).setFromLocation(Collections.singletonList(address));

        PayHomeActivity home = Robolectric.buildActivity(PayHomeActivity.class).setup().get();
        ViewPager banner = (ViewPager) home.findViewById(R.id.pay_fragment_viewpager);
        // Banner data loads asynchronously. Three pages are expected, and the indicator container
        // must hold as many children as the banner has pages.
        StubRule.waitFor(() -> banner.getAdapter().getCount() == 3);
        assertEquals(3, ((android.view.ViewGroup) home.findViewById(R.id.viewpager_yema)).getChildCount());
        // An identity set counts distinct view objects. Cycling three times through the three
        // pages and collecting every child must still give exactly three, so the pages are reused
        // rather than rebuilt on each switch.
        Set<View> pages = Collections.newSetFromMap(new IdentityHashMap<>());
        for (int i = 0; i < 9; i++) {
            banner.setCurrentItem(i % 3, false);
            for (int c = 0; c < banner.getChildCount(); c++) pages.add(banner.getChildAt(c));
        }
        assertEquals(3, pages.size());

        // The simulated fix goes to the shadow LocationManager; the title must then show the
        // locality that the primed geocoder returns.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.54);
        fix.setLongitude(114.06);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        TextView city = (TextView) home.findViewById(R.id.title_left_text);
        StubRule.waitFor(() -> "深圳市".equals(city.getText().toString()));

        DragGridView grid = (DragGridView) home.findViewById(R.id.pay_gridview);
        // The ids passed equal the positions. Position 0 opens the wallet, while position 4 only
        // shows a toast.
        grid.performItemClick(tile(grid, 0), 0, 0);
        assertEquals(WalletActivity.class.getName(), opened(home));
        grid.performItemClick(tile(grid, 4), 4, 4);
        assertEquals("敬请期待！", ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.pay_home12).performClick();
        assertEquals(ChangeWalteActivity.class.getName(), opened(home));
        home.findViewById(R.id.title_right_image).performClick();
        assertEquals(SystemMessageActivity.class.getName(), opened(home));

        // Position 10 opens a confirm dialog showing the phone number. A first confirm without
        // CALL_PHONE only requests the permission, which Robolectric records as an intent with the
        // REQUEST_PERMISSIONS action. The same button after the grant starts ACTION_CALL with a
        // tel: URI.
        grid.performItemClick(tile(grid, 10), 10, 10);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("13800000000", ((TextView) dialog.findViewById(R.id.base_dialog_text)).getText().toString());
        dialog.findViewById(R.id.base_dialog_btn1).performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(home).getNextStartedActivity().getAction());
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        dialog.findViewById(R.id.base_dialog_btn1).performClick();
        Intent call = StubRule.nextStarted(home);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000000", call.getDataString());

        // 离开后：轮播计时器已停，迟到的定位不再动标题栏
        ActivityController<PayHomeActivity> left = Robolectric.buildActivity(PayHomeActivity.class).setup();
        // The fragment's private timer is read by reflection while the fragment is still attached,
        // before the activity is destroyed.
        Field timer = PayHomeFragment.class.getDeclaredField("timer");
        timer.setAccessible(true);
        Timer banners = (Timer) timer.get(left.get().getFragmentManager().findFragmentById(R.id.pay_home_container));
        left.destroy();
        // The toast is reset first, so only the callback for the fix sent after destroy can
        // satisfy the wait below.
        ShadowToast.reset();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        StubRule.waitFor(() -> "定位返回".equals(ShadowToast.getTextOfLatestToast()));
        // java.util.Timer throws IllegalStateException from schedule once it has been cancelled,
        // so this shows that destroying the screen cancelled the banner timer.
        assertThrows(IllegalStateException.class, () -> banners.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 0));
    }

    @Test
    public void draggedTileKeepsItsPlaceOnTheNextStart() {
        PayHomeActivity home = Robolectric.buildActivity(PayHomeActivity.class).setup().get();
        DragGridView grid = (DragGridView) home.findViewById(R.id.pay_gridview);
        View first = tile(grid, 0), second = tile(grid, 1);
        // Tile bounds are in the grid's own coordinates, which match the event because the event
        // is dispatched to the grid; the 5 px offset lands inside the tile.
        touch(grid, MotionEvent.ACTION_DOWN, first.getLeft() + 5, first.getTop() + 5);
        // Advancing the main looper past the long-press timeout plus one second lets the long
        // press fire, which is what starts the drag before the move.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 1000));
        touch(grid, MotionEvent.ACTION_MOVE, second.getLeft() + 5, second.getTop() + 5);
        touch(grid, MotionEvent.ACTION_UP, second.getLeft() + 5, second.getTop() + 5);
        // 存的是资源名，换了新版本（资源 id 重排）也读得回
        String saved = home.getSharedPreferences("gradlist", Context.MODE_PRIVATE).getString("gradnames", "");
        // The saved value is a JSON array of [icon, label] resource-name pairs, and after the drag
        // the pair for home_1 comes first.
        assertTrue(saved, saved.startsWith("[[[\"" + home.getPackageName() + ":mipmap/icon_home_1\",\"" + home.getPackageName() + ":string/home_1\"]"));

        // A fresh activity reads the saved order back: home_1 now sits at position 0, and the
        // wallet tile, which was at 0 before the drag, now sits at 1.
        PayHomeActivity again = Robolectric.buildActivity(PayHomeActivity.class).setup().get();
        DragGridView moved = (DragGridView) again.findViewById(R.id.pay_gridview);
        assertEquals(again.getString(R.string.home_1),
                ((TextView) tile(moved, 0).findViewById(R.id.gridview_item_text)).getText().toString());
        moved.performItemClick(tile(moved, 1), 1, 1);
        assertEquals(WalletActivity.class.getName(), opened(again));
    }

    @Test
    public void walletOpensItsScreensAndRechargeSendsTheOrder() {
        stub.signIn("13800000001");
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        // The balance comes from the signed-in user's stub data and is shown with two decimals.
        assertEquals("520.50", ((TextView) wallet.findViewById(R.id.wallet_text)).getText().toString());
        wallet.findViewById(R.id.title_right_text).performClick();
        DetailInOutActivity details = Robolectric.buildActivity(DetailInOutActivity.class, StubRule.nextStarted(wallet)).setup().get();
        // The details screen is built from the intent the wallet started; its title button makes
        // detail_layout visible.
        details.findViewById(R.id.title_right_text).performClick();
        assertEquals(View.VISIBLE, details.findViewById(R.id.detail_layout).getVisibility());
        wallet.findViewById(R.id.wallet_layout_1).performClick();
        assertEquals(BankCardActivity.class.getName(), opened(wallet));
        wallet.findViewById(R.id.wallet_layout_0).performClick();
        Intent next = StubRule.nextStarted(wallet);

        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class, next).setup().get();
        EditText amount = (EditText) recharge.findViewById(R.id.recharge_edit);
        // Pressing with an empty amount shows a toast and sends nothing, so the collections array
        // is still absent on the server.
        recharge.findViewById(R.id.recharge_btn).performClick();
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        assertNull(stub.server.data.getJSONObject("wallet").getJSONArray("collections"));

        amount.setText("12.5");
        // recharge_img1 selects the payment option that the server later receives as pay_way "2".
        recharge.findViewById(R.id.recharge_img1).performClick();
        recharge.findViewById(R.id.recharge_btn).performClick();
        // On submit the field is reformatted to two decimals and the order carries the amount in
        // cents: 12.5 becomes 12.50 on screen and money "1250".
        assertEquals("12.50", amount.getText().toString());
        StubRule.waitFor(() -> stub.server.data.getJSONObject("wallet").getJSONArray("collections") != null);
        JSONObject order = stub.server.data.getJSONObject("wallet").getJSONArray("collections").getJSONObject(0);
        assertEquals("1250", order.getString("money"));
        assertEquals("2", order.getString("pay_way"));
    }
}
