/*
 * Hands out VaultItemReader objects through the injection Factory interface: the provider is one
 * shared instance, created lazily by its holder class, but get() builds a new reader on every
 * call.
 */
package app.factory;

import dagger.internal.Factory;

public final class SingletonProvider implements Factory<VaultItemReader> {
  @Override
  public VaultItemReader get() {
    return new VaultItemReader();
  }

  public static SingletonProvider getInstance() {
    // The holder class is initialized on first access here, so INSTANCE is created once without
    // explicit locking.
    return SingletonHolder.INSTANCE;
}

  private static final class SingletonHolder {
    private static final SingletonProvider INSTANCE = new SingletonProvider();

   }
}
