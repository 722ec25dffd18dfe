package com.zalbezo.salesmate.webservices.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Interceptor of the debug client (ApiClientFactory). Unlike AppInterceptor, this adds no headers,
 * checks no network and leaves every timeout as configured. Joined from
 * webservices/b/PassThroughInterceptor (same as webservices/interceptors/PassThroughInterceptor).
 */
public class DebugInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        okhttp3.Request request = chain.request();
        return chain.proceed(request);
    }
}
