// Stand-in for Infobip Mobile Messaging SDK (Message): the SDK is not served.
package org.infobip.mobile.messaging;

import android.os.Bundle;

import org.infobip.mobile.messaging.dal.bundle.MessageBundleMapper;

public class Message {

    private final String messageId;
    private final String title;
    private final String body;
    private final String deeplink;

    public Message(String messageId, String title, String body, String deeplink) {
        this.messageId = messageId;
        this.title = title;
        this.body = body;
        this.deeplink = deeplink;
    }

    /** The message a bundle carries (see MessageBundleMapper), or null when it carries none. */
    public static Message createFrom(Bundle bundle) {
        return MessageBundleMapper.messageFromBundle(bundle);
    }

    public String getMessageId() {
        return messageId;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getDeeplink() {
        return deeplink;
    }
}
