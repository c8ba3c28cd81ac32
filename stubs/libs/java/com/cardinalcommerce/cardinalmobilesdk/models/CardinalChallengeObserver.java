// Stand-in for the Cardinal Mobile SDK (CardinalChallengeObserver): Braintree 3-D Secure needs it to load and it is not served.
package com.cardinalcommerce.cardinalmobilesdk.models;

import androidx.fragment.app.FragmentActivity;

import com.cardinalcommerce.cardinalmobilesdk.services.CardinalValidateReceiver;

public class CardinalChallengeObserver {

    final FragmentActivity activity;
    final CardinalValidateReceiver receiver;

    public CardinalChallengeObserver(FragmentActivity activity, CardinalValidateReceiver receiver) {
        this.activity = activity;
        this.receiver = receiver;
    }

    /** Used by Cardinal.cca_continue. */
    public void deliver(ValidateResponse response, String serverJwt) {
        receiver.onValidated(activity, response, serverJwt);
    }
}
