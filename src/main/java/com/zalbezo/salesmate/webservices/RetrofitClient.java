/*
 * Holds one Retrofit-backed SalesmateApi for a server address set at runtime, plus a WebApi built
 * once in the constructor. Both use the shared default OkHttp client, Gson from ApiGsonProvider
 * and RxJava call adapters.
 */
package com.zalbezo.salesmate.webservices;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    private static RetrofitClient instance;

    private SalesmateApi service;
    private String baseUrl;
    private WebApi googleApi;

    private RetrofitClient() {
        baseUrl = "";
        // WebApi calls pass full URLs, so this fixed base only meets Retrofit's need for one.
        googleApi = createRetrofit("http://google.com", ApiGsonProvider.getInstance().getGson()).create(WebApi.class);
    }

    public static RetrofitClient getInstance() {
        if (instance == null)
            instance = new RetrofitClient();
        return instance;
    }

    /**
     * Each call builds a new Retrofit and replaces service. getService returns null until this has
     * run, and references fetched earlier keep the old address.
     */
    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        final Gson gson = ApiGsonProvider.getInstance().getGson();
        service = createRetrofit(getBaseUrl(), gson).create(SalesmateApi.class);
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    protected Retrofit createRetrofit(String baseUrl, Gson gson) {
        final OkHttpClient client = OkHttpClients.getInstance().getDefaultClient();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    public WebApi getGoogleApi() {
        return googleApi;
    }

    public SalesmateApi getService() {
        return service;
    }
}
