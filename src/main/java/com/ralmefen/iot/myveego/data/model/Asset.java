/*
 * Immutable record of a scanned asset: its owner, device IMEI, position, time, condition, notes,
 * image and two integer flags. Instances come only from the nested Builder, because the
 * constructor is private. Callers set whichever fields they know on the Builder and then call
 * build(). Only getters are exposed, so the values are fixed once build() returns, and
 * Serializable lets the whole object be passed or stored as one unit.
 */
package com.ralmefen.iot.myveego.data.model;

import java.io.Serializable;

public class Asset implements Serializable {

    private int id;
    private int userId;
    private String name;
    private String imei;
    /**
     * Coordinates and the timestamp are kept as text, so whatever format the source gave is stored
     * unchanged; nothing here parses or range-checks them.
     */
    private String latitude;
    private String longitude;
    private String dateTime;
    private String condition;
    private String notes;
    private String image;
    private int visibility;
    private int status;

    /**
     * Private, so Builder.build() is the only way in. The argument order here must match the call
     * in build(): many parameters are Strings, and a swapped pair would still compile.
     */
    private Asset(int id, int userId, String name, String imei, String latitude, String longitude, String dateTime, String condition, String notes, String image, int visibility, int status) {
        this.id = id;
        this.userId = userId;
        this.name = name;
        this.imei = imei;
        this.latitude = latitude;
        this.longitude = longitude;
        this.dateTime = dateTime;
        this.condition = condition;
        this.notes = notes;
        this.image = image;
        this.visibility = visibility;
        this.status = status;
    }

    public int getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }

    public String getImei() {
        return imei;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getCondition() {
        return condition;
    }

    public String getNotes() {
        return notes;
    }

    public String getImage() {
        return image;
    }

    public int getVisibility() {
        return visibility;
    }

    public int getStatus() {
        return status;
    }

    public String getName() {
        return name;
    }

    /**
     * Mutable collector for Asset fields; each setter returns this so calls chain, as new
     * Builder().id(3).name("Pump").build(). Fields never set keep Java defaults, 0 for ints and
     * null for Strings.
     */
    public static class Builder {

        private int id;
        private int userId;
        private String imei;
        private String latitude;
        private String longitude;
        private String dateTime;
        private String condition;
        private String notes;
        private String image;
        private int visibility;
        private int status;
        private String name;

        public Builder() {
        }

        public Builder id(int id) {
            this.id = id;
            return this;
        }

        public Builder userId(int userId) {
            this.userId = userId;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder imei(String imei) {
            this.imei = imei;
            return this;
        }

        public Builder latitude(String latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder longitude(String longitude) {
            this.longitude = longitude;
            return this;
        }

        public Builder dateTime(String dateTime) {
            this.dateTime = dateTime;
            return this;
        }

        public Builder condition(String condition) {
            this.condition = condition;
            return this;
        }

        public Builder notes(String notes) {
            this.notes = notes;
            return this;
        }

        public Builder image(String image) {
            this.image = image;
            return this;
        }

        public Builder visibility(int visibility) {
            this.visibility = visibility;
            return this;
        }

        public Builder status(int status) {
            this.status = status;
            return this;
        }

        /**
         * Copies the builder's current values into a new Asset, so the builder can be reused and
         * each call yields a separate object reflecting its state at that moment.
         */
        public Asset build() {
            return new Asset(id, userId, name, imei, latitude, longitude, dateTime, condition, notes, image, visibility, status);
        }

    }
}
