package com.tordaria.pattern.screen.lock;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.tordaria.pattern.screen.lock.constant.PreferenceData;

public class LockScreenActivity extends Activity {

  private static LockScreenActivity lockScreenActivity;
  private EditText pinCode;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_lock_screen);
    lockScreenActivity = this;
    MyApplication.setActivityVisible(true);
    pinCode = findViewById(R.id.pinCode);
    findViewById(R.id.unlock).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        unlock();
      }
    });
  }

  private void unlock() {
    String pin = pinCode.getText().toString();
    if (pin.isEmpty()) {
      pinCode.setError(getString(R.string.enter_pin));
    } else if (pin.equals(PreferenceData.getPinCode(this))) {
      MyApplication.setActivityVisible(false);
      finish();
    } else {
      pinCode.setText("");
      pinCode.setError(getString(R.string.wrong_pin));
    }
  }

  // Back does not dismiss the lock screen.
  @Override
  public void onBackPressed() {
  }

  // Called by PhoneCallback when a call comes: hides the lock screen but leaves the visible flag
  // set, so that idle brings it back after the call.
  public static void closeActivity() {
    if (lockScreenActivity != null) {
      lockScreenActivity.finish();
    }
  }

  @Override
  protected void onDestroy() {
    if (lockScreenActivity == this) {
      lockScreenActivity = null;
    }
    super.onDestroy();
  }
}
