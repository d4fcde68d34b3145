package com.ralmefen.iot.myveego.ui.feature.asset;

import android.os.Bundle;

/**
 * Implemented by the activity hosting the asset form and not-found dialogs, which call back
 * through it.
 */
public interface FeatureAssetFragmentInteractionListener {

    void pickImageAsset();

    void saveItemAsset(Bundle bundle);

    void postItemAssetToServer();

    void refreshAssetAdapter();
}
