/*
 * Shows one location card: the view inflates its layout into itself, and one of two setDataSource
 * overloads fills it. The full-location overload fills the picture, address lines, counts,
 * distance, company and one-way fee tag, then picks background and text colors. The rent-location
 * overload fills only the name and address lines and hides the company and extra-info rows.
 * Background colors set through this view land on the inner constraint layout, because
 * setBackgroundColor is redirected there.
 */
package com.sytarex.a2go.main.common.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.sytarex.a2go.R
import com.sytarex.a2go.carRental.data.models.ACRentLocation
import com.sytarex.a2go.databinding.LayoutLocationBinding
import com.sytarex.a2go.main.common.ACGlideHelper
import com.sytarex.a2go.main.common.ACLoginManager
import com.sytarex.a2go.main.common.extensions.round
import com.sytarex.a2go.main.data.models.ACAddress
import com.sytarex.a2go.main.data.models.ACCompany
import com.sytarex.a2go.main.data.models.ACImageResource
import com.sytarex.a2go.main.data.models.ACLocation
import com.sytarex.a2go.main.data.models.ACOneWayFee

class ACLocationView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(
    context, attrs, defStyleAttr
) {
    /**
     * Inflated with attachToRoot true, so the layout's views become children of this view; every
     * setter below writes through this binding.
     */
    private val binding: LayoutLocationBinding = LayoutLocationBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    init {
        // The tag starts hidden and only setOneWayInfo can show it, so a card filled from a rent
        // location never shows it.
        binding.specialTagView.visibility = View.GONE
    }

    /**
     * Redirected so that callers, including updateBackgroundColor, tint the inner layout; the root
     * view's own background is left unchanged.
     */
    override fun setBackgroundColor(backgroundColor: Int) {
        binding.constraintLayout.setBackgroundColor(backgroundColor)
    }

    /**
     * Only the distance and company rows get their visibility set here; the car, parking and
     * charger rows keep whatever showAdditionalInfo last gave them.
     */
    fun setDataSource(location: ACLocation) {
        setImage(location.mainImageResource)
        setName(location.name)
        setAddress(location.address)
        setCityAndPostal(location.address)
        setCarNumber(location.reservableCars)
        setDistance(location.getDistance())
        setChargerPoints(location.chargerPoints)
        setCompany(location.company)
        setParkingSpaces(location)
        setOneWayInfo(location.oneWayFee)
        // Runs last; it sets the background and the text colors of the car, parking and distance
        // values from the fee and reservable-car state.
        updateBackgroundColor(location)
    }

    fun setDataSource(source: ACRentLocation?) {
        // A null source returns early, so the card keeps whatever it showed before.
        if (source == null) return
        setName(source.name)
        setAddress(source.address)
        setCityAndPostal(source.address)

        // A rent location gives no company or counts, so these rows are hidden rather than left
        // with stale values.
        binding.companyTextView.visibility = View.GONE
        showAdditionalInfo(false)
    }

    /**
     * The distance pair is also toggled by setDistance, so whichever of the two runs later decides
     * its visibility.
     */
    fun showAdditionalInfo(show: Boolean) {
        val flag = if (show) VISIBLE else GONE
        binding.carsIcon.visibility = flag
        binding.carNumberTextView.visibility = flag
        binding.parkingSpacesIcon.visibility = flag
        binding.parkingSpacesTextView.visibility = flag
        binding.distanceIcon.visibility = flag
        binding.distanceTextView.visibility = flag
        binding.chargersIcon.visibility = flag
        binding.chargersTextView.visibility = flag
    }

    private fun setImage(imageResource: ACImageResource?) {
        // With no image resource or no href nothing is loaded, and the previous picture stays in
        // place.
        imageResource?.href?.let {
            ACGlideHelper.loadImage(
                it, binding.locationPicture, ImageView.ScaleType.CENTER_CROP
            )
        }
    }

    private fun setName(name: String?) {
        binding.nameTextView.text = name
    }

    private fun setAddress(address: ACAddress?) {
        // A null address leaves the old address text untouched; setCityAndPostal behaves the same
        // way.
        address?.let {
            binding.addressTextView.text = it.address
        }
    }

    private fun setCityAndPostal(address: ACAddress?) {
        address?.let {
            // Zip code and city are joined by one space, e.g. zipCode "1000" and city "Town" give
            // "1000 Town".
            val text = "${it.zipCode} ${it.city}"
            binding.cityPostalTextView.text = text
        }
    }

    private fun setCarNumber(carNumber: Int) {
        binding.carNumberTextView.text = carNumber.toString()
    }

    private fun setDistance(locationDistance: String?) {
        // A non-null distance shows both the icon and the text; null hides both instead of showing
        // empty text.
        locationDistance?.let {
            binding.distanceTextView.visibility = VISIBLE
            binding.distanceIcon.visibility = VISIBLE
            binding.distanceTextView.text = it
        } ?: run {
            binding.distanceTextView.visibility = GONE
            binding.distanceIcon.visibility = GONE
        }
    }

    private fun setChargerPoints(chargerPoints: Int?) {
        binding.chargersTextView.text = chargerPoints.toString()
    }

    private fun setCompany(company: ACCompany?) {
        // A null company hides the row and also clears its text through the safe call.
        val flag = if (company == null) View.GONE else View.VISIBLE
        binding.companyTextView.visibility = flag
        binding.companyTextView.text = company?.name
    }

    private fun setParkingSpaces(location: ACLocation) {
        binding.parkingSpacesTextView.text = location.allPublicPlaces.toString()
    }

    private fun setOneWayInfo(oneWayFee: ACOneWayFee?) {
        // A missing fee or price counts as 0.0, which hides the tag; the text is still written,
        // e.g. a price of 2.5 gives "+ ", the rounded amount and the user currency.
        val amount = oneWayFee?.price ?: 0.0
        binding.specialTagView.visibility = if (amount > 0.0) View.VISIBLE else View.GONE
        val string = "+ ${amount.round()}${ACLoginManager.userCurrency}"
        binding.specialTagView.text = string
    }

    private fun updateBackgroundColor(location: ACLocation) {
        // Any one-way fee, even one with a zero price, forces a white, bold card whatever the
        // reservable-car state.
        if (location.oneWayFee != null) {
            setBackgroundColor(ContextCompat.getColor(context, R.color.white))
            setBoldDetails(true)
        } else {
            // With no fee, a location with reservable cars gets white and dark text; one without
            // gets grey_30 and light text.
            val color = ContextCompat.getColor(
                context,
                if (location.hasReservableCars) R.color.white else R.color.grey_30
            )
            setBackgroundColor(color)
            setBoldDetails(location.hasReservableCars)
        }
    }

    /**
     * Only the car, parking and distance values are recolored; the charger and name texts keep
     * their layout colors.
     */
    private fun setBoldDetails(isBold: Boolean) {
        val color = if (isBold) {
            ContextCompat.getColor(context, R.color.text_dark)
        } else {
            ContextCompat.getColor(context, R.color.text_light)
        }

        binding.carNumberTextView.setTextColor(color)
        binding.parkingSpacesTextView.setTextColor(color)
        binding.distanceTextView.setTextColor(color)
    }
}
