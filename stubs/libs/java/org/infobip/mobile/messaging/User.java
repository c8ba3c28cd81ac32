// Stand-in for Infobip Mobile Messaging SDK (User): the SDK is not served.
package org.infobip.mobile.messaging;

public class User {

    private final String externalUserId;

    User(String externalUserId) {
        this.externalUserId = externalUserId;
    }

    public String getExternalUserId() {
        return externalUserId;
    }

    @Override
    public String toString() {
        return "User{externalUserId=" + externalUserId + "}";
    }
}
