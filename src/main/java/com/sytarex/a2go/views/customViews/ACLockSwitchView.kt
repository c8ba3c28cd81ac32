/*
 * Renders a slide-to-lock control in which the user drags a button along a track. Crossing either
 * end, or letting go, snaps the button to the locked (left) or unlocked (right) end. Touch
 * handling feeds setLockState, which updates icons, texts and the status line, and tells
 * onLockChangeListener only about a real change. The slider bounds come from the first measured
 * layout, which also places the button and starts a handler loop that blinks a dot every 500 ms
 * until the view is detached. setLoading dims the control and blocks touch; with a delay it
 * freezes both loading and lock state until a posted runnable clears it.
 */
package com.sytarex.a2go.views.customViews

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.sytarex.a2go.R
import com.sytarex.a2go.extensions.getSpannedHtml
import com.sytarex.a2go.helpers.ACUtility
import com.sytarex.a2go.helpers.Delay

import java.util.Locale

class ACLockSwitchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {

    companion object {
        private const val DOT_FLASH_INTERVAL: Long = 500
    }

    interface OnLockChangeListener {
        fun onLockChange(isLocked: Boolean)
    }

    /**
     * Stored by setEnabled and checked first in onTouch; while it is false, every touch is
     * swallowed without moving the button.
     */
    private var enabled = true

    // While set, lock state and loading changes are ignored until the delay runs out
    private var waitingForLoadingDelay = false

    /**
     * Offset from the finger's raw screen x to the button's x, captured on ACTION_DOWN so the
     * button keeps its grip point while dragged.
     */
    private var sliderX: Float = 0f
    /**
     * Button x limits for the locked and unlocked ends; both stay 0 until onGlobalLayout computes
     * them.
     */
    private var minPosition: Float = 0f
    private var maxPosition: Float = 0f

    var isLocked: Boolean = true

    var onLockChangeListener: OnLockChangeListener? = null

    private val flashingDotHandler = Handler()
    /**
     * Toggles the dot between visible and gone and reposts itself, so the dot blinks with a 500 ms
     * half-period until stopFlashingDot removes the callback.
     */
    private val flashingDotRunnable = object : Runnable {
        override fun run() {
            findViewById<ImageView>(R.id.flashingDotImageView).visibility =
                if (findViewById<ImageView>(R.id.flashingDotImageView).visibility == View.VISIBLE)
                    View.GONE else View.VISIBLE

            flashingDotHandler.postDelayed(this, DOT_FLASH_INTERVAL)
        }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_lock_switch, this, true)
        findViewById<RelativeLayout>(R.id.mainButtonLayout).setOnTouchListener(this)
        viewTreeObserver.addOnGlobalLayoutListener(this)

        // Starts the control in its non-loading look, with isEnabled set to true.
        setLoading(false)
    }

    @get:DrawableRes
    private val lockIcon: Int
        get() = if (isLocked) R.drawable.icon_lock else R.drawable.icon_unlock

    @get:DrawableRes
    private val dotIcon: Int
        get() = if (isLocked) R.drawable.oval_red else R.drawable.oval_green

    /**
     * Names the action the switch offers, so the locked state shows the unlock prompt and the
     * unlocked state shows the lock prompt.
     */
    @get:StringRes
    private val text: Int
        get() = if (isLocked) R.string.lock_switch_view_unlock_the_vehicle
        else R.string.lock_switch_view_lock_the_vehicle

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (!enabled) return true

        // Keeps scrolling parents from taking over the gesture once the drag has begun.
        parent.requestDisallowInterceptTouchEvent(true)

        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Example: with the button at x 40 and the finger at rawX 140, the offset is -100;
                // a move to rawX 190 then places the button at 90.
                sliderX = v.x - event.rawX
            }

            MotionEvent.ACTION_MOVE -> {
                val x = sliderX + event.rawX
                // Dragging past either bound commits the state at once, without animation. Further
                // moves past the same bound keep calling setLockState, but the listener fires only
                // on the first change.
                if (x < minPosition) {
                    setLockState(true, false, true)
                    return true
                }
                if (x > maxPosition) {
                    setLockState(false, false, true)
                    return true
                }

                animateButtonTo(x, false)
            }

            MotionEvent.ACTION_UP -> {
                // The release side decides the final state: with width 600, a rawX of 350 unlocks
                // and 250 locks, and either way the button animates to its bound.
                if (event.rawX > width / 2) {
                    setLockState(false, true, true)
                } else {
                    setLockState(true, true, true)
                }
            }
        }

        // Always consumes the event, so this view keeps receiving the rest of the gesture.
        return true
    }

    // Slider bounds are known only once the view has been measured
    override fun onGlobalLayout() {
        // Removing the listener here means the bounds are computed once. Example: a width of 300
        // px, an 80 px button and 4 dp of padding converting to 8 px give minPosition 8 and
        // maxPosition 212.
        if (width > 0) {
            viewTreeObserver.removeOnGlobalLayoutListener(this)
            val padding = ACUtility.dpToPx(context, 4)
            minPosition = 0f + padding
            maxPosition = width.toFloat() - findViewById<RelativeLayout>(R.id.mainButtonLayout).width - padding

            // Re-applies the current state now that the bounds exist, snapping the button into
            // place without notifying the listener.
            setLockState(isLocked, false, false)

            startFlashingDot()
        }
    }

    override fun onDetachedFromWindow() {
        stopFlashingDot()
        super.onDetachedFromWindow()
    }

    override fun setEnabled(enabled: Boolean) {
        // Only records the flag for onTouch; setLoading reaches it through isEnabled.
        this.enabled = enabled
    }

    fun setLockState(isLocked: Boolean, animate: Boolean = false, fireCallback: Boolean = false) {
        // Calls made during a loading delay are dropped entirely, including their callback.
        if (waitingForLoadingDelay) return

        val didChangeState = this.isLocked != isLocked
        this.isLocked = isLocked

        animateButtonTo(if (isLocked) minPosition else maxPosition, animate)

        findViewById<ImageView>(R.id.mainButtonImageView).setImageResource(lockIcon)
        findViewById<ImageView>(R.id.flashingDotImageView).setImageResource(dotIcon)
        findViewById<TextView>(R.id.centerTextView).setText(text)
        showStatusText(isLocked)

        // The listener hears only of a real change the caller asked to report, so layout-time and
        // default programmatic updates stay silent.
        if (didChangeState && fireCallback) onLockChangeListener?.onLockChange(isLocked)
    }

    /**
     * Replaces the status line with the given text and shows the warning icon until the next
     * showStatusText or setLockState call hides it.
     */
    fun showWarning(text: String) {
        findViewById<ImageView?>(R.id.warningImageView)?.visibility = View.VISIBLE
        findViewById<TextView?>(R.id.statusTextView)?.text = text
    }

    fun showStatusText(locked: Boolean = isLocked) {
        val statusId = if (locked) R.string.lock_switch_view_locked else R.string.lock_switch_view_unlocked
        val color = if (locked) "#bd5454" else "#A3BA3C"

        // Builds an HTML snippet: the "vehicle is" label, a space, then the lowercased status
        // word, underlined inside a font tag whose colour depends on the state.
        val str = resources.getString(R.string.lock_switch_view_vehicle_is) +
        " " + String.format(
            "<font color =\"" + color + "\"><u>%s</u></font>",
            resources.getString(statusId).lowercase(Locale.getDefault())
        )

        findViewById<TextView?>(R.id.statusTextView)?.text = str.getSpannedHtml()
        findViewById<ImageView?>(R.id.warningImageView)?.visibility = View.GONE
    }

    private fun animateButtonTo(x: Float, animate: Boolean) {
        // A zero duration moves the button immediately through the same animator path.
        val duration: Long = if (animate) 150 else 0

        findViewById<RelativeLayout>(R.id.mainButtonLayout).animate()
            .x(x)
            .setDuration(duration)
            .start()
    }

    fun setLoading(isLoading: Boolean, millisecondsDelay: Long? = null) {
        if (waitingForLoadingDelay) return

        // Blocks touch while loading by going through the setEnabled override.
        this.isEnabled = !isLoading

        findViewById<TextView>(R.id.centerTextView).visibility =
            if (isLoading) View.INVISIBLE else View.VISIBLE
        findViewById<FrameLayout>(R.id.frameLayout).alpha = if (isLoading) 0.2f else 1f
        findViewById<ProgressBar>(R.id.progressBar).visibility =
            if (isLoading) View.VISIBLE else View.GONE

        performLoadingDelayIfNeeded(millisecondsDelay)
    }

    // Keeps the loading state for the given time, then clears it
    private fun performLoadingDelayIfNeeded(milliseconds: Long?) {
        // A null delay leaves the flag untouched. Example: setLoading(true, 2000) keeps the
        // spinner for 2 s even if setLoading(false) or setLockState arrives at 500 ms; after 2 s
        // the runnable clears the flag and restores the normal look.
        milliseconds?.let {
            waitingForLoadingDelay = true
            val handler: Handler = Handler()
            val r: Runnable = object : Runnable {
                override fun run() {
                    waitingForLoadingDelay = false
                    setLoading(false)
                }
            }

            handler.postDelayed(r, milliseconds)
            Delay(handler, r)
        }
    }

    private fun startFlashingDot() {
        // Only called from onGlobalLayout, so blinking starts after the first measured layout.
        flashingDotHandler.postDelayed(flashingDotRunnable, DOT_FLASH_INTERVAL)
    }

    private fun stopFlashingDot() {
        flashingDotHandler.removeCallbacks(flashingDotRunnable)
    }
}
