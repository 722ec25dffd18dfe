/*
 * Builds three OkHttp clients once, when the lazily created singleton is first requested, and
 * hands out the same instances through getters. The default client runs an auth-header interceptor
 * and then a logging interceptor set to log nothing, with 30 s connect and write and 120 s read
 * timeouts. The debug client has only a pass-through interceptor plus a Stetho network
 * interceptor, and below Lollipop it uses TLS12SocketFactory with the platform trust manager. The
 * third client only turns off the write timeout.
 */
package com.zalbezo.salesmate.webservices;

import android.os.Build;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.zalbezo.salesmate.webservices.interceptors.AuthHeadersInterceptor;
import com.zalbezo.salesmate.webservices.interceptors.PassThroughInterceptor;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class ApiClientFactory {

    /**
     * Null until the first getInstance call, whose constructor builds all three clients.
     */
    private static ApiClientFactory instance;
    private OkHttpClient defaultClient, debugClient, webService;



    public static ApiClientFactory getInstance() {
        if (instance == null) {
            instance = new ApiClientFactory();
        }
        return instance;
    }

    /**
     * The clients are built eagerly here, so each getter returns the same object for the life of
     * this instance.
     */
    private ApiClientFactory() {
        this.defaultClient = buildDefaultClient();
        this.debugClient = buildDebugClient();
        this.webService = buildNoTimeoutClient();
    }

    private OkHttpClient buildDefaultClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.interceptors().addAll(createAppInterceptors());
        return builder.connectTimeout(30, TimeUnit.SECONDS)
                      .readTimeout(120, TimeUnit.SECONDS)
                      .writeTimeout(30, TimeUnit.SECONDS)
                      .build();
    }

    private OkHttpClient buildDebugClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.interceptors().addAll(createDebugInterceptors());

        builder = builder.connectTimeout(30, TimeUnit.SECONDS)
                         .readTimeout(120, TimeUnit.SECONDS)
                         .addNetworkInterceptor(new StethoInterceptor())
                         .writeTimeout(30, TimeUnit.SECONDS);

        // Below API 21 each socket this client opens gets only TLS 1.1 and 1.2 enabled; OkHttp
        // takes the trust manager alongside the custom socket factory.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            try {
                TLS12SocketFactory socketFactory = new TLS12SocketFactory();
                X509TrustManager trustManager = createDefaultTrustManager();
                builder = builder.sslSocketFactory(socketFactory, trustManager);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return builder.build();
    }

    private OkHttpClient buildNoTimeoutClient() {
        // A timeout of 0 means no write timeout; connect and read timeouts stay at OkHttp's
        // defaults.
        return new OkHttpClient.Builder().writeTimeout(0, TimeUnit.SECONDS).build();
    }

    // The platform's default trust manager, matching the default SSL context of the socket factory.
    private X509TrustManager createDefaultTrustManager() throws GeneralSecurityException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory use the platform's default trust store.
        factory.init((KeyStore) null);
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                return (X509TrustManager) manager;
            }
        }
        // The debug client catches this and falls back to the default socket factory.
        throw new IllegalStateException("No X509TrustManager available");
    }

    /**
     * Interceptors run in list order, so AuthHeadersInterceptor sees each request before the logging
     * interceptor does.
     */
    public List<Interceptor> createAppInterceptors() {
        List<Interceptor> interceptors = new ArrayList<Interceptor>();
        interceptors.add(new AuthHeadersInterceptor());


        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // Level NONE passes every request and response through without logging anything.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        interceptors.add(loggingInterceptor);
        return interceptors;
    }

    public List<Interceptor> createDebugInterceptors() {
        List<Interceptor> interceptors = new ArrayList<Interceptor>();

        // The only application interceptor of the debug client, which therefore has no
        // AuthHeadersInterceptor.
        interceptors.add(new PassThroughInterceptor());

        return interceptors;
    }

    public OkHttpClient getDefaultClient() {
        return this.defaultClient;
    }

    public OkHttpClient getDebugClient() {
        return debugClient;
    }

    public OkHttpClient getWebService() {
        return webService;
    }
}
