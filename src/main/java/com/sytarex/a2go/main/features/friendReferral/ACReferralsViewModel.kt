/*
 * Loads the referral campaign into LiveData, reports load errors through a separate error stream,
 * and builds the share text for the fragment. When it is created, it asks Firebase Dynamic Links
 * to shorten a link built from the user's referral code and provider id. The result arrives
 * asynchronously in dynamicReferralLink, which generateShareText reads. The referral code and
 * currency are read from the login manager on every access rather than cached.
 */
package com.sytarex.a2go.main.features.friendReferral

import android.content.Context
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.sytarex.a2go.R
import com.sytarex.a2go.main.common.ACLoginManager
import com.sytarex.a2go.main.common.SingleLiveEvent
import com.sytarex.a2go.main.data.models.ACCampaign
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.repositories.ACCampaignRepository
import com.sytarex.a2go.main.features.ACViewModel
import com.google.firebase.dynamiclinks.ShortDynamicLink
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.dynamiclinks.ktx.shortLinkAsync
import com.google.firebase.ktx.Firebase
import java.util.Locale

/**
 * Because every parameter has a default, Kotlin generates a no-argument constructor, which
 * viewModels() can use without a factory.
 */
class ACReferralsViewModel(
    private val loginManager: ACLoginManager = ACLoginManager,
    private val campaignRepository: ACCampaignRepository = ACCampaignRepository()
) : ACViewModel() {

    private val _referralCampaign: MutableLiveData<ACCampaign> = MutableLiveData()
    val referralCampaign: LiveData<ACCampaign> = _referralCampaign

    private val _referralError: SingleLiveEvent<ACError> = SingleLiveEvent()
    val referralError: LiveData<ACError> = _referralError

    /**
     * Stays null until shortening succeeds, and stays null if it fails, since only a success
     * listener is attached.
     */
    private var dynamicReferralLink: String? = null

    // ** Data
    val referralCode: String?
        get() = loginManager.currentUser?.referralID?.uppercase(Locale.ROOT)

    /**
     * The fragment uses this to decide whether an error should hide the content.
     */
    val hasAllData: Boolean
        get() = referralCampaign.value != null && referralCode != null

    /**
     * With referrerReward 10 and currency "USD" this gives "10 USD".
     */
    val myRewardText: String
        get() = "${_referralCampaign.value?.referrerReward} ${userCurrency}"

    val otherUserRewardText: String
        get() = "${_referralCampaign.value?.referredReward} ${userCurrency}"

    init {
        // Runs once per view model, using whichever user is signed in at creation.
        generateDynamicReferralLink()
    }

    val userCurrency: String
        get() = loginManager.getUserCurrency()

    // ** Functions
    fun loadCampaignReferral() {
        // When an emission has both fields, data wins over error. An emission with neither is
        // ignored.
        campaignRepository.referralCampaign().subscribe { data ->
            when {
                data.data != null -> _referralCampaign.value = data.data
                data.error != null -> _referralError.value = data.error
            }
        }
    }

    fun generateShareText(context: Context): String {
        // Until the asynchronous short link arrives, the share text is only the code, or empty
        // without a user.
        return if (dynamicReferralLink != null && referralCode != null) {
            // The campaign's own share text is preferred. Without a campaign, or when it returns
            // null, the resource string formats the link, the code and the referred user's reward.
            _referralCampaign.value?.getShareText(dynamicReferralLink!!, referralCode!!)
                ?: context.getString(R.string.referral_share_url_message, dynamicReferralLink, referralCode, otherUserRewardText)
        } else {
            referralCode.orEmpty()
        }
    }

    private fun generateDynamicReferralLink() {
        // Builds a long dynamic link carrying the referral code and provider id, then shortens it
        val referralCode = loginManager.currentUser?.referralID?.uppercase(Locale.ROOT)
        val providerId = loginManager.currentUser?.providerData?.id

        // Only the code and provider id pairs are URI-encoded, so their separators stay inside the
        // nested link value instead of becoming top-level parameters.
        val longLink = "https://referral-links.example/?link=" +
                "https://referral-links.example/app/referral?action=open_register" +
                Uri.encode("&referral_code=$referralCode") +
                Uri.encode("&provider_id=$providerId") +
                "&apn=YOUR_ANDROID_PACKAGE_NAME" +
                "&ibi=YOUR_IOS_BUNDLE_ID" +
                "&isi=YOUR_APP_STORE_ID" +
                "&efr=1" +
                "&ofl=https://referral-site.example/"

        // The SHORT suffix requests a short path suffix for the link.
        Firebase.dynamicLinks.shortLinkAsync(ShortDynamicLink.Suffix.SHORT) {
            setLongLink(Uri.parse(longLink))
        }.addOnSuccessListener { shortDynamicLink ->
            dynamicReferralLink = shortDynamicLink.shortLink?.toString()
        }
    }
}
