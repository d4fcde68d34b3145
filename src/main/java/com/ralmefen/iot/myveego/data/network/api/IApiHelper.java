/*
 * Retrofit contract for four HTTP calls: a JSON login post, a multipart scan upload with a photo,
 * a form-encoded fleet location post and a plain GET for excavator data. Relative paths resolve
 * against whatever base URL the Retrofit instance was built with, which lets each method target a
 * different server.
 */
package com.ralmefen.iot.myveego.data.network.api;

import com.ralmefen.iot.myveego.data.model.FleetResponse;
import com.ralmefen.iot.myveego.data.model.LoginRequest;
import com.ralmefen.iot.myveego.data.model.LoginResponse;
import com.ralmefen.iot.myveego.data.model.ScanResponse;
import com.ralmefen.iot.myveego.data.model.feature_mining.Excavator;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface IApiHelper {

    @POST("api/login")
    Call<LoginResponse> postUserLogin(
            @Body LoginRequest loginRequest
    );

    @Multipart
    @POST("api/scan")
    Call<ScanResponse> postBarcodeScan(
            @Part("user_id") int userId,
            @Part("imei") RequestBody imei,
            @Part("date_time") RequestBody dateTime,
            @Part("cond") RequestBody condition,
            @Part("notes") RequestBody notes,
            @Part("lat") RequestBody latitude,
            @Part("long") RequestBody longitude,
            @Part MultipartBody.Part photoFile,
            @Part("photo") RequestBody photoName,
            @Header("Authorization") String token
    );

    /**
     * Fields are sent as key=value form pairs; Retrofit leaves a null String field out of the body
     * rather than sending it empty.
     */
    @FormUrlEncoded
    @POST("notifikasi-api/api/notif/trip")
    Call<FleetResponse> postFleetLocation(
            @Field("lat") String latLocation,
            @Field("lng") String longLocation,
            @Field("imei") String imei,
            @Field("raw_data") String rawData,
            @Field("tgl_gps") String date,
            @Field("isandroid") int isAndroid,
            @Field("st") int user,
            @Header("Authorization") String token
    );

    /**
     * No Authorization header is sent on this call.
     */
    @GET("excavator")
    Call<Excavator> getExcavatorLocation();

}
