/*
 * Dagger factory reached through a lazily initialized holder singleton; every get call constructs
 * a separate UrlUtilWrapper.
 */
package coroutine;

import dagger.internal.Factory;

public final class UrlUtilWrapperFactory implements Factory {

  private static final class LoggerHolder
  {

    private static final UrlUtilWrapperFactory INSTANCE =
            new UrlUtilWrapperFactory();
  }

  public static UrlUtilWrapperFactory getInstance()
  {
    return LoggerHolder.INSTANCE;
  }

  @Override
  public Object get()
  {
    return new UrlUtilWrapper();
  }
  
}
