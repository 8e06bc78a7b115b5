/*
 * Robolectric tests for the locker's broadcast and telephony handling. Screen off must start
 * LockScreenActivity only while LockScreenService lives and no lock is showing, and boot starts
 * both only when the locker is on. Call states either finish the lock and bring it back on idle,
 * or stop the service and restart it. The service-state and data-activity messages must be logged
 * by name. setUp resets both static MyApplication flags, because they would otherwise carry over
 * between tests.
 */
package com.tordaria.pattern.screen.lock.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Intent;
import android.os.Looper;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import com.tordaria.pattern.screen.lock.LockScreenActivity;
import com.tordaria.pattern.screen.lock.MyApplication;
import com.tordaria.pattern.screen.lock.constant.PreferenceData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest {

  private Application app;
  private ShadowApplication shadowApp;

  @Before
  public void setUp() {
    MyApplication.setActivityVisible(false);
    MyApplication.ringingFalse();
    app = RuntimeEnvironment.getApplication();
    shadowApp = shadowOf(app);
  }

  private void send(String action) {
    // The broadcast is only queued; running the main looper delivers it before the caller checks
    // anything.
    app.sendBroadcast(new Intent(action));
    shadowOf(Looper.getMainLooper()).idle();
  }

  private void assertStarted(Class<?> component, Intent intent) {
    assertEquals(component.getName(), intent.getComponent().getClassName());
  }

  @Test
  public void screenOffShowsLockWhileServiceRuns() {
    ServiceController<LockScreenService> service =
      Robolectric.buildService(LockScreenService.class).create();
    KeyguardManager km = app.getSystemService(KeyguardManager.class);
    // Creating the service leaves the keyguard lock reported as disabled.
    assertFalse(shadowOf(km.newKeyguardLock("test")).isEnabled());

    send(Intent.ACTION_SCREEN_OFF);
    Intent lock = shadowApp.getNextStartedActivity();
    assertStarted(LockScreenActivity.class, lock);
    // The exact set of flags is compared; NEW_TASK is needed because the start comes from outside
    // an activity.
    assertEquals(Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_NEW_TASK
      | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TOP, lock.getFlags());

    MyApplication.setActivityVisible(true);
    // While the lock counts as visible, screen off starts no second copy.
    send(Intent.ACTION_SCREEN_OFF);
    assertNull(shadowApp.getNextStartedActivity());

    MyApplication.setActivityVisible(false);
    service.destroy();
    // Once the service is destroyed, screen off starts nothing, even with the flag clear.
    send(Intent.ACTION_SCREEN_OFF);
    assertNull(shadowApp.getNextStartedActivity());
  }

  @Test
  public void bootStartsLockAndServiceOnlyWhenLockerIsOn() {
    PreferenceData.setLockerStatus(app, true);
    send(Intent.ACTION_BOOT_COMPLETED);
    assertStarted(LockScreenActivity.class, shadowApp.getNextStartedActivity());
    assertStarted(LockScreenService.class, shadowApp.getNextStartedService());

    PreferenceData.setLockerStatus(app, false);
    send(Intent.ACTION_BOOT_COMPLETED);
    assertNull(shadowApp.getNextStartedActivity());
    assertNull(shadowApp.getNextStartedService());
  }

  @Test
  public void callsReleaseAndRestoreTheLock() {
    send(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
    // A second phone-state broadcast must still leave a PhoneCallback as the registered listener.
    send(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
    ShadowTelephonyManager telephony = shadowOf(app.getSystemService(TelephonyManager.class));
    assertTrue(telephony.getListener() instanceof PhoneCallback);

    LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
    // With the locker off, a ringing call leaves the lock screen alone.
    telephony.setCallState(TelephonyManager.CALL_STATE_RINGING);
    assertFalse(lock.isFinishing());

    PreferenceData.setLockerStatus(app, true);
    // Ringing and off-hook are both treated as a call: the lock finishes, the visible flag stays
    // set, and idle starts exactly one new lock.
    for (int call : new int[] {TelephonyManager.CALL_STATE_RINGING,
        TelephonyManager.CALL_STATE_OFFHOOK}) {
      lock = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
      telephony.setCallState(call);
      assertTrue(lock.isFinishing());
      assertTrue(MyApplication.isActivityVisible());
      telephony.setCallState(TelephonyManager.CALL_STATE_IDLE);
      assertStarted(LockScreenActivity.class, shadowApp.getNextStartedActivity());
      assertNull(shadowApp.getNextStartedActivity());
    }

    MyApplication.setActivityVisible(false);
    telephony.setCallState(TelephonyManager.CALL_STATE_RINGING);
    // With no lock showing, a call stops the service instead; assertStarted only compares the
    // component, so it works on the stopped intent too.
    assertStarted(LockScreenService.class, shadowApp.getNextStoppedService());
    assertTrue(MyApplication.getringingVal());
    telephony.setCallState(TelephonyManager.CALL_STATE_IDLE);
    assertFalse(MyApplication.getringingVal());
    assertStarted(LockScreenService.class, shadowApp.getNextStartedService());
  }

  @Test
  public void diagnosticsLogStateNames() {
    PhoneCallback callback = new PhoneCallback(app);
    ServiceState state = new ServiceState();
    state.setState(ServiceState.STATE_IN_SERVICE);
    callback.onServiceStateChanged(state);
    assertTrue(lastLog().endsWith("onServiceStateChanged: STATE_IN_SERVICE"));
    // A value outside the known states must be logged as UNKNOWN_STATE.
    state.setState(42);
    callback.onServiceStateChanged(state);
    assertTrue(lastLog().endsWith("onServiceStateChanged: UNKNOWN_STATE"));
    callback.onDataActivity(TelephonyManager.DATA_ACTIVITY_INOUT);
    // This message is compared whole, while the service-state ones are matched only by their
    // ending.
    assertEquals("onDataActivity: DATA_ACTIVITY_INOUT", lastLog());
  }

  private String lastLog() {
    List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(PhoneCallback.LOG_TAG);
    // Returns the newest entry for the tag; with nothing logged, the index -1 throws.
    return logs.get(logs.size() - 1).msg;
  }
}
