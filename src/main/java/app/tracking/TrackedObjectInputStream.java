/*
 * An ObjectInputStream whose close throws any failure unchecked and whose closeQuietly drops
 * IOExceptions; StreamTracker.closeAll closes it through closeQuietly.
 */
package app.tracking;

import java.io.IOException;
import java.io.ObjectInputStream;

public class TrackedObjectInputStream extends ObjectInputStream {

  public TrackedObjectInputStream() throws IOException {
    super();
  }

  public void closeQuietly() {
    try {
      super.close();
    } catch (IOException ignore) {
    }
  }

  @Override
  public void close() {
    try {
      super.close();
      // reaching this point means the stream closed normally
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  protected void finalize() {
    try {
      try {
        super.close();
      } catch (IOException ignore) {
      } finally {
        super.finalize();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Throws t unchanged: the cast to the type variable T is unchecked, so a checked exception can
   * leave close, which declares none.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
    throw (T)t;
  }
}
