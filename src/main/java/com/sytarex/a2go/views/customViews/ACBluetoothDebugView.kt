/*
 * Floating text view that lists the latest Bluetooth status messages, kept as one shared instance
 * that is only created in beta and debug builds. addStatus keeps the newest five messages in a
 * queue and rebuilds the text from them. The view is visible only while that text is not blank.
 * attachTo moves the same instance into whatever layout is current.
 */
package com.sytarex.a2go.views.customViews

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.sytarex.a2go.BuildConfig
import com.sytarex.a2go.R

import java.util.LinkedList
import java.util.Queue

class ACBluetoothDebugView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttrs: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttrs) {

    val statusQueue: Queue<String> = LinkedList()

    init {
        this.setPadding(20, 20, 20, 20)
        this.setBackgroundResource(R.drawable.background_floating_debug_view)
        this.setTextColor(ContextCompat.getColor(context, R.color.white))
        toggleVisibility()
    }


    fun addStatus(latestStatus: String) {
        // Once five entries are held, the oldest is dropped before the new one is added, so the
        // text shows the five newest messages, oldest first.
        if (statusQueue.size == 5) statusQueue.poll()
        statusQueue.add(latestStatus)

        var fullText = ""
        statusQueue.forEach {
            if (fullText.isNotBlank()) fullText += "\n"
            fullText += it
        }
        text = fullText
        toggleVisibility()
    }

    fun attachTo(viewGroup: ViewGroup) {
        val view = this
        (view.parent as? ViewGroup)?.removeView(view)
        viewGroup.addView(this)
    }

    private fun toggleVisibility() {
        this.visibility = if (text.isNotBlank()) View.VISIBLE else View.GONE
    }

    companion object {
        var instance: ACBluetoothDebugView? = null

        fun getInstance(context: Context? = null): ACBluetoothDebugView? {
            // Without a context, the stored instance is returned as it is, possibly null, and the
            // build check is skipped. Only the first call with a context creates the view, and
            // later contexts are ignored.
            if (context == null) return instance
            // The debug view is only available in beta and debug builds
            val isBeta = BuildConfig.BUILD_TYPE.contentEquals("beta")
            val isDebug = BuildConfig.BUILD_TYPE.contentEquals("debug")
            if (!isBeta && !isDebug) return null
            if (instance == null) {
                instance = ACBluetoothDebugView(context)
            }
            return instance
        }
    }
}
