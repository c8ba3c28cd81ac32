/*
 * Keeps an in-memory set of cacheable URLs and builds cache keys from the user id, a dash and the
 * URL, with an empty id when logged out.
 */
package com.sytarex.a2go.network

import com.sytarex.a2go.helpers.ACLoginManager

object ACNetworkCaching {

	private val cachingUrls = HashSet<String>()

	fun add(url: String) {
		cachingUrls.add(url)
	}

	fun shouldCache(url: String): Boolean {
		return cachingUrls.contains(url)
	}

	fun keyForUrl(url: String): String {
		return "${ACLoginManager.currentUser?.id.orEmpty()}-$url"
	}
}
