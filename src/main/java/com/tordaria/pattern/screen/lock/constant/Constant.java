/*
 * Holds the preference keys that PreferenceData uses, plus a static lock flag that isLockedScreen
 * sets and getisLockedScreen returns; the flag is null until it is first set.
 */
package com.tordaria.pattern.screen.lock.constant;

public class Constant {

  public  static String SHAREFERENCE = "sharePreference";
  public  static String LOCK_STATUS = "service";
  public  static String PINCODE ="pinCode";
  public  static String WINDOW_PERMISSION = "windowper";
  public  static String PHONE_PERMISSION = "phoneper";
  public static Boolean lockScreen;

  public static void isLockedScreen(boolean value){
    lockScreen=value;
  }

  public static Boolean getisLockedScreen() {
    return lockScreen;
  }

}
