/*
 * Builds EvdaRelXmlParser instances. Each create() pulls a fresh converter and logger from the
 * stored providers. A null provider or a null provided value throws NullPointerException naming
 * the argument index, while the stream is passed on unchecked.
 */
package app.evdarel;

import com.minonia.android.util.Logger;

import java.io.InputStream;

import app.network5.SncConverter;
import javax.inject.Provider;

public class EvdaRelXmlParserFactory {

  private final Provider<SncConverter> contextProvider;
  private final Provider<Logger> logProvider;

  public EvdaRelXmlParserFactory(Provider<SncConverter> contextProvider, Provider<Logger> logProvider) {
    this.contextProvider = requireNonNull(contextProvider, 1);
    this.logProvider = requireNonNull(logProvider, 2);
  }

  private static <T> T requireNonNull(T t, int index) {
    if (t == null) {
      throw new NullPointerException("@AutoFactory method argument is null but is not marked @Nullable. Argument index: " + index);
    }
    return t;
  }

  public EvdaRelXmlParser create(
      InputStream inputStream) {
    return new EvdaRelXmlParser(requireNonNull(contextProvider.get(), 1), requireNonNull(logProvider.get(), 2), inputStream);
  }
}
