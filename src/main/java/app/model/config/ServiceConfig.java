/*
 * Declares no fields: both constructors take sync and contact settings and store none of them, so
 * an instance such as ConfigSnapshot.params holds no configuration values.
 */
package app.model.config;

public class ServiceConfig {
  public ServiceConfig(String syncEnabledPrefKey, String syncAccountTypeColumn, String syncAuthorityColumn, String syncFolderColumn,
                       boolean disableLocalSync) {

  }

  public ServiceConfig(String mSyncEnabledPrefKey, String mSyncAccountTypeColumn, String mSyncAuthorityColumn,
                       String mSyncFolderColumn, String mSingleAddressBookName, String mContactMimeType,
                       boolean mIsSupportSingleAddressBookOfflineSync, int mContactMimeTypeVersion, int mContactMimeTypeGroupFreeVersion) {

  }
}
