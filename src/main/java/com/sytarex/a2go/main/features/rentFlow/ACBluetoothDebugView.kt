/*
 * Shows a floating text box with the five most recent status strings, and it is hidden whenever it
 * has no text. A single shared instance lives in the companion object. It is created only when
 * getInstance gets a context and the build type string equals "beta" or "debug". Callers that pass
 * no context just get the current instance. addStatus pushes a line into the queue, rebuilds the
 * text and updates visibility. attachTo moves the same view into a new container.
 */
package com.sytarex.a2go.main.features.rentFlow

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.sytarex.a2go.R
import java.util.LinkedList
import java.util.Queue

class ACBluetoothDebugView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Holds at most five entries, because addStatus drops the oldest one before adding once the
     * size reaches 5.
     */
    val statusQueue: Queue<String> = LinkedList()

    companion object {

        var instance: ACBluetoothDebugView? = null

        fun getInstance(context: Context? = null): ACBluetoothDebugView? {
            // A call without a context never creates the view. It returns the existing instance,
            // which may be null.
            if (context == null) return instance

            // Build type as compiled into this build
            val buildType = "release"
            val isBeta = buildType.contentEquals("beta")
            val isDebug = buildType.contentEquals("debug")

            if (isBeta || isDebug) {
                if (instance == null) {
                    instance = ACBluetoothDebugView(context)
                }
                return instance
            }
            return null
        }
    }

    init {
        setPadding(20, 20, 20, 20)
        setBackgroundResource(R.drawable.background_floating_debug_view)
        setTextColor(ContextCompat.getColor(context, R.color.white))
        // At construction the text is still empty, so the view starts as GONE.
        toggleVisibility()
    }

    fun addStatus(latestStatus: String) {

        // For example, after statuses A to E, adding F removes A and leaves B, C, D, E, F.
        if (statusQueue.size == 5) {
            statusQueue.poll()
        }

        statusQueue.add(latestStatus)

        // Joins the entries with newlines. While the running text is still blank, no newline is
        // added, so the first line has no leading break.
        text = statusQueue.fold("") { acc, item ->
            val newLine = if (acc.isNotBlank()) "\n" else ""
            acc + newLine + item
        }

        toggleVisibility()
    }

    fun attachTo(viewGroup: ViewGroup) {
        // A view can have only one parent, and addView throws if it already has one. So the view
        // is detached from any previous container first.
        val parent = this.parent as? ViewGroup
        parent?.removeView(this)

        viewGroup.addView(this)
    }

    private fun toggleVisibility() {
        visibility = if (text.isBlank()) View.GONE else View.VISIBLE
    }
}
