/*
 * Shows a paged list in a RecyclerView, with pull-to-refresh and one state view for loading, empty
 * and error screens. The view is set up in a fixed order: the subclass builds the adapter in
 * createAdapter, initUi binds it, and loadPage asks for offset 0. The subclass sends each request
 * in performNextPageRequest, and the result comes back through onPageReceived or onFailure.
 * pagingInfo and networkError hold the shared paging state, which the adapter reads back through
 * canLoadMore and shouldShowError.
 */
package com.sytarex.a2go.views.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.sytarex.a2go.R
import com.sytarex.a2go.helpers.ACPage
import com.sytarex.a2go.helpers.ACPaginationInfo
import com.sytarex.a2go.models.ACError
import com.sytarex.a2go.network.interfaces.PagingResponseHandler
import com.sytarex.a2go.views.adapters.ACBasePagingAdapter
import com.sytarex.a2go.views.customViews.ACUiStateView
import kotlinx.android.synthetic.main.fragment_paging_recycler.*

abstract class ACPagingRecyclerFragment<T> : Fragment(), SwipeRefreshLayout.OnRefreshListener,
    ACBasePagingAdapter.PagingInterface, PagingResponseHandler<T> {

    // Must assign adapter, because initUi reads that lateinit property right after this call.
    abstract fun createAdapter()
    // Implementations report back through onPageReceived or onFailure; offset 0 asks for the first
    // page.
    abstract fun performNextPageRequest(offset: Int = 0)

    lateinit var adapter: ACBasePagingAdapter<T>
    // Set only when a request fails while rows are already shown; loadPage and resetPaging clear
    // it.
    var networkError: ACError? = null
    // Pagination of the last page received; while null, canLoadMore is false and loadNextPage
    // falls back to offset 0.
    var pagingInfo: ACPaginationInfo? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_paging_recycler, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        createAdapter()
        initUi()
        loadPage()
    }

    //region SwipeRefreshLayout.OnRefreshListener
    override fun onRefresh() {
        // A refresh reloads from offset 0; the old rows stay until a page marked as the first page
        // arrives and resets the adapter.
        loadPage()
    }
    //endregion

    //region ACBasePagingAdapter.PagingInterface
    override val canLoadMore: Boolean
        get() = pagingInfo?.canLoadMore ?: false

    override val shouldShowError: Boolean
        get() = networkError != null

    override fun loadNextPage() {
        loadPage(pagingInfo?.nextPageOffset ?: 0)
    }
    //endregion

    //region PagingResponseHandler
    override fun onPageReceived(page: ACPage<T>?) {
        handlePageReceived(page)
    }

    override fun onFailure(error: ACError) {
        handleErrorReceived(error)
    }
    //endregion

    //region UI State
    private fun initUi() {
        swipeRefreshLayout.setOnRefreshListener(this)
        // Kept off until a page or an error arrives, so a pull cannot start a second load over the
        // first one.
        swipeRefreshLayout.isEnabled = false
        errorView.setOnRetry {
            loadPage()
        }
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
    }

    private fun showLoading(show: Boolean) {
        // With rows already listed, show=true changes nothing here; the full-screen loading state
        // is used only for an empty list.
        if (show && adapter.isEmpty) {
            errorView.showLoadingState()
        } else if (!show) {
            swipeRefreshLayout.isRefreshing = false
            errorView.hide()
        }
    }

    private fun handlePageReceived(page: ACPage<T>?) {
        // A response can arrive after the fragment has left or its view is gone, when the
        // synthetic views are no longer usable.
        if (!isAdded || view == null) return

        // Clearing before adding makes a refreshed first page replace the old rows rather than
        // append to them.
        if (page?.pagination?.info?.isFirstPage == true) resetPaging()

        pagingInfo = page?.pagination?.info
        adapter.setTotalRecords(pagingInfo?.totalRecords ?: 0)

        showLoading(false)

        // The empty state needs both a null or empty page and an empty adapter; an empty later
        // page while rows exist goes to the else branch.
        if ((page?.results?.isEmpty() ?: true) && adapter.isEmpty) {
            showEmptyState(errorView)
        } else {
            errorView.hide()
            page?.let { adapter.add(it.results) }
            swipeRefreshLayout.isEnabled = true
        }
    }

    abstract fun showEmptyState(errorView: ACUiStateView)

    private fun handleErrorReceived(error: ACError) {
        if (!isAdded || view == null) return

        showLoading(false)

        val isEmpty = adapter.isEmpty
        // An error with no rows takes the whole screen; with rows, it is stored and the adapter is
        // redrawn so it can show the error through shouldShowError.
        if (isEmpty) {
            errorView.showError(error)
        } else {
            networkError = error
            adapter.notifyDataSetChanged()
            swipeRefreshLayout.isEnabled = true
        }
    }
    //endregion

    //region Paging
    fun loadPage(offset: Int = 0) {
        showLoading(true)
        swipeRefreshLayout.isEnabled = false
        // Clearing this first makes shouldShowError false while the new request runs.
        networkError = null

        performNextPageRequest(offset)
    }

    fun resetPaging() {
        // After this, canLoadMore is false until the next page supplies pagination.
        pagingInfo = null
        networkError = null
        adapter.reset()
    }
    //endregion
}
