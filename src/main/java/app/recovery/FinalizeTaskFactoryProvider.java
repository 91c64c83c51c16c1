/*
 * Dagger factory that wraps the FileCreateSender provider in a new FinalizeTaskFactory on each
 * get(). The sender itself stays unresolved until create is called.
 */
package app.recovery;

import app.recovery2.FileCreateSender;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FinalizeTaskFactoryProvider implements Factory {
  private final Provider<FileCreateSender> finalizerProvider;

  public FinalizeTaskFactoryProvider(final Provider<FileCreateSender> finalizerProvider) {
    this.finalizerProvider = finalizerProvider;
  }

  @Override
  public Object get() {
    return new FinalizeTaskFactory(this.finalizerProvider);
  }
}
