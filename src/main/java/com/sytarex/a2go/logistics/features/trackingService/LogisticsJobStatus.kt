/*
 * Derives a job status from the working and paused flags.
 */
package com.sytarex.a2go.logistics.features.trackingService

enum class LogisticsJobStatus {
    WORKING,
    NOT_WORKING,
    ON_BREAK,
    UNKNOWN;

    companion object {
        /**
         * Paused without working reaches the else branch and gives NOT_WORKING, so UNKNOWN never
         * comes from this function.
         */
        fun getJobStatusByFlags(isWorkingFlag: Boolean, isPausedFlag: Boolean): LogisticsJobStatus {
            return when {
                isWorkingFlag && !isPausedFlag -> WORKING
                !isWorkingFlag && !isPausedFlag -> NOT_WORKING
                isWorkingFlag && isPausedFlag -> ON_BREAK
                else -> NOT_WORKING
            }
        }
    }
}
