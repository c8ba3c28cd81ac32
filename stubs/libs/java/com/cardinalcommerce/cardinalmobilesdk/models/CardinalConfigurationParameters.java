// Stand-in for the Cardinal Mobile SDK (CardinalConfigurationParameters): Braintree 3-D Secure needs it to load and it is not served.
package com.cardinalcommerce.cardinalmobilesdk.models;

import com.cardinalcommerce.cardinalmobilesdk.enums.CardinalEnvironment;
import com.cardinalcommerce.cardinalmobilesdk.enums.CardinalUiType;

import org.json.JSONArray;

public class CardinalConfigurationParameters {

    private CardinalEnvironment environment = CardinalEnvironment.PRODUCTION;
    private int requestTimeout;
    private boolean enableDFSync;
    private CardinalUiType uiType = CardinalUiType.BOTH;
    private JSONArray renderType = new JSONArray();

    /**
     * In this stub every setter only stores its value and nothing reads any of them back, whereas
     * the SDK configures its session from them.
     */
    public void setEnvironment(CardinalEnvironment environment) {
        this.environment = environment;
    }

    public void setRequestTimeout(int requestTimeout) {
        this.requestTimeout = requestTimeout;
    }

    public void setEnableDFSync(boolean enableDFSync) {
        this.enableDFSync = enableDFSync;
    }

    public void setUiType(CardinalUiType uiType) {
        this.uiType = uiType;
    }

    public void setRenderType(JSONArray renderType) {
        this.renderType = renderType;
    }
}
