/*
 * Carries a single nullable enabled flag, so callers must handle null.
 */
package com.sytarex.a2go.models

data class Braintree(
    val enabled: Boolean?
)
