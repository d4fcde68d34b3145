package com.ralmefen.iot.myveego.ui.feature.asset.form;

import com.ralmefen.iot.myveego.data.DataManager;
import com.ralmefen.iot.myveego.data.model.User;
import com.ralmefen.iot.myveego.ui.base.BasePresenter;

public class AssetFormDialogBottomPresenter<V extends IAssetFormDialogBottomView> extends BasePresenter<V>
        implements IAssetFormDialogBottomPresenter<V> {

    public AssetFormDialogBottomPresenter(DataManager dataManager) {
        super(dataManager);
    }

    /**
     * The user signed in to the asset feature, or null when nobody is.
     */
    @Override
    public User getUserSignIn() {
        return getDataManager().getUserSignInFeatureAsset();
    }
}
