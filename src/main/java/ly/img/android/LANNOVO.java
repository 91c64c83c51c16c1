package ly.img.android;

import android.content.Context;
import android.content.res.Resources;

/**
 * Entry point of the photo editor SDK: holds the application context that decoders, resources
 * and the licence check use. The editor's builder and activity set it before any editor work.
 */
public final class LANNOVO {
  private static Context appContext;

  private LANNOVO() {
  }

  public static synchronized void init(Context context) {
    appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
  }

  public static synchronized Context getAppContext() {
    if (appContext == null) {
      throw new IllegalStateException("The editor SDK is not initialised, call LANNOVO.init(context) first.");
    }
    return appContext;
  }

  public static Resources getAppResource() {
    return getAppContext().getResources();
  }
}
