// Stand-in for the Cardinal Mobile SDK (CardinalValidateReceiver): Braintree 3-D Secure needs it to load and it is not served.
package com.cardinalcommerce.cardinalmobilesdk.services;

import android.content.Context;

import com.cardinalcommerce.cardinalmobilesdk.models.ValidateResponse;

public interface CardinalValidateReceiver {

    void onValidated(Context context, ValidateResponse validateResponse, String serverJwt);
}
