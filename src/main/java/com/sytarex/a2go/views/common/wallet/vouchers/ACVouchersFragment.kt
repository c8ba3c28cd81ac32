/*
 * Shows the user's vouchers in a list with pull-to-refresh, a loading and error state view, and an
 * empty state. The view model is asked to load on every resume, on retry and on swipe. Results
 * arrive through two LiveData streams observed for the view's lifetime. Any result first hides the
 * loading indicators. Vouchers then replace the adapter list, while an error becomes a toast when
 * vouchers are already held, or a full error state otherwise.
 */
package com.sytarex.a2go.views.common.wallet.vouchers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.sytarex.a2go.R
import com.sytarex.a2go.models.ACError
import com.sytarex.a2go.models.ACVoucher
import com.sytarex.a2go.views.customViews.ACUiStateView

class ACVouchersFragment : Fragment() {
    private val viewModel by viewModels<ACVouchersViewModel>()
    private val adapter = ACVouchersAdapter()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_vouchers, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initUi()
        initData()
    }

    override fun onResume() {
        super.onResume()
        // Loading here rather than in onViewCreated refreshes the list each time the screen
        // returns to the foreground.
        viewModel.loadVouchers()
    }

    private fun initUi() {
        // The loading state stays until the first vouchers or error arrive and hideLoading runs.
        requireView().findViewById<ACUiStateView>(R.id.stateView).showLoadingState()
        requireView().findViewById<ACUiStateView>(R.id.stateView).setOnRetry {
            viewModel.loadVouchers()
        }

        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
            .setOnRefreshListener {
                viewModel.loadVouchers()
            }
    }

    private fun initData() {
        // Observers are tied to viewLifecycleOwner, so callbacks stop once the view is destroyed
        // and requireView would no longer work.
        viewModel.vouchers.observe(viewLifecycleOwner) { vouchers ->
            showVouchers(vouchers)
        }

        viewModel.vouchersError.observe(viewLifecycleOwner) { error ->
            showErrorIfNeeded(error)
        }
    }

    private fun hideLoading() {
        requireView().findViewById<ACUiStateView>(R.id.stateView).hide()
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
    }

    private fun showVouchers(vouchers: List<ACVoucher>) {
        hideLoading()
        adapter.items = vouchers
        showEmptyStateIfNeeded()
    }

    private fun showErrorIfNeeded(error: ACError) {
        hideLoading()

        // hasVouchers reads the view model's last posted list, so after an earlier successful load
        // the list stays visible and only a toast appears.
        if (viewModel.hasVouchers) {
            // If the user already has some records, just display an alert
            Toast.makeText(requireContext(), error.message, Toast.LENGTH_SHORT).show()

        } else {
            requireView().findViewById<ACUiStateView>(R.id.stateView).showError(error)
        }
    }

    private fun showEmptyStateIfNeeded() {
        // This is checked after items is set, so an empty list from a successful load shows the
        // empty icon and message through the same state view used for errors.
        if (adapter.itemCount <= 0) {
            requireView().findViewById<ACUiStateView>(R.id.stateView).showError(
                R.drawable.ic_empty_state,
                getString(R.string.wallet_vouchers_empty)
            )
        }
    }
}
