/*
 * Builds the process-wide DataManager once, in Application.onCreate, wiring the preferences,
 * database and API helpers; screens reach them through getDataManager.
 */
package com.ralmefen.iot.myveego;

import android.app.Application;

import com.ralmefen.iot.myveego.data.DataManager;
import com.ralmefen.iot.myveego.data.database.DatabaseHelper;
import com.ralmefen.iot.myveego.data.network.api.ApiHelper;
import com.ralmefen.iot.myveego.data.pref.PreferencesHelper;

public class MyVeeGoApp extends Application {

    private DataManager mDataManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // Application context is passed so the helpers never hold an Activity that may be
        // destroyed.
        mDataManager = new DataManager(
                new PreferencesHelper(getApplicationContext()),
                new DatabaseHelper(getApplicationContext()),
                new ApiHelper()
        );
    }

    public DataManager getDataManager() {
        return mDataManager;
    }
}
