/*
 * Decides when to ask the user for an in-app store review, keeping its state in a private
 * SharedPreferences file. increaseRentCount counts rentals up to a limit of two.
 * showReviewDialogIfNeverShown launches the Play review flow only after that limit is reached and
 * only if the flow has not yet completed.
 */
package com.sytarex.a2go.main.common

import android.app.Activity
import android.content.Context

import com.sytarex.a2go.App
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.crashlytics.FirebaseCrashlytics

object ACRateReviewManager {

    private val shared by lazy {
        App.appContext.getSharedPreferences(
            SP_KEY,
            Context.MODE_PRIVATE
        )
    }
    private const val SP_KEY = "ratingSharedPreferences"
    private const val SP_SHOULD_SHOW = "ratePromptShouldShow"
    private const val SP_RENT_COUNT = "rateRentCounter"
    private const val RENT_COUNT_LIMIT = 2

    /**
     * Adds to rent count for the purposes of rating popup.
     */
    fun increaseRentCount() {
        val oldValue = shared.getInt(SP_RENT_COUNT, 0)
        // Counting stops at the limit, so the stored value never grows past two and the >= check
        // stays true from then on.
        if (oldValue == RENT_COUNT_LIMIT) {
            return
        }
        shared.edit().putInt(SP_RENT_COUNT, oldValue + 1).apply()
    }

    private val rentCountLimitReached
        get() = shared.getInt(SP_RENT_COUNT, 0) >= RENT_COUNT_LIMIT

    /**
     * The user has finished the rating flow.
     * Don't re-ask.
     */
    private fun neverShowAgain() = shared.edit().putBoolean(SP_SHOULD_SHOW, false).apply()

    /**
     * True only for a user who has not completed the flow, since the flag defaults to true, and
     * who has at least two recorded rentals.
     */
    private fun getShouldDisplayRatingDialog() =
        shared.getBoolean(SP_SHOULD_SHOW, true) && rentCountLimitReached

    /**
     * Shows review dialog if it didn't show before.
     * @param activity [Activity] on which the rating popup is shown.
     */
    fun showReviewDialogIfNeverShown(activity: Activity) {
        if (!getShouldDisplayRatingDialog()) return

        val manager = ReviewManagerFactory.create(activity)
        val request = manager.requestReviewFlow()
        // If the request fails, nothing is stored, so the next call tries again. After a launch,
        // the complete listener runs on success or failure alike, so the prompt is turned off
        // either way.
        request.addOnCompleteListener { completedRequest ->
            if (completedRequest.isSuccessful) {
                manager.launchReviewFlow(activity, completedRequest.result)
                    .addOnFailureListener {
                        FirebaseCrashlytics.getInstance().log("Rating.Error:  $it")
                    }.addOnCompleteListener {
                        FirebaseCrashlytics.getInstance().log("Rating.Completed")
                        neverShowAgain()
                    }
            } else {
                FirebaseCrashlytics.getInstance()
                    .log("Rating.ErrorOnComplete: ${completedRequest.exception}")
            }
        }
    }

}
