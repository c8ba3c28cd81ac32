/*
 * Hosts a card form whose number, expiration date and CVV are all required. It reports validity on
 * every keystroke through onCardDetailsChanged and submits the card through ACWalletClient when
 * addPaymentMethod is called. The fragment registers itself as TextWatcher on all three fields,
 * and only onTextChanged does work. cardForm resolves against the fragment's view, so initUi and
 * addPaymentMethod both need the view to exist.
 */
package com.sytarex.a2go.views.packages

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.sytarex.a2go.R
import com.sytarex.a2go.models.ACError
import com.sytarex.a2go.models.ACPaymentMethod
import com.sytarex.a2go.network.carSharing.clients.ACWalletClient
import kotlinx.android.synthetic.main.fragment_package_add_card.*

class ACPackageAddCardFragment : Fragment(), TextWatcher {
    // Receives cardForm.isValid after each change in any of the three fields; null means nobody is
    // listening.
    var onCardDetailsChanged: ((Boolean) -> Unit)? = null

    // Created on first use and reused for every later addPaymentMethod call.
    private val paymentClient by lazy {
        ACWalletClient()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_package_add_card, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUi()
    }

    private fun initUi() {
        // The cast to AppCompatActivity throws if the host is any other kind of activity.
        cardForm.cardRequired(true)
            .expirationRequired(true)
            .cvvRequired(true)
            .setup(activity as AppCompatActivity)
        cardForm.setCardNumberIcon(R.drawable.ic_payment)
        // Done goes on the CVV field because it is the last of the three.
        cardForm.cvvEditText.imeOptions = EditorInfo.IME_ACTION_DONE
        cardForm.expirationDateEditText.useDialogForExpirationDateEntry(activity, false)
        cardForm.cardEditText.addTextChangedListener(this)
        cardForm.expirationDateEditText.addTextChangedListener(this)
        cardForm.cvvEditText.addTextChangedListener(this)
    }

    fun addPaymentMethod(
        onSuccess: (paymentMethod: ACPaymentMethod) -> Unit,
        onError: (error: ACError) -> Unit
    ) {
        // An invalid form calls neither onSuccess nor onError, so callers receive no response in
        // that case.
        if (cardForm.isValid) paymentClient.addNewBraintreeCard(
            activity as AppCompatActivity,
            cardForm,
            onSuccess,
            onError
        )
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        onCardDetailsChanged?.invoke(cardForm.isValid)
    }

    // region Unused TextWatcher functions
    override fun afterTextChanged(s: Editable?) {
        // intentionally left blank
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // intentionally left blank
    }
    // endregion
}
