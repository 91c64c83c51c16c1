/*
 * Supplies a new CoroutineContexts on every get; the one stateless factory instance is created
 * lazily on the first getInstance call.
 */
package app.search4;

import dagger.internal.Factory;

public final class DefaultProvider implements Factory<CoroutineContexts> {
  @Override
  public CoroutineContexts get() {
    return new CoroutineContexts();
  }

  private static final class InstanceHolder {
    private static final DefaultProvider INSTANCE = new DefaultProvider();
  }

  public static DefaultProvider getInstance() {
    return InstanceHolder.INSTANCE;
  }
}
