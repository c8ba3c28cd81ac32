/*
 * Sets out the shared state and steps of the package purchase flow: the loaded packages or their
 * error, the chosen package, the payment methods or their error, and a promotion code. It also
 * exposes the repositories and the membership client. Screens read this state and call the load
 * and show actions. The two default methods only store their argument.
 */
package com.sytarex.a2go.main.features.packagePurchaseFlow

import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.models.ACPackage
import com.sytarex.a2go.main.data.models.ACPaymentMethod
import com.sytarex.a2go.main.data.repositories.ACAmzsMembershipClient
import com.sytarex.a2go.main.data.repositories.ACPackageRepository
import com.sytarex.a2go.main.data.repositories.ACPaymentMethodRepository

interface PackageFlow {
    var packages: List<ACPackage>?
    var packageError: ACError?
    var selectedPackage: ACPackage?
    var paymentMethods: List<ACPaymentMethod>?
    var paymentListError: ACError?
    var preselectedPackageWhenRegistering: Boolean
    var promotionCode: String?

    val packageRepository: ACPackageRepository
    val paymentMethodRepository: ACPaymentMethodRepository
    val amzsMembershipClient: ACAmzsMembershipClient

    fun loadPackages()
    fun showPackageSelectFragment()
    fun showPackagePurchaseConfirmationView()
    fun loadPaymentMethods()
    fun emailConfirmed()

    fun packageSelected(packageData: ACPackage) {
        // The default only records the choice; it does not move the flow on by itself.
        selectedPackage = packageData
    }
    fun promotionCodeConfirmed(promotionCode: String) {
        this.promotionCode = promotionCode
    }
}
