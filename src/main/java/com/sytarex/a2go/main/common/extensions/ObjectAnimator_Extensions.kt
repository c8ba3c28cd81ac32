/*
 * Runs a callback once an ObjectAnimator finishes.
 */
package com.sytarex.a2go.main.common.extensions

import android.animation.Animator
import android.animation.ObjectAnimator

fun ObjectAnimator.onAnimationEnd(func: () -> Unit){
    // If the animator is not running, the callback runs immediately and synchronously, with no
    // listener attached.
    if(!isRunning){
        func()
    }else{
        addListener(object : Animator.AnimatorListener{
            override fun onAnimationRepeat(animation: Animator) {
            }

            // Android also calls onAnimationEnd after a cancel, so a cancelled animation still
            // triggers the callback.
            override fun onAnimationEnd(animation: Animator) {
                // The listener removes itself first, so a later restart of the same animator
                // doesn't run the callback again.
                removeListener(this)
                func()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }

        })
    }
}
