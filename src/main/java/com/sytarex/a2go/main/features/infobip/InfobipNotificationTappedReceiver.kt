/*
 * Turns a tapped Infobip notification into a view intent for its deeplink, carrying the message
 * extras along. Nothing happens when the context, the message or the deeplink is missing, or when
 * the deeplink is empty.
 */
package com.sytarex.a2go.main.features.infobip

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import org.infobip.mobile.messaging.Message
import org.infobip.mobile.messaging.dal.bundle.MessageBundleMapper

/**
 * Opens the deeplink of a tapped Infobip notification, if any.
 */
class InfobipNotificationTappedReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        context ?: return
        val message = Message.createFrom(intent?.extras) ?: return
        val deeplink = message.deeplink ?: return
        if (deeplink.isEmpty()) {
            return
        }

        val messageIntent = Intent(Intent.ACTION_VIEW)
        // A broadcast receiver has no activity task of its own, so starting an activity from it
        // needs a new task.
        messageIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        messageIntent.data = Uri.parse(deeplink)
        messageIntent.putExtras(MessageBundleMapper.messageToBundle(message))
        // Without a matching activity startActivity would throw, so the link is dropped instead.
        if (messageIntent.resolveActivity(context.packageManager) != null) {
            context.startActivity(messageIntent)
        }
    }

}
