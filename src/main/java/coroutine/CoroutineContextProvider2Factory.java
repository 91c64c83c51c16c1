/*
 * Dagger factory with one holder-created instance from getInstance; each get call builds a new
 * CoroutineContextProvider2 and caches nothing.
 */
package coroutine;

import dagger.internal.Factory;

public final class CoroutineContextProvider2Factory implements Factory {

  private static final class LoggerHolder
  {

    private static final CoroutineContextProvider2Factory INSTANCE =
            new CoroutineContextProvider2Factory();
  }

  public static CoroutineContextProvider2Factory getInstance()
  {
    return LoggerHolder.INSTANCE;
  }

  @Override
  public Object get()
  {
    return new CoroutineContextProvider2();
  }
  
}
