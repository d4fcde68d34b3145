/*
 * Builds an Asset for the signed-in user from the bundle of asset fields and saves it through the
 * DataManager. The loading indicator is shown around the save, and the dialog is dismissed at the
 * end. onAttach must have run first, because storeAssetItemToDatabase uses getView().
 */
package com.ralmefen.iot.myveego.ui.feature.asset.not_found;

import android.os.Bundle;

import com.ralmefen.iot.myveego.data.DataManager;
import com.ralmefen.iot.myveego.data.model.Asset;
import com.ralmefen.iot.myveego.ui.base.BasePresenter;

import java.io.File;

public class AssetAlertNotFoundPresenter<V extends IAssetAlertNotFoundDialogView> extends BasePresenter<V> implements IAssetAlertNotFoundDialogPresenter<V> {

    public static final String TAG = AssetAlertNotFoundPresenter.class.getSimpleName();

    public AssetAlertNotFoundPresenter(DataManager dataManager) {
        super(dataManager);
    }

    @Override
    public void onAttach(V mvpView) {
        super.onAttach(mvpView);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void storeAssetItemToDatabase(Bundle bundle) {
        getView().showLoading();

        getView().printLog(TAG, "storeAssetItemToDatabase()");

        // The image is stored in the bundle as a serialized File. If it is absent, the Asset gets
        // an empty path instead of null.
        File file = (File) bundle.getSerializable("image");

        // The keys must match the ones the caller put in the bundle. A missing string key yields
        // null, and a missing "status" yields 0.
        Asset asset = new Asset.Builder()
                .userId(getDataManager().getUserSignInFeatureAsset().getId())
                .name(bundle.getString("name"))
                .imei(bundle.getString("imei"))
                .latitude(bundle.getString("lat"))
                .longitude(bundle.getString("long"))
                .dateTime(bundle.getString("date_time"))
                .condition(bundle.getString("cond"))
                .notes(bundle.getString("notes"))
                .image(file != null ? file.getAbsolutePath() : "")
                .status(bundle.getInt("status"))
                .build();

        // hideLoading and dismissDialog come after this call, so if it throws they are not
        // reached.
        getDataManager().addAssetItem(asset);

        getView().hideLoading();
        getView().dismissDialog();
    }

}
