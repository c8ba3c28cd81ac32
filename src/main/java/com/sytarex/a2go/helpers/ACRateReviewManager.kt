/*
 * Counts rentals in private shared preferences and, once the count reaches the limit, asks the
 * Play in-app review API for a review flow and launches it on the given activity.
 * increaseRentCount has to be called for each rental to advance the counter.
 * showReviewDialogIfNeverShown reads that counter and a one-shot flag from the same preferences.
 * Once a launched flow completes, the flag is cleared so the prompt is not requested again, and
 * failures are only logged to Crashlytics.
 */
package com.sytarex.a2go.helpers

import android.app.Activity
import android.content.Context
import com.sytarex.a2go.App
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.crashlytics.FirebaseCrashlytics

object ACRateReviewManager {
    private val RENT_COUNT_LIMIT = 2
    private val SP_KEY = "ratingSharedPreferences"
    private val SP_RENT_COUNT = "rateRentCounter"
    private val SP_SHOULD_SHOW = "ratePromptShouldShow"

    private val shared by lazy {
        return@lazy App.appContext.getSharedPreferences(SP_KEY, Context.MODE_PRIVATE)
    }

    private val rentCountLimitReached
        get() = shared.getInt(SP_RENT_COUNT, 0) >= RENT_COUNT_LIMIT

    fun increaseRentCount() {
        var rentCount = shared.getInt(SP_RENT_COUNT, 0)
        // Counting stops at the limit, so once 2 is stored, further calls write nothing.
        if (rentCount == RENT_COUNT_LIMIT) return

        rentCount += 1
        shared.edit().putInt(SP_RENT_COUNT, rentCount).apply()
    }

    private fun neverShowAgain() {
        shared.edit().putBoolean(SP_SHOULD_SHOW, false).apply()
    }

    private val shouldDisplayRatingDialog: Boolean
        get() = shared.getBoolean(SP_SHOULD_SHOW, true) && rentCountLimitReached

    fun showReviewDialogIfNeverShown(activity: Activity) {
        if (!shouldDisplayRatingDialog) return

        val manager = ReviewManagerFactory.create(activity)
        val request = manager.requestReviewFlow()
        request.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                manager.launchReviewFlow(activity, task.result)
                    .addOnFailureListener { e ->
                        FirebaseCrashlytics.getInstance().log("Rating.Error:  $e")
                    }
                    .addOnCompleteListener {
                        FirebaseCrashlytics.getInstance().log("Rating.Completed")
                        // A completion listener runs on both success and failure, so any launch
                        // attempt clears the flag for good.
                        neverShowAgain()
                    }
            } else {
                // When requesting the flow fails, the flag stays set, so a later call tries again.
                FirebaseCrashlytics.getInstance()
                    .log("Rating.ErrorOnComplete: ${task.exception}")
            }
        }
    }
}
