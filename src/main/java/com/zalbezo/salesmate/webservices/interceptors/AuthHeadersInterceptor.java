/*
 * OkHttp interceptor that runs on each request. It fails fast when no network is available and
 * gives multipart uploads longer timeouts. It then adds the app key headers and a JSON content
 * type, plus the access token, workspace id and link name from AppPreferences when each is set.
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
import okhttp3.Response;

public class AuthHeadersInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        okhttp3.Request original = chain.request();
        // The network check runs before anything else, so an offline request never reaches the
        // rest of the chain.
        if (!NetworkUtils.isNetworkAvailable(App.getInstance())) {
            throw new NetworkNotAvailableException();
        }
        if (original.body() != null) {
            MediaType contentType = original.body().contentType();
            if (null != contentType) {
                // Multipart uploads get longer timeouts
                if (contentType.type().equals("multipart")) {
                    // Reassigning chain matters because proceed is later called on this adjusted
                    // chain. The 60 s connect, 240 s read and 60 s write timeouts apply only to
                    // this call; other requests keep the client's defaults.
                    chain = chain.withConnectTimeout(60, TimeUnit.SECONDS).withReadTimeout(240, TimeUnit.SECONDS).withWriteTimeout(60, TimeUnit.SECONDS);
                }
            }
        }
        // addHeader appends rather than replaces, so a header of the same name already on the
        // original request is sent twice.
        okhttp3.Request.Builder requestBuilder = original.newBuilder()
                .addHeader("AppAccessKey", AppPreferences.getInstance().getAppAccessKey())
                .addHeader("AppPrivateKey", AppPreferences.getInstance().getAppPrivateKey())
                .addHeader("Content-Type", "application/json");

        // Each optional header is added only when its preference is non-blank after trimming.
        // Token and workspace id are sent untrimmed, while the link name is trimmed, so " acme "
        // goes out as "acme".
        if (!AppPreferences.getInstance().getAccessToken().trim().equals("")) {
            requestBuilder = requestBuilder.addHeader("accessToken", AppPreferences.getInstance().getAccessToken());
        }
        if (!AppPreferences.getInstance().getMessengerDefaultWorkspaceId().trim().equals("")) {
            requestBuilder = requestBuilder.addHeader("x-workspace-id", AppPreferences.getInstance().getMessengerDefaultWorkspaceId());
        }
        if (!AppPreferences.getInstance().getServerHost().trim().equals("")) {
            requestBuilder = requestBuilder.addHeader("x-linkname",
                    AppPreferences.getInstance().getServerHost().trim());
        }

        okhttp3.Request request = requestBuilder.build();

        return chain.proceed(request);
    }
}
