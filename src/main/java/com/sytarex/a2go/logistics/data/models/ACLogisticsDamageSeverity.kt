/*
 * Lists the damage severity levels, each tied to a string resource id for its display label.
 */
package com.sytarex.a2go.logistics.data.models

import androidx.annotation.StringRes
import com.sytarex.a2go.R

enum class ACLogisticsDamageSeverity (@StringRes val id: Int) {
    minorDent (R.string.severity_minor),
    majorDent (R.string.severity_major),
    bigScratch (R.string.severity_big_scratch),
    broken (R.string.severity_broken),
    missing (R.string.severity_missing),
    ;

    companion object {
        /**
         * The getter builds a new mutable list on every access, so one caller's edits never reach
         * another.
         */
        val severityList: MutableList<ACLogisticsDamageSeverity>
            get() = mutableListOf(minorDent, majorDent, bigScratch, broken, missing)
    }
}
