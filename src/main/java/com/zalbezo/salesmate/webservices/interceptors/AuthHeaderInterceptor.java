/*
 * OkHttp interceptor that fails fast without a network, lengthens timeouts for multipart uploads
 * and adds app key headers to each request, plus a session token once one is stored.
 */
package com.zalbezo.salesmate.webservices.interceptors;

import com.zalbezo.salesmate.core.App;
import com.zalbezo.salesmate.core.AppPreferences;
import com.garlevia.uicomponents.drawable.NetworkUtils;
import com.zalbezo.salesmate.webservices.exceptions.NetworkNotAvailableException;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;

public class AuthHeaderInterceptor implements Interceptor {


  @Override
  public Response intercept(Chain chain) throws IOException {
    Request request = chain.request();

    // Failing here, before proceed, keeps the request from reaching the network layer at all.
    if (!NetworkUtils.isNetworkAvailable(App.getInstance())) {
      throw new NetworkNotAvailableException();
    }
    // Adding extra time for multipart uploads
    if (request.body() != null) {
      MediaType contentType = request.body().contentType();
      if (contentType != null && contentType.type() != null && contentType.type()
          .equals("multipart")) {
        // The with*Timeout calls return a new chain, so reassigning it is what makes the later
        // proceed use 60s connect, 240s read and 60s write.
        chain = chain.withConnectTimeout(60, TimeUnit.SECONDS).withReadTimeout(240, TimeUnit.SECONDS).withWriteTimeout(60, TimeUnit.SECONDS);
      }
    }

    Request.Builder requestBuilder = request.newBuilder()
        .addHeader("AppAccessKey", AppPreferences.getInstance().getAppAccessKey())
        .addHeader("AppPrivateKey", AppPreferences.getInstance().getAppPrivateKey())
        .addHeader("Content-Type", "application/json");
    // A blank or whitespace-only token sends no SessionToken; otherwise the untrimmed value is
    // sent.
    if (!(AppPreferences.getInstance().getAccessToken().trim().equals("")))
      requestBuilder.addHeader("SessionToken", AppPreferences.getInstance().getAccessToken());



    request = requestBuilder.build();
    return chain.proceed(request);
  }
}
