// Stand-in for Infobip Mobile Messaging SDK (MessageBundleMapper): the SDK is not served.
package org.infobip.mobile.messaging.dal.bundle;

import android.os.Bundle;

import org.infobip.mobile.messaging.Message;

public class MessageBundleMapper {

    private static final String PREFIX = "org.infobip.mobile.messaging.message.";
    private static final String MESSAGE_ID = PREFIX + "messageId";
    private static final String TITLE = PREFIX + "title";
    private static final String BODY = PREFIX + "body";
    private static final String DEEPLINK = PREFIX + "deeplink";

    /**
     * Only id, title, body and deeplink are kept here; the SDK's mapper keeps the message's other
     * fields too.
     */
    public static Bundle messageToBundle(Message message) {
        Bundle bundle = new Bundle();
        bundle.putString(MESSAGE_ID, message.getMessageId());
        bundle.putString(TITLE, message.getTitle());
        bundle.putString(BODY, message.getBody());
        bundle.putString(DEEPLINK, message.getDeeplink());
        return bundle;
    }

    public static Message messageFromBundle(Bundle bundle) {
        if (bundle == null || bundle.getString(MESSAGE_ID) == null) {
            return null;
        }
        return new Message(
                bundle.getString(MESSAGE_ID),
                bundle.getString(TITLE),
                bundle.getString(BODY),
                bundle.getString(DEEPLINK));
    }
}
