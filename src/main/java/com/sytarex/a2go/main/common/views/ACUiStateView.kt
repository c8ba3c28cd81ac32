/*
 * Covers a screen area with a loading spinner or an error message and image, plus a retry prompt.
 * Tapping anywhere on it calls the onRetry callback and then switches to the loading state.
 * showError maps an ACError to a message before delegating to the image/text overload. Showing any
 * state makes the view visible, and hide or hideWithFadeOut removes it from layout.
 */
package com.sytarex.a2go.main.common.views

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.ViewUiStateBinding
import com.sytarex.a2go.main.data.models.ACError

class ACUiStateView @JvmOverloads constructor
(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr)
{
    var binding: ViewUiStateBinding
    val progressBar: ProgressBar
    val refreshTextView: TextView
    val errorImage: ImageView
    val errorMessage: TextView
    // Optional. A tap still switches to loading when this is null.
    var onRetry: (() -> Unit)? = null
    // Gives Java callers a setter that takes a Kotlin function, under a distinct JVM name.
    @JvmName("setOnRetryListener") fun setOnRetry(listener: () -> Unit) { onRetry = listener }

    init
    {
        binding = ViewUiStateBinding.inflate(LayoutInflater.from(context), this, true)
        progressBar = binding.progressBar
        refreshTextView = binding.refreshTextView
        errorImage = binding.errorImage
        errorMessage = binding.errorMessage
        // The whole root layout is the tap target, not just the retry text.
        binding.rootLayout.setOnClickListener { onClick() }
    }

    private fun onClick()
    {
        onRetry?.invoke()
        // Runs after the callback, so the spinner appears even if the callback shows a result
        // straight away.
        showLoadingState()
    }

    fun showError(error: ACError)
    {
        val genericErrorMessage = context.getString(R.string.error_view_error_unknown_problem)

        // Code 0 shows the no-connection message, and -1 shows the generic one. Any other code
        // uses the error's own message, or the generic text when that message is null.
        when(error.code)
        {
            0 ->
            {
                val message = context.getString(R.string.error_view_error_no_internet_connection)

                showError(R.drawable.ic_empty_state, message)
            }
            -1 ->
            {
                showError(R.drawable.ic_empty_state, genericErrorMessage)
            }
            else ->
            {
                val message = error.message ?: genericErrorMessage
                showError(R.drawable.ic_empty_state, message)
            }
        }
    }

    // Passing false only hides the spinner. It leaves visibility and any error views unchanged.
    fun showLoadingState(shouldShow: Boolean = true)
    {
        if(shouldShow)
        {
            showErrorState()
            showErrorMessage(false)
            showErrorImage(false)
        }

        showProgressBar(shouldShow)
    }

    fun showError(image: Int?, error: String)
    {
        showErrorState()
        showProgressBar(false)
        binding.errorMessage.text = error
        showErrorMessage(true)
        // The image is hidden first, so a null image never leaves an earlier picture on screen.
        showErrorImage(false)
        if(image != null)
        {
            binding.errorImage.setImageResource(image)
            showErrorImage(true)
        }
    }

    fun hide()
    {
        visibility = GONE
    }

    fun hideWithFadeOut()
    {
        // Fades out over 500 ms.
        animate().alpha(0f).setDuration(500).setListener(object: Animator.AnimatorListener
        {
            override fun onAnimationEnd(animation: Animator)
            {
                // Clears the listeners from the finished animation so this callback does not run
                // for later animations of the view.
                animation.removeAllListeners()

                visibility = GONE
                // Restores full opacity so a later show call is visible again.
                alpha = 1f
            }

            override fun onAnimationCancel(animation: Animator)
            {}
            override fun onAnimationRepeat(animation: Animator)
            {}
            override fun onAnimationStart(animation: Animator)
            {}
        })
    }

    private fun showProgressBar(show: Boolean)
    {
        binding.progressBar.visibility = if(show) View.VISIBLE else View.GONE
    }

    private fun showErrorMessage(show: Boolean)
    {
        binding.errorMessage.visibility = if(show) View.VISIBLE else View.GONE
        // The refresh prompt always appears and disappears together with the error message.
        binding.refreshTextView.visibility = if(show) View.VISIBLE else View.GONE
    }

    private fun showErrorImage(show: Boolean)
    {
        binding.errorImage.visibility = if(show) View.VISIBLE else View.GONE
    }

    private fun showErrorState()
    {
        // Only sets visibility. Alpha is left as it is.
        visibility = View.VISIBLE
    }
}
