package app.lazy;

import dagger.internal.Factory;

/**
 * Stateless factory shared via a lazy holder; each get() still builds a new BuildVersionChecker.
 */
public final class BuildVersionCheckerProvider implements Factory {

  /**
   * Method for factory to return singleton instance.
   *
   * @return BuildVersionCheckerProvider singleton instance.
   */
  public static BuildVersionCheckerProvider getInstance() {
    // The holder class loads on first call, giving thread-safe lazy initialization.
    return InstanceHolder.INSTANCE;
  }

  @Override
  public Object get() {
    return new BuildVersionChecker();
  }

  /**
   * Holder for the lazily created singleton instance.
   */
  private static final class InstanceHolder {

    /**
     * Singleton provider instance.
     */
    private static final BuildVersionCheckerProvider INSTANCE = new BuildVersionCheckerProvider();

    /**
     * Constructor.
     */
    private InstanceHolder() {
    }
  }
}
