/*
 * A RecyclerView row holder that fills one transaction item. It shows the payment type, a tinted
 * status label, the creation date, masked card details and the amount. Each setData call looks up
 * the child views by id and overwrites every field, so a reused holder shows no stale text. Dates
 * are formatted as "day monthName year at HH:mm:ss" in the Ljubljana time zone.
 */
package com.sytarex.a2go.views.customViews

import android.graphics.PorterDuff
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.sytarex.a2go.R
import com.sytarex.a2go.extensions.setColorFilterWithCompatibility
import com.sytarex.a2go.extensions.withLjubljanaTimeZone
import com.sytarex.a2go.helpers.ACLoginManager
import com.sytarex.a2go.models.ACTransaction
import com.sytarex.a2go.views.adapters.ACBasePagingAdapter

class ACItemTransactionViewHolder(itemView: View, val listener: ACBasePagingAdapter.OnItemClickListener<ACTransaction>) : RecyclerView.ViewHolder(itemView) {

    fun setData(transaction: ACTransaction, number: Int) {
        itemView.findViewById<TextView>(R.id.numberTextView).text = number.toString()
        // Braintree payments get a localized credit-card label. Any other method shows its raw
        // type string.
        if(transaction.paymentMethod.isBraintree) {
            itemView.findViewById<TextView>(R.id.typePaymentTextView).text = itemView.context.resources.getString(R.string.filter_option_credit_card)
        }else{
            itemView.findViewById<TextView>(R.id.typePaymentTextView).text = transaction.paymentMethod.type
        }

        itemView.findViewById<TextView>(R.id.statusTextView).text = transaction.getStatusString(itemView.context)
        itemView.findViewById<TextView>(R.id.statusTextView).background.setColorFilterWithCompatibility(transaction.getStatusColor(itemView.context), PorterDuff.Mode.SRC_IN)

        val date = transaction.created.withLjubljanaTimeZone
        itemView.findViewById<TextView>(R.id.dateTextView).text = String.format("%d %s %d ${itemView.context.resources.getString(R.string.general_at)} %02d:%02d:%02d", date.dayOfMonth, getMonthName(date.monthOfYear), date.year, date.hourOfDay, date.minuteOfHour, date.secondOfMinute)

        // Prints the card type followed by "**** " and the last four digits. Without reference
        // details it writes an empty string, which clears any text left by an earlier bind.
        itemView.findViewById<TextView>(R.id.cardTextView).text = transaction.paymentMethod.referenceDetails?.let { "${it.cardType}: **** ${it.last4}" } ?: ""
        itemView.findViewById<TextView>(R.id.costTextView).text = String.format("%s %s", transaction.value, ACLoginManager.getUserCurrency())
    }

    /**
     * Converts the 1-based Joda month into an index into the 0-based month array, so month 12
     * reads index 11.
     */
    private fun getMonthName(month: Int): String {
        return itemView.context.resources.getStringArray(R.array.general_months)[month - 1]
    }
}
