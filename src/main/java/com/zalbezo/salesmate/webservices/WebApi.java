/*
 * Declares calls that Retrofit turns into RxJava Observables. None relies on the base URL, since
 * each either takes the full URL as an argument or names an absolute one.
 */
package com.zalbezo.salesmate.webservices;

import com.zalbezo.salesmate.webservices.reqres.AccountSelectionRes;
import com.zalbezo.salesmate.webservices.reqres.ForgotPassowrdRes;
import com.zalbezo.salesmate.webservices.reqres.GeocoderRes;
import com.zalbezo.salesmate.webservices.reqres.GoogleLoginReq;
import com.zalbezo.salesmate.webservices.reqres.GoogleOAuthTokenRes;
import com.zalbezo.salesmate.webservices.reqres.LoginReq;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

public interface WebApi {

    @PUT
    Observable<ForgotPassowrdRes> forgotPassword(@Url String url);

    @POST
    Observable<AccountSelectionRes> loginWithGoogle(@Url String loginUrl, @Body GoogleLoginReq req);

    @POST
    Observable<AccountSelectionRes> login(@Url String loginUrl, @Body LoginReq req);

    /**
     * The absolute URL here overrides the client's base URL. latlng and key are appended as query
     * parameters.
     */
    @GET("https://maps.googleapis.com/maps/api/geocode/json")
    Observable<GeocoderRes> geocode(@Query("latlng") String latlng, @Query("key") String key);

    /**
     * Each map entry is sent as one form field in an application/x-www-form-urlencoded body.
     */
    @FormUrlEncoded
    @POST("https://www.googleapis.com/oauth2/v4/token")
    Observable<GoogleOAuthTokenRes> fetchGoogleToken(@FieldMap Map<String, String> fields);
}
