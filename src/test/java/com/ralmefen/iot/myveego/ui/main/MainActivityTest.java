/*
 * Robolectric tests of the main screen against a local AppServer, with the app's permissions
 * already granted in setUp. They check the feature list, its click targets and how it notifies
 * appended items. They also check the permission request on a fresh install and the about screen's
 * animated background. The Asset sign-in dialog is driven for a right password, a wrong password
 * and an empty field. Sign-in results come from the server asynchronously, so those tests poll
 * with waitUntil while idling the main looper.
 */
package com.ralmefen.iot.myveego.ui.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.ralmefen.iot.myveego.MyVeeGoApp;
import com.ralmefen.iot.myveego.R;
import com.ralmefen.iot.myveego.data.DataManager;
import com.ralmefen.iot.myveego.data.model.Feature;
import com.ralmefen.iot.myveego.data.network.api.ApiEndPoint;
import com.ralmefen.iot.myveego.server.AppServer;
import com.ralmefen.iot.myveego.ui.about_us.AboutUsActivity;
import com.ralmefen.iot.myveego.ui.adapter.FeatureAdapter;
import com.ralmefen.iot.myveego.ui.feature.asset.FeatureAssetActivity;
import com.ralmefen.iot.myveego.ui.feature.dashboard.FeatureDashboardActivity;
import com.ralmefen.iot.myveego.ui.feature.mining.FeatureMiningActivity;
import com.ralmefen.iot.myveego.utils.constant.AppConstant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private AppServer mServer;
    private MainActivity mActivity;
    private DataManager mDataManager;

    @Before
    public void setUp() throws Exception {
        mServer = new AppServer(0).start();
        // Points the app's API at this server; tearDown clears the property again.
        System.setProperty(ApiEndPoint.KEY_SERVER_URL, mServer.url());
        // Granted already, as after the first start
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AppConstant.PERMISSION_REQUEST);
        mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
        mDataManager = ((MyVeeGoApp) mActivity.getApplication()).getDataManager();
    }

    @After
    public void tearDown() {
        mServer.stop();
        System.clearProperty(ApiEndPoint.KEY_SERVER_URL);
    }

    @Test
    public void listsTheFeaturesAndOpensDashboardAndMining() {
        RecyclerView features = mActivity.findViewById(R.id.recycler_main_feature);
        List<String> titles = new ArrayList<>();
        // Reads only attached children; all four items are laid out here, so the list is complete.
        for (int i = 0; i < features.getChildCount(); i++) {
            titles.add(((TextView) features.getChildAt(i).findViewById(R.id.text_item_feature_title)).getText().toString());
        }
        assertEquals("[Asset, Fleet, Mining, Dashboard]", titles.toString());

        // Positions follow the order just asserted: 3 is Dashboard and 2 is Mining.
        features.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals(FeatureDashboardActivity.class.getName(), nextStarted());
        features.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(FeatureMiningActivity.class.getName(), nextStarted());
    }

    @Test
    public void featureListNotifiesAnAppendedPageAsItsRange() {
        FeatureAdapter adapter = (FeatureAdapter) ((RecyclerView) mActivity.findViewById(R.id.recycler_main_feature)).getAdapter();
        // Holds the last range notification: its start and its count.
        int[] inserted = new int[2];
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted[0] = positionStart;
                inserted[1] = itemCount;
            }
        });
        adapter.addItems(Arrays.asList(new Feature(R.drawable.ic_feature_asset, "Asset", R.color.colorGreen700),
                new Feature(R.drawable.ic_feature_fleet, "Fleet", R.color.colorBlue700)), 2);
        // With four items already listed, appending two reports a range starting at the old size,
        // 4, with count 2.
        assertArrayEquals(new int[]{4, 2}, inserted);
    }

    @Test
    public void freshInstallAsksForTheAppsPermissionsAndNotOnceGranted() {
        // Denying the permissions makes the freshly built screen find them missing and ask for
        // them.
        shadowOf(mActivity.getApplication()).denyPermissions(AppConstant.PERMISSION_REQUEST);
        MainActivity fresh = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(fresh).getLastRequestedPermission();
        // The request is made with code 200 and the whole PERMISSION_REQUEST array.
        assertEquals(200, request.requestCode);
        assertArrayEquals(AppConstant.PERMISSION_REQUEST, request.requestedPermissions);

        // The screen built in setUp had the permissions and made no request.
        assertNull(shadowOf(mActivity).getLastRequestedPermission());
    }

    @Test
    public void menuOpensAboutWhoseBackgroundAnimates() {
        shadowOf(mActivity).clickMenuItem(R.id.menu_main_about_us);
        Intent about = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());

        AboutUsActivity aboutUs = Robolectric.buildActivity(AboutUsActivity.class, about).setup().get();
        AnimationDrawable background = (AnimationDrawable)
                aboutUs.findViewById(R.id.container_about_us).getBackground();
        assertTrue(background.isRunning());
        // Right after setup, the animation sits on its first frame.
        assertSame(background.getFrame(0), background.getCurrent());
        // Advancing by exactly frame 0's duration moves the animation to the next frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(background.getDuration(0)));
        assertNotSame(background.getFrame(0), background.getCurrent());
    }

    @Test
    public void signInWithRightPasswordOpensAssetWithServersUserAndToken() throws Exception {
        signInToAsset("officer@myveego.test", "secret-7");
        // Sign-in completes asynchronously, so this polls until DataManager records it.
        waitUntil(mDataManager::isSignInFeatureAsset);

        Intent next = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(FeatureAssetActivity.class.getName(), next.getComponent().getClassName());
        // The stored user is the one the server returned, with id 7.
        assertEquals(7, mDataManager.getUserSignInFeatureAsset().getId());
        // The stored token is one the server issued: it lets a scan through
        HttpURLConnection connection = (HttpURLConnection) new URL(mServer.url() + "api/scan").openConnection();
        connection.setRequestProperty("Authorization", mDataManager.getUserSignInToken());
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=b");
        connection.setDoOutput(true);
        // The body is only the closing delimiter for boundary b, so the multipart request carries
        // no parts; the status then depends on the token.
        connection.getOutputStream().write("--b--\r\n".getBytes());
        assertEquals(200, connection.getResponseCode());
    }

    @Test
    public void signInWithWrongPasswordShowsErrorAndStays() throws Exception {
        // A wrong password for this account; the server refuses it, and the screen must show the
        // toast and stay.
        signInToAsset("officer@myveego.test", "secret-8");
        waitUntil(() -> "Wrong email or password".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(mDataManager.isSignInFeatureAsset());
        assertNull(shadowOf(mActivity).getNextStartedActivity());
    }

    @Test
    public void signInRefusesEmptyField() {
        signInToAsset("officer@myveego.test", "");

        // No wait is needed: the empty field is refused right away, before any request.
        assertEquals("Password cannot be empty", ShadowToast.getTextOfLatestToast());
        assertFalse(mDataManager.isSignInFeatureAsset());
        assertNull(shadowOf(mActivity).getNextStartedActivity());
    }

    /**
     * Pops the next started activity; if none was started it is null and this throws.
     */
    private String nextStarted() {
        return shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName();
    }

    /** Taps Asset and fills in and sends its sign-in dialog. */
    private void signInToAsset(String email, String password) {
        RecyclerView features = mActivity.findViewById(R.id.recycler_main_feature);
        // Position 0 is Asset, whose click opens the sign-in dialog read next.
        features.findViewHolderForAdapterPosition(0).itemView.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_sign_in_email)).setText(email);
        ((EditText) dialog.findViewById(R.id.edit_sign_in_password)).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles so the click's main-looper work, such as starting the sign-in call, runs before
        // returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls for up to 250 × 20 ms and then asserts, so a condition still false after about 5 s
     * fails the test.
     */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
