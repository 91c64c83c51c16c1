package app.lazy;

import dagger.internal.Factory;

/**
 * Shared stateless factory; get() returns a new CursorHolder on each call, never the same one.
 */
public final class CursorHolderProvider implements Factory {

  /**
   * Method for factory to return singleton instance.
   *
   * @return CursorHolderProvider singleton instance.
   */
  public static CursorHolderProvider getInstance() {
    // Lazily created through class loading of the holder, which is thread-safe.
    return InstanceHolder.INSTANCE;
  }

  @Override
  public Object get() {
    return new CursorHolder();
  }

  /**
   * Holder for the lazily created singleton instance.
   */
  private static final class InstanceHolder {

    /**
     * Singleton provider instance.
     */
    private static final CursorHolderProvider INSTANCE = new CursorHolderProvider();

    /**
     * Constructor.
     */
    private InstanceHolder() {
    }
  }
}
