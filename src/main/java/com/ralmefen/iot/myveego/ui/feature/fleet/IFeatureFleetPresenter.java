package com.ralmefen.iot.myveego.ui.feature.fleet;

import android.location.Location;

import com.ralmefen.iot.myveego.ui.base.IBasePresenter;
import com.ralmefen.iot.myveego.ui.base.IBaseView;

/**
 * Fleet presenter contract; the fix's time goes out as epoch milliseconds and the imei is sent as
 * given.
 */
public interface IFeatureFleetPresenter<V extends IBaseView> extends IBasePresenter<V> {

    /**
     * Sends one reported fix to the server's trip call as the signed-in fleet user.
     */
    void postFleetLocation(Location location, String imei);
}
