/*
 * Forwards OneSignal's completion result for an external user id update to the OnesignalPush
 * component, passing the result JSON to its OnComplete method as text.
 */
package com.dravotro.onesignalpush.repack;

import com.dravotro.onesignalpush.OnesignalPush;
import com.onesignal.OneSignal;

import org.json.JSONObject;

public final class ExternalIdCallback implements OneSignal.OSExternalUserIdUpdateCompletionHandler {
    private OnesignalPush pushModule;

    public ExternalIdCallback(OnesignalPush instance) {
        pushModule = instance;
    }

    @Override
    public final void onComplete(JSONObject results) {
        pushModule.OnComplete(results.toString());
    }
}
