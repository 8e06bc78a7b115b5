/*
 * Robolectric tests that drive LockScreenActivity through its own views and check the shared
 * visible flag. They cover an empty PIN, a wrong PIN, the back key, the right PIN, and the static
 * closeActivity path. The flag is static, so setUp clears it before each test.
 */
package com.tordaria.pattern.screen.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.EditText;

import com.tordaria.pattern.screen.lock.constant.PreferenceData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LockScreenActivityTest {

  private LockScreenActivity activity;

  @Before
  public void setUp() {
    // Cleared before the activity is built, so the check that follows shows onCreate set it.
    MyApplication.setActivityVisible(false);
    activity = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
  }

  @Test
  public void unlocksOnlyWithStoredPin() {
    // Storing the PIN after creation still works because unlock reads it again on every click.
    PreferenceData.setPinCode(activity, "4321");
    assertTrue(MyApplication.isActivityVisible());
    EditText pin = activity.findViewById(R.id.pinCode);
    Button unlock = activity.findViewById(R.id.unlock);

    unlock.performClick();
    assertFalse(activity.isFinishing());
    assertEquals(activity.getString(R.string.enter_pin), pin.getError().toString());

    pin.setText("1234");
    unlock.performClick();
    assertFalse(activity.isFinishing());
    // A wrong PIN empties the field, so the next try starts blank.
    assertEquals("", pin.getText().toString());
    assertEquals(activity.getString(R.string.wrong_pin), pin.getError().toString());

    activity.onBackPressed();
    assertFalse(activity.isFinishing());

    pin.setText("4321");
    unlock.performClick();
    assertTrue(activity.isFinishing());
    assertFalse(MyApplication.isActivityVisible());
  }

  @Test
  public void closeActivityHidesButKeepsItPending() {
    LockScreenActivity.closeActivity();
    assertTrue(activity.isFinishing());
    // The flag stays true, unlike an unlock, which cleared it above.
    assertTrue(MyApplication.isActivityVisible());
  }
}
