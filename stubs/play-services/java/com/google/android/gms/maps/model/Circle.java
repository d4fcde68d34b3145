// Stand-in for Google Play services' Circle, written for this app.
package com.google.android.gms.maps.model;

public final class Circle {
    private final LatLng mCenter;
    private final double mRadius;

    public Circle(CircleOptions options) {
        mCenter = options.mCenter;
        mRadius = options.mRadius;
    }

    public LatLng getCenter() {
        return mCenter;
    }

    public double getRadius() {
        return mRadius;
    }
}
