/*
 * Builds the Retrofit instance that subclasses use to reach the backend. createRetrofit combines
 * the base URL with an OkHttp client. That client carries the shared request interceptor and a
 * logger. The builder also registers both RxJava3 and NetworkResponse call adapters, and either a
 * scalars or a Gson converter. Subclasses can swap the interceptor, base URL or HTTP client
 * through the open members.
 */
package com.sytarex.a2go.main.network

import com.sytarex.a2go.main.common.gson
import com.sytarex.a2go.main.features.appPreferences.ACAppPreferences
import com.sytarex.a2go.main.network.responseCallAdapter.NetworkResponseAdapterFactory
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.util.concurrent.TimeUnit

abstract class ACBaseRestClient {
    companion object {
        /**
         * In seconds.
         */
        private const val TIMEOUT_DEFAULT = 30L
    }

    /**
     * This interceptor is added before the logger, so the logged request line already includes any
     * providerID it appends.
     */
    open val requestInterceptor = ACBaseInterceptor()
    /**
     * Creates a new logger per client; only request and response lines are logged, bodies are
     * not, and the Authorization value is masked.
     */
    private val loggingInterceptor
        get() = HttpLoggingInterceptor()
            .apply { redactHeader("Authorization") }
            .setLevel(HttpLoggingInterceptor.Level.BASIC)

    /**
     * This is evaluated on each access, but retrofit reads it only when built, so switching
     * staging affects requests only after createRetrofit is called again and assigned.
     */
    open val baseUrl: String
        get() = if (ACAppPreferences.stagingEnabled) {
            "https://api-staging.carsharing.example/"
        } else {
            "https://api.carsharing.example/"
        }

    /**
     * Built during construction; as a var it can be replaced with a client built with another
     * timeout or with skipJsonParsing.
     */
    var retrofit: Retrofit = createRetrofit()

    fun createRetrofit(
        connectTimeout: Long = TIMEOUT_DEFAULT,
        skipJsonParsing: Boolean = false
    ): Retrofit =
        Retrofit.Builder()
            .baseUrl(backendUrl(baseUrl))
            .client(createHttpClient(connectTimeout))
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .addCallAdapterFactory(NetworkResponseAdapterFactory())
            .also {
                // Only one converter is registered: scalars return raw string or primitive bodies,
                // while Gson parses JSON with the shared gson instance.
                if (skipJsonParsing) {
                    it.addConverterFactory(ScalarsConverterFactory.create())
                } else {
                    it.addConverterFactory(GsonConverterFactory.create(gson))
                }
            }
            .build()

    /**
     * One value sets the connect, read and write limits alike; for example, createHttpClient(60)
     * gives 60 seconds for each.
     */
    open fun createHttpClient(connectTimeout: Long = TIMEOUT_DEFAULT): OkHttpClient =
        OkHttpClient.Builder()
            .addInterceptor(requestInterceptor)
            .addInterceptor(loggingInterceptor)
            .connectTimeout(connectTimeout, TimeUnit.SECONDS)
            .readTimeout(connectTimeout, TimeUnit.SECONDS)
            .writeTimeout(connectTimeout, TimeUnit.SECONDS)
            .build()
}
