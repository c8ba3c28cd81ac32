/*
 * Shows one delivery merchant's header (name, logo, swiping image gallery) above a list of that
 * merchant's packages. onViewCreated sets up the toolbar, gallery and list views, then either
 * fetches packages through ACDeliveryClient or reuses the list cached on the host
 * ACDeliveryFlowActivity. A successful fetch is written to that cache before it is shown, so a
 * later instance of this fragment under the same activity skips the request. Pull-to-refresh and
 * the error view's retry both fetch again. Tapping a package asks the host activity to show the
 * item list for that package.
 */
package com.sytarex.a2go.views.delivery.order

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.sytarex.a2go.R
import com.sytarex.a2go.extensions.setMargin
import com.sytarex.a2go.helpers.ACGlideHelper
import com.sytarex.a2go.models.delivery.ACDeliveryMerchant
import com.sytarex.a2go.models.delivery.ACDeliveryPackage
import com.sytarex.a2go.network.delivery.clients.ACDeliveryClient
import com.sytarex.a2go.views.adapters.ACDeliveryPackagesAdapter
import com.sytarex.a2go.views.customViews.ACDialog
import com.sytarex.a2go.views.customViews.ACGalleryView
import com.sytarex.a2go.views.customViews.ACUiStateView
import com.sytarex.a2go.views.customViews.showCase.Calculator
import com.sytarex.a2go.views.delivery.order.viewholders.ACDeliveryPackageViewHolder
import com.sytarex.a2go.views.gallery.ACGalleryActivity
import com.sytarex.a2go.views.gallery.OnImageClickListener
import com.google.android.material.appbar.CollapsingToolbarLayout

class ACDeliveryPackageListFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener,
    ACDeliveryPackageViewHolder.OnFoodPackageListener {
    private val merchant by lazy {
        // Read lazily from the arguments that getInstance sets; creating the fragment any other
        // way makes requireArguments throw on first access.
        requireArguments().getSerializable(ARG_FOOD_MERCHANT) as ACDeliveryMerchant
    }

    private val adapter by lazy { ACDeliveryPackagesAdapter(this) }
    private var infoDialog: ACDialog? = null
        set(value) {
            field?.dismiss()
            field = value
        }

    private val deliveryActivity by lazy {
        // Null when the host is another activity; then the cache, cart and navigation calls all
        // become no-ops.
        activity as? ACDeliveryFlowActivity
    }

    companion object {
        private const val ARG_FOOD_MERCHANT = "ACFoodMerchant"

        fun getInstance(
            foodMerchant: ACDeliveryMerchant
        ): ACDeliveryPackageListFragment {
            val fragment = ACDeliveryPackageListFragment()
            val arguments = Bundle()
            arguments.putSerializable(ARG_FOOD_MERCHANT, foodMerchant)
            fragment.arguments = arguments
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_food_packages_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initToolbar()
        initGallery()
        initUi()
        // The cache lives on the activity, so it persists across instances of this fragment, while
        // onRefresh always fetches afresh and overwrites it.
        if (deliveryActivity?.cachedPackages == null) {
            loadPackages()
        } else {
            showPackages(deliveryActivity?.cachedPackages)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including when returning from the package items screen, so the
        // cart layout is shown again.
        deliveryActivity?.showCartLayout()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissed here so the dialog does not outlive the fragment.
        infoDialog?.dismiss()
    }

    override fun onRefresh() {
        loadPackages()
    }

    override fun onOpenFoodPackageDetails(foodPackage: ACDeliveryPackage) {
        deliveryActivity?.setNextFragment(ACDeliveryPackageItemsListFragment.getInstance(foodPackage), true)
    }


    private fun initToolbar() {
        requireView().findViewById<Toolbar>(R.id.toolbar).title = merchant.name
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_arrow_back)
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            activity?.onBackPressed()
        }
        // A top margin equal to the status bar height keeps the toolbar below the status bar.
        requireView().findViewById<Toolbar>(R.id.toolbar).setMargin(0, Calculator.getStatusBarHeight(
            requireContext()), 0, 0)
        // A transparent expanded title means the merchant name only appears, in white, once the
        // toolbar collapses.
        requireView().findViewById<CollapsingToolbarLayout>(R.id.toolbarLayout).setExpandedTitleColor(
            ContextCompat.getColor(requireContext(), R.color.transparent)
        )
        requireView().findViewById<CollapsingToolbarLayout>(R.id.toolbarLayout).setCollapsedTitleTextColor(
            ContextCompat.getColor(requireContext(), R.color.white)
        )
    }

    private fun initGallery() {
        requireView().findViewById<ACGalleryView>(R.id.galleryView).imageResources = merchant.additionalImageResources
        requireView().findViewById<ACGalleryView>(R.id.galleryView).autoSwipeImages()
        // Image resources with a null href are skipped, so this list can be shorter than
        // imageResources; hrefs a, null, c give the list a, c.
        val arrayListImages = arrayListOf<String>()

        merchant.additionalImageResources?.forEach {
            if (it.href == null) return@forEach
            arrayListImages.add(it.href!!)
        }
        requireView().findViewById<ACGalleryView>(R.id.galleryView).setOnImageClickListener(
            object : OnImageClickListener {
                override fun onClick(position: Int, imageView: ImageView) {
                    // The clicked position and the href list go to the gallery screen, with a
                    // transition that starts from the tapped image view.
                    val intent = ACGalleryActivity.createIntent(requireContext(), arrayListImages, position)
                    startActivity(intent, ACGalleryActivity.getBundleTransition(requireActivity(), imageView))

                }
            })
    }

    private fun initUi() {
        ACGlideHelper.loadImage(
            merchant.mainImageResource.href,
            requireView().findViewById<ImageView>(R.id.logoMerchantImageView)
        )
        requireView().findViewById<ACGalleryView>(R.id.galleryView).imageResources
        requireView().findViewById<TextView>(R.id.nameFoodMerchantTextView).text = merchant.longName
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener(this)
        // The loading state stays up until showPackages hides it or a failed fetch replaces it
        // with an error.
        requireView().findViewById<ACUiStateView>(R.id.errorView).showLoadingState()
        requireView().findViewById<ACUiStateView>(R.id.errorView).setOnRetry { loadPackages() }
        requireView().findViewById<RecyclerView>(R.id.foodPackagesRecyclerView).layoutManager =
            LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.foodPackagesRecyclerView).adapter = adapter
    }

    private fun loadPackages() {
        // On success the result is cached before it is displayed. On failure the error replaces
        // the loading state and the refresh spinner stops.
        ACDeliveryClient.getPackages(
            merchant.id,
            {
                deliveryActivity?.cachedPackages = it
                showPackages(it)
            },
            {
                // The lookups go through view?, so a callback that arrives after the view is
                // destroyed does nothing here.
                view?.findViewById<ACUiStateView>(R.id.errorView)?.showError(it)
                view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false
            }
        )
    }

    private fun showPackages(packages: List<ACDeliveryPackage>?) {
        // Clears the error or loading state and the refresh spinner before revealing the list. A
        // null list is passed straight to the adapter.
        view?.findViewById<ACUiStateView>(R.id.errorView)?.hide()
        view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing = false
        view?.findViewById<RecyclerView>(R.id.foodPackagesRecyclerView)?.visibility = View.VISIBLE
        adapter.setPackages(packages)
    }
}
