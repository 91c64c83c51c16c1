package app.tracking;

import com.minonia.android.util.Logger;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * A factory for creating StreamTracker objects.
 */
public final class StreamTrackerProvider implements Factory {

  /** Provider of the logger. */
  private final Provider<Logger> source;

  /**
   * Keeps the logger source; the logger is fetched from it on each get.
   */
  public StreamTrackerProvider(final Provider<Logger> sourceIn) {
    this.source = sourceIn;
  }

  /**
   * Builds a new StreamTracker on every call, so callers do not share a tracker unless the caller
   * caches it.
   */
  @Override
  public Object get() {

    final Logger logger = source.get();

    //Set up the objects.
    return new StreamTracker(logger);
  }

}
