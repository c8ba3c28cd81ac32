/*
 * Holds a user account as read from and written to JSON by Gson, with each property bound to a key
 * by its SerializedName. Most fields have private setters, so outside code can read them, but only
 * this class or Gson's reflective field writes can change them. Computed properties and the
 * is-checks turn raw fields into yes/no answers and treat missing data as false. These raw fields
 * are roles, status, tags, balance and the two ACUserDocument objects.
 */
package com.sytarex.a2go.main.data.models

import com.sytarex.a2go.main.features.appPreferences.ACProvider
import com.google.gson.annotations.SerializedName

import java.io.Serializable

import org.joda.time.DateTime

class ACUser : Serializable {

    @SerializedName("_id")
    var id: String? = null

    constructor() {
        id = null
    }

    /**
     * Sets only the credentials; id and every other field keep their defaults.
     */
    constructor(email: String, password: String) {
        this.email = email
        this.password = password
    }

    constructor(id:String) {
        this.id = id
    }

    @SerializedName("email")
    var email: String? = null

    @SerializedName("password")
    var password: String? = null

    @SerializedName("accountBalance")
    var accountBalance: Double? = null
        private set

    @SerializedName("compliancy")
    var compliancy: ACCompliancy? = null

    @SerializedName("citizenship")
    var citizenship: String? = null

    @SerializedName("gender")
    var gender: String? = null

    /**
     * Built from token on each read; a null token gives the text "Bearer null".
     */
    val bearerToken: String get() = "Bearer " + token

    @SerializedName("token")
    var token: String? = null

    @SerializedName("taxNumber")
    var taxNumber: String? = null

    @SerializedName("firstName")
    var firstName: String? = null

    @SerializedName("lastName")
    var lastName: String? = null

    @SerializedName("birthday")
    var birthday: DateTime? = null

    @SerializedName("drivingLicense")
    var drivingLicense: ACUserDocument? = null

    @SerializedName("idCard")
    var idCard: ACUserDocument? = null

    @SerializedName("referralID")
    var referralID: String? = null

    @SerializedName("telephone")
    var telephone: String? = null
        private set

    @SerializedName("mobile")
    var mobile: ACMobile? = null

    @SerializedName("emailConfirmed")
    var emailConfirmed = false

    @SerializedName("status")
    var status: String? = null
        private set

    /**
     * A null name is formatted as the text "null", so firstName "A" with no lastName gives "A
     * null".
     */
    val fullName: String get() = String.format("%s %s", firstName, lastName)

    @SerializedName("modified")
    var modified: DateTime? = null
        private set

    @SerializedName("created")
    var created: DateTime? = null
        private set

    @SerializedName("roles")
    var roles: Array<String>? = null
        private set

    @SerializedName("notifications")
    var notifications: ACUserNotifications? = null
        private set

    @SerializedName("tags")
    val tags: List<String> = emptyList()

    /**
     * Exact, case-sensitive match; a null status counts as not verified.
     */
    fun isVerified(): Boolean {
        return status == "Verified"
    }

    /**
     * Each role check needs the exact string in roles; a null roles array gives false.
     */
    fun isMember(): Boolean {
        return roles?.contains("member") ?: false
    }

    fun isAdmin(): Boolean {
        return roles?.contains("admin") ?: false
    }

    fun isLocationManager(): Boolean {
        return roles?.contains("locationManager") ?: false
    }

    /**
     * Admin wins over location manager, so roles ["admin", "locationManager"] give " (ADMIN)";
     * with neither role the result is an empty string.
     */
    val adminOrEmpty: String get() = when {
        isAdmin() -> " (ADMIN)"
        isLocationManager() -> " (LOCATION MANAGER)"
        else -> ""
    }

    /**
     * A missing balance counts as 0.0 and so is not negative.
     */
    val hasNegativeBalance: Boolean get() = (accountBalance ?: 0.0) < 0.0

    /**
     * Elvis binds tighter than ||, so each document is checked on its own. An absent document
     * counts as not expired.
     */
    val hasExpiredDocuments: Boolean get() = drivingLicense?.isExpired ?: false || idCard?.isExpired ?: false

    /**
     * tags starts as an empty list, so this is false when no tags were set.
     */
    val hasKeylessBetaAccess: Boolean get() = tags.contains("keylessBeta")

    @SerializedName("address")
    var address: ACAddress? = null

    @SerializedName("administrationFeePaid")
    var administraitonFeePaid: Boolean = false
        private set

    /**
     * Like defaultPaymentMethodID and providerID, this ID key is read as a whole nested object,
     * not as an id string.
     */
    @SerializedName("companyID")
    var company: ACCompany? = null
        private set

    @SerializedName("contract")
    var contract: ACContract? = null
        private set

    @SerializedName("discount")
    var discount: Double = 0.0
        private set

    @SerializedName("defaultPaymentMethodID")
    var defaultPaymentMethod: ACPaymentMethod? = null

    @SerializedName("payment")
    var payment: ACPayment? = null
        private set

    @SerializedName("minRentFeeDiscount")
    var minRentFeeDiscount: Double = 0.0
        private set

    @SerializedName("providerID")
    var providerData: ACProviderDTO? = null

    /**
     * False when providerData is null, since null never equals ACProvider.Croatia.
     */
    val isCroatianProvider: Boolean get() = providerData?.provider == ACProvider.Croatia

    fun isMale(): Boolean = gender == "Male"

}
