/*
 * Runs the package purchase flow in a single container, swapping between package select, promotion
 * code, purchase and confirmation fragments. On creation it first works out a deep-linked package
 * id and provider from a remembered link, an explicit link extra, or the launch URI resolved
 * through Firebase Dynamic Links. Only then does it show the select fragment and start loading
 * packages and card payment methods. Load results and errors go into PackageFlow properties whose
 * setters push updates into the lazily created fragments, and each package list delivery also
 * applies any pending deep link once. Fragments call back into the navigation methods, which pick
 * the next screen from login state and whether the chosen package has a coupon.
 */
package com.sytarex.a2go.main.features.packagePurchaseFlow

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.ActivityPackagePurchaseFlowBinding
import com.sytarex.a2go.main.common.ACLocaleManager
import com.sytarex.a2go.main.common.ACLoginManager
import com.sytarex.a2go.main.common.setTransparentStatusNavigationBar
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.models.ACPackage
import com.sytarex.a2go.main.data.models.ACPaymentMethod
import com.sytarex.a2go.main.data.repositories.ACAmzsMembershipClient
import com.sytarex.a2go.main.data.repositories.ACPackageRepository
import com.sytarex.a2go.main.data.repositories.ACPaymentMethodRepository
import com.sytarex.a2go.main.features.ACBaseActivity
import com.sytarex.a2go.main.features.ACRememberDeepLink
import com.sytarex.a2go.main.features.alertDialog.ACDialog
import com.sytarex.a2go.main.features.alertDialog.ACDialogHelper
import com.sytarex.a2go.main.features.appPreferences.ACAppPreferences
import com.sytarex.a2go.main.features.appPreferences.ACProvider
import com.sytarex.a2go.main.features.appPreferences.getIntent
import com.sytarex.a2go.main.features.registrationFlow.ACLoginActivity
import com.sytarex.a2go.main.features.registrationFlow.ACRegistrationActivity
import com.sytarex.a2go.main.features.selectPaymentMethod.ACPaymentTypeFilter
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.ktx.Firebase
import io.github.inflationx.viewpump.ViewPumpContextWrapper
import io.reactivex.rxjava3.disposables.CompositeDisposable

class ACPackagePurchaseFlowActivity : ACBaseActivity(), PackageFlow {

    private lateinit var binding: ActivityPackagePurchaseFlowBinding
    /**
     * Holds the subscriptions from loadPackages and loadPaymentMethods, so onDestroy can cancel
     * both at once.
     */
    private var disposables: CompositeDisposable = CompositeDisposable()
    /**
     * Set by the checkDynamicLinkData callback before loading starts, then read and cleared by
     * openPackageFromDynamicLink. It therefore acts on the first package list only.
     */
    private var deepLinkedPackageId: String? = null
    private var deepLinkedProvider: ACProvider? = null

    /**
     * Each fragment is created once and reused by every transaction. This lets the property
     * setters below update the same instance that is on screen, and packageFlow is wired before
     * the fragment is ever attached.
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

    override val amzsMembershipClient: ACAmzsMembershipClient by lazy { ACAmzsMembershipClient() }
    override val paymentMethodRepository: ACPaymentMethodRepository = ACPaymentMethodRepository()
    override val packageRepository: ACPackageRepository = ACPackageRepository()
    /**
     * A null assignment is ignored, so a loaded list is never reset to null. A non-null list
     * clears any earlier error, refreshes the select screen and then tries the pending deep link.
     */
    override var packages: List<ACPackage>? = null
        set(value) {
            if (value == null) return

            this.packageError = null
            field = value
            this.packageSelectFragment.updatePackagesUi()
            openPackageFromDynamicLink()
        }
    /**
     * There is no null guard here, so the packages setter clearing the error also triggers a UI
     * refresh.
     */
    override var packageError: ACError? = null
        set(value) {
            field = value
            this.packageSelectFragment.updatePackagesUi()
        }

    /**
     * Mirrors packages, but refreshes the purchase fragment's payment-method area instead of the
     * select screen.
     */
    override var paymentMethods: List<ACPaymentMethod>? = null
        set(value) {
            if (value == null) return

            this.paymentListError = null
            field = value
            this.packagePurchaseFragment.setPaymentMethodFragmentIfPossible()
        }
    override var paymentListError: ACError? = null
        set(value) {
            field = value
            this.packagePurchaseFragment.setPaymentMethodFragmentIfPossible()
        }

    override var promotionCode: String? = null
    override var selectedPackage: ACPackage? = null
    override var preselectedPackageWhenRegistering: Boolean = false

    /**
     * With no extra, the default is derived from the user: no user or no flag counts as unpaid,
     * giving true, and a user whose fee is paid gives false. An ARG_ADMIN_FEE extra, when present,
     * overrides the default.
     */
    private val showAdministrationFee: Boolean by lazy {
        val userDidNotPayAdministrationFee = !(ACLoginManager.currentUser?.administraitonFeePaid
            ?: false)
        intent?.extras?.getBoolean(ARG_ADMIN_FEE, userDidNotPayAdministrationFee)
            ?: userDidNotPayAdministrationFee
    }

    /**
     * Only set through createIntent(context, deepLink). When present, checkDynamicLinkData parses
     * it in place of intent.data.
     */
    private val deepLink: String? by lazy {
        intent?.extras?.getString(ARG_DEEP_LINK, null)
    }

    /**
     * Setup runs inside the checkDynamicLinkData callback, which is synchronous without a link URI
     * and asynchronous after the Firebase lookup otherwise. The deep-link fields are assigned
     * before loadPackages, so the packages setter can see them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.binding = ActivityPackagePurchaseFlowBinding.inflate(this.layoutInflater)
        val view = this.binding.root
        this.setContentView(view)
        setTransparentStatusNavigationBar(this.window)
        this.supportActionBar?.title = ""
        checkDynamicLinkData { packageId, provider ->
            this.deepLinkedPackageId = packageId
            this.deepLinkedProvider = provider

            // Setup
            showInitialFragment()
            this.loadPackages()
            this.loadPaymentMethods()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels both load subscriptions, so results that arrive after the activity is destroyed
        // are dropped.
        this.disposables.dispose()
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(ACLocaleManager.applyCurrentLocale(base)))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        ACLocaleManager.applyCurrentLocale(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Applies only when registration returned OK and a package was stored by
        // startRegistrationActivity. Clearing paymentListError also calls
        // setPaymentMethodFragmentIfPossible on the purchase fragment.
        if (requestCode == ACRegistrationActivity.REQUEST_CODE && resultCode == RESULT_OK && this.selectedPackage != null) {
            // Got registered
            this.preselectedPackageWhenRegistering = true
            this.paymentListError = null
            showInitialFragment()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
                android.R.id.home -> {
                    this.onBackPressed()
                    true
                }
                else -> super.onOptionsItemSelected(item)
            }
    }

    /**
     * Leaves with a plain finish once the confirmation screen is showing; from any other screen it
     * goes back to the current service's main screen.
     */
    override fun onBackPressed() {
        if (!this.finishIfPurchaseComplete()) {
            this.redirectToMainActivity()
        }
    }

    private fun finishIfPurchaseComplete() : Boolean {
        // Only the last fragment in the manager's list is checked, which is the confirmation
        // fragment once showPackagePurchaseConfirmationView has replaced the container.
        val thankYouShown = this.supportFragmentManager.fragments.lastOrNull() is ACPackagePurchaseConfirmationFragment
        if (thankYouShown) {
            finish()
        }
        return thankYouShown
    }

    // Load data
    override fun loadPackages() {
        // Wallet top-up-only packages are dropped before the list is stored. Data wins over error,
        // and if both are null neither property changes.
        this.disposables.add(ACPackageRepository().allPackages(this.showAdministrationFee)
            .subscribe { outcome ->
                if (outcome.data != null) {
                    this.packages = outcome.data!!.filter { acPackage ->
                        !acPackage.isWalletTopUpOnly()
                    }
                } else if (outcome.error != null) {
                    this.packageError = outcome.error
                }
            })
    }

    override fun loadPaymentMethods() {
        // Requests card payment methods only, including unverified ones. Data takes precedence
        // over error, as in loadPackages.
        this.disposables.add(this.paymentMethodRepository.activePaymentMethods(ACPaymentTypeFilter.CARD_ONLY, verifiedOnly = false)
            .subscribe { outcome ->
                if (outcome.data != null) {
                    this.paymentMethods = outcome.data!!
                } else if (outcome.error != null) {
                    this.paymentListError = outcome.error
                }
            })
    }

    // Navigation
    override fun emailConfirmed() {
        // No package goes back to selection, and a coupon package opens the promotion code screen
        // without a back stack entry. Any other package goes straight to purchase.
        if (this.selectedPackage == null) {
            showPackageSelectFragment()
        } else if (this.selectedPackage?.hasCoupon == true) {
            showPackagePromotionCodeFragment(addToBackStack = false)
        } else {
           showPackagePurchaseFragment()
        }
    }

    override fun packageSelected(packageData: ACPackage) {
        super.packageSelected(packageData)

        // A user who is not logged in is sent to registration, with the package stored for
        // onActivityResult. Otherwise a coupon package adds the promotion code step before
        // purchase.
        if (!ACLoginManager.isUserLoggedIn()) {
            startRegistrationActivity(packageData)
        } else if (packageData.hasCoupon) {
            showPackagePromotionCodeFragment()
        } else {
            showPackagePurchaseFragment()
        }
    }

    override fun promotionCodeConfirmed(promotionCode: String) {
        super.promotionCodeConfirmed(promotionCode)
        showPackagePurchaseFragment()
    }

    override fun showPackagePurchaseConfirmationView() {
        // Replaces the container without a back stack entry, so finishIfPurchaseComplete sees this
        // fragment as the last one.
        val fragment = ACPackagePurchaseConfirmationFragment().apply {
            packageData = selectedPackage
        }
        this.supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.enter_from_bottom, R.anim.exit_to_top)
            .replace(R.id.frameLayout, fragment)
            .commit()
    }

    override fun showPackageSelectFragment() {
        this.supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.enter_from_bottom, R.anim.exit_to_top)
            .replace(R.id.frameLayout, packageSelectFragment)
            .commit()
    }

    /**
     * Plain replace with no animation and no back stack entry, used as the base screen at startup
     * and after registration.
     */
    private fun showInitialFragment()  {
        this.supportFragmentManager.beginTransaction()
            .replace(R.id.frameLayout, packageSelectFragment)
            .commit()
    }

    private fun showPackagePromotionCodeFragment(addToBackStack: Boolean = true)  {
        // The third and fourth animations are the pop animations, played when a back stack entry
        // added here is popped.
        this.supportFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.enter_from_bottom,
                R.anim.exit_to_top,
                R.anim.enter_from_top,
                R.anim.exit_to_bottom
            )
            .replace(R.id.frameLayout, packagePromotionCodeFragment)
            .apply { if (addToBackStack) addToBackStack(null) }
            .commit()
    }

    private fun showPackagePurchaseFragment() {
        // Always added to the back stack, so back from purchase returns to the previous screen in
        // this container.
        this.supportFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.enter_from_bottom,
                R.anim.exit_to_top,
                R.anim.enter_from_top,
                R.anim.exit_to_bottom
            )
            .replace(R.id.frameLayout, packagePurchaseFragment)
            .addToBackStack(null)
            .commit()
    }

    private fun startRegistrationActivity(packageData: ACPackage) {
        this.selectedPackage = packageData

        val registrationActivityIntent = ACRegistrationActivity.createIntent(this)
        startActivityForResult(registrationActivityIntent, ACRegistrationActivity.REQUEST_CODE)
    }

    // Deep link
    private fun checkDynamicLinkData(onComplete: (packageId: String?, provider: ACProvider?) -> Unit) {
        // A remembered link supplies the starting values, which may be null when there is none.
        var packageId: String? = ACRememberDeepLink.packages?.packageId
        var provider: ACProvider? = ACRememberDeepLink.packages?.let { ACProvider.fromId(it.providerId) }

        // An explicit ARG_DEEP_LINK extra takes priority over the intent's data URI.
        val data = if (this.deepLink == null) this.intent.data else Uri.parse(this.deepLink)
        if (data == null) {
            // Called synchronously here, unlike the asynchronous path below. The remembered link
            // is cleared here too, so it is applied only once.
            ACRememberDeepLink.packages = null
            onComplete(packageId, provider)
            return
        }

        // On success, package_id and provider_id query parameters replace the defaults only when
        // present. For example, a link with package_id=42 and no provider_id gives "42" and keeps
        // the remembered provider.
        Firebase.dynamicLinks.getDynamicLink(data)
            .addOnSuccessListener { pendingDynamicLinkData: PendingDynamicLinkData? ->
                packageId = pendingDynamicLinkData?.link?.getQueryParameter("package_id") ?: packageId
                provider = pendingDynamicLinkData?.link?.getQueryParameter("provider_id")?.let { ACProvider.fromId(it) } ?: provider
            }
            .addOnCompleteListener {
                val linkInfo = ACRememberDeepLink.packages
                if (linkInfo != null) {
                    packageId = linkInfo.packageId
                    provider = ACProvider.fromId(linkInfo.providerId)
                }
                ACRememberDeepLink.packages = null
                onComplete(packageId, provider)
            }
    }

    /**
     * Called on every package list delivery but acts only while an id is pending. The provider
     * mismatch is checked first, before login state. A logged-in user whose package is found goes
     * straight to purchase, skipping the coupon check used by packageSelected.
     */
    private fun openPackageFromDynamicLink() {
        if (this.deepLinkedPackageId != null) {
            val packageData = this.packages?.firstOrNull { it.id == this.deepLinkedPackageId }
            val isLoggedIn = ACLoginManager.currentUser != null
            when {
                // A null deep-linked provider is compared like any other value, so it also fails
                // unless currentProvider is null as well.
                ACAppPreferences.currentProvider != this.deepLinkedProvider -> showInvalidProviderDialog()
                isLoggedIn -> if (packageData != null) {
                    this.selectedPackage = packageData
                    showPackagePurchaseFragment()
                } else {
                    showPackageUnavailableDialog()
                }
                else -> showRegistrationNeededDialog()
            }
        }
        this.deepLinkedPackageId = null
        this.deepLinkedProvider = null
    }

    private fun showRegistrationNeededDialog() {
        // Only the OK button has a handler here: it opens login and closes this flow.
        ACDialogHelper.showInfoDialog(this, getString(R.string.general_error_oops), getString(R.string.packages_registration_needed),
            R.string.general_ok, R.string.cancel, object : ACDialog.OnDialogButtonPressed {
                override fun onClick(dialog: ACDialog) {
                    startActivity(ACLoginActivity.createIntent(this@ACPackagePurchaseFlowActivity))
                    this@ACPackagePurchaseFlowActivity.finish()
                }
            }
        )
    }

    private fun showInvalidProviderDialog() {
        ACDialogHelper.showInfoDialog(this, getString(R.string.general_error_oops), getString(R.string.packages_invalid_provider))
    }

    private fun showPackageUnavailableDialog() {
        ACDialogHelper.showInfoDialog(this, getString(R.string.general_error_oops), getString(R.string.packages_deep_link_unavailable))
    }

    private fun redirectToMainActivity() {
        // With no current service, or no intent for it, the activity just finishes. With an
        // intent, CLEAR_TOP and SINGLE_TOP reuse an existing instance of that screen.
        val currentService = ACAppPreferences.currentService
        val serviceIntent = currentService?.getIntent(applicationContext)
        serviceIntent?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        serviceIntent?.let { startActivity(it) }
        finish()
    }

    companion object {
        private const val ARG_ADMIN_FEE = "argAdministrationFee"
        private const val ARG_DEEP_LINK = "argDeepLink"

        /**
         * Each factory sets only one extra, so showAdministrationFee and deepLink fall back to
         * their defaults when the other overload is used.
         */
        fun createIntent(activity: Context, showAdministrationFee: Boolean) : Intent {
            return Intent(activity, ACPackagePurchaseFlowActivity::class.java).apply {
                putExtra(ARG_ADMIN_FEE, showAdministrationFee)
            }
        }

        fun createIntent(activity: Context, deepLink: String) : Intent {
            return Intent(activity, ACPackagePurchaseFlowActivity::class.java).apply {
                putExtra(ARG_DEEP_LINK, deepLink)
            }
        }
    }

}
