/*
 * Shows a short toast naming the project id; VerificationResultHandler posts it to the UI thread
 * before closing the app.
 */
package com.dravotro.onesignalpush.repack;

import android.app.Activity;
import android.widget.Toast;

final class ShowNotPurchasedToast implements Runnable {
    private Activity activity;
    private String projectId;

    ShowNotPurchasedToast(Activity activity,String projectId) {
        this.activity = activity;
        this.projectId = projectId;
    }

    @Override
    public final void run() {
        Toast.makeText(activity, "Not purchased the extension : " + projectId, Toast.LENGTH_SHORT).show();
    }
}
