/*
 * Shows a paged list of transactions for one service type, which is passed in as a serialized
 * argument. Each page is requested at an offset through the transaction client, with this fragment
 * passed in to receive the results. On every resume the list restarts from the first page if the
 * shared filter manager reports changed transaction filters. The empty-state message differs
 * depending on whether filters are applied.
 */
package com.sytarex.a2go.views.fragments

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.sytarex.a2go.R
import com.sytarex.a2go.helpers.enums.ACServiceType
import com.sytarex.a2go.models.ACTransaction
import com.sytarex.a2go.network.carSharing.clients.ACTransactionClient
import com.sytarex.a2go.views.adapters.ACBasePagingAdapter
import com.sytarex.a2go.views.adapters.ACTransactionRecyclerAdapter
import com.sytarex.a2go.views.customViews.ACUiStateView
import com.sytarex.a2go.views.filters.history.ACHistoryFiltersManager

class ACTransactionListFragment : ACPagingRecyclerFragment<ACTransaction>(),
    ACBasePagingAdapter.OnItemClickListener<ACTransaction> {

    companion object {
        private const val ARG_SERVICE = "argService"

        fun getInstance(service: ACServiceType): ACTransactionListFragment {
            val fragment = ACTransactionListFragment()

            val args = Bundle()
            args.putSerializable(ARG_SERVICE, service)
            fragment.arguments = args

            return fragment
        }
    }

    private val transactionClient: ACTransactionClient by lazy { ACTransactionClient() }
    private val serviceType: ACServiceType by lazy { requireArguments().getSerializable(ARG_SERVICE) as ACServiceType }

    /**
     * Must be assigned before onViewCreated; a listener set later is never attached to the list.
     */
    var onScrollListener: RecyclerView.OnScrollListener? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onScrollListener?.let {
            requireView().findViewById<RecyclerView>(R.id.recyclerView).addOnScrollListener(it)
        }
    }

    override fun onResume() {
        super.onResume()
        refreshTransactionListIfNeeded()
    }

    override fun createAdapter() {
        adapter = ACTransactionRecyclerAdapter(this, this)
    }

    override fun showEmptyState(errorView: ACUiStateView) {
        // Chooses the message from the global filter state, so an empty filtered result is worded
        // differently from having no transactions at all.
        val emptyMessage =
            if (ACHistoryFiltersManager.areFiltersApplied) getString(R.string.transactions_empty_with_filters)
            else getString(R.string.transactions_empty)

        errorView.showError(R.drawable.ic_empty_state, emptyMessage)
    }

    override fun performNextPageRequest(offset: Int) {
        // The offset comes from the paging base class, and the fragment itself is handed to the
        // client along with the service type.
        transactionClient.loadTransactions(offset, this, serviceType)
    }

    /**
     * Item clicks are received but ignored.
     */
    override fun onItemClick(item: ACTransaction) {

    }

    private fun refreshTransactionListIfNeeded() {
        if (ACHistoryFiltersManager.filtersChangedTransactions) {
            // The flag is cleared before reloading, so later resumes do not reset the list again
            // unless the filters change once more.
            ACHistoryFiltersManager.filtersChangedTransactions = false
            // Paging state is reset first, so loadPage fetches from the start instead of appending
            // to the old results.
            resetPaging()
            loadPage()
        }
    }
}
