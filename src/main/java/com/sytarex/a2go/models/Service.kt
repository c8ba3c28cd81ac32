/*
 * Names four service kinds; valueOf matches these names case-sensitively.
 */
package com.sytarex.a2go.models

enum class Service  {
    reportingService,
    deliveryService,
    sharingService,
    rentalService
}
