package com.example.baidahui.bearcat;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.example.baidahui.bearcat.Info.UserInfo;
import com.example.baidahui.bearcat.Service.HttpAction;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Starts the stub server (once per JVM), resets its data and the signed-in user before each test. */
public class StubRule extends ExternalResource {
    public StubServer server;

    @Override
    protected void before() throws Exception {
        server = StubServer.get();
        server.reset();
        UserInfo.ResetInfo();
    }

    /** Signs the seeded or registered user in, as the login reply sets UserInfo. */
    public void signIn(String userName) {
        com.alibaba.fastjson.JSONObject data = server.signIn(server.find("users", "user_name", userName));
        UserInfo.setInfo(data.getJSONObject("info"));
        UserInfo.setToken(data);
    }

    /** Reloads the user from getinfo as the app does: the credit page sent back to the site root. */
    public static void refreshUser() {
        WebView web = (WebView) Robolectric.buildActivity(CreditActivity.class).setup().get().findViewById(R.id.member_web);
        ShadowToast.reset();
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, HttpAction.imgurl);
        waitFor(() -> "我执行了".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The next Activity the given one starts, waiting for it. */
    public static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out; last toast: " + ShadowToast.getTextOfLatestToast(), System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
