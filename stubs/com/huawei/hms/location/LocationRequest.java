// Stand-in for Huawei HMS Location's request (not served here): what FusedLocationProviderClient
// asks Android's LocationManager for. The coordinate type and priority are taken and not used: the
// client always asks the GPS provider.
package com.huawei.hms.location;

public class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    int numUpdates = Integer.MAX_VALUE;
    long interval;

    public LocationRequest setNumUpdates(int numUpdates) {
        this.numUpdates = numUpdates;
        return this;
    }

    public LocationRequest setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public LocationRequest setCoordinateType(int coordinateType) {
        return this;
    }

    public LocationRequest setPriority(int priority) {
        return this;
    }
}
