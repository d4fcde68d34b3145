/*
 * Shows the about-us screen with a cross-fading animated background. onCreate takes the
 * container's background as an AnimationDrawable and sets 2000 ms enter and exit fades. onResume
 * then starts the animation each time the screen comes to the foreground.
 */
package com.ralmefen.iot.myveego.ui.about_us;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.ralmefen.iot.myveego.R;
import com.ralmefen.iot.myveego.ui.base.BaseActivity;

public class AboutUsActivity extends BaseActivity {

    private RelativeLayout mAboutUsContainerLayout;
    private AnimationDrawable mBackgroundAnimationDrawable;

    public static Intent startIntent(Context context) {
        return new Intent(context, AboutUsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        mAboutUsContainerLayout = findViewById(R.id.container_about_us);
        // The cast needs the container's background in activity_about_us to be an animation list;
        // any other drawable throws ClassCastException here.
        mBackgroundAnimationDrawable = (AnimationDrawable) mAboutUsContainerLayout.getBackground();
        mBackgroundAnimationDrawable.setEnterFadeDuration(2000);
        mBackgroundAnimationDrawable.setExitFadeDuration(2000);
    }

    @Override
    protected void setupListener() {

    }

    @Override
    protected void setupView() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Started here rather than in onCreate so the animation runs again each time the activity
        // resumes.
        mBackgroundAnimationDrawable.start();
    }
}
