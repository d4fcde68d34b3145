package com.ralmefen.iot.myveego.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * Helper class for runtime permission checks.
 */
public final class PermissionUtils {

    private PermissionUtils() {
        // Empty constructor.
    }

    /**
     * True only when both fine and coarse location are granted.
     */
    public static boolean checkLocationPermission(Context context) {
        // Both must be granted: a user who allows only approximate location gets false here, and
        // so does one holding fine location without coarse.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }
}
