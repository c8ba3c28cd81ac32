/*
 * Nested in Registration; holds one nullable flag, required.
 */
package com.sytarex.a2go.main.data.models

data class Vat (
    val required: Boolean?
)
