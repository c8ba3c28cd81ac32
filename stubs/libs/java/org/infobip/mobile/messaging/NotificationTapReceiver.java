// Stand-in for Infobip Mobile Messaging SDK (notification tap handling): the SDK is not served; taps are handed on as the SDK's tap events.
package org.infobip.mobile.messaging;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.infobip.mobile.messaging.dal.bundle.MessageBundleMapper;
import org.infobip.mobile.messaging.interactive.InteractiveEvent;
import org.infobip.mobile.messaging.interactive.NotificationAction;

/**
 * Receives the taps on notifications shown by MobileMessaging. A tapped action button goes out
 * as a local InteractiveEvent.NOTIFICATION_ACTION_TAPPED; a tapped notification goes out as
 * NOTIFICATION_TAPPED, both locally and to the app's own receivers, and opens the app when the
 * message has no deeplink.
 */
public class NotificationTapReceiver extends BroadcastReceiver {

    public static final String NOTIFICATION_TAPPED = "org.infobip.mobile.messaging.NOTIFICATION_TAPPED";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        Message message = Message.createFrom(extras);
        if (message == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(extras.getInt(MobileMessaging.EXTRA_NOTIFICATION_ID));

        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        Bundle messageBundle = MessageBundleMapper.messageToBundle(message);
        NotificationAction action = NotificationAction.createFrom(extras);
        if (action != null) {
            Intent event = new Intent(InteractiveEvent.NOTIFICATION_ACTION_TAPPED.getKey())
                    .putExtras(messageBundle)
                    .putExtras(action.toBundle());
            localBroadcastManager.sendBroadcast(event);
            return;
        }

        Intent event = new Intent(NOTIFICATION_TAPPED).putExtras(messageBundle);
        localBroadcastManager.sendBroadcast(event);
        context.sendBroadcast(new Intent(event).setPackage(context.getPackageName()));

        if (message.getDeeplink() == null || message.getDeeplink().isEmpty()) {
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (launch != null) {
                launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launch);
            }
        }
    }
}
