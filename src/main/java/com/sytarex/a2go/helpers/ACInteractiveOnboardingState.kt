/*
 * Keeps two one-time onboarding flags as booleans in the shared preferences file named by
 * ACConstants.SharedPreferences.CURRENT, which is opened lazily on first access through
 * App.appContext.
 */
package com.sytarex.a2go.helpers

import android.content.Context
import com.sytarex.a2go.App
import com.sytarex.a2go.main.common.ACConstants

/**
 * Interactive onboarding state is directly dependent on [ACConstants.SharedPreferences.CURRENT].
 */
object ACInteractiveOnboardingState {
    private const val reportButtonShown = "reportNewDamageOnboardingShown"
    private const val guidedTourAlertShown = "guidedTourAlertShown"
    private val sharedPreferences by lazy {
        App.appContext.getSharedPreferences(ACConstants.SharedPreferences.CURRENT, Context.MODE_PRIVATE)
    }

    /**
     * Both flags read false when unset. Setters write with apply(), so the new value is readable
     * at once while it is saved to disk in the background. The key strings must not change, or
     * stored flags are lost.
     */
    var reportDamageOnboardingShown: Boolean
        get() = sharedPreferences.getBoolean(reportButtonShown, false)
        set(value) = sharedPreferences.edit().putBoolean(reportButtonShown, value).apply()

    var guidedTourOnboardingAlertClicked: Boolean
        get() = sharedPreferences.getBoolean(guidedTourAlertShown, false)
        set(value) = sharedPreferences.edit().putBoolean(guidedTourAlertShown, value).apply()
}
