/*
 * Shows a rental summary card built from either a reservation or a reserved offer. Each
 * setDataSource overload sets the car image, name and price fields, then adds titled rows through
 * addDetailView. Every row goes in at insertIndex, so rows keep the order in which they are added
 * and sit above the last three children of the inner layout. Discount and promotion rows are shown
 * or hidden depending on the pricing data, and the note section starts hidden. Nothing here
 * removes rows, so a second setDataSource call on the same view appends a second set of rows.
 */
package com.sytarex.a2go.main.common.views.rentDetails

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.sytarex.a2go.R
import com.sytarex.a2go.carRental.data.models.ACRentReservedOffer
import com.sytarex.a2go.databinding.LayoutRentalDetailsBinding
import com.sytarex.a2go.main.common.ACGlideHelper
import com.sytarex.a2go.main.common.ACPriceFormatter
import com.sytarex.a2go.main.common.extensions.dateString
import com.sytarex.a2go.main.common.extensions.round
import com.sytarex.a2go.main.common.extensions.timeString
import com.sytarex.a2go.main.common.extensions.withLjubljanaTimeZone
import com.sytarex.a2go.main.data.models.ACReservation

class ACRentDetailsView @JvmOverloads constructor (context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Inflating with attachToParent true makes the layout a child of this view, so the binding's
     * views are on screen without a separate addView.
     */
    private val binding = LayoutRentalDetailsBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * The note views start hidden so that setNote only has to reveal them, and a missing note
     * needs no extra work.
     */
    init {
        binding.noteLayout.visibility = View.GONE
        binding.noteSeparatorView.visibility = View.GONE
    }
    // Detail rows are inserted above the last three children of the layout
    private val insertIndex : Int
        get() {
            // The index is read again on every insert, which keeps rows in call order. With five
            // children the first row goes in at 2; the count becomes 6, so the next row goes in at
            // 3, below it. The layout needs at least three children to give a valid position.
            return binding.linearLayout.childCount - 3
        }

    fun setDataSource(reservation: ACReservation) {
        // The image URL comes from the reservation's own car model, or from the assigned car's
        // model when the reservation has none.
        val href = reservation.carModel?.mainImageResource?.href ?: reservation.car?.carModel?.mainImageResource?.href
        ACGlideHelper.loadImage(href, binding.carImageView)
        val name = reservation.carModel?.name ?: reservation.car?.carModel?.name
        binding.nameOfCarTextView.text = name
        binding.licensePlateTextView.text = reservation.car?.plateNumber
        val pickUpLocation = reservation.pickUpLocation?.address?.getFullAddressName()
        setPickUpLocation(pickUpLocation)
        val pickupDate = reservation.checkOutDate
        // Date and time rows both come from checkOutDate. A null date still adds both rows, each
        // with a null value.
        setPickUpDate(pickupDate?.withLjubljanaTimeZone?.dateString)
        setPickUpTime((pickupDate?.withLjubljanaTimeZone?.timeString))
        val dropOffLocation = reservation.dropOffLocation?.address?.getFullAddressName()
        setDropOffLocation(dropOffLocation)
        val dropOffDate = reservation.checkInDate
        setDropOffDate(dropOffDate?.withLjubljanaTimeZone?.dateString)
        setDropOffTime((dropOffDate?.withLjubljanaTimeZone?.timeString))
        addDetailView(getContext().getString(R.string.rent_details_view_mileage), reservation.mileageText)
        addDetailView(getContext().getString(R.string.rent_details_view_rent_length), reservation.formattedRentLength)
        addDetailView(getContext().getString(R.string.rent_details_view_payment_type), reservation.getAccountTypeString(context))
        setNote(reservation.note)

        // Without pricing, the amount, tax and discount fields are left as they are, and the
        // promotion rows are not hidden.
        reservation.pricing?.let {
            val priceFormatter = ACPriceFormatter()
            binding.amountTextView.text = priceFormatter.getSimplePriceText(it.charged)
            binding.taxRateTextView.text = "${it.taxRate.round()} %"
            binding.discountTextView.text = priceFormatter.getSimplePriceText(it.totalDiscount)
            // A null or zero voucher total hides the promotion rows. For example, 0.0 hides them,
            // while 2.5 is shown as a formatted price.
            if ((it.vouchers?.totalUsed ?: 0.0) > 0.0) {
                binding.promotionsTextView.text = priceFormatter.getSimplePriceText(it.vouchers!!.totalUsed)
            } else
                hidePromotions()
        }
    }

    /**
     * Offers never show discount or promotions, so both are hidden before any data is applied.
     */
    fun setDataSource(reservation: ACRentReservedOffer) {
        hideDiscount()
        hidePromotions()

        val href = reservation.offerData.car.mainImageResource?.href
        ACGlideHelper.loadImage(href, binding.carImageView)
        binding.nameOfCarTextView.text = reservation.offerData.car.name

        binding.orSimilarTextView.visibility = if (reservation.offerData.car.guaranteedModel) View.GONE else View.VISIBLE
        binding.licensePlateTextView.visibility = View.GONE

        binding.statusTextView.text = reservation.statusTextLocalized(context)
        // The tint is applied to the existing background drawable, which is then reassigned, so
        // the badge's shape stays the same and only its colour follows the status.
        val background = binding.statusTextView.background
        DrawableCompat.setTint(background, ContextCompat.getColor(context, reservation.getStatusColorRes()))
        binding.statusTextView.background = background
        binding.statusTextView.visibility = VISIBLE

        addDetailView(getContext().getString(R.string.rent_details_view_reservation_number), reservation.reservationData.reservationNumber)

        setPickUpLocation(reservation.pickUpLocation?.name)
        setPickUpAddress(reservation.pickUpLocation?.address?.getFullAddressNameWithNewLine())
        // For offers, date, the localised "at" word and time are joined into one pick-up row, and
        // no separate date row is added.
        setPickUpTime("${reservation.pickUpDate.withLjubljanaTimeZone.dateString} " + "${getContext().getString(R.string.general_at)} " + reservation.pickUpDate.withLjubljanaTimeZone.timeString)

        setDropOffLocation(reservation.dropOffLocation?.name)
        setDropOffAddress(reservation.dropOffLocation?.address?.getFullAddressNameWithNewLine())
        setDropOffTime("${reservation.dropOffDate.withLjubljanaTimeZone.dateString} " + "${getContext().getString(R.string.general_at)} " + reservation.dropOffDate.withLjubljanaTimeZone.timeString)

        // The amount is priceWithExtras. The tax rate on the next line is shown as-is, while the
        // reservation overload rounds it.
        binding.amountTextView.text = ACPriceFormatter().getSimplePriceText(reservation.pricing?.priceWithExtras!!)
        binding.taxRateTextView.text = "${reservation.pricing.taxRate} %"

        // Extras chosen for this offer take precedence over those listed in the pricing.
        val extras = reservation.selectedExtras ?: reservation.pricing.extras

        extras?.let { list ->
            if (list.size > 0) {
                binding.linearLayout.addView(ACRentDetailExtraItemView(context).setText(getContext().getString(R.string.rent_details_view_extras), list), insertIndex)
            }
        }
    }

    private fun hideDiscount() {
        binding.discountTitleTextView.visibility = View.GONE
        binding.discountTextView.visibility = View.GONE
    }

    private fun hidePromotions() {
        binding.promotionsTitleTextView.visibility = View.GONE
        binding.promotionsTextView.visibility = View.GONE
    }

    private fun addDetailView(title: String, value: String?) {
        binding.linearLayout.addView(ACRentDetailItemView(context).setText(title, value), insertIndex)
    }

    private fun setPickUpLocation(value: String?) {
        addDetailView(getContext().getString(R.string.rent_details_view_pick_up_location), value)
    }

    private fun setPickUpAddress(value: String?) {
        addDetailView(getContext().getString(R.string.rent_details_view_pick_up_address), value)
    }

    private fun setPickUpDate(value: String?) {
        addDetailView(getContext().getString(R.string.rent_details_view_pickup_date), value)
    }

    private fun setPickUpTime(value: String?) {
        addDetailView(getContext().getString(R.string.rent_details_view_pickup_time), value)
    }

    private fun setDropOffLocation(value: String?) {
        addDetailView(getContext().getString(R.string.rent_details_view_drop_off_location), value)
    }

    private fun setDropOffAddress(value: String?) {
        addDetailView(getContext().getString(R.string.rent_details_view_drop_off_address), value)
    }

    private fun setDropOffDate(value: String?) {
        addDetailView(getContext().getString(R.string.rent_details_view_dropoff_date), value)
    }

    private fun setDropOffTime(value: String?) {
        addDetailView(getContext().getString(R.string.rent_details_view_dropoff_time), value)
    }

    private fun setPaymentMethod(value: String?) {
        addDetailView(getContext().getString(R.string.rent_details_view_payment_method), value)
    }

    private fun setNote(value: String?) {
        // A null or empty note returns here, so the note section keeps the hidden state set in
        // init.
        if (value == null || value == "")
            return

        binding.noteLayout.visibility = View.VISIBLE
        binding.noteSeparatorView.visibility = View.VISIBLE
        binding.tripNoteTextView.text = value
    }

}
