/*
 * Sets an end callback on a ViewPropertyAnimator.
 */
package com.sytarex.a2go.main.common.extensions

import android.animation.Animator
import android.view.ViewPropertyAnimator

fun ViewPropertyAnimator.onAnimationEnd(func: () -> Unit){
    // setListener replaces any listener already set. This one is never removed, so later
    // animations run through the same animator will call func again.
    setListener(object : Animator.AnimatorListener{
        override fun onAnimationRepeat(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
            func()
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationStart(animation: Animator) {
        }

    })
}
