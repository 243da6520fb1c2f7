/*
 * Robolectric tests exercise four custom views. ScrollListView and CamberProgressBar are checked
 * on the screens that use them, against stub server data. SleepBtn and VideoLayout are built
 * directly in a bare Activity and driven by clicks. Paging is checked by scrolling to the last row
 * and reporting an idle scroll, the bar by drawing it and reading the recorded arc, the button by
 * its countdown text and listener calls, and the video view through the MediaPlayer the shadow
 * creates.
 */
package com.example.baidahui.bearcat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AbsListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.baidahui.bearcat.Views.CamberProgressBar;
import com.example.baidahui.bearcat.Views.ScrollListView;
import com.example.baidahui.bearcat.Views.SleepBtn;
import com.example.baidahui.bearcat.Views.VideoLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicInteger;

/** J56 controls: ScrollListView and CamberProgressBar on their screens, SleepBtn and VideoLayout built here. */
@RunWith(RobolectricTestRunner.class)
public class NoticeControlTest {
    @Rule
    public StubRule stub = new StubRule();

    @Test
    public void scrollListViewLoadsTheNextPageAtTheBottomOnce() {
        // Adds 24 copies of point 3 with new Ids and names; with the seeded points, the located
        // type 2 list then totals 25, 20 on page one and 5 on page two.
        JSONArray points = stub.server.data.getJSONObject("notice").getJSONArray("points");
        for (int i = 0; i < 24; i++) {
            // clone gives each copy its own object, so putting Id and ShopName leaves the seeded
            // point unchanged.
            JSONObject point = (JSONObject) points.getJSONObject(3).clone();
            point.put("Id", 100 + i);
            point.put("ShopName", "服务站" + i);
            points.add(point);
        }
        BearcatServiceActivity screen = NoticeServiceTest.locatedAt(2, 31.2, 121.5);
        ScrollListView list = (ScrollListView) screen.findViewById(R.id.bearcay_service_listview);
        StubRule.waitFor(() -> list.getAdapter().getCount() == 20);

        // Row 19 becomes the last visible row, and an idle scroll state there is what triggers the
        // next page.
        list.setSelection(19);
        StubRule.waitFor(() -> list.getLastVisiblePosition() == 19);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // ListView.getCount includes headers and footers, so 25 with no footer left means all 25
        // data rows arrived.
        StubRule.waitFor(() -> list.getCount() == 25);
        assertEquals(0, list.getFooterViewsCount());
        // Item 24 is the last copy added, i = 23.
        assertEquals("服务站23", ((JSONObject) list.getAdapter().getItem(24)).getString("ShopName"));

        // 最后一页之后不再加载
        list.setSelection(24);
        StubRule.waitFor(() -> list.getLastVisiblePosition() == 24);
        // An idle scroll at the last row after the final page adds no footer.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(0, list.getFooterViewsCount());
    }

    @Test
    public void camberProgressBarSweepsToTheGrade() {
        // The grade is set before sign-in. For 900 the bar is expected to settle at a sweep of 100
        // starting at angle 160, and sweep is polled because that value is reached only after some
        // time.
        stub.server.find("users", "id", "1").put("credit_grade", 900);
        stub.signIn("13800000001");
        LoanTransactionActivity loan = Robolectric.buildActivity(LoanTransactionActivity.class).setup().get();
        CamberProgressBar bar = (CamberProgressBar) loan.findViewById(R.id.loan_bar);
        StubRule.waitFor(() -> sweep(bar) == 100);
        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        bar.draw(canvas);
        assertEquals(160, shadowOf(canvas).getDrawnArc(0).startAngle, 0);
    }

    /**
     * Draws the view onto a fresh 10×10 bitmap and returns the sweep of the first arc drawn, or -1
     * when no arc was drawn yet, so it can be polled.
     */
    private static float sweep(View bar) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        bar.draw(canvas);
        ShadowCanvas shadow = shadowOf(canvas);
        return shadow.getArcPaintHistoryCount() == 0 ? -1 : shadow.getDrawnArc(0).sweepAngle;
    }

    @Test
    public void sleepBtnCountsDownAndComesBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // sleepTime 2 sets a two-second countdown: the text passes 1S and then returns to the
        // original text as stopThread fires once.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.text, "获取验证码")
                .addAttribute(R.attr.sleepTime, "2").build();
        SleepBtn button = new SleepBtn(activity, attrs);
        activity.setContentView(button);
        // A measured width shows the view was laid out before it is clicked.
        StubRule.waitFor(() -> button.getMeasuredWidth() > 0);
        AtomicInteger started = new AtomicInteger(), stopped = new AtomicInteger();
        button.setListener(new SleepBtn.SleepListener() {
            @Override
            public void starThread() {
                started.incrementAndGet();
            }

            @Override
            public void stopThread() {
                stopped.incrementAndGet();
            }
        });
        button.performClick();
        assertEquals(1, started.get());
        StubRule.waitFor(() -> "1S".equals(button.getText().toString()));
        // 倒计时中的点击不算
        button.performClick();
        // started stays at 1, so a click during the countdown does not restart it.
        assertEquals(1, started.get());
        StubRule.waitFor(() -> stopped.get() == 1);
        assertEquals("获取验证码", button.getText().toString());

        // 代码里建的按钮也从 60 秒倒数
        SleepBtn plain = new SleepBtn(activity);
        activity.setContentView(plain);
        StubRule.waitFor(() -> plain.getMeasuredWidth() > 0);
        plain.performClick();
        // The first tick after a 60-second start shows 59S.
        StubRule.waitFor(() -> "59S".equals(plain.getText().toString()));
    }

    @Test
    public void videoLayoutPlaysOnItsSurfaceAndTapsPauseAndResume() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String uri = "http://www.service.example/video/intro.mp4";
        // Registering media info for the URI lets the shadow player prepare it, with a 60-second
        // duration.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(uri), new ShadowMediaPlayer.MediaInfo(60000, 0));
        MediaPlayer[] created = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((player, shadow) -> created[0] = player);

        VideoLayout video = new VideoLayout(activity);
        activity.setContentView(video);
        StubRule.waitFor(() -> video.getMeasuredWidth() > 0);
        // Without a URI, startVideo creates no player.
        video.startVideo();
        assertEquals(null, created[0]);
        video.setUri(uri);
        video.startVideo();
        StubRule.waitFor(() -> created[0] != null && created[0].isPlaying());
        SurfaceView surface = (SurfaceView) video.findViewById(R.id.video_surface);
        // The player's private mSurfaceHolder field is read by reflection to show it was given the
        // view's own surface holder.
        assertSame(surface.getHolder(), ReflectionHelpers.getField(created[0], "mSurfaceHolder"));

        // A tap on the surface pauses playback, and a tap on video_imgview resumes it.
        surface.performClick();
        assertFalse(created[0].isPlaying());
        video.findViewById(R.id.video_imgview).performClick();
        assertTrue(created[0].isPlaying());
    }
}
