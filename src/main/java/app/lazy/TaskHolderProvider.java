package app.lazy;

import dagger.internal.Factory;

/**
 * Shared stateless factory; get() returns a new TaskHolder on each call.
 */
public final class TaskHolderProvider implements Factory {

  /**
   * Method for factory to return singleton instance.
   *
   * @return TaskHolderProvider singleton instance.
   */
  public static TaskHolderProvider getInstance() {
    // Lazily created through class loading of the holder, which is thread-safe.
    return InstanceHolder.INSTANCE;
  }

  @Override
  public Object get() {
    return new TaskHolder();
  }

  /**
   * Holder for the lazily created singleton instance.
   */
  private static final class InstanceHolder {

    /**
     * Singleton provider instance.
     */
    private static final TaskHolderProvider INSTANCE = new TaskHolderProvider();

    /**
     * Constructor.
     */
    private InstanceHolder() {
    }
  }
}
