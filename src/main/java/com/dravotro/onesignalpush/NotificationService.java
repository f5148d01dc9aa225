/*
 * Turns a push payload delivered as intent extras into a system notification. onHandleWork runs on
 * JobIntentService's worker thread. On newer Android it first creates the channel. It then picks a
 * random id that serves as notification id, PendingIntent request code and "local_id" extra, and
 * tells a live OnesignalPush component that the push arrived. Finally it builds the notification
 * with optional downloaded icons and posts it; a tap opens NotificationClickHandler with the same
 * extras.
 */
package com.dravotro.onesignalpush;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import java.io.InputStream;
import java.net.URL;
import java.security.SecureRandom;

import org.json.JSONObject;

public class NotificationService extends JobIntentService {

    /**
     * Blocks the calling thread while fetching the image; any exception is logged and yields null,
     * and decodeStream also returns null for data it cannot decode.
     */
    private static Bitmap downloadBitmap(String imageUrl) {
        try {
            InputStream in = new URL(imageUrl).openConnection().getInputStream();
            Bitmap result = BitmapFactory.decodeStream(in);
            in.close();
            return result;
        } catch(Exception e) {
            Log.e("OnesignalPush", "getBitmapFromURL: ",e);
        }
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        Log.i("OnesignalPush","onDestroy: Service is destroyed");
        super.onDestroy();
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        try {
            Log.d("OnesignalPush", "onHandleWork: " + intent);
            Bundle data = intent.getExtras();
            NotificationManager notificationManager = getSystemService(NotificationManager.class);

            // isAboveOreo requires SDK_INT strictly above O, so on API 26 itself no channel is
            // created and the builder below uses the channel-less constructor.
            if(OnesignalUtils.isAboveOreo()) {
                // "pri" arrives as a string: only 10 maps to high importance, while any other
                // number, including the default 5, gives default importance; a non-numeric value
                // throws and no notification is shown.
                int priorityLevel = 5;
                if(data.containsKey("pri")) {
                    priorityLevel = Integer.parseInt(data.getString("pri"));
                }
                NotificationChannel notificationChannel = new NotificationChannel(
                        "onesignal_fix",
                        getApplicationInfo().loadLabel(getPackageManager()),
                        priorityLevel == 10 ?
                                NotificationManager.IMPORTANCE_HIGH :
                                NotificationManager.IMPORTANCE_DEFAULT
                );
                notificationManager.createNotificationChannel(notificationChannel);
                Log.d("OnesignalPush", "Notification Channel is created");
            }

            String title = data.getString("title");
            String message = data.getString("alert");
            boolean isBigIconPresent = data.containsKey("bicon");
            boolean isLargeIconPresent = data.containsKey("licon");

            SecureRandom random = new SecureRandom();

            Intent clickIntent = new Intent(this, NotificationClickHandler.class);
            Notification.Builder builder;

            if(OnesignalUtils.isAboveOreo()) {
                builder = new Notification.Builder(this,"onesignal_fix");
            } else {
                builder = new Notification.Builder(this);
            }

            // nextInt(Integer.MAX_VALUE) returns 0 to 2147483646, so ids are non-negative and
            // separate pushes rarely collide.
            int random_id = random.nextInt(Integer.MAX_VALUE);

            boolean instanceWasAvailable = OnesignalPush.instance != null;

            JSONObject customObject = new JSONObject(data.getString("custom"));

            // Only a live component is told; when the app is not running, no received event fires.
            if(instanceWasAvailable) {
                // the additional data is optional
                String additionalData = customObject.has("a") ? customObject.getJSONObject("a").toString() : "";
                OnesignalPush.instance.fireOnUiThread(random_id,additionalData);
            }

            // Storing the id in the payload lets the click handler report the same id the received
            // event carried.
            data.putInt("local_id",random_id);
            clickIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            clickIntent.putExtras(data);
            builder
                    .setContentTitle(title)
                    .setAutoCancel(true)
                    .setShowWhen(true)
                    .setSmallIcon(getResources().getIdentifier(
                            "ic_os_notification_fallback_white_24dp",
                            "drawable",
                            getPackageName()
                    ))
                    .setWhen(System.currentTimeMillis())
                    .setContentText(message);

            // Using random_id as the request code keeps each PendingIntent distinct, so each
            // notification keeps its own extras instead of matching an earlier intent.
            builder.setContentIntent(
                    PendingIntent.getActivity(
                            this, random_id, clickIntent,
                            PendingIntent.FLAG_IMMUTABLE)
            );

            if(isLargeIconPresent) {
                // Downloads block, which is acceptable here because this runs on the worker
                // thread.
                Bitmap largeImage = downloadBitmap(data.getString("licon"));
                if(largeImage != null) {
                    builder.setLargeIcon(largeImage);
                } else {
                    Log.e("OnesignalPush","setting large icon failed because it is null");
                }
            }

            if(isBigIconPresent) {
                Bitmap bigImage = downloadBitmap(data.getString("bicon"));
                if(bigImage != null) {
                    // A big picture replaces the plain style and repeats the message as its
                    // summary text.
                    builder
                            .setStyle(
                                    new Notification.BigPictureStyle()
                                            .setSummaryText(message)
                                            .bigPicture(bigImage)
                            );
                } else {
                    Log.e("OnesignalPush","setting big icon failed because got null bitmap");
                }
            }

            if(data.containsKey("vis")) {
                // The "vis" string is parsed and passed to setVisibility as it stands.
                builder.setVisibility(
                    Integer.parseInt(data.getString("vis"))
                );
            }

            // Any exception above, for example a missing "custom" extra, is logged and nothing is
            // posted.
            notificationManager.notify(random_id,builder.build());
            Log.i("OnesignalPush","Notified!");
        } catch (Exception e) {
            Log.e("OnesignalPush", "onHandleWork: ", e);
        }
    }

    @Override
    public boolean onStopCurrentWork() {
        Log.i("OnesignalPush","onStopCurrentWork: Work is stopping now");
        // The superclass result decides whether the interrupted work is rescheduled.
        return super.onStopCurrentWork();
    }
}
