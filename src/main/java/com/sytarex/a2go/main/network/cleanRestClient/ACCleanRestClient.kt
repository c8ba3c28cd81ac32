/*
 * Singleton client for third-party calls that builds its own OkHttp client. It rewrites each
 * request URL through backendUrl and logs only basic request lines. It offers a normal service and
 * a second service that skips JSON parsing.
 */
package com.sytarex.a2go.main.network.cleanRestClient

import com.sytarex.a2go.main.network.ACBaseRestClient
import com.sytarex.a2go.main.network.backendUrl

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

class ACCleanRestClient private constructor() : ACBaseRestClient() {

    companion object {
        val instance = ACCleanRestClient()
    }

    val apiService: ACThirdPartyAPI = retrofit.create(ACThirdPartyAPI::class.java)

    /**
     * Here skipJsonParsing is set, so this service is for endpoints whose bodies are wanted
     * unparsed.
     */
    val apiServiceUsingScalars =
        createRetrofit(skipJsonParsing = true).create(ACThirdPartyAPI::class.java)

    override fun createHttpClient(connectTimeout: Long): OkHttpClient {
        val logging = HttpLoggingInterceptor()
        // Request bodies carry card data for tokenization, so they are not logged
        logging.level = HttpLoggingInterceptor.Level.BASIC

        val httpClient = OkHttpClient.Builder()
        // The URL is rewritten before the logging interceptor runs, so the log shows the rewritten
        // address.
        httpClient.addInterceptor { chain -> chain.proceed(chain.request().let { it.newBuilder().url(backendUrl(it.url.toString())).build() }) }
        httpClient.addInterceptor(logging)
        // Connect, read and write timeouts are each set to 60 seconds here, whatever
        // connectTimeout argument is passed in.
        httpClient.connectTimeout(60, TimeUnit.SECONDS)
        httpClient.readTimeout(60, TimeUnit.SECONDS)
        httpClient.writeTimeout(60, TimeUnit.SECONDS)

        return httpClient.build()
    }
}
