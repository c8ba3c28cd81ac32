/*
 * Shows one terms entry as a button labelled with its title; a tap passes that entry to the
 * listener, and a null listener makes the tap do nothing.
 */
package com.sytarex.a2go.main.features.termsAndConditions

import androidx.recyclerview.widget.RecyclerView
import com.sytarex.a2go.databinding.LayoutTermsItemBinding
import com.sytarex.a2go.main.data.models.ACTermsAndConditions

class ACTermsAndConditionsViewHolder(private val binding : LayoutTermsItemBinding) : RecyclerView.ViewHolder(binding.root) {


    fun populate(terms: ACTermsAndConditions, onTermsClickListener: OnTermsClickListener?) {
        binding.button.text = terms.title

        binding.button.setOnClickListener {
            onTermsClickListener?.onTermsClick(terms)
        }

    }
}
