// Stand-in for Infobip Mobile Messaging SDK (InteractiveEvent): the SDK is not served.
package org.infobip.mobile.messaging.interactive;

public enum InteractiveEvent {

    /** A notification action button was tapped; extras carry the message and the action. */
    NOTIFICATION_ACTION_TAPPED("org.infobip.mobile.messaging.interactive.NOTIFICATION_ACTION_TAPPED");

    private final String key;

    InteractiveEvent(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
