/*
 * Keeps the custom lock armed while it runs. On creation it disables the system keyguard and
 * registers a LockScreenReceiver for screen-off, then sets isScreenReceiverRegistered, which
 * LockScreenReceiver also accepts as leave to lock. Stopping the service, as PhoneCallback does
 * during calls, unregisters that receiver and clears the flag.
 */
package com.tordaria.pattern.screen.lock.service;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

public class LockScreenService extends Service {

  LockScreenReceiver lockScreenReceiver;
  public static boolean isScreenReceiverRegistered = false;

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }
  @Override
  public void onCreate() {
    KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
    KeyguardManager.KeyguardLock keyguardLock = keyguardManager.newKeyguardLock("IN");
    keyguardLock.disableKeyguard();
    IntentFilter filter = new IntentFilter();
    filter.addAction(Intent.ACTION_SCREEN_OFF);
    filter.setPriority(999);
    lockScreenReceiver = new LockScreenReceiver();
    // Screen-off is delivered only to receivers registered at runtime, so this registration is
    // what makes locking on screen-off happen.
    registerReceiver(lockScreenReceiver, filter);
    isScreenReceiverRegistered = true;
    super.onCreate();
  }

  @Override
  public void onStart(Intent intent, int startId)
  {
    super.onStart(intent, startId);
  }

  @Override
  public void onTaskRemoved(Intent rootIntent) {
  }
  @Override
  public void onLowMemory() {
  }
  @Override
  public void onDestroy() {
    super.onDestroy();
    if(isScreenReceiverRegistered){
      isScreenReceiverRegistered=false;
      unregisterReceiver(lockScreenReceiver);
    }
  }
}
