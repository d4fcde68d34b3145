/*
 * View contract for the asset form dialog; it adds nothing to IBaseView.
 */
package com.ralmefen.iot.myveego.ui.feature.asset.form;

import com.ralmefen.iot.myveego.ui.base.IBaseView;

public interface IAssetFormDialogBottomView extends IBaseView {
}
