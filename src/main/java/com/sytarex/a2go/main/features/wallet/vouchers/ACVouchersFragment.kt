/*
 * Shows the active vouchers in a list driven by ACVouchersViewModel. Loads start on every resume,
 * on pull-to-refresh and on the state view's retry. The view model answers through two LiveData
 * streams, a list and an error, which are observed for the view's lifetime. Each answer hides the
 * loading indicators first. A list fills the adapter or shows an empty state, and an error covers
 * the screen only when no vouchers are held, otherwise it becomes a toast.
 */
package com.sytarex.a2go.main.features.wallet.vouchers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.FragmentVouchersBinding
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.models.ACVoucher

class ACVouchersFragment : Fragment() {

    //
    // Properties
    //

    // View
    private var _binding: FragmentVouchersBinding? = null
    /**
     * Only valid between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding: FragmentVouchersBinding get() = _binding!!

    // ViewModel
    private val viewModel: ACVouchersViewModel by viewModels()

    // Adapter
    private val adapter: ACVouchersAdapter = ACVouchersAdapter()


    //
    // Fragment Lifecycle Methods
    //

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentVouchersBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initUi()
        initData()
    }

    override fun onResume() {
        super.onResume()

        // Reloading here refreshes the list each time the screen returns to the foreground, and
        // also performs the first load after onViewCreated.
        viewModel.loadVouchers()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The fragment can outlive its view, so the binding is dropped to avoid holding the
        // destroyed view hierarchy.
        _binding = null
    }

    //
    // Private Init Methods
    //

    private fun initUi() {
        binding.stateView.showLoadingState()
        binding.stateView.setOnRetry {
            viewModel.loadVouchers()
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter

        binding.swipeRefreshLayout.setOnRefreshListener {
            viewModel.loadVouchers()
        }
    }

    private fun initData() {
        // Tied to viewLifecycleOwner so the observers go away with the view; a recreated view
        // receives the last list or error again.
        viewModel.vouchers.observe(viewLifecycleOwner) {
            showVouchers(it)
        }
        viewModel.vouchersError.observe(viewLifecycleOwner) {
            showErrorIfNeeded(it)
        }
    }

    //
    // Private Update UI Methods
    //

    private fun hideLoading() {
        binding.stateView.hide()
        binding.swipeRefreshLayout.isRefreshing = false
    }

    private fun showVouchers(vouchers: List<ACVoucher>) {
        // update UI
        hideLoading()

        adapter.items = vouchers

        showEmptyStateIfNeeded()
    }

    private fun showErrorIfNeeded(error: ACError) {
        hideLoading()

        if (viewModel.hasVouchers.not()) {
            // no vouchers to show, so the error takes over the screen

            binding.stateView.showError(error)
        }
        else {
            // vouchers are already shown, so only an error message alert
            Toast.makeText(requireContext(), error.message, Toast.LENGTH_SHORT).show()
        }
    }

    private fun showEmptyStateIfNeeded() {
        if (adapter.itemCount <= 0) {
            binding.stateView.showError(R.drawable.ic_empty_state, getString(R.string.wallet_vouchers_empty))
        }
    }
}
