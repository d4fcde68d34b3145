// Stand-in for Google Play services' GeofencingClient, written for this app: keeps the circles,
// watches the GPS provider (of the application context) and sends the PendingIntent when a fix
// crosses into or out of a circle.
package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("MissingPermission")
public class GeofencingClient {
    private final Context mContext;
    private final LocationManager mLocationManager;
    private final List<Fence> mFences = new ArrayList<>();

    GeofencingClient(Context context) {
        mContext = context;
        mLocationManager = (LocationManager) context.getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);
    }

    /** A circle the last known fix is already in fires ENTER at once with INITIAL_TRIGGER_ENTER. */
    public Task<Void> addGeofences(GeofencingRequest request, PendingIntent pendingIntent) {
        if (mFences.isEmpty()) {
            // The number of circles has no cap here; Play services fails past 100 per app with
            // GEOFENCE_TOO_MANY_GEOFENCES.
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0,
                    this::onFix, Looper.getMainLooper());
        }
        boolean initialEnter = (request.mInitialTrigger & GeofencingRequest.INITIAL_TRIGGER_ENTER) != 0;
        for (Geofence geofence : request.mGeofences) {
            // A repeated request id is added beside the old circle, not in its place as in Play
            // services, so both can fire.
            mFences.add(new Fence(geofence, pendingIntent, initialEnter));
        }
        Location last = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (last != null) {
            onFix(last);
        }
        return Task.forResult(null);
    }

    private void onFix(Location location) {
        Map<PendingIntent, ArrayList<String>> entered = new LinkedHashMap<>();
        Map<PendingIntent, ArrayList<String>> exited = new LinkedHashMap<>();
        float[] distance = new float[1];
        for (Fence fence : mFences) {
            Geofence geofence = fence.mGeofence;
            Location.distanceBetween(location.getLatitude(), location.getLongitude(),
                    geofence.mLatitude, geofence.mLongitude, distance);
            boolean inside = distance[0] <= geofence.mRadius;
            Boolean wasInside = fence.mInside;
            fence.mInside = inside;
            // An unknown state counts as a crossing only into the circle, and only on an initial trigger.
            boolean changed = wasInside == null ? inside && fence.mInitialEnter : wasInside != inside;
            int transition = inside ? Geofence.GEOFENCE_TRANSITION_ENTER : Geofence.GEOFENCE_TRANSITION_EXIT;
            if (changed && (geofence.mTransitionTypes & transition) != 0) {
                Map<PendingIntent, ArrayList<String>> ids = inside ? entered : exited;
                if (!ids.containsKey(fence.mPendingIntent)) {
                    ids.put(fence.mPendingIntent, new ArrayList<>());
                }
                ids.get(fence.mPendingIntent).add(geofence.getRequestId());
            }
        }
        send(entered, Geofence.GEOFENCE_TRANSITION_ENTER);
        send(exited, Geofence.GEOFENCE_TRANSITION_EXIT);
    }

    private void send(Map<PendingIntent, ArrayList<String>> ids, int transition) {
        for (Map.Entry<PendingIntent, ArrayList<String>> entry : ids.entrySet()) {
            Intent fillIn = new Intent()
                    .putExtra(GeofencingEvent.EXTRA_TRANSITION, transition)
                    .putStringArrayListExtra(GeofencingEvent.EXTRA_REQUEST_IDS, entry.getValue());
            try {
                entry.getKey().send(mContext, 0, fillIn);
            } catch (PendingIntent.CanceledException e) {
                // A cancelled intent has no one left to tell.
            }
        }
    }

    private static final class Fence {
        final Geofence mGeofence;
        final PendingIntent mPendingIntent;
        final boolean mInitialEnter;
        /** Null until the first fix. */
        Boolean mInside;

        Fence(Geofence geofence, PendingIntent pendingIntent, boolean initialEnter) {
            mGeofence = geofence;
            mPendingIntent = pendingIntent;
            mInitialEnter = initialEnter;
        }
    }
}
