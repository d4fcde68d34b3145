package com.ralmefen.iot.myveego.ui.splash;

import com.ralmefen.iot.myveego.ui.base.IBaseView;

public interface ISplashView extends IBaseView {
    void openMainActivity();
}
