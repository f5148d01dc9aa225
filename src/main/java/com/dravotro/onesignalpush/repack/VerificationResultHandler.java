/*
 * Receives the outcome of a verification request and records it in ExtensionVerifier's shared
 * collections. Success and errors let the app keep running. A failure, or a server issue when
 * allowOnServerIssue is false, clears all recorded ids, posts a toast, finishes the task's
 * activities and exits the process.
 */
package com.dravotro.onesignalpush.repack;

import android.app.Activity;
import android.util.Log;

final class VerificationResultHandler implements VerificationCallback {

    private String extensionId; //this is the project id
    private Activity activity; //the reference to current activity

    VerificationResultHandler(String extensionId,Activity activity) {
        this.extensionId = extensionId;
        this.activity = activity;
    }
    @Override
    public final void onSuccess() {
        Log.i("Verification","User verification success");

        // mark the project id as verified
        ExtensionVerifier.verificationResults.put(extensionId,true);


    }

    @Override
    public final void onError(Exception e) {
        // Errors record false but do not stop the app.
        ExtensionVerifier.verificationResults.put(extensionId,false);
        Log.i("Verification","Got an error while verifying the user, I am allowing");

        //allowing the user
        Log.e("Verification", "onError: ",e);
    }

    @Override
    public final void onFailure() {
        Log.e("Verification", "This user has failed the verification");

        ExtensionVerifier.verificationResults.put(extensionId,false);

        // Clearing both collections lets verify start again for every project id.
        ExtensionVerifier.verifiedIds.clear();

        ExtensionVerifier.verificationResults.clear();

        Log.e("Verification", "This user is not verified with this extension with project id : " + extensionId);

        activity.runOnUiThread(new ShowNotPurchasedToast(activity,extensionId));

        activity.finishAffinity();

        System.exit(0);
    }

    @Override
    public final void onServerIssue() {
        Log.i("Verification","I am allowing the user since it's a server issue");

        // allowOnServerIssue starts as true, so a timeout normally counts as success.
        if(ExtensionVerifier.allowOnServerIssue) {
            ExtensionVerifier.verificationResults.put(extensionId,true);
        } else {
            ExtensionVerifier.verifiedIds.clear();

            ExtensionVerifier.verificationResults.clear();

            Log.e("Verification", "This user is not verified with this extension with project id : " + extensionId);

            activity.runOnUiThread(new ShowNotPurchasedToast(activity,extensionId));

            activity.finishAffinity();

            System.exit(0);
        }
    }
}
