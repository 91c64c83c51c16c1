package app.config4;

import com.bridato.syncdrive.android.model.nab.model.SignUpObject;
import com.minonia.mobilecomponents.android.snc.model.config.Feature;

import app.analytics.FragmentHost;
import app.feature.FeatureKey;
import app.featureflags.FeatureFlagStore;
import feature.Feature2;
import javax.inject.Provider;
import text.TextUtils2;

/**
 * Tells whether a feature is on. The switch of each feature is its flag in the feature flag store:
 * the bool resource default (or the built-in one), lowered by the client config from the server
 * and overridable by the debug properties. A feature whose client config asks for an enablement
 * check is on only while the campaign of the same name enables it. Some features also need the
 * client config's setting for them (a service URL, a data class), and the shared-storage features
 * need a plan that may be shared.
 */
public class FeatureManager implements app.feature.FeatureManager {
    private final ConfigManager configManager;
    private final TextUtils2 textUtils;
    private final Provider<FeatureFlagStore> featureFlagsProvider;
    private final FragmentHost campaignFeatures;

    public FeatureManager(ConfigManager configManager, TextUtils2 textUtils, Provider<FeatureFlagStore> featureFlagsProvider, FragmentHost campaignFeatures) {
        this.configManager = configManager;
        this.textUtils = textUtils;
        this.featureFlagsProvider = featureFlagsProvider;
        this.campaignFeatures = campaignFeatures;
    }

    public boolean isFeatureEnabled(String key) {
        if (textUtils.isEmpty(key)) {
            return false;
        }
        FeatureFlagStore flags = featureFlagsProvider.get();
        if (!flags.getFlag(key)) {
            return false;
        }
        // The client config sets the override when the feature needs an enablement check.
        return !flags.getOverride(key) || campaignFeatures.hasFragment(key);
    }

    public boolean isEnabled(String key) {
        return isFeatureEnabled(key);
    }

    public boolean isEnabled(FeatureKey key) {
        return isFeatureEnabled(key.getKey());
    }

    public boolean isFlashbacksEnabled() {
        return isFeatureEnabled("flashBack");
    }

    public boolean isHighlightsEnabled() {
        return isFeatureEnabled("highlightCollections");
    }

    /** Stories and locations are made from the photos, so they follow the photos data class. */
    public boolean isStoriesEnabled() {
        return configManager.isPhotosEnabled();
    }

    public boolean isLocationsEnabled() {
        return configManager.isPhotosEnabled();
    }

    public boolean isCollageEnabled() {
        return configManager.getCollageMaxPhotos2() > 0;
    }

    /** Saving an album as a video needs the saved stories video service. */
    public boolean isSaveAlbumHidden() {
        return textUtils.isEmpty(configManager.getSavedStoriesVideoUrl2());
    }

    public boolean isPrintEnabled() {
        return isFeatureEnabled("printService");
    }

    public boolean isPrintShopEnabled() {
        return isPrintEnabled() && textUtils.isNotEmpty(configManager.getFujiPrintUrl());
    }

    /** The print button opens a popup of print shop choices (switched by the client config) instead of the shop. */
    public boolean isPrintShopPopupEnabled() {
        return isPrintShopEnabled() && isFeatureEnabled("printShopPopup");
    }

    /** The notification manager screen of the settings. */
    public boolean isNotificationSupported() {
        return isFeatureEnabled("notificationManager");
    }

    /** Printing a whole folder goes through the print shop too. */
    public boolean isSelveTroEnabled() {
        return isPrintShopEnabled();
    }

    public boolean isPuzzleEnabled() {
        return isFeatureEnabled("tallaVioEnabled");
    }

    /** The puzzle is made in the print shop. */
    public boolean isPuzzleSupported() {
        return isPuzzleEnabled() && isPrintShopEnabled();
    }

    public boolean isPuzzleAvailable() {
        return isFeatureEnabled("printPuzzleEnabled");
    }

    public boolean isMessageCenterEnabled() {
        return isFeatureEnabled("localyticsNotificationsInbox");
    }

    public boolean isCopyShareLinkDisabled() {
        return !isFeatureEnabled("shareViaLinkEnabled");
    }

    public boolean isCopyShareLinkHidden() {
        return isCopyShareLinkDisabled();
    }

    public boolean isShareSdkEnabled() {
        return isFeatureEnabled("shareSheetEnabled");
    }

    public boolean isTrashEnabled() {
        return isFeatureEnabled("trashCan");
    }

    public boolean isPrivacyPolicyEnabled() {
        return isFeatureEnabled("privacyPolicy");
    }

    public boolean isAutoEmptyEnabled() {
        return isFeatureEnabled("autoTrashCleaning");
    }

    /** Days left are counted only while the trash empties itself. */
    public boolean isTrashCanDaysLeftEnabled() {
        return isTrashEnabled() && isAutoEmptyEnabled();
    }

    public boolean isFeatureCodeReportingEnabled() {
        return isFeatureEnabled("featureCodeReporting");
    }

    public boolean isPrivateFolderEnabled() {
        return isFeatureEnabled("private_folder");
    }

    /** Redirects between https and http are followed only when the flag is set. */
    public boolean isSslRedirectEnabled() {
        return isFeatureEnabled("sslRedirect");
    }

    public boolean isQuaneTraEnabled() {
        return isFeatureEnabled("quaneTraEnabled");
    }

    public boolean arePinsExpired() {
        return configManager.isPinSupported();
    }

    public boolean isAutoRestoreEnabled() {
        return configManager.isRestoreEnabled();
    }

    public boolean isContactsAutoRestoreEnabled() {
        return isAutoRestoreEnabled() && configManager.isContactsEnabled();
    }

    public boolean isMessagesAutoRestoreEnabled() {
        return isAutoRestoreEnabled() && configManager.isMessagesEnabled();
    }

    public boolean isCallLogsAutoRestoreEnabled() {
        return isAutoRestoreEnabled() && configManager.isCallsEnabled();
    }

    public boolean isRestoreTimeRangeEnabled() {
        return isFeatureEnabled("restoreTimeRange");
    }

    /** Restore ranges are counted from the message stats of each period. */
    public boolean isMessageStatsEnabled() {
        return isRestoreTimeRangeEnabled();
    }

    public boolean isScreenshotsAlbumEnabled() {
        return isFeatureEnabled("screenshotAlbum");
    }

    public boolean isMarkNotScreenshotEnabled() {
        return isScreenshotsAlbumEnabled();
    }

    /** The light-weight backup progress: the gallery's sync state and the backup status' item count. */
    public boolean isGalleryFeatureEnabled() {
        return isFeatureEnabled("lightweightBackupProgressEnabled");
    }

    public boolean isUploadStatusEnabled() {
        return isFeatureEnabled("displayLocalContents");
    }

    public boolean isMediaSourcesEnabled() {
        return isFeatureEnabled("scanPathAlbums");
    }

    public boolean isDownloadsSourceEnabled() {
        return isFeatureEnabled("downloadFolderPath");
    }

    public boolean isEditPhotoEnabled() {
        return isFeatureEnabled("allFilesEditPhoto");
    }

    public boolean isSearchEnabled() {
        return isFeatureEnabled("unifiedSearch") && textUtils.isNotEmpty(configManager.getSearchUrl());
    }

    public boolean isTaggingEnabled() {
        return isFeatureEnabled("tagging");
    }

    public boolean isTaggingOptInEnabled() {
        return isTaggingEnabled() && isFeatureEnabled("taggingOptInPopup");
    }

    public boolean isTaggingSearchEnabled() {
        return isTaggingEnabled() && isFeatureEnabled("unifiedSearch");
    }

    public boolean isCastEnabled() {
        return isFeatureEnabled("smartTVEnabled");
    }

    public boolean isStorageUpgradeEnabled() {
        return isFeatureEnabled("premiumCloudStorage");
    }

    /** The low-storage warning screen after an upload's space check fails. */
    public boolean isStorageWarningEnabled() {
        return isFeatureEnabled("insufficientStorageWarning");
    }

    /**
     * Stories are built from the device's own assets (local thumbnails, short-lived asset URLs): the client config's
     * feature storiesFromDeviceAssets. It is read from the client config itself: the flag store has no default for it,
     * and the client config only lowers defaults, so as a flag nothing could turn it on.
     */
    public boolean isAssetRequiredForStoryGeneration() {
        for (Feature feature : configManager.getConfigs()) {
            if ("storiesFromDeviceAssets".equals(feature.getName())) {
                return feature.isEnabled();
            }
        }
        return false;
    }

    public boolean isForegroundServiceEnabled() {
        return isFeatureEnabled("startSyncServiceInForeground");
    }

    /** The remote user preferences hold the how-to-back-up profile. */
    public boolean isUserPreferencesEnabled() {
        return isFeatureEnabled("sendHowToBackUpProfile");
    }

    public boolean isPasswordManagerEnabled() {
        return textUtils.isNotEmpty(configManager.getSpmUrl());
    }

    public boolean isCopyrightWarningEnabled() {
        return isFeatureEnabled("copyrightWarning");
    }

    /** Without a valid client config the app works offline. */
    public boolean isOfflineMode() {
        return !configManager.isConfigValid();
    }

    public boolean isDvEnabled() {
        return textUtils.isNotEmpty(configManager.getDvUrl());
    }

    public boolean isDvStorageEnabled() {
        return isDvEnabled() && configManager.isDvLinkedAndConnected();
    }

    /** Family share needs a plan that may be shared. */
    public boolean isObtaZoEnabled(SignUpObject signUpObject) {
        Feature2 plan = signUpObject != null ? signUpObject.getExistingFeature() : null;
        return plan != null && plan.getShareable();
    }

    public boolean isSharedFolderEnabled(SignUpObject signUpObject) {
        return isFeatureEnabled("sharedStorageEnabled") && isObtaZoEnabled(signUpObject);
    }

    /** Shared repositories are listed with the user's own while the shared storage feature is on. */
    public boolean isSharedRepositoryEnabled() {
        return isFeatureEnabled("sharedStorageEnabled");
    }

    /** Offline, the local default repository is listed too; switched by the client config's feature list. */
    public boolean isLocalRepositoryEnabled() {
        return isFeatureEnabled("localRepository");
    }

    /** The gallery's map tab, switched by the client config's feature list. */
    public boolean isMapViewEnabled() {
        return isFeatureEnabled("mapView");
    }

    /** The play button of stories and albums, switched by the client config's feature list. */
    public boolean isPlayStoryEnabled() {
        return isFeatureEnabled("playStory");
    }

    /** The larger filter option sets (date ranges, sources), switched by the client config's feature list. */
    public boolean isAdvanceMediaFilterPathEnabled() {
        return isFeatureEnabled("advanceMediaFilterPath");
    }

    /** The newer gallery tabs, switched by the client config's feature list. */
    public boolean isNewTabsEnabled() {
        return isFeatureEnabled("newTabs");
    }
}
