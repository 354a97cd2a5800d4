/*
 * Declares the Retrofit endpoints for the driving-school server. Each method posts the map's
 * entries as form-encoded fields to a path relative to the base URL the caller's Retrofit builder
 * sets. Each method returns a Call<JsonElement> that the caller enqueues. The callers shown use
 * the master-detail, search-log and action-log endpoints, and their callbacks read a "res" field
 * from the JSON body.
 */
package api.client;

import com.google.gson.JsonElement;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface DrivingSchoolApi {

    @FormUrlEncoded
    @POST("get_driving_school_master_detail")
    Call<JsonElement> getDrivingSchoolMasterDetail(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("save_driving_school_search_log")
    Call<JsonElement> saveDrivingSchoolSearchLog(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("driving_school_enquiry")
    Call<JsonElement> sendDrivingSchoolEnquiry(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("get_driving_school_by_cities")
    Call<JsonElement> getDrivingSchoolsByCities(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("contact_master")
    Call<JsonElement> sendContactMaster(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("setGCMToken_update")
    Call<JsonElement> updateGcmToken(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("save_driving_school_action_log")
    Call<JsonElement> saveDrivingSchoolActionLog(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("city_enquiry")
    Call<JsonElement> sendCityEnquiry(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("set_fcm_token")
    Call<JsonElement> setFcmToken(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("get_ads_config_master")
    Call<JsonElement> getAdsConfigMaster(@FieldMap Map<String, String> params);
}
