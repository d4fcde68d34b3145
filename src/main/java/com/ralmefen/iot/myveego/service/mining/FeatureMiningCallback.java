/*
 * Callback the mining service drives on the bound view: it asks the view to set up its map and
 * passes recording messages.
 */
package com.ralmefen.iot.myveego.service.mining;

import android.location.Location;

import com.ralmefen.iot.myveego.ui.base.IBaseView;

public interface FeatureMiningCallback extends IBaseView {

    void initFragmentGoogleMap();
    void notifyRecording(Location location, FeatureMiningCallback callback);
    void notifyRecording(String message);

}
