/*
 * Turns a new intent delivered to the running form into a NotificationOpened event when it carries
 * the "onesignal_nid" extra set by NotificationClickHandler.
 */
package com.dravotro.onesignalpush.repack;

import android.content.Intent;
import android.util.Log;

import com.google.appinventor.components.runtime.OnNewIntentListener;
import com.dravotro.onesignalpush.OnesignalPush;

public final class NewIntentForwarder implements OnNewIntentListener {
    private OnesignalPush pushModule;
    public NewIntentForwarder(OnesignalPush instance) {
        pushModule = instance;
    }
    @Override
    public final void onNewIntent(Intent intent) {
        Log.i("OnesignalPush", "onNewIntent: " + intent);
        if (!intent.hasExtra("onesignal_nid")) {return;}
        int notification_id = intent.getExtras().getInt("onesignal_nid");
        // Null if the intent has no "data" extra.
        String data = intent.getExtras().getString("data");
        pushModule.NotificationOpened(notification_id,data);
    }
}
