/*
 * Tracks the device location and reports geofence transitions to the screen bound to it. Clients
 * bind through the static helpers and get this instance from ServiceBinder.getService, then call
 * setCallback. In onCreate a GoogleApiClient connects asynchronously. When onConnected runs, it
 * builds a location request and starts fused updates every second into mLocationCallback. That
 * callback keeps each result only after the provider has reported location available and only
 * while a callback is set. It logs the result, stores it as the latest location and, on the first
 * run, asks the view to set up its map. Geofence intents become "Entering …" or "Exiting …" text
 * for notifyRecording. Unbind, rebind and destroy stop and restart the updates.
 */
package com.ralmefen.iot.myveego.service.mining;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.Location;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.ralmefen.iot.myveego.utils.LocationUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import java.util.ArrayList;
import java.util.List;

public class FeatureMiningService extends IntentService implements LocationListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    public static final String TAG = FeatureMiningService.class.getSimpleName();

    /**
     * Passed with the faster interval to LocationUtils.buildLocationRequest in onConnected; both
     * are 1000, so the normal and fastest update rates are equal.
     */
    private static final long TIME_INTERVAL_LOCATION_REQUEST = 1000;
    private static final long TIME_INTERVAL_LOCATION_REQUEST_FASTER = 1000;

    private GoogleApiClient mGoogleApiClient;
    private FusedLocationProviderClient mFusedLocationClient;
    private LocationRequest mLocationRequest;
    private GeofencingEvent mGeofencingEvent;

    /**
     * Starts true, and while it stays true every forwarded location result calls
     * initFragmentGoogleMap again. Only setIsFirstRunning changes it, so the bound client has to
     * clear it after its map is set up.
     */
    private boolean isFirstRunning = true;

    /**
     * Returned from onBind; ServiceBinder.getService hands the bound client this service instance.
     */
    private IBinder mBinder = new ServiceBinder();
    /**
     * Set by the client through setCallback and cleared in onDestroy; while it is null, location
     * results are dropped and mLocation is not updated.
     */
    private FeatureMiningCallback mCallback;
    private Location mLocation;
    /**
     * Fused updates are delivered here rather than to onLocationChanged, because onConnected and
     * onRebind pass this object to requestLocationUpdates.
     */
    private LocationCallback mLocationCallback = new LocationCallback() {
        @Override
        public void onLocationAvailability(LocationAvailability locationAvailability) {
            super.onLocationAvailability(locationAvailability);
            // Only a true availability report is acted on; nothing in the shown code sets the flag
            // back to false.
            if (locationAvailability.isLocationAvailable()) {
                Log.d(TAG, "onLocationAvailability");
                isAvailableLocation = true;
            }
        }

        @Override
        public void onLocationResult(LocationResult locationResult) {
            super.onLocationResult(locationResult);
            // Results that arrive before the first availability report are ignored.
            if (isAvailableLocation) {
                if (mCallback != null) {
                    mCallback.printLog(TAG, "onLocationResult(): " + locationResult.getLastLocation().toString());
                    // The latest location is stored only here, so getLocation returns null until
                    // one result has passed both checks.
                    mLocation = locationResult.getLastLocation();
                    if (isFirstRunning) {
                        mCallback.initFragmentGoogleMap();
                    }
                    mCallback.hideLoading();
                }
            }
        }
    };

    /**
     * False until mLocationCallback receives an availability report saying location is available.
     */
    private boolean isAvailableLocation;
    /**
     * Only stored and returned through setTime/getTime; the service itself never reads it.
     */
    private long mTime;

    /**
     * Explicit intent for this component, shared by bind, start and stop so that all three target
     * the same service.
     */
    public static Intent startIntent(Context context) {
        return new Intent(context, FeatureMiningService.class);
    }

    public static void bind(Context context, ServiceConnection conn, int flags) {
        context.bindService(startIntent(context), conn, flags);
    }

    public static void unbind(Context context, ServiceConnection conn) {
        context.unbindService(conn);
    }

    public static void start(Context context) {
        context.startService(startIntent(context));
    }

    public static void stop(Context context) {
        context.stopService(startIntent(context));
    }

    public FeatureMiningService() {
        // IntentService takes a name for its worker thread; the tag is reused for it.
        super(TAG);
        Log.d(TAG, "FeatureMiningService()");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This service is both the connection and the failure listener. connect() returns before
        // the connection is made, so location updates start later in onConnected, not here.
        mGoogleApiClient = LocationUtils.buildGoogleApiClient(this, this, this);
        mGoogleApiClient.connect();
        if (mGoogleApiClient.isConnecting()) {
            Log.d(TAG, "Google api client is connected");
        } else {
            Log.d(TAG, "Google api client is not connected");
        }
        // Separate from the GoogleApiClient; requesting and removing updates both go through this
        // client.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The super call lets IntentService queue the intent for onHandleIntent on its worker
        // thread; returning START_STICKY replaces its default return value, so the system restarts
        // the service if it is killed.
        super.onStartCommand(intent, flags, startId);
        Log.d(TAG, "onStartCommand()");
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "onBindService()");
        Toast.makeText(this, "Feature mining service is start", Toast.LENGTH_SHORT).show();
        // The bind intent is passed straight to onHandleIntent, so a geofence event it carries is
        // handled during binding on the caller's main thread, not on the worker thread.
        onHandleIntent(intent);
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.d(TAG, "onUnbind()");
        // Location updates are removed when the last client unbinds, even if the service is still
        // started; true asks for onRebind when a client binds again.
        LocationUtils.removeLocationUpdates(this,
                mFusedLocationClient, mLocationCallback);
        super.onUnbind(intent);
        return true;
    }

    @Override
    public void onRebind(Intent intent) {
        Log.d(TAG, "onRebind()");
        super.onRebind(intent);
        // Asks again for the updates that onUnbind removed; before onConnected there is no
        // request yet, and onConnected asks for them itself.
        if (mLocationRequest != null) {
            LocationUtils.requestLocationUpdates(this,
                    mFusedLocationClient, mLocationRequest, mLocationCallback);
        }
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy()");
        Toast.makeText(this, "Feature mining service is done", Toast.LENGTH_SHORT).show();
        // Cleared before updates are removed, so any result still delivered is dropped by the null
        // check in mLocationCallback.
        mCallback = null;
        // A started service is destroyed without onUnbind, so updates and the client end here.
        LocationUtils.removeLocationUpdates(this,
                mFusedLocationClient, mLocationCallback);
        mGoogleApiClient.disconnect();
        stopSelf();
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.d(TAG, "onHandleIntent()");
        // A null event skips all handling; an event with an error is only logged, and the callback
        // is not told.
        mGeofencingEvent = GeofencingEvent.fromIntent(intent);
        if (mGeofencingEvent != null) {
            if (mGeofencingEvent.hasError()) {
                String errorMessage = LocationUtils.getGeofenceErrorCode(mGeofencingEvent.getErrorCode());
                Log.d(TAG, errorMessage);
                return;
            }
            int geofenceTransition = mGeofencingEvent != null ? mGeofencingEvent.getGeofenceTransition() : 0;
            Log.d(TAG, "Geofence transition: " + geofenceTransition);
            // Only ENTER and EXIT produce a notification; any other transition value falls through
            // to the log in the else branch.
            if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER
                    || geofenceTransition == Geofence.GEOFENCE_TRANSITION_EXIT) {

                String geofenceTransitionDetails = getGeofenceTransitionDetails(
                        geofenceTransition,
                        mGeofencingEvent.getTriggeringGeofences());

                // A started intent may arrive while no client is bound; the toast and the log
                // still run, but no callback is made.
                if (mCallback != null) {
                    mCallback.notifyRecording(geofenceTransitionDetails);
                }

                Toast.makeText(this, "Your status -> " + geofenceTransitionDetails, Toast.LENGTH_SHORT).show();
                Log.d(TAG, geofenceTransitionDetails);
            } else {
                Log.d(TAG, "Geofence error");
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Only logs; the locations this service keeps arrive through mLocationCallback.
        Log.d(TAG, "onLocationChanged(): " + location.toString());
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnected(Bundle bundle) {
        Log.d(TAG, "onConnected()");
        // The request is created only after the connection is made, so mLocationRequest stays null
        // until then, and onRebind relies on that.
        mLocationRequest = LocationUtils.buildLocationRequest(
                TIME_INTERVAL_LOCATION_REQUEST,
                TIME_INTERVAL_LOCATION_REQUEST_FASTER
        );
        LocationUtils.requestLocationUpdates(this,
                mFusedLocationClient, mLocationRequest, mLocationCallback);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Must be called after binding; until then results are neither forwarded nor stored.
     */
    public void setCallback(FeatureMiningCallback callback) {
        mCallback = callback;
    }

    public void setIsFirstRunning(boolean firstRunning) {
        isFirstRunning = firstRunning;
    }

    public boolean isFirstRunning() {
        return isFirstRunning;
    }

    public Location getLocation() {
        return mLocation;
    }

    public boolean isAvailableLocation() {
        return isAvailableLocation;
    }

    public void setTime(long time) {
        mTime = time;
    }

    public long getTime() {
        return mTime;
    }

    /**
     * Joins the triggering geofence request ids after a status word; for example, ENTER with ids
     * "A" and "B" gives "Entering A, B". The only caller passes ENTER or EXIT, so status is always
     * set.
     */
    private String getGeofenceTransitionDetails(int geofenceTransition, List<Geofence> triggeringGeofences) {

        List<String> triggeringGeofencesIds = new ArrayList<>();
        for (Geofence geofence : triggeringGeofences) {
            triggeringGeofencesIds.add(geofence.getRequestId());
        }

        String status = null;
        if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER)
            status = "Entering ";
        else if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_EXIT)
            status = "Exiting ";
        return status + TextUtils.join(", ", triggeringGeofencesIds);
    }

    /**
     * Local binder: getService returns the enclosing instance directly, so only clients in the
     * same process can use it.
     */
    public class ServiceBinder extends Binder {
        public FeatureMiningService getService() {
            Log.d(TAG, "getFeatureMiningService");
            return FeatureMiningService.this;
        }
    }
}
