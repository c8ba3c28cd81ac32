/*
 * A header card showing an icon on a colored background, a title and a stack of info rows. Nothing
 * is read from XML attributes. Each property setter pushes its value straight into the inflated
 * binding.
 */
package com.sytarex.a2go.main.features.userProfile

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import com.sytarex.a2go.databinding.LayoutUserInfoViewBinding

class ACUserInfoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr) {

    val binding: LayoutUserInfoViewBinding = LayoutUserInfoViewBinding.inflate(LayoutInflater.from(context), this, true)

    var iconDrawable: Drawable? = null
        set(value) {
            field = value
            binding.iconImageView.setImageDrawable(value)
        }

    var backgroundIconColorInt: Int? = null
        set(value) {
            field = value
            // A null color leaves the current background as it is rather than clearing it.
            field?.let { binding.containerIcon.setBackgroundColor(it) }
        }

    var title: String? = null
        set(value) {
            field = value
            binding.titleTextView.text = value
        }

    var listOfInfoViews: List<ACGeneralInfoView>? = null
        set(value) {
            field = value
            // Rows are appended to containerInfo without removing earlier ones. Assigning a second
            // list adds to the first, and assigning null leaves rows already added in place.
            field?.let { list ->
                for (v in list) {
                    binding.containerInfo.addView(v)
                }
            }
        }

}
