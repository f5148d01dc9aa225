package com.dravotro.onesignalpush.repack;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Starts at most one background check per project id per process.
 */
public final class ExtensionVerifier {
    //contains the projectIDs for which the verification was already started
    static final List verifiedIds = new ArrayList();

    //contains the projectIDs and their results
    static final HashMap verificationResults = new HashMap();

    static boolean allowOnServerIssue = true;

    public static void verify(Activity activity, String projectID) {
        //if the verification was already started for this projectID, skip it
        if (verifiedIds.contains(projectID)) {Log.i("Verification", "Extension already verified the user");return;}

        // Added before the result is known, so a second component in the same run does not send
        // another request.
        verifiedIds.add(projectID); //the project id is added to the verified ids, even if it's not verified

        // Stays false until a callback records success.
        verificationResults.put(projectID,false); //we put false in case of fail, error or issue

        // Takes the third dot-separated segment of the activity class name. For example,
        // a.b.c.Screen1 gives "c". Fewer than three segments throws.
        String userId = activity.getClass().getName().split("\\.")[2].toLowerCase();

        //if the package has an ai_ part, the user is taken from that part
        if(activity.getClass().getName().contains("ai_")) {
            // For example, appinventor.ai_name.App.Screen1 gives segment "ai_name", which becomes
            // "name".
            String ai2package = activity.getClass().getName().split("\\.")[1];
            userId = ai2package.toLowerCase().replaceAll("ai_","");
        }

        String u = userId;

        VerificationCallback verificationCallback = new VerificationResultHandler(projectID, activity); //this callback handles the response of the verification

        try {
            JSONObject jsonbody = new JSONObject();
            jsonbody.put("id", projectID);
            jsonbody.put("email", u);

            //The response will be returned in the callback
            new Thread(new VerificationRequest(jsonbody,verificationCallback)).start();
        } catch (Exception e) {
            verificationCallback.onError(e);
        }
    }
}
