/*
 * Holds app settings in a data class whose fields are almost all nullable, and answers which
 * services are switched on by matching names in enabledServices.
 */
package com.sytarex.a2go.models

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
    val enabledServices: List<String>?) {
    /**
     * Counts enabled services, leaving out entries equal to the reporting service's name; returns
     * null when enabledServices is null.
     */
    fun getServicesCount() : Int? {
        return this.enabledServices?.filter {
                it != Service.reportingService.name
        }?.count()
    }

    /**
     * The == true comparison turns a null list into false, as do the two checks below.
     */
    fun isDeliveryEnabled() : Boolean {
        return this.enabledServices?.contains(Service.deliveryService.name) == true
    }

    fun isCarSharingEnabled() : Boolean {
        return this.enabledServices?.contains(Service.sharingService.name) == true
    }

    fun isCarRentalEnabled() : Boolean {
        return this.enabledServices?.contains(Service.rentalService.name) == true
    }
}
