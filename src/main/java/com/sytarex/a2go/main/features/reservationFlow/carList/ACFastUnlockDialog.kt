/*
 * A dialog that cannot be cancelled and that plays one Lottie animation in three progress
 * segments, each with its own status text. Callers step it through reserving (0 to 0.35),
 * unlocking (0.35 to 0.42) and completed (0.42 to 1). Only the completed step reports the end of
 * playback, through a callback. The status text gets a looping dot cycle from a handler, which is
 * stopped whenever the text changes and when the dialog leaves the window.
 */
package com.sytarex.a2go.main.features.reservationFlow.carList

import android.animation.Animator
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.DialogFastUnlockBinding

class ACFastUnlockDialog(context: Context) : Dialog(context, R.style.alert_dialog) {

    /**
     * The binding is assigned in onCreate, so the start methods can run only after show has
     * created the dialog.
     */
    private lateinit var binding: DialogFastUnlockBinding
    private var handler: Handler? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogFastUnlockBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.lottieAnimationView.setAnimation("lottie/fast_unlock.json")
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    fun startCreatingReservationAnimation() {
        binding.lottieAnimationView.setMinAndMaxProgress(0f, 0.35f)

        val text = context.getString(R.string.dialog_fast_unlock_reserving)
        updateStatusText(text)

        binding.lottieAnimationView.playAnimation()
    }

    fun startUnlockingAnimation() {
        binding.lottieAnimationView.setMinAndMaxProgress(0.35f, 0.42f)

        val text = context.getString(R.string.dialog_fast_unlock_unlocking)
        updateStatusText(text)

        binding.lottieAnimationView.playAnimation()
    }

    fun startOnCompletedAnimation(onCompletedListener: () -> Unit) {
        binding.lottieAnimationView.setMinAndMaxProgress(0.42f, 1f)

        val text = context.getString(R.string.dialog_fast_unlock_completed)
        updateStatusText(text, false)

        // The callback runs when playback of this final segment ends.
        binding.lottieAnimationView.addAnimatorListener(object: Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator) {}
            override fun onAnimationCancel(p0: Animator) {}
            override fun onAnimationRepeat(p0: Animator) {}
            override fun onAnimationEnd(p0: Animator) {
                onCompletedListener.invoke()
            }
        })

        binding.lottieAnimationView.playAnimation()
    }

    private fun updateStatusText(text: String, animateEllipses: Boolean = true) {
        binding.statusTextView.text = text
        // Clearing the dots and the old handler's pending posts first means two dot cycles never
        // write to the view at the same time.
        binding.animatingDots.text = ""

        handler?.removeCallbacksAndMessages(null)

        if (!animateEllipses) {
            return
        }

        // A Handler built without a looper uses the calling thread's looper, so this must be
        // called on a thread that has one, such as the main thread.
        handler = Handler()

        handler?.let {
            it.postDelayed(object : Runnable {
                // The runnable posts itself again every 500 ms, showing one, two, then three dots.
                // The count then resets, so the next tick shows one dot again.
                var count = 0
                override fun run() {
                    count += 1
                    if (count == 1) {
                        binding.animatingDots.text = "."
                    }

                    if (count == 2) {
                        binding.animatingDots.text = ".."
                    }

                    if (count == 3) {
                        binding.animatingDots.text = "..."
                        count = 0
                    }

                    handler?.postDelayed(this, 500)
                }
            }, 500)
        }
    }

    override fun onDetachedFromWindow() {
        // Stops the dot cycle so it does not keep posting once the dialog is off screen.
        handler?.removeCallbacksAndMessages(null)
        super.onDetachedFromWindow()
    }
}
