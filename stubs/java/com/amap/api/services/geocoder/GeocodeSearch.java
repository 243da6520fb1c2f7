// Stand-in for the AMap search SDK's GeocodeSearch: getFromLocationNameAsyn looks the address up
// with android.location.Geocoder (its listener form from API 33, else on a background thread) and
// answers on the main thread with code 1000 and the places found (the list may be empty), or
// code 1804 with an empty list when the Geocoder is missing or fails.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode);

        void onGeocodeSearched(GeocodeResult geocodeResult, int rCode);
    }

    private static Geocoder geocoder;
    private static Context geocoderContext;

    private final Context context;
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationNameAsyn(GeocodeQuery query) {
        String name = query.locationName;
        // The city is written in front of the address text unless the text already holds it, e.g.
        // 深圳 and 深南大道1号 give 深圳深南大道1号, because Android's Geocoder takes no city. The AMap SDK
        // sends the city as a separate search scope.
        if (query.city != null && name != null && !name.contains(query.city)) {
            name = query.city + name;
        }
        if (name == null || !Geocoder.isPresent()) {
            answer(null, 1804);
            return;
        }
        final Geocoder coder = geocoder(context);
        if (Build.VERSION.SDK_INT >= 33) {
            coder.getFromLocationName(name, 5, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> addresses) {
                    answer(addresses, 1000);
                }

                @Override
                public void onError(String errorMessage) {
                    answer(null, 1804);
                }
            });
            return;
        }
        final String locationName = name;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    answer(coder.getFromLocationName(locationName, 5), 1000);
                } catch (Exception e) {
                    answer(null, 1804);
                }
            }
        }).start();
    }

    /** 在主线程把找到的地点交给监听器 */
    private void answer(List<Address> list, final int rCode) {
        final List<GeocodeAddress> addresses = new ArrayList<>();
        if (list != null) {
            for (Address address : list) {
                if (address.hasLatitude() && address.hasLongitude()) {
                    addresses.add(new GeocodeAddress(new LatLonPoint(address.getLatitude(), address.getLongitude())));
                }
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGeocodeSearched(new GeocodeResult(addresses), rCode);
                }
            }
        });
    }

    /** 一个应用共用一个 Geocoder：同包的测试用 shadowOf(geocoder(context)).setFromLocation(...) 给出地点 */
    static synchronized Geocoder geocoder(Context context) {
        if (geocoderContext != context.getApplicationContext()) {
            geocoderContext = context.getApplicationContext();
            geocoder = new Geocoder(geocoderContext);
        }
        return geocoder;
    }
}
