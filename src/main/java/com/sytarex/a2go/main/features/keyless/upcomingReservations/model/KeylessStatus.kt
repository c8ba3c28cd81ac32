/*
 * Enumerates six keyless states, two of them about payment.
 */
package com.sytarex.a2go.main.features.keyless.upcomingReservations.model

enum class KeylessStatus {
    PENDING,
    ACTIVE,
    COMPLETED,
    CANCELLED,
    PAYMENT_FAILED,
    PAYMENT_PENDING
}
