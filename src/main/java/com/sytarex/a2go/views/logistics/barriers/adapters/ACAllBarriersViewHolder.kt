/*
 * Binds one barrier row. setData stores the barrier and shows its name. The button listener is
 * attached once, in init, and reports whichever barrier was stored most recently.
 */
package com.sytarex.a2go.views.logistics.barriers.adapters

import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView

import com.sytarex.a2go.R
import com.sytarex.a2go.main.data.models.ACBarrier
import com.sytarex.a2go.views.logistics.barriers.listeners.OnBarrierListener

class ACAllBarriersViewHolder(
    barrierListener: OnBarrierListener?,
    itemView: View
) : RecyclerView.ViewHolder(itemView) {

    private var barrierListener: OnBarrierListener? = barrierListener

    private lateinit var barrier: ACBarrier

    init {
        // barrier is lateinit, so setData must run before a click can report a barrier.
        itemView.findViewById<AppCompatButton>(R.id.openButton)!!.setOnClickListener {
            this.barrierListener?.onBarrierClicked(barrier)
        }
    }

    fun setData(barrier: ACBarrier) {
        this.barrier = barrier
        itemView.findViewById<TextView>(R.id.titleTextView)!!.text = barrier.name
    }
}
