/*
 * Carries a single Asset between screens as a Serializable extra, reading it back from a Bundle or
 * Intent and writing it into a fresh Bundle.
 */
package com.ralmefen.iot.myveego;

import android.content.Intent;
import android.os.Bundle;

import com.ralmefen.iot.myveego.data.model.Asset;

public class BundleBuilder {
    public static final String BUNDLE_KEY_ASSET = "BUNDLE_KEY_ASSET";

    private Asset asset;

    public BundleBuilder() {
    }

    public BundleBuilder(Bundle bundle) {
        if (bundle != null) {
            // A null bundle or missing key leaves asset null; a non-Asset value under this key
            // throws ClassCastException.
            asset = (bundle.getSerializable(BUNDLE_KEY_ASSET) != null) ? (Asset) bundle.getSerializable(BUNDLE_KEY_ASSET) : null;
        }
    }

    public BundleBuilder(Intent intent) {
        this(intent != null ? intent.getExtras() : null);
    }

    public Asset getAsset() {
        return asset;
    }

    public BundleBuilder setAsset(Asset asset) {
        this.asset = asset;
        return this;
    }

    public Bundle build() {
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_KEY_ASSET, asset);
        return bundle;
    }
}
