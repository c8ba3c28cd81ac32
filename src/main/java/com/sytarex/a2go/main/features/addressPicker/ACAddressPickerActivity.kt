/*
 * Shows the address picker fragment and colours the status bar with a colour resource taken from
 * the launch intent. Callers build that intent with getIntent, which carries the colour resource
 * id and an optional preselected coordinate. On first creation only, onCreate reads both back and
 * passes them to the fragment. While any view has focus, each touch hides the soft keyboard before
 * it is dispatched as usual.
 */
package com.sytarex.a2go.main.features.addressPicker

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.ActivityAddressPickerBinding
import com.sytarex.a2go.main.features.ACBaseActivity
import com.google.android.gms.maps.model.LatLng

class ACAddressPickerActivity : ACBaseActivity() {

    private lateinit var binding: ActivityAddressPickerBinding

    companion object {
        const val EXTRA_COLOR = "extra_color"
        const val EXTRA_SELECTED_LAT_LNG = "extra_selected_location"

        /**
         * The colour is a resource id, not a colour value. When selectedLocation is null a null
         * extra is stored, and getParcelableExtra later returns null for it.
         */
        fun getIntent(context: Context, @ColorRes color: Int, selectedLocation: LatLng? = null): Intent =
            Intent(context, ACAddressPickerActivity::class.java)
                .putExtra(EXTRA_COLOR, color)
                .putExtra(EXTRA_SELECTED_LAT_LNG, selectedLocation)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAddressPickerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val colorBarBase = intent.getIntExtra(EXTRA_COLOR, R.color.colorDelivery)
        val selectedLatLng = intent.getParcelableExtra<LatLng>(EXTRA_SELECTED_LAT_LNG)

        val window = window
        // statusBarColor only takes effect while this flag is set.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = ContextCompat.getColor(this, colorBarBase)

        // After recreation the restored fragment is kept. commitAllowingStateLoss does not throw
        // if the state has already been saved.
        if (savedInstanceState == null) {
            // The coordinates are copied into a new LatLng. The fragment is tagged with its class
            // name so it can be found again.
            supportFragmentManager.beginTransaction()
                .replace(
                    R.id.frameLayout,
                    ACAddressPickerFragment.getInstance(
                        colorBarBase,
                        selectedLatLng?.let { LatLng(it.latitude, it.longitude) }
                    ),
                    ACAddressPickerFragment::class.java.name
                )
                .commitAllowingStateLoss()
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (currentFocus != null) {
            val inputMethodManager =
                getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
        }
        return super.dispatchTouchEvent(ev)
    }
}
