/*
 * Builds display strings for prices in the primary currency and, when a secondary currency is set,
 * adds the converted amount in parentheses. The constructors fix the primary sign and the optional
 * secondary currency once. Each text method then rounds the amount, converts it with the secondary
 * rate when one is present, and localises the signs at call time.
 */
package com.sytarex.a2go.main.common

import com.sytarex.a2go.App
import com.sytarex.a2go.main.common.extensions.round
import com.sytarex.a2go.main.common.extensions.roundUpTo3Decimals
import com.sytarex.a2go.main.data.models.ACCurrency
import com.sytarex.a2go.main.data.models.ACSecondaryCurrency
import com.sytarex.a2go.main.data.models.ACSettings
import com.sytarex.a2go.main.data.repositories.ACAllSettingsRepository

/**
 *  Appends the corresponding currency sign to the [price] argument. If available, shows the secondary currency in parentheses,
 *  next to the primary currency (or in new line, if [newLine] is set to true)
 */
class ACPriceFormatter {

    constructor(
        primaryCurrency: ACCurrency,
        secondaryCurrency: ACSecondaryCurrency? = null
    ) {
        this.primaryCurrencySign = primaryCurrency.currencySign
        this.secondaryCurrency = secondaryCurrency
    }

    /**
     * A null settings object falls back to a "€" primary sign and no secondary currency, so
     * formatting still works before settings exist.
     */
    constructor(settings: ACSettings?) {
        if (settings != null) {
            primaryCurrencySign = settings.primaryCurrency.currencySign
            secondaryCurrency = settings.secondaryCurrency
        } else {
            primaryCurrencySign = "€"
            secondaryCurrency = null
        }
    }

    /**
     * Reads the stored settings itself; if none exist, the !! throws a NullPointerException.
     */
    constructor() {
        val currentSettings = ACAllSettingsRepository().getCurrentSettings()!!
        primaryCurrencySign = currentSettings.primaryCurrency.currencySign
        secondaryCurrency = currentSettings.secondaryCurrency
    }

    /**
     * Holds the raw sign as stored, which is localised only when a text is built.
     */
    private val primaryCurrencySign: String
    private var secondaryCurrencySign: String? = null
    private val secondaryCurrency: ACSecondaryCurrency?

    private val primaryCurrencySignLocalised: String
        get() = localiseCurrencySign(primaryCurrencySign)!!

    private fun getSecondaryCurrencySign(): String? = localiseCurrencySign(secondaryCurrency?.currencySign)

    fun getOnlyPrimaryCurrencyText(price: Double): String {
        return "${price.round()} $primaryCurrencySignLocalised"
    }

    /**
     * Returns null when there is no secondary currency; otherwise returns only the converted,
     * rounded amount and its sign.
     */
    fun getOnlySecondaryCurrencyText(price: Double): String? {
        return if (secondaryCurrency != null) {
            val convertedValue = convertToSecondaryCurrency(price)
            return "${convertedValue.round()} ${getSecondaryCurrencySign()}"
        } else null
    }

    /**
     * Example: price 10 with rate 61.5 under MULTIPLICATION gives the text for 10 followed by the
     * text for 615. The two parts are separated by a space, or the secondary part goes on its own
     * line when newLine is true.
     */
    fun getSimplePriceText(
        price: Double,
        newLine: Boolean = false,
        use3Decimal: Boolean = false
    ): String {
        // The flag chooses the rounding for both amounts. Conversion starts from the unrounded
        // price, so rounding of the primary amount never carries into the secondary value.
        val roundedValue = if (use3Decimal) price.roundUpTo3Decimals() else price.round()
        val primary = "$roundedValue $primaryCurrencySignLocalised"
        if (secondaryCurrency != null) {
            val convertedValue = convertToSecondaryCurrency(price)
            val roundedConvertedValue =
                if (use3Decimal) convertedValue.roundUpTo3Decimals() else convertedValue.round()
            val secondary = "$roundedConvertedValue ${getSecondaryCurrencySign()}"
            return if (newLine) "$primary\n($secondary)"
            else "$primary ($secondary)"
        }
        return primary
    }

    /**
     * Unlike getSimplePriceText, this method and the per-unit methods below always put the
     * secondary part on a new line.
     */
    fun getMinuteAndMileagePriceText(minutePrice: Double, mileagePrice: Double): String {
        val primary =
            "${minutePrice.round()} ${primaryCurrencySignLocalised}/min, ${mileagePrice.round()} ${primaryCurrencySignLocalised}/km"
        if (secondaryCurrency != null) {
            val convertedMinutePrice = convertToSecondaryCurrency(minutePrice)
            val convertedMileagePrice = convertToSecondaryCurrency(mileagePrice)
            val secondary =
                "${convertedMinutePrice.round()} ${getSecondaryCurrencySign()}/min, ${convertedMileagePrice.round()} ${getSecondaryCurrencySign()}/km"
            return "$primary\n($secondary)"
        }
        return primary
    }

    fun getMinutePrice(price: Double, use3Decimal: Boolean = false): String {
        val roundedValue = if (use3Decimal) price.roundUpTo3Decimals() else price.round()
        val primary = "$roundedValue ${primaryCurrencySignLocalised}/min"
        if (secondaryCurrency != null) {
            val convertedValue = convertToSecondaryCurrency(price)
            val roundedConvertedValue =
                if (use3Decimal) convertedValue.roundUpTo3Decimals() else convertedValue.round()
            val secondary = "$roundedConvertedValue ${getSecondaryCurrencySign()}/min"
            return "$primary\n($secondary)"
        }
        return primary
    }

    fun getMileagePrice(price: Double, use3Decimal: Boolean = false): String {
        val roundedValue = if (use3Decimal) price.roundUpTo3Decimals() else price.round()
        val primary = "$roundedValue ${primaryCurrencySignLocalised}/km"
        if (secondaryCurrency != null) {
            val convertedValue = convertToSecondaryCurrency(price)
            val roundedConvertedValue =
                if (use3Decimal) convertedValue.roundUpTo3Decimals() else convertedValue.round()
            val secondary = "$roundedConvertedValue ${getSecondaryCurrencySign()}/km"
            return "$primary\n($secondary)"
        }
        return primary
    }

    /**
     * Callers check secondaryCurrency for null first, so the !! holds on every path that reaches
     * here. With rate 2, price 10 becomes 20 under MULTIPLICATION and 5 under DIVISION.
     */
    private fun convertToSecondaryCurrency(price: Double): Double {
        return when (secondaryCurrency!!.conversionDirection) {
            ACSecondaryCurrency.ConversionDirection.MULTIPLICATION -> {
                price.times(secondaryCurrency.conversionRate)
            }
            ACSecondaryCurrency.ConversionDirection.DIVISION -> {
                price.div(secondaryCurrency.conversionRate)
            }
        }
    }

    /**
     * Only "den" is replaced, and only while the app language is Macedonian; other signs,
     * including null, pass through unchanged. Signs are localised on each call, so a language
     * change made after construction still shows up.
     */
    private fun localiseCurrencySign(currencySign: String?): String? {
        val currentLanguage = ACLocaleManager.getCurrentLanguage(App.appContext)
        return if (currencySign == "den" && currentLanguage == ACLanguage.MACEDONIAN) "ден"
        else currencySign
    }

}
