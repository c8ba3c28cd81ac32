// Stand-in for the Cardinal Mobile SDK (Cardinal): Braintree 3-D Secure needs it to load and it is not served; with no Cardinal servers, setup hands back a local session id and an issuer challenge cannot be shown, so it ends in an error.
package com.cardinalcommerce.cardinalmobilesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cardinalcommerce.cardinalmobilesdk.models.CardinalActionCode;
import com.cardinalcommerce.cardinalmobilesdk.models.CardinalChallengeObserver;
import com.cardinalcommerce.cardinalmobilesdk.models.CardinalConfigurationParameters;
import com.cardinalcommerce.cardinalmobilesdk.models.ValidateResponse;
import com.cardinalcommerce.cardinalmobilesdk.services.CardinalInitService;

import java.util.UUID;

public class Cardinal {

    private static final Cardinal INSTANCE = new Cardinal();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private CardinalConfigurationParameters parameters;

    public static Cardinal getInstance() {
        return INSTANCE;
    }

    public void configure(Context context, CardinalConfigurationParameters parameters) {
        this.parameters = parameters;
    }

    public void init(String jwt, CardinalInitService service) {
        if (parameters == null || jwt == null || jwt.isEmpty()) {
            handler.post(() -> service.onValidated(
                    new ValidateResponse(CardinalActionCode.ERROR, "Cardinal is not configured."), null));
            return;
        }
        String consumerSessionId = UUID.randomUUID().toString();
        handler.post(() -> service.onSetupCompleted(consumerSessionId));
    }

    public void cca_continue(String transactionId, String payload, CardinalChallengeObserver observer) {
        handler.post(() -> observer.deliver(
                new ValidateResponse(CardinalActionCode.ERROR, "The 3-D Secure challenge is not available."), null));
    }

    public void cleanup() {
        parameters = null;
    }
}
