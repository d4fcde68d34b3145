/*
 * Presenter contract for the dialog, adding asset storing from a bundle.
 */
package com.ralmefen.iot.myveego.ui.feature.asset.not_found;

import android.os.Bundle;

import com.ralmefen.iot.myveego.ui.base.IBasePresenter;

public interface IAssetAlertNotFoundDialogPresenter<V extends IAssetAlertNotFoundDialogView> extends IBasePresenter<V> {

    void storeAssetItemToDatabase(Bundle bundle);

}
