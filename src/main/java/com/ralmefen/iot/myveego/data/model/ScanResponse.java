/*
 * Gson-mapped reply to the scan upload, with a success flag from "respon", a Result object from
 * "results" and an integer from "data".
 */
package com.ralmefen.iot.myveego.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ScanResponse implements Serializable {

    @SerializedName("respon")
    @Expose
    private boolean respon;
    @SerializedName("results")
    @Expose
    private Result result;
    @SerializedName("data")
    @Expose
    private Integer data;

    /**
     * respon is a primitive boolean, so a reply without that key reads as false here.
     */
    public boolean getResponse() {
        return respon;
    }

    public Result getResult() {
        return result;
    }
}
