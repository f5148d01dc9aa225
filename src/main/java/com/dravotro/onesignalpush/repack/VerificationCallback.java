package com.dravotro.onesignalpush.repack;

/**
 * Package-private, so only classes in this package can implement or call it.
 */
interface VerificationCallback {
    //the server verified the user
    void onSuccess();

    //the request or the response went wrong
    void onError(Exception e);

    //the server says the user did not purchase the extension
    void onFailure();

    //the server did not answer in time
    void onServerIssue();
}
