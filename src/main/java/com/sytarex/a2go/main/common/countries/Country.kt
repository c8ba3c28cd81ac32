/*
 * An immutable country record, Serializable, whose natural ordering compares names only and
 * ignores the ISO code.
 */
package com.sytarex.a2go.main.common.countries

import java.io.Serializable

data class Country(val isoCode:String, val callingCode:String?, val name:String, val emoji:String):Comparable<Country>, Serializable {
    val nameWithEmoji get() = "$emoji $name"

    /**
     * When callingCode is null this yields "Name (null)".
     */
    val nameWithCallingCode get() = "$name ($callingCode)"

    override fun compareTo(other: Country): Int {
        return name.compareTo(other.name)
    }
}
