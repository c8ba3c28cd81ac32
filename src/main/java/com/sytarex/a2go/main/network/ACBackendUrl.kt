package com.sytarex.a2go.main.network

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * When the system property "a2go.backend" is set (e.g. "http://127.0.0.1:8080/"), the url keeps
 * its path and query but takes the scheme, host and port given there; otherwise it is returned as
 * it is.
 */
fun backendUrl(url: String): String {
    val backend = System.getProperty("a2go.backend")?.toHttpUrlOrNull() ?: return url
    return url.toHttpUrl().newBuilder().scheme(backend.scheme).host(backend.host).port(backend.port).build().toString()
}
