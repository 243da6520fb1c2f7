/*
 * Robolectric tests drive the member screens through their buttons and check what they show. The
 * tab buttons move the pager and recolor the chosen tab, and the order button starts the order
 * form. On the video page the player goes from preparing to started to ended as the surface is
 * created, clicked and destroyed. The learning screen's image rows grow with the tier passed in
 * its intent.
 */
package com.example.baidahui.bearcat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

/** J37: member pages (MemberActivity with its 3 pages) and Member_Activity. */
@RunWith(RobolectricTestRunner.class)
public class MemberPagesTest {
    @Rule
    public StubRule stub = new StubRule();

    @Test
    public void tabsTurnThePagesAndTheFirstPageOpensTheOrderForm() {
        MemberActivity member = Robolectric.buildActivity(MemberActivity.class).setup().get();
        ViewPager pager = (ViewPager) member.findViewById(R.id.member_viewpager);
        member.findViewById(R.id.member_btn3).performClick();
        // member_btn3 is the third tab, so the pager lands on index 2 and that button alone is
        // checked for the title color.
        assertEquals(2, pager.getCurrentItem());
        assertEquals(member.getResources().getColor(R.color.title_color),
                ((Button) member.findViewById(R.id.member_btn3)).getCurrentTextColor());
        member.findViewById(R.id.member_btn1).performClick();
        assertEquals(0, pager.getCurrentItem());

        // The intent carries no submitorder extra, yet the form built from it still shows ￥256, so
        // this pins the amount the form shows when no tier is passed in.
        member.findViewById(R.id.member_btn).performClick();
        Intent form = StubRule.nextStarted(member);
        assertEquals(SubmitOrderActivity.class.getName(), form.getComponent().getClassName());
        assertFalse(form.hasExtra("submitorder"));
        SubmitOrderActivity order = Robolectric.buildActivity(SubmitOrderActivity.class, form).setup().get();
        assertEquals("￥256", ((TextView) order.findViewById(R.id.submit_order_money)).getText().toString());
    }

    @Test
    public void videoPagePlaysOnceTheHostMadeTheSurface() {
        // The host provides the surface and, here, media it can play for the page's source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(
                "http://lom.zqgame.com/v1/video/LOM_Promo~2.flv")),
                new ShadowMediaPlayer.MediaInfo(30000, 0));
        // A lambda can only capture effectively final locals, so a one-element array lets the
        // create listener hand the shadow back to the test.
        ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((made, shadow) -> player[0] = shadow);
        MemberActivity member = Robolectric.buildActivity(MemberActivity.class).setup().get();
        member.findViewById(R.id.member_btn2).performClick();
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) org.robolectric.shadow.api.Shadow.extract(
                member.findViewById(R.id.surface))).getFakeSurfaceHolder();
        member.findViewById(R.id.vodstart).performClick(); // before the surface: nothing to play yet
        // Firing surfaceCreated on every registered callback plays the host's part, and the page
        // then sets up a player that stays in PREPARING.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
        assertEquals(ShadowMediaPlayer.State.PREPARING, player[0].getState());
        // A click while the player is still preparing leaves the state unchanged. Only after the
        // main looper is idled does the next click reach STARTED.
        member.findViewById(R.id.vodstart).performClick();
        assertEquals(ShadowMediaPlayer.State.PREPARING, player[0].getState());
        shadowOf(Looper.getMainLooper()).idle();
        member.findViewById(R.id.vodstart).performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());
        // Destroying the surface takes the player to END, the state a released MediaPlayer is in.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceDestroyed(holder);
        assertEquals(ShadowMediaPlayer.State.END, player[0].getState());
    }

    @Test
    public void learningPageAddsImagePairsUpToTheTier() {
        // Tier 0 yields 2 children in member_layoutView and tier 3 yields 8, so the rows grow by
        // two per tier: 2 + 3 × 2 = 8.
        Member_Activity first = Robolectric.buildActivity(Member_Activity.class,
                MemberTiersTest.tier(0, Member_Activity.class)).setup().get();
        assertEquals(2, ((LinearLayout) first.findViewById(R.id.member_layoutView)).getChildCount());
        Member_Activity top = Robolectric.buildActivity(Member_Activity.class,
                MemberTiersTest.tier(3, Member_Activity.class)).setup().get();
        assertEquals(8, ((LinearLayout) top.findViewById(R.id.member_layoutView)).getChildCount());
    }
}
