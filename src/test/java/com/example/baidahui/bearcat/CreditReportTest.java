/*
 * Robolectric tests of the credit inquiry menu, the big-data query confirmed by a texted code, the
 * report list that polls for results, and the PBOC query screen, all against the StubRule stub
 * server. The bigData and pboc helpers fill and submit their screens, alert() finds the newest
 * support AlertDialog, and queries() reads the live credit.queries array, which tests both assert
 * on and edit to change what the next reply holds. Polling is advanced by idling the main looper
 * for 10 s, and private fields (ISRefresh, handler, data) are read through ReflectionHelpers. The
 * static UserInfo fields cronum and zxkg are set directly, and zxkg is restored before its test
 * ends.
 */
package com.example.baidahui.bearcat;

import static com.example.baidahui.bearcat.CreditProfileTest.fill;
import static com.example.baidahui.bearcat.CreditProfileTest.text;
import static com.example.baidahui.bearcat.CreditProfileTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.baidahui.bearcat.Info.CreditReportJavaBean;
import com.example.baidahui.bearcat.Info.UserInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import cn.bingoogolapple.bgabanner.BGABanner;

/** J20 credit inquiry menu, J21 big-data report, J22 report list, J23 PBOC query. */
@RunWith(RobolectricTestRunner.class)
public class CreditReportTest {
    @Rule
    public StubRule stub = new StubRule();

    /** The last support AlertDialog shown, or null. */
    private static AlertDialog alert() {
        // Keeps the last support AlertDialog in show order, or null when none was shown, so
        // callers wait for alert() != null first.
        AlertDialog last = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog) last = (AlertDialog) dialog;
        }
        return last;
    }

    /**
     * Returns the live array in the stub data, so edits and removals change what later replies
     * carry.
     */
    private JSONArray queries() {
        return stub.server.data.getJSONObject("credit").getJSONArray("queries");
    }

    @Test
    public void inquiryMenuShowsTheFreeQueryAndOpensItsEntries() {
        stub.signIn("13800000001");
        ActivityController<CreditInquireActivity> controller = Robolectric.buildActivity(CreditInquireActivity.class).setup();
        CreditInquireActivity menu = controller.get();
        // The menu load sets the static UserInfo.cronum asynchronously; the label is read only
        // after that.
        StubRule.waitFor(() -> UserInfo.cronum == 1);
        assertEquals("可免费查询1次", text(menu, R.id.inqunie_freetime));

        BGABanner banner = (BGABanner) menu.findViewById(R.id.bgabanner);
        // Moves the banner to page 1, then clicks the first child of its ViewPager; the started
        // intent must carry banner1 "11".
        banner.setCurrentItem(1);
        banner.getViewPager().getChildAt(0).performClick();
        assertEquals("11", StubRule.nextStarted(menu).getStringExtra("banner1"));
        menu.findViewById(R.id.credit_inquire_01).performClick();
        Intent query = StubRule.nextStarted(menu);
        assertEquals(EssentialInformationActivity.class.getName(), query.getComponent().getClassName());
        menu.findViewById(R.id.credit_inquire_02).performClick();
        assertEquals(CreditReportActivity.class.getName(), StubRule.nextStarted(menu).getComponent().getClassName());
        menu.findViewById(R.id.credit_inquire_04).performClick();
        assertEquals(RenMinBankCreditInquireActivity.class.getName(), StubRule.nextStarted(menu).getComponent().getClassName());

        // With zxkg false, entry 01 only shows a maintenance toast and starts nothing; it is set
        // back to true because the static field outlives this test.
        UserInfo.zxkg = false;
        menu.findViewById(R.id.credit_inquire_01).performClick();
        assertEquals("系统维护中", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(menu).getNextStartedActivity());
        UserInfo.zxkg = true;
    }

    private EssentialInformationActivity bigData(String name, String phone, String id) {
        EssentialInformationActivity screen = Robolectric.buildActivity(EssentialInformationActivity.class,
                new Intent().putExtra("essential", "查询征信")).setup().get();
        fill(screen, new int[]{R.id.essential_name, R.id.essential_phonenum, R.id.essential_cardID, R.id.essential_cardnum},
                name, phone, id, "123456");
        screen.findViewById(R.id.essential_btn).performClick();
        return screen;
    }

    /** The free query is sent, the code the provider texts is entered, the report opens. */
    @Test
    public void freeQueryIsVerifiedAndItsReportOpens() {
        stub.signIn("13800000001");
        // One free query lets the order skip payment; the later check that cronum is 0 shows it
        // was used.
        UserInfo.cronum = 1;
        EssentialInformationActivity screen = bigData("王小明", "13800000001", "110101199003071233");
        StubRule.waitFor(() -> alert() != null);
        AlertDialog done = alert();
        assertEquals(0, UserInfo.cronum);
        // The positive button both starts the report list and finishes the query screen.
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent list = StubRule.nextStarted(screen);
        assertTrue(screen.isFinishing());

        CreditReportActivity reports = Robolectric.buildActivity(CreditReportActivity.class, list).setup().get();
        AlertDialog hint = alert();
        // The list shows its own hint dialog, a different one from the done dialog.
        assertTrue(hint != done && hint.isShowing());
        hint.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        StubRule.waitFor(() -> reports.findViewById(R.id.item_mycreditreportadapter2) != null);
        assertEquals("王小明的征信报告", text(reports, R.id.item_mycreditreportadapter1));
        assertEquals("请输入验证码", text(reports, R.id.item_mycreditreportadapter2));

        reports.findViewById(R.id.item_mycreditreportadapter0).performClick();
        Intent codeIntent = StubRule.nextStarted(reports);
        YanZhengMaActivity code = Robolectric.buildActivity(YanZhengMaActivity.class, codeIntent).setup().get();
        // smsCode returns the code the stub issued for this phone.
        type(code, R.id.yanzhengma_et, stub.server.smsCode("13800000001"));
        code.findViewById(R.id.yanzhengma_btn).performClick();
        StubRule.waitFor(code::isFinishing);

        // the list polls every 10 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // The poll reply after 10 s must move the row from its waiting status to done.
        StubRule.waitFor(() -> "查询完成".equals(text(reports, R.id.item_mycreditreportadapter2)));
        reports.findViewById(R.id.item_mycreditreportadapter0).performClick();
        Intent report = StubRule.nextStarted(reports);
        BannerActivity page = Robolectric.buildActivity(BannerActivity.class, report).setup().get();
        assertEquals("我的大数据报告", text(page, R.id.title_middle_text));
        // The report URL ends with the token of queries()[1], the query made above; index 0
        // already exists in the stub data.
        assertEquals("https://www.service.example/index.php?g=&m=Limu&a=zhanshi&token=" + queries().getJSONObject(1).getString("token"),
                shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void withoutAFreeQueryTheOrderGoesToAlipayUnpaid() {
        stub.signIn("13800000002");
        bigData("李小红", "13800000002", "310115198511204566");
        // Without a free query the order is stored under uid "2" as unpaid, and the payment step
        // reports failure.
        StubRule.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject order = stub.server.data.getJSONObject("credit").getJSONArray("orders").getJSONObject(0);
        assertEquals("2", order.getString("uid"));
        assertFalse(order.getBooleanValue("paid"));
        // The failed payment adds no query, so the array keeps its single entry.
        assertEquals(1, queries().size());

        // a query waiting for its code blocks the next one
        stub.signIn("13800000001");
        bigData("王小明", "13800000001", "110101199003071233");
        StubRule.waitFor(() -> alert() != null);
        // The same query sent again while the first waits for its code is refused; a size of 2
        // shows only one was added.
        bigData("王小明", "13800000001", "110101199003071233");
        StubRule.waitFor(() -> "有订单尚未完成，请等待或完成上一个查询！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, queries().size());
    }

    @Test
    public void wrongOrMissingCodeIsRefusedAndTheListTellsStatuses() {
        stub.signIn("13800000001");
        bigData("王小明", "13800000001", "110101199003071233");
        StubRule.waitFor(() -> alert() != null);
        // Index 1 is the query just made, after the entry that was already there.
        JSONObject query = queries().getJSONObject(1);

        YanZhengMaActivity code = Robolectric.buildActivity(YanZhengMaActivity.class,
                new Intent().putExtra("CreditReportActivity", query.getString("token"))).setup().get();
        code.findViewById(R.id.yanzhengma_btn).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        String right = stub.server.smsCode("13800000001");
        // Picks a code that can't equal the right one: 111111 when the right one is 000000,
        // otherwise 000000.
        type(code, R.id.yanzhengma_et, right.equals("000000") ? "111111" : "000000");
        code.findViewById(R.id.yanzhengma_btn).performClick();
        StubRule.waitFor(() -> "请输入正确验证码".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(code.isFinishing());
        // After the wrong code, the query's stored code is still "6".
        assertEquals("6", query.getString("code"));

        // With code "88" the row shows an in-progress status, and clicking it only gives the wait
        // toast.
        query.put("code", "88");
        CreditReportActivity reports = Robolectric.buildActivity(CreditReportActivity.class).setup().get();
        StubRule.waitFor(() -> reports.findViewById(R.id.item_mycreditreportadapter2) != null);
        assertEquals("查询中", text(reports, R.id.item_mycreditreportadapter2));
        reports.findViewById(R.id.item_mycreditreportadapter0).performClick();
        assertEquals("查询需要时间，请下拉刷新，或耐心等待", ShadowToast.getTextOfLatestToast());
    }

    /** A first list load that fails leaves no list; the refresh or the poll that answers must still show it. */
    @Test
    public void listShowsWhenTheFirstLoadFailedAndPollingStopsWithTheScreen() {
        stub.signIn("13800000002");
        JSONObject credit = stub.server.data.getJSONObject("credit");
        // Removing the array makes both screens' first list load fail; it is kept so it can be put
        // back.
        Object queries = credit.remove("queries");
        ActivityController<CreditReportActivity> polled = Robolectric.buildActivity(CreditReportActivity.class).setup();
        ActivityController<CreditReportActivity> refreshed = Robolectric.buildActivity(CreditReportActivity.class).setup();
        // Waits until both screens have set their private ISRefresh field, which happens after the
        // failed load.
        StubRule.waitFor(() -> ReflectionHelpers.<Boolean>getField(polled.get(), "ISRefresh")
                && ReflectionHelpers.<Boolean>getField(refreshed.get(), "ISRefresh"));
        // Restored before any retry so the retry and the poll get a list.
        credit.put("queries", queries);
        // alert() is the newest dialog, the second screen's, and its positive button retries the
        // load.
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StubRule.waitFor(() -> refreshed.get().findViewById(R.id.item_mycreditreportadapter1) != null);
        // the first screen's dialog is cancelled; its poll answers 10 s later
        ((AlertDialog) ShadowDialog.getShownDialogs().get(0)).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling 10 s fires the first screen's poll, which must fill its list although its first
        // load failed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        StubRule.waitFor(() -> polled.get().findViewById(R.id.item_mycreditreportadapter1) != null);

        // the screen closes while the next poll is on its way
        queries().getJSONObject(0).put("name", "李小红2");
        // Moves on another 10 s so the next poll is sent before the screen closes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Taken before destroy, so its queue can still be checked afterwards.
        Handler handler = ReflectionHelpers.getField(polled.get(), "handler");
        polled.get().finish();
        polled.pause().stop().destroy();
        java.util.List<CreditReportJavaBean.DataBean> rows = ReflectionHelpers.getField(polled.get(), "data");
        // The poll reply that was already on its way still updates the data list after destroy.
        StubRule.waitFor(() -> "李小红2".equals(rows.get(0).getName()));
        // Once the screen is destroyed, the handler has no message 666 left queued.
        assertFalse(handler.hasMessages(666));
    }

    private RenMinBankCreditInquireActivity pboc(String name, String id) {
        RenMinBankCreditInquireActivity screen = Robolectric.buildActivity(RenMinBankCreditInquireActivity.class).setup().get();
        type(screen, R.id.renmin_name, name);
        type(screen, R.id.renmin_idno, id);
        screen.findViewById(R.id.renmin_btn).performClick();
        return screen;
    }

    @Test
    public void pbocQueryShowsTheUsersRecord() {
        stub.signIn("13800000001");
        RenMinBankCreditInquireActivity screen = pboc("王小明", "110101199003071233");
        // The result text is set asynchronously, so the wait only ends once it is non-empty.
        StubRule.waitFor(() -> !text(screen, R.id.renmin_result).isEmpty());
        // The record lists the user's stored fields, one per line.
        assertEquals("姓名：王小明\n身份证号：110101199003071233\n信用等级：3\n信用分：-1\n银行卡：2张\n贷款申请：0笔\n查询次数：1次",
                text(screen, R.id.renmin_result));
    }

    @Test
    public void pbocQueryIsOnlyForOnesOwnValidId() {
        stub.signIn("13800000001");
        pboc("王小明", "110101199003071234");
        // The bad ID is refused without a wait, before any request is sent.
        assertEquals("身份证号码有误", ShadowToast.getTextOfLatestToast());
        pboc("李小红", "310115198511204566");
        // A valid ID that belongs to another person is refused by the server.
        StubRule.waitFor(() -> "只能查询本人的征信".equals(ShadowToast.getTextOfLatestToast()));
        stub.signIn("13800000003");
        // An account with no basic information is asked to complete it first.
        pboc("王小明", "110101199003071233");
        StubRule.waitFor(() -> "请先完善基本信息".equals(ShadowToast.getTextOfLatestToast()));
    }
}
