/*
 * Runs a two-step sign-up: an account-details step, then a personal-details step, with both steps
 * reaching the shared user, provider and referral code through the Registration interface. The
 * progress bar follows the fragment back stack. registerUser sends the user to ACUserClient and,
 * on success, stores the user and makes it the active login. It then links a referral code if one
 * is present and always ends on the confirm-email screen. The provider and referral code come from
 * the intent extra, a Firebase dynamic link or a remembered deep link, and they survive recreation
 * through the saved instance state.
 */
package com.sytarex.a2go.main.features.registrationFlow

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.ActivityRegistrationBinding
import com.sytarex.a2go.main.common.ACLocaleManager
import com.sytarex.a2go.main.common.ACLoggly
import com.sytarex.a2go.main.common.ACLoginManager
import com.sytarex.a2go.main.common.setTransparentStatusNavigationBar
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.models.ACUser
import com.sytarex.a2go.main.data.repositories.ACUserClient
import com.sytarex.a2go.main.data.repositories.responseHandlers.EmptyResponseHandler
import com.sytarex.a2go.main.data.repositories.responseHandlers.UserResponseHandler
import com.sytarex.a2go.main.features.ACRememberDeepLink
import com.sytarex.a2go.main.features.alertDialog.ACDialog
import com.sytarex.a2go.main.features.alertDialog.ACDialogHelper
import com.sytarex.a2go.main.features.appPreferences.ACProvider
import com.sytarex.a2go.main.features.tracking.ACTracking
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.ktx.Firebase
import io.github.inflationx.viewpump.ViewPumpContextWrapper

class ACRegistrationActivity : AppCompatActivity(), Registration {

    companion object {
        const val REQUEST_CODE = 1

        private const val ARG_PROVIDER = "argProvider"
        private const val STATE_USER = "stateUser"
        private const val STATE_PROVIDER = "stateProvider"
        private const val STATE_REFERRAL_CODE = "stateReferralCode"
        /**
         * When provider is null, the extra holds null and is read back as null in onCreate.
         */
        fun createIntent(context: Context, provider: ACProvider? = null): Intent {
			return Intent(context, ACRegistrationActivity::class.java).apply {
				putExtra(ARG_PROVIDER, provider)
			}
        }
    }

    // region variables -------------------------------------------------------------------------------
	private lateinit var _views: ActivityRegistrationBinding

	/**
	 * The setter dismisses the current dialog before it is replaced, so only one dialog tracked
	 * here is shown at a time. Assigning null just dismisses it.
	 */
	private var dialog: ACDialog? = null
		set(value) {
			dialog?.dismiss()
			field = value
		}

	private val userClient = ACUserClient()

    override var user = ACUser()
    override var provider = MutableLiveData<ACProvider?>()
    override val referralCode =  MutableLiveData<String>()
	// endregion

    // region overrides -------------------------------------------------------------------------------
	override fun onCreate(savedInstanceState: Bundle?) {
		// Steps restored with the activity, or later from the back stack, get their host here, as
		// new ones get it when they are made.
		supportFragmentManager.addFragmentOnAttachListener { _, fragment ->
			(fragment as? ACBaseRegistrationFragment)?.registration = this
		}
		// The listener is added before super.onCreate because restored fragments attach during
		// that call.
		super.onCreate(savedInstanceState)
		setTransparentStatusNavigationBar(window)
		_views = ActivityRegistrationBinding.inflate(layoutInflater).also {
			setContentView(it.root)
		}

		// Later sources can overwrite this extra: the deep links, and the saved state on
		// recreation.
		provider.value = intent.extras?.getSerializable(ARG_PROVIDER) as? ACProvider
		initToolbar()
		// This also runs on recreation. The remembered referral is cleared after its first use, so
		// only the dynamic link can apply again.
		getDataFromDeepLinks()
		if (savedInstanceState == null) {
			setInitialFragment()
		} else {
			// The restored step stays; the values entered so far come back with it.
			user = savedInstanceState.getSerializable(STATE_USER) as ACUser
			provider.value = savedInstanceState.getSerializable(STATE_PROVIDER) as? ACProvider
			// A null saved code is skipped, so a value set just above by a deep link is kept.
			savedInstanceState.getString(STATE_REFERRAL_CODE)?.let { referralCode.value = it }
			// The first step is never added to the back stack, so 0 entries gives step 1 and 1
			// entry gives step 2.
			_views.registrationProgress.progress = supportFragmentManager.backStackEntryCount + 1
		}
	}

	override fun onSaveInstanceState(outState: Bundle) {
		super.onSaveInstanceState(outState)
		outState.putSerializable(STATE_USER, user)
		outState.putSerializable(STATE_PROVIDER, provider.value)
		outState.putString(STATE_REFERRAL_CODE, referralCode.value)
	}

	override fun attachBaseContext(base: Context) {
		// The locale is applied to the base context first, and the result is then wrapped by
		// ViewPump.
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
		when (item.itemId) {
			android.R.id.home -> {
				// popBackStackImmediate returns false when there is nothing to pop, which is on
				// the first step, so up closes the activity there.
				if(!supportFragmentManager.popBackStackImmediate()) {
					finish()
				} else {
					_views.registrationProgress.progress = supportFragmentManager.backStackEntryCount + 1
				}
			}
		}
		return super.onOptionsItemSelected(item)
	}

	override fun onBackPressed() {
		// The default back handling pops a step or finishes the activity. The progress is then
		// recomputed from the remaining entries.
		super.onBackPressed()
		_views.registrationProgress.progress = supportFragmentManager.backStackEntryCount + 1
	}
	// endregion

    // region private functions -----------------------------------------------------------------------

	private fun initToolbar() {
		setSupportActionBar(_views.toolbar)
		supportActionBar?.apply {
			setDisplayShowTitleEnabled(true)
			setDisplayHomeAsUpEnabled(true)
			title = getString(R.string.register_registration)
		}
	}

	private fun getAccountDetailsFragment(): Fragment {
		return ACRegistrationAccountDetailsFragment().apply { registration = this@ACRegistrationActivity }
	}

	private fun getPersonalDetailsFragment(): Fragment {
		return ACRegistrationPersonalDetailsFragment().apply { registration = this@ACRegistrationActivity }
	}

	private fun setInitialFragment() {
		_views.registrationProgress.progress = 1
		// The enter and exit animations are disabled for the first step. The step is not added to
		// the back stack, so back from it leaves the activity.
		supportFragmentManager.beginTransaction()
			.setCustomAnimations(
				R.anim.no_animation, R.anim.no_animation,
				R.anim.enter_from_left, R.anim.exit_to_right)
			.replace(R.id.frameLayout, getAccountDetailsFragment())
			.commit()
	}

    /**
     * With useBackstack set to true, back returns to the replaced step using the slide-back pop
     * animations.
     */
    private fun setNextFragment(fragment: Fragment, useBackstack: Boolean = true) {
        val transaction = supportFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.enter_from_right, R.anim.exit_to_left,
                R.anim.enter_from_left, R.anim.exit_to_right
            )
            .replace(R.id.frameLayout, fragment)

        if(useBackstack) {
            transaction.addToBackStack(null)
        }
        transaction.commit()
    }
    // endregion

    // region protocol functions ----------------------------------------------------------------------
    override fun setPersonalDetailsFragment() {
        setNextFragment(getPersonalDetailsFragment())
		// This matches backStackEntryCount + 1 after the push, which is 2.
		_views.registrationProgress.progress = 2
	}

	override fun registerUser() {
		// The error dialogs below replace this loading dialog through the setter. On success the
		// loading dialog stays until onDestroy dismisses it.
		dialog = ACDialogHelper.showLoadingDialog(this@ACRegistrationActivity, getString(R.string.register_registering_user))
		// A missing provider sends a null id.
		userClient.register(user, provider.value?.id, object : UserResponseHandler {
			override fun onUserReceived(user: ACUser?) {
				if (user != null) {
					ACTracking.trackSignUpEvent()
					ACLoginManager.apply {
						addOrUpdateUser(user)
						// The new account is stored and made active before the referral link or
						// the confirm-email screen.
						switchActiveUser(user.id!!)
					}

					if (!referralCode.value.isNullOrEmpty()) {
						linkUsersWithReferral()
					} else {
						showConfirmEmailActivity()
					}
				} else {
					// A null user with no error still ends in an error, and the user stays on the
					// current step.
					dialog = ACDialogHelper.showErrorDialog(this@ACRegistrationActivity, getString(R.string.register_account_unknown_error))
				}
			}

			override fun onFailure(error: ACError) {
				dialog = ACDialogHelper.showErrorDialog(this@ACRegistrationActivity, error)
			}
		})
	}
	// endregion

	// region internal functions ----------------------------------------------------------------------
	private fun linkUsersWithReferral() {
		// This is non-null here, because the only caller checks it is not null or empty.
		val code = referralCode.value!!
		userClient.linkReferral(code, object : EmptyResponseHandler {
			override fun onFailure(error: ACError) {
				ACLoggly.logUserLinking(code, error)
				// A failed link does not block sign-up: pressing the button or dismissing the
				// dialog leads to confirm email. The isFinishing check stops a second start,
				// because the first call finishes the activity.
				dialog = ACDialogHelper.showErrorDialog(this@ACRegistrationActivity, getString(R.string.register_unknown_referral), object : ACDialog.OnDialogButtonPressed {
					override fun onClick(dialog: ACDialog) {
						if (!isFinishing) showConfirmEmailActivity()
					}
				})
				dialog?.setOnDismissListener { if (!isFinishing) showConfirmEmailActivity() }
			}

			override fun onSuccess() {
				ACLoggly.logUserLinking(code)
				showConfirmEmailActivity()
			}
		})
	}

	internal fun showConfirmEmailActivity() {
		// finish() removes registration from the task, so back from confirm email does not return
		// here.
		startActivity(ACConfirmEmailActivity.createIntent(baseContext))
		finish()
	}

	private fun getDataFromDeepLinks() {
		// The lookup is asynchronous, so its values can arrive after the remembered referral below
		// and overwrite it.
		Firebase.dynamicLinks
			.getDynamicLink(intent)
			.addOnSuccessListener { pendingDynamicLinkData ->

				pendingDynamicLinkData?.link?.getQueryParameter("referral_code")?.let {
					referralCode.value = it
					showReferralCodeSuccessDialog()
				}

				pendingDynamicLinkData?.link?.getQueryParameter("provider_id")?.let {
					ACProvider.fromId(it)?.let { provider ->
						this.provider.value = provider
					}
				}
			}

		ACRememberDeepLink.referral?.let {
			referralCode.value = it.referralCode
			// ACProvider.fromId can return null, and the result replaces the provider taken from
			// the extra.
			provider.value = ACProvider.fromId(it.providerId)
		}

		// It is cleared so the remembered referral is used only once.
		ACRememberDeepLink.referral = null
	}

	private fun showReferralCodeSuccessDialog() {
		// This dialog is not assigned to the dialog field, so neither the setter nor onDestroy
		// dismisses it.
		ACDialogHelper.showSuccessDialog(this@ACRegistrationActivity, getString(R.string.register_referral_code_confirmed_title), getString(R.string.register_referral_code_confirmed_description),
			object : ACDialog.OnDialogButtonPressed {
				override fun onClick(dialog: ACDialog) {

				}
			})
	}

	// endregion
}
