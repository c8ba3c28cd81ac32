/*
 * Shows the detail screen for one delivery item. getInstance stores the item serializably in the
 * fragment arguments, and it is read lazily on first use. Once the view exists, initUi fills in
 * the name, price and main image, puts the state view into loading, wires the toolbar, requests
 * extended details from the client and sets up the image gallery. The success callback fills the
 * detail text fields and reveals the content container. The failure callback shows an error, and
 * retrying it repeats the same request.
 */
package com.sytarex.a2go.views.delivery.order

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.sytarex.a2go.R
import com.sytarex.a2go.helpers.ACGlideHelper
import com.sytarex.a2go.helpers.ACLoginManager
import com.sytarex.a2go.models.delivery.ACDeliveryItem
import com.sytarex.a2go.models.delivery.ACDeliveryItemDetails
import com.sytarex.a2go.network.delivery.clients.ACDeliveryClient
import com.sytarex.a2go.views.customViews.ACGalleryView
import com.sytarex.a2go.views.customViews.ACUiStateView
import com.sytarex.a2go.views.gallery.ACGalleryActivity
import com.sytarex.a2go.views.gallery.OnImageClickListener

class ACDeliveryItemDetailsFragment : Fragment() {
    /**
     * The lazy read means the arguments are touched only on first use, after getInstance has set
     * them. A fragment created any other way throws here, because requireArguments or the cast
     * fails.
     */
    private val foodItem by lazy {
        requireArguments().getSerializable(ARG_ITEM) as ACDeliveryItem
    }

    companion object {
        private const val ARG_ITEM = "argItem"
        /**
         * Items must be passed through arguments rather than a constructor, because the framework
         * restores arguments when it recreates the fragment.
         */
        fun getInstance(foodItem: ACDeliveryItem): ACDeliveryItemDetailsFragment {
            val fragment = ACDeliveryItemDetailsFragment()
            val args = Bundle().apply {
                putSerializable(ARG_ITEM, foodItem)
            }
            fragment.arguments = args
            return fragment
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_food_item_details, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUi()
    }


    private fun initToolbar() {
        requireView().findViewById<Toolbar>(R.id.toolbar).title = ""
        requireView().findViewById<Toolbar>(R.id.toolbar)
            .setNavigationIcon(R.drawable.ic_arrow_back)
        // The back arrow hands off to the activity's back handling and does nothing once the
        // fragment is detached and activity is null.
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            activity?.onBackPressed()
        }
    }

    private fun initUi() {
        requireView().findViewById<TextView>(R.id.nameTextView).text = foodItem.name
        requireView().findViewById<TextView>(R.id.priceTextView).text =
            "${foodItem.price} ${ACLoginManager.getUserCurrency()}"
        ACGlideHelper.loadImage(foodItem.mainImageResource?.href, requireView().findViewById(R.id.itemImageView))
        // The loading state stays until showItemDetails hides it or the failure callback replaces
        // it with an error. Retry simply calls loadDetails again.
        requireView().findViewById<ACUiStateView>(R.id.errorView).showLoadingState()
        requireView().findViewById<ACUiStateView>(R.id.errorView).setOnRetry {
            loadDetails()
        }
        initToolbar()
        loadDetails()
        initGallery()
    }

    private fun loadDetails() {
        ACDeliveryClient.getItemDetails(foodItem.id, { showItemDetails(it) }) {
            // The view may already be gone when the request fails
            view?.findViewById<ACUiStateView>(R.id.errorView)?.showError(it)

        }
    }

    private fun showItemDetails(it: ACDeliveryItemDetails?) {
        // The response can arrive after the view is destroyed, and returning here keeps the
        // requireView calls below from throwing.
        if (view == null) return
        // A missing field, or a null details object, is shown as "/".
        requireView().findViewById<TextView>(R.id.alcoholTextView).text = it?.alcoholRatio ?: "/"
        requireView().findViewById<TextView>(R.id.nutritionTextView).text =
            it?.nutritionalInfo ?: "/"
        requireView().findViewById<TextView>(R.id.storageTextView).text =
            it?.storageInstructions ?: "/"
        requireView().findViewById<TextView>(R.id.sizeWeightTextView).text =
            it?.sizeOrWeight ?: "/"
        requireView().findViewById<TextView>(R.id.originTextView).text = it?.origin ?: "/"
        requireView().findViewById<TextView>(R.id.allergensTextView).text = it?.allergens ?: "/"
        requireView().findViewById<TextView>(R.id.brandTextView).text = it?.brand ?: "/"
        requireView().findViewById<TextView>(R.id.descriptionTextView).text = it?.description ?: "/"
        requireView().findViewById<TextView>(R.id.ingredientsTextView).text = it?.ingredients ?: "/"
        requireView().findViewById<TextView>(R.id.originTextView).text = it?.origin ?: "/"
        requireView().findViewById<TextView>(R.id.otherTextView).text = it?.other ?: "/"
        requireView().findViewById<TextView>(R.id.taxRateTextView).text =
            "${it?.taxRate} %"

        view?.findViewById<ACUiStateView>(R.id.errorView)?.hide()
        // The content container becomes visible only after details arrive, so a failed request
        // leaves just the error view on screen.
        view?.findViewById<LinearLayout>(R.id.container)?.visibility =
            View.VISIBLE
    }

    private fun initGallery() {
        requireView().findViewById<ACGalleryView>(R.id.galleryView)
            .setImageResources(foodItem.additionalImageResources)
        requireView().findViewById<ACGalleryView>(R.id.galleryView).autoSwipeImages()

        // Only non-null links are collected for the full-screen gallery. The return@forEach skips
        // just that entry and does not end the loop.
        val arrayListImages = ArrayList<String>()

        foodItem.additionalImageResources.forEach {
            arrayListImages.add(it.href ?: return@forEach)
        }

        requireView().findViewById<ACGalleryView>(R.id.galleryView)
            .setOnImageClickListener(object : OnImageClickListener {
                override fun onClick(position: Int, imageView: ImageView) {
                    // Opens the gallery activity at the tapped position, animating from the tapped
                    // image view as a shared transition.
                    startActivity(
                        ACGalleryActivity.createIntent(requireContext(), arrayListImages, position),
                        ACGalleryActivity.getBundleTransition(requireActivity(), imageView)
                    )
                }
            })
    }
}
