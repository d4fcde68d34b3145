/*
 * Presenter contract for the mining screen: only the excavator-location request on top of the base
 * attach and detach.
 */
package com.ralmefen.iot.myveego.ui.feature.mining;

import com.ralmefen.iot.myveego.ui.base.IBasePresenter;
import com.ralmefen.iot.myveego.ui.base.IBaseView;
import com.google.android.gms.location.Geofence;

import java.util.List;

public interface IFeatureMiningPresenter <V extends IBaseView> extends IBasePresenter<V> {

    /**
     * Starts the request; the geofence list it returns is filled in when the reply arrives.
     */
    List<Geofence> fetchExcavatorLocation();
}
