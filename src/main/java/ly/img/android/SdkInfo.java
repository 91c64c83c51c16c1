package ly.img.android;

/**
 * Facts about this SDK build and the app that embeds it, as the licence check needs them.
 */
public final class SdkInfo {
  /** Version of the editor SDK in this build; licences name the lowest version they fit. */
  private static final String SDK_VERSION = "1.0.0";

  private SdkInfo() {
  }

  public static String getSdkVersion() {
    return SDK_VERSION;
  }

  /** The package name of the app that runs the editor. */
  public static String getAppBundleId() {
    return LANNOVO.getAppContext().getPackageName();
  }
}
