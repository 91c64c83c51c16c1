/*
 * Creates PlayNowTask instances on demand. The four providers are null-checked once at
 * construction; each create call then resolves a logger, a context pool and a remove-and-get-next
 * use case, checks each for null, and passes them on with the caller's callback and command type.
 */
package app.tasks.factory;


import com.bridato.syncdrive.android.model.datalayer.gui.endpoints.tasks.PlayNowTask;
import com.bridato.syncdrive.android.model.util.PlayNowDatabase;
import com.minonia.android.util.Logger;

import app.callback5.TaskCallback;
import factories.RemoveAndGetNextUseCase;
import javax.inject.Provider;
import concurrency.ContextPool;

public class ItemTaskFactory {
   private final Provider<Logger> contextProvider;
   private final Provider<PlayNowDatabase> utilProvider;
   private final Provider<ContextPool> prefsProvider;
   private final Provider<RemoveAndGetNextUseCase> sessionProvider;

   public ItemTaskFactory(Provider<Logger> contextProvider, Provider<PlayNowDatabase> utilProvider, Provider<ContextPool> prefsProvider, Provider<RemoveAndGetNextUseCase> sessionProvider) {
      this.contextProvider = checkNotNull(contextProvider, 1);
      this.utilProvider = checkNotNull(utilProvider, 2);
      this.prefsProvider = checkNotNull(prefsProvider, 3);
      this.sessionProvider = checkNotNull(sessionProvider, 4);
   }

   /**
    * The callback is passed to the task without a null check.
    */
   public PlayNowTask create(TaskCallback<Object> callback, int commandType) {
      Logger logger = checkNotNull(this.contextProvider.get(), 1);
      // The task receives the database provider itself and resolves it later
      Provider<PlayNowDatabase> playNowDatabaseProvider = this.utilProvider;
      ContextPool contextPool = checkNotNull(this.prefsProvider.get(), 3);
      RemoveAndGetNextUseCase removeAndGetNextUseCase = checkNotNull(this.sessionProvider.get(), 4);
      return new PlayNowTask(logger, playNowDatabaseProvider, contextPool, removeAndGetNextUseCase, callback, commandType);
   }

   /**
    * Throws NullPointerException naming the 1-based argument position, so a null from the third
    * provider reports index 3; a non-null reference is returned unchanged so the check can be used
    * inline.
    */
   private static <T> T checkNotNull(T reference, int argumentIndex) {
      if (reference == null) {
         throw new NullPointerException("@AutoFactory method argument is null but is not marked @Nullable. Argument index: " + argumentIndex);
      } else {
         return reference;
      }
   }
}
