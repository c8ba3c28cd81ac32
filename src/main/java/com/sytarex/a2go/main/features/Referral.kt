/*
 * Holds a referral code paired with its provider id, both empty by default.
 */
package com.sytarex.a2go.main.features

data class Referral(
    val referralCode: String = "",
    val providerId: String = ""
)
