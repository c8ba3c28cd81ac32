/*
 * Models a referral campaign read from JSON with Gson, including its reward entries and key/value
 * text entries. Reward totals for the referrer and the referred person are summed from the rewards
 * by beneficiary. Each text getter looks up a template among the additional info entries, then
 * fills its placeholders with those totals and a currency string. A getter returns null when its
 * key is absent. The map and the totals are recomputed on every access, so nothing is cached.
 */
package com.sytarex.a2go.models

import com.google.gson.annotations.SerializedName
import org.joda.time.DateTime
import kotlin.math.roundToInt

data class ACCampaign(
    @SerializedName("_id") val _id: String,
    @SerializedName("active") val active: Boolean,
    @SerializedName("externalPartner") val externalPartner: String,
    @SerializedName("permanent") val permanent: Boolean,
    @SerializedName("description") val description: String,
    @SerializedName("name") val name: String,
    @SerializedName("type") val type: String,
    @SerializedName("condition") val condition: String,
    @SerializedName("startDate") val startDate: DateTime,
    @SerializedName("endDate") val endDate: DateTime,
    @SerializedName("rewardType") val rewardType: String,
    @SerializedName("rewards") val rewards: List<Reward>,
    @SerializedName("providerID") val providerID: String,
    @SerializedName("created") val created: DateTime,
    @SerializedName("updatedAt") val updatedAt: DateTime,
    @SerializedName("__v") val __v: Int,
    @SerializedName("additionalInfo") val additionalInfo: List<AdditionalInfo>?
) {
    /**
     * One reward entry; beneficiary must equal "both", "referrer" or "referred" exactly, so any
     * other value counts for neither side.
     */
    data class Reward(
        @SerializedName("_id") val _id: String,
        @SerializedName("beneficiary") val beneficiary: String,
        @SerializedName("value") val value: Double,
        @SerializedName("validPeriod") val validPeriodDays: DateTime
    ) {
        val isForBoth: Boolean
            get() = beneficiary == "both"
        val isForReferrer: Boolean
            get() = beneficiary == "referrer"
        val isForReferred: Boolean
            get() = beneficiary == "referred"
    }

    data class AdditionalInfo(
        @SerializedName("key") val key: String,
        @SerializedName("value") val value: String
    )

    /**
     * Sums the rounded values of rewards meant for the referrer or for both; for example, values
     * 2.4 (both) and 3.6 (referrer) give 2 + 4 = 6, while referredReward gives 2. An empty list
     * gives 0.
     */
    val referrerReward: Int
        get() {
            var reward = 0
            for (item in rewards) {
                if (item.isForBoth || item.isForReferrer) {
                    reward += item.value.roundToInt()
                }
            }
            return reward
        }

    val referredReward: Int
        get() {
            var reward = 0
            for (item in rewards) {
                if (item.isForBoth || item.isForReferred) {
                    reward += item.value.roundToInt()
                }
            }
            return reward
        }

    /**
     * Built afresh on each read from additionalInfo; a null list yields an empty map, and with
     * duplicate keys the last entry wins.
     */
    private val additionalInfoMap: Map<String, String>
        get() {
            val map = mutableMapOf<String, String>()
            additionalInfo?.forEach {
                map[it.key] = it.value
            }
            return map
        }

    private fun replaceKeywords(text: String, userCurrency: String): String {
        // Placeholder names match ignoring case, and each occurrence becomes the total, a space
        // and the currency, for example "5 EUR".
        return text.replace("{referral_reward_other}", "$referredReward $userCurrency", true)
            .replace("{referral_reward_me}", "$referrerReward $userCurrency", true)
            .replace("\\n", "\n") // Turn escaped "\n" sequences into real line breaks
    }

    fun getDescriptionText(userCurrency: String): String? {
        return additionalInfoMap["description"]?.let {
            replaceKeywords(it, userCurrency)
        }
    }

    fun getShareSubjectText(userCurrency: String): String? {
        return additionalInfoMap["share_subject"]?.let {
            replaceKeywords(it, userCurrency)
        }
    }

    fun getShareText(referralLink: String, referralCode: String, userCurrency: String): String? {
        // Link and code placeholders are filled first, ignoring case, before the reward
        // placeholders and line breaks are handled.
        return additionalInfoMap["share_message"]?.let { message ->
            message.replace("{referral_link}", referralLink, true)?.let {
                it.replace("{referral_code}", referralCode, true)
            }?.let {
                replaceKeywords(it, userCurrency)
            }
        }
    }

    fun getStepOneText(userCurrency: String): String? {
        return additionalInfoMap["step_one"]?.let {
            replaceKeywords(it, userCurrency)
        }
    }

    fun getStepTwoText(userCurrency: String): String? {
        return additionalInfoMap["step_two"]?.let {
            replaceKeywords(
                it, userCurrency
            )
        }
    }

    fun getStepThreeText(userCurrency: String): String? {
        return additionalInfoMap["step_three"]?.let {
            replaceKeywords(
                it, userCurrency
            )
        }
    }
}
