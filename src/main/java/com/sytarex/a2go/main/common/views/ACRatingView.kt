/*
 * Shows five clickable stars, where each star's tag holds its rating number. A click resets every
 * star to the empty icon, fills each star whose tag is at most the clicked number, and stores that
 * number in currentRating. A value of -1 means not rated yet, which isRated checks. showText shows
 * or hides the five star labels together.
 */
package com.sytarex.a2go.main.common.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.LayoutRatingBinding

class ACRatingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(
    context, attrs, defStyleAttr
) {
    private val binding: LayoutRatingBinding = LayoutRatingBinding.inflate(
        LayoutInflater.from(context), this, true
    )
    private val selectedIcon = R.drawable.ic_star_full
    private val unselectedIcon = R.drawable.ic_star_empty

    /**
     * -1 stands for no rating; assigning it from outside does not redraw the star icons.
     */
    var currentRating = -1
    /**
     * The setter runs only on assignment, so until showText is set the labels keep their layout
     * visibility.
     */
    var showText: Boolean = true
        set(newValue) {
            val flag = if (newValue) VISIBLE else GONE
            binding.star1TextView.visibility = flag
            binding.star2TextView.visibility = flag
            binding.star3TextView.visibility = flag
            binding.star4TextView.visibility = flag
            binding.star5TextView.visibility = flag
            field = newValue
        }

    init {
        // Each listener captures its own star, so the click handler reads that star's tag.
        getStarImages().forEach { view ->
            view.setOnClickListener { ratingClicked(view) }
        }
    }

    private fun getStarImages() = listOf(
        binding.star1ImageView, binding.star2ImageView, binding.star3ImageView,
        binding.star4ImageView, binding.star5ImageView
    )

    fun isRated(): Boolean {
        return currentRating != -1
    }

    private fun ratingSelected(rateNumber: Int) {
        // Clearing first lets a lower rating remove higher stars, e.g. going from 4 to 2 empties
        // stars 3 and 4.
        reset()
        selectIconsUpUntil(rateNumber)
        currentRating = rateNumber
    }

    private fun reset() {
        getStarImages().forEach { view ->
            view.setImageResource(unselectedIcon)
        }
    }

    // Each star view carries its rating number as its tag
    private fun ratingClicked(v: View) {
        // Precondition: the tag must be set and must be integer text, or this line throws.
        val number = v.tag.toString().toInt()
        ratingSelected(number)
    }

    private fun selectIconsUpUntil(newRating: Int) {
        getStarImages().forEach { view ->
            if (view.tag.toString().toInt() <= newRating) {
                view.setImageResource(selectedIcon)
            }
        }
    }
}
