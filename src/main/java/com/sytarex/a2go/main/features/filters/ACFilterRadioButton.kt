/*
 * A row view that inflates its own radio-style layout and copies three properties into child
 * views. Setting text, isChecked or listener writes the value to the label, the checkbox or the
 * inner container. filterOption is only stored here and is never shown.
 */
package com.sytarex.a2go.main.features.filters

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import com.sytarex.a2go.databinding.ItemFilterRadioBinding

class ACFilterRadioButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

  private val binding = ItemFilterRadioBinding.inflate(LayoutInflater.from(context), this, true)
  var filterOption: FilterOption? = null
  /**
   * The listener is attached to the inner container view, not to this layout itself.
   */
  var listener: OnClickListener? = null
    set(value) {
      field = value
      binding.container.setOnClickListener(field)
    }
  var text: String? = null
    set(value) {
      field = value
      binding.textRadioButton.text = value
    }
  /**
   * Reading isChecked returns the last value set here; it is not read back from the checkbox.
   */
  var isChecked: Boolean = false
    set(value) {
      field = value
      binding.checkBox.isChecked = value
    }
}
