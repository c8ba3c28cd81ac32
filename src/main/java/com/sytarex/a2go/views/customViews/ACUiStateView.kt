/*
 * A full overlay that shows either a progress bar or an error message with an optional image,
 * inflated from view_ui_state into itself. Every show method first makes the overlay visible, then
 * switches the child views. Tapping the root layout calls onRetry and then switches to the loading
 * state. The overlay is hidden either at once or after a 500 ms fade.
 */
package com.sytarex.a2go.views.customViews

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.sytarex.a2go.R
import com.sytarex.a2go.models.ACError

class ACUiStateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    
    var onRetry: (() -> Unit)? = null
    
    init {
        LayoutInflater.from(context).inflate(R.layout.view_ui_state, this, true)
        findViewById<ConstraintLayout>(R.id.rootLayout).setOnClickListener {
            onClick()
        }
    }
    
    /**
     * onRetry runs first, then the loading state is shown.
     */
    private fun onClick() {
        onRetry?.invoke()
        showLoadingState()
    }
    
    /**
     * Code 0 shows the no-connection text and -1 the generic text. Any other code shows
     * error.message, or the generic text when the message is null. All cases use ic_empty_state.
     */
    fun showError(error: ACError) {
        val unknownProblem = context.getString(R.string.error_view_error_unknown_problem)
        val emptyImage = R.drawable.ic_empty_state
        // Code 0 means no internet connection, -1 an unknown error
        when (error.code) {
            0 -> {
                val noInternetConnection = context.getString(R.string.error_view_error_no_internet_connection)
                showError(emptyImage, noInternetConnection)
            }
            -1 -> showError(emptyImage, unknownProblem)
            else -> showError(emptyImage, error.message ?: unknownProblem)
        }
    }

    fun showLoadingState() {
        showErrorState()
        showErrorMessage(false)
        showErrorImage(false)
        showProgressBar(true)
    }

    fun showError(@DrawableRes image: Int?, error: String) {
        showErrorState()
        showProgressBar(false)
        // The `?.` calls leave the state unchanged when the inflated layout lacks one of these
        // ids.
        findViewById<TextView>(R.id.errorMessage)?.let {
            it.text = error
        }
        showErrorMessage(true)
        
        // The image is hidden first so that a null image leaves no picture from an earlier error.
        showErrorImage(false)
        image?.let {
            findViewById<ImageView>(R.id.errorImage)?.setImageResource(it)
            showErrorImage(true)
        }
    }

    fun hide() {
        visibility = View.GONE
    }

    /**
     * A ViewPropertyAnimator starts on its own, even without a start() call. After the fade the
     * view is GONE and its alpha is restored to 1, so a later show call makes it fully opaque
     * again.
     */
    fun hideWithFadeOut() {
        animate()
            .alpha(0f)
            .setDuration(500)
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator?) {
                    animation?.removeAllListeners()
                    visibility = View.GONE
                    alpha = 1f
                }
                
                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationStart(animation: Animator) {}
            })
    }

    private fun showProgressBar(show: Boolean) {
        val visibility = if (show) View.VISIBLE else View.GONE
        findViewById<ProgressBar>(R.id.progressBar)?.visibility = visibility
    }
    
    private fun showErrorMessage(show: Boolean) {
        val visibility = if (show) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.errorMessage)?.visibility = visibility
        // The refresh hint is shown and hidden together with the error message.
        findViewById<TextView>(R.id.refreshTextView)?.visibility = visibility
    }

    private fun showErrorImage(show: Boolean) {
        val visibility = if (show) View.VISIBLE else View.GONE
        findViewById<ImageView>(R.id.errorImage)?.visibility = visibility
    }
    
    private fun showErrorState() {
        visibility = View.VISIBLE
    }
}
