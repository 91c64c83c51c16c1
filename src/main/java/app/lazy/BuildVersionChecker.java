/*
 * Reports whether the running Android API level is Oreo or later.
 */
package app.lazy;

import android.os.Build;

public class BuildVersionChecker {

  public boolean isAtLeastOreo() {
    return Build.VERSION_CODES.O <= Build.VERSION.SDK_INT;
  }

}
