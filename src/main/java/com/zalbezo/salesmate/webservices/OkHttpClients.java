/*
 * Builds three OkHttp clients once, when the lazily created singleton is first requested, and
 * hands the same instances out afterwards. The default client runs the auth-header and logging
 * interceptors with 30 s connect, 120 s read and 30 s write timeouts. The Stetho client swaps the
 * auth-header interceptor for a pass-through one and adds a Stetho network interceptor. The
 * no-timeout client sets only the write timeout, to 0. Below Lollipop each client gets a
 * TLS12SocketFactory paired with the platform trust manager.
 */
package com.zalbezo.salesmate.webservices;

import android.os.Build;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.zalbezo.salesmate.webservices.interceptors.AuthHeaderInterceptor;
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

public class OkHttpClients {

    /**
     * All three values are in seconds, applied through TimeUnit.SECONDS in both timed builders.
     */
    private static final int CONNECT_TIMEOUT = 30;
    private static final int READ_TIMEOUT = 120;
    private static final int WRITE_TIMEOUT = 30;

    private OkHttpClient defaultClient;
    private OkHttpClient stethoClient;
    private OkHttpClient noTimeoutClient;

    private static OkHttpClients instance;

    public static OkHttpClients getInstance() {
        if (instance == null) {
            instance = new OkHttpClients();
        }
        return instance;
    }

    /**
     * All clients are built eagerly, so the first getInstance call pays for all three, including
     * the trust-manager lookups on old devices.
     */
    private OkHttpClients() {
        defaultClient = createDefaultClient();
        stethoClient = createStethoClient();
        noTimeoutClient = createNoTimeoutClient();
    }

    private OkHttpClient createDefaultClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.interceptors().addAll(createDefaultInterceptors());
        builder = builder
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS);

        // Runs only below Lollipop. If creating the socket factory or trust manager throws, the
        // trace is printed and the client is built with OkHttp's default socket factory.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            try {
                builder = builder.sslSocketFactory(new TLS12SocketFactory(), createDefaultTrustManager());
            } catch (Exception exc) {
                exc.printStackTrace();
            }
        }
        return builder.build();
    }

    private OkHttpClient createStethoClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // OkHttp runs these application interceptors before Stetho's network interceptor, which
        // sees each request as it goes over the wire. This client carries no
        // AuthHeaderInterceptor.
        builder.interceptors().addAll(createStethoInterceptors());

        builder = builder
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                .addNetworkInterceptor(new StethoInterceptor())
                .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            try {
                builder = builder.sslSocketFactory(new TLS12SocketFactory(), createDefaultTrustManager());
            } catch (Exception exc) {
                exc.printStackTrace();
            }
        }

        return builder.build();
    }

    private OkHttpClient createNoTimeoutClient() {
        // Only writeTimeout is set, with 0. No interceptors are added, and every other setting keeps the
        // builder default.
        OkHttpClient.Builder builder = new OkHttpClient.Builder().writeTimeout(0, TimeUnit.SECONDS);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            try {
                builder = builder.sslSocketFactory(new TLS12SocketFactory(), createDefaultTrustManager());
            } catch (Exception exc) {
                exc.printStackTrace();
            }
        }
        return builder.build();
    }

    // Platform default trust manager, so server certificates are still verified
    private X509TrustManager createDefaultTrustManager() throws GeneralSecurityException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory load the platform's default trusted CAs. The first
        // X509TrustManager in its list is returned.
        factory.init((KeyStore) null);
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                return (X509TrustManager) manager;
            }
        }
        // Reached only when the factory offers no X509 manager. Callers catch this like any other
        // exception and skip the custom socket factory.
        throw new IllegalStateException("No X509TrustManager available");
    }

    /**
     * Returns a new list on each call. Order matters, because OkHttp runs application interceptors
     * in list order, so the auth header is added before the logger sees the request. Level NONE
     * makes the logger write nothing.
     */
    public List<Interceptor> createDefaultInterceptors() {
        List<Interceptor> interceptors = new ArrayList<>();
        interceptors.add(new AuthHeaderInterceptor());
        Interceptor loggingInterceptorForDefault = new HttpLoggingInterceptor();
        ((HttpLoggingInterceptor) loggingInterceptorForDefault).setLevel(HttpLoggingInterceptor.Level.NONE);
        interceptors.add(loggingInterceptorForDefault);
        return interceptors;
    }

    public List<Interceptor> createStethoInterceptors() {
        List<Interceptor> interceptors = new ArrayList<>();
        interceptors.add(new PassThroughInterceptor());
        return interceptors;
    }

    public OkHttpClient getDefaultClient() {
        return defaultClient;
    }

    public OkHttpClient getStethoClient() {
        return stethoClient;
    }

    public OkHttpClient getNoTimeoutClient() {
        return noTimeoutClient;
    }
}
