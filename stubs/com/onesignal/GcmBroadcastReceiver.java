// Stand-in for the OneSignal SDK's push receiver: a plain receiver that shows nothing itself.
package com.onesignal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GcmBroadcastReceiver extends BroadcastReceiver {
  /**
   * Empty body, unlike OneSignal's receiver, which handles incoming pushes.
   */
  @Override
  public void onReceive(Context context, Intent intent) {
  }
}
