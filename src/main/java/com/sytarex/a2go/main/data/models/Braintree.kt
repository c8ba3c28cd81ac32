/*
 * Holds a single nullable flag saying whether Braintree is enabled.
 */
package com.sytarex.a2go.main.data.models

data class Braintree(
    val enabled: Boolean?
)
