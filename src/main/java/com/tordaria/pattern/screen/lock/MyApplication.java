package com.tordaria.pattern.screen.lock;

import android.app.Application;

/**
 * Holds the process-wide flags that the lock screen, LockScreenReceiver and PhoneCallback share.
 */
public class MyApplication extends Application {

  private static boolean activityVisible;
  private static boolean ringing;

  // True from the moment the lock screen shows until the user unlocks it.
  public static boolean isActivityVisible() {
    return activityVisible;
  }

  public static void setActivityVisible(boolean visible) {
    activityVisible = visible;
  }

  // Set while a call has stopped LockScreenService, so that idle starts it again.
  public static boolean getringingVal() {
    return ringing;
  }

  public static void ringingTrue() {
    ringing = true;
  }

  public static void ringingFalse() {
    ringing = false;
  }
}
