// Stand-in for Google Play services' GeofencingEvent, written for this app: reads back the
// extras that the stand-in GeofencingClient puts on its PendingIntent.
package com.google.android.gms.location;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class GeofencingEvent {
    static final String EXTRA_TRANSITION = "com.google.android.gms.location.EXTRA_TRANSITION";
    static final String EXTRA_REQUEST_IDS = "com.google.android.gms.location.EXTRA_REQUEST_IDS";

    private final int mTransition;
    private final List<Geofence> mGeofences = new ArrayList<>();

    private GeofencingEvent(int transition, List<String> requestIds) {
        mTransition = transition;
        for (String requestId : requestIds) {
            mGeofences.add(new Geofence.Builder().setRequestId(requestId).build());
        }
    }

    /** Null for an intent that carries no geofencing data. */
    public static GeofencingEvent fromIntent(Intent intent) {
        if (intent == null || !intent.hasExtra(EXTRA_TRANSITION)
                || intent.getStringArrayListExtra(EXTRA_REQUEST_IDS) == null) {
            return null;
        }
        return new GeofencingEvent(intent.getIntExtra(EXTRA_TRANSITION, 0),
                intent.getStringArrayListExtra(EXTRA_REQUEST_IDS));
    }

    public boolean hasError() {
        return false;
    }

    public int getErrorCode() {
        return -1;
    }

    public int getGeofenceTransition() {
        return mTransition;
    }

    /** Geofences holding only the request ids that triggered. */
    public List<Geofence> getTriggeringGeofences() {
        return mGeofences;
    }
}
