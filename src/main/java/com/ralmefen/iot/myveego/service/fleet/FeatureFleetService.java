/*
 * Runs a location-tracking service that a map screen binds to and receives fixes from through
 * FeatureFleetCallback. onCreate connects a Google API client. Once connected, onConnected builds
 * a one-second, high-accuracy request and registers mLocationCallback with the fused provider. The
 * first accepted fix becomes the start point, and every accepted fix then moves the marker and
 * camera, stores speed and straight-line distance, and refreshes one notification. Bound clients
 * get the instance through ServiceBinder and must call setCallback, because results are dropped
 * while no callback is set. Unbinding and destruction remove the updates, and rebinding asks for
 * them again.
 */
package com.ralmefen.iot.myveego.service.fleet;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

import com.ralmefen.iot.myveego.R;
import com.ralmefen.iot.myveego.ui.feature.fleet.FeatureFleetActivity;
import com.ralmefen.iot.myveego.utils.LocationUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

public class FeatureFleetService extends Service  implements LocationListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    public static final String TAG = FeatureFleetService.class.getSimpleName();

    /**
     * Every showNotification call uses this id, so each new notification replaces the previous one
     * instead of stacking.
     */
    private static final Integer ONGOING_NOTIFICATION_ID = 0;

    /**
     * Both intervals are in milliseconds, so updates are requested about once a second and are not
     * delivered faster than that.
     */
    private static final long TIME_INTERVAL_LOCATION_REQUEST = 1000;
    private static final long TIME_INTERVAL_LOCATION_REQUEST_FASTER = 1000;
    private LocationRequest mLocationRequest;

    /**
     * Null until the first accepted fix or a successful last-location lookup; getLocation,
     * getLatitude and getLongitude all read it.
     */
    private Location mCurrentLocation;
    /**
     * Set from the first accepted fix; notifyFleetLocation measures distance straight from this
     * point, not along the path travelled.
     */
    private Location mStartLocation;
    /**
     * Holds the last value read from mCurrentLocation, so these stay 0.0 until a fix arrives.
     */
    private double mLatitude;
    private double mLongitude;

    /**
     * The only write here sets it to true, so once the provider reports availability it stays true
     * while the service lives.
     */
    private boolean isAvailableLocation = false;
    /**
     * Raised in onCreate and lowered by the first fix that passes the availability and callback
     * checks in onLocationResult.
     */
    private boolean isFirstTime = false;

    /**
     * Treated as milliseconds by the average-speed maths; only setTime changes it, and getTime
     * passes it to the callback.
     */
    private long mTime = 0;
    private long mTimeStopped = 0;
    private double mDistance = 0;
    private double mCurrentSpeed = 0;
    /**
     * Highest speed given to setSpeed so far; it is never lowered.
     */
    private double mMaxSpeed = 0;

    private GoogleApiClient mGoogleApiClient;
    private FusedLocationProviderClient mFusedLocationClient;
    private NotificationManager mNotificationManager;
    private PendingIntent mNotificationIntent;
    private IBinder mBinder = new ServiceBinder();
    /**
     * Set by the bound client, and null before setCallback and after onDestroy; while it is null,
     * onLocationResult ignores every fix.
     */
    private FeatureFleetCallback mCallback;



    public FeatureFleetService() {
    }

    /**
     * Explicit intent for this class, shared by bind, start and stop so they all address the same
     * service.
     */
    public static Intent startIntent(Context context) {
        return new Intent(context, FeatureFleetService.class);
    }

    /**
     * Flags go to bindService unchanged; without a flag such as BIND_AUTO_CREATE, the bind does
     * not create the service.
     */
    public static void bind(Context context, ServiceConnection connection, int flags) {
        context.bindService(startIntent(context), connection, flags);
    }

    public static void unbind(Context context, ServiceConnection connection) {
        context.unbindService(connection);
    }

    public static void start(Context context) {
        context.startService(startIntent(context));
    }

    public static void stop(Context context) {
        context.stopService(startIntent(context));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate");
        // isFirstTime ends up true whatever it held before, so the next accepted fix becomes the
        // start point.
        if (!isFirstTime) {
            isFirstTime = true;
        }

        // onConnected later builds the request and starts updates, so nothing is requested before
        // the connection.
        buildGoogleApiClient();

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Opens FeatureFleetActivity when the notification is tapped; showNotification attaches it
        // only when both locations exist.
        mNotificationIntent = PendingIntent.getActivity(this,
                0, FeatureFleetActivity.startIntent(this), 0);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "Start");
        // START_STICKY asks the system to recreate the service after it is killed; updates do not
        // start here but come from onConnected.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Because onUnbind returns true, later binds go to onRebind, so this toast shows only on
        // the first bind.
        Log.d(TAG, "onBindService");
        Toast.makeText(this, "Feature fleet service is start", Toast.LENGTH_SHORT).show();
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.d(TAG, "onUnbindService");
        // Updates stop as soon as the last client unbinds, even if the service was also started
        // and keeps running; true asks for onRebind when a client binds again.
        onRemoveLocationUpdates(mFusedLocationClient);
        super.onUnbind(intent);
        return true;
    }

    @Override
    public void onRebind(Intent intent) {
        Log.d(TAG, "onRebindService");
        super.onRebind(intent);
        // Asks again for the updates that onUnbind removed; before onConnected there is no
        // request yet, and onConnected asks for them itself.
        if (mLocationRequest != null) {
            onRequestLocationUpdates(mFusedLocationClient);
        }
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "Feature fleet service is done");
        Toast.makeText(this, "Feature fleet service is done", Toast.LENGTH_SHORT).show();
        // Cleared before teardown, so onLocationResult skips any result that still arrives.
        mCallback = null;
        // A started service is destroyed without onUnbind, so updates end here.
        onRemoveLocationUpdates(mFusedLocationClient);
        mGoogleApiClient.disconnect();
        stopSelf();
        super.onDestroy();
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        Log.d(TAG, "LocationRequest: onConnected");
        // A new request is built on each connection, so a reconnect replaces it before updates are
        // requested again.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(TIME_INTERVAL_LOCATION_REQUEST);
        mLocationRequest.setFastestInterval(TIME_INTERVAL_LOCATION_REQUEST_FASTER);

        onRequestLocationUpdates(mFusedLocationClient);
    }

    /**
     * Both connection hooks are empty: if the client never connects, onConnected does not run and
     * no updates are requested.
     */
    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onLocationChanged(Location location) {
        // Needs mCurrentLocation and mCallback to be non-null; the path from onLocationResult
        // assigns the first and checks the second before calling.
        Log.d(TAG, "onLocationChanged: " + location.toString());
        // Filling background current location
        mCurrentLocation.set(location);
        // set up marker car as location current on maps
        mCallback.setupMapLocationMarker(location);
        // update maps camera follow gps tracker
        mCallback.setupMapCamera(location);
        // set up info view speed and distance on maps UI
        notifyFleetLocation(mCurrentLocation, mStartLocation, mCallback);
    }

    public void setCallback(FeatureFleetCallback callback) {
        this.mCallback = callback;
    }

    public double getLatitude(){
        if(mCurrentLocation != null){
            mLatitude = mCurrentLocation.getLatitude();
        }
        return mLatitude;
    }

    public double getLongitude(){
        if(mCurrentLocation != null){
            mLongitude = mCurrentLocation.getLongitude();
        }
        return mLongitude;
    }

    /**
     * Returns the live field, not a copy: the caller gets null before any fix and sees later
     * in-place changes, such as those from onLastLocation.
     */
    public Location getLocation(){
        if(mCurrentLocation != null){
            return mCurrentLocation;
        }
        else {
            return null;

        }
    }

    public boolean isAvailableLocation(){
        return isAvailableLocation;
    }

    /**
     * Overwrites rather than adds; notifyFleetLocation passes the straight-line distance from the
     * start point, in meters.
     */
    public void setDistance(double distance) {
        this.mDistance = distance;
    }
    public Double getDistance(){
        return mDistance;
    }

    public void setTime(Long time) {
        this.mTime = time;
    }

    public long getTime() { return mTime; }

    /**
     * Takes speed in m/s as read from Location.getSpeed. For example, the values 5, 12 and 8 leave
     * the current speed at 8 and the maximum at 12.
     */
    public void setSpeed(double speed) {
        this.mCurrentSpeed = speed;
        if (speed > this.mMaxSpeed) {
            this.mMaxSpeed = speed;
        }
    }
    public Double getCurrentSpeed() { return mCurrentSpeed; }

    public Double getMaxSpeed() {
        return mMaxSpeed;
    }

    public Double getAverageSpeed() {
        // Guards the division: with mTime at 0 the double division would give Infinity or NaN
        // instead of a usable number.
        if (mTime <= 0) return 0.0;
        // With 100 m over 10000 ms, 10 m/s times 3.6 gives 36 km/h.
        double speed = mDistance / (mTime / 1000.0);
        return (3.6 * speed);
    }

    public Double getAverageSpeedMotion() {
        // 100 m over 8000 ms of motion gives 12.5 m/s, or 45 km/h.
        double time = mTime - mTimeStopped;
        // mTime minus the stopped time is the time in motion; zero or less returns 0.0 for the
        // same reason as in getAverageSpeed.
        if (time <= 0.0d) return 0.0;

        double speed = mDistance / (time / 1000.0);
        return (3.6 * speed);
    }

    /**
     * Gets availability reports and result batches from the fused provider; it is registered in
     * onRequestLocationUpdates and removed in onRemoveLocationUpdates.
     */
    private final LocationCallback mLocationCallback = new LocationCallback(){
        @Override
        public void onLocationAvailability(LocationAvailability locationAvailability) {
            super.onLocationAvailability(locationAvailability);
            Log.d(TAG, "onLocationAvailability");
            if(locationAvailability.isLocationAvailable()){
                isAvailableLocation = locationAvailability.isLocationAvailable();
            }
        }

        @Override
        public void onLocationResult(LocationResult locationResult) {
            super.onLocationResult(locationResult);
            Log.d(TAG, "onLocationResult");
            // Fixes are dropped, not queued, until availability has been reported and a client has
            // set a callback.
            if (isAvailableLocation) {
                if (mCallback != null) {
                    Log.d(TAG, "onLocationResult: Size -> " + locationResult.getLocations().size());
                    // Any accepted fix ends the view's loading state.
                    mCallback.hideLoading();
                    if (isFirstTime) {
                        Log.d(TAG, "onLocationResult: Is FirstTime");
                        // Only the last location of a batch is used; earlier ones in the same
                        // result are ignored.
                        mStartLocation = locationResult.getLastLocation();
                        // Both fields now refer to the same object; later fixes replace
                        // mCurrentLocation before onLocationChanged copies into it, so the start
                        // point stays put.
                        mCurrentLocation = mStartLocation;
                        isFirstTime = false;

                        String latitude = String.valueOf(locationResult.getLastLocation().getLatitude());
                        String longitude = String.valueOf(locationResult.getLastLocation().getLongitude());
                        Log.d(TAG, "LocationCallback: Latitude: " + latitude + " & Longitude: " + longitude);
                    } else {
                        Log.d(TAG, "onLocationResult: Is Not FirstTime");
                        mCurrentLocation = locationResult.getLastLocation();
                        String latitude = String.valueOf(locationResult.getLastLocation().getLatitude());
                        String longitude = String.valueOf(locationResult.getLastLocation().getLongitude());
                        Log.d(TAG, "LocationCallback: Latitude: " + latitude + " & Longitude: " + longitude);
                    }
                    // Marker, camera, then speed and distance (reported there, once per fix).
                    onLocationChanged(mCurrentLocation);
                    // Runs after onLocationChanged, so the notification shows the speed and
                    // distance that notifyFleetLocation has just stored.
                    showNotification(mNotificationIntent, mCurrentLocation, mStartLocation);
                }
            }

        }
    };

    /**
     * A local binder: getService hands the bound client this instance directly, which works only
     * within the same process.
     */
    public class ServiceBinder extends Binder {

        public FeatureFleetService getService() {
            Log.d(TAG, "getService");
            return FeatureFleetService.this;
        }
    }

    /**
     * Passes this service for all three arguments; connect is asynchronous and ends in onConnected
     * or onConnectionFailed.
     */
    private void buildGoogleApiClient() {
        mGoogleApiClient = LocationUtils.buildGoogleApiClient(this, this, this);
        mGoogleApiClient.connect();
    }

    /**
     * Copies the provider's last known location into mCurrentLocation. It creates the object on
     * first use and otherwise updates it in place, so anything holding that reference sees the new
     * values. Without both location permissions it does nothing.
     */
    @SuppressLint("MissingPermission")
    private void onLastLocation(FusedLocationProviderClient fusedLocationClient) {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, "onLastLocation");
            fusedLocationClient.getLastLocation().addOnSuccessListener(location -> {
                String latitude = String.valueOf(location.getLatitude());
                String longitude = String.valueOf(location.getLongitude());
                Log.d(TAG, "onSuccessListener: Latitude: " + latitude + " & Longitude: " + longitude);
                if (mCurrentLocation == null) {
                    mCurrentLocation = new Location(location);
                } else {
                    mCurrentLocation.set(location);
                }
                Log.d(TAG, "CurrentLocation: " + mCurrentLocation.toString());
            });
        }
    }

    /**
     * Registers mLocationCallback with mLocationRequest, so it must run after onConnected has
     * built the request. Without both fine and coarse permission it is skipped, with no error and
     * no retry. Results arrive on the looper of the calling thread.
     */
    @SuppressLint("MissingPermission")
    private void onRequestLocationUpdates(FusedLocationProviderClient fusedLocationClient) {
        Log.d(TAG, "onRequestLocationUpdates");
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED){
            Log.d(TAG, "onRequestLocationUpdates");
            fusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());
        }
    }

    /**
     * Uses the same permission check as the request; removal is keyed by mLocationCallback, so it
     * stops the updates registered in onRequestLocationUpdates.
     */
    @SuppressLint("MissingPermission")
    private void onRemoveLocationUpdates(FusedLocationProviderClient fusedLocationClient) {
        Log.d(TAG, "onRemoveLocationUpdates");
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, "onRemoveLocationUpdates");
            fusedLocationClient.removeLocationUpdates(mLocationCallback);
        }
    }

    /**
     * Reports only when the fix carries a speed and lies farther from the start than its accuracy
     * radius, so jitter near the start is not sent. For example, a fix with 15 m accuracy at 10 m
     * from the start is skipped; at 40 m, the distance 40 and the fix's speed are stored and
     * passed on with getTime().
     */
    private void notifyFleetLocation(Location currentLocation, Location startLocation, FeatureFleetCallback callback) {
        Log.d(TAG, "NotifyFleetLocation");
        if (currentLocation != null && startLocation != null && callback != null) {
            Log.d(TAG, "NotifyFleetLocation: current, last, callback is not null");
            if (currentLocation.hasSpeed() &&
                    currentLocation.getAccuracy()
                            < startLocation.distanceTo(currentLocation)) {
                Log.d(TAG, "NotifyFleetLocation: current has speed: " + currentLocation.getSpeed());

                setDistance(currentLocation.distanceTo(startLocation));
                setSpeed(currentLocation.getSpeed());

                callback.notifyFleetLocation(getTime(), getCurrentSpeed(), getDistance());
            }else {
                Log.d(TAG, "NotifyFleetLocation speed: " + currentLocation.getSpeed());
            }

        }
    }

    /**
     * Uses the same check as notifyFleetLocation. When it passes, the text shows the stored
     * current speed and distance; otherwise foo_number fills both slots. If either location is
     * null, only the icon is set, so the posted notification has no title, text or tap intent.
     */
    private void showNotification(PendingIntent intentNotification, Location currentLocation, Location startLocation) {
        // NotificationManager refuses a notification without a small icon (targetSdk above 22).
        Notification.Builder builder = new Notification.Builder(this).setSmallIcon(R.drawable.ic_feature_fleet);

        Log.d(TAG, "ShowNotification");
        if (currentLocation != null && startLocation != null) {
            Log.d(TAG, "ShowNotification: current, last is not null");
            if (currentLocation.hasSpeed() &&
                    currentLocation.getAccuracy()
                            < startLocation.distanceTo(currentLocation)) {
                Log.d(TAG, "ShowNotification: current has speed: " + currentLocation.getSpeed());
                builder.setContentTitle(getString(R.string.information_feature_fleet_running))
                        .setContentIntent(intentNotification)
                        .setContentText(String.format(getString(R.string.notification_service_start_fleet),
                                String.valueOf(getCurrentSpeed()),String.valueOf(getDistance())));
            } else {
                Log.d(TAG, "ShowNotification speed: " + currentLocation.getSpeed());
                builder.setContentTitle(getString(R.string.information_feature_fleet_running))
                    .setContentIntent(intentNotification)
                    .setContentText(String.format(getString(R.string.notification_service_start_fleet),
                            getString(R.string.foo_number),getString(R.string.foo_number)));
            }
        }
        mNotificationManager.notify(ONGOING_NOTIFICATION_ID, builder.build());
    }
}
