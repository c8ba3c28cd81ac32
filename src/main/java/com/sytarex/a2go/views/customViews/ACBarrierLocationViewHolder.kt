/*
 * Binds one barrier row with its name and an open button, and swaps the button for a progress
 * spinner while an open request runs. A tap on the button reports both the holder and the barrier
 * to OnBarrierActionListener, so the listener can call showLoading on that same holder.
 */
package com.sytarex.a2go.views.customViews

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView
import com.sytarex.a2go.R
import com.sytarex.a2go.extensions.fadeIn
import com.sytarex.a2go.extensions.fadeOut
import com.sytarex.a2go.models.ACBarrier

class ACBarrierLocationViewHolder(private val barrierActionListener: OnBarrierActionListener, itemView: View) : RecyclerView.ViewHolder(itemView) {
    
    init {
        // The spinner starts fully transparent, so it stays hidden until showLoading(true).
        itemView.findViewById<ProgressBar>(R.id.progressBar).alpha = 0f
    }
    
    fun setData(barrier: ACBarrier) {
        itemView.findViewById<TextView>(R.id.titleTextView).text = barrier.name
        // Set again on each bind, so a recycled holder reports its current barrier.
        itemView.findViewById<AppCompatButton>(R.id.openButton).setOnClickListener {
            barrierActionListener.onOpenBarrier(this, barrier)
        }
    }
    
    fun showLoading(show: Boolean) {
        if (show) {
            itemView.findViewById<AppCompatButton>(R.id.openButton).fadeOut(200)
            itemView.findViewById<ProgressBar>(R.id.progressBar).fadeIn(200)
        } else {
            itemView.findViewById<AppCompatButton>(R.id.openButton).fadeIn(200)
            itemView.findViewById<ProgressBar>(R.id.progressBar).fadeOut(200)
        }
    }
    
    interface OnBarrierActionListener {
        fun onOpenBarrier(viewHolder: ACBarrierLocationViewHolder, barrier: ACBarrier)
    }
    
}
