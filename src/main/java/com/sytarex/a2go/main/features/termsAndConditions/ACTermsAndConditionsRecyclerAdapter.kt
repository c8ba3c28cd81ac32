/*
 * Binds a fixed list of terms entries to rows, one row per entry, and hands each row the shared
 * click listener so that a tap reports that row's entry. The adapter never changes the list it was
 * given, so the item count is the list size.
 */
package com.sytarex.a2go.main.features.termsAndConditions

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sytarex.a2go.databinding.LayoutTermsItemBinding
import com.sytarex.a2go.main.data.models.ACTermsAndConditions

class ACTermsAndConditionsRecyclerAdapter(private val termsList: List<ACTermsAndConditions>, private val onTermsClickListener: OnTermsClickListener?): RecyclerView.Adapter<ACTermsAndConditionsViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ACTermsAndConditionsViewHolder {
        val binding = LayoutTermsItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return ACTermsAndConditionsViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ACTermsAndConditionsViewHolder, position: Int) {
        holder.populate(termsList[position], onTermsClickListener)
    }

    override fun getItemCount(): Int {
        return termsList.size
    }
}
