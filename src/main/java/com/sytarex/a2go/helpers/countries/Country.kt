/*
 * Value type for one country: ISO code, optional calling code, name and emoji, with display
 * helpers and ordering by name alone.
 */
package com.sytarex.a2go.helpers.countries

data class Country(
        val isoCode: String,
        val callingCode: String?,
        val name: String,
        val emoji: String
) : Comparable<Country> {
    fun getNameWithEmoji(): String {
        return "$emoji $name"
    }

    fun getNameWithCallingCode(): String {
        // A null callingCode is rendered as the text null.
        return "$name ($callingCode)"
    }

    override operator fun compareTo(other: Country): Int {
        // Two countries with the same name compare as 0 even when equals is false.
        return name.compareTo(other.name)
    }
}
