package com.ralmefen.iot.myveego.data.model.feature_mining;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An excavator's geofence: its name, its center as "lat,lng" text and its radius in metres.
 */
public class Excavator implements Serializable {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("center_map")
    @Expose
    private String centerMap;
    @SerializedName("radius")
    @Expose
    private float radius;

    public String getName() {
        return name;
    }

    public String getCenterMap() {
        return centerMap;
    }

    public float getRadius() {
        return radius;
    }
}
