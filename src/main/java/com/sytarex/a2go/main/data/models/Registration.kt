/*
 * Pairs optional Vat settings with a nullable age limit number.
 */
package com.sytarex.a2go.main.data.models

data class Registration (
    val vat: Vat?,
    val ageLimit: Number?
)
