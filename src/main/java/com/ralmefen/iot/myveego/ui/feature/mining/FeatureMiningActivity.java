/*
 * Shows a mining-tracking screen that binds to FeatureMiningService, draws an excavator geofence
 * on a Google map and runs an elapsed-time clock. onStart checks for GPS and network and then
 * binds; the connection returns the service, which gets this activity as its callback. When the
 * map is ready it is stored, the camera is centred on the service's location once, and the
 * presenter is asked for the excavator. The presenter answers through drawExcavatorGeofence and
 * startHandleGeofence. Status text arrives through notifyRecording, and the record button switches
 * the button icon and the chronometer, which starts from the service's time.
 */
package com.ralmefen.iot.myveego.ui.feature.mining;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmefen.iot.myveego.MyVeeGoApp;
import com.ralmefen.iot.myveego.R;
import com.ralmefen.iot.myveego.service.mining.FeatureMiningCallback;
import com.ralmefen.iot.myveego.service.mining.FeatureMiningService;
import com.ralmefen.iot.myveego.ui.base.BaseActivity;
import com.ralmefen.iot.myveego.utils.LocationUtils;
import com.ralmefen.iot.myveego.utils.NetworkUtils;
import com.ralmefen.iot.myveego.utils.PermissionUtils;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

public class FeatureMiningActivity extends BaseActivity implements
        IFeatureMiningView,
        FeatureMiningCallback,
        OnMapReadyCallback,
        GoogleMap.OnMyLocationClickListener,
        GoogleMap.OnMyLocationButtonClickListener,
        GoogleMap.OnMarkerClickListener{

    public static final String TAG = FeatureMiningActivity.class.getSimpleName();

    private TextView mStatusTextView;
    private TextView mFuelTextView;
    private TextView mTireTextView;
    private TextView mEngineTextView;
    private ImageView mHomeImageView;

    private Chronometer mTimeChronometer;
    private FloatingActionButton mRecordingButton;

    private GoogleMap mGoogleMap;
    private GeofencingClient mGeofencingClient;

    private PendingIntent mPendingIntent;
    private List<Geofence> mGeofences;

    /**
     * Null until onServiceConnected runs, so the tracking button and onMapReady check it before
     * use.
     */
    private FeatureMiningService mService;
    /**
     * Turns true only in onServiceConnected, not when bind is called, and false again on
     * disconnect or unbind.
     */
    private boolean isServiceBounded = false;
    /**
     * On-screen recording state only; it picks which branch the tracking button takes.
     */
    private boolean isRecording = false;

    private LatLng intilandLatLng = new LatLng(-6.2139996,106.8174788);

    private IFeatureMiningPresenter<IFeatureMiningView> mPresenter;

    public static Intent startIntent(Context context) {
        return new Intent(context, FeatureMiningActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feature_mining);

        mStatusTextView = findViewById(R.id.text_mining_status);

        mTimeChronometer = findViewById(R.id.chronometer_mining_time);
        mFuelTextView = findViewById(R.id.text_mining_fuel);
        mTireTextView = findViewById(R.id.text_mining_tire);
        mEngineTextView = findViewById(R.id.text_mining_engine);
        mHomeImageView = findViewById(R.id.image_mining_home);

        mRecordingButton = findViewById(R.id.button_mining_recording);

        mGeofencingClient = LocationServices.getGeofencingClient(this);

        // The presenter shares the application's DataManager and is attached to this view in
        // onStart.
        mPresenter = new FeatureMiningPresenter<>(((MyVeeGoApp) getApplication()).getDataManager());
        mGeofences = new ArrayList<>();

        // Both calls only touch the chronometer, so they must run after it is looked up above.
        setupListener();
        setupView();
    }

    @Override
    protected void onStart() {
        super.onStart();

        mPresenter.onAttach(this);

        // Binding needs both GPS and a network connection; if either is missing, only the dialog
        // below is shown.
        if (NetworkUtils.isGpsAvailable(this) && NetworkUtils.isNetworkConnected(this)) {
            if(!isServiceBounded){
                printLog(TAG, "isServiceBounded");
                // The loading indicator is shown before binding; the presenter hides it when the
                // excavator request ends.
                showLoading();

                FeatureMiningService.bind(
                        FeatureMiningActivity.this,
                        mServiceConnection,
                        BIND_AUTO_CREATE
                );
            }
        } else {
            // The dialog cannot be cancelled, and its only button closes the activity, so the
            // screen is never used without GPS and network.
            new AlertDialog.Builder(FeatureMiningActivity.this)
                    .setCancelable(false)
                    .setMessage(getString(R.string.information_error_gps_disabled) + " & " + getString(R.string.information_connection_missing))
                    .setPositiveButton(getString(R.string.try_again), (dialog, which) -> {
                        dialog.dismiss();
                        finish();
                    })
                    .create()
                    .show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mPresenter.onDetach();
        // The binding of onStart lasts until here; the service keeps no reference to this view.
        if (isServiceBounded) {
            // The callback is cleared before unbinding. The check is skipped after
            // onServiceDisconnected, because the flag is already false then.
            mService.setCallback(null);
            FeatureMiningService.unbind(this, mServiceConnection);
            isServiceBounded = false;
        }

        super.onDestroy();
    }

    @Override
    protected void setupListener() {
        mTimeChronometer.setOnChronometerTickListener(mChronometerTickListener);
    }

    @Override
    protected void setupView() {
        // Sets the base to now, so the clock reads 00:00:00 until recording sets a new base.
        mTimeChronometer.setBase(SystemClock.elapsedRealtime());
    }

    @Override
    public void drawExcavatorGeofence(String name, LatLng center, float radius) {

        // draw marker
        LocationUtils.drawMarker(
                mGoogleMap,
                center,
                name,
                BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)
        );

        // draw geofence
        LocationUtils.drawGeofence(
                mGoogleMap,
                center,
                radius,
                Color.argb(0, 46, 192, 60),
                Color.argb(85, 67, 160, 71)
        );
    }

    @Override
    public void startHandleGeofence(List<Geofence> geofences, int initialTrigger) {
        // Without location permission, nothing is registered and no error is shown.
        if (PermissionUtils.checkLocationPermission(this)) {
            // The presenter passes GeofencingRequest.INITIAL_TRIGGER_ENTER, so a device already
            // inside the circle raises an enter event as soon as the geofence is added.
            mGeofencingClient.addGeofences(
                  LocationUtils.buildGeofencingRequest(geofences, initialTrigger),
                    getGeofencingPendingIntent()
            )
                .addOnSuccessListener(o -> {
                    printLog(TAG, "addOnSuccessListener()");
                })
                .addOnFailureListener(e -> {
                    printLog(TAG, "addOnFailureListener()");
                    printLog(TAG, "addOnFailureListener(): " + e.getMessage());
                });
        }
    }

    @Override
    public void initFragmentGoogleMap() {
        Log.d(TAG, "initFragmentGoogleMap()");

        // map
        SupportMapFragment fragmentMap = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_map);
        // onMapReady on this activity runs once the map is loaded.
        fragmentMap.getMapAsync(this);

    }

    @Override
    public void notifyRecording(Location location, FeatureMiningCallback callback) {

    }

    @Override
    public void notifyRecording(String message) {
        // Geofence transitions arrive on the service's worker thread.
        runOnUiThread(() -> mStatusTextView.setText(message));
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        printLog(TAG, "onMapReady()");
        mGoogleMap = googleMap;

        if (PermissionUtils.checkLocationPermission(this)) {
            // The my-location layer needs the location permission, so it stays off without it.
            googleMap.setMyLocationEnabled(true);
        }

        googleMap.setOnMyLocationClickListener(this);
        googleMap.setOnMarkerClickListener(this);

        // The first-run flag is stored in the service, so the camera jumps to the service's
        // location only once, not every time this activity gets a map.
        if (mService != null && mService.isFirstRunning()) {
            mService.setIsFirstRunning(false);
            LocationUtils.moveCamera(mGoogleMap, mService.getLocation(), LocationUtils.DEPTH_CAMERA_ZOOM_MEDIUM);
        }

        // Runs after mGoogleMap is set, because the reply draws on the map through
        // drawExcavatorGeofence.
        mPresenter.fetchExcavatorLocation();
    }

    @Override
    public void onMyLocationClick(Location location) {
        showSnackbar(
                "onMyLocationClick()",
                Snackbar.LENGTH_SHORT,
                R.color.colorWhite
        );
    }

    @Override
    public boolean onMyLocationButtonClick() {
        showSnackbar(
                "onMyLocationButtonClick()",
                Snackbar.LENGTH_SHORT,
                R.color.colorWhite
        );
        // Returning false lets the map keep its default action, which moves the camera to the
        // user's location.
        return false;
    }

    public void onHomeImageClick(View view) {
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle("You have to stop the service")
                .setMessage("Please click ")
                .setPositiveButton("Yes", (dialog, which) -> {
                    dialog.dismiss();
                })
                .create()
                .show();
    }

    public void onMiningTrackingButtonClick(View view) {
        // Does nothing until the service is bound and reports a usable location.
        if (mService == null || !mService.isAvailableLocation()) return;

        if (!isRecording) {
            isRecording = true;

            mRecordingButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_stop));
            mRecordingButton.getDrawable().setTint(getResources().getColor(R.color.colorWhite));
            // The base is moved back by the service's time, so the clock shows time already
            // recorded. For example, 90000 gives 00:01:30 on the first tick.
            mTimeChronometer.setBase(SystemClock.elapsedRealtime() - mService.getTime());
            mTimeChronometer.start();

        } else {

            // Stopping needs a confirmation. "No" leaves the recording state and the clock
            // running.
            new AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setMessage("Are you finish?")
                    .setPositiveButton("Yes", (dialog, which) -> {
                        isRecording = false;

                        mRecordingButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_arrow));
                        mRecordingButton.getDrawable().setTint(getResources().getColor(R.color.colorWhite));
                        // The clock is reset to zero and stopped, so its next start begins from
                        // the base set in the start branch.
                        mTimeChronometer.setBase(SystemClock.elapsedRealtime());
                        mTimeChronometer.stop();
                    })
                    .setNegativeButton("No", (dialog, which) -> {
                        dialog.dismiss();
                    })
                    .create()
                    .show();
        }
    }

    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            printLog(TAG, "onServiceConnected()");
            // The binder is cast to FeatureMiningService.ServiceBinder, which works only for a
            // service bound in the same process.
            mService = ((FeatureMiningService.ServiceBinder) binder).getService();
            // From here on the service calls this activity back, for example through
            // notifyRecording.
            mService.setCallback(FeatureMiningActivity.this);

            isServiceBounded = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            printLog(TAG, "onServiceDisconnected()");
            // mService keeps its last value, but clearing the flag stops onDestroy from unbinding
            // again.
            isServiceBounded = false;

            showMessage("Service disconnected");
        }

        @Override
        public void onBindingDied(ComponentName name) {
            printLog(TAG, "onBindingDied");
        }
    };

    private PendingIntent getGeofencingPendingIntent() {
        // Returns the cached intent when one is set; otherwise a new one is built on each call.
        if (mPendingIntent != null) {
            return mPendingIntent;
        }

        Intent intent = FeatureMiningService.startIntent(this);
        // Geofence events start FeatureMiningService. Request code 0 with FLAG_UPDATE_CURRENT
        // reuses a matching PendingIntent and replaces its extras.
        return PendingIntent.getService(
                this,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
        );
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false keeps the default marker behaviour, which centres the camera and opens
        // the info window.
        return false;
    }

    // chronometer tick listener
    private final Chronometer.OnChronometerTickListener mChronometerTickListener = (Chronometer chronometer) -> {
        // Formats the text here instead of using the chronometer's default format, so hours always
        // show as two digits. For example, 3725000 ms gives h=1, m=2, s=5 and the text "01:02:05".
        Long time = SystemClock.elapsedRealtime() - chronometer.getBase();

        Integer h   = (int)(time /3600000);
        Integer m = (int)(time - h*3600000)/60000;
        Integer s = (int)(time - h*3600000- m*60000)/1000 ;

        String hh = h < 10 ? "0"+h: h+"";
        String mm = m < 10 ? "0"+m: m+"";
        String ss = s < 10 ? "0"+s: s+"";

        chronometer.setText(String.format("%s:%s:%s", hh, mm, ss));
    };
}
