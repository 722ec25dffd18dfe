/*
 * Retrofit declarations for calls outside the main API. Each method either has an absolute address
 * in its annotation or takes the whole address as a @Url argument, so the base URL does not decide
 * where they go. Responses are parsed by Gson and arrive as RxJava Observables.
 */
package com.zalbezo.salesmate.webservices;

import com.zalbezo.salesmate.webservices.reqres.ForgotPassowrdRes;
import com.zalbezo.salesmate.webservices.reqres.GeocoderRes;
import com.zalbezo.salesmate.webservices.reqres.GoogleOAuthTokenRes;
import com.zalbezo.salesmate.webservices.reqres.ImportFileUploadRes;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

public interface ServerApi {

    @PUT
    Observable<ForgotPassowrdRes> putForgotPassword(@Url String url);

    @GET("https://maps.googleapis.com/maps/api/geocode/json")
    Observable<GeocoderRes> geocode(@Query("latlng") String coordinate, @Query("key") String apiKey);

    @Multipart
    @POST
    Observable<ImportFileUploadRes> uploadFile(@Url String url, @PartMap Map<String, RequestBody> parameters);

    @FormUrlEncoded
    @POST("https://www.googleapis.com/oauth2/v4/token")
    Observable<GoogleOAuthTokenRes> requestOAuthToken(@FieldMap Map<String, String> params);
}
