/*
 * Models a company account read from JSON by Gson: balance, address, discount, timestamps, images
 * and identifiers. Outside code can read the properties, but their setters are private.
 */
package com.sytarex.a2go.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import org.joda.time.DateTime

class ACCompany : Serializable {
    @SerializedName("accountBalance") var accountBalance: Double? = null
        private set
    @SerializedName("address") var address: ACAddress? = null
        private set
    @SerializedName("created") var created: DateTime? = null
        private set
    @SerializedName("discount") var discount: ACDiscount? = null
        private set
    /**
     * Unlike the other properties, this list is a val with a non-null default. The class has a
     * no-arg constructor, so Gson runs this initializer and a missing key leaves an empty list.
     */
    @SerializedName("additionalImageResources") val additionalImageResources: MutableList<ACImageResource> = mutableListOf()
    @SerializedName("href") var href: String? = null
        private set
    @SerializedName("_id") var id: String? = null
        private set
    /**
     * Declared Int?, so Gson rejects a fractional value such as 10.5 with a parse error instead of
     * rounding it.
     */
    @SerializedName("minWalletBalance") var minWalletBalance: Int? = null
        private set
    @SerializedName("modified") var modified: DateTime? = null
        private set
    @SerializedName("name") var name: String? = null
        private set
    @SerializedName("taxNumber") var taxNumber: String? = null
        private set
    @SerializedName("__v") var v: Int? = null
        private set
}
