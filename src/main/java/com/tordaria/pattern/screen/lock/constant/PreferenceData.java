/*
 * Reads and writes four values in the app's default shared preferences, using the keys from
 * Constant: the locker switch, the PIN code and two permission flags. Each setter commits
 * synchronously, so the next getter sees the value as soon as the setter returns. The boolean
 * getters default to false when nothing is stored, and the PIN getter defaults to a fixed code.
 */
package com.tordaria.pattern.screen.lock.constant;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceData {

  // Get shared Preferences
  public static SharedPreferences getSharedPreferences(Context ctx) {
    return PreferenceManager.getDefaultSharedPreferences(ctx);
  }

  // set Locker Service
  public static void setLockerStatus(Context ctx, Boolean status) {
    SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
    editor.putBoolean(Constant.LOCK_STATUS, status);
    // commit writes on the calling thread and its boolean result is ignored; LockScreenReceiver
    // and PhoneCallback read this flag on their next event.
    editor.commit();
  }

  // Get Locker Service
  public static Boolean getLockerStatus(Context ctx) {

    return getSharedPreferences(ctx).getBoolean(Constant.LOCK_STATUS,
        false);
  }

  // set pin code
  public static void setPinCode(Context ctx, String  pinCode) {
    SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
    editor.putString(Constant.PINCODE,pinCode);
    editor.commit();
  }

  // Get pin code
  public static String getPinCode(Context ctx) {
    // Callers get this default until setPinCode has stored a value.
    return getSharedPreferences(ctx).getString(Constant.PINCODE,"1234");
  }

  public static void setWindowAltertPer(Context ctx, Boolean windowPermission) {
    SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
    editor.putBoolean(Constant.WINDOW_PERMISSION, windowPermission);
    editor.commit();
  }
  public static Boolean getWindowAltertPer(Context ctx) {
    return getSharedPreferences(ctx).getBoolean(Constant.WINDOW_PERMISSION,false);
  }
  public static void setPhoneSatePer(Context ctx, Boolean phonePermission) {
    SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
    editor.putBoolean(Constant.PHONE_PERMISSION, phonePermission);
    editor.commit();
  }
  public static Boolean getPhoneSatePer(Context ctx) {
    return getSharedPreferences(ctx).getBoolean(Constant.PHONE_PERMISSION,false);
  }
}
