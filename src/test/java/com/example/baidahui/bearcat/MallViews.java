package com.example.baidahui.bearcat;

import static org.junit.Assert.assertNotNull;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.robolectric.Shadows;

import java.time.Duration;

import stubserver.StubServer;

/** Finds and taps views of the mall screens by the text they show. */
final class MallViews {
    private MallViews() {
    }

    /** The TextView below root showing exactly text, or null. */
    static TextView find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Lets layout run, then taps the view showing text, or the nearest parent that takes the tap. */
    static void tap(View root, String text) {
        frame();
        View view = find(root, text);
        assertNotNull(text, view);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
    }

    /** The row (a direct child of list) that shows text. */
    static View row(ViewGroup list, String text) {
        frame();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }

    /** User 1's cart on the server. */
    static JSONArray cart(StubServer server) {
        return server.data.getJSONObject("mall").getJSONObject("carts").getJSONArray("1");
    }

    /** How many of a SKU user 1's cart holds on the server. */
    static int amountInCart(StubServer server, int skuId) {
        for (Object o : cart(server)) {
            if (((JSONObject) o).getIntValue("SkuId") == skuId) return ((JSONObject) o).getIntValue("Amount");
        }
        return 0;
    }

    /** Runs a frame, so that views added since are measured and laid out. */
    static void frame() {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }
}
