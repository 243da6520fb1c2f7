/*
 * Tests the address form, which edits a passed-in address or creates a new one and returns it to
 * the caller as the activity result. An existing address is split into a region and a street part,
 * and saving joins the two again. A new address needs a region chosen on the picker panel; until
 * one is chosen, saving is refused with a toast and the screen stays open.
 */
package com.example.baidahui.bearcat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.baidahui.bearcat.Info.AddressInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J34: edit or create one address, returned to the caller. */
@RunWith(RobolectricTestRunner.class)
public class MallAddressTest {
    /**
     * Supplies the stub environment; neither test here signs in.
     */
    @Rule
    public StubRule stub = new StubRule();

    /**
     * Checks RESULT_OK first, then reads the address back under the same "add" bundle and
     * "address" keys the caller used.
     */
    private static AddressInfo returned(Activity screen) {
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        return (AddressInfo) shadowOf(screen).getResultIntent().getBundleExtra("add").getSerializable("address");
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void editedAddressGoesBackToTheCaller() {
        AddressInfo info = new AddressInfo();
        info.setContacts("熊猫一号");
        info.setPhone("13800000001");
        info.setAddress("北京市东城区竹林路1号");
        Bundle bundle = new Bundle();
        bundle.putSerializable("address", info);
        AddressSettingActivity screen = Robolectric.buildActivity(AddressSettingActivity.class,
                new Intent().putExtra("add", bundle)).setup().get();
        // "北京市东城区竹林路1号" is split after the city: the region field gets "北京市" and the street field
        // gets "东城区竹林路1号". Saving joins them again, giving "北京市朝阳区熊猫路2号".
        assertEquals("北京市", text(screen, R.id.address_setting_src));
        assertEquals("东城区竹林路1号", text(screen, R.id.address_setting_srcim));
        ((EditText) screen.findViewById(R.id.address_setting_srcim)).setText("朝阳区熊猫路2号");
        screen.findViewById(R.id.address_setting_btn).performClick();
        AddressInfo back = returned(screen);
        assertEquals("熊猫一号", back.getContacts());
        assertEquals("13800000001", back.getPhone());
        assertEquals("北京市朝阳区熊猫路2号", back.getAddress());
    }

    @Test
    public void newAddressNeedsARegionPickedInThePanel() {
        AddressSettingActivity screen = Robolectric.buildActivity(AddressSettingActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.address_setting_name)).setText("熊猫二号");
        ((EditText) screen.findViewById(R.id.address_setting_tell)).setText("13800000002");
        ((EditText) screen.findViewById(R.id.address_setting_srcim)).setText("熊猫路2号");
        screen.findViewById(R.id.address_setting_src).performClick();
        View panel = screen.findViewById(R.id.address_setting_laout);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Confirming the panel without moving a wheel leaves the region empty, so the save below
        // is refused.
        screen.findViewById(R.id.address_setting_ok).performClick();
        assertEquals("", text(screen, R.id.address_setting_src));
        screen.findViewById(R.id.address_setting_btn).performClick();
        assertEquals("请完整输入信息", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        // 省份滚轮向上拨一行：北京
        screen.findViewById(R.id.address_setting_src).performClick();
        // The drag below is measured from the picker's height, so a layout pass has to run first.
        MallViews.frame();
        View picker = screen.findViewById(R.id.address_setting_picker0);
        // Treats the wheel as five rows tall. For a height of 500, row is 100 and the drag goes
        // from y=250 to y=150, one row up.
        float row = picker.getHeight() / 5f, y = picker.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 10, y - row, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 10, y - row, 0));
        screen.findViewById(R.id.address_setting_ok).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        // A region from the panel joins province and district without "市", and the street is
        // appended unchanged.
        assertEquals("北京东城区", text(screen, R.id.address_setting_src));
        screen.findViewById(R.id.address_setting_btn).performClick();
        assertEquals("北京东城区熊猫路2号", returned(screen).getAddress());
    }
}
