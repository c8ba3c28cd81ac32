/*
 * Fixed set of damage severity levels, each tied to the string resource holding its label and made
 * Serializable.
 */
package com.sytarex.a2go.helpers.enums

import com.sytarex.a2go.R
import java.io.Serializable

enum class ACDamageSeverity(val id: Int) : Serializable {
    minorDent(R.string.severity_minor),
    majorDent(R.string.severity_major),
    bigScratch(R.string.severity_big_scratch),
    broken(R.string.severity_broken),
    missing(R.string.severity_missing);

    companion object {
        fun getSeverityList(): List<ACDamageSeverity> {
            // Returns a new mutable list in declaration order on every call, so callers may change
            // it without affecting other callers.
            return mutableListOf(minorDent, majorDent, bigScratch, broken, missing)
        }
    }
}
