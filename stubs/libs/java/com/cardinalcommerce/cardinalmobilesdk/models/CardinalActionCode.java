// Stand-in for the Cardinal Mobile SDK (CardinalActionCode): Braintree 3-D Secure needs it to load and it is not served.
package com.cardinalcommerce.cardinalmobilesdk.models;

public enum CardinalActionCode {
    SUCCESS, NOACTION, FAILURE, ERROR, CANCEL, TIMEOUT
}
