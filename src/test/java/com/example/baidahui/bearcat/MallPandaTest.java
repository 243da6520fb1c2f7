/*
 * Tests the panda bamboo page, whose looping cloud and bubble animations would spin forever in
 * setup if durations were instant. Before each test the real duration scale is set and the frame
 * clock paused; afterwards the saved scale is restored and the clock unpaused. Time then moves
 * only as the test idles the main looper, so its own waitFor steps 16ms frames until the reply is
 * shown. The tests read the signed-in user's bamboo count, balance and progress, and check that
 * leaving the page drains the main queue.
 */
package com.example.baidahui.bearcat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** J33: the panda bamboo page. */
@RunWith(RobolectricTestRunner.class)
public class MallPandaTest {
    @Rule
    public StubRule stub = new StubRule();

    /**
     * The duration scale found before the test, restored after it so later tests keep their own
     * setting.
     */
    private float durationScale;

    @After
    public void instantAnimationsAgain() throws Exception {
        ShadowChoreographer.setPaused(false);
        // setDurationScale is reached through reflection; the saved value undoes the 1f set in
        // realAnimations.
        ValueAnimator.class.getMethod("setDurationScale", float.class).invoke(null, durationScale);
    }

    @Before
    public void realAnimations() throws Exception {
        // Must be read before the scale is changed below, or the restore would put back 1f.
        durationScale = ValueAnimator.getDurationScale();
        // 气泡动画在结束时重新开始：动画要有真实的时长，帧只随测试拨动的时钟前进，否则 setup 时就无限循环
        ValueAnimator.class.getMethod("setDurationScale", float.class).invoke(null, 1f);
        ShadowChoreographer.setPaused(true);
    }

    private PandaBambooActivity panda;

    private String text(int id) {
        return ((TextView) panda.findViewById(id)).getText().toString();
    }

    private void open() {
        panda = Robolectric.buildActivity(PandaBambooActivity.class).setup().get();
    }

    /** Like StubRule.waitFor, but lets frames run: with the frame clock paused, a pending layout holds back the reply. */
    private static void waitFor(BooleanSupplier condition) {
        // Ten seconds of wall-clock time; each pass advances the paused clock by one 16ms frame,
        // so a pending layout can finish and let the reply through.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    @Test
    public void bambooCountBalanceAndProgressShow() {
        stub.signIn("13800000001");
        open();
        waitFor(() -> "12".equals(text(R.id.panda_bomboo_tv)));
        assertEquals("熊猫一号", text(R.id.panda_name));
        assertEquals("45", text(R.id.panda_woodsbalance));
        assertEquals("/100", text(R.id.panda_totailswoodsbalance));
        // 进度条每 50ms 加 1
        for (int i = 0; i < 60; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // Sixty steps of 50ms would allow 60 increments, yet the bar ends at 45, the balance shown
        // above, so the bar stops at the balance.
        assertEquals(45, ((ProgressBar) panda.findViewById(R.id.panda_progress)).getProgress());
    }

    @Test
    public void leavingStopsTheAnimationLoops() {
        stub.signIn("13800000001");
        ActivityController<PandaBambooActivity> controller = Robolectric.buildActivity(PandaBambooActivity.class).setup();
        panda = controller.get();
        waitFor(() -> "12".equals(text(R.id.panda_bomboo_tv)));
        // Full teardown, so the animations can see the activity is gone.
        controller.pause().stop().destroy();
        // 云和气泡的动画转完手上这一圈就停，主线程不再有排着的消息
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        // A zero next-task time means no message is left scheduled on the main looper.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void aUserWithoutBambooStartsAtZero() {
        // User 2 has no bamboo, so the count and progress stay at zero while the total still reads
        // /100.
        stub.signIn("13800000002");
        open();
        waitFor(() -> "熊猫二号".equals(text(R.id.panda_name)));
        assertEquals("0", text(R.id.panda_bomboo_tv));
        assertEquals("/100", text(R.id.panda_totailswoodsbalance));
        assertEquals(0, ((ProgressBar) panda.findViewById(R.id.panda_progress)).getProgress());
    }
}
