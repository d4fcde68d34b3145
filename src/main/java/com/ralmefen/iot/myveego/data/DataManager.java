/*
 * Forwards every data call to one of three injected helpers and adds no logic of its own. Launch
 * flags, the sign-in token and the per-feature signed-in users go to the preferences helper, asset
 * rows go to the database helper, and server requests go to the API helper. Callers therefore talk
 * to one object while storage stays swappable behind the three interfaces. The only state is the
 * three helper references set in the constructor.
 */
package com.ralmefen.iot.myveego.data;

import com.ralmefen.iot.myveego.data.database.IDatabaseHelper;
import com.ralmefen.iot.myveego.data.model.Asset;
import com.ralmefen.iot.myveego.data.model.FleetResponse;
import com.ralmefen.iot.myveego.data.model.LoginRequest;
import com.ralmefen.iot.myveego.data.model.LoginResponse;
import com.ralmefen.iot.myveego.data.model.ScanResponse;
import com.ralmefen.iot.myveego.data.model.User;
import com.ralmefen.iot.myveego.data.model.feature_mining.Excavator;
import com.ralmefen.iot.myveego.data.network.api.IApiHelper;
import com.ralmefen.iot.myveego.data.pref.IPreferencesHelper;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

public class DataManager implements IDataManager {

    private IPreferencesHelper mPreferencesHelper;
    private IDatabaseHelper mDatabaseHelper;
    private IApiHelper mApiHelper;

    /**
     * No null check is made, so a null helper surfaces as a NullPointerException only when a
     * method delegating to it is first called.
     */
    public DataManager(IPreferencesHelper preferencesHelper, IDatabaseHelper databaseHelper, IApiHelper apiHelper) {
        mPreferencesHelper = preferencesHelper;
        mDatabaseHelper = databaseHelper;
        mApiHelper = apiHelper;
    }

    @Override
    public void clear() {
        // Only preferences are cleared; stored asset rows survive, so a full wipe also needs
        // deleteAllAssetItems.
        mPreferencesHelper.clear();
    }

    @Override
    public void setIsFirstOpenMainActivity(boolean flag) {
        mPreferencesHelper.setIsFirstOpenMainActivity(flag);
    }

    @Override
    public boolean isFirstOpenMainActivity() {
        return mPreferencesHelper.isFirstOpenMainActivity();
    }

    @Override
    public void setIsFirstOpenFeatureAssetActivity(boolean flag) {
        mPreferencesHelper.setIsFirstOpenFeatureAssetActivity(flag);
    }

    @Override
    public boolean isFirstOpenFeatureAssetActivity() {
        return mPreferencesHelper.isFirstOpenFeatureAssetActivity();
    }

    @Override
    public void setIsFirstOpenFeatureFleetActivity(boolean flag) {
        mPreferencesHelper.setIsFirstOpenFeatureFleetActivity(flag);
    }

    @Override
    public boolean isFirstOpenFeatureFleetActivity() {
        return mPreferencesHelper.isFirstOpenFeatureFleetActivity();
    }

    @Override
    public void setUserSignInToken(String token) {
        // The token stored here is what callers later pass as the token argument of
        // postBarcodeScan and postFleetLocation; this class does not attach it itself.
        mPreferencesHelper.setUserSignInToken(token);
    }

    @Override
    public String getUserSignInToken() {
        return mPreferencesHelper.getUserSignInToken();
    }

    @Override
    public void setSignInFeatureAsset(boolean flag) {
        mPreferencesHelper.setSignInFeatureAsset(flag);
    }

    @Override
    public boolean isSignInFeatureAsset() {
        return mPreferencesHelper.isSignInFeatureAsset();
    }

    /**
     * Asset, fleet and mining each keep their own signed-in flag and User, so signing into one
     * feature leaves the other two unchanged.
     */
    @Override
    public void setUserSignInFeatureAsset(User user) {
        mPreferencesHelper.setUserSignInFeatureAsset(user);
    }

    @Override
    public User getUserSignInFeatureAsset() {
        return mPreferencesHelper.getUserSignInFeatureAsset();
    }

    @Override
    public void setSignInFeatureFleet(boolean flag) {
        mPreferencesHelper.setSignInFeatureFleet(flag);
    }

    @Override
    public boolean isSignInFeatureFleet() {
        return mPreferencesHelper.isSignInFeatureFleet();
    }

    @Override
    public void setUserSignInFeatureFleet(User user) {
        mPreferencesHelper.setUserSignInFeatureFleet(user);
    }

    @Override
    public User getUserSignInFeatureFleet() {
        return mPreferencesHelper.getUserSignInFeatureFleet();
    }

    @Override
    public void setSignInFeatureMining(boolean flag) {
        mPreferencesHelper.setSignInFeatureMining(flag);
    }

    @Override
    public boolean isSignInFeatureMining() {
        return mPreferencesHelper.isSignInFeatureMining();
    }

    @Override
    public void setUserSignInFeatureMining(User user) {
        mPreferencesHelper.setUserSignInFeatureMining(user);
    }

    @Override
    public User getUserSignInFeatureMining() {
        return mPreferencesHelper.getUserSignInFeatureMining();
    }

    @Override
    public boolean addAssetItem(Asset asset) {
        return mDatabaseHelper.addAssetItem(asset);
    }

    @Override
    public boolean addAssetItemWithStatus(Asset asset, int status) {
        // The status argument overrides whatever status the Asset carries.
        return mDatabaseHelper.addAssetItemWithStatus(asset, status);
    }

    @Override
    public boolean updateAssetItemStatusById(int id, String imei, int status) {
        // Matches the row by id and rewrites both its IMEI and its status.
        return mDatabaseHelper.updateAssetItemStatusById(id, imei, status);
    }

    @Override
    public boolean deleteAllAssetItems() {
        return mDatabaseHelper.deleteAllAssetItems();
    }

    @Override
    public boolean deleteAssetItemById(int id) {
        return mDatabaseHelper.deleteAssetItemById(id);
    }

    @Override
    public List<Asset> getAllAssetItems() {
        return mDatabaseHelper.getAllAssetItems();
    }

    @Override
    public List<Asset> getAllAssetItemsByStatusUnSync() {
        // Returns rows whose status equals AppConstant.KEY_STATUS_NOT_SYNCED, in no explicit
        // order.
        return mDatabaseHelper.getAllAssetItemsByStatusUnSync();
    }

    @Override
    public Call<LoginResponse> postUserLogin(LoginRequest loginRequest) {
        // The Call is returned as the API helper produced it; a Retrofit Call sends nothing until
        // execute or enqueue is called on it.
        return mApiHelper.postUserLogin(loginRequest);
    }

    @Override
    public Call<ScanResponse> postBarcodeScan(int userId, RequestBody imei,
                                              RequestBody dateTime, RequestBody condition, RequestBody notes,
                                              RequestBody latitude, RequestBody longitude, MultipartBody.Part photoFile,
                                              RequestBody photoName, String token) {
        // Arguments are passed through in the same order; the text fields arrive already wrapped
        // as multipart RequestBody parts and the photo as a MultipartBody.Part, while userId and
        // token stay plain values.
        return mApiHelper.postBarcodeScan(userId, imei, dateTime, condition, notes, latitude, longitude, photoFile, photoName, token);
    }

    @Override
    public Call<FleetResponse> postFleetLocation(String latLocation, String longLocation, String imei, String rawData,
                                                 String date, int isAndroid, int user, String token) {
        // Location fields travel as plain strings; isAndroid is an int flag passed unchanged.
        return mApiHelper.postFleetLocation(latLocation, longLocation, imei, rawData, date, isAndroid, user, token);
    }

    @Override
    public Call<Excavator> getExcavatorLocation() {
        // Takes no arguments, unlike the other requests, so no user id or token is passed from
        // here.
        return mApiHelper.getExcavatorLocation();
    }
}
