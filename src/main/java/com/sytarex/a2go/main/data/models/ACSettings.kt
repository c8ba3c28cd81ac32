/*
 * Holds app-wide settings, mostly as nullable fields, and reports which services are on by
 * checking names in enabledServices. A null list turns every service check false.
 */
package com.sytarex.a2go.main.data.models

/**
 * Only customerSupport, barriers, primaryCurrency and timezone are non-null.
 * hoursBeforeCheckOutForFreeCancellation defaults to null when omitted.
 */
data class ACSettings(
    val billingRules: BillingRules?,
    val car: Car?,
    val currentTime: String?,
    val env: String?,
    val geoLocations: GeoLocations?,
    val maxPowerCharging: Array<Number>?,
    val objectIDShow: Boolean?,
    val pagination: Pagination?,
    val payment: Payment?,
    val priceCalculator: PriceCalculator?,
    val report: Report?,
    val reservation: Reservation?,
    val taxRate: Number?,
    val version: String?,
    val customerSupport: ACCustomerSupport,
    val limitRegistrationMessage: String?,
    val enabledServices: List<String>?,
    val barriers: Barriers,
    val primaryCurrency: ACCurrency,
    val secondaryCurrency: ACSecondaryCurrency?,
    val registration: Registration?,
    val timezone: String,
    val hoursBeforeCheckOutForFreeCancellation: Int? = null
) {
    /**
     * The name must match exactly, including case, so any other spelling reads as disabled.
     */
    fun isCarSharingEnabled(): Boolean {
        return enabledServices?.contains("sharingService") ?: false
    }

    fun isCarRentalEnabled(): Boolean {
        return enabledServices?.contains("rentalService") ?: false
    }

    fun isCourierEnabled(): Boolean {
        return enabledServices?.contains("courierService") ?: false
    }

    fun isKeylessEnabled(): Boolean {
        return enabledServices?.contains("keylessService") ?: false
    }

    fun isDeliveryEnabled(): Boolean {
        return enabledServices?.contains("deliveryService") ?: false
    }

    /**
     * Counts enabled services, leaving out reportingService. For example, [sharingService,
     * reportingService, rentalService] gives 2, and a null list gives null rather than zero.
     */
    val servicesCount: Int?
        get() = enabledServices?.filterNot { it == "reportingService" }?.count()
}
