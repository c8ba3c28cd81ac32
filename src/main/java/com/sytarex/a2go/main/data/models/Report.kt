/*
 * Wraps a single nullable place string and nothing else.
 */
package com.sytarex.a2go.main.data.models

data class Report (
    val place: String?
)
