/*
 * Nested in Payment; holds one nullable flag, reservationEnd.
 */
package com.sytarex.a2go.main.data.models

data class ThreeDSecure (
    val reservationEnd: Boolean?
)
