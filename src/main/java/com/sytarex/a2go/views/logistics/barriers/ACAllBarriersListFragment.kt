/*
 * Shows a searchable, paged list of barriers in a RecyclerView, loading the first page from offset
 * 0 once the view exists. Each request replaces and cancels the previous one, and the response
 * handler sends pages to handleBarriersReceived. On a first page, that method replaces the adapter
 * contents; on any other page, it appends them. The adapter asks for more through canLoadMore,
 * shouldShowError and loadNextPage. Search text is debounced by 300 ms on a Handler that
 * onDestroyView clears.
 */
package com.sytarex.a2go.views.logistics.barriers

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sytarex.a2go.R
import com.sytarex.a2go.main.common.ACPage
import com.sytarex.a2go.main.common.ACPaginationInfo
import com.sytarex.a2go.main.data.models.ACBarrier
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.remote.ACBarriersClient
import com.sytarex.a2go.main.data.remote.responseHandlers.PagingResponseHandler
import com.sytarex.a2go.main.features.pagination.ACBasePagingAdapter
import com.sytarex.a2go.views.logistics.barriers.adapters.ACAllBarrierListRecyclerAdapter
import com.sytarex.a2go.views.logistics.barriers.listeners.OnBarrierListener
import kotlinx.android.synthetic.main.fragment_barrier_list.*
import retrofit2.Call

class ACAllBarriersListFragment : Fragment(),
    ACBasePagingAdapter.PagingInterface {

    private var barrierListener: OnBarrierListener? = null
    private var onScrollListener: RecyclerView.OnScrollListener? = null

    private var searchQuery: String = ""
    private val delaySearchHandler = Handler()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_barrier_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
        loadBarriers(0)
    }

    override fun onDestroyView() {
        // Drops any pending debounced search so loadBarriers cannot touch errorView after the view
        // is gone.
        delaySearchHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    /***************ADAPTER*****************/

    private val barriersAdapter by lazy {
        // The lazy reads barrierListener once, on first use, so getInstance must set it before the
        // view is created.
        ACAllBarrierListRecyclerAdapter(barrierListener, this)
    }

    /**************PAGINATION*****************/

    private var pagingInfo: ACPaginationInfo? = null
    private var networkError: ACError? = null

    override val canLoadMore: Boolean
        get() {
            // False until a page has arrived, and false when the last page's info reports no more.
            return pagingInfo?.canLoadMore == true
        }

    override val shouldShowError: Boolean
        get() {
            return networkError != null
        }

    override fun loadNextPage() {
        networkError = null
        // Clearing the error first makes shouldShowError false during the retry. Without paging
        // info, the offset falls back to 0 and the list restarts from the first page.
        loadBarriers(pagingInfo?.nextPageOffset ?: 0)
    }

    /****************NETWORKING****************/

    // Setting a new request cancels the one still running
    private var locationRequest: Call<*>? = null
        set(value) {
            // Cancelling the older call keeps a slow earlier search from overwriting newer
            // results; the handler ignores failures flagged requestCanceled.
            field?.cancel()
            field = value
        }

    private val barriersClient by lazy {
        ACBarriersClient()
    }

    private val barriersLoaded: Boolean
        get() {
            return !barriersAdapter.isEmpty()
        }

    private fun loadBarriers(offset: Int) {
        // The full-screen loading state appears only while no rows are shown, so existing rows
        // stay visible during later page loads.
        if (barriersAdapter.isEmpty()) {
            errorView.showLoadingState()
        }
        locationRequest = barriersClient.loadAllBarriers(offset, searchQuery, barriersPageResponseHandler)
    }

    private val barriersPageResponseHandler:
            PagingResponseHandler<ACBarrier> by lazy {

        object : PagingResponseHandler<ACBarrier> {

            override fun onPageReceived(page: ACPage<ACBarrier>?) {
                errorView?.hide()
                // A null page yields an empty list and null info. handleBarriersReceived treats
                // null info as a non-first page, so nothing is appended and totalRecords becomes
                // 0.
                val barriers = page?.results ?: listOf()
                val paginationInfo = page?.pagination?.info
                handleBarriersReceived(barriers, paginationInfo)
            }

            override fun onFailure(error: ACError) {
                // Cancellations are expected whenever a newer request replaces an older one, so
                // they are not shown as errors.
                if (!error.requestCanceled) {
                    handleErrorReceived(error)
                }
            }
        }
    }

    fun onSearchTextChanged(query: String) {
        searchQuery = query
        // Each change cancels the pending load. Typing "abc" within 300 ms loads once, for "abc",
        // while clearing the query reloads immediately.
        delaySearchHandler.removeCallbacksAndMessages(null)
        if (searchQuery.isNotEmpty()) {
            delaySearchHandler.postDelayed({
                loadBarriers(0)
            }, 300)
        } else {
            loadBarriers(0)
        }
    }

    /******************UI*****************/

    private fun initUI() {
        errorView.showLoadingState()
        errorView.setOnRetry {
            loadBarriers(0)
        }

        if (null != onScrollListener) {
            recyclerView.addOnScrollListener(onScrollListener!!)
        }

        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = barriersAdapter
    }

    fun handleBarriersReceived(barriers: List<ACBarrier>, paginationInfo: ACPaginationInfo?) {
        // Responses can arrive after the fragment is detached, when its views are no longer
        // usable.
        if (!isAdded) return

        // Missing pagination info counts as a later page, so the results are appended rather than
        // replacing the list.
        val firstPage = paginationInfo?.isFirstPage ?: false
        if (firstPage) {
            pagingInfo = null
            // A fresh first page clears any stored error so the adapter stops showing it inline.
            networkError = null
        }

        pagingInfo = paginationInfo
        barriersAdapter.totalRecords = pagingInfo?.totalRecords ?: 0
        if (firstPage) {
            // Captured before set so the layout animation runs only when going from empty to
            // filled, not when a new search replaces existing rows.
            val wasEmpty = barriersAdapter.isEmpty()
            barriersAdapter.set(barriers)
            if (barriersAdapter.isEmpty()) {
                errorView?.showError(
                    R.drawable.ic_empty_state,
                    "No barriers found."
                )
            }
            recyclerView.visibility = View.VISIBLE
            runLayoutAnimation(wasEmpty)
        } else {
            barriersAdapter.add(barriers)
        }
    }

    private fun runLayoutAnimation(wasEmpty: Boolean) {
        barriersAdapter.notifyDataSetChanged()
        if (wasEmpty) {
            recyclerView.scheduleLayoutAnimation()
        }
    }

    fun handleErrorReceived(error: ACError) {
        if (!isAdded) return
        // With no rows, the error replaces the list full-screen. Otherwise it is stored so
        // shouldShowError turns true, and the refresh lets the adapter show it while keeping the
        // rows.
        if (!barriersLoaded) {
            errorView.showError(error)
        } else {
            networkError = error
            barriersAdapter.notifyDataSetChanged()
        }
    }

    companion object {
        /**
         * The listener lives only in a field, not the arguments Bundle, so an instance recreated
         * by the system has a null listener.
         */
        fun getInstance(listener: OnBarrierListener): ACAllBarriersListFragment {
            val fragment = ACAllBarriersListFragment()
            fragment.barrierListener = listener
            return fragment
        }
    }
}
