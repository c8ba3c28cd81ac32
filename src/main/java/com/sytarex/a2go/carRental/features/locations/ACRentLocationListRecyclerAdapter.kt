/*
 * Binds a replaceable list of rental locations to rows and hands each row the same selection
 * listener.
 */
package com.sytarex.a2go.carRental.features.locations

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sytarex.a2go.carRental.data.models.ACRentLocation
import com.sytarex.a2go.databinding.ItemRentLocationBinding

class ACRentLocationListRecyclerAdapter(
    private val rentLocationSelectedListener: OnRentLocationSelectedListener?
) :
    RecyclerView.Adapter<ACRentLocationViewHolder>() {
    
    /**
     * Every assignment triggers a full notifyDataSetChanged. A null list counts as zero items,
     * which the fragment's onFailure reads through itemCount.
     */
    var locationList: List<ACRentLocation>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ACRentLocationViewHolder {
        val binding =
            ItemRentLocationBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ACRentLocationViewHolder(binding)
    }
    
    override fun onBindViewHolder(holder: ACRentLocationViewHolder, position: Int) {
        // The null check only covers an unset list; positions come from getItemCount, so get stays
        // in range.
        locationList?.get(position)?.let {
            holder.setData(it, rentLocationSelectedListener)
        }
    }
    
    override fun getItemCount(): Int {
        return locationList?.size ?: 0
    }
}
