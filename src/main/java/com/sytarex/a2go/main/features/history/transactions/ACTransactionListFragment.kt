/*
 * Shows the user's transactions as a paged list. The base fragment drives paging, this class
 * creates an ACTransactionRecyclerAdapter bound to itself, and each page request goes to
 * ACTransactionClient with the fragment as the callback. Filter changes recorded in
 * ACHistoryFiltersManager are picked up in onResume, which drops the loaded pages and starts again
 * from the first page.
 */
package com.sytarex.a2go.main.features.history.transactions

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.sytarex.a2go.R
import com.sytarex.a2go.main.common.views.ACUiStateView
import com.sytarex.a2go.main.data.models.ACTransaction
import com.sytarex.a2go.main.data.repositories.ACTransactionClient
import com.sytarex.a2go.main.features.appPreferences.ACServiceType
import com.sytarex.a2go.main.features.filters.history.ACHistoryFiltersManager
import com.sytarex.a2go.main.features.pagination.ACBasePagingAdapter
import com.sytarex.a2go.main.features.pagination.ACPagingRecyclerFragment

/**
 * Paged list of transactions.
 */
class ACTransactionListFragment : ACPagingRecyclerFragment<ACTransaction>(), ACBasePagingAdapter.OnItemClickListener<ACTransaction> {

    private val transactionClient: ACTransactionClient by lazy {
        ACTransactionClient()
    }
    /**
     * Must be assigned before onViewCreated runs, because it is attached to the list only there; a
     * listener set later is never added.
     */
    var onScrollListener: RecyclerView.OnScrollListener? = null

    /**
     * Service type passed in the fragment arguments.
     * TODO: Not in use.
     */
    private val serviceType: ACServiceType by lazy {
        requireArguments().getSerializable(ARG_SERVICE) as ACServiceType
    }

    companion object {
        private const val ARG_SERVICE = "argService"

        fun getInstance(service: ACServiceType) =
                ACTransactionListFragment().apply {
                    arguments = Bundle().also { it.putSerializable(ARG_SERVICE, service) }
                }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onScrollListener?.let {
            binding.recyclerView.addOnScrollListener(it)
        }
    }

    override fun onResume() {
        super.onResume()
        refreshTransactionListIfNeeded()
    }

    override fun createAdapter() {
        // The fragment serves as both the click listener and the paging interface that the adapter
        // calls back into.
        adapter = ACTransactionRecyclerAdapter(this, this)
    }

    override fun showEmptyState(errorView: ACUiStateView) {
        // The empty message tells "no transactions at all" apart from "none match the current
        // filters".
        errorView.showError(
                image = R.drawable.ic_empty_state,
                error = if (ACHistoryFiltersManager.areFiltersApplied) {
                    getString(R.string.transactions_empty_with_filters)
                } else {
                    getString(R.string.transactions_empty)
                }
        )
    }

    /**
     * Taps on transactions are ignored.
     */
    override fun onItemClick(item: ACTransaction) = Unit

    override fun performNextPageRequest(offset: Int) {
        transactionClient.loadTransactions(offset, this)
    }

    private fun refreshTransactionListIfNeeded() {
        // We'll reload all the data if the filter settings changed
        if (ACHistoryFiltersManager.filtersChangedTransactions) {
            // The flag is cleared before reloading, so later resumes don't reload again until the
            // filters change once more.
            ACHistoryFiltersManager.filtersChangedTransactions = false
            resetPaging()
            loadPage()
        }
    }
}
