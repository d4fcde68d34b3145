package com.ralmefen.iot.myveego.ui.main;

import com.ralmefen.iot.myveego.ui.base.IBaseView;

/**
 * View side of the main screen: opens a feature, or asks to sign in to it first.
 */
public interface IMainView extends IBaseView {

    void openFeature(String feature);

    /**
     * On a successful sign-in the presenter comes back to openFeature.
     */
    void openSignInDialog(String feature);
}
