/*
 * View contract the presenter uses to show an excavator geofence on the map and start watching it.
 */
package com.ralmefen.iot.myveego.ui.feature.mining;

import com.ralmefen.iot.myveego.ui.base.IBaseView;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public interface IFeatureMiningView extends IBaseView {

    /**
     * Draws a marker and a circle of the given radius around the centre.
     */
    void drawExcavatorGeofence(String name, LatLng center, float radius);

    /**
     * The trigger value is passed through to the geofencing request.
     */
    void startHandleGeofence(List<Geofence> geofences, int initialTrigger);
}
