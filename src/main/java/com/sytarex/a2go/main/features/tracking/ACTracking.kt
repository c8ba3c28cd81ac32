/*
 * Sends analytics events and user properties to Firebase Analytics through a single instance built
 * from the application context. Each tracking method fills a parameter Bundle, writing enums
 * through toString so their snake_case values are recorded. Optional view parameters are omitted
 * when they are null. updateUserProperties sets the user id along with provider, gender and
 * birthday properties.
 */
package com.sytarex.a2go.main.features.tracking

import android.os.Bundle
import androidx.core.os.bundleOf
import com.sytarex.a2go.App
import com.sytarex.a2go.main.data.models.ACUser
import com.google.firebase.analytics.FirebaseAnalytics

object ACTracking {

    /**
     * The instance is created when the object is first accessed, so App.appContext must already be
     * set by then.
     */
    private var analytics = FirebaseAnalytics.getInstance(App.appContext)

    fun trackViewOpenEvent(view: ACTrackedView, sourceView: ACTrackedView? = null) {
        analytics.logEvent("view_open", Bundle().apply {
            putString("view", view.toString())
            if (sourceView != null) {
                putString("source_view", sourceView.toString())
            }
        })
    }

    fun trackButtonClickEvent(button: ACTrackedButton, view: ACTrackedView? = null) {
        analytics.logEvent("button_click", Bundle().apply {
            putString("button", button.toString())
            if (view != null) {
                putString("view", view.toString())
            }
        })
    }

    /**
     * bundleOf stores the price as a double and the fee flag as a boolean, keeping their types in
     * the event.
     */
    fun trackPackagePurchaseEvent(name: String, price: Double, administrationFee: Boolean) {
        analytics.logEvent("package_purchase", bundleOf(
                "package_name" to name,
                "package_price" to price,
                "administration_fee" to administrationFee
        ))
    }

    /**
     * Uses Firebase's predefined sign-up event, which takes no parameters.
     */
    fun trackSignUpEvent() {
        analytics.logEvent(FirebaseAnalytics.Event.SIGN_UP, null)
    }

    fun trackPaymentVerification(authRequired: Boolean) {
        analytics.logEvent("three_d_secure", bundleOf(
                "auth_required" to authRequired
        ))
    }

    /**
     * A null gender is sent as "Other". A null provider or birthday is passed on as is, and
     * Firebase clears a user property when its value is null.
     */
    fun updateUserProperties(user: ACUser) {
        val userId = user.id
        // This evaluates to null if any link in the chain is missing.
        val provider = user.providerData?.provider?.country?.isoCode
        val gender = user.gender ?: "Other"
        val birthday = user.birthday?.toString()

        analytics.setUserId(userId)
        analytics.setUserProperty("provider", provider)
        analytics.setUserProperty("gender", gender)
        analytics.setUserProperty("birthday", birthday)
    }

}
