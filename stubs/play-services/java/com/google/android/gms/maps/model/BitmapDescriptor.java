// Stand-in for Google Play services' BitmapDescriptor, written for this app: names a marker icon.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
