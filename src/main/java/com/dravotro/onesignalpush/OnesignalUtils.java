/*
 * Static helpers shared by the service, the click handler and the report task. They cover version
 * checks, reading values the OneSignal SDK keeps in its SharedPreferences file, starting the click
 * report on a new thread, and reading an HTTP response body.
 */
package com.dravotro.onesignalpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.onesignal.OneSignal;
import com.dravotro.onesignalpush.repack.ClickReportTask;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

public class OnesignalUtils {
    public static String getStoredValue(Context context,String name) {
        // The preferences file is named after the OneSignal class's simple name; a missing key
        // yields an empty string.
        SharedPreferences prefs = context.getSharedPreferences(OneSignal.class.getSimpleName(), Context.MODE_PRIVATE);
        return prefs.getString(name,"");
    }
    public static boolean isAboveOreo() {
        // Strictly greater, so this is true from API 27; API 26 counts as not above.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.O;
    }

    public static boolean isAboveS() {
        // Strictly greater than R (30), so this is true from API 31.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.R;
    }

    public static void notificationClicked(Context context, String id) {
        String url = "https://api.onesignal.com/notifications/" + id;
        // Each click starts its own thread, keeping the network call off the caller's thread.
        new Thread(new ClickReportTask(context,url)).start();
    }

    public static String readStream(HttpURLConnection conn) {
        try {
            int status = conn.getResponseCode();
            InputStream is;
            // Any status outside 200–299 reads the error stream instead; for example, 404 / 100
            // gives 4.
            if ((status / 100) != 2) {
                is = conn.getErrorStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
                StringBuilder stringBuilder = new StringBuilder();
                int chars;
                // Reads one char at a time, decoding with the platform default charset.
                while ((chars = bufferedReader.read()) != -1) {
                    stringBuilder.append((char) chars);
                }
                bufferedReader.close();
                return stringBuilder.toString();
            }
            is = conn.getInputStream();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
            StringBuilder stringBuilder = new StringBuilder();
            int chars;
            while ((chars = bufferedReader.read()) != -1) {
                stringBuilder.append((char) chars);
            }
            bufferedReader.close();
            return stringBuilder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returned when the request or read throws, for example when getErrorStream gives null.
        return null;
    }
}
