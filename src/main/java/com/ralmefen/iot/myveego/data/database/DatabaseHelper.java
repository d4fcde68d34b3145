/*
 * Stores scanned assets in one SQLite table named assets, one row per Asset, with an
 * auto-incremented id and a status column that separates synced rows from unsynced ones. Each
 * write opens the writable database, applies one insert, update or delete, closes it and returns
 * true. Reads map every cursor row back to an Asset through its Builder using the column names
 * from the CREATE statement, so renaming a column means changing the schema and both readers
 * together.
 */
package com.ralmefen.iot.myveego.data.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.ralmefen.iot.myveego.data.model.Asset;
import com.ralmefen.iot.myveego.utils.constant.AppConstant;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DatabaseHelper extends SQLiteOpenHelper implements IDatabaseHelper {

    public DatabaseHelper(Context context) {
        // Bumping AppConstant.KEY_DATABASE_VERSION triggers onUpgrade on the next open.
        super(context, "MyVeeGoDB", null, AppConstant.KEY_DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d("DatabaseHelper", "OnCreate DatabaseHelper");
        // Apart from id and status every column is VARCHAR, which SQLite gives TEXT affinity;
        // status is TINYINT, which gets INTEGER affinity.
        db.execSQL(String.format("CREATE TABLE %s (%s INTEGER PRIMARY KEY AUTOINCREMENT, %s VARCHAR, %s VARCHAR, %s VARCHAR, %s VARCHAR, %s VARCHAR, %s VARCHAR, %s VARCHAR, %s VARCHAR, %s VARCHAR, %s TINYINT);",
                "assets",
                "id",
                "name",
                "user_id",
                "imei",
                "lat",
                "long",
                "date_time",
                "cond",
                "image",
                "notes",
                "status"));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table and recreates it empty, so every stored asset, synced
        // or not, is lost on upgrade.
        db.execSQL(String.format("DROP TABLE IF EXISTS %s", "assets"));
        onCreate(db);
    }

    @Override
    public boolean addAssetItem(Asset asset) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("user_id", asset.getUserId());
        cv.put("imei", asset.getImei());
        cv.put("name", asset.getName());
        cv.put("lat", asset.getLatitude());
        cv.put("long", asset.getLongitude());
        cv.put("date_time", asset.getDateTime());
        cv.put("cond", asset.getCondition());
        cv.put("notes", asset.getNotes());
        cv.put("image", asset.getImage());
        // The row keeps the Asset's own status; addAssetItemWithStatus is the variant that
        // overrides it.
        cv.put("status", asset.getStatus());
        db.insert("assets", null, cv);
        // Closing here means each write method opens a fresh connection via getWritableDatabase.
        db.close();
        return true;
    }

    @Override
    public boolean addAssetItemWithStatus(Asset asset, int status) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("user_id", asset.getUserId());
        cv.put("name", asset.getName());
        cv.put("imei", asset.getImei());
        cv.put("lat", asset.getLatitude());
        cv.put("long", asset.getLongitude());
        cv.put("date_time", asset.getDateTime());
        cv.put("cond", asset.getCondition());
        cv.put("notes", asset.getNotes());
        cv.put("image", asset.getImage());
        // The status parameter replaces the Asset's own status, letting a caller store a row as
        // synced or not synced regardless of the object.
        cv.put("status", status);
        db.insert("assets", null, cv);
        db.close();
        return true;
    }

    @Override
    public boolean updateAssetItemStatusById(int id, String imei, int status) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("imei", imei);
        cv.put("status", status);
        // The id is bound as a string argument; an id that matches no row updates nothing, yet the
        // method still returns true.
        db.update("assets", cv, "id=?", new String[]{String.valueOf(id)});
        db.close();
        return true;
    }

    @Override
    public boolean deleteAllAssetItems() {
        SQLiteDatabase db = getWritableDatabase();
        // A null where clause deletes every row; AUTOINCREMENT still keeps earlier ids from being
        // reused.
        db.delete("assets", null, null);
        db.close();
        return true;
    }

    @Override
    public boolean deleteAssetItemById(int id) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("assets", "id=?", new String[]{String.valueOf(id)});
        db.close();
        return true;
    }

    @Override
    public List<Asset> getAllAssetItems() {
        List<Asset> assetList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Ordering by id descending lists the most recently inserted rows first, since
        // AUTOINCREMENT ids only grow.
        String query = String.format("SELECT * FROM %s ORDER BY %s DESC;", "assets", "id");
        Cursor cursor = db.rawQuery(query, null);
        // moveToFirst returns false for an empty table, so the loop is skipped and an empty list
        // comes back.
        if (cursor.moveToFirst()) {
            do {
                // Each column is looked up by name; a name missing from the schema gives index -1
                // and the getter throws.
                assetList.add(new Asset.Builder()
                        .id(cursor.getInt(cursor.getColumnIndex("id")))
                        .userId(cursor.getInt(cursor.getColumnIndex("user_id")))
                        .name(cursor.getString(cursor.getColumnIndex("name")))
                        .imei(cursor.getString(cursor.getColumnIndex("imei")))
                        .latitude(cursor.getString(cursor.getColumnIndex("lat")))
                        .longitude(cursor.getString(cursor.getColumnIndex("long")))
                        .dateTime(cursor.getString(cursor.getColumnIndex("date_time")))
                        .condition(cursor.getString(cursor.getColumnIndex("cond")))
                        .notes(cursor.getString(cursor.getColumnIndex("notes")))
                        .image(cursor.getString(cursor.getColumnIndex("image")))
                        .status(cursor.getInt(cursor.getColumnIndex("status")))
                        .build());
            } while (cursor.moveToNext());
        }
        // Only the cursor is closed here; the readable database is left open.
        cursor.close();
        return assetList;
    }

    @Override
    public List<Asset> getAllAssetItemsByStatusUnSync() {
        List<Asset> assetList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // The status constant is formatted straight into the SQL as an integer, so no bind
        // arguments are needed; Locale.US keeps its digits ASCII whatever the device's locale.
        String query = String.format(Locale.US, "SELECT * FROM %s WHERE %s = %d;",
                "assets", "status", AppConstant.KEY_STATUS_NOT_SYNCED);
        // Rows come back in SQLite's natural order since this query has no ORDER BY.
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                assetList.add(new Asset.Builder()
                        .id(cursor.getInt(cursor.getColumnIndex("id")))
                        .userId(cursor.getInt(cursor.getColumnIndex("user_id")))
                        .name(cursor.getString(cursor.getColumnIndex("name")))
                        .imei(cursor.getString(cursor.getColumnIndex("imei")))
                        .latitude(cursor.getString(cursor.getColumnIndex("lat")))
                        .longitude(cursor.getString(cursor.getColumnIndex("long")))
                        .dateTime(cursor.getString(cursor.getColumnIndex("date_time")))
                        .condition(cursor.getString(cursor.getColumnIndex("cond")))
                        .notes(cursor.getString(cursor.getColumnIndex("notes")))
                        .image(cursor.getString(cursor.getColumnIndex("image")))
                        .status(cursor.getInt(cursor.getColumnIndex("status")))
                        .build());
            } while (cursor.moveToNext());
        }
        // When every row is synced the result is an empty list rather than null.
        cursor.close();
        return assetList;
    }
}
