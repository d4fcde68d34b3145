/*
 * Robolectric tests of the fleet tracking screen and its bound service, run against a local
 * AppServer. setUp starts the server on a free port and points ApiEndPoint at it through a system
 * property. It then grants location permissions and signs a driver in through DataManager against
 * that server. It registers the service's binder before building the activity, so the activity's
 * bind reaches that instance. Tests feed GPS fixes through the shadow LocationManager, then read
 * the map, text views, notification, average speed and the trip points the server received.
 * tearDown stops the server and clears the property.
 */
package com.ralmefen.iot.myveego.ui.feature.fleet;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.widget.Chronometer;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.ralmefen.iot.myveego.MyVeeGoApp;
import com.ralmefen.iot.myveego.R;
import com.ralmefen.iot.myveego.data.DataManager;
import com.ralmefen.iot.myveego.data.model.LoginRequest;
import com.ralmefen.iot.myveego.data.model.LoginResponse;
import com.ralmefen.iot.myveego.data.network.api.ApiEndPoint;
import com.ralmefen.iot.myveego.server.AppServer;
import com.ralmefen.iot.myveego.service.fleet.FeatureFleetService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLocationManager;

import java.time.Duration;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeatureFleetActivityTest {

    private final Application mApp = RuntimeEnvironment.getApplication();
    private AppServer mServer;
    private FeatureFleetActivity mActivity;
    private ServiceController<FeatureFleetService> mService;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port; url() then gives the real address.
        mServer = new AppServer(0).start();
        System.setProperty(ApiEndPoint.KEY_SERVER_URL, mServer.url());
        shadowOf(mApp).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // This id is what the trip upload must carry as imei, checked in the first test.
        Settings.Secure.putString(mApp.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");

        // Signed in as the fleet driver, stored as the main screen does.
        DataManager dataManager = ((MyVeeGoApp) mApp).getDataManager();
        // execute() runs the call synchronously on the test thread; a failed login gives a null
        // body, and the next line then throws.
        LoginResponse login = dataManager.postUserLogin(
                new LoginRequest("driver@myveego.test", "a1b2c3", "secret-8", "fleet")).execute().body();
        dataManager.setUserSignInToken(login.getToken());
        dataManager.setUserSignInFeatureFleet(login.getUser());
        dataManager.setSignInFeatureFleet(true);

        // The system's part: create the service and hand out its binder.
        mService = Robolectric.buildService(FeatureFleetService.class).create();
        // Maps the service's component name to the binder of the service created above, so the
        // activity's bindService connects to this instance. It has to run before the activity is
        // built.
        shadowOf(mApp).setComponentNameAndServiceForBindService(
                new ComponentName(mApp, FeatureFleetService.class), mService.get().onBind(null));

        mActivity = Robolectric.buildActivity(FeatureFleetActivity.class).setup().get();
        // Runs callbacks that the bind and setup posted to the main looper, such as
        // onServiceConnected.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        mServer.stop();
        System.clearProperty(ApiEndPoint.KEY_SERVER_URL);
    }

    @Test
    public void tracksTheVehicleAndReportsEachFix() throws Exception {
        // The screen counts as loading until a first fix arrives.
        assertTrue(mActivity.isLoading());
        Location start = fix(-6.2000, 106.8000, 0f, 5f, 1000L);
        assertFalse(mActivity.isLoading());

        // Advances the main looper clock by 10.5 s. The time text shows whole seconds, so the
        // check further down expects 00:10.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10500));
        // Robolectric keeps the window hidden, so the chronometer does not tick by itself.
        Chronometer chronometer = mActivity.findViewById(R.id.chronometer_fleet_time);
        chronometer.getOnChronometerTickListener().onChronometerTick(chronometer);
        // Elapsed time with its fraction, roughly 10.5 s. It is used below to compute the expected
        // average speed exactly.
        double seconds = (SystemClock.elapsedRealtime() - chronometer.getBase()) / 1000.0;
        // 0.01° of longitude east at latitude -6.2 is about 0.01 × 111.32 km × cos 6.2°, roughly
        // 1107 m from the start.
        Location end = fix(-6.2000, 106.8100, 12.5f, 5f, 2000L);

        // The vehicle's one marker and the camera follow the fix.
        GoogleMap map = map();
        LatLng at = new LatLng(-6.2000, 106.8100);
        // A single marker after two fixes: the vehicle's marker is moved, not added again per fix.
        assertEquals(1, map.getMarkers().size());
        assertEquals(at, map.getMarkers().get(0).getPosition());
        assertEquals(at, map.getCameraPosition().target);

        // Elapsed time from the chronometer, speed, and straight-line distance from the start.
        double distance = start.distanceTo(end);
        assertEquals("Time: 00:10", text(R.id.text_fleet_time));
        assertEquals("Speed: 12.5 m/s", text(R.id.text_fleet_speed));
        // %.0f rounds the float distance to whole metres, for example 1106.7 to 1107.
        assertEquals(String.format("Distance: %.0f m", distance), text(R.id.text_fleet_distance));
        // The average speed in km/h keeps the part second.
        assertEquals(3.6 * distance / seconds, mService.get().getAverageSpeed(), 1e-9);

        // The tracking notification is looked up under id 0.
        Notification notification = shadowOf((NotificationManager) mApp
                .getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertNotNull(notification.getSmallIcon());
        // Unlike the text view, the notification prints the raw float distance with no rounding.
        assertEquals("Speed: 12.5 m/s, distance: " + distance + " m",
                shadowOf(notification).getContentText().toString());

        // The reported fix reaches the server's trip call, once, as the signed-in driver.
        Map<String, String> trip = awaitTrip();
        // Coordinates arrive as Java's shortest decimal forms of the doubles, so -6.2000 is "-6.2"
        // and 106.8100 is "106.81".
        assertEquals("-6.2", trip.get("lat"));
        assertEquals("106.81", trip.get("lng"));
        assertEquals("a1b2c3", trip.get("imei"));
        // tgl_gps is the fix's own time, 2000 ms as given to setTime, not the clock at upload.
        assertEquals("2000", trip.get("tgl_gps"));
        assertEquals("1", trip.get("isandroid"));
        assertEquals("8", trip.get("st"));
        assertTrue(trip.get("raw_data").contains("106.81"));
    }

    /**
     * The first fix sets the start. The second fix moves 0.0001° of longitude, about 11 m, which
     * is inside its 20 m accuracy.
     */
    @Test
    public void fixWithinItsAccuracyOfTheStartIsNotReported() throws Exception {
        fix(-6.2000, 106.8000, 0f, 5f, 1000L);
        // About 11 m from the start with 20 m accuracy: noise.
        fix(-6.2000, 106.8001, 3f, 20f, 2000L);

        // The noise fix still moves the marker, even though it is not counted as travel.
        assertEquals(new LatLng(-6.2000, 106.8001), map().getMarkers().get(0).getPosition());
        // The speed the noise fix reports, 3 m/s, is shown as 0.0.
        assertEquals("Speed: 0.0 m/s", text(R.id.text_fleet_speed));
        Notification notification = shadowOf((NotificationManager) mApp
                .getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        // Here the notification prints speed and distance as whole zeros, unlike the "0.0" in the
        // text view.
        assertEquals("Speed: 0 m/s, distance: 0 m", shadowOf(notification).getContentText().toString());

        fix(-6.2000, 106.8100, 12.5f, 5f, 3000L);
        // awaitTrip asserts exactly one trip. Of the three fixes, only the far one at 3000 ms is
        // posted.
        assertEquals("106.81", awaitTrip().get("lng"));
    }

    @Test
    public void serviceAsksForUpdatesAgainOnRebindAndEndsThemOnDestroy() {
        ShadowLocationManager gps = shadowOf((LocationManager) mApp.getSystemService(Context.LOCATION_SERVICE));
        // Exactly one location listener is registered while the service is bound. Unbind removes
        // it, rebind adds one again, and destroy removes it.
        assertEquals(1, gps.getLocationUpdateListeners().size());
        mService.unbind();
        assertTrue(gps.getLocationUpdateListeners().isEmpty());
        mService.rebind();
        assertEquals(1, gps.getLocationUpdateListeners().size());
        mService.destroy();
        assertTrue(gps.getLocationUpdateListeners().isEmpty());
    }

    /**
     * Builds a GPS fix with the given speed, accuracy and time, then delivers it through the
     * shadow LocationManager. It idles the main looper so listener callbacks and UI updates posted
     * there run before returning. The Location is returned for distanceTo.
     */
    private Location fix(double lat, double lng, float speed, float accuracy, long time) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setSpeed(speed);
        location.setAccuracy(accuracy);
        location.setTime(time);
        shadowOf((LocationManager) mApp.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
        return location;
    }

    /** Waits for the server's first trip point, then checks no other came with it. */
    private Map<String, String> awaitTrip() throws InterruptedException {
        // Polls for up to 250 × 20 ms, about 5 s. The upload runs off the test thread, and idling
        // lets its main-looper callbacks proceed.
        for (int i = 0; i < 250 && mServer.getTrips().isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Waits another 200 ms after the first trip, so a second, unexpected trip would be counted
        // by the size check below.
        Thread.sleep(200);
        assertEquals(1, mServer.getTrips().size());
        return mServer.getTrips().get(0);
    }

    /**
     * getMapAsync hands the map to a callback. The one-slot array lets the lambda store it, and
     * idling delivers the callback. If the callback never runs, the result is null.
     */
    private GoogleMap map() {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) mActivity.getSupportFragmentManager().findFragmentById(R.id.fragment_map))
                .getMapAsync(googleMap -> map[0] = googleMap);
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    private String text(int id) {
        return ((TextView) mActivity.findViewById(id)).getText().toString();
    }
}
