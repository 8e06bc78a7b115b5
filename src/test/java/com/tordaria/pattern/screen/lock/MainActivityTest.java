/*
 * Robolectric tests that start MainActivity from the manifest launcher intent. They press its
 * buttons and check the stored preferences, the started and stopped service, the permission
 * request and the overlay settings launch. Each shadow getNext call removes the entry it returns,
 * so every start or stop is read once.
 */
package com.tordaria.pattern.screen.lock;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.EditText;

import com.tordaria.pattern.screen.lock.constant.PreferenceData;
import com.tordaria.pattern.screen.lock.service.LockScreenService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowSettings;

/** Starts the app as its launcher does: MainActivity through the manifest's MAIN/LAUNCHER entry. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

  private Application app;
  private ActivityController<MainActivity> controller;
  private MainActivity activity;

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    // setUp fails at once if the launcher entry points to any other activity.
    assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
    controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
    activity = controller.get();
  }

  /**
   * Types the PIN and clicks, following the same listener path a user takes.
   */
  private void lockOn(String pin) {
    ((EditText) activity.findViewById(R.id.pinCode)).setText(pin);
    activity.findViewById(R.id.lockOn).performClick();
  }

  @Test
  public void lockOnStoresPinAndStatusAndAsksPermissions() {
    lockOn("5678");
    assertEquals("5678", PreferenceData.getPinCode(app));
    assertTrue(PreferenceData.getLockerStatus(app));
    assertEquals(LockScreenService.class.getName(),
      shadowOf(app).getNextStartedService().getComponent().getClassName());

    // Robolectric records the permission request but never answers it, so the test replays it with
    // the recorded code and names and a granted result.
    PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
    assertArrayEquals(new String[] {Manifest.permission.READ_PHONE_STATE},
      request.requestedPermissions);
    activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
      new int[] {PackageManager.PERMISSION_GRANTED});
    assertTrue(PreferenceData.getPhoneSatePer(app));

    // Overlay drawing starts out denied here, so lock on opened the settings screen.
    assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
      shadowOf(activity).getNextStartedActivity().getAction());
    ShadowSettings.setCanDrawOverlays(true);
    // Pausing and resuming runs onResume again, as returning from settings would, and picks up the
    // overlay grant set just above.
    controller.pause().resume();
    assertTrue(PreferenceData.getWindowAltertPer(app));

    // An empty field still runs lock on but keeps the PIN stored earlier.
    lockOn("");
    assertEquals("5678", PreferenceData.getPinCode(app));
  }

  @Test
  public void lockOffStoresStatusAndStopsService() {
    // Set to true first so that the false read afterwards can only come from the click.
    PreferenceData.setLockerStatus(app, true);
    activity.findViewById(R.id.lockOff).performClick();
    assertFalse(PreferenceData.getLockerStatus(app));
    assertEquals(LockScreenService.class.getName(),
      shadowOf(app).getNextStoppedService().getComponent().getClassName());
  }
}
