/*
 * A plain support-library activity, not built on the shared base activity, that only defers
 * creation to its superclass and sets no layout.
 */
package com.ralmefen.iot.myveego.ui.register;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class RegisterActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
