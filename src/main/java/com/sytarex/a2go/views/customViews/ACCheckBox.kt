/*
 * Round check mark that draws itself from the isChecked property. When checked, it shows the check
 * icon on a blue or green circle; when unchecked, a transparent icon on a grey border. Touches do
 * not reach its inner views, so its state changes through code that sets isChecked or calls
 * changeCheckedState, such as a parent row.
 */
package com.sytarex.a2go.views.customViews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent

import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.sytarex.a2go.R
import kotlinx.android.synthetic.main.layout_custom_checkbox.view.*

class ACCheckBox @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    var isChecked = false
        set(value) {
            field = value
            val selectedStyle = if(value) selectedBackground else unselectedBackground
            val drawableIcon = if(value) selectedIcon else unselectedIcon
            checkImageView.setImageDrawable(AppCompatResources.getDrawable(context, drawableIcon))
            checkImageView.background = ContextCompat.getDrawable(context, selectedStyle)
        }

    fun changeCheckedState() {
        isChecked = !this.isChecked
    }

    private val selectedIcon = R.drawable.icon_checkmark_light
    private val unselectedIcon = R.drawable.background_transparent
    private val selectedBackgroundGreen = R.drawable.circle_green
    private var selectedBackground = R.drawable.circle_blue
    private val unselectedBackground = R.drawable.border_grey

    // This only changes the colour used by later isChecked assignments. The current drawing stays
    // as it is until the state is set again.
    fun setSelectedToGreen() {
        selectedBackground = selectedBackgroundGreen
    }

    // Returning false without calling super means no touch event is passed on to the inflated
    // child views.
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return false
    }

    // init must stay below the resource fields because initialisers run in source order. If it
    // were moved above them, isChecked = false would read resource ids that are still zero.
    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.layout_custom_checkbox, this, true)
        isChecked = false
        checkImageView.setImageResource(R.drawable.background_transparent)
        rootLayout.setOnClickListener {
            changeCheckedState()
        }
    }
}
