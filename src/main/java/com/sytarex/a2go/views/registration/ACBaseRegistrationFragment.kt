/*
 * Base for registration step fragments. Pressing the next button validates the step, copies its
 * values into the user and then advances. Each subclass supplies these four steps. After the view
 * state is restored, the values are reloaded from the user.
 */
package com.sytarex.a2go.views.registration

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import com.sytarex.a2go.R

abstract class ACBaseRegistrationFragment : Fragment() {

    var registration: Registration? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<AppCompatButton>(R.id.nextButton).setOnClickListener {
            if (isFormComplete()) {
                saveValuesToUser()
                onStepFinished()
            }
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // This runs after the framework restores view state, so the values from the user overwrite
        // whatever the views restored.
        restoreValuesFromUser()
    }

    abstract fun restoreValuesFromUser()

    abstract fun saveValuesToUser()

    abstract fun onStepFinished()

    abstract fun isFormComplete(): Boolean
}
