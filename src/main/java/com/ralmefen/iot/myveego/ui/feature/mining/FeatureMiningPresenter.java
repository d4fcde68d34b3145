/*
 * Loads the excavator's location over the network and turns it into a geofence, then tells the
 * view to draw the geofence and register it. The view calls fetchExcavatorLocation once its map is
 * ready. Retrofit answers later, and the response handler calls back into the view, hiding the
 * loading indicator on every path that completes.
 */
package com.ralmefen.iot.myveego.ui.feature.mining;

import com.ralmefen.iot.myveego.data.DataManager;
import com.ralmefen.iot.myveego.data.model.feature_mining.Excavator;
import com.ralmefen.iot.myveego.ui.base.BasePresenter;
import com.ralmefen.iot.myveego.utils.LocationUtils;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeatureMiningPresenter<V extends IFeatureMiningView> extends BasePresenter<V> implements IFeatureMiningPresenter<V> {

    public static final String TAG = FeatureMiningPresenter.class.getSimpleName();

    /**
     * Grows with each successful response and is never cleared, so each registration gets every
     * geofence loaded so far.
     */
    private List<Geofence> mGeofences = new ArrayList<>();

    public FeatureMiningPresenter(DataManager dataManager) {
        super(dataManager);
    }

    /** override method start */
    @Override
    public void onAttach(V mvpView) {
        super.onAttach(mvpView);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
    /** override method end */

    /** network request start **/

    @Override
    public List<Geofence> fetchExcavatorLocation() {
        getView().showLoading();
        // Runs asynchronously; the method returns before either callback runs.
        getDataManager().getExcavatorLocation().enqueue(new Callback<Excavator>() {
            @Override
            public void onResponse(Call<Excavator> call, Response<Excavator> response) {
                getView().printLog(TAG, "fetchExcavatorLocation()");
                if (response.isSuccessful()) {
                    getView().printLog(TAG, "fetchExcavatorLocation() -> onResponse()");
                    Excavator excavator = response.body();
                    if (excavator != null) {

                        // build geofence
                        String[] centers = excavator.getCenterMap().split(",");
                        final LatLng center = new LatLng(
                                Double.parseDouble(centers[0]),
                                Double.parseDouble(centers[1])
                        );

                        // set geofence
                        mGeofences.add(LocationUtils.buildGeofence(
                                excavator.getName(),
                                center,
                                excavator.getRadius(),
                                Geofence.NEVER_EXPIRE
                        ));

                        // draw map geofence
                        getView().drawExcavatorGeofence(excavator.getName(), center, excavator.getRadius());

                        // start geofencing using service
                        getView().startHandleGeofence(mGeofences, GeofencingRequest.INITIAL_TRIGGER_ENTER);
                    }
                    // An empty body skips the geofence steps but still hides the loading
                    // indicator.
                    getView().hideLoading();
                } else {
                    getView().hideLoading();
                }
            }

            @Override
            public void onFailure(Call<Excavator> call, Throwable throwable) {
                getView().printLog(TAG, throwable);
                getView().hideLoading();
            }
        });

        // Returned before the response arrives, so it holds only geofences from earlier calls.
        return mGeofences;
    }
    /** network request end **/
}
