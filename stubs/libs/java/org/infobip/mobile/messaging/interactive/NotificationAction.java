// Stand-in for Infobip Mobile Messaging SDK (NotificationAction): the SDK is not served.
package org.infobip.mobile.messaging.interactive;

import android.os.Bundle;

public class NotificationAction {

    private static final String ID = "org.infobip.mobile.messaging.interactive.action.id";
    private static final String TITLE = "org.infobip.mobile.messaging.interactive.action.title";

    private final String id;
    private final String title;

    public NotificationAction(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public static NotificationAction createFrom(Bundle bundle) {
        if (bundle == null || bundle.getString(ID) == null) {
            return null;
        }
        return new NotificationAction(bundle.getString(ID), bundle.getString(TITLE));
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(ID, id);
        bundle.putString(TITLE, title);
        return bundle;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
