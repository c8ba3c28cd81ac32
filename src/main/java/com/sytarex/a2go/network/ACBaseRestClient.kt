/*
 * A base for Retrofit clients in which each subclass supplies the request interceptor. The client
 * builds Retrofit with the shared Gson instance, an RxJava3 call adapter and an OkHttp client that
 * uses one timeout for connect, read and write.
 */
package com.sytarex.a2go.network

import com.sytarex.a2go.BuildConfig
import com.sytarex.a2go.helpers.ACAppPreferences
import com.sytarex.a2go.helpers.gson
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

abstract class ACBaseRestClient {

	/**
	 * Built during base construction, so requestInterceptor and any baseUrl override must not rely
	 * on subclass fields being set yet.
	 */
	var retrofit: Retrofit = createRetrofit()

	abstract val requestInterceptor: ACBaseInterceptor

	/**
	 * A new logger is made for each client, and it logs bodies only in debug builds.
	 */
	private val loggingInterceptor: HttpLoggingInterceptor
		get() = HttpLoggingInterceptor().apply { level = if (BuildConfig.DEBUG) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE }

	open val baseUrl: String get() {
		return if (ACAppPreferences.stagingEnabled) {
			"https://api-staging.carshare.example/"
		} else {
			"https://api.carshare.example/"
		}
	}

	/**
	 * Callers can rebuild with another timeout in seconds; for example, 30 gives each of the three
	 * phases 30 seconds.
	 */
	fun createRetrofit(connectTimeout: Long = TIMEOUT_DEFAULT): Retrofit = Retrofit.Builder()
		.baseUrl(baseUrl)
		.client(createHttpClient(connectTimeout))
		.addConverterFactory(GsonConverterFactory.create(gson))
		.addCallAdapterFactory(RxJava3CallAdapterFactory.create())
		.build()

	private fun createHttpClient(connectTimeout: Long = TIMEOUT_DEFAULT): OkHttpClient = OkHttpClient.Builder()
		.addInterceptor(requestInterceptor)
		.addInterceptor(loggingInterceptor)
		.connectTimeout(connectTimeout, TimeUnit.SECONDS)
		.readTimeout(connectTimeout, TimeUnit.SECONDS)
		.writeTimeout(connectTimeout, TimeUnit.SECONDS)
		.build()

	companion object {
		private const val TIMEOUT_DEFAULT = 15L
	}
}
