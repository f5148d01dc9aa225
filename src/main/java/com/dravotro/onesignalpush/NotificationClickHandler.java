/*
 * Handles a tap on a notification posted by NotificationService, using the payload extras copied
 * onto the click intent. If the "custom" JSON has a "u" URL it opens that URL. Otherwise it hands
 * the notification id and the "a" data to the live OnesignalPush component, or relaunches the app
 * with them as extras when no component exists. It then reports the click on a background thread
 * and finishes without showing any UI.
 */
package com.dravotro.onesignalpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONObject;

public class NotificationClickHandler extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Log.i("OnesignalPush", "onReceive: Received the click sending the webhook to onesignal");

        try {
            Context context = getApplicationContext();
            Bundle extras = getIntent().getExtras();

            // "local_id" is the random id NotificationService added before building the
            // PendingIntent; getInt yields 0 if the key is absent.
            int notificationId = extras.getInt("local_id");

            // "custom" holds the push payload's JSON string; if it is missing or malformed this
            // throws into the catch, so no action, no report and no finish happen.
            JSONObject customObject = new JSONObject(extras.getString("custom"));

            if(customObject.has("u")) {
                // Start the activity defined by the url
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(customObject.getString("u")));
                // FLAG_ACTIVITY_NEW_TASK is needed because startActivity is called on the
                // application context rather than on an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                // Start the main Activity either via the already available instance or by spawning a new activity

                boolean instanceWasAvailable = OnesignalPush.instance != null;
                String additionalData = "";

                if(customObject.has("a")) {
                    additionalData = customObject.getString("a");
                }

                if(instanceWasAvailable) {
                    // The live component dispatches NotificationOpened directly, so no relaunch is
                    // needed.
                    OnesignalPush.instance.NotificationOpened(notificationId,additionalData);
                } else {
                    Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                    if (launchIntent != null) {
                        // These two extras are read back by the OnesignalPush constructor on a
                        // fresh start, or by NewIntentForwarder when the running form receives a
                        // new intent.
                        launchIntent.putExtra("onesignal_nid",notificationId);
                        launchIntent.putExtra("data",additionalData);
                        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(launchIntent);
                    }
                }
            }

            // report web hook to one signal dashboard
            OnesignalUtils.notificationClicked(context,customObject.getString("i"));

            // Reached only if every step above succeeded, including reading "i" from the custom
            // object.
            finish();
        } catch (Exception e) {
            Log.e("OnesignalPush", "onReceive: ", e);
        }
    }
}
