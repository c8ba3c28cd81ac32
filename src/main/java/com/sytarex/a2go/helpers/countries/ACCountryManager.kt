/*
 * Loads the country list once, at construction, from a bundled JSON resource and answers lookups
 * over it. The list is parsed into Country objects sorted by name, after which Slovenia and
 * Croatia are looked up by ISO code and kept for direct use. Both must be present in the resource
 * or construction throws. Lookups scan the list linearly and never modify it.
 */
package com.sytarex.a2go.helpers.countries

import android.content.Context
import com.sytarex.a2go.R
import com.sytarex.a2go.helpers.getGson
import com.google.gson.JsonArray
import com.google.gson.JsonObject

class ACCountryManager(context: Context) {
    val countries: List<Country> = readCountriesJsonFile(context)
    val countrySlo: Country
    val countryCro: Country

    init {
        // Runs after countries is set, because property initializers and init blocks execute in
        // declaration order; placing this above that property would make the lookup fail.
        countrySlo = getCountryByIso("SI")!!
        countryCro = getCountryByIso("HR")!!
    }

    fun getCountriesWithCallingCodes(): List<Country> {
        return countries.filter { !it.callingCode.isNullOrEmpty() }
    }

    fun getCountryByIso(iso: String?): Country? {
        // Exact, case-sensitive match on the alpha-2 code; the first match wins, and a null iso
        // never matches.
        for (c in countries) {
            if (c.isoCode == iso)
                return c
        }
        return null
    }

    /********************************************************************/
    /******************************* READ *******************************/
    /********************************************************************/

    private fun readCountriesJsonFile(context: Context): List<Country> {
        val countries = ArrayList<Country>()
        val inputStream = context.resources.openRawResource(R.raw.countries)
        val json = inputStream.reader().buffered().use { it.readText() }
        val jsonArray = getGson().fromJson(json, JsonArray::class.java)
        for (e in jsonArray) {
            // Elements that are not JSON objects are skipped.
            if (e is JsonObject) {
                val callingCodesJsonArray = e.getAsJsonArray("countryCallingCodes")
                val isoCode = e.get("alpha2").asString
                // Only the first calling code is kept; an empty array gives null, which
                // getCountriesWithCallingCodes then filters out.
                val callingCode = if (callingCodesJsonArray.size() == 0) null else callingCodesJsonArray.get(0).asString
                val name = e.get("name").asString
                val emoji = e.get("emoji").asString
                val country = Country(isoCode, callingCode, name, emoji)
                countries.add(country)
            }
        }
        // Sorts by name through Country.compareTo.
        countries.sort()
        return countries
    }
}
