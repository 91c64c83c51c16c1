/*
 * Holds the Logger given at construction in a final field that is never reassigned.
 */
package app.stories.image;

import com.bridato.syncdrive.android.model.util.PreferenceManager2;

import com.minonia.android.util.Logger;

public class LoggingHelper {
  private final Logger logger;

  public LoggingHelper(PreferenceManager2 preferenceStore, Logger logger) {
    this.logger = logger;
  }

}
