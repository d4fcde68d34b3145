/*
 * Shows the feature grid and routes each tap. Dashboard and Mining start their screens at once.
 * Asset and Fleet go to the MainPresenter, which calls back openFeature when that feature's
 * sign-in flag is set and openSignInDialog otherwise. The presenter is built on the application's
 * DataManager, attached in onCreate before the listener and views are set up, and detached in
 * onDestroy. The sign-in dialog hands the email, the password and the device's ANDROID_ID to the
 * presenter, whose success callback opens the feature through this activity again.
 */
package com.ralmefen.iot.myveego.ui.main;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.ralmefen.iot.myveego.MyVeeGoApp;
import com.ralmefen.iot.myveego.R;
import com.ralmefen.iot.myveego.data.model.Feature;
import com.ralmefen.iot.myveego.ui.about_us.AboutUsActivity;
import com.ralmefen.iot.myveego.ui.adapter.AdsPagerAdapter;
import com.ralmefen.iot.myveego.ui.adapter.FeatureAdapter;
import com.ralmefen.iot.myveego.ui.base.BaseActivity;
import com.ralmefen.iot.myveego.ui.base.BaseRecyclerAdapter;
import com.ralmefen.iot.myveego.ui.feature.asset.FeatureAssetActivity;
import com.ralmefen.iot.myveego.ui.feature.dashboard.FeatureDashboardActivity;
import com.ralmefen.iot.myveego.ui.feature.fleet.FeatureFleetActivity;
import com.ralmefen.iot.myveego.ui.feature.mining.FeatureMiningActivity;
import com.ralmefen.iot.myveego.utils.constant.AppConstant;

import java.util.ArrayList;
import java.util.List;

/**
 * Main screen: an ads pager above a grid of features, each opening its own screen when tapped;
 * Asset and Fleet ask to sign in first.
 */
public class MainActivity extends BaseActivity implements IMainView, BaseRecyclerAdapter.OnItemClickListener<Feature> {
    /**
     * Log tag passed to printLog with each tap.
     */
    public static final String TAG = MainActivity.class.getSimpleName();

    private ViewPager mAdsViewPager;
    private RecyclerView mFeatureRecyclerView;

    private AdsPagerAdapter mAdsPagerAdapter;
    private FeatureAdapter mFeatureAdapter;

    private IMainPresenter<IMainView> mPresenter;

    public static Intent startIntent(Context context) {
        return new Intent(context, MainActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mAdsViewPager = findViewById(R.id.pager_main_ads);
        mFeatureRecyclerView = findViewById(R.id.recycler_main_feature);

        mAdsPagerAdapter = new AdsPagerAdapter();
        mFeatureAdapter = new FeatureAdapter();

        // The cast requires the application class to be MyVeeGoApp; the presenter reads and writes
        // the sign-in flags through the DataManager it gives.
        mPresenter = new MainPresenter<>(((MyVeeGoApp) getApplication()).getDataManager());
        mPresenter.onAttach(this);

        setupListener();
        setupView();

        // Asks for the app's run-time permissions while any of them is not granted yet
        for (String permission : AppConstant.PERMISSION_REQUEST) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                // Requests the whole array rather than only the missing entry, and the break keeps
                // it to one request: with the camera granted and fine location denied, the loop
                // stops at fine location and asks once for all three.
                ActivityCompat.requestPermissions(this, AppConstant.PERMISSION_REQUEST, 200);
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        mPresenter.onDetach();
        super.onDestroy();
    }

    @Override
    protected void setupListener() {
        // The adapter reports taps back to onItemClickListener below.
        mFeatureAdapter.setOnClickListener(this);
    }

    @Override
    protected void setupView() {
        // Ads
        List<Drawable> ads = new ArrayList<>();
        ads.add(ContextCompat.getDrawable(this, R.drawable.img_ads_1));
        ads.add(ContextCompat.getDrawable(this, R.drawable.img_ads_2));
        ads.add(ContextCompat.getDrawable(this, R.drawable.img_ads_3));
        mAdsViewPager.setAdapter(mAdsPagerAdapter);
        mAdsPagerAdapter.setItems(ads);

        // Features; each title must be one FeatureAdapter accepts
        List<Feature> features = new ArrayList<>();
        features.add(new Feature(R.drawable.ic_feature_asset, "Asset", R.color.colorGreen700));
        features.add(new Feature(R.drawable.ic_feature_fleet, "Fleet", R.color.colorBlue700));
        features.add(new Feature(R.drawable.ic_feature_mining, "Mining", R.color.colorYellow700));
        features.add(new Feature(R.drawable.ic_feature_dashboard, "Dashboard", R.color.colorRed700));
        // Two columns, so the four features below fill two rows.
        mFeatureRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mFeatureRecyclerView.setAdapter(mFeatureAdapter);
        mFeatureAdapter.setItems(features);
    }

    @Override
    public void onItemClickListener(View view, Feature item, int position) {
        printLog(TAG, "onItemClickListener(): " + item.getTitle());
        // Matches the exact titles added in setupView; a title outside these four cases falls
        // through and does nothing.
        switch (item.getTitle()) {
            case "Asset":
                // The lower-case keys here are the ones that MainPresenter and openFeature compare
                // with "asset"; any other key is treated as fleet.
                mPresenter.openFeature("asset");
                break;
            case "Fleet":
                mPresenter.openFeature("fleet");
                break;
            // These two start without any sign-in check.
            case "Dashboard":
                startActivity(FeatureDashboardActivity.startIntent(this));
                break;
            case "Mining":
                startActivity(FeatureMiningActivity.startIntent(this));
                break;
        }
    }

    @Override
    public void openFeature(String feature) {
        // Anything other than "asset" opens the fleet screen.
        startActivity("asset".equals(feature) ? FeatureAssetActivity.startIntent(this) : FeatureFleetActivity.startIntent(this));
    }

    @Override
    public void openSignInDialog(String feature) {
        // Inflated with no parent; the dialog's setView places it.
        View view = getLayoutInflater().inflate(R.layout.dialog_sign_in, null);
        EditText emailEditText = view.findViewById(R.id.edit_sign_in_email);
        EditText passwordEditText = view.findViewById(R.id.edit_sign_in_password);
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.sign_in))
                .setView(view)
                .setPositiveButton(getString(R.string.sign_in), (dialog, which) -> mPresenter.doSignIn(feature,
                        emailEditText.getText().toString(), passwordEditText.getText().toString(),
                        Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)))
                .create()
                .show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true shows the inflated menu.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_main_about_us) {
            startActivity(AboutUsActivity.startIntent(this));
            return true;
        }
        // Other items keep the default handling.
        return super.onOptionsItemSelected(item);
    }
}
