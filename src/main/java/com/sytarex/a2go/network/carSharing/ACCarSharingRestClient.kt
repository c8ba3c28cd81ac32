/*
 * Holds one shared car-sharing client with two ACCarSharingApi proxies. One uses the base retrofit
 * instance, and the other is built through createRetrofit(60L) for slow calls.
 */
package com.sytarex.a2go.network.carSharing

import com.sytarex.a2go.network.ACBaseInterceptor
import com.sytarex.a2go.network.ACBaseRestClient

class ACCarSharingRestClient private constructor(): ACBaseRestClient() {

    val apiService: ACCarSharingApi = retrofit.create(ACCarSharingApi::class.java)
    val apiServiceLongTimeout: ACCarSharingApi = createRetrofit(60L).create(ACCarSharingApi::class.java)

    /**
     * The getter builds a new ACCarSharingRequestInterceptor on every read.
     */
    override val requestInterceptor: ACBaseInterceptor
        get() = ACCarSharingRequestInterceptor()

    // region Singletone

    companion object {
        val instance: ACCarSharingRestClient = ACCarSharingRestClient()
    }
    // endregion
}
