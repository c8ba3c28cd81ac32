/*
 * Process-wide holder for a Packages and a Referral value, both null until assigned.
 */
package com.sytarex.a2go.main.features

object ACRememberDeepLink {
    var packages: Packages? = null
    var referral: Referral? = null
}
