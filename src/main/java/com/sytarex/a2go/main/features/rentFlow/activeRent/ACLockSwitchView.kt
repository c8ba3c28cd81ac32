/*
 * Provides a slide-to-lock control: the user drags a button sideways, and leaving either end of
 * the track or releasing it snaps the button to locked (left end) or unlocked (right end). The
 * listener is told only when the lock state actually changes. The end positions are computed once,
 * on the first layout with a non-zero width, which also applies the current state and starts a
 * status dot that toggles its visibility every 500 ms until the view is detached. setLoading dims
 * the control and disables dragging. When given a delay, it also blocks further loading and lock
 * changes until a posted runnable clears the block.
 */
package com.sytarex.a2go.main.features.rentFlow.activeRent

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout

import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.LayoutLockSwitchBinding
import com.sytarex.a2go.main.common.ACUtility
import com.sytarex.a2go.main.common.Delay
import com.sytarex.a2go.main.common.extensions.spannedHtml

import java.util.Locale

class ACLockSwitchView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {

    val binding = LayoutLockSwitchBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * This flag shadows the View's own enabled state and only gates onTouch, because the
     * setEnabled override below does not call super.
     */
    private var enabled = true
    var isLocked = true

    /**
     * Both end positions stay 0 until onGlobalLayout measures the view.
     */
    private var minPosition = 0f
    private var maxPosition = 0f
    /**
     * Offset between the button's x and the finger's raw x at press time, so the button keeps its
     * place relative to the finger while dragging.
     */
    private var sliderX = 0f

    private var waitingForLoadingDelay = false
    private val flashingDotHandler: Handler = Handler()

    var onLockChangeListener: OnLockChangeListener? = null

    init {
        binding.mainButtonLayout.setOnTouchListener(this)
        viewTreeObserver.addOnGlobalLayoutListener(this)
        setLoading(false)
    }

    private fun getLockIcon(): Int {
        return if (isLocked) R.drawable.icon_lock else R.drawable.icon_unlock
    }

    private fun getDotIcon(): Int {
        return if (isLocked) R.drawable.oval_red else R.drawable.oval_green
    }

    private fun getText(): Int {
        return if (isLocked) R.string.lock_switch_view_unlock_the_vehicle else R.string.lock_switch_view_lock_the_vehicle
    }

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        if (!enabled) return true
        // Stops parent views from taking over the horizontal drag, for example by scrolling.
        parent.requestDisallowInterceptTouchEvent(true)
        when (event.actionMasked) {
            // Example: with the button at x 40 and the finger at raw x 100, the offset is -60.
            // Moving the finger to raw x 150 then puts nextX at 90.
            MotionEvent.ACTION_DOWN -> sliderX = view.x - event.rawX
            MotionEvent.ACTION_MOVE -> {
                val nextX = sliderX + event.rawX
                when {
                    // Dragging past either end commits that state at once, without animation, and
                    // fires the callback if the state changed.
                    nextX < minPosition -> setLockState(true, false, true)
                    nextX > maxPosition -> setLockState(false, false, true)
                    else -> animateButtonTo(nextX, false)
                }
            }
            MotionEvent.ACTION_UP -> {
                // On release, a finger right of half the view width unlocks and anything else
                // locks, both animated.
                val middle = width / 2
                if (event.rawX > middle) {
                    setLockState(false, true, true)
                } else {
                    setLockState(true, true, true)
                }
            }
        }
        return true
    }

    override fun onGlobalLayout() {
        // Width is 0 before measurement. Removing the listener after the first measured pass keeps
        // the positions and the dot start from repeating.
        if (width > 0) {
            viewTreeObserver.removeOnGlobalLayoutListener(this)
            val padding = ACUtility.dpToPx(context, 4)
            minPosition = 0f + padding
            // Example: width 300, button 60 and 8 px of padding give a maxPosition of 232.
            maxPosition = width.toFloat() - binding.mainButtonLayout.width.toFloat() - padding
            setLockState(isLocked, false, false)
            startFlashingDot()
        }
    }

    override fun onDetachedFromWindow() {
        // Prevents the dot runnable from reposting after the view leaves the window.
        stopFlashingDot()
        super.onDetachedFromWindow()
    }

    override fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun setLockState(isLocked: Boolean, animate: Boolean = false, fireCallback: Boolean = false) {
        // While a loading delay is pending, every state change, including one from dragging, is
        // ignored.
        if (waitingForLoadingDelay) return
        // Compared before the assignment so the callback below fires only on a real change.
        val isChanged = this.isLocked != isLocked
        this.isLocked = isLocked
        animateButtonTo(if (isLocked) minPosition else maxPosition, animate)
        binding.mainButtonImageView.setImageResource(getLockIcon())
        binding.flashingDotImageView.setImageResource(getDotIcon())
        binding.centerTextView.setText(getText())
        showStatusText(isLocked)
        if (isChanged && fireCallback) {
            onLockChangeListener?.onLockChange(isLocked)
        }
    }

    fun showStatusText(locked: Boolean = isLocked) {
        val textId = if (locked) R.string.lock_switch_view_locked else R.string.lock_switch_view_unlocked
        val colorCode = if (locked) "#bd5454" else "#A3BA3C"
        var text = resources.getString(R.string.lock_switch_view_vehicle_is) + " "
        // Wraps the lowercased status word in an underlined font tag coloured red or green, and
        // spannedHtml turns it into styled text.
        text += String.format("<font color =\"$colorCode\"><u>%s</u></font>", resources.getString(textId).lowercase(Locale.getDefault()))
        binding.statusTextView.text = text.spannedHtml
        // Hides the icon that showWarning may have made visible.
        binding.warningImageView.visibility = View.GONE
    }

    fun showWarning(text: String) {
        binding.warningImageView.visibility = View.VISIBLE
        binding.statusTextView.text = text
    }

    private fun animateButtonTo(x: Float, animate: Boolean) {
        // A duration of 0 moves the button immediately.
        val duration: Long = if (animate) 150 else 0
        binding.mainButtonLayout.animate().x(x).setDuration(duration).start()
    }

    fun setLoading(isLoading: Boolean, millisDelay: Long? = null) {
        if (waitingForLoadingDelay) return
        // Disables dragging while loading and re-enables it afterwards.
        setEnabled(!isLoading)
        binding.centerTextView.visibility = if (isLoading) View.INVISIBLE else View.VISIBLE
        binding.frameLayout.alpha = if (isLoading) 0.2f else 1.0f
        binding.progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
        performLoadingDelayIfNeeded(millisDelay)
    }

    // Blocks further loading and lock state changes until the delay has passed
    private fun performLoadingDelayIfNeeded(millisDelay: Long?) {
        // A null delay leaves the loading state as set, with no blocking.
        millisDelay ?: return
        waitingForLoadingDelay = true
        val handler = Handler()
        val runnable = object : Runnable {
            override fun run() {
                // The flag must be cleared first, or setLoading would return early and the control
                // would stay in its loading look.
                waitingForLoadingDelay = false
                setLoading(false)
            }
        }
        handler.postDelayed(runnable, millisDelay)
        Delay(handler, runnable)
    }

    interface OnLockChangeListener {
        fun onLockChange(isLocked: Boolean)
    }

    //region Flashing dot
    private val flashingDotRunnable: Runnable = object : Runnable {
        override fun run() {
            // Each run flips visibility and reschedules itself, so the dot blinks until
            // stopFlashingDot removes the callback.
            binding.flashingDotImageView.visibility = if (binding.flashingDotImageView.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            flashingDotHandler.postDelayed(this, DOT_FLASH_INTERVAL)
        }
    }

    private fun startFlashingDot() {
        // The first toggle happens one interval after layout rather than immediately.
        flashingDotHandler.postDelayed(flashingDotRunnable, DOT_FLASH_INTERVAL)
    }

    private fun stopFlashingDot() {
        flashingDotHandler.removeCallbacks(flashingDotRunnable)
    }
    //endregion

    companion object {
        private const val DOT_FLASH_INTERVAL: Long = 500
    }
}
