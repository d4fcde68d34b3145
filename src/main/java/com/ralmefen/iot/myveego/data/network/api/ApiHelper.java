/*
 * Implements IApiHelper by forwarding each call, argument for argument, to a Retrofit proxy built
 * by NetworkModule.create. Each method first picks its base URL through ApiEndPoint.baseUrl, which
 * returns the myveego.server system property when it is set and the given constant otherwise, so
 * that one property redirects all three servers. Login and scan use the API base, fleet location
 * uses the fleet base, and the excavator read uses its own base. Every method returns an
 * unexecuted Call, which the caller runs with execute() or enqueue().
 */
package com.ralmefen.iot.myveego.data.network.api;

import com.ralmefen.iot.myveego.data.model.FleetResponse;
import com.ralmefen.iot.myveego.data.model.LoginRequest;
import com.ralmefen.iot.myveego.data.model.LoginResponse;
import com.ralmefen.iot.myveego.data.model.ScanResponse;
import com.ralmefen.iot.myveego.data.model.feature_mining.Excavator;
import com.ralmefen.iot.myveego.data.network.NetworkModule;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

public class ApiHelper implements IApiHelper {

    @Override
    public Call<LoginResponse> postUserLogin(LoginRequest loginRequest) {
        // A new client is built on each invocation, so nothing is cached between calls, and a
        // change to the system property takes effect on the next call.
        return NetworkModule.create(ApiEndPoint.baseUrl(ApiEndPoint.BASE_URL_API)).postUserLogin(
                loginRequest
        );
    }

    @Override
    public Call<ScanResponse> postBarcodeScan(
            int userId,
            RequestBody imei,
            RequestBody dateTime,
            RequestBody condition,
            RequestBody notes,
            RequestBody latitude,
            RequestBody longitude,
            MultipartBody.Part photoFile,
            RequestBody photoName,
            String token
    ) {
        return NetworkModule.create(ApiEndPoint.baseUrl(ApiEndPoint.BASE_URL_API)).postBarcodeScan(
                userId,
                imei,
                dateTime,
                condition,
                notes,
                latitude,
                longitude,
                photoFile,
                photoName,
                token
        );
    }

    /**
     * Arguments pass through unchanged, including token, which Retrofit sends as the Authorization
     * header exactly as given, so any scheme prefix must already be part of the string.
     */
    @Override
    public Call<FleetResponse> postFleetLocation(
            String latLocation,
            String longLocation,
            String imei,
            String rawData,
            String date,
            int isAndroid,
            int user,
            String token
    ) {
        return NetworkModule.create(ApiEndPoint.baseUrl(ApiEndPoint.BASE_URL_FLEET)).postFleetLocation(
                latLocation,
                longLocation,
                imei,
                rawData,
                date,
                isAndroid,
                user,
                token
        );
    }

    @Override
    public Call<Excavator> getExcavatorLocation() {
        return NetworkModule.create(ApiEndPoint.baseUrl(ApiEndPoint.BASE_URL_EXCAVATOR)).getExcavatorLocation();
    }

}
