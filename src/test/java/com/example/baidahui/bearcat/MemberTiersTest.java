/*
 * Robolectric tests follow the tier tiles to their target screens. Signed out, a tile starts
 * login; some tiers open the info web page and others open the purchase screen. The purchase
 * screen's web content, button and next step depend on the tier and on the signed-in user. tier
 * builds the intent with the tier number in a nested bundle and is shared with MemberPagesTest;
 * page waits for the purchase web view's recorded loadDataWithBaseURL call.
 */
package com.example.baidahui.bearcat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.baidahui.bearcat.Info.UserInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** J35: member tiers (学习 tab / FinancingHospitalActivity) → MemberPurchaseActivity or MemberInfoActivity. */
@RunWith(RobolectricTestRunner.class)
public class MemberTiersTest {
    @Rule
    public StubRule stub = new StubRule();

    /**
     * Puts memerType inside a Bundle stored under the member extra, the same shape the tile screen
     * is checked to produce in tilesAskForLoginThenOpenInfoOrPurchaseByTier.
     */
    static Intent tier(int memerType, Class<?> screen) {
        Bundle bundle = new Bundle();
        bundle.putInt("memerType", memerType);
        return new Intent(org.robolectric.RuntimeEnvironment.getApplication(), screen).putExtra("member", bundle);
    }

    /**
     * Waits first because the web content is loaded some time after setup returns, then returns
     * the last call the shadow web view recorded.
     */
    private static ShadowWebView.LoadDataWithBaseURL page(MemberPurchaseActivity purchase) {
        ShadowWebView web = shadowOf((WebView) purchase.findViewById(R.id.member_purchase_view));
        StubRule.waitFor(() -> web.getLastLoadDataWithBaseURL() != null);
        return web.getLastLoadDataWithBaseURL();
    }

    @Test
    public void learningTabTileShowsTheTierAndLeadsToTheOrderForm() {
        stub.signIn("13800000002");
        // The UserType check proves refreshUser filled UserInfo for this user before the tiles are
        // used.
        StubRule.refreshUser();
        assertEquals(1, (int) UserInfo.UserType);
        MyFragmentActivity home = Robolectric.buildActivity(MyFragmentActivity.class).setup().get();
        home.findViewById(R.id.financial_hospital).performClick();
        // Idling the main looper lets the work posted by the tab click run before its tile is
        // looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        home.findViewById(R.id.financial_hospital_img1).performClick();
        Intent next = StubRule.nextStarted(home);
        assertEquals(MemberPurchaseActivity.class.getName(), next.getComponent().getClassName());

        // The locale is restored right after setup so later formatting in this and other tests
        // uses US rules; the purchase screen must still build and fill its page under the comma
        // locale.
        java.util.Locale.setDefault(java.util.Locale.GERMANY); // a comma as the decimal separator
        MemberPurchaseActivity purchase = Robolectric.buildActivity(MemberPurchaseActivity.class, next).setup().get();
        java.util.Locale.setDefault(java.util.Locale.US);
        assertEquals("信用使者", ((TextView) purchase.findViewById(R.id.title_middle_text)).getText().toString());
        assertTrue(page(purchase).data.contains("推荐伙伴可得佣金"));
        purchase.findViewById(R.id.member_purchase_btn).performClick();
        Intent order = StubRule.nextStarted(purchase);
        assertEquals(SubmitOrderActivity.class.getName(), order.getComponent().getClassName());
        // Unlike the order button on the member pages, this intent carries submitorder, here 1.
        assertEquals(1, order.getIntExtra("submitorder", -1));
    }

    @Test
    public void tilesAskForLoginThenOpenInfoOrPurchaseByTier() {
        // No one is signed in yet, so the first tile starts LoginActivity.
        FinancingHospitalActivity tiles = Robolectric.buildActivity(FinancingHospitalActivity.class).setup().get();
        tiles.findViewById(R.id.financial_hospital_img0).performClick();
        assertEquals(LoginActivity.class.getName(), StubRule.nextStarted(tiles).getComponent().getClassName());

        // For user 13800000001, tile 1 opens the info page, whose URL carries id 2 and the user's
        // token.
        stub.signIn("13800000001");
        StubRule.refreshUser();
        tiles.findViewById(R.id.financial_hospital_img1).performClick();
        Intent info = StubRule.nextStarted(tiles);
        assertEquals(MemberInfoActivity.class.getName(), info.getComponent().getClassName());
        MemberInfoActivity web = Robolectric.buildActivity(MemberInfoActivity.class, info).setup().get();
        assertEquals("https://mall-server.example/Main/AllianceType?id=2&token=" + UserInfo.Token + "&device=android",
                shadowOf((WebView) web.findViewById(R.id.member_web)).getLastLoadedUrl());

        // Tile 2 goes to purchase with memerType 2 inside the member bundle.
        tiles.findViewById(R.id.financial_hospital_img2).performClick();
        Intent buy = StubRule.nextStarted(tiles);
        assertEquals(MemberPurchaseActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals(2, buy.getBundleExtra("member").getInt("memerType"));
    }

    @Test
    public void purchaseNeedsAReferrerAndHigherTiersOnlyGoBack() {
        stub.signIn("13800000001");
        MemberPurchaseActivity panda = Robolectric.buildActivity(MemberPurchaseActivity.class, tier(0, MemberPurchaseActivity.class)).setup().get();
        assertTrue(page(panda).data.contains("熊猫会员"));
        // For this user the button only shows the referrer toast and starts no activity.
        panda.findViewById(R.id.member_purchase_btn).performClick();
        assertEquals("请在个人中心填写推荐人后进行购买", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(panda).getNextStartedActivity());

        stub.signIn("13800000003");
        MemberPurchaseActivity planner = Robolectric.buildActivity(MemberPurchaseActivity.class, tier(2, MemberPurchaseActivity.class)).setup().get();
        assertTrue(page(planner).data.contains("融资规划师"));
        // For user 13800000003 at tier 2, the button finishes the screen instead of opening the
        // order form.
        planner.findViewById(R.id.member_purchase_btn).performClick();
        assertTrue(planner.isFinishing());
        assertNull(shadowOf(planner).getNextStartedActivity());
    }

    @Test
    public void scoreRaiseShowsTheSettingText() {
        stub.signIn("13800000002");
        // The remark is put into the server settings before the screen is built. The tier 4 page
        // then shows exactly that text as its whole content, with the buy button gone.
        stub.server.data.getJSONObject("setting").put("CreditLoanUpgradeRemark", "按时还款提升信用分");
        MemberPurchaseActivity raise = Robolectric.buildActivity(MemberPurchaseActivity.class, tier(4, MemberPurchaseActivity.class)).setup().get();
        assertEquals("按时还款提升信用分", page(raise).data);
        assertEquals(View.GONE, raise.findViewById(R.id.member_purchase_btn).getVisibility());
    }
}
