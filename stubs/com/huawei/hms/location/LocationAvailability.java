// Stand-in for Huawei HMS Location's availability (not served here): whether the provider is on.
package com.huawei.hms.location;

public class LocationAvailability {
    private final boolean mAvailable;

    LocationAvailability(boolean available) {
        mAvailable = available;
    }

    public boolean isLocationAvailable() {
        return mAvailable;
    }
}
