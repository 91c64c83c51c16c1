package app.sync4;

import android.content.Context;
import app.config4.DebugConfig;
import com.minonia.android.util.Logger;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger factory that builds a new DefaultSmsAppUtils on every get(), so its cached check is not
 * shared between instances.
 */
public final class DefaultSmsAppUtilsProvider implements Factory {
   private final Provider<DebugConfig> preferencesProvider;
   private final Provider<Logger> loggerProvider;
   private final Provider<Context> contextProvider;

   public DefaultSmsAppUtilsProvider(Provider<Context> contextProvider, Provider<Logger> loggerProvider, Provider<DebugConfig> preferencesProvider) {
      this.contextProvider = contextProvider;
      this.loggerProvider = loggerProvider;
      this.preferencesProvider = preferencesProvider;
   }

   @Override
   public Object get() {
      // Providers are read in the order of the constructor's arguments: context, logger, then the
      // debug config.
      Context context = this.contextProvider.get();

      Logger logger = this.loggerProvider.get();

      DebugConfig debugConfig = this.preferencesProvider.get();

      return new DefaultSmsAppUtils(context, logger, debugConfig);
   }
}
