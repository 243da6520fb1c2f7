/*
 * Robolectric tests drive StoreManageActivity against the server kept by StubRule. Each test signs
 * in, builds the screen and waits until the store data loaded in the background shows up as field
 * hints. It then clicks through the screen and checks what the server stored after the submit
 * button. The first test follows a camera photo through the crop result into the image view, fills
 * the region from two PickerViews, and takes the address from MapBsckSrcActivity, whose result is
 * handed back by hand. The second checks the rule that a region needs a province, and that
 * submitted values come back as hints on a fresh screen.
 */
package com.example.baidahui.bearcat;

import static com.example.baidahui.bearcat.WalletCardTest.pick;
import static com.example.baidahui.bearcat.WalletCommissionTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.example.baidahui.bearcat.Widget.PickerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** J50 store management: photos, region, address, publish and the stored values. */
@RunWith(RobolectricTestRunner.class)
public class WalletStoreTest {
    /**
     * Supplies signIn, the polling waitFor and the server whose data and files the assertions read
     * after a submit.
     */
    @Rule
    public StubRule stub = new StubRule();

    /** The device's media store, as far as a camera intent with a file output asks it: the scan answers the file's own uri. */
    public static class MediaScan extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Query, type, insert, delete and update answer only null or zero; only call carries
         * meaning.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Sets the text straight on the EditText with that id; no key events are sent.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void setUpTheStoreWithACameraPhotoRegionAndAddress() throws Exception {
        stub.signIn("13800000001");
        // Registered under the media store authority before the screen is built, so media store
        // calls made during the photo steps reach MediaScan.
        Robolectric.setupContentProvider(MediaScan.class, MediaStore.AUTHORITY);
        StoreManageActivity screen = Robolectric.buildActivity(StoreManageActivity.class).setup().get();
        EditText introduce = (EditText) screen.findViewById(R.id.et_store_introduce);
        // The store loads in the background and its current introduction shows as the hint, not
        // the text, so the test polls until that hint appears before clicking anything.
        StubRule.waitFor(() -> "熊猫便民服务站，代办收款与提现。".equals(String.valueOf(introduce.getHint())));

        screen.findViewById(R.id.iv_store_pic01).performClick();
        // Item 1 of the photo source dialog starts the camera, as the next assertion checks.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri shot = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A capture writes to the EXTRA_OUTPUT file instead of returning data, so the test writes
        // three bytes there itself and then sends a result with a null intent.
        try (FileOutputStream out = new FileOutputStream(new File(shot.getPath()))) {
            out.write(new byte[]{1, 2, 3});
        }
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        // The crop request is fed the same uri the camera wrote to.
        assertEquals(shot, crop.intent.getData());
        Bitmap photo = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        // The bitmap in the crop result's data extra is shown unchanged: assertSame requires the
        // very same object.
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        assertSame(photo, ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.iv_store_pic01)).getDrawable()).getBitmap());

        screen.findViewById(R.id.store_manage_text).performClick();
        // The province is picked first; the city list passed next is the array named after it,
        // here R.array.广东.
        pick((PickerView) screen.findViewById(R.id.store_manage_picker0), screen.getResources().getStringArray(R.array.province), "广东");
        pick((PickerView) screen.findViewById(R.id.store_manage_picker1), screen.getResources().getStringArray(R.array.广东), "深圳");
        screen.findViewById(R.id.store_manage_pickt).performClick();
        // The confirmed region is province then city with no separator, e.g. 广东 and 深圳 give 广东深圳,
        // and the picker layer closes.
        assertEquals("广东深圳", text(screen, R.id.store_manage_text));
        assertEquals(View.GONE, screen.findViewById(R.id.store_manage_pickl).getVisibility());

        screen.findViewById(R.id.back_to_src).performClick();
        ShadowActivity.IntentForResult map = shadowOf(screen).getNextStartedActivityForResult();
        // The address screen is asked for with request code 1102. Robolectric does not start it,
        // so it is built from the same intent and its result is passed back with receiveResult.
        assertEquals(1102, map.requestCode);
        MapBsckSrcActivity address = Robolectric.buildActivity(MapBsckSrcActivity.class, map.intent).setup().get();
        type(address, R.id.map_src_et, "深南大道1号");
        address.findViewById(R.id.map_src_btn).performClick();
        shadowOf(screen).receiveResult(map.intent, shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());
        assertEquals("深南大道1号", text(screen, R.id.store_src));

        type(screen, R.id.et_store_introduce, "新的介绍");
        // The introduction is changed and the notice left alone. The test waits for the success
        // toast because the upload and save finish in the background.
        screen.findViewById(R.id.btn_goto_next).performClick();
        StubRule.waitFor(() -> "店铺信息管理成功！".equals(ShadowToast.getTextOfLatestToast()));
        // The first store of the signed-in wallet: the notice keeps its loaded value and photoL no
        // longer holds the old upload URL.
        JSONObject store = stub.server.data.getJSONObject("wallet").getJSONArray("stores").getJSONObject(0);
        assertEquals("新的介绍", store.getString("introduce"));
        assertEquals("营业时间 9:00-18:00", store.getString("notice"));
        assertNotEquals("http://mall-server.example/upload/store/1.png", store.getString("photoL"));
        assertNotNull(stub.server.files.get(store.getString("photoL").substring("http://".length())));
    }

    @Test
    public void regionNeedsAProvinceAndANewStoreIsShownNextTime() {
        stub.signIn("13800000002");
        StoreManageActivity screen = Robolectric.buildActivity(StoreManageActivity.class).setup().get();
        screen.findViewById(R.id.store_manage_text).performClick();
        screen.findViewById(R.id.store_manage_pickt).performClick();
        // Confirming without a province shows the warning toast and leaves the picker layer
        // visible.
        assertEquals("请正确选择地区", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.store_manage_pickl).getVisibility());

        // This account's store is filled in and submitted with a new introduction and phone
        // number.
        type(screen, R.id.et_store_introduce, "二号服务站");
        type(screen, R.id.et_store_phoneNum, "02166668888");
        screen.findViewById(R.id.btn_goto_next).performClick();
        StubRule.waitFor(() -> "店铺信息管理成功！".equals(ShadowToast.getTextOfLatestToast()));
        StoreManageActivity again = Robolectric.buildActivity(StoreManageActivity.class).setup().get();
        // A second screen reloads the store. The test waits only on the phone hint and then checks
        // the introduction hint without waiting.
        StubRule.waitFor(() -> "02166668888".equals(String.valueOf(((EditText) again.findViewById(R.id.et_store_phoneNum)).getHint())));
        assertEquals("二号服务站", String.valueOf(((EditText) again.findViewById(R.id.et_store_introduce)).getHint()));
    }
}
