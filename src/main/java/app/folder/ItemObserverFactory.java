package app.folder;

import app.download.MediaFileHelper;

public final class ItemObserverFactory implements d10.d_2 {

  private final e10.a_2<MediaFileHelper> sourceProvider;

  public ItemObserverFactory(e10.a_2<MediaFileHelper> sourceProvider) {

    this.sourceProvider = sourceProvider;
  }

  @Override
  public Object get() {
    // Each call builds a new checker from the current helper.
    return new FolderMediaChecker(this.sourceProvider.get());
  }
}
