/*
 * Reads the country list once, from the raw countries JSON resource, when the object is first
 * used, and sorts it by name. It then offers lookups by two-letter ISO code. Property initialisers
 * run in the order they are declared, so `countries` must stay above the four fixed countries that
 * are found through getCountryByIso. If any of those codes is missing, its `!!` throws and the
 * whole object fails to initialise.
 */
package com.sytarex.a2go.main.common.countries

import android.content.Context
import com.sytarex.a2go.App
import com.sytarex.a2go.R
import com.sytarex.a2go.main.common.gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject

object ACCountryManager {

    val countries = readCountriesJsonFile(App.appContext)

    val countrySlo = getCountryByIso("SI")!!

    val countryCro = getCountryByIso("HR")!!

    val countryMac = getCountryByIso("MK")!!

    val countryAus = getCountryByIso("AT")!!

    /**
     * This is a getter, so it filters again on every access. It drops entries whose calling code
     * is null (an empty JSON array) or an empty string.
     */
    val countriesWithCallingCodes get() = countries.filter { !it.callingCode.isNullOrEmpty() }

    fun getCountryByIso(iso:String?) : Country? {
        // A linear scan that returns the first match. A null iso, or a code that isn't in the
        // list, gives null.
        countries.forEach { if(it.isoCode == iso) return it }
        return null
    }

    // Access countries.json
    private fun readCountriesJsonFile(context: Context): List<Country> {
        val inputStream = context.resources.openRawResource(R.raw.countries)
        val rawJson = inputStream.bufferedReader().use { it.readText() }

        val mList = ArrayList<Country>()
        val jsonArray = gson.fromJson(rawJson, JsonArray::class.java)

        // Elements that are not JSON objects are skipped without any error.
        jsonArray.forEach {
            if(it is JsonObject){
                val callingCodesJsonArray = it.getAsJsonArray("countryCallingCodes")
                val iso = it["alpha2"].asString
                // Only the first calling code is kept. An empty `countryCallingCodes` array
                // becomes null.
                val callingCode =
                    if(callingCodesJsonArray.size() == 0) null
                    else callingCodesJsonArray[0].asString
                val name = it["name"].asString
                val emoji = it["emoji"].asString
                val country = Country(
                    iso,
                    callingCode,
                    name,
                    emoji
                )
                mList.add(country)
            }
        }
        // Sorts with Country.compareTo, which means alphabetically by name.
        mList.sort()
        return mList
    }
}
