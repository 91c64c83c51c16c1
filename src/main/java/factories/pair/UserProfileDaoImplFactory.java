/*
 * Dagger factory that builds a new UserProfileDaoImpl per get call, taking a
 * UserProfileDatabaseHelper and a Logger from the providers stored at construction.
 */
package factories.pair;

import com.minonia.android.util.Logger;

import dagger.internal.Factory;

public final class UserProfileDaoImplFactory implements Factory
{
  private final javax.inject.Provider<UserProfileDatabaseHelper> storeProvider;
  private final javax.inject.Provider<Logger> loggerProvider;
  
  public UserProfileDaoImplFactory(javax.inject.Provider<UserProfileDatabaseHelper> str, javax.inject.Provider<Logger> lgr)
  {
    storeProvider = str;
    loggerProvider = lgr;
  }
  
  @Override
  public Object get()
  {
    // Providers are resolved on each call rather than once in the constructor.
    UserProfileDatabaseHelper store = storeProvider.get();
    Logger logger = loggerProvider.get();
    return new UserProfileDaoImpl(store, logger);
  }
}
