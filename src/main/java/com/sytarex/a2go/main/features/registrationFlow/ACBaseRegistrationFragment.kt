/*
 * Base for registration steps: subclasses fill in four hooks that the lifecycle calls. Form values
 * are saved on every pause and when the next button is tapped on a complete form, and they are
 * restored after view state is restored. On a tap, saving runs before onStepFinished, so the
 * step's values are stored before the step ends.
 */
package com.sytarex.a2go.main.features.registrationFlow

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import com.sytarex.a2go.R

abstract class ACBaseRegistrationFragment : Fragment() {

    var registration: Registration? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val nextButton = view.findViewById<AppCompatButton>(R.id.nextButton)
        // Layouts without a nextButton view get no listener.
        nextButton?.setOnClickListener {
            if (isFormComplete()) {
                saveValuesToUser()
                onStepFinished()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        saveValuesToUser()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        restoreValuesFromUser()
    }

    abstract fun restoreValuesFromUser()
    abstract fun saveValuesToUser()
    abstract fun isFormComplete(): Boolean
    abstract fun onStepFinished()
}
