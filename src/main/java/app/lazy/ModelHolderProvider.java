package app.lazy;

import dagger.internal.Factory;

/**
 * Shared stateless factory; get() returns a new ModelHolder on each call.
 */
public final class ModelHolderProvider implements Factory {

  /**
   * Method for factory to return singleton instance.
   *
   * @return ModelHolderProvider singleton instance.
   */
  public static ModelHolderProvider getInstance() {
    // Lazily created through class loading of the holder, which is thread-safe.
    return InstanceHolder.INSTANCE;
  }

  @Override
  public Object get() {
    return new ModelHolder();
  }

  /**
   * Holder for the lazily created singleton instance.
   */
  private static final class InstanceHolder {

    /**
     * Singleton provider instance.
     */
    private static final ModelHolderProvider INSTANCE = new ModelHolderProvider();

    /**
     * Constructor.
     */
    private InstanceHolder() {
    }
  }
}
