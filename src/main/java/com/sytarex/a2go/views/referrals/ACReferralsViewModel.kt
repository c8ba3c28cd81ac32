/*
 * Holds the referral campaign and the data used to share a referral. Creating it starts building a
 * short dynamic link in the background and keeps the link only if that succeeds.
 * loadCampaignReferral subscribes to the campaign repository and puts each result into either the
 * campaign LiveData or the error event. Share text uses the campaign's own template, then a local
 * string, then the bare code when the link or code is missing.
 */
package com.sytarex.a2go.views.referrals

import android.content.Context
import android.net.Uri

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.sytarex.a2go.R
import com.sytarex.a2go.data.common.ACCampaignRepository
import com.sytarex.a2go.helpers.ACLoginManager
import com.sytarex.a2go.helpers.SingleLiveEvent
import com.sytarex.a2go.models.ACCampaign
import com.sytarex.a2go.models.ACError
import com.sytarex.a2go.views.ACViewModel
import com.google.firebase.dynamiclinks.ShortDynamicLink
import com.google.firebase.dynamiclinks.ktx.androidParameters
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.dynamiclinks.ktx.iosParameters
import com.google.firebase.dynamiclinks.ktx.shortLinkAsync
import com.google.firebase.ktx.Firebase

import java.util.Locale

class ACReferralsViewModel(
    private val loginManager: ACLoginManager = ACLoginManager,
    private val campaignRepository: ACCampaignRepository = ACCampaignRepository()
) : ACViewModel() {

    // region Data
    private var dynamicReferralLink: String? = null

    // region Live Data
    private val _referralCampaign = MutableLiveData<ACCampaign>()
    val referralCampaign: LiveData<ACCampaign> get() = _referralCampaign

    private val _referralError = SingleLiveEvent<ACError>()
    val referralError: LiveData<ACError> get() = _referralError

    // region Public Getters
    val referralCode get() = loginManager.currentUser?.referralID?.uppercase(Locale.getDefault())
    /**
     * Both parts are needed because the screen shows the campaign texts and the user's code
     * together.
     */
    val hasAllData get() = referralCampaign.value != null && referralCode != null
    /**
     * The currency is appended to the reward, e.g. a reward of 5 and currency "USD" gives "5 USD".
     */
    val myRewardText get() = "${_referralCampaign.value?.referrerReward} ${loginManager.getUserCurrency()}"
    val otherUserRewardText get() = "${_referralCampaign.value?.referredReward} ${loginManager.getUserCurrency()}"
    val userCurrency get() = loginManager.getUserCurrency()

    // region Lifecycle
    init {
        // Starts at construction so the link is more likely to be ready before the user taps
        // share.
        generateDynamicReferralLink()
    }

    // region Data
    fun loadCampaignReferral() {
        campaignRepository.referralCampaign().subscribe { result ->
            if (result.data != null) {
                // Data is checked first, so a result with both data and an error counts as
                // success.
                _referralCampaign.value = result.data!!
            } else if (result.error != null) {
                _referralError.value = result.error!!
            }
        }
    }

    fun generateShareText(context: Context): String {
        // Without the link, or without a code, the text is only the code, or an empty string when
        // there is no code.
        if (dynamicReferralLink == null || referralCode == null) {
            return referralCode.orEmpty()
        }

        // The campaign template gets the link, code and currency; if the campaign is missing or
        // its template returns null, the local message gets the link, code and the referred user's
        // reward.
        return _referralCampaign.value?.getShareText(dynamicReferralLink.toString(), referralCode.toString(), userCurrency) ?: context.getString(R.string.referral_share_url_message, dynamicReferralLink, referralCode, otherUserRewardText)
    }

    // region Helpers
    private fun generateDynamicReferralLink() {
        val providerId = loginManager.currentUser?.providerData?.id

        Firebase.dynamicLinks.shortLinkAsync(ShortDynamicLink.Suffix.SHORT) {
            // The referral code and provider ID go into the deep link's query, so a new user who
            // opens it carries them into registration.
            link = Uri.parse("https://links.example/app/?action=open_register&referral_code=${referralCode}&provider_id=${providerId}")
            domainUriPrefix = "https://links.example"
            androidParameters {}
            iosParameters(bundleId = "IOS_BUNDLE_ID_PLACEHOLDER") { appStoreId = "APP_STORE_ID_PLACEHOLDER" }
        }.addOnSuccessListener { result ->
            dynamicReferralLink = result.shortLink?.toString()
        }
    }
}
