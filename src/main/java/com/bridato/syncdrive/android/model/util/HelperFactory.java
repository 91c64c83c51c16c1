/*
 * One factory class serves several helpers, chosen by id. get() builds a CoroutinesUtils for id 0,
 * a FileTypeResolver for 1, a UtilWrapper for 2 and a ThreadHelper for any other id, casting the
 * one provider's result to the type that helper needs. The provider is declared as ContextPool, so
 * only id 0 uses it without a cast. The caller must pair each id with a matching provider, or the
 * cast fails at runtime.
 */
package com.bridato.syncdrive.android.model.util;

import com.minonia.android.util.Logger;
import dagger.internal.Factory;
import javax.inject.Provider;
import concurrency.ContextPool;

public final class HelperFactory implements Factory {
  public final int id;

  private final Provider<ContextPool> dependencyProvider;

  /**
   * Every case stores the provider the same way; the id only matters in get().
   */
  public HelperFactory(Provider dependencyProvider, int id) {
    this.id = id;
    switch (id) {
      default: {
        this.dependencyProvider = dependencyProvider;
        break;
      }
      case 0: {
        this.dependencyProvider = dependencyProvider;
        break;
      }
      case 3: {
        this.dependencyProvider = dependencyProvider;
        break;
      }
      case 2: {
        this.dependencyProvider = dependencyProvider;
        break;
      }
    }
  }

  /**
   * Builds a FileTypeResolver directly from a FileUtils, with no provider involved.
   */
  public static FileTypeResolver create(FileUtils dependency) {
    return new FileTypeResolver(dependency);
  }

  @Override
  public Object get() {
    switch (id) {
      case 0: {
        ContextPool dependency = dependencyProvider.get();
        return new CoroutinesUtils(dependency);
      }
      case 1: {
        FileUtils dependency = (FileUtils)dependencyProvider.get();
        return new FileTypeResolver(dependency);
      }
      case 2: {
        WrappedUtil dependency = (WrappedUtil)dependencyProvider.get();
        return new UtilWrapper(dependency);
      }
      default: {
        Logger dependency = (Logger)dependencyProvider.get();
        return new ThreadHelper(dependency);
      }
    }
  }
}
