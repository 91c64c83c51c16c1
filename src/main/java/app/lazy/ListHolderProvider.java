package app.lazy;

import dagger.internal.Factory;

/**
 * Shared stateless factory; get() returns a new ListHolder on each call.
 */
public final class ListHolderProvider implements Factory {

  /**
   * Method for factory to return singleton instance.
   *
   * @return ListHolderProvider singleton instance.
   */
  public static ListHolderProvider getInstance() {
    // Lazily created through class loading of the holder, which is thread-safe.
    return InstanceHolder.INSTANCE;
  }

  @Override
  public Object get() {
    return new ListHolder();
  }

  /**
   * Holder for the lazily created singleton instance.
   */
  private static final class InstanceHolder {

    /**
     * Singleton provider instance.
     */
    private static final ListHolderProvider INSTANCE = new ListHolderProvider();

    /**
     * Constructor.
     */
    private InstanceHolder() {
    }
  }
}
