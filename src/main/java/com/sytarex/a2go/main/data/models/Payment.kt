/*
 * Groups a payment provider with a nullable public key and optional ThreeDSecure settings.
 */
package com.sytarex.a2go.main.data.models

data class Payment (
    val provider: ACPaymentProvider,
    val bankartPublicKey: String?,
    val threeDSecure: ThreeDSecure?
)
