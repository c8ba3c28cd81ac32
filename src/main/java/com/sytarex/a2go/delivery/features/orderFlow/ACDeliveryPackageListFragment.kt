/*
 * Shows one merchant's delivery packages in a list, under a collapsing toolbar and an image
 * gallery, and sends a tap on a package to the host flow activity. The merchant comes from the
 * arguments that getInstance puts in place. When the view is created, the toolbar, gallery and UI
 * are set up in that order. The packages then come either from the activity's cache or from
 * ACDeliveryClient; a successful fetch fills that cache and reaches the adapter through
 * showPackages. Pull-to-refresh and the error view's retry both call loadPackages again, and the
 * async callbacks check _binding because the view may be gone by the time they run.
 */
package com.sytarex.a2go.delivery.features.orderFlow

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.FragmentFoodPackagesListBinding
import com.sytarex.a2go.delivery.data.models.ACDeliveryMerchant
import com.sytarex.a2go.delivery.data.models.ACDeliveryPackage
import com.sytarex.a2go.delivery.data.remote.ACDeliveryClient
import com.sytarex.a2go.main.common.ACGlideHelper
import com.sytarex.a2go.main.common.getStatusBarHeight
import com.sytarex.a2go.main.common.extensions.setMargin
import com.sytarex.a2go.main.common.views.ACUiStateView
import com.sytarex.a2go.main.features.alertDialog.ACDialog
import com.sytarex.a2go.main.features.gallery.fullScreen.ACGalleryActivity
import com.sytarex.a2go.main.features.gallery.fullScreen.OnImageClickListener

class ACDeliveryPackageListFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener,
    ACDeliveryPackageViewHolder.OnFoodPackageListener {
    private var _binding: FragmentFoodPackagesListBinding? = null
    /**
     * Only valid between onCreateView and onDestroyView; reading it outside that window throws,
     * because _binding is null there.
     */
    val binding: FragmentFoodPackagesListBinding get() = _binding!!

    // Dismisses the previously shown dialog before replacing it
    private var infoDialog: ACDialog? = null
        set(value) {
            field?.dismiss()
            field = value
        }

    /**
     * Read on first use from the arguments set by getInstance; a fragment created without that
     * argument fails the cast here.
     */
    private val merchant: ACDeliveryMerchant by lazy {
        requireArguments().getSerializable(ARG_FOOD_MERCHANT) as ACDeliveryMerchant
    }
    /**
     * The fragment is the row listener, so a tap on a row ends up in onOpenFoodPackageDetails.
     */
    private val adapter: ACDeliveryPackagesAdapter by lazy { ACDeliveryPackagesAdapter(this) }
    /**
     * Null when the host is some other activity; then the cache, cart and navigation calls are
     * skipped through the safe calls.
     */
    private val deliveryActivity by lazy { activity as? ACDeliveryFlowActivity }

    companion object {
        private const val ARG_FOOD_MERCHANT = "ACFoodMerchant"
        fun getInstance(foodMerchant: ACDeliveryMerchant): ACDeliveryPackageListFragment {
            val fragment = ACDeliveryPackageListFragment()
            val bundle = Bundle()
            bundle.putSerializable(ARG_FOOD_MERCHANT, foodMerchant)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        _binding = FragmentFoodPackagesListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initToolbar()
        initGallery()
        initUi()
        // The cache lives on the activity, so recreating this view, for example on return from the
        // package details, reuses the list without a network call; only a null cache triggers a
        // load, and an empty cached list is still shown as it is.
        if (deliveryActivity?.cachedPackages == null) {
            loadPackages()
        } else {
            this.showPackages(deliveryActivity?.cachedPackages)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the cart layout comes back after returning from the next
        // screen.
        deliveryActivity?.showCartLayout()
    }

    override fun onDestroy() {
        super.onDestroy()
        infoDialog?.dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the view can be released; pending network callbacks then see null and leave
        // the views alone.
        _binding = null
    }

    override fun onRefresh() {
        this.loadPackages()
    }

    override fun onOpenFoodPackageDetails(foodPackage: ACDeliveryPackage) {
        // Hands navigation to the activity, which shows the item list of the tapped package.
        deliveryActivity?.setNextFragment(
            ACDeliveryPackageItemsListFragment.getInstance(foodPackage), true
        )
    }

    private fun initToolbar() {
        binding.toolbar.title = merchant.name
        binding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        binding.toolbar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }

        // Pushes the toolbar below the status bar by that bar's height; the transparent expanded
        // title leaves only the collapsed title visible, drawn in white.
        binding.toolbar.setMargin(0, getStatusBarHeight(requireContext()), 0, 0)
        binding.toolbarLayout.setExpandedTitleColor(
            ContextCompat.getColor(requireContext(), R.color.transparent)
        )
        binding.toolbarLayout.setCollapsedTitleTextColor(
            ContextCompat.getColor(requireContext(), R.color.white)
        )
    }

    private fun initGallery() {
        binding.galleryView.imageResources = merchant.additionalImageResources
        binding.galleryView.autoSwipeImages()
        // Only non-null hrefs are collected, so the full-screen gallery gets a list of plain
        // strings.
        val arrayListImages = arrayListOf<String?>()
        merchant.additionalImageResources?.forEach {
            if (it.href != null) {
                arrayListImages.add(it.href)
            }
        }
        binding.galleryView.onImageClickListener = (object : OnImageClickListener {
            override fun onClick(position: Int, imageView: ImageView?) {
                val intent = ACGalleryActivity.createIntent(
                    requireContext(),
                    arrayListImages as ArrayList<String>, position
                )
                // Builds the transition options from the tapped image view before the gallery
                // activity is started.
                val bundle = ACGalleryActivity.getBundleTransition(requireActivity(), imageView)
                startActivity(intent, bundle)
            }
        })
    }

    private fun initUi() {
        ACGlideHelper.loadImage(merchant.mainImageResource.href, binding.logoMerchantImageView)
        binding.galleryView.imageResources
        binding.nameFoodMerchantTextView.text = merchant.longName

        binding.swipeRefreshLayout.setOnRefreshListener(this)

        // The loading state shows until showPackages hides it or a failed load switches it to the
        // error state.
        binding.errorView.showLoadingState()
        binding.errorView.setOnRetry {
            loadPackages()
        }

        binding.foodPackagesRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.foodPackagesRecyclerView.adapter = adapter
    }

    private fun loadPackages() {
        ACDeliveryClient.getPackages(
            merchant.id,
            { deliveryPackages ->
                deliveryActivity?.cachedPackages = deliveryPackages
                // The cache is updated even when the view is already gone, so the next view
                // creation shows this result without fetching again.
                if (_binding != null) showPackages(deliveryPackages)
            },
            { error ->
                _binding?.errorView?.showError(error)
                // Stops the pull-to-refresh spinner on failure as well; the list's visibility is
                // not changed here.
                _binding?.swipeRefreshLayout?.isRefreshing = false
            }
        )
    }

    /**
     * Used by both the cached path and the fetched path: hides the loading or error view, stops
     * the spinner and shows the list. Assigning adapter.packages rebinds every row, and null shows
     * an empty list.
     */
    private fun showPackages(packages: List<ACDeliveryPackage>?) {
        binding.errorView.hide()
        binding.swipeRefreshLayout.isRefreshing = false
        binding.foodPackagesRecyclerView.visibility = View.VISIBLE
        adapter.packages = packages
    }
}
