/*
 * Carries a category's price breakdown and formats amounts for display. The per-day and
 * without-VAT amounts are private, so callers reach them only as formatted text. Every formatting
 * accessor goes through a formatter chosen each time it is accessed. Parcel writing and CREATOR
 * reading must keep the same sequence of one Int, eight Doubles and one currency value.
 */
package com.sytarex.a2go.main.features.keyless.reservationFlow.offers.models

import android.os.Parcel
import android.os.Parcelable
import com.sytarex.a2go.main.common.ACPriceFormatter
import com.sytarex.a2go.main.common.PreviewUtils
import com.sytarex.a2go.main.data.models.ACCurrency

data class KeylessPricing(
    val days: Int,
    val total: Double,
    private val totalPerDay: Double,
    private val totalWithoutVat: Double,
    private val totalPerDayWithoutVat: Double,
    val primaryCurrency: ACCurrency,
    val taxRate: Double,
    val totalDiscount: Double,
    val charged: Double,
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(days)
        writeDouble(total)
        writeDouble(totalPerDay)
        writeDouble(totalWithoutVat)
        writeDouble(totalPerDayWithoutVat)
        // The currency goes through Java serialization and is cast back to ACCurrency when read,
        // so ACCurrency has to remain Serializable.
        writeSerializable(primaryCurrency)
        writeDouble(taxRate)
        writeDouble(totalDiscount)
        writeDouble(charged)
    }
    override fun describeContents() = 0

    val formattedTotal get() = formatter.getSimplePriceText(total)
    val formattedTotalPerDay get() = formatter.getSimplePriceText(totalPerDay)
    fun getFormattedTotalWithoutVat() = formatter.getSimplePriceText(totalWithoutVat)
    fun getFormattedTotalPerDayWithoutVat() = formatter.getSimplePriceText(totalPerDayWithoutVat)

    /**
     * A new formatter is built on every access. In preview mode it is constructed with null
     * instead of through the no-argument constructor.
     */
    private val formatter: ACPriceFormatter
        get() = if (PreviewUtils.isInPreview) ACPriceFormatter(null)
        else ACPriceFormatter()

    companion object {
        @JvmField val CREATOR = object: Parcelable.Creator<KeylessPricing> {
            override fun createFromParcel(parcel: Parcel): KeylessPricing = with(parcel) {
                // Positional reads mirror writeToParcel, with the currency in sixth place.
                // Swapping two doubles on either side would still compile but would silently mix
                // up the amounts.
                KeylessPricing(
                    readInt(),
                    readDouble(),
                    readDouble(),
                    readDouble(),
                    readDouble(),
                    readSerializable() as ACCurrency,
                    readDouble(),
                    readDouble(),
                    readDouble(),
                )
            }
            override fun newArray(size: Int) = arrayOfNulls<KeylessPricing>(size)
        }

        // Fixed sample values, also used by KeylessCategory.dummy.
        val dummy = KeylessPricing(6, 8.9, 10.11, 12.13, 14.15, ACCurrency("EUR", "€"), 22.0, 0.0, 10.11)
    }
}
