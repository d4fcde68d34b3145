/*
 * Contract for local asset storage: insert, update status and IMEI by id, delete, and list all
 * rows or only those not yet synced.
 */
package com.ralmefen.iot.myveego.data.database;

import com.ralmefen.iot.myveego.data.model.Asset;

import java.util.List;

public interface IDatabaseHelper {

    boolean addAssetItem(Asset asset);

    boolean addAssetItemWithStatus(Asset asset, int status);

    boolean updateAssetItemStatusById(int id, String imei, int status);

    boolean deleteAllAssetItems();

    boolean deleteAssetItemById(int id);

    List<Asset> getAllAssetItems();

    List<Asset> getAllAssetItemsByStatusUnSync();
}
