/*
 * Callback that ACAppPreferences invokes with the new provider, which may be null, after each
 * save.
 */
package com.sytarex.a2go.main.features.appPreferences

interface PreferenceChangeListener {
    fun onProviderChanged(provider: ACProvider?)
}
