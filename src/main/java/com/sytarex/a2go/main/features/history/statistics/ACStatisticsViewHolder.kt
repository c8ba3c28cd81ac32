/*
 * Fills one legend row with a car model's image, name, rental count, hours, distance, cost and its
 * percentage of the total cost. Long-pressing the row runs a two-step animation. The percentage
 * text slides off to the left, then jumps back to its starting position shifted right by its own
 * width and slides back into place. The starting x is stored on the holder so repeated presses
 * return to the same spot.
 */
package com.sytarex.a2go.main.features.history.statistics

import android.animation.Animator
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator

import androidx.recyclerview.widget.RecyclerView

import com.sytarex.a2go.databinding.ItemStatisticLegendBinding
import com.sytarex.a2go.main.common.ACGlideHelper
import com.sytarex.a2go.main.common.ACPriceFormatter
import com.sytarex.a2go.main.common.extensions.round
import com.sytarex.a2go.main.data.models.ACStatisticsTotalsByCarModel

class ACStatisticsViewHolder(private val binding: ItemStatisticLegendBinding) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * Captured on the first long-press and reused afterwards, so a press during a running
     * animation does not record a shifted position as home.
     */
    private var initialX: Float? = null

    fun setDataSource(model: ACStatisticsTotalsByCarModel, totalRentsPrice: Double) {
        val imageUrl = model.carModel.mainImageResource.href
        ACGlideHelper.loadImage(imageUrl, binding.carImageView)

        val timesRented = "${model.count}x"
        val totalTimeUsed = "${model.timeInHours}h"
        val totalPayed = ACPriceFormatter().getSimplePriceText(model.cost)
        val distance = "${model.distance}km"

        binding.carTitleTextView.text = model.carModel.name
        binding.totalRentedTextView.text = timesRented
        binding.totalTimeTextView.text = totalTimeUsed
        binding.distanceTextView.text = distance
        binding.totalPayedTextView.text = totalPayed


        // For example, a cost of 25.0 out of a total of 200.0 gives 12.5 before rounding. A total
        // of 0.0 makes the double division give NaN or Infinity.
        val percentage = (model.cost / totalRentsPrice * 100).round()
        binding.percentageTextView.text = "$percentage %"

        // Long-pressing the item plays a little easter egg animation
        binding.root.setOnLongClickListener {
            easterEgg()
            true
        }
    }

    private fun easterEgg() {
        val textView = binding.percentageTextView

        if (initialX == null) {
            initialX = textView.x
        }

        // Moving left by the row width plus the text width carries the text fully past the left
        // edge. With a 1000 px row and 100 px text, it moves by -1100.
        val movementX = -(binding.root.width + textView.width).toFloat()
        textView
            .animate()
            .xBy(movementX)
            .setInterpolator(AccelerateInterpolator())
            .setDuration(500)
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animation: Animator) {
                    // The text is placed at its starting x plus its own width, for example 700 +
                    // 100 = 800, and then slides back by 100 to end exactly at 700.
                    textView.x = initialX!!
                    textView.x += textView.width

                    textView
                        .animate()
                        .xBy(-textView.width.toFloat())
                        .setInterpolator(DecelerateInterpolator())
                        .setDuration(500)
                        .setListener(null)
                        .start()
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationStart(animation: Animator) {}

                override fun onAnimationRepeat(animation: Animator) {}

            })
            .start()
    }
}
