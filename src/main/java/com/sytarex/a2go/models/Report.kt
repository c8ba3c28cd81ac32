/*
 * Holds a single nullable place string and nothing else.
 */
package com.sytarex.a2go.models

data class Report (
        val place: String?
)
