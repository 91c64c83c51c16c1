/*
 * AutoFactory-style factory for FinalizeTask that obtains a fresh FileCreateSender from its
 * provider on each create call.
 */
package app.recovery;

import app.model3.ItemList;

import app.recovery2.FileCreateCallback;
import app.recovery2.FileCreateSender;

import com.minonia.mobilecomponents.android.ixvavio.model.dv.finalize.Files;

import javax.inject.Provider;

public class FinalizeTaskFactory {
  private final Provider<FileCreateSender> finalizerProvider;

  public FinalizeTaskFactory(Provider<FileCreateSender> finalizerProvider) {
    this.finalizerProvider = checkNotNull(finalizerProvider, 1);
  }

  public FinalizeTask create(Files files, FileCreateCallback callback, ItemList repo) {
    // files, repo and the provider's result must be non-null, or a NullPointerException naming the
    // argument index is thrown. callback, index 3, is passed through unchecked.
    return new FinalizeTask(checkNotNull(this.finalizerProvider.get(), 1), checkNotNull(files, 2), callback, checkNotNull(repo, 4));
  }

  private static <T> T checkNotNull(T arg, int index) {
    if (arg == null) {
      throw new NullPointerException("@AutoFactory method argument is null but is not marked @Nullable. Argument index: " + index);
    } else {
      return arg;
    }
  }
}
