package app.network

import app.core.ResultUnwrapper
import chat.api.ChatApi
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import serialization.GsonHolder

/**
 * Written from its callers in the visitor-chat SDK: the chat API at the environment's base URL,
 * through OkHttp with the visitor's token on every call (RequestInterceptor) and the SDK's Gson.
 */
class NetworkModule(val baseUrl: String) {

    fun baseUrl(): String = baseUrl

    fun okHttpClient(): OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(RequestInterceptor())
        .connectTimeout(30L, TimeUnit.SECONDS)
        .readTimeout(120L, TimeUnit.SECONDS)
        .writeTimeout(30L, TimeUnit.SECONDS)
        .build()

    fun chatApi(): ChatApi = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(okHttpClient())
        .addConverterFactory(GsonConverterFactory.create(GsonHolder.get()))
        .build()
        .create(ChatApi::class.java)
}

/**
 * Sends the visitor's access token (PREF_ACCESS_TOKEN) as a bearer token once there is one.
 */
class RequestInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val token = ResultUnwrapper.preferences?.getString("PREF_ACCESS_TOKEN", "") ?: ""
        val request = if (token.isEmpty()) chain.request()
        else chain.request().newBuilder().header("Authorization", "Bearer $token").build()
        return chain.proceed(request)
    }
}
