/*
 * Login payload sent as the JSON body of the login call, carrying email, device IMEI, password and
 * a login-mode string under the keys "email", "imei", "password" and "aslogin". It can be made
 * with the four-argument constructor or with the nested Builder, and both routes end in the same
 * constructor. There are no setters, so a built request does not change.
 */
package com.ralmefen.iot.myveego.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LoginRequest implements Serializable {

    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("imei")
    @Expose
    private String imei;
    @SerializedName("password")
    @Expose
    private String password;
    @SerializedName("aslogin")
    @Expose
    private String asLogin;

    /**
     * The order is email, imei, password, asLogin; all four are Strings, so a swapped argument
     * compiles and sends a value under the wrong key.
     */
    public LoginRequest(String email, String imei, String password, String asLogin) {
        this.email = email;
        this.imei = imei;
        this.password = password;
        this.asLogin = asLogin;
    }

    public String getEmail() {
        return email;
    }

    public String getImei() {
        return imei;
    }

    public String getPassword() {
        return password;
    }

    public String getAsLogin() {
        return asLogin;
    }

    /**
     * Setters chain by returning this. Fields never set reach the constructor as null, and Gson by
     * default leaves null fields out of the JSON it writes.
     */
    public static class Builder {

        @SerializedName("email")
        @Expose
        private String email;
        @SerializedName("imei")
        @Expose
        private String imei;
        @SerializedName("password")
        @Expose
        private String password;
        @SerializedName("aslogin")
        @Expose
        private String asLogin;

        public Builder() {
        }

        public Builder setEmail(String email) {
            this.email = email;
            return this;
        }

        public Builder setImei(String imei) {
            this.imei = imei;
            return this;
        }

        public Builder setPassword(String password) {
            this.password = password;
            return this;
        }

        public Builder setAsLogin(String asLogin) {
            this.asLogin = asLogin;
            return this;
        }

        public LoginRequest build() {
            return new LoginRequest(email, imei, password, asLogin);
        }


    }

}
