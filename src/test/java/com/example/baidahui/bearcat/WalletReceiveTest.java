/*
 * Tests the receive screen, where a calculator keypad builds an amount and a horizontal image
 * picker chooses how it is paid, as well as the chain of screens for lowering the fee. The picker
 * is observed from outside: drawn records where it draws its images through a capturing Canvas,
 * tap sends raw touches, and settled watches its private mTask field until it is cleared. Tapping
 * the centred image with a valid amount starts the QR screen and adds a record and a collection on
 * the stub server, which the tests then read back.
 */
package com.example.baidahui.bearcat;

import static com.example.baidahui.bearcat.WalletCommissionTest.text;
import static com.example.baidahui.bearcat.WalletHomeTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.baidahui.bearcat.Widget.HPickerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** J46 receive payment with a QR code and J47 lower the fee. */
@RunWith(RobolectricTestRunner.class)
public class WalletReceiveTest {
    @Rule
    public StubRule stub = new StubRule();

    /**
     * As in the pay tests, the index equals the digit value, so only characters 0 to 9 can be
     * keyed.
     */
    private static final int[] KEYS = {R.id.calculator_btn0, R.id.calculator_btn1, R.id.calculator_btn2, R.id.calculator_btn3,
            R.id.calculator_btn4, R.id.calculator_btn5, R.id.calculator_btn6, R.id.calculator_btn7, R.id.calculator_btn8, R.id.calculator_btn9};

    private static void keys(ReceivablesActivity screen, String digits) {
        for (char digit : digits.toCharArray()) screen.findViewById(KEYS[digit - '0']).performClick();
    }

    /**
     * A down and an up at the same point halfway down the view, with no move between them, so the
     * picker sees a tap at horizontal position x.
     */
    private static void tap(HPickerView picker, float x) {
        touch(picker, MotionEvent.ACTION_DOWN, x, picker.getHeight() / 2f);
        touch(picker, MotionEvent.ACTION_UP, x, picker.getHeight() / 2f);
    }

    /** Waits until the picker's settle after a release has ended. */
    private static void settled(HPickerView picker) throws Exception {
        // mTask is read by reflection; the settle counts as finished once the field is null.
        Field task = HPickerView.class.getDeclaredField("mTask");
        task.setAccessible(true);
        StubRule.waitFor(() -> {
            try {
                return task.get(picker) == null;
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** The rectangles the picker draws its images into: centre, left, right. */
    private static List<Rect> drawn(HPickerView picker) {
        List<Rect> rects = new ArrayList<>();
        // A Canvas subclass that keeps only the destination rectangle of each drawBitmap call.
        // Each rectangle is copied, so later changes to the view's own Rect objects cannot alter
        // the recorded values.
        picker.draw(new Canvas() {
            @Override
            public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
                rects.add(new Rect(dst));
            }
        });
        return rects;
    }

    @Test
    public void pickerFollowsTheDragInsideItsHeight() {
        HPickerView picker = (HPickerView) Robolectric.buildActivity(ReceivablesActivity.class).setup().get().findViewById(R.id.minute_pv);
        // The left edge of the centre image at rest is the baseline for measuring the drag.
        int still = drawn(picker).get(0).left;
        touch(picker, MotionEvent.ACTION_DOWN, 100, 10);
        // After a down at x 100, moves to 110, 120 and 130 make a 30 px drag to the right, all at
        // y 10 inside the view.
        for (int x = 110; x <= 130; x += 10) touch(picker, MotionEvent.ACTION_MOVE, x, 10);
        List<Rect> moved = drawn(picker);
        assertEquals(still + 30, moved.get(0).left);
        // Whatever the drag, every drawn image must stay between 0 and the view height.
        for (Rect image : moved) assertTrue(image.toString(), image.top >= 0 && image.bottom <= picker.getHeight());
    }

    @Test
    public void amountAndPayWayGiveTheQrCode() throws Exception {
        stub.signIn("13800000001");
        ReceivablesActivity screen = Robolectric.buildActivity(ReceivablesActivity.class).setup().get();
        HPickerView picker = (HPickerView) screen.findViewById(R.id.minute_pv);
        picker.draw(new Canvas(Bitmap.createBitmap(picker.getWidth(), picker.getHeight(), Bitmap.Config.ARGB_8888)));
        // Digits fill from the right in cents, so keys 1, 2, 3, 4 give ￥12.34.
        keys(screen, "1234");
        assertEquals("￥12.34", text(screen, R.id.receivables_text1));
        // A tap at the centre selects the image already in the middle and, with a valid amount,
        // starts the QR screen carrying the payWay text and the amount.
        tap(picker, picker.getWidth() / 2f);
        Intent qr = StubRule.nextStarted(screen);
        assertEquals("请用支付宝扫我哦", qr.getStringExtra("payWay"));
        assertEquals("12.34", qr.getStringExtra("money_"));
        JSONArray records = stub.server.data.getJSONObject("wallet").getJSONArray("records");
        JSONObject record = records.getJSONObject(records.size() - 1);
        assertEquals("12.34", record.getString("money"));
        // The fee is stored as poundage: 0.02 on an amount of 12.34.
        assertEquals("0.02", record.getString("poundage"));
        assertEquals("1", record.getString("pay_away"));
        assertEquals("3", record.getString("deal_type"));

        ReceivablesQRActivity code = Robolectric.buildActivity(ReceivablesQRActivity.class, qr).setup().get();
        assertEquals("￥12.34", text(code, R.id.receivables_qr_text1));
        assertNotNull(((BitmapDrawable) ((ImageView) code.findViewById(R.id.receivables_qr_img)).getDrawable()).getBitmap());
        // The QR uri ends with the new record's order id, which ties the code to that record.
        assertTrue(qr.getStringExtra("uri").endsWith(record.getString("order_id")));

        // 点左边：银联转到中间，停稳后选中
        tap(picker, picker.getWidth() / 8f);
        // The new selection counts only after the picker stops moving, so waiting for mTask to
        // clear keeps the next centre tap from hitting the old image.
        settled(picker);
        keys(screen, "500");
        tap(picker, picker.getWidth() / 2f);
        assertEquals("请用银联支付", StubRule.nextStarted(screen).getStringExtra("payWay"));
        // Index 1 holds the collection from this second QR request, after the first request in
        // this test; pay_way 0 goes with the option moved in from the left.
        assertEquals("0", stub.server.data.getJSONObject("wallet").getJSONArray("collections").getJSONObject(1).getString("pay_way"));
    }

    @Test
    public void keypadAddsDeletesAndNeedsAnAmount() {
        ReceivablesActivity screen = Robolectric.buildActivity(ReceivablesActivity.class).setup().get();
        HPickerView picker = (HPickerView) screen.findViewById(R.id.minute_pv);
        // Tapping with no amount entered only shows a toast.
        tap(picker, picker.getWidth() / 2f);
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        keys(screen, "500");
        // 500 gives 5.00, and btn10 then shows = while a second operand is typed. That operand,
        // 2509, is cut by one delete from 25.09 to 2.50, so delete drops the last digit.
        screen.findViewById(R.id.calculator_btn10).performClick();
        assertEquals("=", text(screen, R.id.calculator_btn10));
        keys(screen, "2509");
        screen.findViewById(R.id.calculator_btn11).performClick();
        assertEquals("￥2.50", text(screen, R.id.receivables_text1));
        // = adds the two operands: 5.00 plus 2.50 shows 7.50.
        screen.findViewById(R.id.calculator_btn10).performClick();
        assertEquals("￥7.50", text(screen, R.id.receivables_text1));
        // By the same rule, two deletes shrink 7.50 to 0.75 and then to 0.07, which is under the
        // minimum the toast names, so the tap is refused.
        screen.findViewById(R.id.calculator_btn11).performClick();
        screen.findViewById(R.id.calculator_btn11).performClick();
        tap(picker, picker.getWidth() / 2f);
        assertEquals("交易必须大于1元", ShadowToast.getTextOfLatestToast());
        keys(screen, "9999999999");
        // However many nines are typed, the display tops out at ￥9999999.99.
        assertEquals("￥9999999.99", text(screen, R.id.receivables_text1));
    }

    @Test
    public void lowerTheFeeEndsOnTheInvitationCode() {
        stub.signIn("13800000001");
        ReceivablesActivity receive = Robolectric.buildActivity(ReceivablesActivity.class).setup().get();
        // receivables_text0 opens the fee screens, and each following screen is built from the
        // intent the previous one started.
        receive.findViewById(R.id.receivables_text0).performClick();
        ReduceCostHomeActivity home = Robolectric.buildActivity(ReduceCostHomeActivity.class, StubRule.nextStarted(receive)).setup().get();
        // Like the help rows, this row acts on a lone ACTION_DOWN.
        touch(home.findViewById(R.id.rl_goto_friends_cost_home), MotionEvent.ACTION_DOWN, 5, 5);
        ReduceCostFriendsActivity friends = Robolectric.buildActivity(ReduceCostFriendsActivity.class, StubRule.nextStarted(home)).setup().get();
        friends.findViewById(R.id.btn_ask_friends_reduce_cost_friends).performClick();
        // The invite button finishes the friends screen as it starts the share screen, which shows
        // the signed-in account and a QR bitmap.
        assertTrue(friends.isFinishing());
        ReduceCostShareActivity share = Robolectric.buildActivity(ReduceCostShareActivity.class, StubRule.nextStarted(friends)).setup().get();
        assertEquals("13800000001", text(share, R.id.cost_name));
        assertNotNull(((BitmapDrawable) ((ImageView) share.findViewById(R.id.iv_money_reduce_cost_share_ewm)).getDrawable()).getBitmap());
    }
}
