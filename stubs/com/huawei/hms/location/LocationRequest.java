// Stand-in for Huawei HMS Location's request (not served here): what FusedLocationProviderClient
// asks Android's LocationManager for.
package com.huawei.hms.location;

public class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    int numUpdates = Integer.MAX_VALUE;
    long interval;
    int coordinateType;
    int priority = PRIORITY_HIGH_ACCURACY;

    public LocationRequest setNumUpdates(int numUpdates) {
        this.numUpdates = numUpdates;
        return this;
    }

    public LocationRequest setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public LocationRequest setCoordinateType(int coordinateType) {
        this.coordinateType = coordinateType;
        return this;
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }
}
