/*
 * Helpers for animating, laying out and managing the soft keyboard for Android views. The
 * animation helpers either load an XML animation resource and start it on the view, or drive the
 * view's property animator, and most of them run an optional callback when the animation ends. The
 * two public scroll-setup overloads accept different edit text types but share one private
 * function that installs a window-insets listener on the ScrollView.
 */
package com.sytarex.a2go.main.common.extensions

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ScrollView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.sytarex.a2go.R
import com.sytarex.a2go.main.common.views.ACEditText

/**
 * The listener is attached before startAnimation, so the optional callback runs from
 * onAnimationEnd once the shake finishes.
 */
fun View.shake(func: (() -> Unit)? = null) {
    val shake = AnimationUtils.loadAnimation(context, R.anim.shake)
    shake.setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationRepeat(p0: Animation?) {}
        override fun onAnimationEnd(p0: Animation?) {
            func?.invoke()
        }
        override fun onAnimationStart(p0: Animation?) {}
    })
    this.startAnimation(shake)
}

/**
 * Animates from the view's current alpha, so the view must already be below 1 to show a visible
 * fade; withEndAction runs only if the animation ends normally, not when it is cancelled.
 */
fun View.fadeIn(millis: Long, func: (() -> Unit)? = null) {
    this.animate()
            .alpha(1f)
            .setDuration(millis)
            .withEndAction {
                func?.invoke()
            }
            .start()
}

/**
 * With the default alpha of 0 the view becomes invisible but keeps its layout space; passing 0.5f
 * dims it instead.
 */
fun View.fadeOut(millis: Long, alpha: Float = 0f, func: (() -> Unit)? = null) {
    this.animate()
            .alpha(alpha)
            .setDuration(millis)
            .withEndAction {
                func?.invoke()
            }
            .start()
}

/**
 * Shrinks both axes to 0 while moving alpha to newAlpha over the same duration; scaleToNormal
 * undoes this by scaling back to 1.
 */
fun View.scaleToNothing( newAlpha: Float, millis: Long, func: (() -> Unit)? = null ) {
    this
            .animate()
            .setDuration( millis )
            .alpha( newAlpha )
            .scaleX( 0f )
            .scaleY( 0f )
            .withEndAction {
                func?.invoke()
            }
            .start()
}

fun View.scaleToNormal( newAlpha: Float, millis: Long, func: (() -> Unit)? = null ) {
    this
            .animate()
            .setDuration( millis )
            .alpha( newAlpha )
            .scaleX( 1f )
            .scaleY( 1f )
            .withEndAction {
                func?.invoke()
            }
            .start()
}

/**
 * Any repeating comes from the resource itself, and no end callback is attached.
 */
fun View.continuousFade() {
    val continuouslyFadeAnimation = AnimationUtils.loadAnimation( context, R.anim.fade_continuous )
    startAnimation( continuouslyFadeAnimation )
}

fun View.setMargin(left: Int, top: Int, right: Int, bottom: Int) {
    // Views whose layout params are not margin params are left unchanged without any error;
    // requestLayout is needed because editing the params in place does not trigger a new layout.
    if (layoutParams is ViewGroup.MarginLayoutParams) {
        val p = layoutParams as ViewGroup.MarginLayoutParams
        p.setMargins(left, top, right, bottom)
        requestLayout()
    }
}

@Suppress("DEPRECATION")
fun View.hideKeyboardIfPossible() {
    // The safe cast yields null if the service is not an InputMethodManager, which turns the call
    // into a no-op.
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    imm?.hideSoftInputFromWindow(windowToken, 0)
}

@Suppress("DEPRECATION")
fun View.showKeyboardIfPossible() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    // toggleSoftInput flips the current keyboard state, so calling this while the keyboard is
    // already showing may hide it.
    imm?.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.SHOW_IMPLICIT)
}

fun ScrollView.setupScrollToViewOnFocusListener(
    lastEditText: ACEditText,
    targetView: View
) {
    setupScrollToViewOnFocusListenerInternal(lastEditText, targetView)
}

fun ScrollView.setupScrollToViewOnFocusListener(
    lastEditText: EditText,
    targetView: View
) {
    setupScrollToViewOnFocusListenerInternal(lastEditText, targetView)
}

/**
 * Replaces any insets listener already set on this ScrollView. Bottom padding is recomputed on
 * every insets dispatch, for example 800 for the keyboard plus 48 for the navigation bar gives
 * 848, and it drops back to 48 once the keyboard closes.
 */
private fun ScrollView.setupScrollToViewOnFocusListenerInternal(
    editText: View,
    targetView: View
) {
    // Pad the bottom for keyboard and navigation bar, then bring the target view into sight
    ViewCompat.setOnApplyWindowInsetsListener(this) { sv, insets ->
        val imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime())
        val navInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
        val bottomPadding = imeInsets.bottom + navInsets.bottom
        sv.setPadding(sv.paddingLeft, sv.paddingTop, sv.paddingRight, bottomPadding)

        // Scrolling happens only while the keyboard is visible and the given field has focus. post
        // defers it until the new padding has been laid out.
        if (imeInsets.bottom > 0 && editText.hasFocus()) {
            sv.post {
                // bottom is measured in the parent's coordinates, so it matches scroll positions
                // only when targetView sits directly inside the ScrollView's child.
                val lastInputFieldBottomY = targetView.bottom
                (sv as ScrollView).smoothScrollTo(0, lastInputFieldBottomY)
            }
        }
        // Returning the insets without consuming them lets child views receive them too.
        insets
    }
}
