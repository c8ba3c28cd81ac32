/*
 * Draws a two-step registration progress bar. Each time progress is set, it first paints both step
 * icons and the joining line white. It then tints green every step already reached, and restarts a
 * fade on the icon of the current step.
 */
package com.sytarex.a2go.main.features.registrationFlow

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.sytarex.a2go.R
import com.sytarex.a2go.databinding.ViewRegistrationProgressBinding
import com.sytarex.a2go.main.common.ACUtility
import com.sytarex.a2go.main.common.extensions.continuousFade

class ACRegistrationProgressView : FrameLayout {

  /**
   * This is inflated in a property initializer, which runs before the constructor body, so
   * resetViews can use the binding.
   */
  val binding : ViewRegistrationProgressBinding = ViewRegistrationProgressBinding.inflate(LayoutInflater.from(context), this, true)

  /**
   * Only 0, 1 and 2 are handled. For example, 3 still turns step one green but not step two, since
   * that check needs an exact 2, and nothing fades.
   */
  var progress : Int = 0
    set(value) {
      field = value
      updateProgress()
    }

  constructor(context: Context) : this(context, null)
  constructor(context: Context, set: AttributeSet?) : this(context, set, 0)
  constructor(context: Context, set: AttributeSet?, resId: Int): super(context, set, resId){
    resetViews()
  }

  private fun resetViews(){
    binding.oneImageView.setImageDrawable(ACUtility.tintDrawable(context, R.drawable.ic_progress_one, R.color.white))
    binding.twoImageView.setImageDrawable(ACUtility.tintDrawable(context, R.drawable.ic_progress_two, R.color.white))
    binding.firstLineView.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
  }


  private fun updateProgress(){
    // Resetting first means that going from 2 back to 1 turns the line and step two white again.
    resetViews()
    if (progress >= 1){
      binding.oneImageView.setImageDrawable(ACUtility.tintDrawable(context, R.drawable.ic_progress_one, R.color.avant_green))
    }
    if (progress == 2){
      binding.firstLineView.setBackgroundColor(ContextCompat.getColor(context, R.color.avant_green))
      binding.twoImageView.setImageDrawable(ACUtility.tintDrawable(context, R.drawable.ic_progress_two, R.color.avant_green))
    }

    startAnimation()

  }


  // Only the icon of the current step keeps fading
  private fun startAnimation(){
    // Both icons are cleared so an earlier step's fade stops when progress moves on.
    binding.oneImageView.clearAnimation()
    binding.twoImageView.clearAnimation()
    when (progress){
      1 -> binding.oneImageView.continuousFade()
      2  -> binding.twoImageView.continuousFade()
    }

  }

}
