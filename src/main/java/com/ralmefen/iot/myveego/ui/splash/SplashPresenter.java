/*
 * A splash presenter on the base presenter, built with the shared data manager. Its attach and
 * detach overrides do nothing and do not call the base versions.
 */
package com.ralmefen.iot.myveego.ui.splash;

import com.ralmefen.iot.myveego.data.DataManager;
import com.ralmefen.iot.myveego.ui.base.BasePresenter;

public class SplashPresenter<V extends ISplashView> extends BasePresenter<V>
        implements ISplashPresenter<V> {

    public SplashPresenter(DataManager dataManager) {
        super(dataManager);
    }

    @Override
    public void onAttach(V view) {

    }

    @Override
    public void onDetach() {

    }
}
