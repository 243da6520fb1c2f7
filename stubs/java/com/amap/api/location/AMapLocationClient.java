// Stand-in for the AMap location SDK's AMapLocationClient: the device's location comes from
// Android's LocationManager (the newest last known fix, or the next fix the enabled providers
// report) and the city from android.location.Geocoder. Results reach the listener on the main
// thread; with no fix within the time-out the listener gets error code 13, without permission 12.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.List;

public class AMapLocationClient {
    private static Geocoder geocoder;
    private static Context geocoderContext;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            Location last = null;
            for (String provider : manager.getProviders(true)) {
                Location fix = manager.getLastKnownLocation(provider);
                if (fix != null && (last == null || fix.getTime() > last.getTime())) {
                    last = fix;
                }
            }
            if (last != null && !option.onceLocationLatest) {
                deliver(last);
                if (option.onceLocation) {
                    return;
                }
                last = null;
            }
            waitForFix(manager, last);
        } catch (SecurityException e) {
            post(new AMapLocation(12, "缺少定位权限"));
        }
    }

    /** 向开着的定位来源要新的定位；单次定位等到超时还没有，就交出最近的已知定位或错误 13 */
    private void waitForFix(final LocationManager manager, final Location last) {
        final LocationListener updates = new LocationListener() {
            private boolean done;

            @Override
            public void onLocationChanged(Location location) {
                if (option.onceLocation) {
                    if (done) {
                        return;
                    }
                    done = true;
                    manager.removeUpdates(this);
                    handler.removeCallbacksAndMessages(this);
                }
                deliver(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        List<String> providers = manager.getProviders(true);
        for (String provider : providers) {
            manager.requestLocationUpdates(provider, 1000, 0, updates, Looper.getMainLooper());
        }
        if (option.onceLocation) {
            // 没有开着的定位来源就不用等
            long wait = providers.isEmpty() ? 0 : option.httpTimeOut;
            // A one-time request waits option.httpTimeOut milliseconds for a new fix, or 0 when no
            // provider is enabled. In the AMap SDK that value is the time-out of its network
            // location request, not a wait for a fix.
            handler.postAtTime(new Runnable() {
                @Override
                public void run() {
                    manager.removeUpdates(updates);
                    if (last != null) {
                        deliver(last);
                    } else {
                        post(new AMapLocation(13, "没有取得定位"));
                    }
                }
            }, updates, SystemClock.uptimeMillis() + wait);
        }
    }

    /** 交出一个定位；要地址时先在后台用 Geocoder 查出城市 */
    private void deliver(Location fix) {
        final AMapLocation location = new AMapLocation(fix);
        if (!option.needAddress || !Geocoder.isPresent()) {
            post(location);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<Address> list = geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (list != null && !list.isEmpty()) {
                        Address address = list.get(0);
                        String city = address.getLocality() != null ? address.getLocality() : address.getAdminArea();
                        location.city = city != null ? city : "";
                    }
                } catch (Exception e) {
                    // 查不到城市：定位仍然有效，城市为空
                }
                post(location);
            }
        }).start();
    }

    /** 一个应用共用一个 Geocoder：同包的测试用 shadowOf(geocoder(context)).setFromLocation(...) 给出城市 */
    static synchronized Geocoder geocoder(Context context) {
        if (geocoderContext != context.getApplicationContext()) {
            geocoderContext = context.getApplicationContext();
            geocoder = new Geocoder(geocoderContext);
        }
        return geocoder;
    }

    private void post(final AMapLocation location) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }
}
