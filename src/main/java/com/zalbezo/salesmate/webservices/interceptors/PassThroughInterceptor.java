package com.zalbezo.salesmate.webservices.interceptors;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Forwards each request unchanged. Unlike AuthHeadersInterceptor, it adds no headers, checks no
 * network and leaves every timeout as configured.
 */
public class PassThroughInterceptor implements Interceptor {
  @Override
  public Response intercept(Chain chain) throws IOException {
    Request request = chain.request();
    return chain.proceed(request);
  }
}
