/*
 * A lazily created singleton holding two Retrofit services, both using the default OkHttp client,
 * the Gson from ApiGson and RxJava call adapters. The ServerApi service is built in the
 * constructor. The main service exists only after setBaseUrl, so getMainApi returns null until it
 * is called.
 */
package com.zalbezo.salesmate.webservices;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitProvider {

    private static RetrofitProvider instance;

    private String baseUrl = "";

    private SalesmateApi mainApi;
    private ServerApi googleApi;


    public static RetrofitProvider getInstance() {
        if (instance == null) {
            instance = new RetrofitProvider();
        }
        return instance;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        Gson gson = ApiGson.getInstance().getGson();

        // Each call rebuilds the main service; references fetched earlier keep the old base URL.
        mainApi = createRetrofit(getBaseUrl(), gson).create(SalesmateApi.class);
    }


    private RetrofitProvider() {

        // Retrofit requires a base URL, but every ServerApi method gives an absolute address or a
        // @Url argument.
        googleApi = createRetrofit("http://google.com", ApiGson.getInstance().getGson()).create(ServerApi.class);

    }

    public String getBaseUrl() {
        return baseUrl;
    }

    protected Retrofit createRetrofit(String url, Gson gson) {
        OkHttpClient client = ApiClientFactory.getInstance().getDefaultClient();
        return new Retrofit.Builder()
                .baseUrl(url)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    public ServerApi getGoogleApi() {
        return googleApi;
    }

    public SalesmateApi getMainApi() {
        return mainApi;
    }
}
