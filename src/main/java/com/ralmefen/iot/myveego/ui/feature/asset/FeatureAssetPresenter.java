/*
 * Connects the asset screen to the DataManager. It reads and writes a first-open flag, signs out
 * by clearing the sign-in flag and token, and lists, deletes and clears locally stored asset
 * items. It also uploads a scan. postAssetToServer reads the scan fields from a Bundle and sends
 * them as multipart text parts, with an optional PNG photo part. In the callback it then does one
 * of three things: stores the asset locally as synced, using the server's name; hands the Bundle
 * to the view's not-found dialog; or, when the call fails, stores it as not synced. Methods that
 * report through getView() rely on a view having been attached through onAttach first.
 */
package com.ralmefen.iot.myveego.ui.feature.asset;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.util.Log;

import com.ralmefen.iot.myveego.R;
import com.ralmefen.iot.myveego.data.DataManager;
import com.ralmefen.iot.myveego.data.model.Asset;
import com.ralmefen.iot.myveego.data.model.ScanResponse;
import com.ralmefen.iot.myveego.data.model.User;
import com.ralmefen.iot.myveego.ui.base.BasePresenter;
import com.ralmefen.iot.myveego.utils.ParseUtils;
import com.ralmefen.iot.myveego.utils.constant.AppConstant;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeatureAssetPresenter<V extends IFeatureAssetView> extends BasePresenter<V>
        implements IFeatureAssetPresenter<V> {

    // TAG
    public static final String TAG = FeatureAssetPresenter.class.getSimpleName();

    /**
     * The DataManager passed here goes to BasePresenter, and every method below reaches it through
     * getDataManager().
     */
    public FeatureAssetPresenter(DataManager dataManager) {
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
    public boolean isFirstOpen() {
        return getDataManager().isFirstOpenFeatureAssetActivity();
    }

    @Override
    public void setIsFirstOpen(boolean flag) {
        getDataManager().setIsFirstOpenFeatureAssetActivity(flag);
    }

    /**
     * The sign-in flag is cleared and the token set to an empty string before MainActivity is
     * opened, so the next screen sees the user as signed out.
     */
    @Override
    public void doLogoutFeatureAsset() {
        // Set is sign status to false
        getDataManager().setSignInFeatureAsset(false);
        // Clear user sign in token
        getDataManager().setUserSignInToken("");
        // Open MainActivity
        getView().openMainActivity();
    }

    /**
     * Runs on the caller's thread and returns the DataManager's list unchanged; the log line goes
     * through the view, so a view must be attached.
     */
    @Override
    public List<Asset> getAllAssetItemsFromSQLite() {
        getView().printLog(TAG, "getAllAssetItemsFromSQLite()");
        return getDataManager().getAllAssetItems();
    }

    @Override
    public void removeAssetItemFromSQLite(int assetId, int position) {
        // The delete and the adapter removal run together inside one action; subscribeOn puts that
        // action on the IO scheduler and observeOn delivers onComplete or onError on the main
        // thread. If deleteAssetItemById throws, the adapter removal is skipped and onError shows
        // the failure message. The position must be the adapter index of the item with assetId.
        Completable.fromAction(() -> {
            // Delete asset item from local database
            getDataManager().deleteAssetItemById(assetId);
            // Remove asset item from adapter
            getView().removeItemAssetAdapter(position);
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new CompletableObserver() {
            @Override
            public void onSubscribe(Disposable d) {
                // The Disposable is only logged, not stored.
                getView().printLog(TAG, "removeAssetItemFromSQLite() -> onSubscribe(): " + d.isDisposed());
            }

            @Override
            public void onComplete() {
                getView().showSnackbar("Success remove item", Snackbar.LENGTH_SHORT, R.color.colorWhite);
            }

            @Override
            public void onError(Throwable e) {
                getView().printLog(TAG, e);
                getView().showMessage("Failed remove item");
            }
        });
    }

    @Override
    public void removeAllAssetItems() {
        // Runs synchronously on the caller's thread. One try covers both the delete and the
        // adapter clear, so an exception from either shows the failure message, and the snackbar
        // appears only when both finished.
        try {
            // Remove all asset items from local database
            getDataManager().deleteAllAssetItems();

            // Clear asset item adapter
            getView().clearAssetAdapter();

            // Show message
            getView().showSnackbar("Success remove item", Snackbar.LENGTH_SHORT, R.color.colorWhite);
        } catch (Exception ex) {
            // Show debug
            getView().printLog(TAG, ex);
            // Show message error
            getView().showMessage("Failed remove item");
        }
    }

    @Override
    public void postAssetToServer(Bundle bundle) {
        getView().printLog(TAG, "postAssetToServer()");

        // Show loading
        getView().showLoading();

        // Get user and user sign in token
        final String USER_SIGN_IN_TOKEN = getDataManager().getUserSignInToken();
        // The token and user are read once here; the callbacks below reuse USER.getId(), so the
        // stored row gets the user that was signed in when the upload started.
        final User USER = getDataManager().getUserSignInFeatureAsset();

        // Initial value
        RequestBody imageRequestBody = null;
        MultipartBody.Part imageMultipartBody = null;

        // The form dialog stores the picked photo under "image" with putSerializable; it is null
        // when no photo was chosen.
        File imageFile = (File) bundle.getSerializable("image");

        // Prepare request body image
        if (imageFile != null) {
            // With a file, the body is typed image/png and wrapped as form part "photo" under the
            // file's own name; without one, both stay null and are passed to postBarcodeScan as
            // null.
            imageRequestBody = RequestBody.create(MediaType.parse("image/png"), imageFile);
            imageMultipartBody = MultipartBody.Part.createFormData("photo", imageFile.getName(), imageRequestBody);
        }

        // Send value to server
        getDataManager().postBarcodeScan(USER.getId(),
                ParseUtils.parseValueToTextRequestBody(bundle.getString("imei")),
                ParseUtils.parseValueToTextRequestBody(bundle.getString("date_time")),
                ParseUtils.parseValueToTextRequestBody(bundle.getString("cond")),
                ParseUtils.parseValueToTextRequestBody(bundle.getString("notes")),
                ParseUtils.parseValueToTextRequestBody(bundle.getString("lat")),
                ParseUtils.parseValueToTextRequestBody(bundle.getString("long")), imageMultipartBody, imageRequestBody,
                USER_SIGN_IN_TOKEN).enqueue(new Callback<ScanResponse>() {
            @Override
            public void onResponse(Call<ScanResponse> call, Response<ScanResponse> response) {
                // There are three outcomes. A 2xx with getResponse() true stores the asset as
                // KEY_STATUS_SYNCED under the returned name. A 2xx with false stores nothing here
                // and opens the not-found dialog with the Bundle. A non-2xx response only hides
                // the loading indicator.
                if (response.isSuccessful()) {
                    // Put asset item
                    if (response.body().getResponse()) {
                        // Show debug
                        getView().printLog(TAG, "onResponse() -> getResponse(): " + response.body().getResult().getName());

                        // Hide loading
                        getView().hideLoading();

                        // Set asset item
                        bundle.putString("name", Objects.requireNonNull(response.body()).getResult().getName());

                        // Save asset item to SQLite
                        storeAssetToSQLite(bundle, USER.getId(), AppConstant.KEY_STATUS_SYNCED);
                    }
                    // Alert asset item
                    else {
                        // Show debug
                        getView().printLog(TAG, "onResponse() -> getResponse()");

                        // Hide loading
                        getView().hideLoading();

                        // Set asset item
                        bundle.putString("name", null);
                        // storeAssetToSQLite takes its status as a parameter and never reads this
                        // key, so this value is only for the dialog that receives the Bundle.
                        bundle.putInt("status", AppConstant.KEY_STATUS_NEW_RECORD);

                        // Open asset alert not found dialog
                        getView().openAssetAlertNotFoundDialog(bundle);
                    }
                } else {
                    // Hide loading
                    getView().hideLoading();
                }
            }
            // On a network or conversion failure the scan is still saved locally with a null name
            // and KEY_STATUS_NOT_SYNCED. The row is stored before the loading indicator is hidden.
            @Override
            public void onFailure(Call<ScanResponse> call, Throwable t) {
                // Show debug
                Log.d(TAG, "postAssetToServer() -> onFailure()");

                // Set asset item
                bundle.putString("name", null);

                // Store asset item into SQLite
                storeAssetToSQLite(bundle, USER.getId(), AppConstant.KEY_STATUS_NOT_SYNCED);

                // Hide loading
                getView().hideLoading();
            }
        });
    }

    /**
     * Builds the Asset from the same Bundle keys the upload used, plus the "name" the caller just
     * set. The image is saved as the file's absolute path, or "" when there is no file. The row is
     * added through DataManager, and then the view's adapter is refreshed.
     */
    private void storeAssetToSQLite(Bundle bundle, int userId, int status) {
        getView().printLog(TAG, "storeAssetToSQLite()");

        // Initial value
        Asset asset;

        // Get image
        File imageFile = (File) bundle.getSerializable("image");

        // Prepare asset
        asset = new Asset.Builder()
                .userId(userId)
                .name(bundle.getString("name"))
                .imei(bundle.getString("imei"))
                .latitude(bundle.getString("lat"))
                .longitude(bundle.getString("long"))
                .dateTime(bundle.getString("date_time"))
                .condition(bundle.getString("cond"))
                .notes(bundle.getString("notes"))
                .image(imageFile != null ? imageFile.getAbsolutePath() : "")
                .status(status)
                .build();

        // Save asset item to local database
        getDataManager().addAssetItem(asset);

        // Refresh asset item adapter
        getView().refreshAssetAdapter();
    }
}
