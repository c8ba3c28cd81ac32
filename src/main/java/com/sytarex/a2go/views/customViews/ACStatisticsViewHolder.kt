/*
 * Binds one car's rental totals to a list row: image, name, count, hours, distance, cost in the
 * user's currency, and this car's share of totalRentsPrice. A long press plays a two-stage
 * animation in easterEgg. The percentage label slides fully off to the left, then re-enters from
 * the right and settles back at its first recorded position.
 */
package com.sytarex.a2go.views.customViews

import android.animation.Animator
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sytarex.a2go.R
import com.sytarex.a2go.extensions.round
import com.sytarex.a2go.helpers.ACGlideHelper
import com.sytarex.a2go.helpers.ACLoginManager
import com.sytarex.a2go.models.ACStatisticsTotalsByCarModel

class ACStatisticsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * The label's x position before any animation. It is captured once so that repeated long
     * presses return the label to the same spot.
     */
    private var initialX: Float? = null
    
    fun setDataSource(model: ACStatisticsTotalsByCarModel, totalRentsPrice: Int) {
        ACGlideHelper.loadImage(
            model.carModel.mainImageResource.href,
            itemView.findViewById<ImageView>(R.id.carImageView)
        )
        val totalRents = "${model.count}x"
        val totalTime = "${model.timeInHours}h"
        val totalPayed = "${model.cost.round()}${ACLoginManager.getUserCurrency()}"
        val totalKm = "${model.distance}km"
        itemView.findViewById<TextView>(R.id.carTitleTextView).text = model.carModel.name
        itemView.findViewById<TextView>(R.id.totalRentedTextView).text = totalRents
        itemView.findViewById<TextView>(R.id.totalTimeTextView).text = totalTime
        itemView.findViewById<TextView>(R.id.distanceTextView).text = totalKm
        itemView.findViewById<TextView>(R.id.totalPayedTextView).text = totalPayed
        // The share is model.cost divided by totalRentsPrice, times 100, rounded with the
        // project's round extension.
        val percentage = "${(model.cost / totalRentsPrice * 100).round()} %"
        itemView.findViewById<TextView>(R.id.percentageTextView).text = percentage
        // Returning true consumes the long press.
        itemView.setOnLongClickListener {
            easterEgg()
            true
        }
    }
    
    private fun easterEgg() {
        // Recorded only on the first press; a press during the slide would otherwise record a
        // mid-animation x position.
        if (initialX == null) {
            initialX = itemView.findViewById<TextView>(R.id.percentageTextView).x
        }
        
        // The label moves by minus (row width plus label width). With a 1000-wide row, a 100-wide
        // label and x at 850, it ends at -250, fully off-screen.
        val finalX = -(itemView.width + itemView.findViewById<TextView>(R.id.percentageTextView).width).toFloat()
        itemView.findViewById<TextView>(R.id.percentageTextView).animate()
            .xBy(finalX)
            .setInterpolator(AccelerateInterpolator())
            .setDuration(500)
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {}
                override fun onAnimationEnd(animation: Animator?) {
                    // The label jumps to initialX plus its width (950 in the example), then slides
                    // back by its width to 850.
                    itemView.findViewById<TextView>(R.id.percentageTextView).x =
                        this@ACStatisticsViewHolder.initialX!! + itemView.findViewById<TextView>(R.id.percentageTextView).width
                    itemView.findViewById<TextView>(R.id.percentageTextView).animate()
                        .xBy(-itemView.findViewById<TextView>(R.id.percentageTextView).width.toFloat())
                        .setInterpolator(DecelerateInterpolator())
                        .setDuration(500)
                        .setListener(null)
                        .start()
                }
                override fun onAnimationCancel(animation: Animator?) {}
                override fun onAnimationStart(animation: Animator?) {}
            })
            .start()
        
    }
}
