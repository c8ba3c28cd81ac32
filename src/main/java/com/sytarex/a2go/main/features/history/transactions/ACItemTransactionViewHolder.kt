package com.sytarex.a2go.main.features.history.transactions

import android.graphics.PorterDuff
import androidx.recyclerview.widget.RecyclerView
import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.ItemTransactionBinding
import com.sytarex.a2go.main.common.ACPriceFormatter
import com.sytarex.a2go.main.common.extensions.withLjubljanaTimeZone
import com.sytarex.a2go.main.common.extensions.setColorFilterWithCompatibility
import com.sytarex.a2go.main.data.models.ACTransaction
import com.sytarex.a2go.main.features.pagination.ACBasePagingAdapter

/**
 * Presenter for a transaction list item.
 */
class ACItemTransactionViewHolder(private val binding: ItemTransactionBinding,
                                  val listener: ACBasePagingAdapter.OnItemClickListener<ACTransaction>)
    : RecyclerView.ViewHolder(binding.root) {

    /**
     * Sets the data that should be displayed for the given list item.
     * @param transaction the transaction shown by this item.
     * @param number the current reverse number of the item.
     */
    fun setData(transaction: ACTransaction, number: Int) {
        // Throws if the payment method has no type, since the value is forced with !!.
        binding.numberTextView.text = number.toString()
        binding.typePaymentTextView.text = itemView.context.resources.getString(transaction.paymentMethod.type!!.localisationResId)
        binding.statusTextView.text = transaction.getStatusString(itemView.context)
        // SRC_IN recolours the existing background drawable with the status colour and keeps its
        // shape and transparency.
        binding.statusTextView
                .background
                .setColorFilterWithCompatibility(
                        transaction.getStatusColor(itemView.context),
                        PorterDuff.Mode.SRC_IN
                )
        val createdAt = transaction.created.withLjubljanaTimeZone
        // Uses the default locale. For example, day 5 at 9:07:03 gives "5 <month name> <year> <at>
        // 09:07:03", with two-digit time fields.
        binding.dateTextView.text = String.format(
                "%d %s %d ${itemView.context.resources.getString(R.string.general_at)} %02d:%02d:%02d",
                createdAt.dayOfMonth,
                getMonthName(createdAt.monthOfYear),
                createdAt.year,
                createdAt.hourOfDay,
                createdAt.minuteOfHour,
                createdAt.secondOfMinute
        )
        val priceFormatter = ACPriceFormatter(transaction.currency)
        binding.cardTextView.text = transaction.paymentMethod.referenceDetails?.let { "${it.cardType}: **** ${it.last4}" } ?: ""
        binding.costTextView.text = priceFormatter.getSimplePriceText(
                transaction.value.toDouble(),
                true
        )
    }

    /**
     * Fetches a month string from the month number.
     * @param month the month of the year, in range 1...12.
     */
    private fun getMonthName(month: Int): String {
        // Maps the 1-based month to the 0-based array index, so month 1 reads entry 0. The array
        // must hold 12 entries, and 0 or 13 throws.
        return itemView.context.resources.getStringArray(R.array.general_months)[month - 1]
    }
}
