/*
 * Dagger factory whose getInstance returns a single lazily created holder instance; each get call
 * returns a new SlideshowErrorMapper.
 */
package coroutine;

import dagger.internal.Factory;

public final class SlideshowErrorMapperFactory implements Factory {

  private static final class FactoryHolder
  {

    private static final SlideshowErrorMapperFactory INSTANCE =
            new SlideshowErrorMapperFactory();
  }

  public static SlideshowErrorMapperFactory getInstance()
  {
    return FactoryHolder.INSTANCE;
  }

  @Override
  public Object get()
  {
    return new SlideshowErrorMapper();
  }
  
}
