/*
 * Keeps the latest window insets and hands them to every visible child on each measure pass, not
 * only to the first one. A relayout is requested only when the insets change.
 */
package com.sytarex.a2go.views.customViews

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.WindowInsets
import android.widget.FrameLayout
import androidx.core.util.ObjectsCompat

class WindowInsetsFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private var lastInsets: WindowInsets? = null

    override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets {
        if (!ObjectsCompat.equals(this.lastInsets, insets)) {
            this.lastInsets = insets
            this.requestLayout()
        }
        // Returns the insets with the system window part consumed, so they do not reach views
        // further along the dispatch.
        return insets.consumeSystemWindowInsets()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val lastInsets = this.lastInsets
        if (lastInsets != null) {
            val count: Int = childCount
            if (count > 0) {
                var i = 0
                while (true) {
                    // i is incremented before use, so getChildAt sees indices 0 to count-1; with
                    // three children it visits 0, 1, 2, then breaks.
                    i++
                    val child = getChildAt(i - 1)
                    // Children marked GONE take no space, so they are skipped.
                    if (child.visibility != View.GONE) {
                        child.dispatchApplyWindowInsets(lastInsets)
                    }
                    if (i >= count) {
                        break
                    }
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
