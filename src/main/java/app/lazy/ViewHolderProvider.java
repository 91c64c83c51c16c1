package app.lazy;

import dagger.internal.Factory;

/**
 * Shared stateless factory; get() returns a new ViewHolder on each call.
 */
public final class ViewHolderProvider implements Factory {

  /**
   * Method for factory to return singleton instance.
   *
   * @return ViewHolderProvider singleton instance.
   */
  public static ViewHolderProvider getInstance() {
    // Lazily created through class loading of the holder, which is thread-safe.
    return InstanceHolder.INSTANCE;
  }

  @Override
  public Object get() {
    return new ViewHolder();
  }

  /**
   * Holder for the lazily created singleton instance.
   */
  private static final class InstanceHolder {

    /**
     * Singleton provider instance.
     */
    private static final ViewHolderProvider INSTANCE = new ViewHolderProvider();

    /**
     * Constructor.
     */
    private InstanceHolder() {
    }
  }
}
