/*
 * Shows one rental extra that can be booked in a quantity of one, two or three, as a row that
 * expands to reveal three buttons of which at most one is chosen. The adapter calls setData on
 * each bind, which stores the extra and the callback and resets the row to collapsed with no
 * button chosen. The click listeners are set once in init and read that stored state, so setData
 * must run before any tap. Each tap updates the price text, reports the chosen quantity through
 * the callback (0 when a choice is cleared), and then redraws the button backgrounds.
 */
package com.sytarex.a2go.carRental.features.offerDetails

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.sytarex.a2go.R
import com.sytarex.a2go.carRental.data.models.ACRentExtra
import com.sytarex.a2go.databinding.ItemExtraExpandableBinding

class ACExtraViewHolderExpandable(private val binding: ItemExtraExpandableBinding) :
    RecyclerView.ViewHolder(binding.root) {

    private lateinit var extra: ACRentExtra
    /**
     * Selection flags for the 1, 2 and 3 buttons; resetButtons clears all three, so at most one is
     * true at a time.
     */
    private var button1: Boolean = false
    private var button2: Boolean = false
    private var button3: Boolean = false

    /**
     * Set together with extra in setData; a click before the first bind would hit an uninitialized
     * lateinit and throw.
     */
    private lateinit var onExtraExpandableSelected: (Int) -> Unit

    init {
        setOnClickListeners()
    }

    fun setData(
        extra: ACRentExtra,
        shouldShowSeparator: Boolean,
        onExtraExpandableSelected: (Int) -> Unit
    ) {
        this.extra = extra
        this.onExtraExpandableSelected = onExtraExpandableSelected

        binding.extraNameTextView.text = extra.name
        // The price starts at one unit, matching the cleared buttons set just below.
        binding.extraPriceTextView.text = setExtraPriceText(numberOfExtras = 1)
        resetButtons()
        binding.expandView.setImageResource(R.drawable.ic_plus)
        binding.buttonsNumberLayout.visibility = View.GONE

        binding.lineSplitting.visibility = if (shouldShowSeparator) View.VISIBLE else View.GONE
    }

    private fun setOnClickListeners() {
        binding.oneButton.setOnClickListener {
            binding.extraPriceTextView.text = setExtraPriceText(numberOfExtras = 1)
            // Button one always shows the single-unit price; it reports 1 when it is being turned
            // on and 0 when it was already chosen.
            onExtraExpandableSelected(if (!button1) 1 else 0)
            // The old flag is saved before resetButtons clears it, so tapping the chosen button
            // turns it off instead of leaving it on.
            val status = button1
            resetButtons()
            setButton1(!status)
        }
        binding.twoButton.setOnClickListener {
            // Example: with currentPrice 4.5, choosing two shows 9.00 and the currency; tapping
            // two again goes back to 4.50 and reports 0.
            binding.extraPriceTextView.text =
                setExtraPriceText(numberOfExtras = if (button2) 1 else 2)
            onExtraExpandableSelected(if (button2) 0 else 2)
            val status = button2
            resetButtons()
            setButton2(!status)
        }
        binding.threeButton.setOnClickListener {
            binding.extraPriceTextView.text =
                setExtraPriceText(numberOfExtras = if (button3) 1 else 3)
            onExtraExpandableSelected(if (button3) 0 else 3)
            val status = button3
            resetButtons()
            setButton3(!status)
        }

        // Tapping the row toggles the button panel; collapsing also clears the choice, restores
        // the unit price and reports quantity 0, so hiding the panel deselects the extra.
        itemView.setOnClickListener {
            if (binding.buttonsNumberLayout.visibility == View.GONE) {
                binding.expandView.setImageResource(R.drawable.ic_minus)
                binding.buttonsNumberLayout.visibility = View.VISIBLE
            } else {
                binding.expandView.setImageResource(R.drawable.ic_plus)
                binding.buttonsNumberLayout.visibility = View.GONE
                binding.extraPriceTextView.text =
                    String.format("%.2f %s", extra.currentPrice, extra.currency)
                resetButtons()
                onExtraExpandableSelected(0)
            }

        }
    }

    private fun setButton1(value: Boolean) {
        button1 = value
        if (button1) {
            binding.oneButton.setBackgroundResource(R.drawable.button_extra_baby_left_green)
        } else {
            binding.oneButton.setBackgroundResource(R.drawable.button_extra_baby_left)
        }
    }

    private fun setButton2(value: Boolean) {
        button2 = value
        if (button2) {
            binding.twoButton.setBackgroundResource(R.drawable.button_extra_baby_center_green)
        } else {
            binding.twoButton.setBackgroundResource(R.drawable.button_extra_baby_center)
        }
    }

    private fun setButton3(value: Boolean) {
        button3 = value
        if (button3) {
            binding.threeButton.setBackgroundResource(R.drawable.button_extra_baby_right_green)
        } else {
            binding.threeButton.setBackgroundResource(R.drawable.button_extra_baby_right)
        }
    }

    /**
     * Multiplies the unit price by the count and formats it with two decimals in the default
     * locale, e.g. 12.5 times 3 gives 37.50.
     */
    private fun setExtraPriceText(numberOfExtras: Int) =
        String.format("%.2f %s", extra.currentPrice * numberOfExtras, extra.currency)

    private fun resetButtons() {
        setButton1(false)
        setButton2(false)
        setButton3(false)
    }
}
