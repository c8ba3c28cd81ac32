/*
 * Draws a two-step progress indicator. Setting progress first resets both step icons and the line
 * joining them to white. It then turns green the steps reached so far and starts a continuous fade
 * on the current step.
 */
package com.sytarex.a2go.views.registration

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.sytarex.a2go.R
import com.sytarex.a2go.extensions.continuousFade
import com.sytarex.a2go.helpers.ACUtility
import kotlinx.android.synthetic.main.view_registration_progress.view.*

class ACRegistrationProgressView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    // Only 1 and 2 are handled. A value of 0 leaves everything white with no fade. A value of 3
    // greens only step one, because step two needs exactly 2, and starts no fade.
    var progress: Int = 0
        set(value) {
            field = value
            updateProgress()
        }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_registration_progress, this, true)
        resetViews()
    }

    private fun resetViews() {
        oneImageView.setImageDrawable(ACUtility.tintDrawable(context, R.drawable.ic_progress_one, R.color.white))
        twoImageView.setImageDrawable(ACUtility.tintDrawable(context, R.drawable.ic_progress_two, R.color.white))

        firstLineView.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
    }

    private fun updateProgress() {
        // The reset comes first so that moving back from 2 to 1 removes the green from step two
        // and the line.
        resetViews()

        if(progress >=1) oneImageView.setImageDrawable(ACUtility.tintDrawable(context, R.drawable.ic_progress_one, R.color.avant_green))

        if(progress == 2) {
            firstLineView.setBackgroundColor(ContextCompat.getColor(context, R.color.avant_green))
            twoImageView.setImageDrawable(ACUtility.tintDrawable(context, R.drawable.ic_progress_two, R.color.avant_green))

        }

        startAnimation()
    }


    private fun startAnimation() {
        // Both animations are cleared so only the current step keeps fading.
        oneImageView.clearAnimation()
        twoImageView.clearAnimation()

        when (progress) {
            1 -> oneImageView.continuousFade()
            2 -> twoImageView.continuousFade()
        }
    }

}
