/*
 * Binds the add-image tile of a RecyclerView list: tapping the containerAddImage layout forwards
 * the click to the OnImageSelectListener given at construction.
 */
package com.sytarex.a2go.views.customViews

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.sytarex.a2go.R
import com.sytarex.a2go.helpers.interfaces.OnImageSelectListener

class ACAddImageViewHolder(itemView: View, private val listener: OnImageSelectListener) : RecyclerView.ViewHolder(itemView) {
    
    init {
        itemView.findViewById<ConstraintLayout>(R.id.containerAddImage).setOnClickListener {
            listener.onImageAddClicked()
        }
    }
    
}
