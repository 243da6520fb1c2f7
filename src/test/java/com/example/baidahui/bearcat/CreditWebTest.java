/*
 * Drives the credit-life tab and the app's web pages under Robolectric against the stub server,
 * and checks which address each page loads. Each test signs in first, because the expected
 * addresses embed UserInfo.Token. The helpers read a page's address from the WebView shadow's last
 * loaded URL, so no real network is needed. Links are followed by calling the page's WebViewClient
 * directly, and the results are checked as the next URL loaded, the next started activity or
 * service, or the latest toast.
 */
package com.example.baidahui.bearcat;

import static com.example.baidahui.bearcat.CreditProfileTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.baidahui.bearcat.Info.UserInfo;
import com.example.baidahui.bearcat.Service.DownloadService;
import com.example.baidahui.bearcat.Service.HttpAction;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

import cn.bingoogolapple.bgabanner.BGABanner;

/** J5 credit life tab, J24 web pages. */
@RunWith(RobolectricTestRunner.class)
public class CreditWebTest {
    /**
     * Gives every test the stub server and the sign-in; the CreditProfileTest import shares its
     * text helper.
     */
    @Rule
    public StubRule stub = new StubRule();

    /**
     * Casts the view with this id to a WebView; a wrong id fails with a ClassCastException.
     */
    static WebView web(Activity activity, int id) {
        return (WebView) activity.findViewById(id);
    }

    /**
     * Robolectric records the last URL passed to loadUrl, so this is the page the code asked for,
     * not one actually fetched.
     */
    static String loaded(Activity activity, int id) {
        return shadowOf(web(activity, id)).getLastLoadedUrl();
    }

    /**
     * Asserts that the intent names this class before building the activity, so a click that
     * opened the wrong screen fails with both class names. setup() then runs create, start and
     * resume.
     */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void creditLifeTabOpensItsPagesAndTheMall() {
        stub.signIn("13800000001");
        MyFragmentActivity home = Robolectric.buildActivity(MyFragmentActivity.class).setup().get();
        home.findViewById(R.id.myfragment_store).performClick();
        // The tab's rows exist only after the fragment switch has run, so the test waits for the
        // first row before clicking.
        StubRule.waitFor(() -> home.findViewById(R.id.credit_layout_zhifubao) != null);
        int[] rows = {R.id.credit_layout_zhifubao, R.id.credit_layout_wechat, R.id.credit_layout_bankpay, R.id.credit_layout_paycard};
        // The toasts are matched by index to rows: row i must produce toasts[i], and each click
        // replaces the latest toast.
        String[] toasts = {"支付宝功能暂未上线", "微信功能暂未上线", "银联支付功能暂未上线", "刷卡支付功能暂未上线"};
        for (int i = 0; i < rows.length; i++) {
            home.findViewById(rows[i]).performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }

        home.findViewById(R.id.credit_layout_alipay).performClick();
        Credit_Activity postPay = start(Credit_Activity.class, StubRule.nextStarted(home));
        // The first address puts the token before device=android; links rewritten later append
        // device before the token.
        assertEquals("https://mall-server.example/Main/PostPay?token=" + UserInfo.Token + "&device=android", loaded(postPay, R.id.member_web));

        BGABanner banner = (BGABanner) home.findViewById(R.id.bgabanner);
        // Selects page 0 so that child 0 of the pager is the first banner, whose click opens the
        // web1 page.
        banner.setCurrentItem(0);
        banner.getViewPager().getChildAt(0).performClick();
        BannerActivity page = start(BannerActivity.class, StubRule.nextStarted(home));
        assertEquals("我的信用我的钱", text(page, R.id.title_middle_text));
        assertEquals("https://www.service.example/web1.html", loaded(page, R.id.webView));

        home.findViewById(R.id.item_creditlife_relative).performClick();
        assertEquals(StoreActivity.class.getName(), StubRule.nextStarted(home).getComponent().getClassName());
        RecyclerView.Adapter sections = ((RecyclerView) home.findViewById(R.id.creditlife_rv)).getAdapter();
        // View type 1 is bound at the last adapter position, where the education section is
        // expected.
        RecyclerView.ViewHolder education = sections.createViewHolder((RecyclerView) home.findViewById(R.id.creditlife_rv), 1);
        sections.bindViewHolder(education, sections.getItemCount() - 1);
        assertEquals("信用+教育", ((TextView) education.itemView.findViewById(R.id.credit_tv1)).getText().toString());
    }

    @Test
    public void webPagesLoadTheirAddressesWithTheToken() {
        stub.signIn("13800000001");
        UserInfo.setPassword("123456");
        Locale.setDefault(Locale.GERMANY); // a comma as the decimal separator
        // The GERMANY locale is in effect only while the activity is created, then US is restored.
        BannerActivity report = start(BannerActivity.class, new Intent(RuntimeEnvironment.getApplication(), BannerActivity.class)
                .putExtra("banner1", "11"));
        Locale.setDefault(Locale.US);
        assertEquals("大数据报告", text(report, R.id.title_middle_text));
        assertEquals("https://www.service.example/web2.html", loaded(report, R.id.webView));

        DistributionCenterActivity centre = Robolectric.buildActivity(DistributionCenterActivity.class).setup().get();
        assertEquals("https://mall-server.example/mobile/service/index?token=" + UserInfo.Token + "&device=android",
                loaded(centre, R.id.member_web));
        WebView centreWeb = web(centre, R.id.member_web);
        // A link followed inside the centre is reloaded with device and token appended after a new
        // '?'.
        shadowOf(centreWeb).getWebViewClient().shouldOverrideUrlLoading(centreWeb, HttpAction.imgurl + "mobile/service/team");
        assertEquals(HttpAction.imgurl + "mobile/service/team?device=android&token=" + UserInfo.Token, loaded(centre, R.id.member_web));

        Bundle member = new Bundle();
        // The key is spelled "memerType" as the activity reads it; type 1 leads to id=2 in the
        // address.
        member.putInt("memerType", 1);
        MemberInfoActivity tier = start(MemberInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), MemberInfoActivity.class)
                .putExtra("member", member));
        assertEquals("信用使者", text(tier, R.id.title_middle_text));
        assertEquals("https://mall-server.example/Main/AllianceType?id=2&token=" + UserInfo.Token + "&device=android",
                loaded(tier, R.id.member_web));

        MyFragmentActivity home = Robolectric.buildActivity(MyFragmentActivity.class).setup().get();
        home.findViewById(R.id.Intelligent_financing).performClick();
        StubRule.waitFor(() -> home.findViewById(R.id.webview) != null);
        // The phone comes from signIn and the password from setPassword; both go into the query as
        // given.
        assertEquals("https://yjy.example/app?telphone=13800000001&pwd=123456", loaded(home, R.id.webview));
    }

    @Test
    public void creditPageBackAtTheSiteRootRefreshesTheUser() {
        stub.signIn("13800000001");
        CreditActivity page = start(CreditActivity.class, new Intent(RuntimeEnvironment.getApplication(), CreditActivity.class)
                .putExtra("credit", 2));
        // The first visit loads the topic page without the t parameter.
        assertEquals("https://mall-server.example/creditloan/topic?token=" + UserInfo.Token + "&device=android", loaded(page, R.id.member_web));

        // the web site changed the user's data
        stub.server.find("users", "id", "1").put("city_name", "天津");
        stub.server.find("users", "id", "1").put("write_financing_topic", true);
        WebView web = web(page, R.id.member_web);
        // A link to the site root closes the page and reloads the user. The test waits for the
        // city, then checks the grade it expects once the topic flag is set.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://mall-server.example/");
        assertTrue(page.isFinishing());
        StubRule.waitFor(() -> "天津".equals(UserInfo.CityName));
        assertEquals(3, (int) UserInfo.CreditGrade);

        CreditActivity topic = start(CreditActivity.class, new Intent(RuntimeEnvironment.getApplication(), CreditActivity.class)
                .putExtra("credit", 2));
        // After the refresh, the same extra leads to an address that now carries t=2.
        assertEquals("https://mall-server.example/creditloan/topic?t=2&token=" + UserInfo.Token + "&device=android",
                loaded(topic, R.id.member_web));
        WebView topicWeb = web(topic, R.id.member_web);
        shadowOf(topicWeb).getWebViewClient().shouldOverrideUrlLoading(topicWeb, HttpAction.imgurl + "creditloan/apply?t=2");
        // The link already has a query, so device and token are appended with '&'.
        assertEquals(HttpAction.imgurl + "creditloan/apply?t=2&device=android&token=" + UserInfo.Token, loaded(topic, R.id.member_web));
    }

    @Test
    public void downloadLinkFetchesThePackageForTheInstaller() throws Exception {
        stub.signIn("13800000001");
        Credit_Activity page = start(Credit_Activity.class, new Intent(RuntimeEnvironment.getApplication(), Credit_Activity.class)
                .putExtra("LoanUrl", "CreditLoan/ApplyLoan"));
        WebView web = web(page, R.id.member_web);
        // A link under /d/ starts a download instead of loading a page. The toast and the started
        // DownloadService intent are both checked.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.mishua.cn/d/XSS/");
        assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());

        // Called on the service itself: the controller would run the main looper at once, and a
        // quick download could then end before the check below.
        Robolectric.buildService(DownloadService.class, service).create().get().onStartCommand(service, 0, 1);
        // isRunning is true once the command starts and false after it ends, which the test waits
        // for.
        assertTrue(DownloadService.isRunning);
        StubRule.waitFor(() -> !DownloadService.isRunning);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The saved file holds the stub's body for /d/XSS.apk, the link's path with its trailing
        // slash turned into ".apk". The installer intent points at that file.
        assertEquals("stub package /d/XSS.apk", new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), "UTF-8"));
    }
}
