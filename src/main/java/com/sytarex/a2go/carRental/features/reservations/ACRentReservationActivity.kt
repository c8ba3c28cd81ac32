/*
 * Shows a single reservation on its own screen. The screen is built from an intent that carries
 * the reserved offer as a Serializable extra, and it hosts one ACRentReservationFragment. When
 * that fragment reports a cancellation, the activity sends the cancelled offer back under the same
 * extra key with result code RESULT_CANCELLED, then finishes.
 */
package com.sytarex.a2go.carRental.features.reservations

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.sytarex.a2go.R
import com.sytarex.a2go.carRental.data.models.ACRentReservedOffer
import com.sytarex.a2go.databinding.ActivityRentReservationBinding
import com.sytarex.a2go.main.features.ACBaseActivity

class ACRentReservationActivity : ACBaseActivity()
{
    companion object
    {
        const val ARG_RESERVED_OFFER = "argReservedOffer"
        // Has the value 1, which matches Activity.RESULT_FIRST_USER and differs from the
        // platform's RESULT_CANCELED (0).
        const val RESULT_CANCELLED = 1

        fun createIntent(activity: Context, reservedOffer: ACRentReservedOffer): Intent
        {
            val intent = Intent(activity, ACRentReservationActivity::class.java)
            intent.putExtra(ARG_RESERVED_OFFER, reservedOffer)
            return intent
        }
    }

    private lateinit var binding: ActivityRentReservationBinding

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        binding = ActivityRentReservationBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setTitle(R.string.active_reservation_service_active_reservation)
        // The cast throws if the extra is missing, so this activity must be started with an intent
        // from createIntent.
        val reservation = intent.getSerializableExtra(ARG_RESERVED_OFFER) as ACRentReservedOffer
        val fragment = ACRentReservationFragment.createInstance(reservation)
        fragment.onReservationCancelled = { cancelledReservation ->
            finishWithCancelledResult(cancelledReservation)
        }
        supportFragmentManager.beginTransaction().replace(binding.frameLayout.id, fragment).commitAllowingStateLoss()
    }

    private fun finishWithCancelledResult(reservation: ACRentReservedOffer)
    {
        val intent = Intent()
        intent.putExtra(ARG_RESERVED_OFFER, reservation)
        // The caller reads the cancelled offer from this intent, using ARG_RESERVED_OFFER as the
        // key.
        setResult(RESULT_CANCELLED, intent)
        finish()
    }
}
