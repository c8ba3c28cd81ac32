/*
 * Shows one delivery package inside the delivery flow activity: a collapsing toolbar, an image
 * gallery, a description, the list of items the package contains, a quantity picker and two
 * actions. The package comes serialized in the fragment arguments and is read lazily on first use,
 * so the fragment must be built with getInstance. Add to basket hands the package to the host
 * activity and goes back. Buy goes through login when needed and then checkout, and a successful
 * checkout finishes the host activity. The picker writes its value straight into the package's
 * orderQuantity, so the package passed on carries the chosen quantity.
 */
package com.sytarex.a2go.delivery.features.orderFlow

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.FragmentFoodPackageItemsListBinding
import com.sytarex.a2go.delivery.data.models.ACDeliveryItem
import com.sytarex.a2go.delivery.data.models.ACDeliveryPackage
import com.sytarex.a2go.main.common.ACGlideHelper
import com.sytarex.a2go.main.common.ACLoginManager
import com.sytarex.a2go.main.common.extensions.setMargin
import com.sytarex.a2go.main.common.getStatusBarHeight
import com.sytarex.a2go.main.data.models.ACImageResource
import com.sytarex.a2go.main.features.gallery.fullScreen.ACGalleryActivity
import com.sytarex.a2go.main.features.gallery.fullScreen.OnImageClickListener
import com.sytarex.a2go.main.features.registrationFlow.ACLoginActivity
import java.util.ArrayList

class ACDeliveryPackageItemsListFragment : Fragment(), ACDeliveryItemViewHolder.OnFoodItemListener {
	private var _binding: FragmentFoodPackageItemsListBinding? = null
	/**
	 * Valid only between onCreateView and onDestroyView; any access outside that window throws.
	 */
	val binding: FragmentFoodPackageItemsListBinding
		get() = _binding!!
	private val deliveryPackage: ACDeliveryPackage by lazy {
		// Throws if the fragment has no arguments or the stored value is not an ACDeliveryPackage.
		requireArguments().getSerializable(ARG_PACKAGE) as ACDeliveryPackage
	}
	private val deliveryActivity: ACDeliveryFlowActivity? by lazy {
		// Null when the host is any other activity, and every call made through it is then
		// silently skipped.
		activity as? ACDeliveryFlowActivity
	}

	//Life Cycle
	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		_binding = FragmentFoodPackageItemsListBinding.inflate(
			inflater,
			container,
			false
		)
		return binding.root
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		initUi()
	}

	override fun onResume() {
		super.onResume()
		// hide the cart layout
		deliveryActivity?.hideCartLayout()
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// Drops the view references once the view is gone, while the fragment instance itself may
		// live on.
		_binding = null
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// A cancelled checkout or login leaves this screen unchanged.
		if (resultCode != Activity.RESULT_OK) {
			return
		}
		when (requestCode) {
			REQUEST_CHECKOUT -> activity?.finish()
			// Runs the buy flow again after login, so the user goes on to checkout without a
			// second tap.
			REQUEST_LOGIN -> orderClicked()
		}
	}

	// FoodItem Listener
	override fun onOpenFoodItemDetails(foodItem: ACDeliveryItem) {
		// open the details of the selected item
		deliveryActivity?.setNextFragment(ACDeliveryItemDetailsFragment.getInstance(foodItem), true)
	}

	//Init UI
	private fun initToolbar() {
		binding.toolbar.title = deliveryPackage.name
		binding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
		binding.toolbar.setNavigationOnClickListener { activity?.onBackPressed() }
		binding.toolbar.setMargin(0, getStatusBarHeight(requireContext()), 0, 0)
		// With a transparent expanded title, the name shows in white only once the toolbar
		// collapses.
		binding.toolbarLayout.setExpandedTitleColor(
			ContextCompat.getColor(
				requireContext(),
				R.color.transparent
			)
		)
		binding.toolbarLayout.setCollapsedTitleTextColor(
			ContextCompat.getColor(
				requireContext(),
				R.color.white
			)
		)
	}

	private fun initUi() {
		initToolbar()
		initGallery()
		ACGlideHelper.loadImage(deliveryPackage.mainImageResource?.href, binding.packageImageView)
		binding.packageTitleTextView.text = deliveryPackage.name
		binding.packageDescriptionTextView.text = deliveryPackage.description
		// controlled buy button availability wrt package availability
		binding.addToBasketButton.isEnabled = !(deliveryActivity
			?.isPackageInCart(deliveryPackage) ?: false) && deliveryPackage.inStock
		// Buy is enabled whenever the package is in stock, even if it is already in the cart,
		// whereas add to basket also needs the package to be absent from the cart.
		binding.buyButton.isEnabled = deliveryPackage.inStock
		binding.quantityPicker.visibility = if (deliveryPackage.inStock) View.VISIBLE else View.GONE
		binding.outOfStockTextView.visibility =
			if (deliveryPackage.inStock) View.GONE else View.VISIBLE
		val layoutManager = LinearLayoutManager(context)
		binding.recyclerView.layoutManager = layoutManager
		// The adapter reports item taps back to this fragment, which opens the item's details.
		val adapter = ACDeliveryPackageItemsAdapter(this)
		binding.recyclerView.adapter = adapter
		adapter.items = deliveryPackage.items
		initQuantityFood()
		binding.addToBasketButton.setOnClickListener {
			deliveryActivity?.addToShoppingCart(deliveryPackage)
			deliveryActivity?.onBackPressed()
		}
		binding.buyButton.setOnClickListener { orderClicked() }
	}

	/**
	 * Prefers the quantity from a cart entry equal to this package and falls back to the picker's
	 * current value; for example, a cart entry with quantity 3 sets the picker to 3 and
	 * orderQuantity to 3. The merchant limit is applied only when it is non-null.
	 */
	private fun initQuantityFood() {
		val quantity =
			deliveryActivity?.shoppingCart?.packages?.firstOrNull { deliveryPackage == it }?.orderQuantity
				?: binding.quantityPicker.quantity
		binding.quantityPicker.quantity = quantity
		deliveryPackage.orderQuantity = binding.quantityPicker.quantity
		deliveryPackage.merchantID.orderPackageLimit?.let { itemQuantity ->
			binding.quantityPicker.limit = itemQuantity
		}
		// Keeps the package's quantity in step with every later change in the picker.
		binding.quantityPicker.changeListener = { deliveryPackage.orderQuantity = it }
	}

	private fun initGallery() {
		binding.galleryView.imageResources = deliveryPackage.additionalImageResources
		binding.galleryView.autoSwipeImages()
		// Only images with a non-null href are passed to the full-screen gallery.
		val arrayListImages: ArrayList<String> = arrayListOf()
		deliveryPackage.additionalImageResources?.forEach { imageResource: ACImageResource ->
			imageResource.href?.let { arrayListImages.add(it) }
		}
		binding.galleryView.onImageClickListener = (object : OnImageClickListener {
			override fun onClick(position: Int, imageView: ImageView?) {

				// Opens the full-screen gallery at the tapped position, with a transition built
				// from the tapped image view.
				startActivity(
					ACGalleryActivity
						.createIntent(context = requireContext(),
													position = position,
													imageList = arrayListImages),
					ACGalleryActivity.getBundleTransition(requireActivity(), imageView)
				)
			}
		})
	}

	//Helpers
	private fun orderClicked() {
		// Both branches report back through onActivityResult, using their own request codes.
		if (ACLoginManager.isUserLoggedIn()) {
			startActivityForResult(
				ACDeliveryCheckoutActivity.createIntent(
					requireContext(),
					deliveryPackage
				),
				REQUEST_CHECKOUT
			)
		} else {
			startActivityForResult(
				ACLoginActivity.createIntent(requireContext()),
				REQUEST_LOGIN
			)
		}
	}

	companion object {
		private const val ARG_PACKAGE = "argPackage"
		private const val REQUEST_CHECKOUT = 1
		private const val REQUEST_LOGIN = 2
		/**
		 * Stores the package in the arguments so that the lazy deliveryPackage can read it later.
		 */
		fun getInstance(foodPackage: ACDeliveryPackage): ACDeliveryPackageItemsListFragment {
			val f = ACDeliveryPackageItemsListFragment()
			val bundle = Bundle()
			bundle.putSerializable(ARG_PACKAGE, foodPackage)
			f.arguments = bundle
			return f
		}
	}
}
