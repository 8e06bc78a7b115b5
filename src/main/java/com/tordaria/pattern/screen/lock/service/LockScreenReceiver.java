/*
 * Reacts to boot-completed and screen-off broadcasts by bringing up LockScreenActivity, but only
 * while the locker preference is on or LockScreenService has set its registration flag. On boot it
 * also starts LockScreenService, which registers this receiver for screen-off. On screen-off it
 * launches the activity only when MyApplication reports it is not visible, so no new launch is
 * made while the lock is already showing.
 */
package com.tordaria.pattern.screen.lock.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tordaria.pattern.screen.lock.LockScreenActivity;
import com.tordaria.pattern.screen.lock.MyApplication;
import com.tordaria.pattern.screen.lock.constant.PreferenceData;

public class LockScreenReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {

    if (PreferenceData.getLockerStatus(context)||LockScreenService.isScreenReceiverRegistered) {
      if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
        Intent LockIntent = new Intent(context, LockScreenActivity.class);
        // NEW_TASK is needed because a receiver's Context is not an Activity, and
        // EXCLUDE_FROM_RECENTS keeps the lock out of the recent-apps list.
        LockIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION |Intent.FLAG_ACTIVITY_NEW_TASK
          | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(LockIntent);
        context.startService(new Intent(context,LockScreenService.class));
      }else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
        if (!MyApplication.isActivityVisible()) {
          Intent LockIntent = new Intent(context, LockScreenActivity.class);
          LockIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION |Intent.FLAG_ACTIVITY_NEW_TASK
            | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TOP);
          context.startActivity(LockIntent);
        }
      }

    }
  }
}
