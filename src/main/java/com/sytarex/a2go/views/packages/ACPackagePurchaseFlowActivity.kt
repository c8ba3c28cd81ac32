/*
 * Runs the package purchase flow inside one frame, starting with the package list and then moving
 * to the promotion code, purchase and confirmation screens. On creation it loads packages and
 * payment methods through repositories. Results are stored in the PackageFlow properties, whose
 * setters tell the matching fragment to refresh. Picking a package sends a logged-out user to
 * registration first, and a successful return from registration restarts the flow at the list.
 * Both loads are held in one CompositeDisposable that is disposed with the activity.
 */
package com.sytarex.a2go.views.packages

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.MenuItem
import com.sytarex.a2go.R
import com.sytarex.a2go.data.common.ACPackageRepository
import com.sytarex.a2go.data.common.ACPaymentMethodRepository
import com.sytarex.a2go.helpers.ACLocaleManager
import com.sytarex.a2go.helpers.ACLoginManager
import com.sytarex.a2go.helpers.setTransparentStatusNavigationBar
import com.sytarex.a2go.models.ACError
import com.sytarex.a2go.models.ACPackage
import com.sytarex.a2go.models.ACPaymentMethod
import com.sytarex.a2go.network.carSharing.clients.ACAmzsMembershipClient
import com.sytarex.a2go.views.activities.ACBaseActivity
import com.sytarex.a2go.views.registration.ACRegistrationActivity
import io.github.inflationx.viewpump.ViewPumpContextWrapper
import io.reactivex.rxjava3.disposables.CompositeDisposable

class ACPackagePurchaseFlowActivity: ACBaseActivity(), PackageFlow {

    /**
     * A null value is ignored, so a loaded list is never cleared. A successful load clears the old
     * error first, which refreshes the list once through packageError's setter and then once more
     * here with the new list.
     */
    override var packages: List<ACPackage>? = null
        set(value) {
            if (value == null) return
            packageError = null
            field = value
            packageSelectFragment.updatePackagesUi()
        }

    /**
     * Any assignment, including null, refreshes the list fragment. That also creates the fragment
     * lazily if it does not exist yet.
     */
    override var packageError: ACError? = null
        set(value) {
            field = value
            packageSelectFragment.updatePackagesUi()
        }

    /**
     * This works like packages, but the payment list is handed to the purchase fragment, which is
     * created lazily on first access.
     */
    override var paymentMethods: List<ACPaymentMethod>? = null
        set(value) {
            if (value == null) return
            paymentListError = null
            field = value
            packagePurchaseFragment.setPaymentMethodFragmentIfPossible()
        }

    override var paymentListError: ACError? = null
        set(value) {
            field = value
            packagePurchaseFragment.setPaymentMethodFragmentIfPossible()
        }

    override var promotionCode: String? = null
    /**
     * The package chosen on the list screen. emailConfirmed reads it to pick the next screen, and
     * the confirmation screen receives it.
     */
    override var selectedPackage: ACPackage? = null

    companion object {
        private const val ARG_ADMIN_FEE = "argAdministrationFee"

        /**
         * The flag is read back through showAdministrationFee and passed to the package request.
         */
        fun createIntent(activity: Context, administrationFee: Boolean): Intent {
            val intent = Intent(activity, ACPackagePurchaseFlowActivity::class.java)
            intent.putExtra(ARG_ADMIN_FEE, administrationFee)

            return intent
        }
    }

    /**
     * Set to true only after registration succeeds with a package already chosen.
     */
    override var preselectedPackageWhenRegistering = false
    private var disposables = CompositeDisposable()

    /**
     * Each fragment is created once and reused by every replace transaction. packageFlow is set at
     * creation so the fragment can call back into this activity.
     */
    private val packageSelectFragment: ACPackageSelectFragment by lazy {
        ACPackageSelectFragment().apply {
            packageFlow = this@ACPackagePurchaseFlowActivity
        }
    }

    private val packagePurchaseFragment: ACPackagePurchaseFragment by lazy {
        ACPackagePurchaseFragment().apply {
            packageFlow = this@ACPackagePurchaseFlowActivity
        }
    }

    private val packagePromotionCodeFragment: ACPackagePromotionCodeFragment by lazy {
        ACPackagePromotionCodeFragment().apply {
            packageFlow = this@ACPackagePurchaseFlowActivity
        }
    }

    override val amzsMembershipClient: ACAmzsMembershipClient by lazy {
        ACAmzsMembershipClient()
    }

    override val paymentMethodRepository = ACPaymentMethodRepository()
    override val packageRepository = ACPackageRepository()

    /**
     * Falls back to true when the intent or the extra is missing. For example, createIntent(ctx,
     * false) yields false here.
     */
    private val showAdministrationFee: Boolean by lazy {
        intent?.extras?.getBoolean(ARG_ADMIN_FEE, true) ?: true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before any transaction, because the transactions target
        // R.id.frameLayout.
        setContentView(R.layout.activity_package_purchase_flow)

        window.setTransparentStatusNavigationBar()

        supportActionBar?.title = ""

        showInitialFragment()
        loadPackages()
        loadPaymentMethods()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Disposing stops pending package and payment loads so their callbacks do not update
        // fragments after the screen is destroyed.
        disposables.dispose()
    }

    /** Localization */

    override fun attachBaseContext(base: Context) {
        // The context is localized first and then wrapped by ViewPump, so inflated views use the
        // current locale.
        val wrappedBuilder = ViewPumpContextWrapper.wrap(ACLocaleManager.applyCurrentLocale(base))

        super.attachBaseContext(wrappedBuilder)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        ACLocaleManager.applyCurrentLocale(this)
    }

    /** Activity result */

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Request code 1 is the registration started from startRegistrationActivity
        if (requestCode == 1 &&
                resultCode == Activity.RESULT_OK &&
                selectedPackage != null) {

            // Only handles registration that succeeds after a package was chosen. The stale
            // payment error is cleared and the list is shown again with the preselect flag raised.
            preselectedPackageWhenRegistering = true
            paymentListError = null
            showInitialFragment()
        }
    }

    /** Back button */

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar up button goes through onBackPressed, so both paths run the confirmation
        // check.
        if( item.itemId == android.R.id.home ) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        if (!finishIfPurchaseComplete()) {
            super.onBackPressed()
        }
    }

    private fun finishIfPurchaseComplete(): Boolean {
        // The confirmation screen replaces the frame without a back stack entry. When it is the
        // last fragment, the whole activity finishes instead of popping entries that were added
        // earlier.
        val isPurchaseComplete = supportFragmentManager.fragments.lastOrNull() is ACPackagePurchaseConfirmationFragment

        if (isPurchaseComplete) {
            finish()
        }

        return isPurchaseComplete
    }

    override fun loadPackages() {
        // Data wins over error when both are present; when both are null nothing changes. Wallet
        // top-up-only packages are removed, so a response of three packages with one such package
        // shows two.
        val disposable = ACPackageRepository().allPackages(showAdministrationFee).subscribe { data ->
            when {
                data.data != null -> {
                    packages = data.data!!.filter { !it.isWalletTopUpOnly }
                }
                data.error != null -> packageError = data.error
            }
        }

        disposables.add(disposable)
    }


    override fun loadPaymentMethods() {
        // Unverified and unpaid methods are included in the request. A result with data replaces
        // the list, and a result with only an error sets paymentListError.
        val disposable = paymentMethodRepository.activePaymentMethods(includeUnVerified = true, includeUnpaid = true).subscribe { data ->
            when {
                data.data != null -> paymentMethods = data.data
                data.error != null -> paymentListError = data.error
            }
        }

        disposables.add(disposable)
    }

    /** Root Fragments flow */

    override fun emailConfirmed() {
        // A package with a coupon reopens the promotion code screen without a back stack entry.
        when {
            selectedPackage == null -> showPackageSelectFragment()
            selectedPackage?.hasCoupon == true -> showPackagePromotionCodeFragment(false)
            else -> showPackagePurchaseFragment()
        }
    }

    override fun packageSelected(packageData: ACPackage) {
        super.packageSelected(packageData)

        when {
            // Login is checked first, so a logged-out user goes to registration even when the
            // package has a coupon.
            !ACLoginManager.isUserLoggedIn() -> startRegistrationActivity(packageData)
            packageData.hasCoupon -> showPackagePromotionCodeFragment()
            else -> showPackagePurchaseFragment()
        }
    }

    override fun promotionCodeConfirmed(promotionCode: String) {
        super.promotionCodeConfirmed(promotionCode)

        // Every promotion code confirmation continues to the purchase screen.
        showPackagePurchaseFragment()
    }

    override fun showPackagePurchaseConfirmationView() {
        // Nothing is added to the back stack here, which is why finishIfPurchaseComplete finds
        // this fragment on top.
        val confirmationFragment = ACPackagePurchaseConfirmationFragment()
        confirmationFragment.packageData = selectedPackage

        supportFragmentManager.beginTransaction().apply {
            setCustomAnimations( R.anim.enter_from_bottom, R.anim.exit_to_top)
        }.replace(R.id.frameLayout, confirmationFragment).commit()
    }

    /* Root Fragments flow helpers */

    override fun showPackageSelectFragment() {
        // The list replaces the frame without a back stack entry.
        supportFragmentManager.beginTransaction().apply {
            setCustomAnimations( R.anim.enter_from_bottom, R.anim.exit_to_top)
        }.replace(R.id.frameLayout, packageSelectFragment).commit()
    }

    private fun showInitialFragment() {
        supportFragmentManager.beginTransaction().apply {
            // This has no animation or back stack entry, so it is used as the starting screen and
            // after registration.
            replace(R.id.frameLayout, packageSelectFragment)
        }.commit()
    }

    private fun showPackagePromotionCodeFragment(addToBackStack: Boolean = true) {
        supportFragmentManager.beginTransaction().apply {
            // The last two animations run when the back stack is popped.
            setCustomAnimations( R.anim.enter_from_bottom,
                                R.anim.exit_to_top,
                                R.anim.enter_from_top, R.anim.exit_to_bottom)
            replace(R.id.frameLayout, packagePromotionCodeFragment)
        }.run {
            // run returns the same transaction whether or not the entry is added, so commit always
            // runs.
            if (addToBackStack) addToBackStack(null) else this
        }.commit()
    }

    private fun showPackagePurchaseFragment() {
        supportFragmentManager.beginTransaction().apply {
            setCustomAnimations( R.anim.enter_from_bottom,
                                R.anim.exit_to_top,
                                R.anim.enter_from_top, R.anim.exit_to_bottom)
            replace(R.id.frameLayout, packagePurchaseFragment)
            // Always added to the back stack, so Back returns to the previous screen.
            addToBackStack(null)
        }.commit()
    }

    private fun startRegistrationActivity(packageData: ACPackage) {
        // Set selected package to be preselected after registration
        selectedPackage = packageData
        // Request code 1 is the value that onActivityResult checks for.
        startActivityForResult(
            ACRegistrationActivity.createIntent(this),
            1
        )
    }
}
