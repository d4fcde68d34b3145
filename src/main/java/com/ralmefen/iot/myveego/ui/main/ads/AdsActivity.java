/*
 * An activity shell on the shared base activity: creation only defers to the base, and its view
 * and listener hooks do nothing.
 */
package com.ralmefen.iot.myveego.ui.main.ads;

import android.os.Bundle;

import com.ralmefen.iot.myveego.ui.base.BaseActivity;

public class AdsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setupView() {

    }

    @Override
    protected void setupListener() {

    }
}
