/*
 * Robolectric tests of the mining screen, which draws an excavator and its geofence from the local
 * AppServer's data and reports entering and exiting it. setUp starts the server and points
 * ApiEndPoint at it. It grants location permissions, creates the service, and registers its binder
 * so the activity's bind reaches it. start() enables GPS, sets the network state, builds the
 * activity and clears recorded service starts. Geofence transitions are delivered by hand: each
 * fix is followed by passing the recorded start intent to the service's onStartCommand. tearDown
 * destroys the service, stops the server and clears the property.
 */
package com.ralmefen.iot.myveego.ui.feature.mining;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.widget.Chronometer;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.ralmefen.iot.myveego.R;
import com.ralmefen.iot.myveego.data.network.api.ApiEndPoint;
import com.ralmefen.iot.myveego.server.AppServer;
import com.ralmefen.iot.myveego.service.mining.FeatureMiningService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeatureMiningActivityTest {

    // The excavator of server-data.json and a point about 1.1 km north of it, outside its 55 m.
    private static final LatLng CENTER = new LatLng(-6.2139996, 106.8174788);
    private static final LatLng AWAY = new LatLng(-6.2039996, 106.8174788);
    /**
     * The excavator's name from the server data; it is expected as the marker title and inside the
     * status text.
     */
    private static final String NAME = "Excavator EX-01";

    private Application mApp;
    private AppServer mServer;
    private ServiceController<FeatureMiningService> mService;
    private ActivityController<FeatureMiningActivity> mActivity;

    @Before
    public void setUp() throws Exception {
        mServer = new AppServer(0).start();
        System.setProperty(ApiEndPoint.KEY_SERVER_URL, mServer.url());
        mApp = RuntimeEnvironment.getApplication();
        shadowOf(mApp).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // The system's part: create the service and hand its binder to whoever binds it.
        mService = Robolectric.buildService(FeatureMiningService.class).create();
        // The binder is taken from onBind with the service's own start intent, the one bound
        // connections will receive.
        shadowOf(mApp).setComponentNameAndServiceForBindService(
                new ComponentName(mApp, FeatureMiningService.class),
                mService.get().onBind(FeatureMiningService.startIntent(mApp)));
    }

    @After
    public void tearDown() {
        mService.destroy();
        mServer.stop();
        System.clearProperty(ApiEndPoint.KEY_SERVER_URL);
    }

    @Test
    public void firstFixDrawsTheExcavatorAndItsGeofenceReportsEnteringAndExiting() {
        FeatureMiningActivity activity = start(true);
        assertTrue(activity.isLoading());
        // Setting up the screen leaves exactly one bound connection to the service.
        assertEquals(1, shadowOf(mApp).getBoundServiceConnections().size());

        fix(AWAY);
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_map))
                .getMapAsync(googleMap -> map[0] = googleMap);
        // The excavator and its circle depend on the server's reply, so this polls until map,
        // circle and loading state are all ready.
        waitFor(() -> map[0] != null && !map[0].getCircles().isEmpty() && !activity.isLoading());
        assertEquals(AWAY.latitude, map[0].getCameraPosition().target.latitude, 1e-9);
        // The camera centres on the device's fix at zoom 17, while the marker and circle stay on
        // the excavator.
        assertEquals(17f, map[0].getCameraPosition().zoom, 0f);
        assertEquals(NAME, map[0].getMarkers().get(0).getTitle());
        assertEquals(CENTER.latitude, map[0].getMarkers().get(0).getPosition().latitude, 1e-9);
        assertEquals(CENTER.longitude, map[0].getCircles().get(0).getCenter().longitude, 1e-9);

        TextView status = activity.findViewById(R.id.text_mining_status);
        fix(CENTER);
        // Each geofence check is a fix followed by delivering the intent the service recorded, so
        // the status text reflects that fix.
        deliverGeofenceIntent();
        waitFor(() -> ("Entering " + NAME).equals(status.getText().toString()));
        assertEquals("Entering " + NAME, status.getText().toString());

        // Moving back to AWAY, about 1.1 km away, puts the device outside the 55 m radius again.
        fix(AWAY);
        deliverGeofenceIntent();
        waitFor(() -> ("Exiting " + NAME).equals(status.getText().toString()));
        assertEquals("Exiting " + NAME, status.getText().toString());
    }

    @Test
    public void closingTheScreenUnbindsItAndLaterFixesNoLongerReachIt() {
        start(true);
        // Running the lifecycle down to destroy must release the binding.
        mActivity.pause().stop().destroy();
        assertTrue(shadowOf(mApp).getBoundServiceConnections().isEmpty());
        // The single connection moves from bound to unbound.
        assertEquals(1, shadowOf(mApp).getUnboundServiceConnections().size());
        fix(AWAY);
        // Still loading: the fix after unbinding never reaches the destroyed screen.
        assertTrue(mActivity.get().isLoading());
    }

    @Test
    public void serviceAsksForUpdatesAgainOnRebindAndEndsThemOnDestroy() {
        ShadowLocationManager gps = shadowOf((LocationManager) mApp.getSystemService(Context.LOCATION_SERVICE));
        // With no activity in this test, a start command is what makes the service register for
        // updates.
        mService.startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, gps.getLocationUpdateListeners().size());
        mService.unbind();
        assertTrue(gps.getLocationUpdateListeners().isEmpty());
        mService.rebind();
        assertEquals(1, gps.getLocationUpdateListeners().size());
        mService.destroy();
        assertTrue(gps.getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void withoutNetworkTheTryAgainButtonClosesTheScreen() {
        FeatureMiningActivity activity = start(false);
        // With no network, a dialog appears; its positive button finishes the screen.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    // Robolectric marks windows visible only with real graphics, and a hidden Chronometer never ticks.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void recordingButtonRunsTheChronometerUntilYesStopsIt() {
        FeatureMiningActivity activity = start(true);
        fix(AWAY);
        FloatingActionButton button = activity.findViewById(R.id.button_mining_recording);
        Chronometer chronometer = activity.findViewById(R.id.chronometer_mining_time);

        button.performClick();
        // Starting a recording swaps the button icon to stop.
        assertEquals(R.drawable.ic_stop, shadowOf(button.getDrawable()).getCreatedFromResId());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        // 2.5 s of looper time shows as 00:00:02, in whole seconds.
        assertEquals("00:00:02", chronometer.getText().toString());

        button.performClick();
        // Stopping first asks for confirmation with this exact text.
        assertEquals("Are you finish?", ((TextView) latestDialog().findViewById(android.R.id.message)).getText().toString());
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.ic_play_arrow, shadowOf(button.getDrawable()).getCreatedFromResId());
        String stopped = chronometer.getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        // Once stopped, another 2.5 s leaves the chronometer text unchanged.
        assertEquals(stopped, chronometer.getText().toString());
    }

    @Test
    public void homeImageShowsItsDialog() {
        FeatureMiningActivity activity = start(true);
        activity.findViewById(R.id.image_mining_home).performClick();
        AlertDialog dialog = latestDialog();
        assertTrue(dialog.isShowing());
        // The expected message ends in a space, and the comparison is exact.
        assertEquals("Please click ", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    /**
     * Prepares GPS and the network state before building the activity, because the screen reads
     * both during setup. network selects connected or disconnected Wi-Fi.
     */
    private FeatureMiningActivity start(boolean network) {
        shadowOf((LocationManager) mApp.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf((ConnectivityManager) mApp.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(network ? NetworkInfo.DetailedState.CONNECTED
                        : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, network));
        // setup() runs create, start and resume, which includes the bind to the service.
        mActivity = Robolectric.buildActivity(FeatureMiningActivity.class).setup();
        FeatureMiningActivity activity = mActivity.get();
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric records a bind as a start too: only the geofence intents are to be delivered.
        shadowOf(mApp).clearStartedServices();
        return activity;
    }

    /**
     * Each fix has 5 m accuracy and the current wall-clock time. The looper is idled so updates
     * posted to the main thread run.
     */
    private void fix(LatLng latLng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latLng.latitude);
        location.setLongitude(latLng.longitude);
        location.setAccuracy(5f);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) mApp.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The geofencing client's PendingIntent starts the service: deliver it as the system would. */
    private void deliverGeofenceIntent() {
        // start() cleared earlier starts, so the next recorded one is the geofence intent. If none
        // was recorded this is null, and the next line throws.
        Intent intent = shadowOf(mApp).getNextStartedService();
        assertEquals(FeatureMiningService.class.getName(), intent.getComponent().getClassName());
        // Hands the recorded intent to the already created service, as the system would on a
        // PendingIntent start.
        mService.withIntent(intent).startCommand(0, 1);
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Polls for up to about 5 s, idling the main looper each round. It does not assert, so each
     * caller checks afterwards.
     */
    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
