/*
 * Holds a user as a Gson DTO whose fields are mostly nullable, plus computed properties that turn
 * the raw role, status, gender, balance and document fields into flags and display strings. The
 * secondary constructors build partial users, either login credentials or an id-only reference,
 * and leave every other field at its default.
 */
package com.sytarex.a2go.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

import org.joda.time.DateTime

/**
 * The empty primary constructor gives Gson a no-arg constructor, so keys missing from the JSON
 * keep the defaults set below.
 */
class ACUser() : Serializable
{
    //DTO
    @SerializedName("_id") var id: String? = null
    @SerializedName("email") var email: String? = null
    @SerializedName("password") var password: String? = null
    @SerializedName("token") var token: String? = null
    @SerializedName("firstName") var firstName: String? = null
    @SerializedName("lastName") var lastName: String? = null
    @SerializedName("birthday") var birthday: DateTime? = null
    @SerializedName("telephone") val telephone: String? = null
    @SerializedName("mobile") var mobile: ACMobile? = null
    @SerializedName("gender") var gender: String? = null
    @SerializedName("status") val status: String? = null
    @SerializedName("role") val role: String? = null
    @SerializedName("address") var address: ACAddress? = null
    @SerializedName("emailConfirmed") var emailConfirmed: Boolean = false
    @SerializedName("drivingLicense") var drivingLicense: ACUserDocument? = null
    @SerializedName("idCard") var idCard: ACUserDocument? = null
    @SerializedName("compliancy") var compliancy: ACCompliancy? = null
    @SerializedName("contract") val contract: ACContract? = null
    @SerializedName("administrationFeePaid") val administraitonFeePaid: Boolean = false
    @SerializedName("companyID") val company: ACCompany? = null
    @SerializedName("discount") val discount: Double = 0.0
    @SerializedName("minRentFeeDiscount") val minRentFeeDiscount: Double = 0.0
    @SerializedName("providerID") var providerData : ACProviderDTO? = null
    @SerializedName("defaultPaymentMethodID") var defaultPaymentMethod: ACPaymentMethod? = null
    @SerializedName("referralID") var referralID: String? = null
    @SerializedName("accountBalance") val accountBalance: Double? = null
    @SerializedName("payment") val payment : ACPayment? = null
    @SerializedName("taxNumber") var taxNumber: String? = null
    @SerializedName("created") val created: DateTime? = null
    @SerializedName("modified") val modified: DateTime? = null
    @SerializedName("notifications") val notifications: ACUserNotifications? = null
    //internal
    val bearerToken :String
        get() = "Bearer $token"

    // Joins the two names with one space; a null name is printed as the text "null".
    val fullName :String
        get() { return "$firstName $lastName" }

    // Exact, case-sensitive match, so "verified" counts as not verified.
    val  isVerified : Boolean
        get(){return status == "Verified"}

    val isMember: Boolean
        get() {return role == "member"}

    // Empty for members, otherwise the role in upper case inside parentheses with a leading space,
    // e.g. "admin" gives " (ADMIN)". Requires a non-null role whenever the role is not "member".
    val adminOrEmpty: String
        get() = if(isMember) "" else " (${role!!.toUpperCase()})"

    // A missing balance counts as zero and so is not negative; e.g. -5.0 gives true, 0.0 gives
    // false.
    val hasNegativeBalance: Boolean
        get() = (accountBalance ?: 0.0) < 0.0

    // A document counts only when present and expired, so a user with no documents has none
    // expired.
    val hasExpiredDocuments: Boolean
        get() = (drivingLicense?.isExpired == true) || (idCard?.isExpired == true)

    val isAdmin: Boolean
        get() {return role == "admin"}

    val isLocationManager: Boolean
        get() {return role == "locationManager"}

    val isMale: Boolean
        get() {return gender == "Male"}


    // Builds a credentials-only user, with email and password set and all else default.
    constructor(email: String, password: String) : this()
    {
        this.email = email
        this.password = password
    }

    // Builds a user known only by id, with every other field left at its default.
    constructor(id: String) : this()
    {
        this.id = id
    }
}
