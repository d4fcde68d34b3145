package com.ralmefen.iot.myveego.data.network.api;

public final class ApiEndPoint {

    /**
     * The setting: a JVM system property that, when given, points every base URL below at one
     * server, such as the replacement in stubs/ on this machine.
     */
    public static final String KEY_SERVER_URL = "myveego.server";

    public static final String BASE_URL_API = "https://203.0.113.10:2500/";
    public static final String BASE_URL_FLEET = "https://203.0.113.10/";
    public static final String BASE_URL_EXCAVATOR = "https://203.0.113.10:1880/";

    private ApiEndPoint() {
    }

    /**
     * Gives the system property when it is set, otherwise url. When the property is set, all three
     * base URLs resolve to that one value, so the API, fleet and excavator calls reach the same
     * host and port.
     */
    public static String baseUrl(String url) {
        return System.getProperty(KEY_SERVER_URL, url);
    }

}
