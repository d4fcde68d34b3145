package com.ralmefen.iot.myveego.data.pref;

import com.ralmefen.iot.myveego.data.model.User;

/**
 * Small key-value settings kept across launches: first-open flags, the sign-in token, and the
 * sign-in state and user of each feature.
 */
public interface IPreferencesHelper {

    void clear();

    void setIsFirstOpenMainActivity(boolean flag);
    boolean isFirstOpenMainActivity();

    void setIsFirstOpenFeatureAssetActivity(boolean flag);
    boolean isFirstOpenFeatureAssetActivity();

    void setIsFirstOpenFeatureFleetActivity(boolean flag);
    boolean isFirstOpenFeatureFleetActivity();

    void setUserSignInToken(String token);
    String getUserSignInToken();

    void setSignInFeatureAsset(boolean flag);
    boolean isSignInFeatureAsset();
    void setUserSignInFeatureAsset(User user);
    User getUserSignInFeatureAsset();

    void setSignInFeatureFleet(boolean flag);
    boolean isSignInFeatureFleet();
    void setUserSignInFeatureFleet(User user);
    User getUserSignInFeatureFleet();

    void setSignInFeatureMining(boolean flag);
    boolean isSignInFeatureMining();
    void setUserSignInFeatureMining(User user);
    User getUserSignInFeatureMining();
}
