package app.lazy;

import dagger.internal.Factory;

/**
 * Shared stateless factory; get() returns a new SettingsHolder each time, not a singleton.
 */
public final class SettingsHolderProvider implements Factory {

  /**
   * Method for factory to return singleton instance.
   *
   * @return SettingsHolderProvider singleton instance.
   */
  public static SettingsHolderProvider getInstance() {
    // Holder idiom: instance is created on first access, thread-safely by class loading.
    return InstanceHolder.INSTANCE;
  }

  @Override
  public Object get() {
    return new SettingsHolder();
  }

  /**
   * Holder for the lazily created singleton instance.
   */
  private static final class InstanceHolder {

    /**
     * Singleton provider instance.
     */
    private static final SettingsHolderProvider INSTANCE = new SettingsHolderProvider();

    /**
     * Constructor.
     */
    private InstanceHolder() {
    }
  }
}
