package com.tordaria.pattern.screen.lock.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class CallStateReceiver extends BroadcastReceiver {

  private TelephonyManager mTelephonyManager;
  private static PhoneCallback phoneStateListener;

  @Override
  public void onReceive(Context context, Intent intent) {

    mTelephonyManager = (TelephonyManager) context.
      getSystemService(Context.TELEPHONY_SERVICE);

    // One listener per process is registered, on the first broadcast this receiver gets.
    if (phoneStateListener == null) {
      phoneStateListener = new PhoneCallback(context);

      // Of PhoneCallback's overrides, only onCallStateChanged fires.
      mTelephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }
  }

  /**
   * Deregister listener
   */
  public void onDestroy() {

    mTelephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
    phoneStateListener = null;
  }
}
