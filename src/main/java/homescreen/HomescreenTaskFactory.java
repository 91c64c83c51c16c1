/*
 * Creates a LocalDocumentsTask on each call from three injected providers plus a callback from the
 * caller, failing fast when a provider or its value is null.
 */
package homescreen;

import com.bridato.syncdrive.android.model.gui.description.local.LocalDocumentsHandler;
import com.minonia.android.features.homescreen.tasks.LocalDocumentsTask;
import com.minonia.android.util.Logger;

import app.lazy.ModelHolder;

import app.callback5.ListCallback;

import javax.inject.Provider;

public class HomescreenTaskFactory {
  private final Provider<Logger> logger;

  private final Provider<ModelHolder> notificationCenter;

  private final Provider<LocalDocumentsHandler> descriptionProvider;

  public HomescreenTaskFactory(Provider<Logger> logger,
      Provider<ModelHolder> notificationCenter,
      Provider<LocalDocumentsHandler> descriptionProvider) {
    // The indices 1 to 3 match the argument positions reported in the exception message.
    this.logger = checkNotNull(logger, 1);
    this.notificationCenter = checkNotNull(notificationCenter, 2);
    this.descriptionProvider = checkNotNull(descriptionProvider, 3);
  }

  public LocalDocumentsTask create(ListCallback<Boolean> aListCallback) {
    // Each provider is resolved and null-checked again on every call; the callback is not checked
    // and may be null.
    return new LocalDocumentsTask(checkNotNull(logger.get(), 1), checkNotNull(notificationCenter.get(), 2), checkNotNull(descriptionProvider.get(), 3), aListCallback);
  }

  /**
   * Throws NullPointerException naming the argument index, for example index 2 when the
   * ModelHolder provider yields null; otherwise it returns the value unchanged.
   */
  private static <T> T checkNotNull(T provided, int index) {
    if (provided == null) {
      throw new NullPointerException("@AutoFactory method argument is null but is not marked @Nullable. "
          + "Argument index: " + index);
    }
    return provided;
  }
}
