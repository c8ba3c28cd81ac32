// Stand-in for the Cardinal Mobile SDK (CardinalEnvironment): Braintree 3-D Secure needs it to load and it is not served.
package com.cardinalcommerce.cardinalmobilesdk.enums;

public enum CardinalEnvironment {
    STAGING, PRODUCTION
}
