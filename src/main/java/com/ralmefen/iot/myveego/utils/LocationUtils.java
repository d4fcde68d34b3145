/*
 * Static helpers around Google Play services maps and location. They move and zoom a map camera,
 * draw markers and geofence circles, and build an API client, geofences, geofencing requests and
 * high-accuracy location requests. They also start and stop fused location updates only while
 * location permission is held, and turn geofence status codes into short text. Drawing returns the
 * added marker or circle so callers can change or remove it later. Drawing a geofence circle on
 * the map is separate from building a geofence and registers nothing.
 */
package com.ralmefen.iot.myveego.utils;

import android.content.Context;
import android.location.Location;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;

public final class LocationUtils {
    /**
     * A higher zoom number shows a closer view, so the LOW constant at 19 is the closest of the
     * three and HIGH at 15 the farthest.
     */
    public static final float DEPTH_CAMERA_ZOOM_LOW = 19f;
    public static final float DEPTH_CAMERA_ZOOM_MEDIUM = 17f;
    public static final float DEPTH_CAMERA_ZOOM_HIGH = 15f;

    private LocationUtils() {
        // Empty constructor.
    }

    public static void moveCamera(GoogleMap googleMaps, LatLng latLng, float zoom) {
        // The position jumps at once and then only the zoom animates, so the new target is kept.
        googleMaps.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        googleMaps.animateCamera(CameraUpdateFactory.zoomTo(zoom));
    }

    /**
     * Works like the LatLng version but takes the coordinates from a Location.
     */
    public static void moveCamera(GoogleMap googleMaps, Location location, float zoom) {
        googleMaps.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(),
                location.getLongitude())));
        googleMaps.animateCamera(CameraUpdateFactory.zoomTo(zoom));
    }

    public static Marker drawMarker(GoogleMap googleMaps,
                                    LatLng latLng,
                                    String title,
                                    BitmapDescriptor icon) {
        MarkerOptions markerOptions = new MarkerOptions();

        // The title appears in the marker's info window when the marker is tapped.
        markerOptions.position(latLng);
        markerOptions.title(title);
        markerOptions.icon(icon);

        return googleMaps.addMarker(markerOptions);
    }

    public static Circle drawGeofence(GoogleMap googleMaps,
                                      LatLng latLng,
                                      double radius,
                                      int strokeColor,
                                      int fillColor) {
        CircleOptions circleOptions = new CircleOptions();

        circleOptions.center(latLng);
        // The radius is in meters on the Earth's surface, and both colors are ARGB ints.
        circleOptions.radius(radius);
        circleOptions.strokeColor(strokeColor);
        circleOptions.fillColor(fillColor);

        return googleMaps.addCircle(circleOptions);
    }

    public static GoogleApiClient buildGoogleApiClient(Context context,
                                                       GoogleApiClient.ConnectionCallbacks connectionCallbacks,
                                                       GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        // The client is only built, not connected. Connection results arrive through the given
        // callbacks once a caller connects it.
        return new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(connectionCallbacks)
                .addOnConnectionFailedListener(connectionFailedListener)
                .addApi(LocationServices.API)
                .build();
    }

    /**
     * The radius is in meters and the duration in milliseconds, with Geofence.NEVER_EXPIRE meaning
     * no expiry. Both entering and leaving the region trigger a transition.
     */
    public static Geofence buildGeofence(String id, LatLng latLng, float radius, long duration) {
        return new Geofence.Builder()
                .setRequestId(id)
                .setCircularRegion(latLng.latitude, latLng.longitude, radius)
                .setExpirationDuration(duration)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT)
                .build();
    }

    public static GeofencingRequest buildGeofencingRequest(Geofence geofence, int trigger) {
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
        // The trigger selects which transitions fire at once if the device is already inside when
        // the geofence is added, for example INITIAL_TRIGGER_ENTER.
        builder.setInitialTrigger(trigger);
        builder.addGeofence(geofence);

        return builder.build();
    }

    /**
     * Same as above for several geofences at once. build throws if the list adds no geofence.
     */
    public static GeofencingRequest buildGeofencingRequest(List<Geofence> geofences, int trigger) {
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
        builder.setInitialTrigger(trigger);
        builder.addGeofences(geofences);

        return builder.build();
    }

    /**
     * interval is the desired update period in milliseconds, and fastestInterval caps how often
     * updates may arrive when other requests make them faster.
     */
    public static LocationRequest buildLocationRequest(long interval, long fastestInterval) {
        Log.d(LocationUtils.class.getSimpleName(), "buildLocationRequest()");
        LocationRequest locationRequest = LocationRequest.create();

        // High accuracy favours GPS and uses the most power.
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(interval);
        locationRequest.setFastestInterval(fastestInterval);

        return locationRequest;
    }

    public static void requestLocationUpdates(Context context,
                                              FusedLocationProviderClient client,
                                              LocationRequest locationRequest,
                                              LocationCallback locationCallback) {
        // Without location permission the request is skipped and the caller is not told.
        if (PermissionUtils.checkLocationPermission(context)) {
            Log.d(LocationUtils.class.getSimpleName(), "requestLocationUpdates()");

            // Looper.myLooper is the calling thread's looper, so location callbacks run on the
            // thread that called this method.
            client.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
        }
    }

    public static void removeLocationUpdates(Context context,
                                             FusedLocationProviderClient client,
                                             LocationCallback locationCallback) {
        // Uses the same permission guard as requestLocationUpdates.
        if (PermissionUtils.checkLocationPermission(context)) {
            Log.d(LocationUtils.class.getSimpleName(), "removeLocationUpdates");

            client.removeLocationUpdates(locationCallback);
        }
    }

    /**
     * Maps the three geofence-specific status codes to short text; any other code gives the
     * default message.
     */
    public static String getGeofenceErrorCode(int errorCode) {
        switch (errorCode) {
            case GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE:
                return "GeoFence not available";
            case GeofenceStatusCodes.GEOFENCE_TOO_MANY_GEOFENCES:
                return "Too many GeoFences";
            case GeofenceStatusCodes.GEOFENCE_TOO_MANY_PENDING_INTENTS:
                return "Too many pending intents";
            default:
                return "Unknown error.";
        }
    }
}
