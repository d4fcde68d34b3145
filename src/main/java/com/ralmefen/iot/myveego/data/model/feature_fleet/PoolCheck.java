package com.ralmefen.iot.myveego.data.model.feature_fleet;

import java.io.Serializable;

/**
 * One part of FleetResponse; the app reads none of its fields.
 */
public class PoolCheck implements Serializable {
}
