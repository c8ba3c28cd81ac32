// Stand-in for Infobip Mobile Messaging SDK (NotificationSettings): the SDK is not served.
package org.infobip.mobile.messaging;

import android.content.Context;

public class NotificationSettings {

    private final boolean multipleNotifications;
    private final int defaultIcon;
    private final int color;

    private NotificationSettings(Builder builder) {
        multipleNotifications = builder.multipleNotifications;
        defaultIcon = builder.defaultIcon;
        color = builder.color;
    }

    boolean isMultipleNotifications() {
        return multipleNotifications;
    }

    int getDefaultIcon() {
        return defaultIcon;
    }

    int getColor() {
        return color;
    }

    public static final class Builder {
        private boolean multipleNotifications;
        private int defaultIcon;
        private int color;

        public Builder(Context context) {
        }

        public Builder withMultipleNotifications() {
            multipleNotifications = true;
            return this;
        }

        public Builder withDefaultIcon(int defaultIcon) {
            this.defaultIcon = defaultIcon;
            return this;
        }

        public Builder withColor(int color) {
            this.color = color;
            return this;
        }

        public NotificationSettings build() {
            return new NotificationSettings(this);
        }
    }
}
