// Stand-in for Infobip Mobile Messaging SDK (MobileMessaging): the SDK is not served; personalisation is kept on the device and Infobip pushes are shown here.
package org.infobip.mobile.messaging;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import org.infobip.mobile.messaging.dal.bundle.MessageBundleMapper;
import org.infobip.mobile.messaging.interactive.NotificationAction;
import org.infobip.mobile.messaging.mobileapi.MobileMessagingError;
import org.infobip.mobile.messaging.mobileapi.Result;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Nothing reaches the Infobip servers: this stub keeps user data in SharedPreferences and builds
 * results on the device, where the SDK syncs calls with its backend.
 */
public class MobileMessaging {

    /** FCM data key that holds an Infobip message as JSON. */
    public static final String INFOBIP_DATA_KEY = "org_ib_d";

    static final String EXTRA_NOTIFICATION_ID = "org.infobip.mobile.messaging.notificationId";

    private static final String PREFERENCES = "org.infobip.mobile.messaging";
    private static final String KEY_APPLICATION_CODE = "applicationCode";
    private static final String KEY_EXTERNAL_USER_ID = "externalUserId";
    private static final String KEY_PUSH_TOKEN = "pushToken";
    private static final String KEY_PUSH_REGISTRATION = "pushRegistrationEnabled";
    private static final String CHANNEL_ID = "mm_default_channel";

    private static MobileMessaging instance;

    private final Context context;
    private final SharedPreferences preferences;
    private final NotificationSettings notificationSettings;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private MobileMessaging(Context context, NotificationSettings notificationSettings) {
        this.context = context.getApplicationContext();
        this.preferences = this.context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        this.notificationSettings = notificationSettings;
    }

    public static synchronized MobileMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new MobileMessaging(context, null);
        }
        return instance;
    }

    /** Drops the installation's data, so the next build starts a new one. */
    public void cleanup() {
        preferences.edit().clear().apply();
        synchronized (MobileMessaging.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    public void registerForRemoteNotifications() {
        // This stub only records a flag; no push token is requested from Firebase or sent
        // anywhere.
        preferences.edit().putBoolean(KEY_PUSH_REGISTRATION, true).apply();
    }

    public void fetchUser(ResultListener<User> listener) {
        // The user carries only the stored external user id, and this stub always reports success,
        // with no profile data or server errors.
        deliver(listener, new Result<>(new User(preferences.getString(KEY_EXTERNAL_USER_ID, null))));
    }

    /**
     * An installation that already belongs to another external user id is moved to the new one
     * only with forceDepersonalize.
     */
    public void personalize(UserIdentity identity, UserAttributes attributes, boolean forceDepersonalize,
                            ResultListener<User> listener) {
        String current = preferences.getString(KEY_EXTERNAL_USER_ID, null);
        String requested = identity == null ? null : identity.getExternalUserId();
        // The attributes are ignored here; only the external user id is compared and stored.
        if (current != null && !current.equals(requested) && !forceDepersonalize) {
            deliver(listener, new Result<>(null, new MobileMessagingError("PERSONALIZATION_CONFLICT",
                    "The installation is personalized with another external user id.")));
            return;
        }
        preferences.edit().putString(KEY_EXTERNAL_USER_ID, requested).apply();
        deliver(listener, new Result<>(new User(requested)));
    }

    /** Used by MobileMessagingFirebaseService. */
    public void setPushToken(String token) {
        preferences.edit().putString(KEY_PUSH_TOKEN, token).apply();
    }

    /** Used by MobileMessagingFirebaseService: shows an Infobip message as a notification. */
    public void handleMessage(String messageId, String json) {
        String title = null;
        String body = null;
        String deeplink = null;
        List<NotificationAction> actions = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(json);
            body = object.optString("text", null);
            JSONObject notification = object.optJSONObject("notification");
            if (notification != null) {
                title = notification.optString("title", null);
            }
            deeplink = object.optString("deeplink", null);
            if (messageId == null) {
                messageId = object.optString("messageId", null);
            }
            JSONArray actionArray = object.optJSONArray("actions");
            for (int i = 0; actionArray != null && i < actionArray.length(); i++) {
                JSONObject action = actionArray.getJSONObject(i);
                actions.add(new NotificationAction(action.getString("id"), action.optString("title", action.getString("id"))));
            }
        } catch (JSONException e) {
            return;
        }
        if (messageId == null) {
            messageId = UUID.randomUUID().toString();
        }
        showNotification(new Message(messageId, title, body, deeplink), actions);
    }

    private void showNotification(Message message, List<NotificationAction> actions) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Messages",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        boolean multiple = notificationSettings != null && notificationSettings.isMultipleNotifications();
        int notificationId = multiple ? message.getMessageId().hashCode() : 0;
        int icon = notificationSettings != null && notificationSettings.getDefaultIcon() != 0
                ? notificationSettings.getDefaultIcon()
                : android.R.drawable.stat_notify_chat;

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(icon)
                .setContentTitle(message.getTitle())
                .setContentText(message.getBody())
                .setAutoCancel(true)
                .setContentIntent(tapIntent(message, null, notificationId, 0));
        if (notificationSettings != null && notificationSettings.getColor() != 0) {
            builder.setColor(notificationSettings.getColor());
        }
        for (int i = 0; i < actions.size(); i++) {
            NotificationAction action = actions.get(i);
            builder.addAction(0, action.getTitle(), tapIntent(message, action, notificationId, i + 1));
        }
        manager.notify(notificationId, builder.build());
    }

    private PendingIntent tapIntent(Message message, NotificationAction action, int notificationId, int index) {
        Intent intent = new Intent(context, NotificationTapReceiver.class)
                .putExtras(MessageBundleMapper.messageToBundle(message))
                .putExtra(EXTRA_NOTIFICATION_ID, notificationId);
        if (action != null) {
            intent.putExtras(action.toBundle());
        }
        return PendingIntent.getBroadcast(context, notificationId * 31 + index, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private <T> void deliver(ResultListener<T> listener, Result<T, MobileMessagingError> result) {
        if (listener != null) {
            mainHandler.post(() -> listener.onResult(result));
        }
    }

    public abstract static class ResultListener<T> {
        public abstract void onResult(Result<T, MobileMessagingError> result);
    }

    public static final class Builder {
        private final Application application;
        private String applicationCode;
        private NotificationSettings notificationSettings;
        private boolean registerForRemoteNotifications = true;

        public Builder(Application application) {
            this.application = application;
        }

        public Builder withApplicationCode(String applicationCode) {
            this.applicationCode = applicationCode;
            return this;
        }

        public Builder withDisplayNotification(NotificationSettings notificationSettings) {
            this.notificationSettings = notificationSettings;
            return this;
        }

        public Builder withoutRegisteringForRemoteNotifications() {
            registerForRemoteNotifications = false;
            return this;
        }

        public MobileMessaging build() {
            if (applicationCode == null) {
                throw new IllegalArgumentException("An application code is required.");
            }
            MobileMessaging mobileMessaging = new MobileMessaging(application, notificationSettings);
            String storedCode = mobileMessaging.preferences.getString(KEY_APPLICATION_CODE, null);
            SharedPreferences.Editor editor = mobileMessaging.preferences.edit();
            if (storedCode != null && !storedCode.equals(applicationCode)) {
                // Another application code means another installation.
                editor.clear();
            }
            editor.putString(KEY_APPLICATION_CODE, applicationCode).apply();
            if (registerForRemoteNotifications) {
                mobileMessaging.registerForRemoteNotifications();
            }
            synchronized (MobileMessaging.class) {
                instance = mobileMessaging;
            }
            return mobileMessaging;
        }
    }
}
