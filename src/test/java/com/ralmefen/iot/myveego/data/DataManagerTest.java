/*
 * Checks DataManager against the Robolectric application's own store. It covers the asset table's
 * order and status query, status updates and deletes, and the preference round trip and clear.
 * Each test counts on starting from an empty table and default preferences, which holds because
 * Robolectric builds a fresh application for every test.
 */
package com.ralmefen.iot.myveego.data;

import com.google.gson.Gson;
import com.ralmefen.iot.myveego.MyVeeGoApp;
import com.ralmefen.iot.myveego.data.model.Asset;
import com.ralmefen.iot.myveego.data.model.User;
import com.ralmefen.iot.myveego.utils.constant.AppConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {

    private final DataManager mDataManager = ((MyVeeGoApp) RuntimeEnvironment.getApplication()).getDataManager();

    /**
     * Every test asset has user 7 and a name made from its IMEI, for example "name A".
     */
    private static Asset asset(String imei, int status) {
        return new Asset.Builder().userId(7).imei(imei).name("name " + imei).notes("n").status(status).build();
    }

    @Test
    public void storesAssetsNewestFirstAndListsOnlyTheUnsynced() {
        mDataManager.addAssetItem(asset("A", AppConstant.KEY_STATUS_SYNCED));
        mDataManager.addAssetItem(asset("B", AppConstant.KEY_STATUS_NOT_SYNCED));
        // The status argument wins over the builder's: C is built SYNCED but stored as NEW_RECORD.
        mDataManager.addAssetItemWithStatus(asset("C", AppConstant.KEY_STATUS_SYNCED), AppConstant.KEY_STATUS_NEW_RECORD);

        List<Asset> all = mDataManager.getAllAssetItems();
        // Newest first: A, B and C, inserted in that order, come back as C, B, A, so A sits at
        // index 2.
        assertEquals("C", all.get(0).getImei());
        assertEquals(AppConstant.KEY_STATUS_NEW_RECORD, all.get(0).getStatus());
        assertEquals("A", all.get(2).getImei());
        assertEquals(7, all.get(2).getUserId());

        // Only NOT_SYNCED counts as unsynced: A (SYNCED) and C (NEW_RECORD) are left out, leaving
        // B alone.
        List<Asset> unsynced = mDataManager.getAllAssetItemsByStatusUnSync();
        assertEquals(1, unsynced.size());
        assertEquals("B", unsynced.get(0).getImei());

        // A locale with its own digits (Persian) leaves the query's status number as it is
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("fa"));
        try {
            assertEquals("B", mDataManager.getAllAssetItemsByStatusUnSync().get(0).getImei());
        } finally {
            // Restored in finally so that a failed assertion does not leave the Persian locale for
            // later tests.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void statusUpdateWritesImeiAndStatusAndDeletesRemoveRows() {
        mDataManager.addAssetItem(asset("A", AppConstant.KEY_STATUS_NOT_SYNCED));
        mDataManager.addAssetItem(asset("B", AppConstant.KEY_STATUS_NOT_SYNCED));
        // Index 1 is A, because B was added after it.
        int idOfA = mDataManager.getAllAssetItems().get(1).getId();

        mDataManager.updateAssetItemStatusById(idOfA, "865001000000017", AppConstant.KEY_STATUS_SYNCED);
        Asset updated = mDataManager.getAllAssetItems().get(1);
        // Only the IMEI and the status change; the name stays as built.
        assertEquals("name A", updated.getName());
        assertEquals("865001000000017", updated.getImei());
        assertEquals(AppConstant.KEY_STATUS_SYNCED, updated.getStatus());

        mDataManager.deleteAssetItemById(idOfA);
        assertEquals("B", mDataManager.getAllAssetItems().get(0).getImei());
        assertEquals(1, mDataManager.getAllAssetItems().size());
        mDataManager.deleteAllAssetItems();
        assertTrue(mDataManager.getAllAssetItems().isEmpty());
    }

    @Test
    public void preferencesRoundTripAndClear() {
        // Fresh defaults: first-open is true and no asset user is stored.
        assertTrue(mDataManager.isFirstOpenMainActivity());
        assertNull(mDataManager.getUserSignInFeatureAsset());
        // A User holding only id 7, built through Gson.
        User user = new Gson().fromJson("{\"id\":7}", User.class);

        mDataManager.setIsFirstOpenMainActivity(false);
        mDataManager.setUserSignInToken("token-1");
        mDataManager.setSignInFeatureFleet(true);
        mDataManager.setUserSignInFeatureFleet(user);
        assertFalse(mDataManager.isFirstOpenMainActivity());
        assertEquals("token-1", mDataManager.getUserSignInToken());
        assertTrue(mDataManager.isSignInFeatureFleet());
        // Setting the fleet flag leaves the asset flag at its default.
        assertFalse(mDataManager.isSignInFeatureAsset());
        assertEquals(7, mDataManager.getUserSignInFeatureFleet().getId());
        assertNull(mDataManager.getUserSignInFeatureMining());

        mDataManager.clear();
        // clear() brings each of the checked values back to its default, first-open included.
        assertTrue(mDataManager.isFirstOpenMainActivity());
        assertFalse(mDataManager.isSignInFeatureFleet());
        assertNull(mDataManager.getUserSignInFeatureFleet());
    }
}
