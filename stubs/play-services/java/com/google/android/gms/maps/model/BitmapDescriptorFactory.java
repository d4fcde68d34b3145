// Stand-in for Google Play services' BitmapDescriptorFactory, written for this app.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
    public static final float HUE_RED = 0.0f;

    private BitmapDescriptorFactory() {
    }

    /**
     * The hue is ignored in this stub, unlike Play services, which colours the marker by it.
     */
    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor();
    }
}
