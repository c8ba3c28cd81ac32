/*
 * Callback for a tapped terms entry; the entry passed may be null.
 */
package com.sytarex.a2go.main.features.termsAndConditions

import com.sytarex.a2go.main.data.models.ACTermsAndConditions

interface OnTermsClickListener {

    fun onTermsClick(termsAndConditions: ACTermsAndConditions?)
}
