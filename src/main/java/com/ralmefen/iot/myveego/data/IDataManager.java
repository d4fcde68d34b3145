/*
 * Merges the preference, database and API contracts into one type, so a single object serves all
 * three.
 */
package com.ralmefen.iot.myveego.data;

import com.ralmefen.iot.myveego.data.database.IDatabaseHelper;
import com.ralmefen.iot.myveego.data.network.api.IApiHelper;
import com.ralmefen.iot.myveego.data.pref.IPreferencesHelper;

public interface IDataManager extends IPreferencesHelper, IDatabaseHelper, IApiHelper {
}
