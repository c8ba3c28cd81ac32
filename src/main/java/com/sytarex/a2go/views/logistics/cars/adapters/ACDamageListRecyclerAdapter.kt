/*
 * Adapter for a car's damage list that inflates item_car_damage rows and binds each ACCarDamage
 * through ACDamageViewHolder, passing taps on to the given listener.
 */
package com.sytarex.a2go.views.logistics.cars.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.sytarex.a2go.R
import com.sytarex.a2go.main.data.models.ACCarDamage

class ACDamageListRecyclerAdapter(private val listener: OnDamageSelectedListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var items: List<ACCarDamage> = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_car_damage, parent, false)
        return ACDamageViewHolder(view, listener)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // A holder of any other type is left unbound.
        val holder = viewHolder as? ACDamageViewHolder ?: return
        holder.setData(items[position])
    }
}
