/*
 * Holds one app-wide Context in a public static field; the private constructor blocks instances.
 */
package com.evdavio.smartshow;

import android.content.Context;

public class SmartshowApplicationInstance {
  public static Context INSTANCE;

  private SmartshowApplicationInstance(){}
}
