/*
 * Binds one damage row: the first damage image, its position number, the description, and the
 * verified and fixed flags. Tapping the row reports the bound damage to the listener.
 */
package com.sytarex.a2go.views.logistics.cars.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.sytarex.a2go.R
import com.sytarex.a2go.main.common.ACGlideHelper
import com.sytarex.a2go.main.data.models.ACCarDamage

class ACDamageViewHolder(itemView: View, private val listener: OnDamageSelectedListener) : RecyclerView.ViewHolder(itemView) {

    init {
        // The click reads the lateinit carDamage, so setData must have run before the row can be
        // tapped without an exception.
        itemView.setOnClickListener {
            listener.onDamageSelected(carDamage)
        }
    }

    private lateinit var carDamage: ACCarDamage

    fun setData(carDamage: ACCarDamage) {
        this.carDamage = carDamage

        // A damage with no images passes a null href to the image loader.
        ACGlideHelper.loadImage(carDamage.images.firstOrNull()?.href, itemView.findViewById<ImageView>(R.id.damageImageView)!!)

        // The number shown is the holder's adapter position, so it starts at 0.
        itemView.findViewById<TextView>(R.id.damageNumberTextView)!!.text = adapterPosition.toString()
        itemView.findViewById<TextView>(R.id.descriptionTextView)!!.text = carDamage.damageDescription

        // The Boolean flags are shown as "True" or "False".
        itemView.findViewById<TextView>(R.id.textViewVerified)!!.text = carDamage.verified.toString().capitalize()
        itemView.findViewById<TextView>(R.id.textViewFixed)!!.text = carDamage.fixed.toString().capitalize()
    }
}
