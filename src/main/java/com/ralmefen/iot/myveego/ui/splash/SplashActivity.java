/*
 * Shows the splash layout briefly and then opens the main screen. Each onStart attaches the
 * presenter and posts a jump delayed by TIME_DELAY milliseconds. onStop removes every pending
 * message, so leaving the screen before the delay ends cancels the jump until the next start. When
 * the jump runs, the main activity starts and this one finishes.
 */
package com.ralmefen.iot.myveego.ui.splash;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.ralmefen.iot.myveego.MyVeeGoApp;
import com.ralmefen.iot.myveego.R;
import com.ralmefen.iot.myveego.ui.base.BaseActivity;
import com.ralmefen.iot.myveego.ui.main.MainActivity;

public class SplashActivity extends BaseActivity implements ISplashView {
    public static final String TAG = SplashActivity.class.getSimpleName();

    /**
     * The delay in milliseconds passed to postDelayed, so 800 gives a splash of just under a
     * second.
     */
    private static final int TIME_DELAY = 800;

    private SplashPresenter<ISplashView> mPresenter;

    /**
     * Created during construction on the main thread, so the callbacks it posts run on the main
     * thread.
     */
    private final Handler mHandler = new Handler();

    public static Intent startIntent(Context context) {
        return new Intent(context, SplashActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        printLog(TAG, "onCreate");
        setContentView(R.layout.activity_splash);

        mPresenter = new SplashPresenter<>(((MyVeeGoApp) getApplication()).getDataManager());

        setupListener();
        setupView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        printLog(TAG, "onStart");

        mPresenter.onAttach(this);

        // Posted on each start and cancelled in onStop, so a restart posts it anew.
        mHandler.postDelayed(this::openMainActivity, TIME_DELAY);
    }

    @Override
    protected void onStop() {
        // A null token removes all pending callbacks and messages on this handler, including the
        // delayed jump.
        mHandler.removeCallbacksAndMessages(null);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        printLog(TAG, "onDestroy");

        mPresenter.onDetach();
        super.onDestroy();
    }

    @Override
    public void openMainActivity() {
        printLog(TAG, "openMainActivity");

        startActivity(MainActivity.startIntent(this));
        // Finishing removes the splash screen, so pressing back from the main screen does not
        // return to it.
        finish();
    }

    @Override
    protected void setupView() {

    }

    @Override
    protected void setupListener() {

    }
}
