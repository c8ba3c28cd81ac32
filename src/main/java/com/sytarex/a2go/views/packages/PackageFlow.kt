/*
 * Declares the state and steps of the package purchase flow. Implementers provide the
 * repositories, the membership client and the screen transitions. The two default methods only
 * store the chosen package or promotion code in the implementer's properties, where later steps
 * can read them.
 */
package com.sytarex.a2go.views.packages

import com.sytarex.a2go.data.common.ACPackageRepository
import com.sytarex.a2go.data.common.ACPaymentMethodRepository
import com.sytarex.a2go.models.ACError
import com.sytarex.a2go.models.ACPackage
import com.sytarex.a2go.models.ACPaymentMethod
import com.sytarex.a2go.network.carSharing.clients.ACAmzsMembershipClient

/**
 * General flow interface
 */
interface PackageFlow {

    val packageRepository : ACPackageRepository
    val paymentMethodRepository : ACPaymentMethodRepository
    val amzsMembershipClient : ACAmzsMembershipClient

    var preselectedPackageWhenRegistering: Boolean
    var packages: List<ACPackage>
    var promotionCode: String?
    var paymentMethods: List<ACPaymentMethod>
    var packageError: ACError?
    var paymentListError: ACError?

    /**
     * Keeps selected package
     */
    var selectedPackage: ACPackage?

    /**
     * Show view with package list - package selection step
     */
    fun showPackageSelectFragment()

    fun showPackagePurchaseConfirmationView()

    fun emailConfirmed()
    /**
     * The default only records the selection and does not show any view or load any data.
     */
    fun packageSelected(packageData: ACPackage) {
        this.selectedPackage = packageData

    }

    fun loadPackages()
    fun loadPaymentMethods()


    /**
     * Overwrites any earlier code; this default does not check the value.
     */
    fun promotionCodeConfirmed(promotionCode: String) {
        this.promotionCode = promotionCode
    }

}
