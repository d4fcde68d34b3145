/*
 * Presenter contract for the asset form dialog; it adds only a way to get the User whose id the
 * form sends.
 */
package com.ralmefen.iot.myveego.ui.feature.asset.form;

import com.ralmefen.iot.myveego.data.model.User;
import com.ralmefen.iot.myveego.ui.base.IBasePresenter;

public interface IAssetFormDialogBottomPresenter<V extends IAssetFormDialogBottomView> extends IBasePresenter<V> {
    User getUserSignIn();
}
