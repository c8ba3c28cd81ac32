/*
 * Five tappable star images, inflated from a layout, record a rating. A tap reads the star's tag
 * as a number, empties every star, fills each star whose tag does not exceed that number, and
 * stores the number in currentRating, where -1 means unrated. showText shows or hides the five
 * star labels together.
 */
package com.sytarex.a2go.views.customViews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.sytarex.a2go.R

class ACRatingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val selectedIcon = R.drawable.ic_star_full
    private val unselectedIcon = R.drawable.ic_star_empty

    /**
     * Assigning this directly changes no icons, because only ratingSelected redraws the stars.
     */
    var currentRating = -1
    val isRated: Boolean
        get() {
            return currentRating != -1
        }

    /**
     * The initial true does not run the setter, so the labels keep their layout visibility until
     * it is assigned.
     */
    var showText: Boolean = true
        set(value) {
            field = value

            val visibility = if (field) View.VISIBLE else View.GONE
            findViewById<TextView>(R.id.star1TextView).visibility = visibility
            findViewById<TextView>(R.id.star2TextView).visibility = visibility
            findViewById<TextView>(R.id.star3TextView).visibility = visibility
            findViewById<TextView>(R.id.star4TextView).visibility = visibility
            findViewById<TextView>(R.id.star5TextView).visibility = visibility
        }

    init {
        // Inflation must come first, since starImages and the showText setter find their children
        // by id.
        LayoutInflater.from(context).inflate(R.layout.layout_rating, this, true)

        // Star click listeners
        starImages.forEach {
            it.setOnClickListener {
                ratingClicked(it)
            }
        }
    }

    /**
     * This is recomputed by id lookup on every access and has no stored field, which is why init
     * can use it even though it is declared later.
     */
    private val starImages: List<ImageView> get() {
        return listOf(
            findViewById(R.id.star1ImageView),
            findViewById(R.id.star2ImageView),
            findViewById(R.id.star3ImageView),
            findViewById(R.id.star4ImageView),
            findViewById(R.id.star5ImageView)
        )
    }

    private fun ratingSelected(rateNumber: Int) {
        // Resetting first is what empties the stars above a newly lowered rating.
        reset()
        selectIconsUpUntil(rateNumber)
        currentRating = rateNumber
    }

    private fun reset() {
        starImages.forEach {
            it.setImageResource(unselectedIcon)
        }
    }

    private fun ratingClicked(v: View) {
        // Each star's tag must be a number string, and a missing or non-numeric tag throws
        // NumberFormatException.
        val tag: Int = v.tag.toString().toInt()
        ratingSelected(tag)
    }

    private fun selectIconsUpUntil(newRating: Int) {
        starImages.forEach {
            val tag: Int = it.tag.toString().toInt()
            // If the tapped star's tag is 3, every star tagged 3 or lower gets the full icon.
            if (tag <= newRating) {
                it.setImageResource(selectedIcon)
            }
        }
    }
}
