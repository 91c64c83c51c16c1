package factories;

import com.bridato.syncdrive.android.model.util.PlayNowDatabase;
import com.minonia.android.util.Logger;

import dagger.internal.Factory;

/**
 * Provider factory that builds a new RemoveAndGetNextUseCase on every get() call.
 */
public final class RemoveAndGetNextUseCaseFactory implements d_2
{
  private final e10.a_2<PlayNowDatabase> modelProvider;
  private final e10.a_2<Logger> loggerProvider;
  
  public RemoveAndGetNextUseCaseFactory(e10.a_2<PlayNowDatabase> mdl, e10.a_2<Logger> lgr)
  {
    modelProvider = mdl;
    loggerProvider = lgr;
  }
  
  @Override
  public Object get()
  {
    // Dependencies are pulled from their providers at each call, not at construction time.
    PlayNowDatabase model = modelProvider.get();
    Logger logger = loggerProvider.get();
    return new RemoveAndGetNextUseCase(model, logger);
  }
}
