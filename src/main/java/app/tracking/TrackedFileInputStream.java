/*
 * A file input stream that adds itself to a StreamTracker once the file opens, and calls untrack
 * on its first successful close; finalize closes it as well.
 */
package app.tracking;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class TrackedFileInputStream extends FileInputStream {
  StreamTracker tracker;
  private boolean open;

  public TrackedFileInputStream(StreamTracker tracker, File file) throws FileNotFoundException {
    super(file);
    this.tracker = tracker;
    tracker.streams.add(new WeakReference<>(this));
    open = true;
  }

  /**
   * Closes the file without untracking and drops any IOException; StreamTracker.closeAll uses it
   * while walking the list.
   */
  public void closeQuietly() {
    try {
      super.close();
    } catch (IOException ignore) {
    }
  }

  @Override
  public void close() throws IOException {
    super.close();

    if (open) {
      tracker.untrack(this);
      open = false;
    }
  }

  @Override
  protected void finalize() throws Throwable {
    try {
      close();
    } catch (IOException ignore) {
    }
    super.finalize();
  }
}
