// Stand-in for Google Play services' LocationServices, written for this app.
package com.google.android.gms.location;

import android.content.Context;

public class LocationServices {
    /**
     * This is a bare Object here, where Play services gives an Api instance.
     */
    public static final Object API = new Object();

    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }

    public static GeofencingClient getGeofencingClient(Context context) {
        return new GeofencingClient(context);
    }
}
