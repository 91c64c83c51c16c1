/*
 * Dagger factory that creates a new FolderMediaChecker on each get() call from the MediaFileHelper
 * its single provider supplies.
 */
package app.folder;

import app.download.MediaFileHelper;
import javax.inject.Provider;
import dagger.internal.Factory;

public final class ItemObserverFactory implements Factory {

  private final Provider<MediaFileHelper> sourceProvider;

  public ItemObserverFactory(Provider<MediaFileHelper> sourceProvider) {

    this.sourceProvider = sourceProvider;
  }

  @Override
  public Object get() {
    return new FolderMediaChecker(this.sourceProvider.get());
  }
}
