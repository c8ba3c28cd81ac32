/*
 * Backs the settings screen by delegating to the passcode, login and locale managers, the
 * car-sharing API and the user repository, all replaceable through constructor defaults. Reads
 * pass straight through, while account deletion and marketing updates run as Rx subscriptions kept
 * in commonDisposables. Deletion finishes by logging the user out and posting true to
 * userAccountDeleted for the screen to observe.
 */
package com.sytarex.a2go.main.features.settings

import android.content.Context
import android.content.res.Resources

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.sytarex.a2go.main.common.ACLanguage
import com.sytarex.a2go.main.common.ACLocaleManager
import com.sytarex.a2go.main.common.ACLoginManager
import com.sytarex.a2go.main.common.ACPasscodeManager
import com.sytarex.a2go.main.data.repositories.ACUserRepository
import com.sytarex.a2go.main.features.ACViewModel
import com.sytarex.a2go.main.network.carSharingApi.ACCarSharingApi
import com.sytarex.a2go.main.network.carSharingApi.ACCarSharingRestClient
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.Locale

class ACSettingsViewModel(
    private val passCodeManager: ACPasscodeManager = ACPasscodeManager,
    private val loginManager: ACLoginManager = ACLoginManager,
    private val localeManager: ACLocaleManager = ACLocaleManager,
    private val api: ACCarSharingApi = ACCarSharingRestClient.instance.apiService,
    private val userRepository: ACUserRepository = ACUserRepository()
) : ACViewModel() {

    private val _userAccountDeleted = MutableLiveData(false)

    /**
     * Lists every ACLanguage constant in declaration order.
     */
    val availableLanguageList = ACLanguage.values().toList()

    val userAccountDeleted: LiveData<Boolean> get() = _userAccountDeleted

    fun isPasscodeActive() = passCodeManager.isPasscodeActive

    fun isUserLoggedIn() = loginManager.isUserLoggedIn()

    /**
     * Null when no user is logged in or the user has no compliancy data.
     */
    fun getUserMarketingSettings() = loginManager.currentUser?.compliancy?.marketing

    fun resetPasscode() = passCodeManager.resetPasscode()

    fun getLanguageLocale(resources: Resources): Locale = localeManager.getCurrentLocale(resources)

    fun setNewLanguage(context: Context, language: ACLanguage) =
        localeManager.setNewLocale(context, language)

    fun deleteAccount() {
        // Subscribes on the IO scheduler without observeOn, so the success callback runs off the
        // main thread, which is why postValue is used instead of setValue. Logout happens only if
        // a current user exists, but the flag is posted either way.
        commonDisposables.add(api.deleteAccount().subscribeOn(Schedulers.io()).subscribe {
            loginManager.currentUser?.let {
                loginManager.logoutUser(it)
            }
            _userAccountDeleted.postValue(true)
        })
    }

    fun updateEmailMarketingSettings(isEnabled: Boolean) {
        // Subscribed with no callbacks; the result is not reported back to the screen.
        commonDisposables.add(userRepository.updateEmailMarketingSettings(isEnabled).subscribe())
    }

    fun updateSMSMarketingSettings(isEnabled: Boolean) {
        commonDisposables.add(userRepository.updateSMSMarketingSettings(isEnabled).subscribe())
    }

    fun updatePhoneCallMarketingSettings(isEnabled: Boolean) {
        commonDisposables.add(userRepository.updatePhoneCallMarketingSettings(isEnabled).subscribe())
    }
}
