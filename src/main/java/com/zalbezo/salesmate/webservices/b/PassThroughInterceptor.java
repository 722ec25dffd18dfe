package com.zalbezo.salesmate.webservices.b;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Unlike AuthHeadersInterceptor, this adds no headers, checks no network and leaves every timeout
 * as configured.
 */
public class PassThroughInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        okhttp3.Request request = chain.request();
        return chain.proceed(request);
    }
}
