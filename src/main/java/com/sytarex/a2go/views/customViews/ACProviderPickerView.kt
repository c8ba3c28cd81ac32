/*
 * Lets the user pick between a Slovenia and a Croatia provider by tapping one of two containers.
 * Every tap reports the provider through onProviderChanged. Only in selection mode is the tap also
 * stored and shown, by dimming both containers and fading the chosen one back in. Assigning
 * selectedProvider from outside redraws the highlight whenever the new value is non-null.
 */
package com.sytarex.a2go.views.customViews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.sytarex.a2go.R
import com.sytarex.a2go.extensions.fadeIn
import com.sytarex.a2go.extensions.fadeOut
import com.sytarex.a2go.helpers.enums.ACProvider

class ACProviderPickerView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr : Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var selectionMode = false
    /**
     * Setting null skips the animation, so the previous highlight stays on screen.
     */
    var selectedProvider: ACProvider? = null
    set(value) {
        field = value
        if (value != null) animateSelection()
    }

    var onProviderChanged: ((provider: ACProvider) -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_select_country, this, true)
        if (selectedProvider != null) animateSelection()
        setOnClickListeners()
    }

    private fun setOnClickListeners() {
        findViewById<LinearLayout>(R.id.containerSlovenia).setOnClickListener {
            providerSelected(ACProvider.Slovenia)
        }

        findViewById<LinearLayout>(R.id.containerCroatia).setOnClickListener {
            providerSelected(ACProvider.Croatia)
        }
    }

    private fun providerSelected(provider: ACProvider) {
        // The callback runs before the selection-mode check, so it fires even when selection mode
        // is off.
        onProviderChanged?.invoke(provider)
        if (selectionMode) {
            selectedProvider = provider
            animateSelection()
        }
    }

    fun getSelectionMode(): Boolean = selectionMode

    fun setSelectionMode(selectionMode: Boolean) {
        this.selectionMode = selectionMode

        // Turning selection mode on refreshes the highlight; with no provider chosen, both
        // containers end up dimmed.
        if (selectionMode)
            animateSelection()
    }

    // Dims both providers, then highlights the selected one
    private fun animateSelection() {
        // Passes 200 to every fade and hands 0.4 to fadeOut for the unselected look; with a null
        // provider, no container is faded back in.
        val unselectedAlpha = 0.4f
        findViewById<LinearLayout>(R.id.containerCroatia).fadeOut(200, unselectedAlpha)
        findViewById<LinearLayout>(R.id.containerSlovenia).fadeOut(200, unselectedAlpha)

        when (selectedProvider) {
            ACProvider.Slovenia ->
                findViewById<LinearLayout>(R.id.containerSlovenia).fadeIn(200)
            ACProvider.Croatia ->
                findViewById<LinearLayout>(R.id.containerCroatia).fadeIn(200)
            else -> Unit
        }
    }
}
