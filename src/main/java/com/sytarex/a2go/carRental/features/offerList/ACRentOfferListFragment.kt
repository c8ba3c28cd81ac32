/*
 * Shows the rental offers for one set of rent options and lets the user pick one. The options
 * arrive serialized in the arguments built by newInstance. When the view is created, the fragment
 * reuses the offer list cached on the hosting ACRentFlowActivity or asks ACRentOffersClient for a
 * new one. Both paths end in showOfferList, which sorts the offers and fills the RecyclerView.
 * Tapping a row calls onOfferSelected, which stores the offer on the same options object and opens
 * the details screen. The host must be an ACRentFlowActivity, because several calls cast it
 * without a check.
 */
package com.sytarex.a2go.carRental.features.offerList

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.sytarex.a2go.R
import com.sytarex.a2go.carRental.data.ACRentOffersClient
import com.sytarex.a2go.carRental.data.models.ACRentOffer
import com.sytarex.a2go.carRental.data.models.ACRentOptions
import com.sytarex.a2go.carRental.features.ACRentFlowActivity
import com.sytarex.a2go.carRental.features.offerDetails.ACRentOfferDetailsFragment
import com.sytarex.a2go.databinding.FragmentRentOfferListBinding
import com.sytarex.a2go.main.common.ACLoginManager
import com.sytarex.a2go.main.common.extensions.getTimeString
import com.sytarex.a2go.main.data.models.ACError
import com.sytarex.a2go.main.data.repositories.responseHandlers.OfferListResponseHandler
import com.sytarex.a2go.main.features.alertDialog.ACDialogHelper

class ACRentOfferListFragment : Fragment(), OfferSelectedListener, SwipeRefreshLayout.OnRefreshListener {

    companion object {
        val KEY_RENT = "rent"
        val KEY_OFFER_LIST = "offer_list"

        /**
         * Stores the options as a Serializable under KEY_RENT, where the lazy rent property reads
         * them back.
         */
        fun newInstance(rent: ACRentOptions) =
            ACRentOfferListFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(KEY_RENT, rent)
                }
            }
    }

    private val rentACarOffersClient by lazy { ACRentOffersClient() }
    /**
     * Read once, on first use. The cast fails if the arguments hold no ACRentOptions under
     * KEY_RENT. The fragment later changes this object by setting rentOffer and rentDurationDays.
     */
    private val rent by lazy { requireArguments().getSerializable(KEY_RENT) as ACRentOptions }

    /**
     * Holds a value only between onCreateView and onDestroyView, and binding throws outside that
     * span. For this reason the async callbacks check _binding before they touch any view.
     */
    private var _binding: FragmentRentOfferListBinding? = null
    private val binding: FragmentRentOfferListBinding
        get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentRentOfferListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initToolbar()
        binding.swipeRefreshLayout.setOnRefreshListener(this)
        binding.errorView.setOnRetry {
            getOffers()
        }

        // If an earlier load cached a list on the activity, that list is shown without a new
        // request, so recreating the view does not reload.
        val savedOfferList = (activity as ACRentFlowActivity).savedOfferList
        if (savedOfferList != null) {
            showOfferList(savedOfferList.toMutableList())
        } else {
            getOffers()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onOfferSelected(offer: ACRentOffer) {
        // Writes the choice into the shared options object, then hands that same object to the
        // details fragment.
        rent.rentOffer = offer
        (activity as ACRentFlowActivity)
            .setFragment(ACRentOfferDetailsFragment.newInstance(rent))
    }

    override fun onRefresh() {
        getOffers()
    }

    private fun initToolbar() {
        binding.toolbar.inflateMenu(R.menu.toolbar)
        binding.toolbar.setTitle(R.string.rent_offer_list_title)
        binding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        binding.toolbar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }
        binding.toolbar.setOnMenuItemClickListener {
            activity?.let { activity -> ACDialogHelper.showSupportDialog(activity) }
            true
        }

        // Both dates must be set before this screen opens, or these lines throw.
        val pickUpDate = rent.pickUpDate!!
        val dropOffDate = rent.dropOffDate!!

        val pickUpMonthName = getMonthName(pickUpDate.monthOfYear)
        val dropOffMonthName = getMonthName(dropOffDate.monthOfYear)

        // Builds the month name, a space, the day, a comma and the time string. For example, day 5
        // gives "<month> 5, <time>".
        binding.pickUpDateTextView.text = "${String.format("%s %d", pickUpMonthName, pickUpDate.dayOfMonth)}, ${pickUpDate.getTimeString()}"
        binding.pickUpLocationTextView.text = rent.pickUpLocation?.name
        binding.dropOffDateTextView.text = "${String.format("%s %d", dropOffMonthName, dropOffDate.dayOfMonth)}, ${dropOffDate.getTimeString()}"
        binding.dropOffLocationTextView.text = rent.dropOffLocation?.name
    }

    /**
     * A null list only hides the error view and leaves the current rows as they are. Sorting uses
     * the natural ordering of ACRentOffer, so the first offer after sorting supplies
     * rentDurationDays.
     */
    private fun showOfferList(offerList: MutableList<ACRentOffer>?) {
        offerList?.sort()

        binding.errorView.hide()
        offerList?.let {
            // An empty result shows an empty state whose message depends on whether a verified
            // user is logged in. The empty adapter is still installed, so a later refresh sees
            // itemCount 0.
            if (offerList.isEmpty()) {
                val currentUser = ACLoginManager.currentUser
                val errorMsg =
                    if (currentUser != null && currentUser.isVerified())
                        getString(R.string.rent_offer_list_error_something_went_wrong)
                    else
                        getString(R.string.rent_offer_list_error_unverified_user)

                binding.errorView.showError(R.drawable.ic_empty_state, errorMsg)
            } else {
                rent.rentDurationDays = offerList.first().rentDurationInDays
            }

            setRecyclerViewOffers(offerList)
        }
    }

    private fun getOffers() {
        // The full loading state covers the list only when no list exists yet or the list is
        // empty. A swipe refresh over existing offers keeps them visible under the refresh
        // spinner.
        if (binding.carsRecyclerView.adapter != null) {
            // refreshing from swipe
            if (binding.carsRecyclerView.adapter?.itemCount == 0) {
                binding.errorView.showLoadingState()
            }
        } else {
            binding.errorView.showLoadingState()
        }

        rentACarOffersClient.loadOffers(rent, object : OfferListResponseHandler {
            override fun onOfferListReceived(offerList: List<ACRentOffer>?) {
                (activity as? ACRentFlowActivity)?.savedOfferList = offerList?.toMutableList()
                if (_binding == null) return
                showOfferList(offerList?.toMutableList())
                binding.swipeRefreshLayout.isRefreshing = false
            }

            override fun onFailure(error: ACError) {
                if (_binding == null) return
                binding.errorView.showError(error)
                binding.swipeRefreshLayout.isRefreshing = false
            }
        })
    }

    private fun setRecyclerViewOffers(rentOfferList: MutableList<ACRentOffer>) {
        // Each load replaces both the layout manager and the adapter instead of updating the old
        // adapter's list.
        binding.carsRecyclerView.layoutManager = LinearLayoutManager(context)
        binding.carsRecyclerView.adapter = ACRentOfferListRecyclerAdapter(rentOfferList, this)
    }

    private fun getMonthName(month: Int): String {
        // month is 1-based, so month 3 reads index 2 of the array. A value outside 1 to the array
        // size throws.
        return resources.getStringArray(R.array.general_months)[month - 1]
    }
}
