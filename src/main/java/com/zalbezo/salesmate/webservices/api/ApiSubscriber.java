/*
 * Turns an RxJava subscriber into two callbacks. Each emitted item goes to onSuccess. Any error is
 * first passed through toRestError, which sorts it into a network, internet or API failure, and
 * then goes to onFailure. Subclasses supply only those two callbacks. The static toRestError is
 * public, so other code can classify throwables the same way.
 */
package com.zalbezo.salesmate.webservices.api;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.MalformedJsonException;
import com.zalbezo.salesmate.webservices.ApiGson;
import com.zalbezo.salesmate.webservices.deserializers.JsonUtil;
import com.zalbezo.salesmate.webservices.events.RestError;
import com.zalbezo.salesmate.webservices.events.RestErrorType;
import com.zalbezo.salesmate.webservices.exceptions.InternetNotAvailableException;
import com.zalbezo.salesmate.webservices.exceptions.NetworkNotAvailableException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.adapter.rxjava.HttpException;
import rx.Subscriber;

public abstract class ApiSubscriber<T> extends Subscriber<T> {
    public abstract void onFailure(RestError restError);

    public abstract void onSuccess(T t);

    /**
     * Completion is ignored, because results have already been delivered through onNext.
     */
    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // The trace is printed before classification, so every error is logged, whatever the
        // subclass does with it.
        e.printStackTrace();

        RestError restError = toRestError(e);
        // The original throwable is kept on the RestError so onFailure can still inspect the exact
        // exception after classification.
        restError.setThrowable(e);
        onFailure(restError);
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    public static RestError toRestError(Throwable e) {
        RestError restError = new RestError();
        // The two connectivity exceptions are tested first, so they keep their own types even if
        // they extend one of the classes tested below. Every other throwable ends up as
        // REST_API_ERROR.
        if (e instanceof NetworkNotAvailableException) {
            restError.setRestErrorType(RestErrorType.NETWORK_NOT_AVAILABLE);
        } else if (e instanceof InternetNotAvailableException) {
            restError.setRestErrorType(RestErrorType.INTERNET_NOT_AVAILABLE);
        } else {
            if (e instanceof ConnectException) {
                restError.setRestErrorType(RestErrorType.REST_API_ERROR);
            } else if (e instanceof UnknownHostException) {
                restError.setRestErrorType(RestErrorType.REST_API_ERROR);
            } else if (e instanceof MalformedJsonException) {
                restError.setRestErrorType(RestErrorType.REST_API_ERROR);
            } else if (e instanceof SocketTimeoutException) {
                restError.setRestErrorType(RestErrorType.REST_API_ERROR);
            } else if (e instanceof JsonSyntaxException) {
                restError.setRestErrorType(RestErrorType.REST_API_ERROR);
            } else if (e instanceof IOException) {
                restError.setRestErrorType(RestErrorType.REST_API_ERROR);
            } else if (e instanceof HttpException) {
                restError.setRestErrorType(RestErrorType.REST_API_ERROR);
                HttpException httpException = (HttpException) e;
                // Read the server's "Error" object from the response body, if present
                try {
                    // Any failure while reading or parsing the body is caught and printed, leaving
                    // the type set but no Error model. One example is a body that is not a JSON
                    // object.
                    String errorBody = httpException.response().errorBody().string();
                    JsonObject json = new JsonParser().parse(errorBody).getAsJsonObject();
                    // Only a body shaped like {"Error": {...}} is mapped. A body without that
                    // member leaves setError uncalled and raises no exception.
                    if (JsonUtil.hasProperty(json, "Error")) {
                        JsonObject errorJson = json.get("Error").getAsJsonObject();
                        restError.setError(ApiGson.getInstance().getGson().fromJson(
                                errorJson, com.zalbezo.salesmate.webservices.models.Error.class));
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            } else {
                restError.setRestErrorType(RestErrorType.REST_API_ERROR);
            }
        }
        return restError;
    }
}
