// Stand-in for Google Play services' CameraUpdate, written for this app: a new target or a new
// zoom for GoogleMap to apply.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    /** Null keeps the target; NaN keeps the zoom. */
    final LatLng mTarget;
    final float mZoom;

    CameraUpdate(LatLng target, float zoom) {
        mTarget = target;
        mZoom = zoom;
    }
}
