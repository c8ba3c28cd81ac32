/*
 * Sealed set of document kinds; a driving license carries an expiry date, a number and a country.
 */
package com.sytarex.a2go.main.data.models

import org.joda.time.DateTime

sealed class ACSpecificDocumentType {
    data class ACDrivingLicense(val validUntil: DateTime, val number: String, val country: String):
        ACSpecificDocumentType()
}
