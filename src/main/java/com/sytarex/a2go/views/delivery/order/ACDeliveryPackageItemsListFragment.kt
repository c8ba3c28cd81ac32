/*
 * Shows one delivery package (its images, name, description, stock state and item list) and lets
 * the user pick a quantity, add the package to the cart or buy it at once. The package arrives as
 * a serialized argument set by getInstance and is read lazily on first use. Cart lookups,
 * navigation and hiding the cart bar go through the hosting ACDeliveryFlowActivity; when the host
 * is another activity those calls do nothing. Buying runs through orderClicked, which opens
 * checkout or first login, and onActivityResult continues that path once either returns RESULT_OK.
 */
package com.sytarex.a2go.views.delivery.order

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sytarex.a2go.R
import com.sytarex.a2go.extensions.setMargin
import com.sytarex.a2go.helpers.ACGlideHelper
import com.sytarex.a2go.helpers.ACLoginManager
import com.sytarex.a2go.models.delivery.ACDeliveryItem
import com.sytarex.a2go.models.delivery.ACDeliveryPackage
import com.sytarex.a2go.views.activities.ACLoginActivity
import com.sytarex.a2go.views.adapters.ACDeliveryPackageItemsAdapter
import com.sytarex.a2go.views.customViews.ACGalleryView
import com.sytarex.a2go.views.customViews.ACQuantityPicker
import com.sytarex.a2go.views.customViews.showCase.Calculator
import com.sytarex.a2go.views.delivery.order.viewholders.ACDeliveryItemViewHolder
import com.sytarex.a2go.views.gallery.ACGalleryActivity
import com.sytarex.a2go.views.gallery.OnImageClickListener
import com.google.android.material.appbar.CollapsingToolbarLayout

class ACDeliveryPackageItemsListFragment : Fragment(), ACDeliveryItemViewHolder.OnFoodItemListener {

    /**
     * Read on first access; requireArguments throws if the fragment was created without arguments,
     * so instances should come from getInstance.
     */
    private val deliveryPackage: ACDeliveryPackage by lazy {
        requireArguments().getSerializable(ARG_PACKAGE) as ACDeliveryPackage
    }

    /**
     * Null when the host is not an ACDeliveryFlowActivity, so every deliveryActivity?. call below
     * is then skipped.
     */
    private val deliveryActivity: ACDeliveryFlowActivity? by lazy {
        activity as? ACDeliveryFlowActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_food_package_items_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUi()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, including after the login, checkout or gallery
        // activities close.
        deliveryActivity?.hideCartLayout()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled login or checkout is ignored. A successful login calls orderClicked again,
        // so the purchase goes on to checkout; a successful checkout finishes the host activity.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_LOGIN -> orderClicked()
                REQUEST_CHECKOUT -> activity?.finish()
            }
        }
    }

    /**
     * Called by the adapter's view holders when an item is tapped; the detail screen is shown
     * through the host.
     */
    override fun onOpenFoodItemDetails(foodItem: ACDeliveryItem) {
        val fragment = ACDeliveryItemDetailsFragment.getInstance(foodItem)
        deliveryActivity?.setNextFragment(fragment, true)
    }

    private fun initToolbar() {
        requireView().findViewById<Toolbar>(R.id.toolbar).title = deliveryPackage.name
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_arrow_back)
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { activity?.onBackPressed() }
        // Adds the status bar height as a top margin so the toolbar sits below the status bar.
        requireView().findViewById<Toolbar>(R.id.toolbar).setMargin(0, Calculator.getStatusBarHeight(requireContext()), 0, 0)
        // A transparent expanded title means the package name shows in the toolbar only once it
        // collapses.
        requireView().findViewById<CollapsingToolbarLayout>(R.id.toolbarLayout).setExpandedTitleColor(ContextCompat.getColor(requireContext(), R.color.transparent))
        requireView().findViewById<CollapsingToolbarLayout>(R.id.toolbarLayout).setCollapsedTitleTextColor(ContextCompat.getColor(requireContext(), R.color.white))
    }

    private fun initUi() {
        initToolbar()
        initGallery()
        ACGlideHelper.loadImage(deliveryPackage.mainImageResource?.href, requireView().findViewById(R.id.packageImageView))
        requireView().findViewById<TextView>(R.id.packageTitleTextView).text = deliveryPackage.name
        requireView().findViewById<TextView>(R.id.packageDescriptionTextView).text = deliveryPackage.description
        // Enabled only when the package is in stock and not already in the cart. With no flow
        // host, isPackageInCart yields null, null != true is true, and stock alone decides.
        requireView().findViewById<AppCompatButton>(R.id.addToBasketButton).isEnabled = deliveryActivity?.isPackageInCart(deliveryPackage) != true && deliveryPackage.inStock
        requireView().findViewById<AppCompatButton>(R.id.buyButton).isEnabled = deliveryPackage.inStock
        // Exactly one of the quantity picker and the out-of-stock text is visible.
        requireView().findViewById<ACQuantityPicker>(R.id.quantityPicker).visibility = if (deliveryPackage.inStock) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(R.id.outOfStockTextView).visibility = if (deliveryPackage.inStock) View.GONE else View.VISIBLE

        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        // The fragment is the adapter's listener, so item taps come back to onOpenFoodItemDetails.
        val adapter = ACDeliveryPackageItemsAdapter(this)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        adapter.setItems(deliveryPackage.items)
        initQuantityFood()

        requireView().findViewById<AppCompatButton>(R.id.addToBasketButton).setOnClickListener {
            deliveryActivity?.addToShoppingCart(deliveryPackage)
            // After adding, the screen closes through the host's back handling.
            deliveryActivity?.onBackPressed()
        }

        requireView().findViewById<AppCompatButton>(R.id.buyButton).setOnClickListener {
            orderClicked()
        }
    }

    private fun initQuantityFood() {
        // Prefer the quantity of this package already in the cart, otherwise keep the picker's current value
        requireView().findViewById<ACQuantityPicker>(R.id.quantityPicker).quantity = deliveryActivity?.shoppingCart?.packages?.firstOrNull { deliveryPackage == it }?.orderQuantity ?: requireView().findViewById<ACQuantityPicker>(R.id.quantityPicker).quantity
        // Sets orderQuantity even if the picker is never touched. Example: the cart already holds
        // an equal package with quantity 3, so the picker shows 3 and
        // deliveryPackage.orderQuantity becomes 3.
        deliveryPackage.orderQuantity = requireView().findViewById<ACQuantityPicker>(R.id.quantityPicker).quantity
        // A limit is set on the picker only when the merchant defines orderPackageLimit.
        deliveryPackage.merchantID.orderPackageLimit?.let { requireView().findViewById<ACQuantityPicker>(R.id.quantityPicker).setLimit(it) }
        // Each change is written to the same deliveryPackage object that addToShoppingCart and the
        // checkout intent later receive.
        requireView().findViewById<ACQuantityPicker>(R.id.quantityPicker).setChangeListener {
            deliveryPackage.orderQuantity = it
        }
    }

    private fun initGallery() {
        requireView().findViewById<ACGalleryView>(R.id.galleryView).setImageResources(deliveryPackage.additionalImageResources)
        requireView().findViewById<ACGalleryView>(R.id.galleryView).autoSwipeImages()
        // Holds only the non-null hrefs; a null image list gives an empty list.
        val imageUrls = ArrayList<String>()
        deliveryPackage.additionalImageResources?.forEach { image ->
            image.href?.let { imageUrls.add(it) }
        }
        requireView().findViewById<ACGalleryView>(R.id.galleryView).setOnImageClickListener(object : OnImageClickListener {
            override fun onClick(position: Int, imageView: ImageView) {
                // The tapped position and image view go to the gallery activity, the view for the
                // shared transition.
                startActivity(ACGalleryActivity.createIntent(requireContext(), imageUrls, position), ACGalleryActivity.getBundleTransition(requireActivity(), imageView))
            }
        })
    }

    private fun orderClicked() {
        // Both branches return through onActivityResult with their own request code.
        if (ACLoginManager.isUserLoggedIn()) {
            startActivityForResult(ACDeliveryCheckoutActivity.createIntent(requireContext(), deliveryPackage), REQUEST_CHECKOUT)
        } else {
            startActivityForResult(ACLoginActivity.createIntent(requireContext()), REQUEST_LOGIN)
        }
    }

    companion object {
        private const val ARG_PACKAGE = "argPackage"
        /**
         * The two request codes must differ so onActivityResult can tell a checkout result from a
         * login result.
         */
        private const val REQUEST_CHECKOUT = 1
        private const val REQUEST_LOGIN = 2

        /**
         * Stores the package in the arguments under ARG_PACKAGE, where the lazy deliveryPackage
         * property reads it back.
         */
        fun getInstance(foodPackage: ACDeliveryPackage): ACDeliveryPackageItemsListFragment {
            return ACDeliveryPackageItemsListFragment().also { fragment ->
                fragment.arguments = Bundle().also { bundle ->
                    bundle.putSerializable(ARG_PACKAGE, foodPackage)
                }
            }
        }
    }
}
