/*
 * Callbacks the asset presenter drives on its screen: navigation, opening the form and not-found
 * dialogs, saving a scan Bundle, and updating the list adapter.
 */
package com.ralmefen.iot.myveego.ui.feature.asset;

import android.os.Bundle;

import com.ralmefen.iot.myveego.ui.base.IBaseView;

public interface IFeatureAssetView extends IBaseView {

    void openMainActivity();
    void openAssetFormDialogBottom(Bundle bundle);
    void openAssetAlertNotFoundDialog(Bundle bundle);
    void saveItemAsset(Bundle bundle);

    void refreshAssetAdapter();
    void removeItemAssetAdapter(int position);
    void clearAssetAdapter();

}
