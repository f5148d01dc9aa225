/*
 * Holds a notification id and its additional data so that, whenever this Runnable is run on
 * whatever thread the caller posts it to, NotificationReceived is called on the given
 * OnesignalPush instance.
 */
package com.dravotro.onesignalpush.repack;

import com.dravotro.onesignalpush.OnesignalPush;

public final class PushEventTask implements Runnable {
    private OnesignalPush push;
    private int notificationId;
    private String data;

    public PushEventTask(OnesignalPush instance, int notification_id, String additionalData) {
        push = instance;
        notificationId = notification_id;
        data = additionalData;
    }

    @Override
    public final void run() {
        push.NotificationReceived(notificationId, data);
    }
}
