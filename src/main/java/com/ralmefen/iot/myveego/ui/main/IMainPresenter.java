package com.ralmefen.iot.myveego.ui.main;

import com.ralmefen.iot.myveego.ui.base.IBasePresenter;

/**
 * Feature is "asset" or "fleet", the aslogin value sent on sign-in.
 */
public interface IMainPresenter<V extends IMainView> extends IBasePresenter<V> {

    void openFeature(String feature);

    /**
     * An empty email or password stops with a message and sends no request.
     */
    void doSignIn(String feature, String email, String password, String deviceId);
}
