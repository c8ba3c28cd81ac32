/*
 * Shows a reservation summary card. The constructor inflates a fixed layout and hides the note
 * block, and then one of two setDataSource overloads fills in the car image, the car name,
 * labelled detail rows and the pricing. Each detail row is a new item view inserted into the inner
 * linear layout at insertIndex, which is recomputed on every insert, so rows stack in the order
 * they are added. The ACReservation overload also fills in the note, discount and promotions. The
 * ACReservedRentOffer overload hides discount and promotions, shows a tinted status badge and may
 * add an extras row. Every call appends rows, and none are ever removed.
 */
package com.sytarex.a2go.views.customViews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.sytarex.a2go.R
import com.sytarex.a2go.extensions.getDateString
import com.sytarex.a2go.extensions.getTimeString
import com.sytarex.a2go.extensions.withLjubljanaTimeZone
import com.sytarex.a2go.extensions.round
import com.sytarex.a2go.helpers.ACGlideHelper
import com.sytarex.a2go.helpers.ACLoginManager
import com.sytarex.a2go.models.ACReservation
import com.sytarex.a2go.models.rentCar.ACReservedRentOffer

class ACRentDetailsView @JvmOverloads constructor(context: Context,
                                                  attrs: AttributeSet? = null,
                                                  defStyle: Int = 0) :
        LinearLayout(context, attrs, defStyle) {

    /**
     * Read from ACLoginManager once, on first use, and then cached for the lifetime of this view,
     * so later currency changes are not reflected here.
     */
    private val userCurrency by lazy {
        ACLoginManager.getUserCurrency()
    }

    /**
     * Recomputed on every access as the inner layout's child count minus three, which keeps its
     * last three children below the inserted rows. For example, with 5 children the first row goes
     * at index 2; the count then becomes 6, so the next row goes at index 3, right after it.
     */
    private val insertIndex
        get() = findViewById<LinearLayout>(R.id.linearLayout).childCount - 3

    init {
        // Attaching to this view makes the layout's children findable through findViewById, which
        // every other method depends on.
        LayoutInflater.from(context).inflate(R.layout.layout_rental_details, this, true)

        // Hide before it is filled
        findViewById<LinearLayout>(R.id.noteLayout).visibility = View.GONE
        findViewById<View>(R.id.noteSeparatorView).visibility = View.GONE
    }

    /**
     * Shows date and time as separate rows, each converted through withLjubljanaTimeZone before
     * formatting. A null date leaves the row value null.
     */
    fun setDataSource(reservation: ACReservation) {
        ACGlideHelper.loadImage(reservation.carModel?.mainImageResource?.href, findViewById(R.id.carImageView))

        findViewById<TextView>(R.id.nameOfCarTextView).text = reservation.carModel?.name
        findViewById<TextView>(R.id.licensePlateTextView).text = reservation.car?.plateNumber

        setPickUpLocation(reservation.pickUpLocation?.address?.fullAddressName)
        setPickUpDate(reservation.checkOutDate?.withLjubljanaTimeZone?.getDateString())
        setPickUpTime(reservation.checkOutDate?.withLjubljanaTimeZone?.getTimeString())
        setDropOffLocation(reservation.dropOffLocation?.address?.fullAddressName)
        setDropOffDate(reservation.checkInDate?.withLjubljanaTimeZone?.getDateString())
        setDropOffTime(reservation.checkInDate?.withLjubljanaTimeZone?.getTimeString())
        // These rows appear after the location, date and time rows because insertIndex moves
        // forward with each insert.
        addDetailView(context.getString(R.string.rent_details_view_mileage), reservation.mileageText)
        addDetailView(context.getString(R.string.rent_details_view_rent_length), reservation.formattedRentLength)
        addDetailView(context.getString(R.string.rent_details_view_payment_type), reservation.getAccountTypeString(context))
        addDetailView(context.getString(R.string.rent_details_view_travel_purpose), reservation.getTravelPurposeString(context))

        // The note block only becomes visible here for a non-empty note; otherwise it stays hidden
        // from init.
        setNote(reservation.note)

        findViewById<TextView>(R.id.amountTextView).text = context.getString(R.string.general_two_words, reservation.pricing?.totalCharge?.round(), userCurrency)
        // String templates print the word null when pricing or taxRate is null.
        findViewById<TextView>(R.id.taxRateTextView).text = "${reservation.pricing?.taxRate?.round()} %"
        findViewById<TextView>(R.id.discountTextView).text = "${reservation.pricing?.totalDiscount?.round()} $userCurrency"

        // Promotions are displayed only if used
        if(reservation.pricing?.vouchers?.totalUsed ?: 0.0 > 0.0) {
            // A used voucher total is shown as a negative amount. A null total counts as 0.0 and
            // takes the hide branch.
            findViewById<TextView>(R.id.promotionsTextView).text = "-${reservation.pricing?.vouchers?.totalUsed?.round()} $userCurrency"
        } else {
            hidePromotions()
        }
    }

    /**
     * Hides discount and promotions first because this overload never fills them. The license
     * plate row is hidden, and "or similar" shows only when the model is not guaranteed.
     */
    fun setDataSource(reservation: ACReservedRentOffer) {
        hideDiscount()
        hidePromotions()

        ACGlideHelper.loadImage(reservation.offerData.car.mainImageResource?.href, findViewById(R.id.carImageView))
        findViewById<TextView>(R.id.nameOfCarTextView).text = reservation.offerData.car.name
        findViewById<TextView>(R.id.orSimilarTextView).visibility = if (reservation.offerData.car.guaranteedModel) View.GONE else View.VISIBLE

        findViewById<TextView>(R.id.licensePlateTextView).visibility = View.GONE

        findViewById<TextView>(R.id.statusTextView).text = reservation.statusTextLocalized(context)
        // The background drawable is tinted with the status colour resource and assigned back, so
        // the badge colour follows the reservation status.
        val background = findViewById<TextView>(R.id.statusTextView).background
        DrawableCompat.setTint(background, ContextCompat.getColor(context, reservation.statusColorRes))
        findViewById<TextView>(R.id.statusTextView).background = background
        findViewById<TextView>(R.id.statusTextView).visibility = View.VISIBLE
        // Added before the location rows, so the reservation number is the first detail row.
        addDetailView(context.getString(R.string.rent_details_view_reservation_number), reservation.reservationData.reservationNumber)

        setPickUpLocation(reservation.pickUpLocation?.name)
        setPickUpAddress(reservation.pickUpLocation?.address?.fullAddressNameWithNewLine)
        // Date and time share one row, joined by the localized general_at word, unlike the
        // separate rows in the other overload.
        setPickUpTime("${reservation.pickUpDate.withLjubljanaTimeZone.getDateString()} ${context.getString(R.string.general_at)} ${reservation.pickUpDate.withLjubljanaTimeZone.getTimeString()}")

        setDropOffLocation(reservation.dropOffLocation?.name)
        setDropOffAddress(reservation.dropOffLocation?.address?.fullAddressNameWithNewLine)
        setDropOffTime("${reservation.dropOffDate.withLjubljanaTimeZone.getDateString()} ${context.getString(R.string.general_at)} ${reservation.dropOffDate.withLjubljanaTimeZone.getTimeString()}")

        // The currency comes from the offer's pricing rather than userCurrency.
        findViewById<TextView>(R.id.amountTextView).text = context.getString(R.string.general_two_words, reservation.pricing?.priceWithExtras?.round(), reservation.pricing?.currency)
        // The tax rate is printed unrounded here, while the other overload rounds it.
        findViewById<TextView>(R.id.taxRateTextView).text = "${reservation.pricing?.taxRate} %"

        // Extras
        val extras = reservation.selectedExtras ?: reservation.pricing?.extras
        // Selected extras take priority, and pricing extras are the fallback. If both are null or
        // empty, no extras row is added.
        if (!extras.isNullOrEmpty()) {
            // Inserted last, so the extras row follows every other detail row.
            findViewById<LinearLayout>(R.id.linearLayout).addView(ACRentDetailExtraItemView(context).setText(context.getString(R.string.rent_details_view_extras), extras), insertIndex)
        }
    }

    private fun hideDiscount() {
        findViewById<TextView>(R.id.discountTitleTextView).visibility = View.GONE
        findViewById<TextView>(R.id.discountTextView).visibility = View.GONE
    }

    private fun hidePromotions() {
        findViewById<TextView>(R.id.promotionsTitleTextView).visibility = View.GONE
        findViewById<TextView>(R.id.promotionsTextView).visibility = View.GONE
    }

    /**
     * Creates a new row on each call and places it at the current insertIndex, so the order of
     * calls decides the order on screen.
     */
    private fun addDetailView(title: String, value: String?) {
        findViewById<LinearLayout>(R.id.linearLayout).addView(ACRentDetailItemView(context).setText(title, value), insertIndex)
    }

    private fun setPickUpLocation(value: String?) {
        addDetailView(context.getString(R.string.rent_details_view_pick_up_location), value)
    }

    private fun setPickUpAddress(value: String?) {
        addDetailView(context.getString(R.string.rent_details_view_pick_up_address), value)
    }

    private fun setPickUpDate(value: String?) {
        addDetailView(context.getString(R.string.rent_details_view_pickup_date), value)
    }

    private fun setPickUpTime(value: String?) {
        addDetailView(context.getString(R.string.rent_details_view_pickup_time), value)
    }

    private fun setDropOffLocation(value: String?) {
        addDetailView(context.getString(R.string.rent_details_view_drop_off_location), value)
    }

    private fun setDropOffAddress(value: String?) {
        addDetailView(context.getString(R.string.rent_details_view_drop_off_address), value)
    }

    private fun setDropOffDate(value: String?) {
        addDetailView(context.getString(R.string.rent_details_view_dropoff_date), value)
    }

    private fun setDropOffTime(value: String?) {
        addDetailView(context.getString(R.string.rent_details_view_dropoff_time), value)
    }

    private fun setPaymentMethod(value: String?) {
        addDetailView(context.getString(R.string.rent_details_view_payment_method), value)
    }

    private fun setNote(value: String?) {
        // A null or empty note leaves both the note layout and its separator hidden.
        if (!value.isNullOrEmpty()) {
            findViewById<LinearLayout>(R.id.noteLayout).visibility = View.VISIBLE
            findViewById<View>(R.id.noteSeparatorView).visibility = View.VISIBLE

            findViewById<TextView>(R.id.tripNoteTextView).text = value
        }
    }
}
