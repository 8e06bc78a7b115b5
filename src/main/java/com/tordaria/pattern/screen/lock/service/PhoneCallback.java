/*
 * Turns call-state changes into moves that get the custom lock out of the way of a call and bring
 * it back afterwards. Ringing or off-hook either closes a visible LockScreenActivity or stops
 * LockScreenService and sets MyApplication's ringing flag. Returning to idle relaunches a
 * still-visible activity, or else restarts the service that the call stopped and clears the flag.
 * The flag makes the stop happen once per call. The other overrides only log network and data
 * details.
 */
package com.tordaria.pattern.screen.lock.service;

import android.content.Context;
import android.content.Intent;
import android.telephony.CellInfo;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.tordaria.pattern.screen.lock.LockScreenActivity;
import com.tordaria.pattern.screen.lock.MyApplication;
import com.tordaria.pattern.screen.lock.constant.PreferenceData;

import java.util.List;

public class PhoneCallback extends PhoneStateListener {

  public static final String LOG_TAG = "PhoneCallback";

  private final Context context;

  public PhoneCallback(Context mContext) {
    context = mContext;
  }

  /**
   * Maps a ServiceState code to its constant's name for the log, and any code outside the four
   * cases yields UNKNOWN_STATE.
   */
  private String serviceStateToString(int serviceState) {
    String stateDesc = "UNKNOWN_STATE";
    switch (serviceState) {
      case ServiceState.STATE_EMERGENCY_ONLY:
        stateDesc = "STATE_EMERGENCY_ONLY";
        break;
      case ServiceState.STATE_IN_SERVICE:
        stateDesc = "STATE_IN_SERVICE";
        break;
      case ServiceState.STATE_OUT_OF_SERVICE:
        stateDesc = "STATE_OUT_OF_SERVICE";
        break;
      case ServiceState.STATE_POWER_OFF:
        stateDesc = "STATE_POWER_OFF";
        break;
    }
    return stateDesc;
  }

  /**
   * state is a TelephonyManager call state: idle, ringing or off-hook. Nothing happens unless the
   * locker is enabled.
   */
  private void handleCallState(int state) {
    switch (state) {
      // Idle: a still-visible lock activity is relaunched to the front; otherwise, if a call
      // stopped the service, the service is restarted and the ringing flag cleared.
      case TelephonyManager.CALL_STATE_IDLE:
          try {
            if (PreferenceData.getLockerStatus(context)) {
              if (MyApplication.isActivityVisible()) {
                Intent LockIntent = new Intent(context, LockScreenActivity.class);
                LockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The context comes from a broadcast receiver rather than an Activity, so starting
                // an activity from it requires FLAG_ACTIVITY_NEW_TASK.
                context.startActivity(LockIntent);
              } else if (MyApplication.getringingVal()) {
                context.startService(new Intent(context, LockScreenService.class));
                MyApplication.ringingFalse();
              }
            }
          } catch (Exception e) {
            Log.e(LOG_TAG, "Could not restore the lock after a call", e);
          }
        break;
      // Stopping the service unregisters the screen-off receiver it registered and clears its
      // flag, so turning the screen off mid-call does not relaunch the lock from there. The
      // ringing check keeps a later ringing or off-hook event in the same call from stopping it
      // again.
      case TelephonyManager.CALL_STATE_RINGING:
          try {
            if (PreferenceData.getLockerStatus(context)) {
              if (MyApplication.isActivityVisible()) {
                LockScreenActivity.closeActivity();
              } else
              if (!MyApplication.getringingVal()) {
                MyApplication.ringingTrue();
                context.stopService(new Intent(context, LockScreenService.class));
              }
            }
          } catch (Exception e) {
          }
        break;
      // Answering or dialing is handled like ringing, so an outgoing call with no ring also clears
      // the lock out of the way.
      case TelephonyManager.CALL_STATE_OFFHOOK:
          try {
            if (PreferenceData.getLockerStatus(context)) {
              if (MyApplication.isActivityVisible()) {
                LockScreenActivity.closeActivity();
              } else if (!MyApplication.getringingVal()) {
                MyApplication.ringingTrue();
                context.stopService(new Intent(context, LockScreenService.class));
              }
            }
          } catch (Exception e) {
          }
    }

  }

  @Override
  public void onCellInfoChanged(List<CellInfo> cellInfo) {

    super.onCellInfoChanged(cellInfo);
    Log.i(LOG_TAG, "onCellInfoChanged: " + cellInfo);
  }

  /**
   * Logs the data-traffic direction by name, and a value outside the five known constants is
   * logged as a warning with its raw number.
   */
  @Override
  public void onDataActivity(int direction) {

    super.onDataActivity(direction);

    switch (direction) {
      case TelephonyManager.DATA_ACTIVITY_NONE:
        Log.i(LOG_TAG, "onDataActivity: DATA_ACTIVITY_NONE");
        break;
      case TelephonyManager.DATA_ACTIVITY_IN:
        Log.i(LOG_TAG, "onDataActivity: DATA_ACTIVITY_IN");
        break;
      case TelephonyManager.DATA_ACTIVITY_OUT:
        Log.i(LOG_TAG, "onDataActivity: DATA_ACTIVITY_OUT");
        break;
      case TelephonyManager.DATA_ACTIVITY_INOUT:
        Log.i(LOG_TAG, "onDataActivity: DATA_ACTIVITY_INOUT");
        break;
      case TelephonyManager.DATA_ACTIVITY_DORMANT:
        Log.i(LOG_TAG, "onDataActivity: DATA_ACTIVITY_DORMANT");
        break;
      default:
        Log.w(LOG_TAG, "onDataActivity: UNKNOWN " + direction);
    }
  }

  @Override
  public void onServiceStateChanged(ServiceState serviceState) {

    super.onServiceStateChanged(serviceState);

    // Builds one multi-line log entry holding operator names, numeric code, manual selection,
    // roaming and the state name. An exception while reading these is caught, and then nothing is
    // logged.
    try {
      String message = "onServiceStateChanged: " + serviceState + "\n";

      message += "onServiceStateChanged: getOperatorAlphaLong " + serviceState.getOperatorAlphaLong() + "\n";
      message += "onServiceStateChanged: getOperatorAlphaShort " + serviceState.getOperatorAlphaShort() + "\n";
      message += "onServiceStateChanged: getOperatorNumeric " + serviceState.getOperatorNumeric() + "\n";
      message += "onServiceStateChanged: getIsManualSelection " + serviceState.getIsManualSelection() + "\n";
      message += "onServiceStateChanged: getRoaming " + serviceState.getRoaming() + "\n";
      message += "onServiceStateChanged: " + serviceStateToString(serviceState.getState());
      Log.i(LOG_TAG, message);
    }
    catch (Exception e) {
    }
  }

  /**
   * The incoming number is ignored, and only the state value drives handleCallState.
   */
  @Override
  public void onCallStateChanged(int state, String incomingNumber) {
    super.onCallStateChanged(state, incomingNumber);
    handleCallState(state);
  }
}
