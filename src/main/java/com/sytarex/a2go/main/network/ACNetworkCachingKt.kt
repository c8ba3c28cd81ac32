/*
 * Lets a Retrofit GET call pass its last cached body to a callback right away. It also registers
 * the URL so that ACBaseNetworkCallback stores the next successful response.
 */
@file:JvmName("ACNetworkCachingKt")

package com.sytarex.a2go.main.network

import android.content.Context
import com.sytarex.a2go.App
import com.sytarex.a2go.main.common.gson
import okhttp3.Request
import retrofit2.Call
import java.lang.reflect.Type
import java.util.Locale

fun <T> Call<T>.checkCache(cachedObjectType: Type, onReadFromCache: (T) -> Unit): retrofit2.Call<T> {
    if (request().isGet().not()) {
        return this
    }

    // The URL is registered even when nothing is stored yet, so the first successful response gets
    // cached.
    ACNetworkCaching.add(request().url.toString())

    val cached = App.appContext.getSharedPreferences("networkResponses", Context.MODE_PRIVATE)
        .getString(ACNetworkCaching.keyForUrl(request().url.toString()), null)
        ?: return this

    // Cached JSON that fails to parse is ignored, and the call is returned unchanged either way.
    try {
        val object_ = gson.fromJson<T>(cached, cachedObjectType)

        if (object_ != null) {
            onReadFromCache(object_)
        }
    } catch (_: RuntimeException) {}
    return this
}

/**
 * The HTTP method is compared in upper case; callers use this to limit caching to GET.
 */
fun Request.isGet() = method.uppercase(Locale.getDefault()) == "GET"
