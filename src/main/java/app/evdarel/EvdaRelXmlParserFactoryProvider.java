package app.evdarel;

import com.minonia.android.util.Logger;

import dagger.internal.Factory;
import app.network5.SncConverter;
import javax.inject.Provider;

/**
 * Supplies a new EvdaRelXmlParserFactory on each get(), holding the providers rather than their
 * values.
 */
public final class EvdaRelXmlParserFactoryProvider implements Factory {

  private final Provider<SncConverter> contextProvider;

  private final Provider<Logger> logProvider;

  public EvdaRelXmlParserFactoryProvider(Provider<SncConverter> contextProvider,
      Provider<Logger> logProvider) {
    this.contextProvider = contextProvider;
    this.logProvider = logProvider;
  }

  @Override
  public Object get() {
    return new EvdaRelXmlParserFactory(contextProvider, logProvider);
  }
}
