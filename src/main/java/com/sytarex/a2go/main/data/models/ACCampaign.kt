/*
 * Models a referral campaign read by Gson and turns its additionalInfo key/value list into texts
 * ready to show. Each text getter looks up one key, then replaceKeywords swaps the reward
 * placeholders for prices formatted from the summed voucher values. Nothing is cached, so the
 * lookup map and the reward sums are rebuilt on every property read.
 */
package com.sytarex.a2go.main.data.models

import com.sytarex.a2go.main.common.ACPriceFormatter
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
    @SerializedName("voucherType") val voucherType: String,
    @SerializedName("vouchers") val vouchers: List<Voucher>?,
    @SerializedName("providerID") val providerID: String,
    @SerializedName("created") val created: DateTime,
    @SerializedName("updatedAt") val updatedAt: DateTime,
    @SerializedName("__v") val __v: Int,
    @SerializedName("additionalInfo") val additionalInfo: List<AdditionalInfo>?
) {
    data class Voucher(
        @SerializedName("_id") val _id: String,
        @SerializedName("beneficiary") val beneficiary: String,
        @SerializedName("value") val value: Double,
        @SerializedName("validPeriod") val validPeriodDays: DateTime
    ) {
        /**
         * Beneficiary matching is exact and case-sensitive; any other string leaves all three
         * flags false, so that voucher counts toward neither reward.
         */
        val isForReferred: Boolean
            get () = (beneficiary == "referred")

        val isForReferrer: Boolean
            get () = (beneficiary == "referrer")

        val isForBoth: Boolean
            get () = (beneficiary == "both")
    }

    data class AdditionalInfo(
        @SerializedName("key") val key: String,
        @SerializedName("value") val value: String,
    )

    /**
     * Each qualifying voucher is rounded before summing, e.g. 2.5 and 1.4 give 3 + 1 = 4; "both"
     * vouchers count here and in referrerReward, and null vouchers give 0.
     */
    val referredReward: Int
        get() = this.vouchers?.sumOf { if (it.isForReferred || it.isForBoth) it.value.roundToInt() else 0 } ?: 0

    val referrerReward: Int
        get() = this.vouchers?.sumOf { if (it.isForReferrer || it.isForBoth) it.value.roundToInt() else 0 } ?: 0

    /**
     * Later entries overwrite earlier ones with the same key, so the last duplicate wins; null
     * additionalInfo yields an empty map, which makes every text getter return null.
     */
    private val additionalInfoMap: Map<String, String>
        get() {
            val map = mutableMapOf<String, String>()
            this.additionalInfo?.forEach {
                map[it.key] = it.value
            }
            return map
        }

    // Fills in the reward placeholders and turns escaped "\n" sequences into real line breaks
    private fun replaceKeywords(text: String): String {
        // Rewards reach the formatter as rounded whole numbers converted back to Double.
        val priceFormatter = ACPriceFormatter()
        return text
            .replace("{referral_reward_other}", priceFormatter.getSimplePriceText(this.referredReward.toDouble()), ignoreCase = true)
            .replace("{referral_reward_me}", priceFormatter.getSimplePriceText(this.referrerReward.toDouble()), ignoreCase = true)
            .replace("\\n", "\n")
    }

    val descriptionText: String?
        get() {
            return this.additionalInfoMap["description"]?.let { replaceKeywords(it) }
        }

    val shareSubjectText: String?
        get() {
            return this.additionalInfoMap["share_subject"]?.let { replaceKeywords(it) }
        }

    /**
     * The link and code are substituted before replaceKeywords, so reward placeholders or "\n"
     * sequences inside them are replaced too; a missing share_message returns null.
     */
    fun getShareText(referralLink: String, referralCode: String): String? {
        return this.additionalInfoMap["share_message"]?.replace("{referral_link}", referralLink, ignoreCase = true)?.replace("{referral_code}", referralCode, ignoreCase = true)?.let { replaceKeywords(it) }
    }

    /**
     * The step texts follow the same lookup-then-replace pattern under the keys step_one, step_two
     * and step_three.
     */
    val stepOneText: String?
        get() {
            return this.additionalInfoMap["step_one"]?.let { replaceKeywords(it) }
        }

    val stepTwoText: String?
        get() {
            return this.additionalInfoMap["step_two"]?.let { replaceKeywords(it) }
        }

    val stepThreeText: String?
        get() {
            return this.additionalInfoMap["step_three"]?.let { replaceKeywords(it) }
        }

}
