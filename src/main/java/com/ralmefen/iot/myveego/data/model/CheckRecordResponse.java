/*
 * Gson-mapped reply with a Boolean success flag from "respon" and a string from the "results" key,
 * which getName() returns; either is null when its key is absent.
 */
package com.ralmefen.iot.myveego.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CheckRecordResponse implements Serializable {

    @SerializedName("respon")
    @Expose
    private Boolean respon;
    @SerializedName("results")
    @Expose
    private String name;

    public Boolean getRespon() {
        return respon;
    }

    public String getName() {
        return name;
    }
}
