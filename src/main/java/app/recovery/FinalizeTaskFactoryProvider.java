package app.recovery;

import app.recovery2.FileCreateSender;

import factory.Factory;

import provider.Provider;

public final class FinalizeTaskFactoryProvider implements Factory {
  private final Provider<FileCreateSender> finalizerProvider;

  public FinalizeTaskFactoryProvider(final Provider<FileCreateSender> finalizerProvider) {
    this.finalizerProvider = finalizerProvider;
  }

  @Override
  public Object get() {
    // The provider is handed over unresolved; a FileCreateSender is fetched each time a task is
    // created.
    return new FinalizeTaskFactory(this.finalizerProvider);
  }
}
