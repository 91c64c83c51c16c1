package factories.pair;

import com.minonia.android.util.Logger;

import dagger.internal.Factory;

/**
 * Provider factory that builds a new UserProfileDaoImpl on every get() call.
 */
public final class UserProfileDaoImplFactory implements d_2
{
  private final e10.a_2<UserProfileDatabaseHelper> storeProvider;
  private final e10.a_2<Logger> loggerProvider;
  
  public UserProfileDaoImplFactory(e10.a_2<UserProfileDatabaseHelper> str, e10.a_2<Logger> lgr)
  {
    storeProvider = str;
    loggerProvider = lgr;
  }
  
  @Override
  public Object get()
  {
    // Both dependencies are fetched fresh from their providers on every call.
    UserProfileDatabaseHelper store = storeProvider.get();
    Logger logger = loggerProvider.get();
    return new UserProfileDaoImpl(store, logger);
  }
}
