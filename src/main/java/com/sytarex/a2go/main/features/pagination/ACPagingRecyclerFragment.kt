/*
 * Hosts a paged list in a RecyclerView with swipe-to-refresh and a full-screen state view, and
 * serves as both the adapter's PagingInterface and the receiver of page responses. onViewCreated
 * has the subclass create the adapter, wires the views, then requests offset 0. Answers come back
 * through onPageReceived or onFailure: a first page clears earlier items, the pagination info is
 * stored for canLoadMore and the next offset, and results are appended. Failures show full-screen
 * when the list is empty, otherwise in the loading row. Swipe-to-refresh is off while a request
 * runs and turns back on when a response brings content or a failure hits a non-empty list.
 */
package com.sytarex.a2go.main.features.pagination

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.sytarex.a2go.databinding.FragmentPagingRecyclerBinding
import com.sytarex.a2go.main.common.ACPage
import com.sytarex.a2go.main.common.ACPaginationInfo
import com.sytarex.a2go.main.common.views.ACUiStateView
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.repositories.responseHandlers.PagingResponseHandler

abstract class ACPagingRecyclerFragment<T> : Fragment(), SwipeRefreshLayout.OnRefreshListener, ACBasePagingAdapter.PagingInterface, PagingResponseHandler<T> {

    /*=============================================
    = Properties
    =============================================*/
    private var _binding: FragmentPagingRecyclerBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that span throws.
     */
    val binding get() = _binding!!

    /**
     * createAdapter must assign this before initUi attaches it to the RecyclerView.
     */
    lateinit var adapter: ACBasePagingAdapter<T>

    /**
     * Null before the first page and after resetPaging, which makes canLoadMore false and
     * loadNextPage fall back to offset 0.
     */
    var pagingInfo: ACPaginationInfo? = null
    /**
     * Set only when a failure arrives while items are shown; loadPage and resetPaging clear it.
     */
    var networkError: ACError? = null

    /*=============================================
    = override fun
    =============================================*/
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentPagingRecyclerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Order matters: the adapter must exist before initUi, and the first request goes out only
        // after the views are wired.
        createAdapter()
        initUi()
        loadPage()
    }

    /**
     * A refresh asks for offset 0; the old items stay until the first-page response triggers
     * resetPaging.
     */
    override fun onRefresh() { loadPage() }

    /*=============================================
    = override variable
    =============================================*/
    override val canLoadMore: Boolean
        get() = pagingInfo?.canLoadMore == true

    override val shouldShowError: Boolean
        get() = networkError != null

    /*=============================================
    = override fun
    =============================================*/
    override fun loadNextPage() { loadPage(pagingInfo?.nextPageOffset ?: 0) }

    override fun onPageReceived(page: ACPage<T>?) { handlePageReceived(page) }
    override fun onFailure(error: ACError) { handleErrorReceived(error) }

    /*=============================================
    = private fun
    =============================================*/
    private fun initUi() {
        binding.swipeRefreshLayout.setOnRefreshListener(this)
        // Stays off until a response brings content, so a pull cannot start a second request over
        // the first load.
        binding.swipeRefreshLayout.isEnabled = false

        binding.errorView.setOnRetry {
            loadPage()
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter

        // Bottom padding equals the navigation bar inset, keeping the last row clear of the bar.
        ViewCompat.setOnApplyWindowInsetsListener(binding.recyclerView) { v, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            // Apply padding to the view
            v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, bars.bottom)
            insets
        }
    }

    private fun showLoading(show: Boolean) {
        // The full-screen loading state appears only for an empty list; with items shown, show =
        // true does nothing here, since progress is shown by the loading row or the refresh
        // spinner.
        if (show && adapter.isEmpty()) {
            binding.errorView.showLoadingState()
        } else if (!show) {
            binding.swipeRefreshLayout.isRefreshing = false
            binding.errorView.hide()
        }
    }

    private fun handlePageReceived(page: ACPage<T>?) {
        // Responses that arrive after the view is destroyed or the fragment detached are dropped.
        if (!isAdded || _binding == null) return
        // Resetting on a first page makes a refresh replace the list instead of appending to it.
        if (page?.pagination?.info?.isFirstPage() == true) resetPaging()

        pagingInfo = page?.pagination?.info
        adapter.totalRecords = pagingInfo?.totalRecords ?: 0
        showLoading(false)

        // A null page and an empty result list both count as empty, but the empty state shows only
        // if the adapter also holds nothing; an empty later page leaves the list as it is.
        if ((page?.results?.isEmpty() ?: true) && adapter.isEmpty()) {
            showEmptyState(binding.errorView)
        } else {
            binding.errorView.hide()
            page?.let { adapter.add(it.results) }
            binding.swipeRefreshLayout.isEnabled = true
        }
    }

    private fun handleErrorReceived(error: ACError) {
        if (!isAdded || _binding == null) return
        showLoading(false)
        // With no items there is no loading row to carry the error, so the full-screen error view
        // shows it.
        if (adapter.isEmpty()) {
            binding.errorView.showError(error)
        } else {
            networkError = error
            // Rebinding makes the loading row read shouldShowError and switch to its retry layout.
            adapter.notifyDataSetChanged()
            binding.swipeRefreshLayout.isEnabled = true
        }
    }

    /*=============================================
    = Paging Functions
    =============================================*/
    fun loadPage(offset: Int = 0) {
        showLoading(true)
        binding.swipeRefreshLayout.isEnabled = false
        // Clearing the error first lets the loading row show a spinner again when it is next
        // bound.
        networkError = null
        // The result comes back through onPageReceived or onFailure.
        performNextPageRequest(offset)
    }

    fun resetPaging() {
        pagingInfo = null
        networkError = null
        adapter.reset()
    }

    /*=============================================
    = abstract fun
    =============================================*/
    abstract fun createAdapter()
    /**
     * Offset 0 requests the first page; later offsets come from pagingInfo.nextPageOffset via
     * loadNextPage.
     */
    abstract fun performNextPageRequest(offset: Int = 0)
    /**
     * Called only when a page arrives empty and the adapter holds no items.
     */
    abstract fun showEmptyState(errorView: ACUiStateView)
}
