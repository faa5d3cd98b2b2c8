/*
 * Declares the app's HTTP API as a Retrofit interface. Retrofit builds the implementation, and
 * each method becomes one request to a path relative to the base URL of the Retrofit instance.
 * Each method returns a Call, and the response body is turned into the named model type by that
 * instance's converter. A request is either a form-encoded body of string fields, a multipart body
 * that mixes file parts with text parts, or a GET with no parameters. The interface keeps no
 * state, so the employee id and access token that most endpoints need are passed as arguments on
 * every call. Several paths, such as create_lead, add_task_patient, conveyance_add and
 * manually_pickup_sheet_form, are reached through more than one method, and the caller picks the
 * variant by whether it has photos and which keys it fills.
 */
package com.solvolin.samadhaan.ApiData;

import com.solvolin.samadhaan.Models.Attendence;
import com.solvolin.samadhaan.Models.Conveyance;
import com.solvolin.samadhaan.Models.Example;
import com.solvolin.samadhaan.Models.FromData;
import com.solvolin.samadhaan.Models.GET_material_Res;
import com.solvolin.samadhaan.Models.Hvcenter_res;
import com.solvolin.samadhaan.Models.Hvdetails_res;
import com.solvolin.samadhaan.Models.LIST_patient;
import com.solvolin.samadhaan.Models.List_Campaign;
import com.solvolin.samadhaan.Models.List_Indent;
import com.solvolin.samadhaan.Models.List_Userlist;
import com.solvolin.samadhaan.Models.List_cash;
import com.solvolin.samadhaan.Models.List_sampleRecive;
import com.solvolin.samadhaan.Models.Logistic;
import com.solvolin.samadhaan.Models.MPSheet_list;
import com.solvolin.samadhaan.Models.RESBLOCKS;
import com.solvolin.samadhaan.Models.RES_BB;
import com.solvolin.samadhaan.Models.RES_COUNT;
import com.solvolin.samadhaan.Models.RES_CPOINTAMU;
import com.solvolin.samadhaan.Models.RES_Centerlist;
import com.solvolin.samadhaan.Models.RES_EDIT;
import com.solvolin.samadhaan.Models.RES_Fav;
import com.solvolin.samadhaan.Models.RES_PRE;
import com.solvolin.samadhaan.Models.RES_Patient;
import com.solvolin.samadhaan.Models.RES_Report;
import com.solvolin.samadhaan.Models.RES_SPLASH;
import com.solvolin.samadhaan.Models.Res_BookingData;
import com.solvolin.samadhaan.Models.Res_Create;
import com.solvolin.samadhaan.Models.Res_Hospital_list;
import com.solvolin.samadhaan.Models.Res_Lead;
import com.solvolin.samadhaan.Models.Res_Leb;
import com.solvolin.samadhaan.Models.Res_TRFList;
import com.solvolin.samadhaan.Models.Res_TRF_namesugg;
import com.solvolin.samadhaan.Models.Res_Testlist;
import com.solvolin.samadhaan.Models.Res_Testpackage;
import com.solvolin.samadhaan.Models.Res_Timeslot;
import com.solvolin.samadhaan.Models.Res_dashborad;
import com.solvolin.samadhaan.Models.Res_employe_lac;
import com.solvolin.samadhaan.Models.Res_issue_material;
import com.solvolin.samadhaan.Models.Res_lead_type;
import com.solvolin.samadhaan.Models.Res_material_list;
import com.solvolin.samadhaan.Models.Res_material_search;
import com.solvolin.samadhaan.Models.SPList_Patient;
import com.solvolin.samadhaan.Models.SP_Slide_Patient;
import com.solvolin.samadhaan.Models.SamplePickup;
import com.solvolin.samadhaan.Models.SendOtpResponse;
import com.solvolin.samadhaan.Models.TaskData_All;
import com.solvolin.samadhaan.Models.ToData;
import com.solvolin.samadhaan.Models.UploadSelfieResponse;
import com.solvolin.samadhaan.Models.VerifyOtpResponse;
import com.solvolin.samadhaan.Models.VialDetails;
import com.solvolin.samadhaan.Models.ViewSampleModel;
import com.solvolin.samadhaan.Models.Visit_patint_res;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Retrofit's create builds an instance of this interface. Calling a method sends nothing; the
 * request goes out only when the returned Call is executed or enqueued. A Call can run only once,
 * so a retry needs clone(). Most parameters are plain Strings passed by position, so two swapped
 * arguments still compile but send each value under the other's key.
 */
public interface ApiService {

    /**
     * sendOtp and verifyOtp are the only methods here that send the employee under the key
     * emp_code. Every other endpoint that sends the employee uses emp_id.
     */
    @FormUrlEncoded
    @POST("send_otp")
    Call<SendOtpResponse> sendOtp(
            @Field("emp_code") String empCode
    );
    /**
     * This is a bare GET with no parameters, so no credentials or body go with it. The same holds
     * for vial_details, user_list, locations, organizationForHistopath, test_list, bookingtimeSlot
     * and getCampaignList.
     */
    @GET("splashScreen")
    Call<RES_SPLASH> splashScreen();

    /**
     * The emp_code sent here is the one given to sendOtp, together with the otp the user received
     * and the device_token. Retrofit leaves out any form field whose value is null, so a null
     * device_token drops that key from the body rather than sending an empty value.
     */
    @FormUrlEncoded
    @POST("verify_otp")
    Call<VerifyOtpResponse> verifyOtp(
            @Field("emp_code") String empCode,
            @Field("otp") String otp,
            @Field("device_token") String device_token
    );

    /**
     * The id field picks a single request. The response model GET_material_Res is also the type
     * returned by recreate_hv_booking.
     */
    @FormUrlEncoded
    @POST("get_material_request")
    Call<GET_material_Res> get_material_request(
            @Field("emp_id") String emp_id,
            @Field("access_token") String access_token,
            @Field("user_id") String user_id,
            @Field("id") String id
    );


    /**
     * The check value and the coordinates are Strings, so the caller formats them. For example,
     * Double.toString(12.5) goes out as "12.5". The response type Example is shared with
     * getHomePage.
     */
    @FormUrlEncoded
    @POST("check_in_out")
    Call<Example> getCheckIn(
            @Field("emp_id") String emp_id,
            @Field("access_token") String access_token,
            @Field("check") String check,
            @Field("lat") String lat,
            @Field("lng") String lng
    );

     /**
      * The photo part has no name in its annotation, so its form name and filename come from the
      * MultipartBody.Part itself, usually built with createFormData. The media type of each
      * RequestBody becomes the Content-Type of its part.
      */
     @Multipart
    @POST("upload_selfie")
     Call<UploadSelfieResponse> uploadSelfie(
            @Part MultipartBody.Part photo,
            @Part("emp_id") RequestBody emp_id,
            @Part("access_token") RequestBody accessToken
    );
    /**
     * This sends only the two credential fields and returns the same Example type as getCheckIn.
     */
    @FormUrlEncoded
    @POST("home_page")
    Call<Example> getHomePage(
            @Field("emp_id") String emp_id,
            @Field("access_token") String access_token
    );

    /**
     * Res_dashborad is also the response type for every create_lead method, both trf_updation
     * overloads, remove_lead_record and trf_updation_delete.
     */
    @FormUrlEncoded
    @POST("dashborad")
    Call<Res_dashborad> dashborad(
            @Field("emp_id") String emp_id,
            @Field("access_token") String access_token,
            @Field("user_id") String user_id
    );

    /**
     * The longitude goes under the key long, as it does in updateLabLocation. update_location and
     * check_in_out send it as lng, so each endpoint must keep its own key.
     */
    @FormUrlEncoded
    @POST("checkEmployeeLocation")
    Call<Res_employe_lac> checkEmployeeLocation(
            @Field("emp_id") String emp_id,
            @Field("access_token") String access_token,
            @Field("lat") String lat,
            @Field("long") String lng
    );


    /**
     * This has the same four fields and the same long key as checkEmployeeLocation, but returns
     * SendOtpResponse.
     */
    @FormUrlEncoded
    @POST("updateLabLocation")
    Call<SendOtpResponse> updateLabLocation(
            @Field("emp_id") String emp_id,
            @Field("access_token") String access_token,
            @Field("lat") String lat,
            @Field("long") String lng
    );

    /**
     * This is one of the endpoints that name the longitude key lng rather than long.
     */
    @FormUrlEncoded
    @POST("update_location")
    Call<SendOtpResponse> update_location(
            @Field("emp_id") String emp_id,
            @Field("access_token") String access_token,
            @Field("lat") String lat,
            @Field("lng") String lng
    );

    /**
     * This is the form-encoded create_task call. Ten string fields go in declaration order, and
     * any null argument is left out of the body.
     */
    @FormUrlEncoded
    @POST("create_task")
    Call<Res_Create> create_task_cash(
            @Field("emp_id") String emp_id,
            @Field("access_token") String access_token,
            @Field("route_id") String route_id,
            @Field("org_id") String org_id,
            @Field("round_id") String round_id,
            @Field("pickuptype") String pickuptype,
            @Field("noSampleType") String noSampleType,
            @Field("unique_id") String unique_id,
            @Field("call_name") String call_name,
            @Field("call_number") String call_number
    );
    /**
     * The sample is identified by org_id, round_id and sample_id together, the first two being the
     * same keys that create_task sends.
     */
    @FormUrlEncoded
    @POST("view_sample")
    Call<ViewSampleModel> getsample(
            @Field("emp_id") String emp_id,
            @Field("access_token") String access_token,
            @Field("org_id") String org_id,
            @Field("round_id") String round_id,
            @Field("sample_id") String sample_id
    );
 /**
  * This shares the create_task endpoint with create_task_cash but is multipart. It carries a photo
  * and sends no call_name or call_number.
  */
 @Multipart
    @POST("create_task")
    Call<Res_Create> create_task_nocash(
            @Part MultipartBody.Part photo,
            @Part("emp_id") RequestBody emp_id,
            @Part("access_token") RequestBody accessToken,
            @Part("route_id") RequestBody route_id,
            @Part("org_id") RequestBody org_id,
            @Part("round_id") RequestBody round_id,
            @Part("pickuptype") RequestBody pickuptype,
            @Part("noSampleType") RequestBody noSampleType,
            @Part("unique_id") RequestBody unique_id
    );
    /**
     * This is a form-encoded post that returns the VerifyOtpResponse model. Amount and mobile are
     * passed as Strings, so any number formatting is up to the caller.
     */
    @FormUrlEncoded
    @POST("cash_pickup")
     Call<VerifyOtpResponse> cash_pickup(
             @Field("emp_id") String emp_id,
             @Field("access_token") String access_token,
             @Field("org_id") String org_id,
             @Field("patient_name") String patient_name,
             @Field("bill_id") String bill_id,
             @Field("amount") String amount,
             @Field("mobile") String mobile,
             @Field("type") String type
    );
    /**
     * date and range are sent as given. hv_centers sends the same date and range keys with user_id
     * but without center_id.
     */
    @FormUrlEncoded
    @POST("booking_list")
    Call<Visit_patint_res> booking_list(
            @Field("emp_id") String emp_id,
            @Field("access_token") String access_token,
            @Field("user_id") String user_id,
            @Field("center_id") String center_id,
            @Field("date") String date,
            @Field("range") String range
    );
    /**
     * The package is looked up by test_code along with the usual credentials and user_id.
     */
    @FormUrlEncoded
    @POST("getTestPackageData")
    Call<Res_Testpackage> getTestPackageData(
            @Field("emp_id") String emp_id,
            @Field("access_token") String access_token,
            @Field("user_id") String user_id,
            @Field("test_code") String test_code
    );

    /**
     * Unlike most methods here, booking_id comes first, before emp_id. All fourteen parameters are
     * Strings, so the call site has to follow this exact order.
     */
    @FormUrlEncoded
    @POST("hv_booking_edit")
    Call<Res_BookingData> hv_booking_edit(
            @Field("booking_id") String booking_id,
            @Field("emp_id") String emp_id,
            @Field("access_token") String access_token,
            @Field("user_id") String user_id,
            @Field("test_id") String test_id,
            @Field("amount") String amount,
            @Field("name") String name,
            @Field("contact") String contact,
            @Field("address") String address,
            @Field("age") String age,
            @Field("dob") String dob,
            @Field("gender") String gender,
            @Field("email") String email,
            @Field("referl_dr_name") String referl_dr_name
    );
    /**
     * This also takes booking_id first, and returns the same Res_BookingData as hv_booking_edit.
     */
    @FormUrlEncoded
    @POST("getBookingData")
    Call<Res_BookingData> getBookingData(
            @Field("booking_id") String booking_id,
            @Field("emp_id") String emp_id,
            @Field("access_token") String access_token,
            @Field("user_id") String user_id
    );

    /**
     * Only the credentials and a date string are sent. The date format is whatever the caller
     * passes.
     */
    @FormUrlEncoded
    @POST("sample_pickup_sheet")
    Call<SamplePickup> getSamplePickupData(
            @Field("emp_id") String emp_id,
            @Field("access_token") String access_token,
            @Field("date") String date
    );
 /**
  * The Java parameter is named token, but the value still goes out under the key access_token,
  * because only the annotation string sets the wire key.
  */
 @FormUrlEncoded
    @POST("organizations")
    Call<FromData> getorganization(@Field("emp_id") String emp_id,
                                   @Field("access_token") String token);
 /**
  * This sends nothing but emp_id, under a Java parameter named id, and no access token.
  */
 @FormUrlEncoded
    @POST("logistic_person")
    Call<Logistic> getlogistic(
            @Field("emp_id") String id);
 /**
  * This sends the same two fields as getorganization, and the token parameter is likewise sent as
  * access_token.
  */
 @FormUrlEncoded
    @POST("lab_list")
    Call<Res_Leb> getleb(@Field("emp_id") String emp_id,
                         @Field("access_token") String token);
 /**
  * This posts to create_lead, the same endpoint as campaign, CREATE_LEAD and CREATE_LEAD_new, but
  * sends create_lead_type instead of lead_type. Each element of files becomes its own part, so an
  * empty list sends only the text parts.
  */
 @Multipart
    @POST("create_lead")
    Call<Res_dashborad> sample_requet(
            @Part List<MultipartBody.Part> files,
            @Part("emp_id") RequestBody emp_id,
            @Part("access_token") RequestBody access_token,
            @Part("user_id") RequestBody user_id,
            @Part("name") RequestBody name,
            @Part("phone") RequestBody phone,
            @Part("org_id") RequestBody org_id,
            @Part("create_lead_type") RequestBody create_lead_type,
            @Part("address") RequestBody address,
            @Part("remark") RequestBody remark
    );
    /**
     * The leading id is the only key this sends that add_material_request does not. The remaining
     * nine keys match it in name and order, and the annotation strings are the literal body keys,
     * so they must stay exactly as written.
     */
    @FormUrlEncoded
    @POST("edit_material_request")
    Call<Res_material_list> edit_material_request(
            @Field("id") String id,
            @Field("emp_id") String emp_id,
            @Field("access_token") String access_token,
            @Field("user_id") String user_id,
            @Field("hospital_name") String hospital_name,
            @Field("remark") String remark,
            @Field("materails_ids") String materails_ids,
            @Field("materall_name") String materall_name,
            @Field("materail_id") String materail_id,
            @Field("qty_requested") String qty_requested

    );
    /**
     * This is a parameterless GET, and the result is VialDetails.
     */
    @GET("vial_details")
    Call<VialDetails> getVialDetail(
    );
    /**
     * The sample_id field names the entry to remove. The reply is the same MPSheet_list returned
     * by manually_pickup_sheet_list and the manually_pickup_sheet_form variants.
     */
    @FormUrlEncoded
    @POST("delete_manually_pickup")
    Call<MPSheet_list> delete_manually_pickup(
            @Field("emp_id") String emp_id,
            @Field("access_token") String access_token,
            @Field("sample_id") String sample_id
    );
 /**
  * The id picks the request to delete, and the reply is a Res_material_list like the other
  * material request endpoints.
  */
 @FormUrlEncoded
    @POST("delete_material_request")
    Call<Res_material_list> delete_material_request(
            @Field("emp_id") String emp_id,
            @Field("access_token") String access_token,
            @Field("user_id") String user_id,
            @Field("id") String id
    );

    /**
     * This sends only the two credential fields.
     */
    @FormUrlEncoded
    @POST("task_list")
    Call<TaskData_All> get_task(
            @Field("emp_id") String emp_id,
            @Field("access_token") String access_token
    );
    /**
     * No keyword field is sent, only the credentials and user_id.
     */
    @FormUrlEncoded
    @POST("material_search")
    Call<Res_material_search> material_search(
            @Field("emp_id") String emp_id,
            @Field("access_token") String access_token,
            @Field("user_id") String user_id
    );
    /**
     * The unique_id key is the same one sent by create_task and by the add, get and delete task
     * patient calls.
     */
    @FormUrlEncoded
    @POST("task_patient")
    Call<LIST_patient> get_patient(
            @Field("emp_id") String emp_id,
            @Field("access_token") String access_token,
            @Field("unique_id") String unique_id
    );
    /**
     * This has the same three keys and response type as bucket_id_list, and differs only in path.
     */
    @FormUrlEncoded
    @POST("indent_no_list")
    Call<List_Indent> indent_no_list(
            @Field("emp_id") String emp_id,
            @Field("access_token") String access_token,
            @Field("org_id") String org_id
    );
 /**
  * The description is sent as a free-text field together with the id of the request.
  */
 @FormUrlEncoded
    @POST("material_deliver")
    Call<Res_material_list> material_deliver(
            @Field("emp_id") String emp_id,
            @Field("access_token") String access_token,
            @Field("user_id") String user_id,
            @Field("id") String id,
            @Field("description") String description
    );
    /**
     * This sends only org_id and keyword, with no emp_id or access_token.
     */
    @FormUrlEncoded
    @POST("search_patient")
    Call<SPList_Patient> search_patient(
            @Field("org_id") String org_id,
            @Field("keyword") String keyword
    );
 /**
  * Here org_id and keyword come first and the credentials follow. This is the reverse of most
  * methods, so positional arguments must follow this order.
  */
 @FormUrlEncoded
    @POST("patient_sugg_for_histopath")
    Call<SP_Slide_Patient> SP_LIST_PATIENT_CALL(
            @Field("org_id") String org_id,
            @Field("keyword") String keyword,
         @Field("emp_id") String emp_id,
         @Field("access_token") String access_token,
         @Field("user_id") String user_id
    );
 /**
  * The pair unique_id and edit_key is also sent by add_task_patient and delete_task_patient.
  */
 @FormUrlEncoded
    @POST("get_task_patient")
    Call<RES_EDIT> get_task_patient(
         @Field("emp_id") String emp_id,
         @Field("access_token") String access_token,
         @Field("unique_id") String unique_id,
         @Field("edit_key") String edit_key
    );
    /**
     * The month and year are Strings, so a value such as "3" or "03" goes out exactly as the
     * caller writes it.
     */
    @FormUrlEncoded
    @POST("material_request_list")
    Call<Res_material_list> material_request_list(
            @Field("emp_id") String emp_id,
            @Field("access_token") String access_token,
            @Field("user_id") String user_id,
            @Field("month") String month,
            @Field("year") String year
    );
 /**
  * This takes the same four keys as get_material_request, including id.
  */
 @FormUrlEncoded
    @POST("issued_material_list")
    Call<Res_issue_material> issued_material_list(
            @Field("emp_id") String emp_id,
            @Field("access_token") String access_token,
            @Field("user_id") String user_id,
            @Field("id") String id
    );
    /**
     * Despite its path, this returns GET_material_Res, the same type as get_material_request.
     */
    @FormUrlEncoded
    @POST("recreate_hv_booking")
    Call<GET_material_Res> recreate_hv_booking(
            @Field("emp_id") String emp_id,
            @Field("access_token") String access_token,
            @Field("user_id") String user_id,
            @Field("booking_id") String booking_id,
            @Field("booking_date") String booking_date
    );
    /**
     * This has the same shape as indent_no_list and returns List_Indent.
     */
    @FormUrlEncoded
    @POST("bucket_id_list")
    Call<List_Indent> bucket_id_list(
            @Field("emp_id") String emp_id,
            @Field("access_token") String access_token,
            @Field("org_id") String org_id
    );
 /**
  * This is a parameterless GET that returns List_Userlist.
  */
 @GET("user_list")
    Call<List_Userlist> getuserlist(
    );
 /**
  * This sends only the credentials and user_id.
  */
 @FormUrlEncoded
    @POST("requester_hospital_list")
    Call<Res_Hospital_list> requester_hospital_list(
            @Field("emp_id") String emp_id,
            @Field("access_token") String access_token,
         @Field("user_id") String user_id
    );
 /**
  * This has the same nine keys in the same order as edit_material_request, minus its leading id.
  */
 @FormUrlEncoded
    @POST("add_material_request")
    Call<Res_material_list> add_material_request(
            @Field("emp_id") String emp_id,
            @Field("access_token") String access_token,
         @Field("user_id") String user_id,
         @Field("hospital_name") String hospital_name,
         @Field("remark") String remark,
            @Field("materails_ids") String materails_ids,
            @Field("materall_name") String materall_name,
            @Field("materail_id") String materail_id,
            @Field("qty_requested") String qty_requested
    );
    /**
     * This sends the same parts as the single-photo ADD_PATIENT overload. Having its own name, it
     * is never chosen by overload resolution.
     */
    @Multipart
    @POST("add_task_patient")
    Call<RES_Patient> ADD_PATIENT_PRE(
            @Part MultipartBody.Part photo,
            @Part("emp_id") RequestBody emp_id,
            @Part("access_token") RequestBody accessToken,
            @Part("unique_id") RequestBody unique_id,
            @Part("edit_key") RequestBody edit_key,
            @Part("vial_detail") RequestBody vial_detail,
            @Part("patient_name") RequestBody patient_name,
            @Part("patient_age") RequestBody patient_age,
            @Part("patient_gender") RequestBody gender,
            @Part("amount") RequestBody amount
    );
 /**
  * This is one of three overloads that all post to add_task_patient; Java picks one by argument
  * types. This variant alone sends payment_type and up to three photos.
  */
 @Multipart
    @POST("add_task_patient")
    Call<RES_Patient> ADD_PATIENT(
            @Part MultipartBody.Part photo,@Part MultipartBody.Part photo2,@Part MultipartBody.Part photo3,
            @Part("emp_id") RequestBody emp_id,
            @Part("access_token") RequestBody accessToken,
            @Part("unique_id") RequestBody unique_id,
            @Part("edit_key") RequestBody edit_key,
            @Part("vial_detail") RequestBody vial_detail,
            @Part("patient_name") RequestBody patient_name,
            @Part("patient_age") RequestBody patient_age,
            @Part("patient_gender") RequestBody gender,
            @Part("payment_type") RequestBody payment_type,
            @Part("amount") RequestBody amount
    );
 /**
  * This single-photo multipart overload takes one MultipartBody.Part followed by nine RequestBody
  * arguments. Java tells it apart from the three-photo and form-encoded overloads by parameter
  * count and types.
  */
 @Multipart
    @POST("add_task_patient")
    Call<RES_Patient> ADD_PATIENT(
            @Part MultipartBody.Part photo,
            @Part("emp_id") RequestBody emp_id,
            @Part("access_token") RequestBody accessToken,
            @Part("unique_id") RequestBody unique_id,
            @Part("edit_key") RequestBody edit_key,
            @Part("vial_detail") RequestBody vial_detail,
            @Part("patient_name") RequestBody patient_name,
            @Part("patient_age") RequestBody patient_age,
            @Part("patient_gender") RequestBody gender,
            @Part("amount") RequestBody amount
    );
/**
 * This is the form-encoded overload of add_task_patient. It sends no image, so it is the one to
 * use when there is no photo.
 */
@FormUrlEncoded
    @POST("add_task_patient")
    Call<RES_Patient> ADD_PATIENT(
            @Field("emp_id") String emp_id,
            @Field("access_token") String access_token,
            @Field("unique_id") String unique_id,
            @Field("edit_key") String edit_key,
            @Field("vial_detail") String vial_detail,
            @Field("patient_name") String patient_name,
            @Field("patient_age") String patient_age,
            @Field("patient_gender") String patient_gender,
            @Field("amount") String amount
    );
 /**
  * This sends the same unique_id and edit_key pair as get_task_patient. It returns the
  * LIST_patient type that task_patient also returns.
  */
 @FormUrlEncoded
    @POST("delete_task_patient")
    Call<LIST_patient> delete_task_patient(
            @Field("emp_id") String emp_id,
            @Field("access_token") String access_token,
            @Field("unique_id") String unique_id,
            @Field("edit_key") String edit_key
    );
/**
 * This GET takes no parameters and returns ToData.
 */
@GET("locations")
    Call<ToData> gettodata(
    );
    /**
     * This sends the same four keys as getConveyance but targets my_attendance.
     */
    @FormUrlEncoded
    @POST("my_attendance")
    Call<Attendence> getAttendence(
            @Field("emp_id") String emp_id,
            @Field("access_token") String access_token,
            @Field("month") String month,
            @Field("year") String year
    );

    /**
     * The month and year are passed as Strings, in the same order as getAttendence.
     */
    @FormUrlEncoded
    @POST("conveyance")
    Call<Conveyance> getConveyance(
            @Field("emp_id") String emp_id,
            @Field("access_token") String access_token,
            @Field("month") String month,
            @Field("year") String year
    );

    /**
     * Any of the three photo parts may be null to leave that file out, so one method covers zero
     * to three images. Each non-null part carries its own form field name, set when the part was
     * built.
     */
    @Multipart
    @POST("conveyance_add")
    Call<SendOtpResponse> ADD_conveyance(
            @Part MultipartBody.Part photo,@Part MultipartBody.Part photo2,@Part MultipartBody.Part photo3,
            @Part("con_id") RequestBody con_id,
            @Part("emp_id") RequestBody emp_id,
            @Part("access_token") RequestBody access_token,
            @Part("date") RequestBody date,
            @Part("visit_time") RequestBody visit_time,
            @Part("from") RequestBody from,
            @Part("to") RequestBody to,
            @Part("start_km") RequestBody start_km,
            @Part("end_km") RequestBody end_km,
            @Part("amount") RequestBody amount
    );
    /**
     * This is the form-encoded variant of conveyance_add, so it can carry no photos.
     */
    @FormUrlEncoded
    @POST("conveyance_add")
    Call<SendOtpResponse> ADD_CON_WITHOUT(
            @Field("con_id") String con_id,
            @Field("emp_id") String emp_id,
            @Field("access_token") String access_token,
            @Field("date") String date,
            @Field("visit_time") String visit_time,
            @Field("from") String from,
            @Field("to") String to,
            @Field("start_km") String start_km,
            @Field("end_km") String end_km,
            @Field("amount") String amount
    );
    /**
     * This sends only the credentials and a date string.
     */
    @FormUrlEncoded
    @POST("sample_receive_list")
    Call<List_sampleRecive> SAMPLE_LIST(
            @Field("emp_id") String emp_id,
            @Field("access_token") String access_token,
            @Field("date") String date
    );
    /**
     * This sends only the two credential fields and returns RES_COUNT.
     */
    @FormUrlEncoded
    @POST("sample_summary_count")
    Call<RES_COUNT> sample_summary_count(
            @Field("emp_id") String emp_id,
            @Field("access_token") String access_token
    );
    /**
     * This posts to sample_handover with a handover_id. CREATE_DROP sends a lab_id to sample_drop
     * in its place, and both reply with List_sampleRecive.
     */
    @FormUrlEncoded
    @POST("sample_handover")
    Call<List_sampleRecive> CREATE_HANDOVER(
            @Field("emp_id") String emp_id,
            @Field("access_token") String access_token,
            @Field("sample_id") String sample_id,
            @Field("handover_id") String handover_id
    );

    /**
     * This has four string fields, the last being lab_id.
     */
    @FormUrlEncoded
    @POST("sample_drop")
    Call<List_sampleRecive> CREATE_DROP(
            @Field("emp_id") String emp_id,
            @Field("access_token") String access_token,
            @Field("sample_id") String sample_id,
            @Field("lab_id") String lab_id
    );

    /**
     * This sends exactly the same keys to sample_drop as CREATE_DROP.
     */
    @FormUrlEncoded
    @POST("sample_drop")
    Call<List_sampleRecive> SAMPLE_DROP(
            @Field("emp_id") String emp_id,
            @Field("access_token") String access_token,
            @Field("sample_id") String sample_id,
            @Field("lab_id") String lab_id
    );
    /**
     * This form-encoded create_lead variant is the only one that sends coupon_code and
     * campaign_id, tagged with create_lead_type.
     */
    @FormUrlEncoded
    @POST("create_lead")
    Call<Res_dashborad> campaign(
            @Field("emp_id") String emp_id,
            @Field("access_token") String access_token,
            @Field("user_id") String user_id,
            @Field("name") String name,
            @Field("phone") String phone,
            @Field("coupon_code") String coupon_code,
            @Field("campaign_id") String campaign_id,
            @Field("create_lead_type") String create_lead_type
    );
    /**
     * All eighteen values, including amount, discount and dis_percentage, are Strings passed by
     * position. The caller formats every number.
     */
    @FormUrlEncoded
    @POST("create_lead")
    Call<Res_dashborad> CREATE_LEAD(
            @Field("emp_id") String emp_id,
            @Field("access_token") String access_token,
            @Field("user_id") String user_id,
            @Field("booking_date") String booking_date,
            @Field("booking_time") String booking_time,
            @Field("name") String name,
            @Field("phone") String phone,
            @Field("lead_type") String lead_type,
            @Field("referl_dr_name") String referl_dr_name,
            @Field("org_id") String org_id,
            @Field("test_id") String test_id,
            @Field("amount") String amount,
            @Field("discount") String discount,
            @Field("dis_percentage") String dis_percentage,
            @Field("address") String address,
            @Field("remark") String remark,
            @Field("visit_charge") String visit_charge,
            @Field("hard_copy_status") String hard_copy_status
    );
    /**
     * This sends the same eighteen keys in the same order as CREATE_LEAD, plus a leading list of
     * file parts. Each element of that list becomes its own part.
     */
    @Multipart
    @POST("create_lead")
    Call<Res_dashborad> CREATE_LEAD_new(
            @Part List<MultipartBody.Part> files,
            @Part("emp_id") RequestBody emp_id,
            @Part("access_token") RequestBody access_token,
            @Part("user_id") RequestBody user_id,
            @Part("booking_date") RequestBody booking_date,
            @Part("booking_time") RequestBody booking_time,
            @Part("name") RequestBody name,
            @Part("phone") RequestBody phone,
            @Part("lead_type") RequestBody lead_type,
            @Part("referl_dr_name") RequestBody referl_dr_name,
            @Part("org_id") RequestBody org_id,
            @Part("test_id") RequestBody test_id,
            @Part("amount") RequestBody amount,
            @Part("discount") RequestBody discount,
            @Part("dis_percentage") RequestBody dis_percentage,
            @Part("address") RequestBody address,
            @Part("remark") RequestBody remark,
            @Part("visit_charge") RequestBody visit_charge,
            @Part("hard_copy_status") RequestBody hard_copy_status
    );
    /**
     * This sends the credentials, user_id and a date string.
     */
    @FormUrlEncoded
    @POST("lead_list")
    Call<Res_Lead> LEAD_CALL(
            @Field("emp_id") String emp_id,
            @Field("access_token") String access_token,
            @Field("user_id") String user_id,
            @Field("date") String date
    );
    /**
     * The lead_id picks the lead. The reply is the same Res_dashborad that create_lead returns.
     */
    @FormUrlEncoded
    @POST("remove_lead_record")
    Call<Res_dashborad> REMOVE_LEAD_RECORD(
            @Field("emp_id") String emp_id,
            @Field("access_token") String access_token,
            @Field("user_id") String user_id,
            @Field("lead_id") String lead_id
    );
    /**
     * This one call carries both handover_id and lab_id, along with a checkbox value and a remark.
     */
    @FormUrlEncoded
    @POST("booking_drop")
    Call<SendOtpResponse> booking_drop(
            @Field("emp_id") String emp_id,
            @Field("access_token") String access_token,
            @Field("booking_id") String booking_id,
            @Field("checkbox") String checkbox,
            @Field("handover_id") String handover_id,
            @Field("lab_id") String lab_id,
            @Field("remark") String remark
    );
    /**
     * This sends only the credentials and booking_id.
     */
    @FormUrlEncoded
    @POST("booking_in_transit")
    Call<SendOtpResponse> booking_in_transit(
            @Field("emp_id") String emp_id,
            @Field("access_token") String access_token,
            @Field("booking_id") String booking_id
    );
    /**
     * The multipart overload below uses the same order.
     */
    @FormUrlEncoded
    @POST("booking_details_form")
    Call<SendOtpResponse> booking_details_form(
            @Field("emp_id") String emp_id,
            @Field("access_token") String access_token,
            @Field("user_id") String user_id,
            @Field("booking_id") String booking_id,
            @Field("status") String status,
            @Field("visit_charge") String visit_charge,
            @Field("cancel_reason") String cancel_reason,
         @Field("tubes") String tubes,
         @Field("payment_type") String payment_type,
         @Field("payment_mode") String payment_mode,
         @Field("bank_name") String bank_name,
         @Field("card_details") String card_details,
         @Field("uid") String uid,
         @Field("bill_id") String bill_id
    );
 /**
  * The photo part comes first, followed by the same fourteen text keys in the same order as the
  * form-encoded overload.
  */
 @Multipart
    @POST("booking_details_form")
    Call<SendOtpResponse> booking_details_form(
         @Part MultipartBody.Part photo,
         @Part("emp_id") RequestBody emp_id,
            @Part("access_token") RequestBody access_token,
            @Part("user_id") RequestBody user_id,
            @Part("booking_id") RequestBody booking_id,
            @Part("status") RequestBody status,
            @Part("visit_charge") RequestBody visit_charge,
            @Part("cancel_reason") RequestBody cancel_reason,
         @Part("tubes") RequestBody tubes,
         @Part("payment_type") RequestBody payment_type,
         @Part("payment_mode") RequestBody payment_mode,
         @Part("bank_name") RequestBody bank_name,
         @Part("card_details") RequestBody card_details,
         @Part("uid") RequestBody uid,
         @Part("bill_id") RequestBody bill_id
    );
    /**
     * This sends the same four keys as getBookingData in a different order, with booking_id last.
     */
    @FormUrlEncoded
    @POST("booking_details")
    Call<Hvdetails_res> booking_details(
            @Field("emp_id") String emp_id,
            @Field("access_token") String access_token,
            @Field("user_id") String user_id,
            @Field("booking_id") String booking_id
    );
    /**
     * This sends id, user_id, phone and type. cash_deposit_otp_verify sends the same four plus
     * otp, placed between user_id and phone.
     */
    @FormUrlEncoded
    @POST("cash_deposit_send_otp")
    Call<VerifyOtpResponse> cash_deposit_send_otp(
            @Field("emp_id") String emp_id,
            @Field("access_token") String access_token,
            @Field("id") String id,
            @Field("user_id") String user_id,
            @Field("phone") String phone,
            @Field("type") String type
    );
    /**
     * This pairs with cash_deposit_send_otp through the shared id, phone and type values and
     * returns List_cash.
     */
    @FormUrlEncoded
    @POST("cash_deposit_otp_verify")
    Call<List_cash> cash_deposit_otp_verify(
            @Field("emp_id") String emp_id,
            @Field("access_token") String access_token,
            @Field("id") String id,
            @Field("user_id") String user_id,
            @Field("otp") String otp,
            @Field("phone") String phone,
            @Field("type") String type
    );
    /**
     * The date and range keys match booking_list, and center_id is dropped.
     */
    @FormUrlEncoded
    @POST("hv_centers")
    Call<Hvcenter_res> hv_centers(
            @Field("emp_id") String emp_id,
            @Field("access_token") String access_token,
            @Field("user_id") String user_id,
            @Field("date") String date,
            @Field("range") String range
    );
    /**
     * This sends the same id and handover_name as handover_send_otp, plus the otp. As with the
     * cash deposit pair, the verify step returns List_cash.
     */
    @FormUrlEncoded
    @POST("handover_otp_verify")
    Call<List_cash> handover_otp_verify(
            @Field("emp_id") String emp_id,
            @Field("access_token") String access_token,
            @Field("id") String id,
            @Field("handover_name") String handover_name,
            @Field("otp") String otp
    );
    /**
     * The two keys id and handover_name are the ones handover_otp_verify repeats alongside the
     * otp.
     */
    @FormUrlEncoded
    @POST("handover_send_otp")
    Call<VerifyOtpResponse> handover_send_otp(
            @Field("emp_id") String emp_id,
            @Field("access_token") String access_token,
            @Field("id") String id,
            @Field("handover_name") String handover_name
    );
 /**
  * This is the form-encoded trf_updation overload, with nine string fields and no photo.
  */
 @FormUrlEncoded
    @POST("trf_updation")
    Call<Res_dashborad> RES_TRF_SUBMIT(
            @Field("emp_id") String emp_id,
            @Field("access_token") String access_token,
            @Field("user_id") String user_id,
            @Field("org_id") String org_id,
            @Field("patient_name") String patient_name,
            @Field("bill_id") String bill_id,
            @Field("date") String date,
            @Field("verify_check") String verify_check,
            @Field("remark") String remark
    );
 /**
  * This is the multipart overload of trf_updation.
  */
 @Multipart
    @POST("trf_updation")
    Call<Res_dashborad> RES_TRF_SUBMIT(
            @Part MultipartBody.Part photo,
            @Part("emp_id") RequestBody emp_id,
            @Part("access_token") RequestBody accessToken,
            @Part("user_id") RequestBody user_id,
            @Part("org_id") RequestBody org_id,
            @Part("patient_name") RequestBody patient_name,
            @Part("bill_id") RequestBody bill_id,
            @Part("date") RequestBody date,
         @Part("verify_check") RequestBody verify_check,
         @Part("remark") RequestBody remark
    );
 /**
  * keyword comes before org_id here, after the credentials and user_id.
  */
 @FormUrlEncoded
    @POST("trf_patient_name_sugg")
    Call<Res_TRF_namesugg> RES_TRF_NAMESUGG_CALL(
            @Field("emp_id") String emp_id,
            @Field("access_token") String access_token,
            @Field("user_id") String user_id,
            @Field("keyword") String keyword,
         @Field("org_id") String org_id
    );
    /**
     * The date and status filters are sent as Strings after the credentials.
     */
    @FormUrlEncoded
    @POST("trf_updation_list")
    Call<Res_TRFList> RES_TRF_LIST_CALL(
            @Field("emp_id") String emp_id,
            @Field("access_token") String access_token,
            @Field("user_id") String user_id,
            @Field("date") String date,
           @Field("status") String status
    );
    /**
     * The trf_id picks the entry to delete.
     */
    @FormUrlEncoded
    @POST("trf_updation_delete")
    Call<Res_dashborad> REMOVE_TRF_RECORD(
            @Field("emp_id") String emp_id,
            @Field("access_token") String access_token,
            @Field("user_id") String user_id,
            @Field("trf_id") String trf_id
    );
 /**
  * page is an int, and Retrofit sends its string form, so page 2 goes out as "2".
  */
 @FormUrlEncoded
    @POST("solvolinTouchReport")
    Call<RES_Report> RES_REPORT_CALL(
            @Field("emp_id") String emp_id,
            @Field("access_token") String access_token,
            @Field("user_id") String user_id,
         @Field("page") int page
    );
 /**
  * This has the same three keys and response type as RES_CPOINT_DUE_AMU_CALL. Only the path
  * differs.
  */
 @FormUrlEncoded
    @POST("collectionPoionttestAmount")
    Call<RES_CPOINTAMU> RES_CPOINTAMU_CALL(
            @Field("emp_id") String emp_id,
            @Field("access_token") String access_token,
            @Field("user_id") String user_id
    );
    /**
     * This has the same shape as RES_CPOINTAMU_CALL but posts to collectionPoiontDueAmount.
     */
    @FormUrlEncoded
    @POST("collectionPoiontDueAmount")
    Call<RES_CPOINTAMU> RES_CPOINT_DUE_AMU_CALL(
            @Field("emp_id") String emp_id,
            @Field("access_token") String access_token,
            @Field("user_id") String user_id
    );
    /**
     * This is a parameterless GET that returns the same FromData type as getorganization.
     */
    @GET("organizationForHistopath")
    Call<FromData> organizationForHistopath(
    );
 /**
  * The photo goes first as a part named by its own MultipartBody.Part, followed by nine text parts
  * ending with date.
  */
 @Multipart
    @POST("histopath_sample_pickup_form")
    Call<MPSheet_list> MP_SHEET_LIST_CALL(
            @Part MultipartBody.Part photo,
            @Part("emp_id") RequestBody emp_id,
            @Part("access_token") RequestBody accessToken,
            @Part("trf_id") RequestBody trf_id,
            @Part("patient_name") RequestBody patient_name,
            @Part("bill_id") RequestBody bill_id,
         @Part("org_id") RequestBody org_id,
         @Part("call_name") RequestBody call_name,
         @Part("call_number") RequestBody call_number,
         @Part("remark") RequestBody remark,
         @Part("date") RequestBody date
    );
 /**
  * The prescription is looked up by lead_id, the same key remove_lead_record uses.
  */
 @FormUrlEncoded
    @POST("get_prescription")
    Call<RES_PRE> RES_PRE_CALL(
            @Field("emp_id") String emp_id,
            @Field("access_token") String access_token,
            @Field("user_id") String user_id,
         @Field("lead_id") String lead_id
    );
 /**
  * The month and year are Strings, sent after the two credential fields.
  */
 @FormUrlEncoded
    @POST("slideAndBlockList")
    Call<RESBLOCKS> RESBLOCKS_CALL(
            @Field("emp_id") String emp_id,
            @Field("access_token") String access_token,
         @Field("month") String month,
         @Field("year") String year
    );
 /**
  * This sends only the credentials and user_id.
  */
 @FormUrlEncoded
    @POST("lead_type")
    Call<Res_lead_type> RES_LEAD_TYPE_CALL(
            @Field("emp_id") String emp_id,
            @Field("access_token") String access_token,
            @Field("user_id") String user_id
    );
 /**
  * This is a parameterless GET returning Res_Testlist.
  */
 @GET("test_list")
    Call<Res_Testlist> RES_TESTLIST_CALL(
    );
 /**
  * This is a parameterless GET returning Res_Timeslot.
  */
 @GET("bookingtimeSlot")
    Call<Res_Timeslot> RES_TIMESLOT_CALL(
    );
 /**
  * The keyword is sent last, after the credentials and user_id.
  */
 @FormUrlEncoded
    @POST("center_list")
    Call<RES_Centerlist> RES_CENTERLIST_CALL(
            @Field("emp_id") String emp_id,
            @Field("access_token") String access_token,
            @Field("user_id") String user_id,
         @Field("keyword") String keyword
    );
 /**
  * page is an int that Retrofit converts to its decimal string, as in RES_REPORT_CALL.
  */
 @FormUrlEncoded
    @POST("b2b")
    Call<RES_BB> RES_BB_CALL(
            @Field("emp_id") String emp_id,
            @Field("access_token") String access_token,
            @Field("user_id") String user_id,
         @Field("page") int page
    );
    /**
     * This sends only the credentials and user_id.
     */
    @FormUrlEncoded
    @POST("favourite_material")
    Call<RES_Fav> RES_FAV_MATERIAL(
            @Field("emp_id") String emp_id,
            @Field("access_token") String access_token,
            @Field("user_id") String user_id
    );
    /**
     * This is a parameterless GET returning List_Campaign.
     */
    @GET("getCampaignList")
    Call<List_Campaign> LIST_CAMPAIGN_CALL(
    );
    /**
     * This is one of three methods posting to manually_pickup_sheet_form. Each sends a different
     * set of parts alongside pickuptype.
     */
    @Multipart
    @POST("manually_pickup_sheet_form")
    Call<MPSheet_list> porter_sheet_form(
            @Part MultipartBody.Part photo,
            @Part("emp_id") RequestBody emp_id,
            @Part("access_token") RequestBody accessToken,
            @Part("date") RequestBody date,
            @Part("pickuptype") RequestBody pickuptype,
            @Part("org_id") RequestBody org_id,
            @Part("remark") RequestBody remark,
            @Part("patient_name") RequestBody patient_name,
            @Part("gender") RequestBody gender,
            @Part("age") RequestBody age,
            @Part("vial_detail") RequestBody vial_detail,
            @Part("amount") RequestBody amount
    );
    /**
     * This form sends indent_no, call_name and call_number after the common photo, credentials,
     * date, pickuptype, org_id and remark.
     */
    @Multipart
    @POST("manually_pickup_sheet_form")
    Call<MPSheet_list> mert_sheet_form(
            @Part MultipartBody.Part photo,
            @Part("emp_id") RequestBody emp_id,
            @Part("access_token") RequestBody accessToken,
            @Part("date") RequestBody date,
            @Part("pickuptype") RequestBody pickuptype,
            @Part("org_id") RequestBody org_id,
            @Part("remark") RequestBody remark,
            @Part("indent_no") RequestBody indent_no,
            @Part("call_name") RequestBody call_name,
            @Part("call_number") RequestBody call_number
    );
    /**
     * Unlike the other two manually_pickup_sheet_form variants, this one sends no date part.
     */
    @Multipart
    @POST("manually_pickup_sheet_form")
    Call<MPSheet_list> Report_sheet_form(
            @Part MultipartBody.Part photo,
            @Part("emp_id") RequestBody emp_id,
            @Part("access_token") RequestBody accessToken,
            @Part("pickuptype") RequestBody pickuptype,
            @Part("org_id") RequestBody org_id,
            @Part("remark") RequestBody remark,
            @Part("patient_name") RequestBody patient_name,
            @Part("bill_id") RequestBody bill_id,
            @Part("bucket_id") RequestBody bucket_id,
            @Part("call_name") RequestBody call_name,
            @Part("call_number") RequestBody call_number
    );
    /**
     * This sends the credentials and a date string, and returns List_cash.
     */
    @FormUrlEncoded
    @POST("cash_bucket_list")
    Call<List_cash> cash_bucket_list(
            @Field("emp_id") String emp_id,
            @Field("access_token") String access_token,
            @Field("date") String date
    );
    /**
     * This sends only the two credential fields and returns MPSheet_list.
     */
    @FormUrlEncoded
    @POST("manually_pickup_sheet_list")
    Call<MPSheet_list> manually_pickup_sheet_list(
            @Field("emp_id") String emp_id,
            @Field("access_token") String access_token
    );
}
