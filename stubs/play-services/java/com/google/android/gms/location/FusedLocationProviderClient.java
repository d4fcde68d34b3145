// Stand-in for Google Play services' FusedLocationProviderClient, written for this app: backed
// by the framework LocationManager's GPS provider (of the application context).
package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.tasks.Task;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("MissingPermission")
public class FusedLocationProviderClient {
    private final LocationManager mLocationManager;
    private final Map<LocationCallback, android.location.LocationListener> mListeners = new HashMap<>();

    FusedLocationProviderClient(Context context) {
        mLocationManager = (LocationManager) context.getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);
    }

    /** Each fix is reported on the looper as availability, then a result of that fix. */
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        removeLocationUpdates(callback);
        android.location.LocationListener listener = location -> {
            callback.onLocationAvailability(new LocationAvailability(true));
            callback.onLocationResult(new LocationResult(Collections.singletonList(location)));
        };
        mListeners.put(callback, listener);
        // Only the GPS provider is used, unlike the fused provider, which also draws on network
        // and other sources.
        mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, listener, looper);
        return Task.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        android.location.LocationListener listener = mListeners.remove(callback);
        if (listener != null) {
            mLocationManager.removeUpdates(listener);
        }
        return Task.forResult(null);
    }

    /** Completed with the GPS provider's last known fix, which may be null. */
    public Task<Location> getLastLocation() {
        return Task.forResult(mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
    }
}
