/*
 * Stores two onboarding flags as booleans in the ACConstants.SharedPreferences.CURRENT preferences
 * file. Each getter returns false until its setter has stored a value. Writes use apply, so later
 * reads in this process see them at once.
 */
package com.sytarex.a2go.main.common

import android.content.Context
import android.content.SharedPreferences
import com.sytarex.a2go.App

object ACOnboardingStateCache {

    private val sharedPreferences: SharedPreferences by lazy {
        App.appContext.getSharedPreferences(ACConstants.SharedPreferences.CURRENT, Context.MODE_PRIVATE)
    }

    private const val reportButtonShown = "reportNewDamageOnboardingShown"

    fun getReportDamageOnboardingShown(): Boolean {
        return sharedPreferences.getBoolean(reportButtonShown, false)
    }

    fun setReportDamageOnboardingShown(value: Boolean){
        sharedPreferences.edit().putBoolean(reportButtonShown, value).apply()
    }

    /**
     * The stored key says "shown" while the accessors speak of the alert being clicked.
     */
    private const val guidedTourAlertShown = "guidedTourAlertShown"

    fun getGuidedTourOnboardingAlertClicked(): Boolean {
        return sharedPreferences.getBoolean(guidedTourAlertShown, false)
    }

    fun setGuidedTourOnboardingAlertClicked(value: Boolean){
        sharedPreferences.edit().putBoolean(guidedTourAlertShown, value).apply()
    }
}
