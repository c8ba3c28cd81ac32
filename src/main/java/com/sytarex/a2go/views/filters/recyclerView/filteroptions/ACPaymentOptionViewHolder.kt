/*
 * Row holder for payment options. On each bind the checkbox is set from
 * ACHistoryFiltersManager.isPaymentTypeEnabled, looked up by the option's key rather than by the
 * whole option as location rows do.
 */
package com.sytarex.a2go.views.filters.recyclerView.filteroptions

import android.view.View

import com.sytarex.a2go.R
import com.sytarex.a2go.views.customViews.ACCheckBox
import com.sytarex.a2go.views.filters.FilterOption
import com.sytarex.a2go.views.filters.history.ACHistoryFiltersManager

class ACPaymentOptionViewHolder(itemView: View): ACBaseFilterOptionViewHolder(itemView) {

    override fun checkIfNeeded(filterOption: FilterOption) {
        itemView.findViewById<ACCheckBox>(R.id.expandView).isChecked = ACHistoryFiltersManager.isPaymentTypeEnabled(filterOption.key)
    }
}
