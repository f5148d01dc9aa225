// Stand-in for the OneSignal SDK (3.15 API): its client needs a firebase-messaging build that no
// registry serves, and its server can't be reached. Only what the extension calls.
package com.onesignal;

import org.json.JSONException;
import org.json.JSONObject;

public class OneSignal {
  static String externalUserId;

  public interface OSExternalUserIdUpdateCompletionHandler {
    void onComplete(JSONObject results);
  }

  /** Keeps the id and reports, for each channel the id was set on, whether that succeeded. */
  public static void setExternalUserId(String externalId, OSExternalUserIdUpdateCompletionHandler completionCallback) {
    externalUserId = externalId;
    try {
      // Always reports success at once, unlike OneSignal, which answers after its server replies.
      JSONObject results = new JSONObject().put("push", new JSONObject().put("success", true));
      completionCallback.onComplete(results);
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
  }
}
