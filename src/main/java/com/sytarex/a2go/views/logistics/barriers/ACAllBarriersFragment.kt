/*
 * Hosts a barrier list page and a barrier map page, and lets the user open a barrier after
 * confirming. The toolbar search follows the selected page. Selecting page 0 subscribes to the
 * activity's search text, debounced by 300 ms, and passes the trimmed text to the list fragment.
 * Selecting any other page closes the search. Opening a barrier shows a loading dialog and sends
 * an open request. On success the dialog stays up for 10 seconds, and on failure it is dismissed
 * and an error is shown.
 */
package com.sytarex.a2go.views.logistics.barriers

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.sytarex.a2go.R
import com.sytarex.a2go.extensions.getBaseActivity
import com.sytarex.a2go.helpers.ACDialogHelper
import com.sytarex.a2go.main.data.models.ACBarrier
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.remote.ACBarriersClient
import com.sytarex.a2go.main.data.remote.responseHandlers.BarrierResponseHandler
import com.sytarex.a2go.views.customViews.ACDialog
import com.sytarex.a2go.views.logistics.barriers.listeners.OnBarrierListener
import com.sytarex.a2go.views.logistics.base.ACBaseMapListFragment
import io.reactivex.disposables.Disposable
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

class ACAllBarriersFragment : ACBaseMapListFragment(), OnBarrierListener, ViewPager.OnPageChangeListener {
    /**
     * Kept so setUpSearch can drop the previous subscription before making a new one, and so
     * onDestroy can release it.
     */
    private var searchDisposable: Disposable? = null
    private val barriersClient by lazy { ACBarriersClient() }

    override var listFragment: Fragment = ACAllBarriersListFragment.getInstance(this)
    override var mapFragment: Fragment = ACAllBarriersMapFragment.getInstance(this)

    /**
     * Only the most recently shown loading dialog is tracked; both the request callbacks and the
     * delayed dismissal act on it.
     */
    var loadingDialog: ACDialog? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (this.view?.findViewById<View>(R.id.viewPager) as ViewPager).addOnPageChangeListener(this)
        setUpSearch()
    }

    override fun onResume() {
        super.onResume()
        // The search button is shown only while this fragment is resumed; onPause hides it again.
        getBaseActivity()?.setShowToolbarSearchButton(true)
    }

    override fun onPause() {
        super.onPause()
        getBaseActivity()?.setShowToolbarSearchButton(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        searchDisposable?.dispose()
    }

    override fun onBarrierClicked(barrier: ACBarrier) {
        // Barriers without an id are ignored, because the open request needs one.
        barrier.id ?: return
        ACDialogHelper.showInfoDialog(
                context = requireContext(),
                body = getString(R.string.car_barriers_are_you_sure),
                title = getString(R.string.car_barriers_open_barrier),
                negativeBtnTitleID = R.string.general_cancel,
                onPositiveBtnClicked = object : ACDialog.OnDialogButtonPressed {
                    override fun onClick(dialog: ACDialog) {
                        // If the context is gone this stays null, but the request is still sent.
                        loadingDialog = context?.let {
                            ACDialogHelper.showLoadingDialog(
                                context = it,
                                message = getString(R.string.logistics_all_barriers_opening_barrier_please_wait)
                            )
                        }
                        barriersClient.performAdminBarrierAction(
                            ACBarriersClient.Action.Open,
                            barrier.id,
                            object : BarrierResponseHandler {
                                override fun onBarrierReceived(barrier: ACBarrier?) {
                                    // The dialog is dismissed 10000 ms after success rather than
                                    // at once.
                                    dismissProgressDialogWithDelay(10000)
                                }

                                override fun onFailure(error: ACError) {
                                    loadingDialog?.dismiss()
                                    ACDialogHelper.showErrorDialog(requireContext(), error)
                                }
                            }
                        )
                    }
                }
        )
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        // Page 0 is the list page, the one that receives search text.
        if (position == 0)
            setUpSearch()
        else
            getBaseActivity()?.closeToolbarSearch()
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    private fun setUpSearch() {
        // Disposing first keeps repeated selections of page 0 from stacking several subscriptions.
        searchDisposable?.dispose()
        searchDisposable = getBaseActivity()?.searchPublishSubject?.debounce(300, TimeUnit.MILLISECONDS)?.subscribe {
            // debounce delivers on a background scheduler by default, so the list update is moved
            // to the UI thread.
            activity?.runOnUiThread {
                (listFragment as ACAllBarriersListFragment).onSearchTextChanged(it.trim())
            }
        }
        // Opening the search scrolls the pager back to the list page, so the text has a visible
        // target.
        getBaseActivity()?.onSearchOpened = {
            (view?.findViewById<View>(R.id.viewPager) as ViewPager).setCurrentItem(0, true)
        }
    }

    fun dismissProgressDialogWithDelay(millis: Long) {
        // Each call creates its own Timer, and its task cancels that timer after one run so the
        // timer thread can end.
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                timer.cancel()
                loadingDialog?.dismiss()
            }
        }, millis)
    }
}
