// Stand-in for Huawei HMS Maps' marker description (not served here).
package com.huawei.hms.maps.model;

/**
 * Only position, title and icon are kept here; Huawei's MarkerOptions also carries others, such as
 * a snippet.
 */
public class MarkerOptions {
    private LatLng mPosition;
    private String mTitle;
    private BitmapDescriptor mIcon;

    public MarkerOptions position(LatLng position) {
        mPosition = position;
        return this;
    }

    public MarkerOptions title(String title) {
        mTitle = title;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        mIcon = icon;
        return this;
    }

    @Override
    public String toString() {
        return mPosition + " title " + mTitle + " icon " + (mIcon == null ? "default" : mIcon);
    }
}
