package com.tordaria.pattern.screen.lock.constant;

public class Constant {

  public  static String SHAREFERENCE = "sharePreference";
  public  static String LOCK_STATUS = "service";
  public  static String PINCODE ="pinCode";
  public  static String WINDOW_PERMISSION = "windowper";
  public  static String PHONE_PERMISSION = "phoneper";
  /**
   * Null until setLockedScreen first runs, so unboxing getLockedScreen's result before then
   * throws a NullPointerException.
   */
  public static Boolean lockScreen;

  public static void setLockedScreen(boolean value){
    lockScreen=value;
  }

  public static Boolean getLockedScreen() {
    return lockScreen;
  }

}
