/*
 * Shows the detail screen for one delivery item that is handed in as a serialized fragment
 * argument. getInstance stores the item in the arguments, and the lazy foodItem reads it back on
 * first use. When the view is created, initUi fills the name, price and main image from that item.
 * It then shows a loading state, wires up retry, the toolbar and the image gallery, and requests
 * the full details from ACDeliveryClient. The request callbacks run only while the view binding
 * still exists, because onDestroyView clears it; on success showItemDetails fills the detail
 * fields and swaps the loading view for the content container.
 */
package com.sytarex.a2go.delivery.features.orderFlow

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.FragmentFoodItemDetailsBinding
import com.sytarex.a2go.delivery.data.models.ACDeliveryItem
import com.sytarex.a2go.delivery.data.models.ACDeliveryItemDetails
import com.sytarex.a2go.delivery.data.remote.ACDeliveryClient
import com.sytarex.a2go.main.common.ACGlideHelper
import com.sytarex.a2go.main.common.ACLoginManager
import com.sytarex.a2go.main.features.gallery.fullScreen.ACGalleryActivity
import com.sytarex.a2go.main.features.gallery.fullScreen.OnImageClickListener

class ACDeliveryItemDetailsFragment : Fragment() {

    private var _binding: FragmentFoodItemDetailsBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so code that can run outside the
     * view lifecycle must check _binding instead.
     */
    val binding get() = _binding!!

    /**
     * Read only when first used, in initUi; requireArguments throws if the fragment was created
     * without arguments, and the cast fails if ARG_ITEM holds something other than an
     * ACDeliveryItem.
     */
    private val foodItem: ACDeliveryItem by lazy {
        requireArguments().getSerializable(ARG_ITEM) as ACDeliveryItem
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentFoodItemDetailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUi()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding frees the view hierarchy while the fragment instance lives on;
        // pending request callbacks then see null and skip their UI work.
        _binding = null
    }

    private fun initToolbar() {
        binding.toolbar.title = ""
        binding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        binding.toolbar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }
    }

    private fun initUi() {
        binding.apply {
            nameTextView.text = foodItem.name
            // Shows the raw price followed by the user's currency, e.g. price 4.5 with currency
            // EUR gives "4.5 EUR".
            priceTextView.text = "${foodItem.price} ${ACLoginManager.getUserCurrency()}"
            ACGlideHelper.loadImage(foodItem.mainImageResource?.href, itemImageView)
        }

        // The loading state is set before the request starts, so the details container stays
        // hidden until showItemDetails makes it visible.
        binding.errorView.showLoadingState()
        // Retry sends the same request again for the same item id.
        binding.errorView.setOnRetry {
            loadDetails()
        }
        initToolbar()
        loadDetails()
        initGallery()
    }

    private fun loadDetails() {
        ACDeliveryClient.getItemDetails(
            itemId = foodItem.id,
            success = {
                if (_binding != null) showItemDetails(it)
            },
            error = {
                _binding?.errorView?.showError(it)
            }
        )
    }

    private fun showItemDetails(foodItemDetails: ACDeliveryItemDetails?) {
        binding.apply {
            // Any missing field shows "/", and a null details object shows "/" in every field.
            alcoholTextView.text = foodItemDetails?.alcoholRatio ?: "/"
            nutritionTextView.text = foodItemDetails?.nutritionalInfo ?: "/"
            storageTextView.text = foodItemDetails?.storageInstructions ?: "/"
            sizeWeightTextView.text = foodItemDetails?.sizeOrWeight ?: "/"
            originTextView.text = foodItemDetails?.origin ?: "/"
            allergensTextView.text = foodItemDetails?.allergens ?: "/"
            brandTextView.text = foodItemDetails?.brand ?: "/"
            descriptionTextView.text = foodItemDetails?.description ?: "/"
            ingredientsTextView.text = foodItemDetails?.ingredients ?: "/"
            originTextView.text = foodItemDetails?.origin ?: "/"
            otherTextView.text = foodItemDetails?.other ?: "/"
            // The tax rate gets a percent suffix, e.g. 20 becomes "20 %".
            taxRateTextView.text = foodItemDetails?.taxRate?.let { "$it %" } ?: "/"
        }

        binding.errorView.hide()
        binding.container.visibility = View.VISIBLE
    }

    private fun initGallery() {
        binding.galleryView.imageResources = foodItem.additionalImageResources
        binding.galleryView.autoSwipeImages()

        // Images without an href are left out of the list that is passed to the full-screen
        // gallery.
        val imageHrefs = arrayListOf<String>()
        foodItem.additionalImageResources.forEach {
            it.href?.let { href ->
                imageHrefs.add(href)
            }
        }

        binding.galleryView.onImageClickListener = (object : OnImageClickListener {
            override fun onClick(position: Int, imageView: ImageView?) {
                // The clicked position becomes the starting index in imageHrefs, and the clicked
                // image view drives the shared transition.
                val intent = ACGalleryActivity.createIntent(requireContext(), imageHrefs, position)
                startActivity(intent, ACGalleryActivity.getBundleTransition(requireActivity(), imageView))
            }
        })
    }

    companion object {
        private const val ARG_ITEM = "argItem"

        /**
         * Creates the fragment with the item stored under ARG_ITEM; because it uses
         * putSerializable, the item must be Serializable.
         */
        fun getInstance(foodItem: ACDeliveryItem): ACDeliveryItemDetailsFragment {
            val fragment = ACDeliveryItemDetailsFragment()

            val args = Bundle()
            args.putSerializable(ARG_ITEM, foodItem)
            fragment.arguments = args

            return fragment
        }
    }
}
