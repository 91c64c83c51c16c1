package com.bridato.syncdrive.android.model.configuration;

import app.config4.ConfigManager;
import app.config4.FeatureManager;
import com.bridato.syncdrive.android.model.nab.model.SignUpObject;
import com.bridato.syncdrive.android.model.util.PreferenceManager2;
import com.minonia.mobilecomponents.android.snc.model.config.ExcludePaths;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.inject.Provider;

import sdk.config.ConfigAccessor;

/**
 * The data layer's view of the client configuration: backup paths, chunked-upload sizes,
 * repositories, feature switches and URLs, read from the app's {@link ConfigManager}, its
 * configuration sections and the {@link FeatureManager}. Listeners hear of every configuration
 * change.
 */
public class ApiConfigManager implements ConfigManager.ConfigListener {

    /** Told when the configuration changed. */
    public interface ConfigChangeListener {
        void onConfigChanged(ConfigChangedType configChangedType);
    }

    private static final String OPCO_KEY = "opcokey";
    private static final String UPLOAD_DISABLED_FEATURE = "uploadDisabled";
    private static final String BACKUP_FOR_FLASHBACKS_FEATURE = "backupRequiredForFlashbacks";
    private static final String MIN_BATTERY_FOR_SYNC_FEATURE = "minimumBatteryChargeCappedSync";
    private static final String FOLDER_REPO_TITLES_FEATURE = "folderRepoTitles";
    private static final String OBTAZO_MEMBER_LIMIT_KEY = "obtazo_member_limit";

    private final ConfigManager configManager;
    private final ConfigAccessor configAccessor;
    private final Provider<FeatureManager> featureManagerProvider;
    private final PreferenceManager2 preferenceManager;
    private final List<ConfigChangeListener> listeners = new CopyOnWriteArrayList<>();

    public ApiConfigManager(ConfigManager configManager, ConfigAccessor configAccessor,
            Provider<FeatureManager> featureManagerProvider, PreferenceManager2 preferenceManager) {
        this.configManager = configManager;
        this.configAccessor = configAccessor;
        this.featureManagerProvider = featureManagerProvider;
        this.preferenceManager = preferenceManager;
        configManager.addListener(this);
    }

    public void addConfigChangeListener(ConfigChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeConfigChangeListener(ConfigChangeListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onChanged() {
        notifyListeners(ConfigChangedType.CLIENT);
    }

    /** Makes the data layer read the configuration again: every listener reloads its values. */
    public void loadConfiguration() {
        notifyListeners(ConfigChangedType.CLIENT);
    }

    public void reload() {
        notifyListeners(ConfigChangedType.CARRIER_AND_CLIENT);
    }

    private void notifyListeners(ConfigChangedType type) {
        for (ConfigChangeListener listener : listeners) {
            listener.onConfigChanged(type);
        }
    }

    /** Selects the operator's configuration: with a single operator, its default key. */
    public boolean setSingleOpco() {
        String opco = configManager.getOpcoDefaultKey();
        if (opco == null || opco.isEmpty()) {
            return false;
        }
        return preferenceManager.getPreferences().edit().putString(OPCO_KEY, opco).commit();
    }

    public boolean isFeatureEnabled(String key) {
        return featureManagerProvider.get().isFeatureEnabled(key);
    }

    public boolean isObtaZoEnabled(SignUpObject signUpObject) {
        return featureManagerProvider.get().isObtaZoEnabled(signUpObject);
    }

    public boolean isFlashbacksGenerationEnabled() {
        return featureManagerProvider.get().isFlashbacksEnabled();
    }

    public boolean isBackupRequiredForFlashbacks() {
        return isFeatureEnabled(BACKUP_FOR_FLASHBACKS_FEATURE);
    }

    public boolean isUploadDisabled() {
        return isFeatureEnabled(UPLOAD_DISABLED_FEATURE);
    }

    /** Contacts sync is offered by the configuration. */
    public boolean isSyncAvailable() {
        return configManager.isContactsEnabled();
    }

    /** Contacts are offered but not among the data classes this account backs up. */
    public boolean isContactsRestricted() {
        return !configManager.isContactsSelected();
    }

    /** The battery level (0 to 1) below which a capped sync waits for charging. */
    public float getMinimumBatteryChargeCappedSyncEnabled() {
        return isFeatureEnabled(MIN_BATTERY_FOR_SYNC_FEATURE) ? configManager.getBatteryLevel2() : 0f;
    }

    public String[] getLocalIncludePathsPictures() {
        return configManager.getSearchIncludePictures();
    }

    public String[] getLocalIncludePathsVideos() {
        return configManager.getSearchIncludeVideos();
    }

    public String[] getLocalExcludePathsPictures() {
        return configManager.getSearchExcludePictures();
    }

    public String[] getLocalExcludePathsVideos() {
        return configManager.getSearchExcludeVideos();
    }

    /** Paths left out of every media type's backup. */
    public String[] getCommonExcludePaths() {
        ExcludePaths excludePaths = configAccessor.getUpload().getSearchPaths().getExcludePaths();
        String[] local = excludePaths == null ? null : excludePaths.getLocal();
        return local == null ? new String[0] : local;
    }

    public int getMinChunkSizeKb() {
        return configManager.getMinChunkSizeBytes() / 1024;
    }

    public int getMaxChunkSizeKb() {
        return configManager.getMaxChunkSizeBytes() / 1024;
    }

    public boolean isChunkSizeConfigured() {
        int min = getMinChunkSizeKb();
        return min > 0 && getMaxChunkSizeKb() >= min;
    }

    public int getUploadThreadCount() {
        return configManager.getUploadThreadCount();
    }

    /** Above this size (KB) an upload over mobile data is confirmed first. */
    public long getMobileUploadLimitKb() {
        return configManager.getConfirmAfterMobileUploadSizeKb2();
    }

    public int getMaxFileSizeKb() {
        return configManager.getMaxFileSizeKb();
    }

    public String getDefaultRepoName() {
        return configManager.getRepositoryName();
    }

    public List<String> getRepoNames() {
        return (List<String>) (List<?>) configManager.getRepositoryNames();
    }

    /** The repository names that folder titles are shown relative to; null shows full paths. */
    public List<String> folderTitleSetting() {
        return isFeatureEnabled(FOLDER_REPO_TITLES_FEATURE) ? getRepoNames() : null;
    }

    public String getUserPath() {
        return configManager.getUserPath();
    }

    public String getDvAddr() {
        return configManager.getDvUrl();
    }

    public String getRemoteNotificationUrl2() {
        return configManager.getRemoteNotificationUrl2();
    }

    public int getCopyMaxPollingCount2() {
        return configManager.getCopyMaxPollingCount2();
    }

    public int getCopyPollingIntervalSecs() {
        return configManager.getCopyPollingIntervalSecs();
    }

    public int getDelayToDisplayNotificationMins() {
        return configManager.getDelayToDisplayNotificationMins2();
    }

    /** Minutes before a shared-folder change is notified. */
    public int getObtaZoNotificationDelay() {
        return getDelayToDisplayNotificationMins();
    }

    /** How many members a shared folder may have, from the resource configuration; 0 when unset. */
    public int getFeatureLimit() {
        String value = configManager.getConfigValue(OBTAZO_MEMBER_LIMIT_KEY);
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getPrivacyPolicyURL() {
        return configManager.getLocalizedPrivacyPolicyUrl();
    }

    public String getPrivacyPolicyFullUrl() {
        return configManager.getPrivacyPolicyUrl2();
    }

    public String getCcpaUrl() {
        return configManager.getCcpaUrl2();
    }
}
