/*
 * Runnable that tells the OneSignal API a notification was opened. It PUTs a JSON body with the
 * stored app id and player id to the URL it was given, then logs the response. It runs on the
 * thread that OnesignalUtils.notificationClicked starts, so the network calls stay off the main
 * thread.
 */
package com.dravotro.onesignalpush.repack;

import android.content.Context;
import android.util.Log;

import com.dravotro.onesignalpush.OnesignalUtils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public final class ClickReportTask implements Runnable {
    private Context context;
    private String url;
    public ClickReportTask(Context context, String url) {
        this.context = context;
        this.url = url;
    }
    @Override
    public final void run() {
        try {

            JSONObject body = new JSONObject();
            // If the SDK never stored these ids, they are sent as empty strings.
            body.put("app_id", OnesignalUtils.getStoredValue(context,"GT_APP_ID"));
            body.put("player_id", OnesignalUtils.getStoredValue(context,"GT_PLAYER_ID"));

            body.put("opened", true);
            body.put("device_type", 1);

            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setUseCaches(false);
            conn.setRequestProperty("SDK-Version", "onesignal/android/031506");
            conn.setRequestProperty("Accept", "application/vnd.onesignal.v1+json");
            conn.setDoInput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            conn.setRequestMethod("PUT");
            conn.setDoOutput(true);
            byte[] postBytes = body.toString().getBytes(StandardCharsets.UTF_8);
            // Fixed-length mode sends the exact byte count as Content-Length, and it must be set
            // before getOutputStream is called.
            conn.setFixedLengthStreamingMode(postBytes.length);
            OutputStream out = conn.getOutputStream();
            out.write(postBytes);
            out.close();
            Log.d("OnesignalPush","Sending click request to url : " + url);
            Log.d("OnesignalPush","Sending click request : " + body);
            // readStream reads the reply and returns null on failure, which is logged as "null".
            Log.d("OnesignalPush","Received response : " + OnesignalUtils.readStream(conn));
            conn.disconnect();

        } catch (Exception e) {
         // Failures are only printed, and the click is not retried.
         e.printStackTrace();
        }
    }
}
