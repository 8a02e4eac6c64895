/*
 * Stand-in for AMap location's AMapLocationClient (com.amap.api.location). The real package is served, but
 * it cannot locate on this build's Android: 3.8.0 waits on the old GpsStatus API, which SDK 35 refuses, and
 * 6.5.1 throws in its constructor unless privacy-consent calls the app never makes come first. So this
 * plain client asks the device's android.location.LocationManager: startLocation reports the last known
 * location of the providers the mode allows (error code 0, the district from a Geocoder when there is one),
 * or an error code and text when there is none, and again every interval until stopped.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class AMapLocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            final AMapLocation location = lastKnownLocation();
            if (location.getErrorCode() == AMapLocation.LOCATION_SUCCESS && option.isNeedAddress() && Geocoder.isPresent()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        location.setDistrict(district(location));
                        report(location);
                    }
                }).start();
            } else {
                report(location);
            }
            if (option.getInterval() > 0) {
                handler.postDelayed(this, option.getInterval());
            }
        }
    };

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
        handler.removeCallbacks(locate);
        started = true;
        handler.post(locate);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(locate);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation lastKnownLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        AMapLocationClientOption.AMapLocationMode mode = option.getLocationMode();
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                boolean gps = LocationManager.GPS_PROVIDER.equals(provider);
                if (gps && mode == AMapLocationClientOption.AMapLocationMode.Battery_Saving
                        || !gps && mode == AMapLocationClientOption.AMapLocationMode.Device_Sensors) {
                    continue;
                }
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            return new AMapLocation("lbs", AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "缺少定位权限");
        }
        if (best == null) {
            return new AMapLocation("lbs", AMapLocation.ERROR_CODE_FAILURE_NOENOUGHSATELLITES, "定位失败，没有可用的位置信息");
        }
        return new AMapLocation(best);
    }

    private String district(Location location) {
        try {
            List<Address> addresses = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                return address.getSubLocality() != null ? address.getSubLocality() : address.getSubAdminArea();
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    private void report(final AMapLocation location) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (started && listener != null) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }
}
