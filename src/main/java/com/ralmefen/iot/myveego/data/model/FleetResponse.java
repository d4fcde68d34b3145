/*
 * Gson-mapped reply to a fleet location post, holding up to seven nested result objects, each read
 * from its own snake_case JSON key. Gson fills the fields by reflection using the @SerializedName
 * keys, so renaming a Java field is harmless, but changing a key string stops that value from
 * mapping. Any key missing from the JSON leaves its field null, so callers must null-check each
 * getter before use.
 */
package com.ralmefen.iot.myveego.data.model;

import com.ralmefen.iot.myveego.data.model.feature_fleet.CpCheck;
import com.ralmefen.iot.myveego.data.model.feature_fleet.CreateDistanceReport;
import com.ralmefen.iot.myveego.data.model.feature_fleet.CreateReportGps;
import com.ralmefen.iot.myveego.data.model.feature_fleet.GeofenceCheck;
import com.ralmefen.iot.myveego.data.model.feature_fleet.PoolCheck;
import com.ralmefen.iot.myveego.data.model.feature_fleet.UpdateStatusVehicleReport;
import com.ralmefen.iot.myveego.data.model.feature_fleet.UpdateTotalDistanceReport;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FleetResponse implements Serializable {

    @SerializedName("update_status_vehicle_report")
    @Expose
    private UpdateStatusVehicleReport updateStatusVehicleReport;
    @SerializedName("create_distance_report")
    @Expose
    private CreateDistanceReport createDistanceReport;
    @SerializedName("update_total_distance_report")
    @Expose
    private UpdateTotalDistanceReport updateTotalDistanceReport;
    @SerializedName("create_report_gps")
    @Expose
    private CreateReportGps createReportGps;
    @SerializedName("geofence_check")
    @Expose
    private GeofenceCheck geofenceCheck;
    @SerializedName("pool_check")
    @Expose
    private PoolCheck poolCheck;
    @SerializedName("cp_check")
    @Expose
    private CpCheck cpCheck;

    /**
     * Getters hand back the nested object Gson created, not a copy, so changes made through it
     * show up in this response.
     */
    public UpdateStatusVehicleReport getUpdateStatusVehicleReport() {
        return updateStatusVehicleReport;
    }

    public void setUpdateStatusVehicleReport(UpdateStatusVehicleReport updateStatusVehicleReport) {
        this.updateStatusVehicleReport = updateStatusVehicleReport;
    }

    public CreateDistanceReport getCreateDistanceReport() {
        return createDistanceReport;
    }

    public void setCreateDistanceReport(CreateDistanceReport createDistanceReport) {
        this.createDistanceReport = createDistanceReport;
    }

    public UpdateTotalDistanceReport getUpdateTotalDistanceReport() {
        return updateTotalDistanceReport;
    }

    public void setUpdateTotalDistanceReport(UpdateTotalDistanceReport updateTotalDistanceReport) {
        this.updateTotalDistanceReport = updateTotalDistanceReport;
    }

    public CreateReportGps getCreateReportGps() {
        return createReportGps;
    }

    public void setCreateReportGps(CreateReportGps createReportGps) {
        this.createReportGps = createReportGps;
    }

    public GeofenceCheck getGeofenceCheck() {
        return geofenceCheck;
    }

    public void setGeofenceCheck(GeofenceCheck geofenceCheck) {
        this.geofenceCheck = geofenceCheck;
    }

    public PoolCheck getPoolCheck() {
        return poolCheck;
    }

    public void setPoolCheck(PoolCheck poolCheck) {
        this.poolCheck = poolCheck;
    }

    public CpCheck getCpCheck() {
        return cpCheck;
    }

    public void setCpCheck(CpCheck cpCheck) {
        this.cpCheck = cpCheck;
    }

}
