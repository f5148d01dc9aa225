/*
 * App Inventor non-visible component that exposes push events to the app's blocks. Its constructor
 * publishes itself in the static instance, which NotificationService and NotificationClickHandler
 * check so they can deliver events directly. Otherwise the click handler relaunches the app with
 * "onesignal_nid" and "data" extras, which the constructor or NewIntentForwarder turn into a
 * NotificationOpened event. The constructor also disables one of two receivers depending on
 * Android version and runs verification outside the companion.
 */
package com.dravotro.onesignalpush;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.google.appinventor.components.runtime.AndroidNonvisibleComponent;
import com.google.appinventor.components.runtime.Component;
import com.google.appinventor.components.runtime.ComponentContainer;
import com.google.appinventor.components.runtime.EventDispatcher;
import com.google.appinventor.components.runtime.ReplForm;
import com.onesignal.GcmBroadcastReceiver;
import com.onesignal.OneSignal;
import com.dravotro.onesignalpush.repack.ExtensionVerifier;
import com.dravotro.onesignalpush.repack.ExternalIdCallback;
import com.dravotro.onesignalpush.repack.InitializeOpenedNotifier;
import com.dravotro.onesignalpush.repack.NewIntentForwarder;
import com.dravotro.onesignalpush.repack.PushEventTask;

public class OnesignalPush extends AndroidNonvisibleComponent implements Component {

    private final Activity activity;
    /**
     * Set by the most recently constructed component and read by the service and the click
     * handler.
     */
    public static OnesignalPush instance;

    public OnesignalPush(ComponentContainer container) {
        super(container.$form());

        activity = container.$context();
        instance = this;

        // On API 31 and up the library's GcmBroadcastReceiver is disabled, otherwise this
        // package's NotificationReceiver; DONT_KILL_APP keeps the process running while the
        // setting changes.
        activity.getPackageManager().setComponentEnabledSetting(
                OnesignalUtils.isAboveS() ?
                        new ComponentName(activity, GcmBroadcastReceiver.class) :
                        new ComponentName(activity, NotificationReceiver.class),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP
        );

        form.registerForOnNewIntent(new NewIntentForwarder(this));

        // ReplForm is the companion form, so verification runs only in built apps.
        if(container.$form() instanceof ReplForm) {
            Log.i("OnesignalPush","Skipping verification because of companion");
        } else {
            ExtensionVerifier.verify(activity, "onesignal-push");
        }

        Intent intent = activity.getIntent();

        if(intent != null) {
            if(intent.hasExtra("onesignal_nid")) {
                int notification_id = intent.getExtras().getInt("onesignal_nid");
                String additionalData = intent.getExtras().getString("data");

                // Deferred until the form initializes, so the event is dispatched after
                // initialization rather than inside the constructor.
                form.registerForOnInitialize(new InitializeOpenedNotifier(this, notification_id, additionalData));
            }
        } else {
            Log.i("OnesignalPush","checkForIntent: ");
        }

        Log.i("OneSignalPush", "Extension is Initialised");
    }

    public void AskPermission() {
        // Asks only when SDK_INT is above S; on older versions nothing happens.
        if (Build.VERSION_CODES.S < Build.VERSION.SDK_INT) {
            form.AskForPermission("android.permission.POST_NOTIFICATIONS");
        }
    }

    public void NotificationOpened(int id, String additionalData){
        EventDispatcher.dispatchEvent(this,"NotificationOpened",id,additionalData);
    }

    public void NotificationReceived(int id, String additionalData){
        EventDispatcher.dispatchEvent(this,"NotificationReceived",id,additionalData);
    }

    public void OnComplete(String result) {
        EventDispatcher.dispatchEvent(this, "OnComplete", result);
    }

    public void SetExternalId(String externalId) {
        // The outcome arrives later through ExternalIdCallback.
        OneSignal.setExternalUserId(externalId, new ExternalIdCallback(this));
    }

    /**
     * Called from the service's worker thread, so the event is posted to the activity's UI thread.
     */
    public void fireOnUiThread(int id, String data) {
        activity.runOnUiThread(new PushEventTask(this,id,data));
    }


}
