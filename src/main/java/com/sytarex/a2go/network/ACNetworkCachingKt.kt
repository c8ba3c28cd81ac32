/*
 * Extensions for caching GET responses. checkCache registers the URL as cacheable, passes any
 * stored JSON, parsed into the given type, to the callback right away, and returns the same call.
 * ACBaseNetworkCallback writes fresh bodies under the same key.
 */
@file:JvmName("ACNetworkCachingKt")

package com.sytarex.a2go.network

import android.content.Context
import com.sytarex.a2go.App
import com.sytarex.a2go.helpers.gson
import java.lang.reflect.Type
import okhttp3.Request
import retrofit2.Call

fun Request.isGet(): Boolean = method.uppercase() == "GET"

fun <T> Call<T>.checkCache(cachedObjectType: Type, onReadFromCache: (cachedObject: T) -> Unit): Call<T> {
	if (!this.request().isGet()) return this

	ACNetworkCaching.add(this.request().url.toString())
	val sharedPref = App.appContext.getSharedPreferences("networkResponses", Context.MODE_PRIVATE)
	val cachedJson = sharedPref?.getString(ACNetworkCaching.keyForUrl(this.request().url.toString()), null)

	// A missing entry makes Gson return null, and unparseable JSON throws; either way the callback
	// is skipped.
	try {
		val cachedObject = gson.fromJson<T>(cachedJson, cachedObjectType)
		if (cachedObject != null) onReadFromCache(cachedObject)
	} catch (e: RuntimeException) { /* ignore: json parse error */ }

	return this
}
