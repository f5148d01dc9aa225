/*
 * Holds a notification id and its data until the form finishes initializing, then raises
 * NotificationOpened; this covers a tap that launched the app fresh.
 */
package com.dravotro.onesignalpush.repack;

import com.google.appinventor.components.runtime.util.OnInitializeListener;
import com.dravotro.onesignalpush.OnesignalPush;

public final class InitializeOpenedNotifier implements OnInitializeListener {

    private OnesignalPush push;
    private int notificationId;
    private String data;

    public InitializeOpenedNotifier(OnesignalPush instance, int notification_id, String additionalData) {
        push = instance;
        notificationId = notification_id;
        data = additionalData;
    }
    @Override
    public final void onInitialize() {
        push.NotificationOpened(notificationId,data);
    }
}
