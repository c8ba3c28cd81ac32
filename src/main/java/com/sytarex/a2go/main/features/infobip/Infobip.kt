/*
 * Keeps the Infobip Mobile Messaging library set up for the selected provider and links the
 * installation to the signed-in user. init picks an application code from the provider and staging
 * preferences and builds the library. Provider changes and account switches rebuild it only when
 * that code changes. The user link is an MD5 hash of the user ID sent as the external user ID; it
 * is cached in currentExternalId and guarded by updatingExternalId, so only one personalize
 * request runs at a time. init must run first, since application is lateinit.
 */
package com.sytarex.a2go.main.features.infobip

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.sytarex.a2go.App
import com.sytarex.a2go.R
import com.sytarex.a2go.main.common.ACHashUtils
import com.sytarex.a2go.main.common.ACLoginManager
import com.sytarex.a2go.main.common.AccountSwitchListener
import com.sytarex.a2go.main.data.models.ACUser
import com.sytarex.a2go.main.features.appPreferences.ACAppPreferences
import com.sytarex.a2go.main.features.appPreferences.ACProvider
import com.sytarex.a2go.main.features.appPreferences.PreferenceChangeListener
import org.infobip.mobile.messaging.MobileMessaging
import org.infobip.mobile.messaging.NotificationSettings
import org.infobip.mobile.messaging.User
import org.infobip.mobile.messaging.UserAttributes
import org.infobip.mobile.messaging.UserIdentity
import org.infobip.mobile.messaging.mobileapi.MobileMessagingError
import org.infobip.mobile.messaging.mobileapi.Result
import timber.log.Timber

object Infobip : AccountSwitchListener, PreferenceChangeListener {

    /**
     * Runs on first access to the object, so both listeners are registered once, at whatever point
     * the object is first used.
     */
    init {
        ACLoginManager.addAccountSwitchListener(this)
        ACAppPreferences.addChangeListener(this)
    }

    private var currentApiKey: String? = null
    internal var currentExternalId: String? = null
    /**
     * Having an application code counts as initialised. With no provider selected the code is
     * null, and the user methods return early.
     */
    private val isInitialised: Boolean
        get() = currentApiKey != null

    lateinit var application: Application
    internal var updatingExternalId = false

    fun init(app: Application) {
        application = app

        this.currentApiKey = getRelevantApiKey()
        if (this.currentApiKey != null) {

            // Initialise Infobip Mobile Messaging library
            val mobileMessaging = MobileMessaging
                .Builder(app)
                .withApplicationCode(currentApiKey)
                .withDisplayNotification(
                    NotificationSettings.Builder(app)
                        .withMultipleNotifications()
                        .withDefaultIcon(R.drawable.ic_notification_blue)
                        .withColor(ContextCompat.getColor(app, R.color.avant_dark_blue))
                        .build()
                )
            // From Android 13, posting notifications needs a runtime permission. Registration is
            // therefore skipped at build time and done by registerRemoteNotificationsIfPossible
            // once the permission is granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // Registration is done later, once the notification permission is granted.
                mobileMessaging.withoutRegisteringForRemoteNotifications()
            }

            mobileMessaging.build()

            this.registerRemoteNotificationsIfPossible()
        }
    }

    /**
     * Acts only when the application code has changed. cleanup runs on the old instance before
     * init builds with the new code; if the new code is null, init stores null and leaves the
     * library unbuilt.
     */
    private fun cleanupAndInit() {
        if (this.currentApiKey != this.getRelevantApiKey()) {
            // Clean up as it's a new API key
            MobileMessaging.getInstance(application).cleanup()

            this.init(application)
        }
    }

    fun registerRemoteNotificationsIfPossible() {
        // Below Android 13 this method does nothing, since registration there was not turned off
        // at build time.
        val needsRuntimePermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
        val hasRuntimePermission = ActivityCompat.checkSelfPermission(
            this.application,
            Manifest.permission.POST_NOTIFICATIONS
        ) == PackageManager.PERMISSION_GRANTED

        if (needsRuntimePermission && hasRuntimePermission) {
            MobileMessaging.getInstance(this.application).registerForRemoteNotifications()
            Timber.i("Infobip registered for remote notifications.")
        }
    }

    fun setExternalIdIfNeeded(user: ACUser) {
        if (!this.isInitialised) {
            return
        }

        // Asks the library for its stored user. An existing external ID is only cached, a missing
        // one triggers personalisation, and a null result leaves the state unchanged.
        MobileMessaging.getInstance(App.appContext).fetchUser(object : MobileMessaging.ResultListener<User>() {
            override fun onResult(result: Result<User, MobileMessagingError>?) {
                if (result?.data == null) { return }
                if (result.data.externalUserId == null) {
                    updateExternalId(user)
                } else {
                    currentExternalId = result.data.externalUserId
                }
            }
        })
    }

    private fun updateExternalId(user: ACUser, forceDepersonalize: Boolean = false) {
        if (!this.isInitialised) {
            return
        }

        // While a request is in flight this call is a no-op; the flag is cleared in the result
        // callback.
        if (updatingExternalId) { return }

        val identity = UserIdentity()
        // A null user ID is hashed as an empty string, the same input repersonalizeInstallation
        // compares against.
        identity.externalUserId = ACHashUtils.md5(user.id ?: "")
        val userAttributes: UserAttributes? = null
        updatingExternalId = true

        MobileMessaging.getInstance(App.appContext).personalize(
            identity,
            userAttributes,
            forceDepersonalize,
            object : MobileMessaging.ResultListener<User>() {
                override fun onResult(result: Result<User, MobileMessagingError>?) {
                    // Cleared before anything else, so a request that returns an error still
                    // allows the next attempt.
                    updatingExternalId = false

                    if (result?.data != null) {
                        Timber.i("InfoBip user external ID updated. $result")
                        currentExternalId = result.data.externalUserId
                    }

                    result?.error?.let { error ->
                        Timber.e(error.message)
                        Timber.e(error.stacktrace)
                    }
                }
            }
        )
    }

    fun repersonalizeInstallation(user: ACUser?) {
        // Uses the same hash as updateExternalId. With a null user and a different cached ID,
        // nothing is sent.
        if (currentExternalId == ACHashUtils.md5(user?.id ?: "")) {
            // Our external ID is correct - do nothing
            return
        }

        if (user != null) {
            // Unlike the first link from setExternalIdIfNeeded, this call sets forceDepersonalize,
            // since here the installation may already carry a different external ID.
            this.updateExternalId(user, forceDepersonalize = true)
        }
    }

    /**
     * Chooses one application code per provider, with a separate code when staging is enabled. No
     * provider gives null, which leaves Infobip uninitialised.
     */
    private fun getRelevantApiKey(): String? = when (ACAppPreferences.currentProvider) {
        ACProvider.Slovenia -> if (ACAppPreferences.stagingEnabled) {
            "INFOBIP_APPLICATION_CODE_SLOVENIA_STAGING"
        } else {
            "INFOBIP_APPLICATION_CODE_SLOVENIA"
        }
        ACProvider.Croatia -> if (ACAppPreferences.stagingEnabled) {
            "INFOBIP_APPLICATION_CODE_CROATIA_STAGING"
        } else {
            "INFOBIP_APPLICATION_CODE_CROATIA"
        }
        ACProvider.Austria -> if (ACAppPreferences.stagingEnabled) {
            "INFOBIP_APPLICATION_CODE_AUSTRIA_STAGING"
        } else {
            "INFOBIP_APPLICATION_CODE_AUSTRIA"
        }
        ACProvider.Macedonia -> if (ACAppPreferences.stagingEnabled) {
            "INFOBIP_APPLICATION_CODE_MACEDONIA_STAGING"
        } else {
            "INFOBIP_APPLICATION_CODE_MACEDONIA"
        }
        null -> null
    }

    override fun onAccountSwitch(activeUser: ACUser) {
        // The library is rebuilt first, so the personalisation below goes to the instance for the
        // current provider.
        this.cleanupAndInit()
        this.repersonalizeInstallation(activeUser)
    }

    override fun onProviderChanged(provider: ACProvider?) {
        this.cleanupAndInit()
    }

}
