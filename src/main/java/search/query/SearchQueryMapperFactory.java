/*
 * Dagger factory for SearchQueryMapper: each get() call builds a new mapper, taking the
 * configuration, logger, URL encoder and page-size resolver from their own Providers at that
 * moment.
 */
package search.query;

import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.minonia.android.util.Logger;

import app.config4.ConfigManager;
import app.query.PageSizeResolver;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SearchQueryMapperFactory implements Factory {
  private final Provider<ConfigManager> apiProviderSource;

  private final Provider<Logger> loggerProvider;

  private final Provider<DateAndUrlConverter> stringEncoderProvider;

  private final Provider<PageSizeResolver> pageSizeCalculatorProvider;

  public SearchQueryMapperFactory(final Provider<ConfigManager> apiProviderProvider, final Provider<Logger> loggerProvider, final Provider<DateAndUrlConverter> metaDataUtilsProvider, final Provider<PageSizeResolver> pageSizeCalculatorProvider) {
    apiProviderSource = apiProviderProvider;
    this.loggerProvider = loggerProvider;
    stringEncoderProvider = metaDataUtilsProvider;
    this.pageSizeCalculatorProvider = pageSizeCalculatorProvider;
  }

  @Override
  public Object get() {
    // Providers are read in constructor-parameter order; the one passed in as
    // metaDataUtilsProvider supplies the mapper's string encoder.
    return new SearchQueryMapper(apiProviderSource.get(), loggerProvider.get(), stringEncoderProvider.get(), pageSizeCalculatorProvider.get());
  }

}
