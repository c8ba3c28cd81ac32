/*
 * Enumerates six service kinds; valueOf needs these exact lowercase-first names.
 */
package com.sytarex.a2go.main.data.models

enum class Service {
    reportingService,
    deliveryService,
    sharingService,
    rentalService,
    courierService,
    keylessService
}
