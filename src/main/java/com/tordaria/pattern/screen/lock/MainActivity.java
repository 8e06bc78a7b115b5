/*
 * Saves a PIN and switches the lock screen on or off by setting the locker status preference and
 * starting or stopping LockScreenService. Turning it on also asks for phone-state access and, when
 * missing, opens the system overlay permission page. Both answers are written back to preferences:
 * the phone-state one in the permission callback and the overlay one on each resume.
 */
package com.tordaria.pattern.screen.lock;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import com.tordaria.pattern.screen.lock.constant.PreferenceData;
import com.tordaria.pattern.screen.lock.service.LockScreenService;

/**
 * Launcher screen: stores the PIN and turns the locker on and off.
 */
public class MainActivity extends Activity {

  private EditText pinCode;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    pinCode = findViewById(R.id.pinCode);
    findViewById(R.id.lockOn).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        lockOn();
      }
    });
    findViewById(R.id.lockOff).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The locker status is cleared before the service is stopped.
        PreferenceData.setLockerStatus(MainActivity.this, false);
        stopService(new Intent(MainActivity.this, LockScreenService.class));
      }
    });
  }

  private void lockOn() {
    String pin = pinCode.getText().toString();
    // An empty field keeps the stored PIN.
    if (!pin.isEmpty()) {
      PreferenceData.setPinCode(this, pin);
    }
    PreferenceData.setLockerStatus(this, true);
    startService(new Intent(this, LockScreenService.class));
    // The stored flag, not a live permission check, decides whether to ask; the answer arrives in
    // onRequestPermissionsResult with request code 1.
    if (!PreferenceData.getPhoneSatePer(this)) {
      requestPermissions(new String[] {Manifest.permission.READ_PHONE_STATE}, 1);
    }
    // Overlay access has no result callback, so this only opens the settings page for this
    // package.
    if (!Settings.canDrawOverlays(this)) {
      startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
        Uri.parse("package:" + getPackageName())));
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    // A cancelled request gives an empty grantResults, which is stored as not granted.
    PreferenceData.setPhoneSatePer(this,
      grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
  }

  // Back from the overlay settings screen, the answer is stored.
  @Override
  protected void onResume() {
    super.onResume();
    PreferenceData.setWindowAltertPer(this, Settings.canDrawOverlays(this));
  }
}
