// Stand-in for Infobip Mobile Messaging SDK (MobileMessagingFirebaseService): the SDK is not served; it takes the pushes that carry Infobip's data key.
package org.infobip.mobile.messaging.cloud.firebase;

import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

import org.infobip.mobile.messaging.MobileMessaging;

public class MobileMessagingFirebaseService {

    public static void onNewToken(Context context, String token) {
        MobileMessaging.getInstance(context).setPushToken(token);
    }

    /** True when the message is Infobip's and was handled here; false leaves it to the app. */
    public static boolean onMessageReceived(Context context, RemoteMessage message) {
        String json = message.getData().get(MobileMessaging.INFOBIP_DATA_KEY);
        if (json == null) {
            return false;
        }
        MobileMessaging.getInstance(context).handleMessage(message.getMessageId(), json);
        return true;
    }
}
