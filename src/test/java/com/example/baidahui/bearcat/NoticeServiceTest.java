/*
 * Robolectric tests run the service point screen with a simulated location and stub server points.
 * They list points by type, narrow them with the province and city spinners, open a point's detail
 * and dial its number, and start navigation by geocoding the address. locatedAt grants location
 * permissions, builds the screen for a type and sends one GPS fix; NoticeControlTest reuses it.
 * The paging and no-fix tests check that a new filter restarts at page one and that the list still
 * loads with location off.
 */
package com.example.baidahui.bearcat;

import static com.example.baidahui.bearcat.NoticeMessagesTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.example.baidahui.bearcat.Views.ScrollListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Collections;
import java.util.Locale;

/** J55 service points: located list, province and city filter, detail with call, navigation. */
@RunWith(RobolectricTestRunner.class)
public class NoticeServiceTest {
    @Rule
    public StubRule stub = new StubRule();

    /**
     * Permissions are granted before the activity is built so its setup may ask for location; the
     * fix is sent only after setup, once the screen has had its chance to register for updates.
     */
    static BearcatServiceActivity locatedAt(int bearcat, double lat, double lng) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        BearcatServiceActivity screen = Robolectric.buildActivity(BearcatServiceActivity.class,
                new Intent().putExtra("bearcat", bearcat)).setup().get();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        // The current time gives the fix a valid, recent timestamp.
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        return screen;
    }

    @Test
    public void locatedListFilterDetailCallAndNavigate() {
        BearcatServiceActivity screen = locatedAt(1, 39.92, 116.43);
        ListView list = (ListView) screen.findViewById(R.id.bearcay_service_listview);
        // Type 1 shows its title and 3 points, with service_bar hidden.
        assertEquals("金融医院", text(screen.findViewById(R.id.title_bar), R.id.title_middle_text));
        StubRule.waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals(View.GONE, screen.findViewById(R.id.service_bar).getVisibility());

        ((Spinner) screen.findViewById(R.id.service_spinner1)).setSelection(1);
        // Province index 1 selects 北京, the city spinner shows its first entry 东城区, and one point
        // is left.
        StubRule.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("北京", ((Spinner) screen.findViewById(R.id.service_spinner1)).getSelectedItem());
        assertEquals("东城区", ((Spinner) screen.findViewById(R.id.service_spinner2)).getSelectedItem());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("东城金融医院", text(row, R.id.barcat_service_name));
        assertEquals("北京市东城区东直门南大街1号", text(row, R.id.barcat_service_src));

        // The detail intent builds ServiceImActivity, whose call button sends ACTION_DIAL with the
        // point's number; dialing this way needs no call permission.
        list.performItemClick(row, 0, 0);
        Intent detail = StubRule.nextStarted(screen);
        ServiceImActivity im = Robolectric.buildActivity(ServiceImActivity.class, detail).setup().get();
        assertEquals("王经理", text(im.getWindow().getDecorView(), R.id.service_im_contact));
        im.findViewById(R.id.service_im_call).performClick();
        Intent dial = StubRule.nextStarted(im);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:01065550101", dial.getDataString());

        // 导航：地址查出坐标，交给装着的地图软件
        Address place = new Address(Locale.CHINA);
        place.setLatitude(39.9388);
        place.setLongitude(116.4339);
        // GeocodeSearch's static geocoder method is called by reflection to get a Geocoder whose
        // shadow can be given the lookup result.
        Geocoder geocoder = ReflectionHelpers.callStaticMethod(GeocodeSearch.class, "geocoder",
                ClassParameter.from(Context.class, RuntimeEnvironment.getApplication()));
        shadowOf(geocoder).setFromLocation(Collections.singletonList(place));
        // With no map app installed, the click only toasts.
        row.findViewById(R.id.layout_2).performClick();
        StubRule.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("未检测到百度、高德、谷歌等地图软件", ShadowToast.getTextOfLatestToast());
        // Once a map app package is installed, the click starts a navi URI built from the point's
        // district as source, its address as poiname, and the geocoded coordinates.
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        shadowOf(screen.getPackageManager()).installPackage(amap);
        row.findViewById(R.id.layout_2).performClick();
        String navi = StubRule.nextStarted(screen).getDataString();
        assertTrue(navi, navi.startsWith("androidamap://navi?sourceApplication=东城区&poiname=北京市东城区东直门南大街1号&lat=39.9388&lon=116.4339"));
        // 地址查不出坐标：用网点存的经纬度
        shadowOf(geocoder).setErrorMessage("查询失败");
        // When geocoding fails, the URI falls back to the point's stored 39.93 and 116.43.
        row.findViewById(R.id.layout_2).performClick();
        navi = StubRule.nextStarted(screen).getDataString();
        assertTrue(navi, navi.contains("&lat=39.93&lon=116.43&"));
    }

    @Test
    public void aNewFilterPagesFromItsFirstPage() {
        JSONArray points = stub.server.data.getJSONObject("notice").getJSONArray("points");
        // Each clone copies point 0, so type 1 grows from 3 to 27 points and its district from 1
        // to 25.
        for (int i = 0; i < 24; i++) points.add(points.getJSONObject(0).clone());
        BearcatServiceActivity screen = locatedAt(1, 39.92, 116.43);
        ScrollListView list = (ScrollListView) screen.findViewById(R.id.bearcay_service_listview);
        StubRule.waitFor(() -> list.getAdapter().getCount() == 20);
        // Loading page two brings all 27 rows.
        list.onLoad();
        StubRule.waitFor(() -> list.getAdapter().getCount() == 27);

        // 北京东城区 25 家：第一页 20 家，再加载 5 家
        ((Spinner) screen.findViewById(R.id.service_spinner1)).setSelection(1, false);
        // A count other than 27 shows the filter replaced the list; exactly 20 shows it started
        // again at page one instead of carrying on the unfiltered paging.
        StubRule.waitFor(() -> list.getAdapter().getCount() != 27);
        assertEquals(20, list.getAdapter().getCount());
        // The second filtered page adds the last 5 rows and removes the footer.
        list.onLoad();
        StubRule.waitFor(() -> list.getAdapter().getCount() == 25 && list.getFooterViewsCount() == 0);
    }

    @Test
    public void noFixStillListsAndEmptyCitiesShowTheEmptyView() {
        // 定位关着：提示定位失败，列表照样按类型列出
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLocationEnabled(false);
        BearcatServiceActivity screen = Robolectric.buildActivity(BearcatServiceActivity.class,
                new Intent().putExtra("bearcat", 1)).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.bearcay_service_listview);
        StubRule.waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("定位失败", ShadowToast.getTextOfLatestToast());

        // 东城区一家，西城区没有，再换到朝阳区
        ((Spinner) screen.findViewById(R.id.service_spinner1)).setSelection(1, false);
        StubRule.waitFor(() -> list.getAdapter().getCount() == 1);
        Spinner city = (Spinner) screen.findViewById(R.id.service_spinner2);
        // City index 1 has no points, so the adapter empties and service_empty shows; index 2 then
        // brings one point back.
        city.setSelection(1, false);
        StubRule.waitFor(() -> list.getAdapter().getCount() == 0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.service_empty).getVisibility());
        city.setSelection(2, false);
        assertEquals("朝阳区", city.getSelectedItem());
        StubRule.waitFor(() -> list.getAdapter().getCount() == 1);
        // Adapter items are the point JSONObjects themselves, so the name is read from ShopName.
        JSONObject point = (JSONObject) list.getAdapter().getItem(0);
        assertEquals("朝阳金融医院", point.getString("ShopName"));
    }
}
