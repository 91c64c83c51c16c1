package app.lazy;

import dagger.internal.Factory;

/**
 * Shared stateless factory; get() returns a new StateHolder on each call.
 */
public final class StateHolderProvider implements Factory {

  /**
   * Method for factory to return singleton instance.
   *
   * @return StateHolderProvider singleton instance.
   */
  public static StateHolderProvider getInstance() {
    // Lazily created through class loading of the holder, which is thread-safe.
    return InstanceHolder.INSTANCE;
  }

  @Override
  public Object get() {
    return new StateHolder();
  }

  /**
   * Holder for the lazily created singleton instance.
   */
  private static final class InstanceHolder {

    /**
     * Singleton provider instance.
     */
    private static final StateHolderProvider INSTANCE = new StateHolderProvider();

    /**
     * Constructor.
     */
    private InstanceHolder() {
    }
  }
}
