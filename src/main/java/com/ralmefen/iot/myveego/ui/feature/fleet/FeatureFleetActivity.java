package com.ralmefen.iot.myveego.ui.feature.fleet;

import android.content.Context;
import android.content.Intent;

import com.ralmefen.iot.myveego.ui.base.BaseActivity;

/**
 * Placeholder for the fleet tracking screen, written elsewhere; only what the main screen opens.
 */
public class FeatureFleetActivity extends BaseActivity {

    public static Intent startIntent(Context context) {
        return new Intent(context, FeatureFleetActivity.class);
    }

    @Override
    protected void setupListener() {

    }

    @Override
    protected void setupView() {

    }
}
