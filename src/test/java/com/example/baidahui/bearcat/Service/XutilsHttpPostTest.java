/*
 * Calls XutilsHttpPost directly against the stub server. A known action's JSON reply must reach
 * the reply callback, and an unknown URL must reach the failure handler and show a toast.
 */
package com.example.baidahui.bearcat.Service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.alibaba.fastjson.JSONObject;
import com.example.baidahui.bearcat.StubRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class XutilsHttpPostTest {
    @Rule
    public StubRule stub = new StubRule();

    @Test
    public void replyReachesGetJsonAndFailureReachesFailure() {
        // The holders let the lambdas hand values back to the test for waitFor to poll.
        AtomicReference<JSONObject> reply = new AtomicReference<>();
        MParams params = new MParams();
        params.add("device", "android");
        new XutilsHttpPost().Post(HttpAction.Action.GetAppVersion, params, reply::set);
        StubRule.waitFor(() -> reply.get() != null);
        assertEquals(true, reply.get().getBoolean("success"));
        // The stub's seeded version has data.code 1.
        assertEquals(1, (int) reply.get().getJSONObject("data").getInteger("code"));

        AtomicReference<String> failed = new AtomicReference<>();
        XutilsHttpPost post = new XutilsHttpPost();
        post.setFailure((error, msg) -> failed.set(msg));
        // The success callback writes into the same holder, so the wait ends on either path, and
        // the toast assertions then show which one ran.
        post.Post("http://mall-server.example/api/NoSuchCall", new MParams(), json -> failed.set("reply"));
        StubRule.waitFor(() -> failed.get() != null);
        assertNotNull(ShadowToast.getLatestToast());
        assertEquals("网络请求失败", ShadowToast.getTextOfLatestToast());
    }
}
