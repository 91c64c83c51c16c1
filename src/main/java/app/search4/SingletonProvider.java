/*
 * Returns a new Helper on every get; the factory's own single instance comes lazily from a holder
 * class.
 */
package app.search4;

import dagger.internal.Factory;

public final class SingletonProvider implements Factory<Helper> {
  @Override
  public Helper get() {
    return new Helper();
  }

  private static final class InstanceHolder {
    private static final SingletonProvider INSTANCE = new SingletonProvider();
  }

  public static SingletonProvider getInstance() {
    return InstanceHolder.INSTANCE;
  }
}
