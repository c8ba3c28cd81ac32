/*
 * Offers four provider containers to tap; each tap reports its provider through onProviderChanged
 * and, only in selection mode, also records it as selectedProvider. animateSelection fades all
 * four containers out and then fades the selected one in, so exactly one stands out, or none when
 * nothing is selected. Setting selectedProvider to a non-null value, or switching selectionMode
 * on, runs this animation at once.
 */
package com.sytarex.a2go.main.common.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.sytarex.a2go.databinding.LayoutProviderPickerViewBinding
import com.sytarex.a2go.main.common.extensions.fadeIn
import com.sytarex.a2go.main.common.extensions.fadeOut
import com.sytarex.a2go.main.features.appPreferences.ACProvider

class ACProviderPickerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(
    context, attrs, defStyleAttr
) {
    private var views: LayoutProviderPickerViewBinding =
        LayoutProviderPickerViewBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Called on every tap before any selection handling, even when selectionMode is false.
     */
    var onProviderChanged: ((ACProvider) -> Unit)? = null
    /**
     * Only switching it on animates; switching it off leaves the containers faded as they were.
     */
    var selectionMode: Boolean = false
        set(value) {
            field = value
            if (value) {
                animateSelection()
            }
        }

    /**
     * Assigning null does not animate, so the last highlighted container stays as it is.
     */
    var selectedProvider: ACProvider? = null
        set(value) {
            field = value
            value?.let {
                animateSelection()
            }
        }

    init {
        if (selectedProvider != null) {
            animateSelection()
        }
        setOnClickListeners()
    }

    private fun setOnClickListeners() {
        views.containerSlovenia.setOnClickListener { providerSelected(ACProvider.Slovenia) }
        views.containerCroatia.setOnClickListener { providerSelected(ACProvider.Croatia) }
        views.containerMacedonia.setOnClickListener { providerSelected(ACProvider.Macedonia) }
        views.containerAustria.setOnClickListener { providerSelected(ACProvider.Austria) }
    }

    private fun providerSelected(provider: ACProvider) {
        onProviderChanged?.invoke(provider)
        // Outside selection mode a tap only notifies the listener; selectedProvider and the fades
        // stay unchanged.
        if (selectionMode) {
            selectedProvider = provider
            animateSelection()
        }
    }

    /**
     * All four are faded out first so that the previous choice dims too; with a null selection
     * none is faded back in.
     */
    private fun animateSelection() {
        views.containerCroatia.fadeOut(200, 0.4f)
        views.containerSlovenia.fadeOut(200, 0.4f)
        views.containerAustria.fadeOut(200, 0.4f)
        views.containerMacedonia.fadeOut(200, 0.4f)

        when (selectedProvider) {
            ACProvider.Slovenia -> views.containerSlovenia.fadeIn(200)
            ACProvider.Croatia -> views.containerCroatia.fadeIn(200)
            ACProvider.Macedonia -> views.containerMacedonia.fadeIn(200)
            ACProvider.Austria -> views.containerAustria.fadeIn(200)
            null -> {}
        }
    }
}
