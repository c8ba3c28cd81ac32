// Stand-in for Infobip Mobile Messaging SDK (UserIdentity): the SDK is not served.
package org.infobip.mobile.messaging;

public class UserIdentity {

    private String externalUserId;

    public String getExternalUserId() {
        return externalUserId;
    }

    public void setExternalUserId(String externalUserId) {
        this.externalUserId = externalUserId;
    }
}
