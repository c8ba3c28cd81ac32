/*
 * Shows one location's picture, name, address, car count, parking spaces, distance, company and
 * one-way surcharge in an inflated layout. setDataSource(ACLocation) fills every part through the
 * private setters and then colours the card. The rent-location overload fills only the name and
 * address, and hides the company, car, parking and distance rows. Every setter looks up its child
 * view by id on each call.
 */
package com.sytarex.a2go.views.customViews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.sytarex.a2go.R
import com.sytarex.a2go.extensions.round
import com.sytarex.a2go.helpers.ACGlideHelper
import com.sytarex.a2go.helpers.ACLoginManager
import com.sytarex.a2go.models.ACAddress
import com.sytarex.a2go.models.ACCompany
import com.sytarex.a2go.models.ACImageResource
import com.sytarex.a2go.models.ACLocation
import com.sytarex.a2go.models.ACOneWayFee
import com.sytarex.a2go.models.rentCar.ACRentLocation

class ACLocationView @JvmOverloads constructor(
    mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(mContext, attrs, defStyleAttr) {

    /**
     * The layout is attached to this view, so findViewById reaches its children. The special tag
     * starts hidden until setOneWayInfo decides whether to show it.
     */
    init {
        LayoutInflater
            .from(mContext)
            .inflate(
                R.layout.layout_location,
                this,
                true
            )

        findViewById<ACSpecialTagView>(R.id.specialTagView).visibility = View.GONE
    }

    /**
     * The colour goes to the inner ConstraintLayout instead of this RelativeLayout, and
     * updateBackgroundColor relies on this override.
     */
    override fun setBackgroundColor(color: Int) {
        findViewById<ConstraintLayout>(R.id.constraintLayout).setBackgroundColor(color)
    }

    fun setDataSource(location: ACLocation) {
        setImage(location.mainImageResource)
        setName(location.name)
        setAddress(location.address)
        setCityAndPostal(location.address)
        setCarNumber(location.reservableCars)
        setDistance(location.distance)
        setCompany(location.company)
        setParkingSpaces(location)
        setOneWayInfo(location.oneWayFee)
        updateBackgroundColor(location)
    }

    /**
     * A null rent location leaves the view as it is. The image and the one-way tag are not touched
     * here.
     */
    fun setDataSource(rentLocation: ACRentLocation?) {
        if (rentLocation == null) return
        setName(rentLocation.name)
        setAddress(rentLocation.address)
        setCityAndPostal(rentLocation.address)
        findViewById<TextView>(R.id.companyTextView).visibility = View.GONE
        showAdditionalInfo(false)
    }

    /**
     * Icons and their texts are toggled in pairs. GONE also removes them from the layout, so they
     * take no space.
     */
    fun showAdditionalInfo(show: Boolean) {
        val visibility = if (show) View.VISIBLE else View.GONE
        findViewById<ImageView>(R.id.carsIcon).visibility = visibility
        findViewById<TextView>(R.id.carNumberTextView).visibility = visibility
        findViewById<ImageView>(R.id.parkingSpacesIcon).visibility = visibility
        findViewById<TextView>(R.id.parkingSpacesTextView).visibility = visibility
        findViewById<ImageView>(R.id.distanceIcon).visibility = visibility
        findViewById<TextView>(R.id.distanceTextView).visibility = visibility
    }

    /**
     * When the resource or its href is null, the image view keeps whatever it showed before.
     */
    private fun setImage(imageResource: ACImageResource?) {
        imageResource?.href?.let { ref ->
            ACGlideHelper.loadImage(ref, findViewById<ImageView>(R.id.locationPicture))
        }
    }

    private fun setName(name: String?) {
        findViewById<TextView>(R.id.nameTextView).text = name
    }

    private fun setAddress(address: ACAddress?) {
        address?.let {
            findViewById<TextView>(R.id.addressTextView).text = it.address
        }
    }

    private fun setCityAndPostal(address: ACAddress?) {
        address?.let {
            // For example, zip code 12345 and a city give "12345 " followed by the city.
            val location = address.zipCode.toString() + " " + it.city
            findViewById<TextView>(R.id.cityPostalTextView).text = location
        }
    }

    private fun setCarNumber(carNumber: Int) {
        findViewById<TextView>(R.id.carNumberTextView).text = carNumber.toString()
    }

    private fun setDistance(locationDistance: String?) {
        // A non-null distance shows both the text and the icon. A null distance hides both,
        // whatever showAdditionalInfo set earlier.
        locationDistance?.let {
            findViewById<TextView>(R.id.distanceTextView).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.distanceIcon).visibility = View.VISIBLE
            findViewById<TextView>(R.id.distanceTextView).text = it
        } ?: run {
            findViewById<TextView>(R.id.distanceTextView).visibility = View.GONE
            findViewById<ImageView>(R.id.distanceIcon).visibility = View.GONE
        }
    }

    private fun setCompany(company: ACCompany?) {
        val visibility = if (company == null) {
            View.GONE
        } else {
            View.VISIBLE
        }
        findViewById<TextView>(R.id.companyTextView).visibility = visibility
        // With no company the text is set to null, which clears it, and the view is hidden.
        findViewById<TextView>(R.id.companyTextView).text = company?.name
    }

    private fun setParkingSpaces(location: ACLocation) {
        val places = location.allPublicPlaces
        findViewById<TextView>(R.id.parkingSpacesTextView).text = places.toString()
    }

    private fun setOneWayInfo(oneWayFee: ACOneWayFee?) {

        // A missing fee or a price of zero or less gives no tag. The text is still written either
        // way.
        val price: Double = oneWayFee?.price ?: 0.0
        if (price > 0.0)
            findViewById<ACSpecialTagView>(R.id.specialTagView).visibility = View.VISIBLE
        else
            findViewById<ACSpecialTagView>(R.id.specialTagView).visibility = View.GONE

        // The text is "+ ", then the rounded price, then the user currency with no space between
        // them.
        findViewById<ACSpecialTagView>(R.id.specialTagView).setText("+ " + price.round() + ACLoginManager.userCurrency)
    }

    private fun updateBackgroundColor(location: ACLocation) {
        // Any fee object, even one with price 0.0, gives a white card with dark detail text.
        // Without a fee, a location with no reservable cars turns grey_30 with light text.
        location.oneWayFee?.let {
            setBackgroundColor(ContextCompat.getColor(context, R.color.white))
            setBoldDetails(true)

        } ?: run {
            val color = if (!location.hasReservableCars) {
                R.color.grey_30
            } else {
                R.color.white
            }
            setBackgroundColor(ContextCompat.getColor(context, color))
            setBoldDetails(location.hasReservableCars)
        }
    }

    /**
     * Only the text colour changes, not the typeface: dark when isBold is true, light otherwise.
     */
    private fun setBoldDetails(isBold: Boolean) {
        var color = if (isBold) {
            ContextCompat.getColor(context, R.color.text_dark)
        } else {
            ContextCompat.getColor(context, R.color.text_light)
        }
        findViewById<TextView>(R.id.carNumberTextView).setTextColor(color)
        findViewById<TextView>(R.id.parkingSpacesTextView).setTextColor(color)
        findViewById<TextView>(R.id.distanceTextView).setTextColor(color)
    }
}
