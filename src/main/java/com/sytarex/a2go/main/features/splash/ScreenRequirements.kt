/*
 * Holds two readiness flags; null means that check hasn't reported yet.
 */
package com.sytarex.a2go.main.features.splash

data class ScreenRequirements(
    val dynamicLinkData: Boolean? = null,
    val settingsLoaded: Boolean? = null,
)
