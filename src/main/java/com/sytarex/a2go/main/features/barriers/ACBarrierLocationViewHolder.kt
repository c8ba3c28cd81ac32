/*
 * Binds one barrier row in a RecyclerView: setData fills the title and routes open-button taps to
 * OnBarrierActionListener. It passes this holder along so the listener can later call showLoading
 * on the same row while the open request runs.
 */
package com.sytarex.a2go.main.features.barriers

import androidx.recyclerview.widget.RecyclerView
import com.sytarex.a2go.databinding.ItemBarrierLocationBinding
import com.sytarex.a2go.main.common.extensions.fadeIn
import com.sytarex.a2go.main.common.extensions.fadeOut
import com.sytarex.a2go.main.data.models.ACBarrier

class ACBarrierLocationViewHolder(
    private var barrierActionListener: OnBarrierActionListener, val binding: ItemBarrierLocationBinding
) : RecyclerView.ViewHolder(binding.root) {


    init {
        binding.run {
            // Alpha 0 keeps the spinner hidden on a fresh row until showLoading(true) fades it in.
            progressBar.alpha = 0f
        }
    }

    fun setData(barrier: ACBarrier) {
        binding.run {
            titleTextView.text = barrier.name
            openButton.setOnClickListener {
                barrierActionListener.onOpenBarrier(this@ACBarrierLocationViewHolder, barrier)
            }
        }
    }

    fun showLoading(show: Boolean) {
        binding.openButton.run {
            // Disabling the button stops repeat taps while loading is shown.
            isEnabled = !show
        }
        if (show) {
            binding.openButton.fadeOut(200L)
            binding.progressBar.fadeIn(200L)
        } else {
            binding.openButton.fadeIn(200L)
            binding.progressBar.fadeOut(200L)
        }
    }

    interface OnBarrierActionListener {
        fun onOpenBarrier(viewHolder: ACBarrierLocationViewHolder, barrier: ACBarrier)
    }
}
