package com.ralmefen.iot.myveego.data.pref;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.ralmefen.iot.myveego.data.model.User;

/**
 * Keeps every preference in one private SharedPreferences file; users are stored as JSON.
 */
public class PreferencesHelper implements IPreferencesHelper {

    private static final String PREF_NAME = "myveego_pref";

    private static final String KEY_IS_FIRST_OPEN_MAIN_ACTIVITY = "KEY_IS_FIRST_OPEN_MAIN_ACTIVITY";
    private static final String KEY_IS_FIRST_OPEN_FEATURE_ASSET_ACTIVITY = "KEY_IS_FIRST_OPEN_FEATURE_ASSET_ACTIVITY";
    private static final String KEY_IS_FIRST_OPEN_FEATURE_FLEET_ACTIVITY = "KEY_IS_FIRST_OPEN_FEATURE_FLEET_ACTIVITY";
    private static final String KEY_USER_SIGN_IN_TOKEN = "KEY_USER_SIGN_IN_TOKEN";
    private static final String KEY_IS_SIGN_IN_FEATURE_ASSET = "KEY_IS_SIGN_IN_FEATURE_ASSET";
    private static final String KEY_USER_SIGN_IN_FEATURE_ASSET = "KEY_USER_SIGN_IN_FEATURE_ASSET";
    private static final String KEY_IS_SIGN_IN_FEATURE_FLEET = "KEY_IS_SIGN_IN_FEATURE_FLEET";
    private static final String KEY_USER_SIGN_IN_FEATURE_FLEET = "KEY_USER_SIGN_IN_FEATURE_FLEET";
    private static final String KEY_IS_SIGN_IN_FEATURE_MINING = "KEY_IS_SIGN_IN_FEATURE_MINING";
    private static final String KEY_USER_SIGN_IN_FEATURE_MINING = "KEY_USER_SIGN_IN_FEATURE_MINING";

    private SharedPreferences mPreferences;
    private Gson mGson = new Gson();

    public PreferencesHelper(Context context) {
        mPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public void clear() {
        mPreferences.edit().clear().apply();
    }

    @Override
    public void setIsFirstOpenMainActivity(boolean flag) {
        mPreferences.edit().putBoolean(KEY_IS_FIRST_OPEN_MAIN_ACTIVITY, flag).apply();
    }

    @Override
    public boolean isFirstOpenMainActivity() {
        // Nothing stored yet means the screen has never been opened.
        return mPreferences.getBoolean(KEY_IS_FIRST_OPEN_MAIN_ACTIVITY, true);
    }

    @Override
    public void setIsFirstOpenFeatureAssetActivity(boolean flag) {
        mPreferences.edit().putBoolean(KEY_IS_FIRST_OPEN_FEATURE_ASSET_ACTIVITY, flag).apply();
    }

    @Override
    public boolean isFirstOpenFeatureAssetActivity() {
        return mPreferences.getBoolean(KEY_IS_FIRST_OPEN_FEATURE_ASSET_ACTIVITY, true);
    }

    @Override
    public void setIsFirstOpenFeatureFleetActivity(boolean flag) {
        mPreferences.edit().putBoolean(KEY_IS_FIRST_OPEN_FEATURE_FLEET_ACTIVITY, flag).apply();
    }

    @Override
    public boolean isFirstOpenFeatureFleetActivity() {
        return mPreferences.getBoolean(KEY_IS_FIRST_OPEN_FEATURE_FLEET_ACTIVITY, true);
    }

    @Override
    public void setUserSignInToken(String token) {
        mPreferences.edit().putString(KEY_USER_SIGN_IN_TOKEN, token).apply();
    }

    @Override
    public String getUserSignInToken() {
        return mPreferences.getString(KEY_USER_SIGN_IN_TOKEN, null);
    }

    @Override
    public void setSignInFeatureAsset(boolean flag) {
        mPreferences.edit().putBoolean(KEY_IS_SIGN_IN_FEATURE_ASSET, flag).apply();
    }

    @Override
    public boolean isSignInFeatureAsset() {
        return mPreferences.getBoolean(KEY_IS_SIGN_IN_FEATURE_ASSET, false);
    }

    @Override
    public void setUserSignInFeatureAsset(User user) {
        putUser(KEY_USER_SIGN_IN_FEATURE_ASSET, user);
    }

    @Override
    public User getUserSignInFeatureAsset() {
        return getUser(KEY_USER_SIGN_IN_FEATURE_ASSET);
    }

    @Override
    public void setSignInFeatureFleet(boolean flag) {
        mPreferences.edit().putBoolean(KEY_IS_SIGN_IN_FEATURE_FLEET, flag).apply();
    }

    @Override
    public boolean isSignInFeatureFleet() {
        return mPreferences.getBoolean(KEY_IS_SIGN_IN_FEATURE_FLEET, false);
    }

    @Override
    public void setUserSignInFeatureFleet(User user) {
        putUser(KEY_USER_SIGN_IN_FEATURE_FLEET, user);
    }

    @Override
    public User getUserSignInFeatureFleet() {
        return getUser(KEY_USER_SIGN_IN_FEATURE_FLEET);
    }

    @Override
    public void setSignInFeatureMining(boolean flag) {
        mPreferences.edit().putBoolean(KEY_IS_SIGN_IN_FEATURE_MINING, flag).apply();
    }

    @Override
    public boolean isSignInFeatureMining() {
        return mPreferences.getBoolean(KEY_IS_SIGN_IN_FEATURE_MINING, false);
    }

    @Override
    public void setUserSignInFeatureMining(User user) {
        putUser(KEY_USER_SIGN_IN_FEATURE_MINING, user);
    }

    @Override
    public User getUserSignInFeatureMining() {
        return getUser(KEY_USER_SIGN_IN_FEATURE_MINING);
    }

    private void putUser(String key, User user) {
        // A null user is written as the JSON text "null", which reads back as null.
        mPreferences.edit().putString(key, mGson.toJson(user)).apply();
    }

    /**
     * Returns null when no user was stored under the key.
     */
    private User getUser(String key) {
        return mGson.fromJson(mPreferences.getString(key, null), User.class);
    }
}
