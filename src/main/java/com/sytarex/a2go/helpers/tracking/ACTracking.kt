/*
 * Records app analytics in Firebase Analytics: view opens, button clicks, package purchases,
 * sign-ups, 3-D Secure checks and user properties. Every call shares one FirebaseAnalytics
 * instance fetched when the object is first touched, so App.appContext must be set before any
 * method runs. Enum arguments are logged through their toString labels, and optional context
 * parameters are added only when supplied.
 */
package com.sytarex.a2go.helpers.tracking

import android.os.Bundle

import com.sytarex.a2go.App
import com.sytarex.a2go.helpers.enums.ACProvider
import com.sytarex.a2go.models.ACUser
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.logEvent

object ACTracking {

    private val analytics = FirebaseAnalytics.getInstance(App.appContext)

    fun trackViewOpenEvent(view: ACTrackedView, sourceView: ACTrackedView? = null) {
        analytics.logEvent("view_open") {
            param("view", view.toString())
            // When no source is given, source_view is left out rather than logged empty.
            sourceView?.let { param("source_view", sourceView.toString()) }
        }
    }

    fun trackButtonClickEvent(button: ACTrackedButton, view: ACTrackedView? = null) {
        analytics.logEvent("button_click") {
            param("button", button.toString())
            view?.let { param("view", it.toString()) }
        }
    }

    fun trackPackagePurchaseEvent(name: String, price: Double, administrationFee: Boolean) {
        analytics.logEvent("package_purchase", Bundle().apply {
            putString("package_name", name)
            putDouble("package_price", price)
            putBoolean("administration_fee", administrationFee)
        })
    }

    fun trackSignUpEvent() {
        // Uses Firebase's predefined sign-up event name with no parameters.
        analytics.logEvent(FirebaseAnalytics.Event.SIGN_UP, null)
    }

    fun trackPaymentVerification(authRequired: Boolean) {
        analytics.logEvent("three_d_secure", Bundle().apply {
            putBoolean("auth_required", authRequired)
        })
    }

    fun updateUserProperties(user: ACUser) {
        val id = user.id
        // A missing provider, or any provider other than these two, is reported as Unknown.
        val provider = when (user.providerData?.provider) {
            ACProvider.Slovenia -> "Slovenia"
            ACProvider.Croatia -> "Croatia"
            else -> "Unknown"
        }
        val gender = user.gender ?: "Other"
        // Birthday stays null when absent, and setting a null user property clears it.
        val birthday = user.birthday?.toString()

        analytics.setUserId(id)
        analytics.setUserProperty("provider", provider)
        analytics.setUserProperty("gender", gender)
        analytics.setUserProperty("birthday", birthday)
    }
}
