/*
 * Drives the mall home screen under Robolectric against the stub server of StubRule. The first
 * test checks which stores and categories show up and that each tap starts the right screen with
 * the right extras. The second test takes the network away, so a retry button toasts until
 * connectivity is back and then loads the list. Rows come in asynchronously, so each test waits
 * for the adapter and runs a frame before searching views by their text.
 */
package com.example.baidahui.bearcat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowToast;

/** J26: the mall home with banner, honest stores and categories; retry when offline. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp")
public class MallHomeTest {
    @Rule
    public StubRule stub = new StubRule();

    @Test
    public void homeShowsHonestStoresAndCategoriesAndOpensThem() {
        StoreActivity home = Robolectric.buildActivity(StoreActivity.class).setup().get();
        RecyclerView rv = (RecyclerView) home.findViewById(R.id.storefragment_rv);
        // The adapter is set only once the home data has arrived; searching earlier would find
        // nothing.
        StubRule.waitFor(() -> rv.getAdapter() != null);
        View root = home.getWindow().getDecorView();
        // Without a layout pass the new rows have no children to search.
        MallViews.frame();
        assertNotNull(MallViews.find(root, "熊猫百货"));
        // A store that exists on the server but must not appear among the honest stores listed
        // here.
        assertNull("only honest stores", MallViews.find(root, "山城鞋铺"));
        assertNotNull(MallViews.find(root, "食品"));

        MallViews.tap(root, "上衣");
        Intent list = StubRule.nextStarted(home);
        assertEquals(StoreGoodsListActivity.class.getName(), list.getComponent().getClassName());
        // The tapped category's ids travel as two string extras; this pair is what the list screen
        // receives for this tapping.
        assertEquals("1", list.getStringExtra("storefragment_key510"));
        assertEquals("11", list.getStringExtra("storefragment_key511"));
        MallViews.tap(root, "信用书店");
        Intent store = StubRule.nextStarted(home);
        assertEquals(StoreDetailsActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("3", store.getStringExtra("storefragment_key511"));
        // Opening the started intent proves its extras are enough for the details screen to load
        // the same store by name.
        TextView name = (TextView) Robolectric.buildActivity(StoreDetailsActivity.class, store).setup().get().findViewById(R.id.listheadforstore_tv_name);
        StubRule.waitFor(() -> "信用书店".equals(name.getText().toString()));
        MallViews.tap(root, "服装");
        assertEquals("1", StubRule.nextStarted(home).getStringExtra("storefragment_classifyid"));
        MallViews.tap(root, "诚信商家");
        assertEquals(StoreListActivity.class.getName(), StubRule.nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void offlineShowsRetryThatLoadsOnceOnline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saved before the networks are cleared, so the same info can be restored later.
        NetworkInfo wifi = cm.getActiveNetworkInfo();
        // Both calls are needed: clearing networks alone still leaves an active NetworkInfo that
        // the screen could read as online.
        shadowOf(cm).clearAllNetworks();
        shadowOf(cm).setActiveNetworkInfo(null);
        StoreActivity home = Robolectric.buildActivity(StoreActivity.class).setup().get();
        Button retry = (Button) home.findViewById(R.id.btn);
        assertEquals(View.VISIBLE, retry.getVisibility());
        retry.performClick();
        assertEquals("请检查网络是否开启", ShadowToast.getTextOfLatestToast());

        // Restoring both the network and the active info makes the next click see a connection.
        shadowOf(cm).addNetwork(ShadowNetwork.newInstance(1), wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        retry.performClick();
        assertEquals(View.GONE, retry.getVisibility());
        RecyclerView rv = (RecyclerView) home.findViewById(R.id.storefragment_rv);
        StubRule.waitFor(() -> rv.getAdapter() != null);
        MallViews.frame();
        assertNotNull(MallViews.find(rv, "熊猫百货"));
    }
}
