/*
 * Turns one Location fix into the DataManager's fleet-location request and enqueues it, so the
 * call returns at once and the answer reaches only the log. Each call reads the stored fleet
 * user's id and the sign-in token afresh, so a fleet sign-in must have stored a user first; with
 * none stored, getUserSignInFeatureFleet() gives null and getId() throws.
 */
package com.ralmefen.iot.myveego.ui.feature.fleet;

import android.location.Location;
import android.util.Log;

import com.ralmefen.iot.myveego.data.DataManager;
import com.ralmefen.iot.myveego.data.model.FleetResponse;
import com.ralmefen.iot.myveego.service.fleet.FeatureFleetCallback;
import com.ralmefen.iot.myveego.ui.base.BasePresenter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeatureFleetPresenter<V extends FeatureFleetCallback> extends BasePresenter<V> implements IFeatureFleetPresenter<V> {

    public static final String TAG = FeatureFleetPresenter.class.getSimpleName();

    public FeatureFleetPresenter(DataManager dataManager) {
        super(dataManager);
    }

    /** network request start **/

    @Override
    public void postFleetLocation(Location location, String imei) {
        // In IApiHelper's order: lat, lng, imei, raw_data, tgl_gps, isandroid, user, token.
        getDataManager().postFleetLocation(
                String.valueOf(location.getLatitude()),
                String.valueOf(location.getLongitude()),
                imei,
                location.toString(),
                String.valueOf(location.getTime()),
                1,
                getDataManager().getUserSignInFeatureFleet().getId(),
                getDataManager().getUserSignInToken()).enqueue(new Callback<FleetResponse>() {
            // Only logged: the screen goes on tracking whatever the server answers.
            @Override
            public void onResponse(Call<FleetResponse> call, Response<FleetResponse> response) {
                // Retrofit calls onResponse for any HTTP answer, error codes included, so a
                // rejected fix shows up here only as its status code.
                Log.d(TAG, "postFleetLocation() -> onResponse(): " + response.code());
            }

            @Override
            public void onFailure(Call<FleetResponse> call, Throwable throwable) {
                // Reached on network or conversion errors; the fix is neither retried nor kept.
                Log.d(TAG, "postFleetLocation() -> onFailure()", throwable);
            }
        });
    }
    /** network request end **/
}
