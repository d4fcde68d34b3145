package com.ralmefen.iot.myveego.ui.feature.fleet;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.format.DateUtils;
import android.widget.Chronometer;
import android.widget.TextView;

import com.ralmefen.iot.myveego.MyVeeGoApp;
import com.ralmefen.iot.myveego.R;
import com.ralmefen.iot.myveego.service.fleet.FeatureFleetCallback;
import com.ralmefen.iot.myveego.service.fleet.FeatureFleetService;
import com.ralmefen.iot.myveego.ui.base.BaseActivity;
import com.ralmefen.iot.myveego.utils.LocationUtils;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

/**
 * Fleet tracking screen: shows the vehicle on the map with the time, speed and distance the bound
 * FeatureFleetService reports, and posts each reported fix to the server.
 */
public class FeatureFleetActivity extends BaseActivity implements
        FeatureFleetCallback,
        OnMapReadyCallback {

    public static final String TAG = FeatureFleetActivity.class.getSimpleName();

    private TextView mTimeTextView;
    private TextView mSpeedTextView;
    private TextView mDistanceTextView;
    private Chronometer mTimeChronometer;

    private GoogleMap mGoogleMap;
    private Marker mVehicleMarker;

    private FeatureFleetService mService;

    private IFeatureFleetPresenter<FeatureFleetCallback> mPresenter;

    public static Intent startIntent(Context context) {
        return new Intent(context, FeatureFleetActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feature_fleet);

        mTimeTextView = findViewById(R.id.text_fleet_time);
        mSpeedTextView = findViewById(R.id.text_fleet_speed);
        mDistanceTextView = findViewById(R.id.text_fleet_distance);
        mTimeChronometer = findViewById(R.id.chronometer_fleet_time);

        mPresenter = new FeatureFleetPresenter<>(((MyVeeGoApp) getApplication()).getDataManager());
        mPresenter.onAttach(this);

        setupListener();
        setupView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The service hides the loading dialog with its first fix.
        showLoading();
        FeatureFleetService.bind(this, mServiceConnection, BIND_AUTO_CREATE);
    }

    @Override
    protected void onStop() {
        FeatureFleetService.unbind(this, mServiceConnection);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mPresenter.onDetach();
        super.onDestroy();
    }

    @Override
    protected void setupListener() {
        mTimeChronometer.setOnChronometerTickListener(mChronometerTickListener);
    }

    @Override
    protected void setupView() {
        showFleetInfo(0, 0, 0);
        mTimeChronometer.setBase(SystemClock.elapsedRealtime());
        mTimeChronometer.start();

        SupportMapFragment fragmentMap = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_map);
        fragmentMap.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        printLog(TAG, "onMapReady()");
        mGoogleMap = googleMap;
    }

    @Override
    public void setupMapLocationMarker(Location location) {
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        // One marker for the vehicle: drawn at the first fix, moved after.
        if (mVehicleMarker == null) {
            mVehicleMarker = LocationUtils.drawMarker(
                    mGoogleMap,
                    latLng,
                    getString(R.string.label_fleet_vehicle),
                    BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)
            );
        } else {
            mVehicleMarker.setPosition(latLng);
        }
    }

    @Override
    public void setupMapCamera(Location location) {
        LocationUtils.moveCamera(mGoogleMap, location, LocationUtils.DEPTH_CAMERA_ZOOM_MEDIUM);
    }

    @Override
    public void notifyFleetLocation(long time, double currentSpeed, double distance) {
        showFleetInfo(time, currentSpeed, distance);

        // Reported fixes only: the service calls this for fixes farther from the start than their
        // accuracy.
        mPresenter.postFleetLocation(
                mService.getLocation(),
                Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)
        );
    }

    private void showFleetInfo(long time, double currentSpeed, double distance) {
        mTimeTextView.setText(getString(R.string.format_fleet_time, DateUtils.formatElapsedTime(time / 1000)));
        mSpeedTextView.setText(getString(R.string.format_fleet_speed, currentSpeed));
        mDistanceTextView.setText(getString(R.string.format_fleet_distance, distance));
    }

    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            printLog(TAG, "onServiceConnected()");
            mService = ((FeatureFleetService.ServiceBinder) binder).getService();
            mService.setCallback(FeatureFleetActivity.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            printLog(TAG, "onServiceDisconnected()");
            mService = null;
        }
    };

    // chronometer tick listener
    private final Chronometer.OnChronometerTickListener mChronometerTickListener = (Chronometer chronometer) -> {
        // Elapsed milliseconds since the screen started, so the service reports real time.
        if (mService != null) {
            mService.setTime(SystemClock.elapsedRealtime() - chronometer.getBase());
        }
    };
}
