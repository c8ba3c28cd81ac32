/*
 * Checklist row that pairs a text label with expandView. A tap anywhere on the row calls
 * expandView.changeCheckedState, and isChecked reports expandView's state.
 */
package com.sytarex.a2go.views.customViews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import com.sytarex.a2go.R
import com.sytarex.a2go.models.ACCheckStep
import kotlinx.android.synthetic.main.layout_checklist_item.view.*

class ACCheckView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.layout_checklist_item, this, true)
        rootLayout.setOnClickListener {
            expandView.changeCheckedState()
        }
    }

    fun isChecked() = expandView.isChecked

    fun setDataSource(step: ACCheckStep?) {
        // A null step is ignored, so the row keeps whatever text it already had.
        if (step == null) return
        setText(step.title)
    }

    fun setText(text: String) {
        mainTextView.text = text
    }

}
