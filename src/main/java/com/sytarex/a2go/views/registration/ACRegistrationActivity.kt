/*
 * Runs a two-step sign-up flow. The account-details step comes first and the personal-details step
 * is placed over it on the back stack, and both get this activity as their Registration host. The
 * user, provider and referral code are shared by both steps. They are seeded from the launch
 * intent and any dynamic link, and are kept across recreation through the saved state. The
 * progress view is recomputed from the back stack depth each time the step changes. Registering
 * sends the user to the client, then links the referral code if there is one, and on success
 * closes this screen and opens email confirmation.
 */
package com.sytarex.a2go.views.registration

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import com.sytarex.a2go.R
import com.sytarex.a2go.helpers.ACDialogHelper
import com.sytarex.a2go.helpers.ACLocaleManager
import com.sytarex.a2go.helpers.ACLoggly
import com.sytarex.a2go.helpers.enums.ACProvider
import com.sytarex.a2go.helpers.setTransparentStatusNavigationBar
import com.sytarex.a2go.helpers.tracking.ACTracking
import com.sytarex.a2go.models.ACError
import com.sytarex.a2go.models.ACUser
import com.sytarex.a2go.network.carSharing.clients.ACUserClient
import com.sytarex.a2go.network.interfaces.EmptyResponseHandler
import com.sytarex.a2go.network.interfaces.UserResponseHandler
import com.sytarex.a2go.views.customViews.ACDialog
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.ktx.Firebase
import io.github.inflationx.viewpump.ViewPumpContextWrapper
import java.io.Serializable

class ACRegistrationActivity : AppCompatActivity(), Registration {

    /**
     * Holds whichever loading or error dialog was shown last. Each new dialog replaces the
     * reference, and onDestroy dismisses it so it does not outlive the window.
     */
    internal var dialog: ACDialog? = null
    private val userClient = ACUserClient()

    override var user: ACUser = ACUser()
    override var provider: MutableLiveData<ACProvider> = MutableLiveData()
    override val referralCode: MutableLiveData<String> = MutableLiveData()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Steps restored with the activity, or later from the back stack, get their host here, as
        // new ones get it when they are made.
        supportFragmentManager.addFragmentOnAttachListener { _, fragment ->
            (fragment as? ACBaseRegistrationFragment)?.registration = this
        }
        super.onCreate(savedInstanceState)
        window.setTransparentStatusNavigationBar()

        setContentView(R.layout.activity_registration)

        // This is null when the activity is launched without a provider. It can be overwritten
        // below by the saved state, or later by a provider_id in a dynamic link.
        provider.value = (intent.extras?.getSerializable(ARG_PROVIDER) as? ACProvider)
        initToolbar()
        // The link lookup finishes asynchronously, so its referral code and provider can arrive
        // after the restored values below and replace them.
        getDataFromDeepLinks()

        if (savedInstanceState == null) {
            setInitialFragment()
        } else {
            // The restored step stays; the values entered so far come back with it.
            user = savedInstanceState.getSerializable(STATE_USER) as ACUser
            provider.value = savedInstanceState.getSerializable(STATE_PROVIDER) as? ACProvider
            savedInstanceState.getString(STATE_REFERRAL_CODE)?.let { referralCode.value = it }
            // The first step is added without addToBackStack, so zero entries means step 1 and one
            // entry means step 2.
            findViewById<ACRegistrationProgressView>(R.id.registrationProgress).progress = supportFragmentManager.backStackEntryCount + 1
        }

    }

    /**
     * The provider and the referral code may be null here. On restore, a null code is skipped and
     * a null provider is read back as null.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable(STATE_USER, user)
        outState.putSerializable(STATE_PROVIDER, provider.value)
        outState.putString(STATE_REFERRAL_CODE, referralCode.value)
    }

    override fun attachBaseContext(base: Context) {
        // The current locale is applied to the base context before ViewPump wraps it, so the
        // wrapped context inflates with that locale.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(ACLocaleManager.applyCurrentLocale(base)))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        ACLocaleManager.applyCurrentLocale(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        dialog?.dismiss()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {

            // popBackStackImmediate returns false when there is nothing to pop, which is on the
            // first step, so Up then closes the activity. Otherwise the pop has already happened
            // and the progress is recomputed from the smaller stack.
            if (!supportFragmentManager.popBackStackImmediate())
                finish()
            else
                findViewById<ACRegistrationProgressView>(R.id.registrationProgress).progress = supportFragmentManager.backStackEntryCount + 1
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // The system back handling has popped a step by this point, so the count here is already
        // the new one.
        super.onBackPressed()
        findViewById<ACRegistrationProgressView>(R.id.registrationProgress).progress = supportFragmentManager.backStackEntryCount + 1
    }

    private fun initToolbar() {
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayShowTitleEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.register_registration)
    }

    private fun getAccountDetailsFragment() = ACRegistrationAccountDetailsFragment().apply {
        registration = this@ACRegistrationActivity
    }

    private fun getPersonalDetailsFragment() = ACRegistrationPersonalDetailsFragment().apply {
        registration = this@ACRegistrationActivity
    }

    private fun setInitialFragment() {
        findViewById<ACRegistrationProgressView>(R.id.registrationProgress).progress = 1

        supportFragmentManager.beginTransaction().apply {
            // The first step appears without animation. The last two animations apply only if this
            // transaction is ever reversed.
            setCustomAnimations(R.anim.no_animation, R.anim.no_animation, R.anim.enter_from_left, R.anim.exit_to_right)
            replace(R.id.frameLayout, getAccountDetailsFragment())
        }.commit()
    }

    /**
     * With the default true, Back returns to the previous step. With false, the step is replaced
     * with no way back.
     */
    private fun setNextFragment(fragment: Fragment, useBackstack: Boolean = true) {
        supportFragmentManager.beginTransaction().apply {
            setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
            replace(R.id.frameLayout, fragment)
            if (useBackstack) addToBackStack(null)
        }.commit()
    }

    /**
     * The progress is set to a fixed value because commit is asynchronous, so the back stack count
     * would not yet include the new entry.
     */
    override fun setPersonalDetailsFragment() {
        setNextFragment(getPersonalDetailsFragment())
        findViewById<ACRegistrationProgressView>(R.id.registrationProgress).progress = 2
    }

    /**
     * The loading dialog stays up through the referral call as well. It is dismissed only on a
     * failure, or when the activity is destroyed after finish.
     */
    override fun registerUser() {
        dialog = ACDialogHelper.showLoadingDialog(this, getString(R.string.register_registering_user))

        // The provider id is null when no provider was passed in or chosen through a link.
        userClient.register(user, provider.value?.id, object : UserResponseHandler {
            override fun onUserReceived(user: ACUser) {
                ACTracking.trackSignUpEvent()
                // The returned user is not stored. A non-empty code goes through linking first,
                // and an empty or null code goes straight to confirmation.
                if(!referralCode.value.isNullOrEmpty()) linkUsersWithReferral()
                else showConfirmEmailActivity()
            }

            override fun onFailure(error: ACError) {
                dialog?.dismiss()
                dialog = ACDialogHelper.showErrorDialog(this@ACRegistrationActivity, error)
            }
        })

    }

    private fun linkUsersWithReferral() {
        // This is reached only after registerUser has checked that the code is neither null nor
        // empty. The value is read once, so the log and the request use the same code.
        val code = referralCode.value!!
        userClient.linkReferral(code, object : EmptyResponseHandler {
            override fun onSuccess() {
                ACLoggly.logUserLinking(code)
                showConfirmEmailActivity()
            }

            override fun onFailure(error: ACError) {
                ACLoggly.logUserLinking(code, error)
                dialog?.dismiss()
                // A failed link does not block sign-up. Both the dialog's button and its dismissal
                // lead to confirmation, and the isFinishing guard there stops a second start.
                dialog = ACDialogHelper.showErrorDialog(this@ACRegistrationActivity, getString(R.string.register_unknown_referral),
                        object : ACDialog.OnDialogButtonPressed {
                            override fun onClick(dialog: ACDialog) {
                                showConfirmEmailActivity()
                            }
                        })
                dialog?.setOnDismissListener {
                    showConfirmEmailActivity()
                }
            }
        })
    }

    internal fun showConfirmEmailActivity() {
        // Several paths can call this in turn, such as the error dialog's button followed by its
        // dismissal. Only the first call finishes this screen and starts confirmation.
        if (isFinishing) return
        finish()
        // This screen is finished before the next one starts, so it does not stay on the task
        // stack behind confirmation.
        startActivity(ACConfirmEmailActivity.createIntent(baseContext))
    }

    private fun getDataFromDeepLinks() {
        // Firebase resolves the link from the launch intent asynchronously. The success data is
        // null when the intent carries no dynamic link.
        Firebase.dynamicLinks
            .getDynamicLink(intent)
            .addOnSuccessListener { pendingDynamicLinkData ->
                var deepLink: Uri? = null
                var code: String?
                if (pendingDynamicLinkData != null) {
                    deepLink = pendingDynamicLinkData.link

                    // A referral_code query parameter sets the shared code and confirms it to the
                    // user. Without that parameter, the code is left unchanged.
                    code = deepLink?.getQueryParameter("referral_code")
                    if(code != null) {
                        referralCode.value = code
                        showReferralCodeSuccessDialog()
                    }
                }

                if (pendingDynamicLinkData != null )
                    deepLink = pendingDynamicLinkData.link

                // If fromId gives null for an unrecognised id, the current provider is kept.
                code = deepLink?.getQueryParameter("provider_id")
                if(code != null) {
                    val selectedProvider = ACProvider.fromId(code)
                    selectedProvider?.let {provider.value = it }
                }

            }
    }

    private fun showReferralCodeSuccessDialog() {
        // This dialog is not kept in the dialog field, and its button handler does nothing.
        ACDialogHelper.showSuccessDialog(this, getString(R.string.register_referral_code_confirmed_title),
            getString(R.string.register_referral_code_confirmed_description),
            object : ACDialog.OnDialogButtonPressed {
                override fun onClick(dialog: ACDialog) {
                }
            })
    }

    companion object {

        private const val ARG_PROVIDER = "argProvider"
        private const val STATE_USER = "stateUser"
        private const val STATE_PROVIDER = "stateProvider"
        private const val STATE_REFERRAL_CODE = "stateReferralCode"

        const val REQUEST_CODE = 1

        /**
         * A null provider is stored as a null extra, which onCreate reads back as no provider.
         */
        fun createIntent(context: Context, provider: ACProvider? = null): Intent {
            val intent = Intent(context, ACRegistrationActivity::class.java)
            intent.putExtra(ARG_PROVIDER, provider as Serializable?)
            return intent
        }

    }

}
