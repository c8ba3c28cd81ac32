/*
 * Holds one nullable Braintree value and no other payment fields.
 */
package com.sytarex.a2go.models

data class Payment (
        val braintree: Braintree?
)
