/*
 * View contract letting the presenter close the dialog.
 */
package com.ralmefen.iot.myveego.ui.feature.asset.not_found;

import com.ralmefen.iot.myveego.ui.base.IBaseView;

public interface IAssetAlertNotFoundDialogView extends IBaseView {

    void dismissDialog();

}
