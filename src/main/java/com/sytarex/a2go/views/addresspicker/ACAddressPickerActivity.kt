/*
 * Hosts one address picker fragment on the full screen and passes it a color resource and an
 * optional starting location, both read from the launching intent. Callers should build that
 * intent through the companion factory so the extra keys match what onCreate reads. Any touch also
 * closes the soft keyboard.
 */
package com.sytarex.a2go.views.addresspicker

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.inputmethod.InputMethodManager
import androidx.annotation.ColorRes
import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.ActivityAddressPickerBinding
import com.sytarex.a2go.views.activities.ACBaseActivity
import com.google.android.gms.maps.model.LatLng

class ACAddressPickerActivity : ACBaseActivity() {
    private lateinit var binding: ActivityAddressPickerBinding

    companion object {
        const val EXTRA_SELECTED_LAT_LNG = "extra_selected_location"
        const val EXTRA_COLOR = "extra_color"
        /**
         * A null selectedLocation is still stored as an extra, and onCreate reads it back as null,
         * so the fragment opens without a preselected point.
         */
        fun getIntent(
            context: Context,
            @ColorRes color: Int,
            selectedLocation: LatLng? = null
        ): Intent =
            Intent(context, ACAddressPickerActivity::class.java)
                .putExtra(EXTRA_COLOR, color)
                .putExtra(EXTRA_SELECTED_LAT_LNG, selectedLocation)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAddressPickerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // If the intent has no color extra, the delivery color resource is used.
        val color = intent.getIntExtra(EXTRA_COLOR, R.color.colorDelivery)
        val latLng: LatLng? = intent.getParcelableExtra(EXTRA_SELECTED_LAT_LNG)

        // Replacing by container and tag puts one picker fragment in the container on first
        // creation; after recreation the restored fragment is kept. Committing with state loss avoids an exception if
        // state was already saved.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(
                    R.id.fragmentContainerView,
                    ACAddressPickerFragment.getInstance(color, latLng),
                    ACAddressPickerFragment::class.java.name
                )
                .commitAllowingStateLoss()
        }
    }

    /**
     * Runs before every touch reaches the views. When some view holds focus, it hides the keyboard
     * first. The event is then dispatched as usual, so the touch still reaches its target.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (currentFocus != null) {
            (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                currentFocus!!.windowToken,
                0
            )
        }
        return super.dispatchTouchEvent(ev)
    }
}
