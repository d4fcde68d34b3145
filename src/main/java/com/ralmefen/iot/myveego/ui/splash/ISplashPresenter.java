package com.ralmefen.iot.myveego.ui.splash;

import com.ralmefen.iot.myveego.ui.base.IBasePresenter;

public interface ISplashPresenter<V extends ISplashView> extends IBasePresenter<V> {
}
