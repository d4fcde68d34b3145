package com.ralmefen.iot.myveego.data.network.api;

public final class ApiEndPoint {

    private ApiEndPoint() {
    }

}
