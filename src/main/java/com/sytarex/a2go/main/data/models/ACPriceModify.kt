/*
 * A keyed price modification with an on/off status and a numeric value; all fields nullable.
 */
package com.sytarex.a2go.main.data.models

data class ACPriceModify(
    val key: String?,
    val status: Boolean?,
    val value: Double?
)
