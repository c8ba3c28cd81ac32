/*
 * Singleton client offering two car-sharing API proxies, one from the base Retrofit and one from
 * createRetrofit(60L).
 */
package com.sytarex.a2go.main.network

class ACCarSharingRestClient private constructor() : ACBaseRestClient() {

    val apiService: ACCarSharingApi = retrofit.create(ACCarSharingApi::class.java)

    val apiServiceLongTimeout: ACCarSharingApi = createRetrofit(60L)
        .create(ACCarSharingApi::class.java)


    /**
     * Returns a new interceptor instance on every access.
     */
    override val requestInterceptor: ACBaseInterceptor
        get() = ACCarSharingRequestInterceptor()

    companion object {

        // Created once, when the companion initializes.
        private val client = ACCarSharingRestClient()

        val instance: ACCarSharingRestClient
            get() = client
    }
}
