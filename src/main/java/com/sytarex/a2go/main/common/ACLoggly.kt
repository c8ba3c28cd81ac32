package com.sytarex.a2go.main.common

import com.sytarex.a2go.main.data.models.ACError
import timber.log.Timber

/**
 * Event log for flows worth following up after the fact.
 */
object ACLoggly {

    /**
     * Records linking a newly registered user to the referral code; error is null when it worked.
     */
    fun logUserLinking(code: String, error: ACError? = null) {
        if (error == null) {
            Timber.i("User linking with referral code %s succeeded", code)
        } else {
            Timber.w("User linking with referral code %s failed: %s", code, error)
        }
    }
}
