/*
 * Immutable holder for the build, install, device, OS, platform and app version values used with a
 * Crashlytics crash report, together with an InstallIdProvider.
 */
package app.model.config;

import com.google.firebase.crashlytics.internal.common.InstallIdProvider;

public class CrashReportMetadata {
  public final String buildId;
  public final String installUuid;
  public final String deviceModel;
  public final String osVersion;
  public final String osBuild;
  public final int platform;
  public final String appId;
  public final String versionName;
  public final InstallIdProvider reportInfo;

  /**
   * Parameter order differs from field order: reportInfo is fifth and platform last, so callers
   * must follow this signature, not the field list.
   */
  public CrashReportMetadata(String buildId, String installUuid, String deviceModel, String osVersion, InstallIdProvider reportInfo, String osBuild, String appId, String versionName, int platform) {
    this.buildId = buildId;
    this.installUuid = installUuid;
    this.deviceModel = deviceModel;
    this.osVersion = osVersion;
    this.osBuild = osBuild;
    this.platform = platform;
    this.appId = appId;
    this.versionName = versionName;
    this.reportInfo = reportInfo;
  }
}
