/*
 * Contract between the asset screen and its presenter: the first-open flag, logout, listing,
 * uploading and deleting stored asset items.
 */
package com.ralmefen.iot.myveego.ui.feature.asset;

import android.os.Bundle;

import com.ralmefen.iot.myveego.data.model.Asset;
import com.ralmefen.iot.myveego.ui.base.IBasePresenter;

import java.util.List;

public interface IFeatureAssetPresenter<V extends IFeatureAssetView>  extends IBasePresenter<V> {
    boolean isFirstOpen();
    void setIsFirstOpen(boolean flag);

    void doLogoutFeatureAsset();

    List<Asset> getAllAssetItemsFromSQLite();
    void postAssetToServer(Bundle bundle);

    void removeAssetItemFromSQLite(int id, int position);
    void removeAllAssetItems();
}
