/*
 * Gson-mapped login reply: a success flag, the user object read from the "results" key, an auth
 * token, and a login-mode string under "aslogin". Each field is null when its key is absent.
 * Because respon is a Boolean rather than a boolean, a missing flag reads as null, not false.
 */
package com.ralmefen.iot.myveego.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LoginResponse implements Serializable {

    @SerializedName("respon")
    @Expose
    private Boolean respon;
    @SerializedName("results")
    @Expose
    private User user;
    @SerializedName("token")
    @Expose
    private String token;
    @SerializedName("aslogin")
    @Expose
    private String asLogin;

    public Boolean getRespon() {
        return respon;
    }

    public void setRespon(Boolean respon) {
        this.respon = respon;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAsLogin() {
        return asLogin;
    }

    public void setAsLogin(String asLogin) {
        this.asLogin = asLogin;
    }
}
