package com.ralmefen.iot.myveego.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Signed-in user as returned in the login response's "results"; only the id is read.
 */
public class User implements Serializable {

    @SerializedName("id")
    @Expose
    private int id;

    public int getId() {
        return id;
    }
}
