/*
 * A dagger Factory that holds the four providers ItemTaskFactory needs and returns a new
 * ItemTaskFactory on each get call.
 */
package app.tasks.factory;

import com.bridato.syncdrive.android.model.util.PlayNowDatabase;
import com.minonia.android.util.Logger;

import dagger.internal.Factory;
import factories.RemoveAndGetNextUseCase;
import javax.inject.Provider;
import concurrency.ContextPool;

public final class ItemTaskFactoryProvider implements Factory<ItemTaskFactory> {
   private final Provider<Logger> loggerProvider;
   private final Provider<PlayNowDatabase> playNowDatabaseProvider;
   private final Provider<ContextPool> contextPoolProvider;
   private final Provider<RemoveAndGetNextUseCase> removeAndGetNextUseCaseProvider;

   public ItemTaskFactoryProvider(Provider<Logger> loggerProvider, Provider<PlayNowDatabase> playNowDatabaseProvider, Provider<ContextPool> contextPoolProvider, Provider<RemoveAndGetNextUseCase> removeAndGetNextUseCaseProvider) {
      this.loggerProvider = loggerProvider;
      this.playNowDatabaseProvider = playNowDatabaseProvider;
      this.contextPoolProvider = contextPoolProvider;
      this.removeAndGetNextUseCaseProvider = removeAndGetNextUseCaseProvider;
   }

   @Override
   public ItemTaskFactory get() {
      // Providers are handed over unresolved; the ItemTaskFactory constructor throws
      // NullPointerException if any of them is null.
      return new ItemTaskFactory(this.loggerProvider, this.playNowDatabaseProvider, this.contextPoolProvider, this.removeAndGetNextUseCaseProvider);
   }
}
