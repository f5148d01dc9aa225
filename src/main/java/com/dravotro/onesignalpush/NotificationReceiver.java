/*
 * Receives the push broadcast and queues its extras as work for NotificationService, which builds
 * and shows the notification off the main thread.
 */
package com.dravotro.onesignalpush;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.legacy.content.WakefulBroadcastReceiver;

public class NotificationReceiver extends WakefulBroadcastReceiver {

    public NotificationReceiver() {}

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle data = intent.getExtras();
            if (data != null) {
                // Every push uses job id 123, so they all share one JobIntentService queue; a
                // broadcast with no extras is ignored.
                NotificationService.enqueueWork(context, NotificationService.class,123,
                        new Intent(context,NotificationService.class).putExtras(data));
                Log.i("OnesignalPush","onReceive: Service started");
            }
        } catch (Exception e) {
            Log.e("OnesignalPush", "Failed to show notification ", e);
        }
    }
}
