/*
 * Shows a dialog that cannot be cancelled and plays one Lottie animation in three progress
 * segments: 0–0.35 while reserving, 0.35–0.42 while unlocking and 0.42–1 on completion. Each
 * segment has its own status text. Call the start methods in that order, after the dialog is
 * shown, because onCreate sets the layout and animation file they use. The status helper and the
 * handler share one animated-dots loop, and each new status cancels the previous loop. Only the
 * completion step reports back, through a callback when the animation ends.
 */
package com.sytarex.a2go.views.customViews

import android.animation.Animator
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.sytarex.a2go.R

class ACFastUnlockDialog(context: Context) : Dialog(context, R.style.alert_dialog) {

    private var handler: Handler? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_fast_unlock)
        findViewById<LottieAnimationView>(R.id.lottieAnimationView).setAnimation("lottie/fast_unlock.json")

        // Back presses and outside touches cannot dismiss it, so it stays up until the caller
        // dismisses it.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    fun startCreatingReservationAnimation() {
        findViewById<LottieAnimationView>(R.id.lottieAnimationView).setMinAndMaxProgress(0f, 0.35f)
        updateStatusText(context.getString(R.string.dialog_fast_unlock_reserving))
        findViewById<LottieAnimationView>(R.id.lottieAnimationView).playAnimation()
    }

    fun startUnlockingAnimation() {
        findViewById<LottieAnimationView>(R.id.lottieAnimationView).setMinAndMaxProgress(0.35f, 0.42f)
        updateStatusText(context.getString(R.string.dialog_fast_unlock_unlocking))
        findViewById<LottieAnimationView>(R.id.lottieAnimationView).playAnimation()
    }

    fun startOnCompletedAnimation(onCompletedListener: () -> Unit) {
        findViewById<LottieAnimationView>(R.id.lottieAnimationView).setMinAndMaxProgress(0.42f, 1f)
        // Dots are off here, so the completed status shows with an empty dots field.
        updateStatusText(context.getString(R.string.dialog_fast_unlock_completed), animateEllipses = false)
        findViewById<LottieAnimationView>(R.id.lottieAnimationView).addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(p0: Animator) {
            }

            // Fires once the 0.42–1 segment finishes playing, which is the caller's cue to move
            // on.
            override fun onAnimationEnd(p0: Animator) {
                onCompletedListener.invoke()
            }

            override fun onAnimationCancel(p0: Animator) {
            }

            override fun onAnimationStart(p0: Animator) {
            }

        })
        findViewById<LottieAnimationView>(R.id.lottieAnimationView).playAnimation()
    }

    private fun updateStatusText(text: String, animateEllipses: Boolean = true) {
        findViewById<TextView>(R.id.statusTextView).text = text
        findViewById<TextView>(R.id.animatingDots).text = ""

        // Drops any pending dots tick, so two loops never write the dots view at once.
        handler?.removeCallbacksAndMessages(null)

        if (!animateEllipses) {
            return
        }

        // Cycles the trailing dots ".", "..", "..." every 500 ms
        handler = Handler()
        handler?.postDelayed(object : Runnable {
            private var count = 0

            override fun run() {
                // Ticks go 1, 2, 3, then reset to 0, so the fourth tick shows a single dot again.
                count++

                if (count == 1) {
                    findViewById<TextView>(R.id.animatingDots).text = "."
                }
                if (count == 2) {
                    findViewById<TextView>(R.id.animatingDots).text = ".."
                }

                if (count == 3) {
                    findViewById<TextView>(R.id.animatingDots).text = "..."
                    count = 0
                }

                handler?.postDelayed(this, 500)
            }
        }, 500)
    }

    override fun onDetachedFromWindow() {
        // Stops the self-reposting dots runnable once the dialog leaves the window.
        handler?.removeCallbacksAndMessages(null)
        super.onDetachedFromWindow()
    }
}
