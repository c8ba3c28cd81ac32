package com.sytarex.a2go.main.common.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.WindowInsets
import android.widget.FrameLayout

/**
 * This [FrameLayout] uses the new [WindowInsets] APIs to fit its children within the insets
 * automatically.
 */

class WindowInsetsFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr)
{
    private var lastInsets: WindowInsets? = null
    override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets {

        // Apply onMeasure calls when insets change.
        if(lastInsets != insets) {
            lastInsets = insets
            requestLayout() // Apply onMeasure and dispatchApplyWindowInsets calls
        }

        // Consumed insets do not reach children through the normal dispatch, so onMeasure hands
        // them over instead.
        return insets.consumeSystemWindowInsets()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Stays null until the first insets arrive, so children are measured without insets. GONE
        // children are skipped.
        lastInsets?.let {
            for(i in 0 until childCount) {
                getChildAt(i).apply {
                    if(visibility != View.GONE) {
                        dispatchApplyWindowInsets(it)
                    }

                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

}
