/*
 * Receives what the fleet service pushes, so a map screen can move its marker and camera and show
 * time, speed and distance.
 */
package com.ralmefen.iot.myveego.service.fleet;

import android.location.Location;

import com.ralmefen.iot.myveego.ui.base.IBaseView;

public interface FeatureFleetCallback extends IBaseView {
    void setupMapLocationMarker(Location location);
    void setupMapCamera(Location location);
    void notifyFleetLocation(long time, double currentSpeed, double distance);
}
