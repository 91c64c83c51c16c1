/*
 * Dagger factory that builds a new RemoveAndGetNextUseCase on each get call from a PlayNowDatabase
 * and a Logger taken from the two providers given at construction.
 */
package factories;

import com.bridato.syncdrive.android.model.util.PlayNowDatabase;
import com.minonia.android.util.Logger;

import dagger.internal.Factory;

public final class RemoveAndGetNextUseCaseFactory implements Factory
{
  private final javax.inject.Provider<PlayNowDatabase> modelProvider;
  private final javax.inject.Provider<Logger> loggerProvider;
  
  public RemoveAndGetNextUseCaseFactory(javax.inject.Provider<PlayNowDatabase> mdl, javax.inject.Provider<Logger> lgr)
  {
    modelProvider = mdl;
    loggerProvider = lgr;
  }
  
  @Override
  public Object get()
  {
    // Both providers are queried on every call, so their own scoping decides whether instances are
    // shared.
    PlayNowDatabase model = modelProvider.get();
    Logger logger = loggerProvider.get();
    return new RemoveAndGetNextUseCase(model, logger);
  }
}
