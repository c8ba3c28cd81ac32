/*
 * Keeps the in-memory set of URLs whose successful GET responses get cached, and builds per-user
 * cache keys.
 */
package com.sytarex.a2go.main.network

import com.sytarex.a2go.main.common.ACLoginManager

object ACNetworkCaching {
    private val cachingUrls: HashSet<String> = HashSet()

    fun add(url: String) {
        cachingUrls.add(url)
    }

    fun shouldCache(url: String) = cachingUrls.contains(url)

    fun keyForUrl(url: String): String {
        // Prefixing the user id keeps cached responses of different users apart.
        val userId = ACLoginManager.currentUser?.id ?: ""
        return "$userId-$url"
    }
}
