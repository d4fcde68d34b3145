package com.ralmefen.iot.myveego.utils.constant;

import android.Manifest;

/**
 * App-wide constants. The status numbers are stored with each asset row, so changing one changes
 * what existing rows mean; MainActivity asks for the whole PERMISSION_REQUEST list at once.
 */
public final class AppConstant {

    /**
     * Raising this drops and recreates the asset table.
     */
    public static final int KEY_DATABASE_VERSION = 1;

    /**
     * Sync status of a stored asset: accepted by the server, unknown to the server and kept as a
     * new record, or not sent because the request failed.
     */
    public static final int KEY_STATUS_SYNCED = 1;
    public static final int KEY_STATUS_NEW_RECORD = 2;
    public static final int KEY_STATUS_NOT_SYNCED = 3;

    /**
     * Dangerous permissions the app asks for at run time.
     */
    public static final String[] PERMISSION_REQUEST = {
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    private AppConstant() {
        // Empty constructor.
    }
}
