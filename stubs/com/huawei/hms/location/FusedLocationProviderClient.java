// Stand-in for Huawei HMS Location's fused client (not served here): hands on to Android's
// LocationManager and its GPS provider, and stops after the request's number of updates.
package com.huawei.hms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.huawei.hmf.tasks.Task;

import java.util.Collections;

public class FusedLocationProviderClient {
    private final LocationManager mManager;

    FusedLocationProviderClient(Context context) {
        mManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public Task<Void> requestLocationUpdates(final LocationRequest request, final LocationCallback callback, Looper looper) {
        LocationListener listener = new LocationListener() {
            private int fixes;

            @Override
            public void onLocationChanged(Location location) {
                if (++fixes >= request.numUpdates) {
                    mManager.removeUpdates(this);
                }
                callback.onLocationResult(new LocationResult(Collections.singletonList(location)));
            }

            @Override
            public void onProviderEnabled(String provider) {
                callback.onLocationAvailability(new LocationAvailability(true));
            }

            @Override
            public void onProviderDisabled(String provider) {
                callback.onLocationAvailability(new LocationAvailability(false));
            }
        };
        try {
            // Only the GPS provider is asked, and the request's priority and coordinate type are
            // ignored, unlike Huawei's fused client, which picks among several location sources by
            // priority.
            mManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.interval, 0, listener, looper);
            return new Task<Void>(null, null);
        } catch (RuntimeException e) {
            return new Task<Void>(null, e);
        }
    }
}
