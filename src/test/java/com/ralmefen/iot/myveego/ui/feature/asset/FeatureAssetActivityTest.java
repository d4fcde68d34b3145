/*
 * Drives FeatureAssetActivity under Robolectric against a local AppServer, already signed in to
 * the asset feature. Setup points the app at the server through the KEY_SERVER_URL system
 * property, grants both location permissions, feeds one GPS fix, then logs in with a synchronous
 * call and stores the token, user and flag as MainPresenter does. The tests work the screen as a
 * user would: a faked scan result opens the form, save sends it, and the outcome is read from the
 * DataManager, the adapter and the row views. Network and database work run off the main thread,
 * so waitUntil polls in real time while it advances the main looper.
 */
package com.ralmefen.iot.myveego.ui.feature.asset;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.ralmefen.iot.myveego.MyVeeGoApp;
import com.ralmefen.iot.myveego.R;
import com.ralmefen.iot.myveego.data.DataManager;
import com.ralmefen.iot.myveego.data.model.Asset;
import com.ralmefen.iot.myveego.data.model.LoginRequest;
import com.ralmefen.iot.myveego.data.model.LoginResponse;
import com.ralmefen.iot.myveego.data.network.api.ApiEndPoint;
import com.ralmefen.iot.myveego.server.AppServer;
import com.ralmefen.iot.myveego.ui.adapter.AssetAdapter;
import com.ralmefen.iot.myveego.ui.feature.asset.form.AssetFormDialogBottom;
import com.ralmefen.iot.myveego.ui.feature.asset.not_found.AssetAlertNotFoundDialog;
import com.ralmefen.iot.myveego.ui.main.MainActivity;
import com.ralmefen.iot.myveego.utils.constant.AppConstant;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeatureAssetActivityTest {

    /**
     * An IMEI the server knows; it answers with the name "Generator GN-17".
     */
    private static final String KNOWN = "865001000000017";

    private AppServer mServer;
    private DataManager mDataManager;
    private FeatureAssetActivity mActivity;

    /** Signed in to the asset feature with the server's token, with a GPS fix. */
    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server take any free port; url() gives the address set below.
        mServer = new AppServer(0).start();
        System.setProperty(ApiEndPoint.KEY_SERVER_URL, mServer.url());
        Application app = RuntimeEnvironment.getApplication();
        // Registers Picasso's provider so that Picasso has a context when the list loads images.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Both are granted because the location check requires fine and coarse together.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location("gps");
        fix.setLatitude(-6.25);
        fix.setLongitude(106.75);
        fix.setTime(System.currentTimeMillis());
        // This fix supplies the latitude "-6.25" asserted in the first test.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);

        mDataManager = ((MyVeeGoApp) app).getDataManager();
        // execute() runs the login on the test thread, so the token is stored before any test
        // starts the activity.
        LoginResponse login = mDataManager.postUserLogin(
                new LoginRequest("officer@myveego.test", "", "secret-7", "asset")).execute().body();
        mDataManager.setUserSignInToken(login.getToken());
        mDataManager.setUserSignInFeatureAsset(login.getUser());
        mDataManager.setSignInFeatureAsset(true);
    }

    @After
    public void tearDown() {
        mServer.stop();
        // Cleared so that a later test cannot reach this stopped server through a stale address.
        System.clearProperty(ApiEndPoint.KEY_SERVER_URL);
    }

    @Test
    public void knownImeiIsStoredSyncedUnderServersNameWithSyncedIcon() throws Exception {
        start();
        save(scan(KNOWN), "Runs fine");
        // The save goes through the network off the main thread, so the row appears only after
        // polling.
        waitUntil(() -> assets().size() == 1);

        Asset asset = assets().get(0);
        assertEquals("Generator GN-17", asset.getName());
        assertEquals(AppConstant.KEY_STATUS_SYNCED, asset.getStatus());
        assertEquals("-6.25", asset.getLatitude());
        // The server records each scan it receives; its notes match the form's.
        assertEquals("Runs fine", mServer.getScans().get(0).get("notes"));
        ImageView status = row(0).findViewById(R.id.image_item_asset_status);
        // The row's status image was created from the cloud-done drawable, the one shown for a
        // synced asset.
        assertEquals(R.drawable.ic_cloud_done, shadowOf(status.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void unknownImeiOpensNotFoundDialogWhoseYesStoresNewRecord() throws Exception {
        start();
        save(scan("865009000000033"), "Found in yard");
        // The server does not know this IMEI, so the not-found dialog appears once its answer
        // comes back.
        waitUntil(() -> fragment(AssetAlertNotFoundDialog.TAG) != null);
        ((AssetAlertNotFoundDialog) fragment(AssetAlertNotFoundDialog.TAG)).getDialog()
                .findViewById(R.id.button_asset_alert_not_found_yes).performClick();

        Asset asset = assets().get(0);
        assertEquals("865009000000033", asset.getImei());
        // With no name from the server, the record keeps a null name.
        assertNull(asset.getName());
        assertEquals(AppConstant.KEY_STATUS_NEW_RECORD, asset.getStatus());
    }

    @Test
    public void unreachableServerStoresNotSynced() throws Exception {
        start();
        // Binding and then closing port 0 yields a local port with nothing listening on it, so the
        // connection is refused.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        closed.close();
        // Set after start(): the NOT_SYNCED result below holds only if the save reads this new
        // address.
        System.setProperty(ApiEndPoint.KEY_SERVER_URL, "http://127.0.0.1:" + closed.getLocalPort() + "/");
        save(scan(KNOWN), "Offline");
        waitUntil(() -> assets().size() == 1);

        assertEquals(AppConstant.KEY_STATUS_NOT_SYNCED, assets().get(0).getStatus());
    }

    @Test
    public void formRefusesEmptyAssetIdAndEmptyNotes() {
        start();
        AssetFormDialogBottom form = scan("");
        save(form, "Notes");
        // Validation answers after one looper idle, with no waiting.
        assertEquals("Asset id cannot be empty", ShadowToast.getTextOfLatestToast());

        ((EditText) form.getView().findViewById(R.id.edit_form_asset_id)).setText(KNOWN);
        save(form, "");
        assertEquals("Notes cannot be empty", ShadowToast.getTextOfLatestToast());
        // A refused save leaves the form open.
        assertTrue(form.isAdded());
    }

    /** On a tablet's screen, where all three rows are bound at once. */
    @Test
    @Config(qualifiers = "w800dp-h1280dp")
    public void listFiltersAndRemovesOne() throws Exception {
        store("Generator GN-17", KNOWN);
        store("Water Pump WP-25", "865001000000025");
        store("Fuel Pump FP-41", "865001000000041");
        // A nameless row, which "pump" below does not match.
        store(null, "865009000000033");
        start();
        EditText search = mActivity.findViewById(R.id.edit_asset_search);
        search.setText("pump");
        waitUntil(() -> adapter().getItemCount() == 2);
        // Both pumps match "pump" regardless of case, and newest first puts Fuel Pump FP-41,
        // stored after the water pump, at index 0.
        assertEquals("Fuel Pump FP-41", adapter().getItem(0).getName());

        // Removed under the filter: the rows are what SQLite holds, filtered, then all of it.
        // The delete runs (and closes the database) on the io thread before the rows change,
        // so SQLite is read only once the rows have changed.
        remove(0);
        waitUntil(() -> adapter().getItemCount() == 1 && assets().size() == 3);
        // Fuel Pump FP-41 is gone, so only Water Pump WP-25 still matches.
        assertEquals("[865001000000025]", shownImeis().toString());
        search.setText("");
        waitUntil(() -> adapter().getItemCount() == 3);
        List<String> stored = new ArrayList<>();
        for (Asset asset : assets()) {
            stored.add(asset.getImei());
        }
        // With no filter the adapter shows exactly the stored rows in stored order: the nameless
        // one, WP-25, then GN-17.
        assertEquals(stored, shownImeis());

        // Newest first: remove the nameless one, then the row now last answers with its own item
        remove(0);
        waitUntil(() -> adapter().getItemCount() == 2 && assets().size() == 2);
        // The rows are now WP-25 and GN-17, so position 1 removes GN-17 and WP-25 remains.
        remove(1);
        waitUntil(() -> adapter().getItemCount() == 1 && assets().size() == 1);
        assertEquals("Water Pump WP-25", assets().get(0).getName());
    }

    @Test
    public void menuRemovesAllAndSignsOut() {
        store("Generator GN-17", KNOWN);
        start();
        ShadowActivity shadow = shadowOf(mActivity);
        shadow.clickMenuItem(R.id.menu_asset_remove_all);
        // No wait needed: remove-all has already cleared both the table and the adapter when the
        // click returns.
        assertTrue(assets().isEmpty());
        assertEquals(0, adapter().getItemCount());

        shadow.clickMenuItem(R.id.menu_asset_sign_out);
        assertFalse(mDataManager.isSignInFeatureAsset());
        // Sign-out leaves the token as an empty string rather than null.
        assertEquals("", mDataManager.getUserSignInToken());
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(mActivity.isFinishing());
    }

    private void start() {
        // setup() takes the activity through create, start, resume and visible.
        mActivity = Robolectric.buildActivity(FeatureAssetActivity.class).setup().get();
    }

    /** Taps scan and answers as the scan screen does; returns the form it opens. */
    private AssetFormDialogBottom scan(String imei) {
        mActivity.findViewById(R.id.button_asset_scan).performClick();
        // The lat and long extras the activity sent are echoed back with the IMEI.
        Intent scan = shadowOf(mActivity).getNextStartedActivityForResult().intent;
        shadowOf(mActivity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("imei", imei)
                .putExtra("lat", scan.getStringExtra("lat")).putExtra("long", scan.getStringExtra("long")));
        // Idling delivers the result, which shows the form fragment found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        return (AssetFormDialogBottom) fragment(AssetFormDialogBottom.TAG);
    }

    private static void save(AssetFormDialogBottom form, String notes) {
        ((EditText) form.getView().findViewById(R.id.edit_form_notes)).setText(notes);
        form.getView().findViewById(R.id.button_form_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Long-presses a row and confirms. */
    private void remove(int position) {
        // The long press opens the confirm dialog; its positive button deletes the row.
        row(position).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void store(String name, String imei) {
        // Stored SYNCED with an empty image, so the list shows these rows without any scan.
        mDataManager.addAssetItem(new Asset.Builder().userId(7).name(name).imei(imei).image("")
                .status(AppConstant.KEY_STATUS_SYNCED).build());
    }

    private List<Asset> assets() {
        return mDataManager.getAllAssetItems();
    }

    private List<String> shownImeis() {
        List<String> imeis = new ArrayList<>();
        for (int i = 0; i < adapter().getItemCount(); i++) {
            imeis.add(adapter().getItem(i).getImei());
        }
        return imeis;
    }

    private Object fragment(String tag) {
        return mActivity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private AssetAdapter adapter() {
        return (AssetAdapter) ((RecyclerView) mActivity.findViewById(R.id.recycler_asset)).getAdapter();
    }

    /** A row once laid out (a frame later). */
    private View row(int position) {
        // 100 ms of looper time lets the RecyclerView lay out and bind the row before it is looked
        // up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return ((RecyclerView) mActivity.findViewById(R.id.recycler_asset)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Up to 250 rounds of 20 ms, so at most about 5 s of real time. The real sleep lets the io
        // thread finish, and the looper idle runs what it posted. The final assert fails the test
        // if the condition never held.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(condition.getAsBoolean());
    }
}
