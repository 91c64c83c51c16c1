/*
 * Gathers the app's configuration behind one object. It reads the downloaded client configuration
 * through ConfigAccessor, resource-backed values through AppConfigManager, debug overrides through
 * DebugConfig, and several SharedPreferences files. Most getters share a fallback chain: a
 * localized or personalised value first, then the client configuration, then a resource value,
 * with URLs normalised by withTrailingSlash. The constructor records crash state, loads
 * feature-flag defaults, prepares storage and fills the protocol constants. init3 must run
 * afterwards to fill the display and identifier fields. configurationUpdated pushes each new
 * client configuration into settings, feature flags, the blocked analytics events and the shared
 * document extension list, and then notifies every registered ConfigListener.
 */
package app.config4

import android.app.Activity
import android.app.UiModeManager
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.view.WindowManager
import android.webkit.MimeTypeMap
import app.analytics.AnalyticsTracker
import app.config.PreferenceStore
import app.config3.AppConfigManager
import app.featureflags.FeatureFlagStore
import app.permission.PermissionGroups
import app.permission.PermissionManager
import app.session.SessionStore
import app.settings3.SettingsContract
import app.quanetra.QuaneTraManager
import com.bridato.syncdrive.android.model.configuration.ApplicationState
import com.bridato.syncdrive.android.model.nab.SyncManagerServiceUtils
import com.bridato.syncdrive.android.model.nab.model.SignUpObject
import com.bridato.syncdrive.android.model.nab.utils.JsonStore
import com.bridato.syncdrive.android.model.util.AppVersionUpdater
import com.bridato.syncdrive.android.model.util.AuthenticationStorage
import com.bridato.syncdrive.android.model.util.DataStorage
import com.bridato.syncdrive.android.model.util.PreferenceManager2
import com.minonia.android.network.NetworkManager
import com.minonia.android.snc.LocalizationManager
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.clientsync.matcher.MediaTypeMatcher
import com.minonia.mobilecomponents.android.snc.exception.SncException
import com.minonia.mobilecomponents.android.snc.model.config.Analytics
import com.minonia.mobilecomponents.android.snc.model.config.Atp
import com.minonia.mobilecomponents.android.snc.model.config.ClientLogging
import com.minonia.mobilecomponents.android.snc.model.config.QuaroZa
import com.minonia.mobilecomponents.android.snc.model.config.CollectionManager
import com.minonia.mobilecomponents.android.snc.model.config.Download
import com.minonia.mobilecomponents.android.snc.model.config.Feature
import com.minonia.mobilecomponents.android.snc.model.config.FeatureCodeReporting
import com.minonia.mobilecomponents.android.snc.model.config.FileExtensions
import com.minonia.mobilecomponents.android.snc.model.config.ImageEnrichment
import com.minonia.mobilecomponents.android.snc.model.config.Info
import com.minonia.mobilecomponents.android.snc.model.config.Pin
import com.minonia.mobilecomponents.android.snc.model.config.PublicShare
import com.minonia.mobilecomponents.android.snc.model.config.Rcs
import com.minonia.mobilecomponents.android.snc.model.config.RealTimes
import com.minonia.mobilecomponents.android.snc.model.config.Recipe
import com.minonia.mobilecomponents.android.snc.model.config.Search
import com.minonia.mobilecomponents.android.snc.model.config.ServiceLevelUploadSizeLimit
import com.minonia.mobilecomponents.android.snc.model.config.Sharing
import com.minonia.mobilecomponents.android.snc.model.config.Sip
import com.minonia.mobilecomponents.android.snc.model.config.Spm
import com.minonia.mobilecomponents.android.snc.model.config.Storage
import com.minonia.mobilecomponents.android.snc.model.config.Trash
import com.minonia.mobilecomponents.android.snc.model.config.Urls
import com.minonia.mobilecomponents.android.snc.model.config.UserExperience
import com.minonia.mobilecomponents.android.snc.model.config.promocard.PromoCard
import com.minonia.mobilecomponents.android.snc.model.config.promocard.PromoCardConfig
import com.minonia.mobilecomponents.android.snc.model.config.slideshow.TransitionContent
import com.minonia.mobilecomponents.android.storage.HandsetStorageHandler
import com.minonia.mobilecomponents.android.storage.StorageLocator
import com.minonia.syncdrive.btcloud.R
import javax.inject.Provider
import app.quanetra.PreferenceUtils
import app.lazy.ModelHolder
import sdk.config.ConfigAccessor
import text.TextUtils2
import device.DeviceDetails
import observer.ConfigurationObserver
import listener.AppConfigListener
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.LinkedHashMap
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Dependencies wrapped in Provider are resolved with get() at each use, not at construction,
 * except featureFlagStoreProvider, which is resolved once in a field initializer. storageLocator
 * and store are used only during construction.
 */
class ConfigManager(
    private val context: Context,
    private val resources: Resources,
    private val storageSettings: DataStorage,
    storageLocator: StorageLocator,
    private val keyValueStore: PreferenceStore,
    private val logger: Logger,
    featureFlagStoreProvider: Provider<FeatureFlagStore>,
    private val settingsProvider: DebugConfig,
    private val networkState: AuthenticationStorage,
    private val contentResolver: ContentResolver,
    private val permissionChecker: Provider<PermissionManager>,
    private val sdkLevel: Int,
    private val stringUtils: TextUtils2,
    private val resourceProvider: AppConfigManager,
    private val deviceStore: SessionStore,
    private val syncInfo: ModelHolder,
    private val syncManagerUtils: SyncManagerServiceUtils,
    private val prefsProvider: PreferenceManager2,
    private val deviceInfo: Provider<DeviceDetails>,
    private val screenInfo: Provider<MemoryConfig>,
    private val windowManagerProvider: Provider<WindowManager>,
    private val networkProvider: Provider<NetworkManager>,
    private val pinStore: Provider<QuaneTraManager>,
    private val configProvider: ConfigAccessor,
    private val evdaRelValues: LocalizationManager,
    private val featureSyncTrigger: AppVersionUpdater,
    private val blockedEventsStore: Provider<AnalyticsTracker>,
    private val uploadLimitProvider: ConfigAccessor,
    store: JsonStore,
) : ConfigurationObserver, AppConfigListener {
    /**
     * These protocol tokens (paths, query parameters, header and XML element names) stay null
     * until initConstants assigns them from the constructor. If construction throws before that
     * call, they remain null.
     */
    var userPath: String? = null
        private set
    var repositoryPath: String? = null
        private set
    var sortParam: String? = null
        private set
    var startParam: String? = null
        private set
    var countParam: String? = null
        private set
    var dvMimeType: String? = null
        private set
    var contentParam: String? = null
        private set
    var sysAttrParam: String? = null
        private set
    var pathParam: String? = null
        private set
    var uriPath: String? = null
        private set
    var filenameParam: String? = null
        private set
    var contentTypeHeader: String? = null
        private set
    var contentLengthHeader: String? = null
        private set
    var transferEncodingHeader: String? = null
        private set
    var folderPath: String? = null
        private set
    var nameParam: String? = null
        private set
    var usagePath: String? = null
        private set
    var fileResourcePath: String? = null
        private set
    var moveOperationPath: String? = null
        private set
    var copyOperationPath: String? = null
        private set
    var playlistPath: String? = null
        private set
    var titleParam: String? = null
        private set
    var filesParam: String? = null
        private set
    var xmlnsAttr: String? = null
        private set
    var fileElement: String? = null
        private set
    var nameElement: String? = null
        private set
    var parentPathElement: String? = null
        private set
    var sizeElement: String? = null
        private set
    var checksumElement: String? = null
        private set
    var contentTokenElement: String? = null
        private set
    var screenshotAlbum: String? = null
        private set
    var scanPathSource: String? = null
        private set
    var dvNamespace: String? = null
        private set
    var ifNoneMatchHeader: String? = null
        private set
    var ifModifiedSinceHeader: String? = null
        private set
    var andOperator: String? = null
        private set
    var orOperator: String? = null
        private set
    /**
     * Set to CRASHED or RUNNING from the persisted crash flag during construction. It stays null
     * if reading that flag throws.
     */
    private var appState: ApplicationState? = null
    var xAppIdentifier: String? = null
        private set
    /**
     * Zero until init3 reads the dimension resource.
     */
    var albumArtIconSize = 0
        private set
    /**
     * 600 and 15000 respectively, assigned in initConstants.
     */
    var defaultTimeoutSecs = 0
        private set
    /**
     * recipeWidth and recipeHeight both come from the same getRecipeSize call in init3, so the
     * recipe getFindJpegRecipe looks for is square. Both are 0 before init3.
     */
    var recipeWidth = 0
        private set
    var recipeHeight = 0
        private set
    var timeoutMillis: Long = 0
        private set
    /**
     * A weak reference, so the stored Activity can still be collected. Readers get null once that
     * happens or before any screen was set.
     */
    private var activity: WeakReference<Activity>? = null
    var acceptHeader: String? = null
        private set
    var handsetFolder: String? = null
        private set

    /**
     * Every read and write happens inside synchronized(configListeners), so addListener and
     * onConfigChanged never touch the list at the same time.
     */
    private val configListeners: MutableList<ConfigListener> = ArrayList()
    /**
     * Defaults to the running device's SDK level and can be reassigned. shouldUseStartService
     * compares against it.
     */
    var sdkVersion: Int = Build.VERSION.SDK_INT
    /**
     * getMaxUploadSizeKb returns this value only when a sign-up object is stored.
     * updateUploadSizeLimit replaces it, and until then it keeps this initial figure.
     */
    private var maxUploadSizeKb: Long = 20971520L
    /**
     * The flag store is resolved once here, so every method in this class uses the same
     * FeatureFlagStore instance.
     */
    private val featureFlags: FeatureFlagStore = featureFlagStoreProvider.get()
    private var mediaBackupPaused: Boolean = false
    /**
     * Caches the slide show music URL. Until it holds a non-empty value, getSlideShowMusicUrl
     * looks the URL up again and stores the result.
     */
    private var slideShowMusicUrl: String? = ""
    var acceptValue: String? = null
        private set
    private var filePathPrefix: String? = null
    /**
     * Both repository names are first filled from string resources in initConstants. The
     * defaultRepositoryName2 and defaultTabletRepositoryName2 getters then overwrite them whenever
     * the client configuration supplies a non-empty name.
     */
    private var defaultRepositoryName: String? = null
    private var defaultTabletRepositoryName: String? = null
    private var widthParam: String? = null
    private var heightParam: String? = null
    /**
     * Starts true and is rewritten on every configurationUpdated call. It is atomic because that
     * callback and isConfigValid may run on different threads.
     */
    private val configValid: AtomicBoolean = AtomicBoolean(true)

    /**
     * Written and read through synchronized accessors. It is also volatile, so setSyncSuppressed
     * sees the latest value.
     */
    @Volatile
    private var loggedOut: Boolean = false

    /**
     * Volatile because isSyncSuppressed reads it without a lock.
     */
    @Volatile
    private var syncSuppressed: Boolean = false

    init {
        // This writes the companion-level jsonStore, which every instance shares, so the most
        // recently constructed manager's store wins. getMaxUploadSizeKb reads it, and because the
        // property is lateinit, reading it before any instance exists throws.
        jsonStore = store
        try {
            // The crash flag is cleared right after it is read, so CRASHED is reported only on the
            // first start after a crash. If reading fails, the error is logged and appState stays
            // null.
            if (keyValueStore.getBoolean2("applicationCrashed")) {
                appState = ApplicationState.CRASHED
                keyValueStore.putBoolean("applicationCrashed", false)
            } else {
                appState = ApplicationState.RUNNING
            }
        } catch (t2: Throwable) {
            logger.error("a", "Failed to check for crash", t2)
        }
        // Flag defaults are loaded before any client configuration arrives. configurationUpdated
        // layers the server values on top of them later.
        featureFlags.loadDefaults()
        try {
            // When external storage is not mounted for read/write but phone storage is, public
            // files are marked as living on the external SD card. Otherwise the existing setting
            // is left as it is.
            val detectionReason = HandsetStorageHandler.DetectionReason.READ_WRITE_ACCESS
            if (!"mounted".equals(storageLocator.getExternalStorageState(detectionReason)) &&
                "mounted".equals(storageLocator.getPhoneStorageState(detectionReason))
            ) {
                storageSettings.setPublicFilesOnExternalSdCard(true)
            }

            // Only on a first run, while not_first_run is missing or false, and only when the
            // public-files flag is set, the "Cache/" directory under the public files root is
            // cleaned. A null root passes null to cleanCacheDirectory.
            if (keyValueStore.getBoolean2("not_first_run").not() &&
                storageSettings.publicFilesFlag
            ) {
                val storageCacheRoot = storageSettings.getPublicFilesRoot()
                storageSettings.cleanCacheDirectory(storageCacheRoot?.let { storageRoot ->
                    storageRoot + "Cache/"
                })
            }
            // The first-run marker is written whether or not any cleaning happened, so the cleanup
            // above runs at most once per install.
            keyValueStore.putBoolean("not_first_run", true)

            // initConstants must run before resetConfigPaths. Any Throwable in this block is
            // logged and swallowed, so a failure here leaves the later fields unset without
            // stopping construction.
            initConstants()
            storageSettings.resetConfigPaths(context)
        } catch (t: Throwable) {
            logger.error("a", "Error in <init>", t)
        }
    }

    /**
     * onChanged is called on whichever thread triggers onConfigChanged, while the listener-list
     * lock is held.
     */
    interface ConfigListener {
        fun onChanged()
    }

    /**
     * Prefers the client configuration's private-folder value. Only a null value falls back to the
     * id3_base_url config entry.
     */
    fun getId3BaseUrl2(): String? {
        return configProvider.getPrivateFolder().id3BaseUrl ?:
                resourceProvider.getConfigValue("id3_base_url")
    }

    /**
     * A non-empty localized value wins. Otherwise the client configuration's upgrade URL is
     * returned as it is, even when it is empty, with no resource fallback.
     */
    fun getUpgradeUrl2(): String? {
        val personaliseUrl = evdaRelValues.getLocalizedUrl("upgradeUrl")
        stringUtils.let { utils ->
            if (utils.isEmpty(personaliseUrl)) {
                return configProvider.getUrls().getUpgradeUrl()
            }
        }
        return personaliseUrl
    }

    /**
     * Uses three tiers: the localized value, then the configuration's full privacy policy URL if
     * non-empty, then the privpolFullURL string resource.
     */
    fun getPrivacyPolicyUrl2(): String? {
        val personaliseUrl = evdaRelValues.getLocalizedUrl("privacyPolicyUrl")
        stringUtils.let { utils ->
            if (utils.isEmpty(personaliseUrl)) {
                val privacyPolicyUrl = configProvider.getUrls().getPrivpolFullURL()
                privacyPolicyUrl.let {
                    if (utils.isNotEmpty(it)) return it
                }
                return resources.getString(R.string.privpolFullURL)
            }
        }
        return personaliseUrl
    }

    /**
     * When no localized help URL exists, getLocalizedUrl chooses between the default and the es_US
     * variant from the configuration.
     */
    fun getHelpUrl2(): String? {
        val personaliseUrl = evdaRelValues.getLocalizedUrl("helpUrl")
        stringUtils.let {
            if (it.isEmpty(personaliseUrl)) {
                val helpUrlOption1 = configProvider.getUrls().getHelpUrl()
                val helpUrlOption2 = configProvider.getUrls().getHelpUrl_es_US()
                return getLocalizedUrl(helpUrlOption1, helpUrlOption2)
            } else {
                return personaliseUrl
            }
        }
    }

    /**
     * Follows the same pattern as the help URL, using the terms-and-conditions pair from the
     * configuration.
     */
    fun getTermsUrl(): String? {
        val personaliseUrl = evdaRelValues.getLocalizedUrl("termsAndConditionsUrl")
        stringUtils.let {
            if (it.isEmpty(personaliseUrl)) {
                val privacyPolicyUrlOption1 = configProvider.getUrls().getTermsAndConditionsUrl()
                val privacyPolicyUrlOption2 = configProvider.getUrls().getTermsAndConditionsUrl_es_US()
                return getLocalizedUrl(privacyPolicyUrlOption1, privacyPolicyUrlOption2)
            } else {
                return personaliseUrl
            }
        }
    }

    /**
     * Skips the localized lookup entirely and goes straight to the configuration's CCPA pair.
     */
    fun getCcpaUrl2(): String? {
        val urlOption1 = configProvider.getUrls().getCcpaUrl()
        val urlOption2 = configProvider.getUrls().getCcpaUrl_es_US()
        return getLocalizedUrl(urlOption1, urlOption2)
    }

    /**
     * Returns the first recipe whose width and height equal the square recipe size and whose MIME
     * type is exactly "image/jpeg". For example, a recipe size of 640 matches only a 640x640 JPEG
     * recipe. Before init3 both sizes are 0, and no match gives null.
     */
    fun getFindJpegRecipe(): Recipe? {
        for (recipe in configProvider.getMemory().getRecipes()) {
            if (recipe.getWidth() == recipeWidth &&
                recipe.getHeight() == recipeHeight &&
                "image/jpeg" == recipe.getMimeType()
            ) {
                return recipe
            }
        }
        return null
    }

    /**
     * Defaults to true when the debug configuration has no value for the key.
     */
    fun isGovtAccountEnabled(): Boolean {
        return settingsProvider.getBoolean("govt.account.enabled", true)
    }

    /**
     * If the clientLogging email is empty, the resource default is used. That result becomes the
     * default for the debug setting, so a debug value of clientLoggingEmailRecipient overrides
     * both.
     */
    fun getClientLoggingEmailRecipient(): String? {
        var emailRecipient = configProvider.getConfig(
            "clientLogging",
            ClientLogging::class.java
        ).getEmailRecipient()
        stringUtils.let {
            if (it.isEmpty(emailRecipient)) {
                logger.debug("a", "getClientLoggingEmailRecipient: config/email is null, assigning value of default_client_logging_email_recipient")
                emailRecipient = resources.getString(R.string.default_client_logging_email_recipient)
            }
        }
        return settingsProvider.getString("clientLoggingEmailRecipient", emailRecipient)
    }

    /**
     * The debug setting is read with the configuration's timeout days as its default and 1 as the
     * third argument.
     */
    fun getClientLoggingTimeOut(): Int {
        return settingsProvider.getScaledInt(
            "clientLoggingTimeOut",
            configProvider.getConfig("clientLogging", ClientLogging::class.java).getTimeOutDays(),
            1
        )
    }

    /**
     * Same pattern as the base URL: the private-folder value first, then the id3_client_id config
     * entry when that value is null.
     */
    fun getId3ClientIdentifier2(): String? {
        return configProvider.getPrivateFolder().id3ClientIdentifier ?:
                resourceProvider.getConfigValue("id3_client_id")
    }

    /**
     * Unlike getPrivacyPolicyUrl2, this version uses the configuration's plain privacy policy URL
     * with its es_US variant and has no string resource fallback.
     */
    fun getLocalizedPrivacyPolicyUrl(): String? {
        val personaliseUrl = evdaRelValues.getLocalizedUrl("privacyPolicyUrl")
        stringUtils.let {
            if (it.isEmpty(personaliseUrl)) {
                val privacyPolicyUrlOption1 = configProvider.getUrls().getPrivacyPolicyUrl()
                val privacyPolicyUrlOption2 = configProvider.getUrls().getPrivacyPolicyUrl_es_US()
                return getLocalizedUrl(privacyPolicyUrlOption1, privacyPolicyUrlOption2)
            } else {
                return personaliseUrl
            }
        }
    }

    fun getAppBackgroundingInterval(): Long {
        return configProvider.getCore().getTimeIntervalForAppBackgrounding()
    }

    /**
     * True only when the status code stored in channel preferences equals 4552 and the
     * govt-account setting is on (it defaults to on). A missing status reads as 0, which gives
     * false.
     */
    fun isDvGovtAccountActive(): Boolean {
        return (4552 == getChannelPreferences().getInt("dvAccountStatusCode", 0) &&
                settingsProvider.getBoolean("govt.account.enabled", true))
    }

    /**
     * The URL from the quaroZa config section is returned with a trailing slash added when it
     * lacks one.
     */
    fun getQuaroZaUrl(): String? {
        return withTrailingSlash(configProvider.getConfig("quaroZa", QuaroZa::class.java).getUrl())
    }

    fun getId3RedirectUri(): String? {
        return resourceProvider.getConfigValue("id3_redirect_uri")
    }

    /**
     * Uses the configured session expiry when present. Otherwise it parses id3_login_session, and
     * Integer.parseInt throws NumberFormatException if that value is missing or not numeric.
     */
    fun getId3SessionExpirySeconds(): Int {
        return configProvider.getPrivateFolder().sessionExpiryInSeconds?.toInt() ?:
        Integer.parseInt(resourceProvider.getConfigValue("id3_login_session"))
    }

    fun getTimelineUnknownDate(): Long {
        return settingsProvider.getLong(
            "timelineDateUnknown",
            configProvider.getDv().getTimelineDateUnknown()
        )
    }

    /**
     * Reads GeneralPref with a default of true, so a device that never wrote in_debug_mode reports
     * debug mode.
     */
    val isInDebugMode: Boolean get() {
        return context.getSharedPreferences("GeneralPref", Context.MODE_PRIVATE)
            .getBoolean("in_debug_mode", true)
    }

    /**
     * Takes the API key from the connections configuration. When that is empty, it reads the key
     * from the application's manifest meta-data, and a NameNotFoundException gives null.
     */
    fun getLocalyticsApiKey2(): String? {
        var localyticsApiKey: String? = configProvider.getConnections().getLocalyticsApiKey()
        stringUtils.let { utils ->
            if (utils.isEmpty(localyticsApiKey)) {
                try {
                    localyticsApiKey = context.packageManager.getPackageInfo(
                        context.packageName,
                        PackageManager.GET_META_DATA
                    ).applicationInfo.metaData.getString("LOCALYTICS_APP_KEY")
                } catch (ex: PackageManager.NameNotFoundException) {
                    localyticsApiKey = null
                }
            }
        }
        return localyticsApiKey
    }

    /**
     * Reads daysUntilTrashItemDeletion from the trash config section on every call.
     */
    val trashDeletionDays: Long get() {
        return configProvider.getConfig("trash", Trash::class.java).daysUntilTrashItemDeletion
    }

    /**
     * Synchronized with setLoggedOut2. Every read is logged at debug level.
     */
    @Synchronized
    fun isLoggedOut(): Boolean {
        logger.debug("a", "isLoggedOut: %b", loggedOut)
        return loggedOut
    }

    @Synchronized
    fun setLoggedOut2(isLoggedOut: Boolean) {
        logger.debug("a", "setLoggedOut(%b)", isLoggedOut)
        this.loggedOut = isLoggedOut
    }

    /**
     * These are the config_prefs preferences. hasPreference checks them, while account and
     * location data live in ch_prefs instead.
     */
    fun getConfigPreferences(): SharedPreferences {
        return context.getSharedPreferences(CONFIG_PREFS, Context.MODE_PRIVATE)
    }

    val rcsBackupDays: Int get() {
        return configProvider.getConnections().getRcsBackupDaysSince()
    }

    /**
     * When no SignUpObject is stored under sign_up_object_13_5, the value is the upload
     * configuration's maximum file size. Otherwise it is maxUploadSizeKb, as last set by
     * updateUploadSizeLimit.
     */
    fun getMaxUploadSizeKb(): Long {
        return if (jsonStore.getObject("sign_up_object_13_5", SignUpObject::class.java) == null)
            configProvider.getUpload().getUploadMaxFileSizeKb()
        else
                this.maxUploadSizeKb
    }

    fun isMediaBackupPaused(): Boolean {
        return mediaBackupPaused
    }

    fun getConfirmAfterMobileUploadSizeKb2(): Long {
        return configProvider.getUpload().getConfirmAfterMobileUploadSizeKb()
    }

    /**
     * Delegates to the storage settings' configured download folder.
     */
    fun getStorageRootPath(): String? {
        return storageSettings.getConfigDownloadFolder()
    }

    fun getRcsDeleteLevel(): Int {
        return configProvider.getPageSize().getRcsDelete()
    }

    fun getUploadThreadCount(): Int {
        return settingsProvider.getScaledInt(
            "upload.thread.count",
            configProvider.getDv().getUpload().getConcurrentChunks(),
            1
        )
    }

    /**
     * Checks only the device's SDK level. No setting can override it, unlike
     * isMarshmallowSupported.
     */
    val isMarshmallowOrNewer: Boolean
        get() = (Build.VERSION_CODES.M <= Build.VERSION.SDK_INT)

    fun getConnectionRetryDelayMillis2(): Long {
        return configProvider.getCore().getConnectionRetryDelayMillis()
    }

    fun getSearchExcludeDocuments(): Array<String> {
        return configProvider.getUpload().getSearchPaths().getExcludePaths().getDocuments()
    }

    fun getRcsImportLevel(): Int {
        return configProvider.getPageSize().getRcsImport()
    }

    /**
     * Both conditions must hold: the debug switch, whose default comes from the injected sdkLevel,
     * and the device SDK being M or newer. For example, an injected level of 21 with no debug
     * value gives false even on a newer device.
     */
    val isMarshmallowSupported: Boolean
        get() {
            val marshmallowSupported = settingsProvider.getBoolean(
                "marshmallow.support.enabled", Build.VERSION_CODES.M <= sdkLevel
            )
            val osLevelMet = Build.VERSION_CODES.M <= Build.VERSION.SDK_INT

            return marshmallowSupported && osLevelMet
        }

    fun getConnectionRetryLimitGet(): Int {
        return configProvider.getCore().getConnectionRetryLimitForGetMethod()
    }

    fun getSearchExcludeMusic(): Array<String> {
        return configProvider.getUpload().getSearchPaths().getExcludePaths().getMusic()
    }

    val rcsSupportedDevices: Array<String> get() {
        return configProvider.getConfig("rcs", Rcs::class.java).supportedDevices
    }

    fun getFilePath(): String? {
        return this.filePathPrefix
    }

    /**
     * Tablets always report messages as disabled, whatever the configuration says.
     */
    fun isMessagesEnabled(): Boolean {
        if (isTablet()) return false
        return configProvider.getDataClasses().getMessages().isEnabled()
    }

    fun getConnectionRetryLimitPost(): Int {
        return configProvider.getCore().getConnectionRetryLimitForPostMethod()
    }

    fun getSearchExcludePictures(): Array<String> {
        return configProvider.getUpload().getSearchPaths().getExcludePaths().getPictures()
    }

    fun getSearchExcludeVideos(): Array<String> {
        return configProvider.getUpload().getSearchPaths().getExcludePaths().getVideos()
    }

    fun getCollageMaxPhotos2(): Int {
        return configProvider.getConfig("realTimes", RealTimes::class.java).collageMaxPhotos
    }

    /**
     * The checks run in order: tablet, then SMS permission, then the configuration's selected
     * flag. The first check that fails returns false.
     */
    fun isMessagesSelected(): Boolean {
        if (isTablet()) return false
        if (!permissionChecker.get().hasPermissions(context, PermissionGroups.SMS_PERMISSIONS)) {
            logger.debug("a", "isMessagesSelectedDefault: false, Please check message permission")
            return false
        }
        return configProvider.getDataClasses().getMessages().isSelected()
    }

    /**
     * Tries the ContentResolver type first and the extension map second, then applies the
     * overrides below. A null ext makes ext!! throw inside the try, which is logged, and
     * resolution carries on with a null type. The resolver's answer always takes precedence over
     * the extension.
     */
    fun getMimeType(ext: String?, uri: Uri): String? {
        var mimeType: String? = null
        try {
            mimeType = this.contentResolver.getType(uri)
        } catch (e: Throwable) {
            logger.error("a", "cr, e: %s ", e)
        }
        if (mimeType == null) {
            try {
                mimeType = MimeTypeMap.getSingleton()
                    .getMimeTypeFromExtension(ext!!.lowercase(Locale.getDefault()))
            } catch (e: Throwable) {
                logger.error("a", "MTM, e: %s", e)
            }
        }

        // Ogg content is reported as audio, whichever lookup produced the type.
        if ("application/ogg" == mimeType) {
            return "audio/ogg"
        } else if ("video/3gpp".equals(mimeType, ignoreCase = true) ||
            "audio/3gpp".equals(mimeType, ignoreCase = true) ||
            "3gp".equals(ext, ignoreCase = true)
        ) {
            return null
        } else if (mimeType == null && "txt".equals(ext, ignoreCase = true)) {
            mimeType = "text/plain"
        } else if (mimeType == null) {
            if ("jpg".equals(ext, ignoreCase = true) || "jpeg".equals(ext, ignoreCase = true)) {
                mimeType = "image/jpeg"
            } else if ("png".equals(ext, ignoreCase = true)) {
                mimeType = "image/png"
            } else if ("heic".equals(ext, ignoreCase = true)) {
                mimeType = "image/heic"
            } else if ("avi".equals(ext, ignoreCase = true)) {
                mimeType = "video/x-msvideo"
            } else if ("pdf".equals(ext, ignoreCase = true)) {
                mimeType = "application/pdf"
            } else if ("doc".equals(ext, ignoreCase = true)) {
                mimeType = "application/msword"
            } else if ("mp3".equals(ext, ignoreCase = true)) {
                mimeType = "audio/mpeg"
            } else if ("xml".equals(ext, ignoreCase = true)) {
                mimeType = "text/xml"
            } else if ("wav".equals(ext, ignoreCase = true)) {
                mimeType = "audio/x-wav"
            } else if ("txt".equals(ext, ignoreCase = true)) {
                mimeType = "text/plain"
            } else if ("xls".equals(ext, ignoreCase = true)) {
                mimeType = "application/msexcel"
            } else if ("xlsx".equals(ext, ignoreCase = true)) {
                mimeType = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
            } else if ("ppt".equals(ext, ignoreCase = true) || "pot".equals(
                    ext,
                    ignoreCase = true
                ) || "pps".equals(ext, ignoreCase = true)
            ) {
                mimeType = "application/vnd.ms-powerpoint"
            } else if ("html".equals(ext, ignoreCase = true) || "htm".equals(ext, ignoreCase = true)) {
                mimeType = "text/html"
            } else if ("mp4".equals(ext, ignoreCase = true)) {
                mimeType = "video/mp4"
            } else if ("gif".equals(ext, ignoreCase = true)) {
                mimeType = "image/gif"
            } else {
                mimeType = "application/octet-stream"
            }
        }
        return mimeType
    }

    /**
     * Converts hours to milliseconds at 3,600,000 per hour. For example, 24 hours gives
     * 86,400,000.
     */
    val remindMeLaterIntervalMillis: Long get() {
        return configProvider.getCore().getRemindMeLaterIntervalHours() * 3600000L
    }

    fun isMusicEnabled(): Boolean {
        return configProvider.getDataClasses().getMusic().isEnabled()
    }

    /**
     * Uses the general configuration's URL. When it is empty, the remote_notification_url config
     * entry is used, and the chosen value is logged.
     */
    fun getRemoteNotificationUrl2(): String? {
        var notifierUrl: String? = configProvider.getGeneral().remoteNotificationUrl
        stringUtils.let {
            if (it.isEmpty(notifierUrl)) {
                notifierUrl = resourceProvider.getConfigValue("remote_notification_url")
            }
        }
        logger.debug("a", "notifier url is: %s", notifierUrl)
        return notifierUrl
    }

    fun isMusicSelected(): Boolean {
        return configProvider.getDataClasses().getMusic().isSelected()
    }

    fun getCopyMaxPollingCount2(): Int {
        return configProvider.getConfig("sharing", Sharing::class.java).copyMaxPollingCount
    }

    fun getSearchIncludeDocuments(): Array<String> {
        return configProvider.getUpload().getSearchPaths().getIncludePaths().getDocuments()
    }

    fun getSearchIncludeMusic(): Array<String> {
        return configProvider.getUpload().getSearchPaths().getIncludePaths().getMusic()
    }

    fun getFeatureCodeReportingThrottleHours(): Int {
        return configProvider.getConfig("featureCodeReporting", FeatureCodeReporting::class.java)
            .throttleIntervalInHours
    }

    fun isPhotosEnabled(): Boolean {
        return configProvider.getDataClasses().getPhotos().isEnabled()
    }

    fun getCopyPollingIntervalSecs(): Int {
        return configProvider.getConfig("sharing", Sharing::class.java)
            .copyPollingIntervalInSeconds
    }

    fun getSearchIncludePictures(): Array<String> {
        return configProvider.getUpload().getSearchPaths().getIncludePaths().getPictures()
    }

    fun isPhotosSelected(): Boolean {
        return configProvider.getDataClasses().getPhotos().isSelected()
    }

    fun getSearchIncludeVideos(): Array<String> {
        return configProvider.getUpload().getSearchPaths().getIncludePaths().getVideos()
    }

    val smsBackupDays: Int get() {
        return configProvider.getConnections().getSmsBackupDaysSince()
    }

    /**
     * The configuration's id3Authorization wins when non-null. Otherwise Boolean.parseBoolean
     * turns anything except "true" (in any case), including null, into false.
     */
    val isId3Authorized: Boolean get() {
        return configProvider.getPrivateFolder().id3Authorization ?:
                java.lang.Boolean.parseBoolean(
                    resourceProvider.getConfigValue("id3_authorization")
                )
    }

    /**
     * Returns "default" when no opcokey has been stored.
     */
    val opcoKey: String? get() {
        return prefsProvider.getPreferences().getString("opcokey", "default")
    }

    fun getOpcoDefaultKey(): String? {
        return resources.getString(R.string.customer_default_opco_key)
    }

    val mmsBackupDays: Int get() {
        return configProvider.getConnections().getMmsBackupDaysSince()
    }

    fun getSsoLoginUrl(): String? {
        return configProvider.getUrls().getSsoLoginURL()
    }

    /**
     * These channel preferences hold dvAccountStatusCode, authtype, MANDATORY_UPGRADE_FLAG and the
     * location URI keys.
     */
    protected fun getChannelPreferences(): SharedPreferences {
        return context.getSharedPreferences(CH_PREFS, Context.MODE_PRIVATE)
    }

    // Uses the Spanish URL when the app locale is "es" and one is configured.
    fun getLocalizedUrl(urlOption1: String?, urlOption2: String?): String? {
        // The choice is returned as an empty string rather than null when it turns out empty. For
        // example, a null first option with a non-"es" locale gives an empty string.
        val currentLocale = resources.getString(R.string.current_locale)
        var personaliseUrl = urlOption1
        stringUtils.let {
            if (it.isNotEmpty(urlOption2) && it.isNotEmpty(currentLocale)) {
                if (it.equals(currentLocale, "es")) {
                    personaliseUrl = urlOption2
                }
            }
            with(personaliseUrl) {
                if (it.isEmpty(this)) return ""
                else return personaliseUrl
            }
        }
    }

    val isPublicShareOptionsEnabled: Boolean get() {
        return context.resources.getBoolean(R.bool.enable_public_share_options)
    }

    /**
     * This getter has a side effect: a non-empty configured name overwrites the cached field. If
     * the configuration later returns empty, the last stored name is kept.
     */
    val defaultRepositoryName2: String?
        get() {
            val coreDefaultRepoName = configProvider.getDv().getDefaultRepositoryName()
            stringUtils.let {
                if (it.isNotEmpty(coreDefaultRepoName)) {
                    defaultRepositoryName = coreDefaultRepoName
                }
            }
            return defaultRepositoryName
        }

    /**
     * The configured kilobyte size is converted to bytes before being passed as the default. For
     * example, 256 KB becomes 262,144, and 1024 is the third argument.
     */
    val maxChunkSizeBytes: Int get() {
        return settingsProvider.getScaledInt(
            "max.chunk.size.kb",
            configProvider.getDv().getUpload().getMaxChunkSizeKb() * 1024, 1024
        )
    }

    fun getUrls(): Urls {
        return configProvider.getUrls()
    }

    /**
     * Restore requires both the enable_restore resource flag and a non-tablet device.
     */
    fun isRestoreEnabled(): Boolean {
        return context.resources.getBoolean(R.bool.enable_restore) && !isTablet()
    }

    /**
     * Works like defaultRepositoryName2. A non-empty tablet name from the configuration replaces
     * the cached one.
     */
    val defaultTabletRepositoryName2: String?
        get() {
            val tabletRepName = configProvider.getDv().getDefaultTabletRepositoryName()
            stringUtils.let {
                if (it.isNotEmpty(tabletRepName)) {
                    defaultTabletRepositoryName = tabletRepName
                }
            }
            return defaultTabletRepositoryName
        }

    fun getMaxFailedUploadsPerBackup(): Int {
        return configProvider.getConnections().getMaxFailedUploadPerBackup()
    }

    fun getUserProfileRefreshInterval(): Int {
        return configProvider.getGeneral().userProfileRefreshInterval
    }

    fun getUserProfileManagerUrl(): String {
        return configProvider.getGeneral().userProfileManagerUrl
    }

    fun isSingleStoryDeeplinkEnabled(): Boolean {
        return settingsProvider.getBoolean("single.story.deeplink.enabled", true)
    }

    val batchSize2: Int get() {
        return configProvider.getDataRecovery().getBatchSize()
    }

    val maxFileCreateJobPolls: Int get() {
        return configProvider.getDv().getUpload().getMaxFileCreateJobPollCount()
    }

    /**
     * Uses the configured URL when non-empty, else the string resource. A missing resource gives
     * an empty string instead of an exception.
     */
    fun getSearchAndTagLearnMoreUrl(): String? {
        val searchAndTagLearnMoreUrl = configProvider.getUrls().getSearchAndTagLearnMoreURL()
        stringUtils.run {
            if (isNotEmpty(searchAndTagLearnMoreUrl)) {
                return searchAndTagLearnMoreUrl
            } else {
                try {
                    return resources.getString(R.string.search_and_tag_learn_more_url)
                } catch (notFound: Resources.NotFoundException) {
                    return ""
                }
            }
        }
    }

    fun getVideoMimeType2(): String? {
        return configProvider.getMemory().getVideoMimeType()
    }

    /**
     * True only when the "app.state" setting exists and equals 1. A null value gives false.
     */
    val isAppStateRunning: Boolean get() {
        val appState =
            SettingsContract.getValue("app.state", context)

        return (appState != null && (1 == appState))
    }

    val isDataRecoveryEnabled2: Boolean get() {
        return configProvider.getDataRecovery().isDataRecoveryEnabled()
    }

    fun getMaxFolderCreates2(): Int {
        return configProvider.getConnections().getMaxFolderCreates()
    }

    fun getWhenToBackup2(): String? {
        return configProvider.getUpload().getWhenToBackup()
    }

    /**
     * Decided only by the UI mode type being television. The result is logged either way.
     */
    val isTvDevice: Boolean
        get() {
            val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
            if (uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION) {
                logger.debug("a", "Running on a TV Device")
                return true
            }
            logger.debug("a", "Running on a non-TV Device")
            return false
        }

    val maxRetryCount2: Int get() {
        return configProvider.getDataRecovery().getMaxRetryCount()
    }

    fun getMaxSystemAttrBatchSize2(): Long {
        return configProvider.getDv().getMaxSystemAttrBatchSize()
    }

    /**
     * Reads device_tablet_type from SessionStore, which is false until setTablet writes it.
     */
    fun isTablet(): Boolean {
        val tablet = deviceStore.getBoolean(DEVICE_TABLET_TYPE, false)
        logger.debug("a", "getting isTablet %s - %b: ", DEVICE_TABLET_TYPE, tablet)
        return tablet
    }

    fun getAnalyticsTestKey(): String? {
        return settingsProvider.getString("analytics.test.key", null)
    }

    fun isVideosEnabled(): Boolean {
        return configProvider.getDataClasses().getVideos().isEnabled()
    }

    /**
     * A configured value other than exactly "" is returned as it is, null included. Otherwise the
     * resource value is written back into the connections configuration, so later calls return it
     * directly.
     */
    fun getDefaultMusicArtworkUrl2(): String? {
        if ("" != configProvider.getConnections().getDefaultMusicArtworkUrl()) {
            return configProvider.getConnections().getDefaultMusicArtworkUrl()
        } else {
            val defaultMusicArtworkUrl = resourceProvider.getConfigValue("default_music_artwork_url")
            configProvider.getConnections().setDefaultMusicArtworkUrl(defaultMusicArtworkUrl)
            logger.debug("a", "Default Music Artwork URL: %s", defaultMusicArtworkUrl)
            return defaultMusicArtworkUrl
        }
    }

    fun getMaxUpgradeContactSyncRandomizeTime2(): Int {
        return configProvider.getConnections().getMaxUpgradeContactSyncRandomizeTime()
    }

    fun isVideosSelected(): Boolean {
        return configProvider.getDataClasses().getVideos().isSelected()
    }

    /**
     * Each getter is evaluated again on every call. A tablet with a non-null tablet name gets that
     * name, and every other case gets the default repository name.
     */
    fun getRepositoryName(): String? {
        if (isTablet() && defaultTabletRepositoryName2 != null) {
            return defaultTabletRepositoryName2
        }
        return defaultRepositoryName2
    }

    val transcodeUrl: String? get() {
        return withTrailingSlash(configProvider.getMemory().getUrl())
    }

    /**
     * After this, isConfigCached may report false, which makes the next init3 request a fresh app
     * configuration.
     */
    fun clearConfigCache() {
        resourceProvider.clearConfigCache()
        return
    }

    /**
     * Always returns two entries, phone name then tablet name, and either may be null.
     */
    fun getRepositoryNames(): List<String?> {
        return listOf(defaultRepositoryName2, defaultTabletRepositoryName2)
    }

    fun getMessageDateDelta2(): Long {
        return configProvider.getConnections().getMessageDateDelta()
    }

    fun getThumbHeightParam(): String? {
        return heightParam
    }

    fun getNabGetTokensInterval2(): Long {
        return configProvider.getCore().getNabGetTokensInterval()
    }

    /**
     * The later checks override the earlier ones. "SONG_ALBUM_ART" contains "SONG", so it first
     * picks mp3 and then ends with jpg. A type matching none of the words returns fileName
     * unchanged.
     */
    fun appendMediaExtension(
        fileName: String?,
        baseItemType: String,
    ): String? {
        var ext = ""
        fileName?.let { fileName ->
            if (fileName.isNotEmpty()) {
                if (baseItemType.contains("SONG")) {
                    ext = "mp3"
                }

                if (baseItemType.contains("MOVIE")) {
                    ext = "mp4"
                }

                if (baseItemType.contains("PICTURE") || baseItemType.contains("SONG_ALBUM_ART")) {
                    ext = "jpg"
                }

                // The extension is appended when there is no dot, when the dot is the first
                // character, or when the dot is the last character. For example, "track" becomes
                // "track.mp3", ".hidden" becomes ".hidden.mp3", "x." becomes "x..mp3", and "a.b"
                // is unchanged.
                if (!ext.isEmpty()) {
                    val lastDotIndex = fileName.lastIndexOf('.')
                    if (lastDotIndex <= 0 || lastDotIndex >= fileName.length - 1) {
                        return "$fileName.$ext"
                    }
                }
            }
        }
        return fileName
    }

    fun getDocumentExtensions2(): Array<String?>? {
        return configProvider.getConfig("fileExtensions", FileExtensions::class.java)
            .getDocumentExtensions()
    }

    val messageListLevel: Int get() {
        return configProvider.getPageSize().getMessageList()
    }

    /**
     * Adding the same listener twice has no effect, because contains is checked under the same
     * lock.
     */
    fun addListener(listener: ConfigListener) {
        synchronized(configListeners) {
            if (!configListeners.contains(listener)) {
                configListeners.add(listener)
            }
        }
    }

    /**
     * Null or empty input is returned unchanged. Otherwise one slash is added only when missing,
     * so "api/v1" becomes "api/v1/" and "api/v1/" stays as it is.
     */
    fun withTrailingSlash(url: String?): String? {
        return if (!stringUtils.isEmpty(url) && !url!!.endsWith("/")) "$url/" else url
    }

    /**
     * Must run after construction and before anything reads recipe sizes, xAppIdentifier or
     * handsetFolder. An app-configuration update is requested only when nothing is cached.
     */
    fun init3() {
        logger.debug("a", "init()")
        if (!isConfigCached()) {
            resourceProvider.updateAppConfig()
        }

        // Only the call is made here; the returned pin list is not used.
        pinStore.get().getPins()
        this.albumArtIconSize = resources.getDimensionPixelSize(R.dimen.album_art_icon_size)

        val deviceDetails = deviceInfo.get()
        // The identifier is the x_application_identifier resource formatted with the app version
        // from DeviceDetails.
        xAppIdentifier = resources.getString(R.string.x_application_identifier, deviceDetails.getAppVersion())

        val memoryConfig = screenInfo.get()
        recipeWidth = memoryConfig.getRecipeSize()
        recipeHeight = memoryConfig.getRecipeSize()

        val display = windowManagerProvider.get().defaultDisplay
        val width = display.width
        val height = display.height
        // The handset folder name is the resource prefix followed directly by the device model,
        // with no separator added.
        handsetFolder = resources.getString(R.string.handset_folder_prefix) + deviceDetails.getDeviceModel()
    }

    /**
     * Returns the public files root path from the storage settings.
     */
    fun getStorageVersion(): String? {
        return storageSettings.getPublicFilesRoot()
    }

    val messagesDbLevel: Int get() {
        return configProvider.getPageSize().getMessagesDB()
    }

    fun getThumbWidthParam(): String? {
        return widthParam
    }

    /**
     * A null or empty location removes the key. Any other value is stored with apply(), which
     * writes asynchronously.
     */
    fun setLocationUri(location: String?) {
        val pref = context.getSharedPreferences(CH_PREFS, Context.MODE_PRIVATE)
        stringUtils.run {
            if (isEmpty(location)) {
                PreferenceUtils.removeKey(pref, PREF_KEY_LOCATION_URI)
            } else {
                pref.edit().putString(PREF_KEY_LOCATION_URI, location).apply()
            }
        }
    }

    /**
     * Returns the pin store's arePinsExpired result.
     */
    fun isPinSupported(): Boolean {
        return pinStore.get().arePinsExpired()
    }

    fun getMaxDownloadSizeKb2(): Long {
        return configProvider.getConfig("download", Download::class.java).getMaxDownloadSizeKb()
    }

    val batteryLevel2: Float get() {
        return configProvider.getCore().getBatteryLevel()
    }

    /**
     * The session is cleared first. The location keys are removed only if the login status still
     * reads true afterwards, while pins are dropped on every call.
     */
    fun resetLocationPrefs() {
        networkState.clearSession()
        if (networkState.getLoginStatus() == true) {
            setLocationUri(null)
            val pref = context.getSharedPreferences(CH_PREFS, Context.MODE_PRIVATE)
            stringUtils.run {
                if (isEmpty(null)) {
                    PreferenceUtils.removeKey(pref, PREF_KEY_PREV_LOCATION_URI)
                } else {
                    pref.edit().putString(PREF_KEY_PREV_LOCATION_URI, null).apply()
                }
            }
        }
        dropPins()
    }

    /**
     * The names of all blocked events from the analytics section are collected, nulls included,
     * and handed as one list to the analytics tracker.
     */
    fun updateBlockedEvents() {
        logger.debug("a", "setAnalyticsBlockedEventList ")
        val blockedEvents = configProvider.getConfig("analytics", Analytics::class.java)
            .blockedEvents
        val currentEvents = ArrayList<String?>()
        for (blockedEvent in blockedEvents) {
            val blockedEventName = blockedEvent.blockedEventName
            logger.debug("a", "Blocked Event = %s ", blockedEventName)
            currentEvents.add(blockedEventName)
        }
        blockedEventsStore.get().setCustomDimensions(currentEvents)
    }

    /**
     * The steps run in this order: debug sync.url and wsg.url overrides are written into the
     * settings provider as dirty rows, and the sync manager settings are refreshed once per URL
     * (twice when both exist). Then validity is recorded, flag defaults are reloaded on a revised
     * configuration, each feature is applied, blocked events and document extensions are
     * refreshed, and listeners are notified last.
     */
    override fun configurationUpdated(
        revised: Boolean,
        e: SncException?,
    ) {
        logger.verbose("a", "configurationUpdated")
        val syncUrl = settingsProvider.getProperty("sync.url")
        val wsgUrl = settingsProvider.getProperty("wsg.url")
        if (syncUrl != null) {
            val values = ContentValues()
            values.put("name", "sync.url")
            values.put("value", syncUrl)
            values.put("type", "0")
            values.put("dirty", "1")
            SettingsContract.updateByName("sync.url", values, context)
            syncManagerUtils.updateSettings(logger, syncInfo, context)
        }

        if (wsgUrl != null) {
            val values = ContentValues()
            values.put("name", "wsg.url")
            values.put("value", wsgUrl)
            values.put("type", "0")
            values.put("dirty", "1")
            SettingsContract.updateByName("wsg.url", values, context)
            syncManagerUtils.updateSettings(logger, syncInfo, context)
        }
        // Validity is false only for an error with a code other than err_config_outdated. For
        // example, no error or that outdated code both keep isConfigValid true.
        configValid.set(e == null || "err_config_outdated" == e.code)
        // A revised configuration reloads the flag defaults and saves the app version before the
        // server features are applied over them.
        if (revised) {
            featureFlags.loadDefaults()
            featureSyncTrigger.saveAppVersion()
        }
        logger.debug("a", "setFeatureFlagsFromClientConfig ")
        for (feature in configProvider.getFeatures()) {
            val name = feature.getName()
            val enabled = feature.isEnabled()
            val enablementCheck = feature.isEnablementCheck()
            logger.debug(
                "a",
                "Feature name = %s , enable = %s , enablementCheck = %s ",
                name,
                enabled,
                enablementCheck
            )
            // Each feature sets both the flag's default, from enabled, and its override, from
            // enablementCheck. A feature repeated in the list ends with the values of its last
            // entry.
            featureFlags.updateDefault(name, enabled)
            featureFlags.setOverride(name, enablementCheck)
        }
        updateBlockedEvents()
        // The shared MediaTypeMatcher list is cleared and refilled in place, so anyone holding a
        // reference to it sees the new extensions.
        MediaTypeMatcher.documentExtensions.apply { clear(); addAll(listOf(*getDocumentExtensions2()!!)) }
        onConfigChanged()
    }

    /** A config-change broadcast (AppConfigReceiver): every registered listener reads the configuration again. */
    override fun onConfigChanged() {
        synchronized(configListeners) {
            for (listener in configListeners) {
                listener.onChanged()
            }
        }
    }

    /**
     * Stores an empty list rather than clearing some other way, so later pins reads return an
     * empty list.
     */
    fun dropPins() {
        logger.debug("a", "Dropping Pins")
        pinStore.get().storePins(ArrayList())
    }

    fun getDvUrl(): String? {
        return withTrailingSlash(configProvider.getDv().getUrl())
    }

    /**
     * Mirrors maxChunkSizeBytes. For example, a configured 64 KB minimum becomes 65,536 bytes as
     * the default.
     */
    val minChunkSizeBytes: Int get() {
        return settingsProvider.getScaledInt(
            "min.chunk.size.kb",
            configProvider.getDv().getUpload().getMinChunkSizeKb() * 1024, 1024
        )
    }

    fun getMmsUrl(): String? {
        return withTrailingSlash(configProvider.getConnections().getMmUrl())
    }

    /**
     * Returns the service value from the info config section.
     */
    fun getInfoService(): String? {
        return configProvider.getConfig("info", Info::class.java).getService()
    }

    val isNetworkConnected: Boolean
        get() {
            return networkProvider.get().isReady()
        }

    /**
     * Once the state is CRASHED, only setAppState can change it. For example, on the first start
     * after a crash, asking for RUNNING returns false and leaves CRASHED in place.
     */
    fun setAppStateIfNotCrashed(appState: ApplicationState): Boolean {
        if (ApplicationState.CRASHED != this.appState) {
            this.appState = appState
            return true
        }
        return false
    }

    fun setAppState(appState: ApplicationState) {
        this.appState = appState
    }

    fun getDv2301MaxRetries(): Int {
        return configProvider.getDv().getUpload().getDvError2301MaxRetries()
    }

    val dv2301RetryIntervalMillis: Int get() {
        return configProvider.getDv().getUpload().getDvError2301RetryIntervalMilliSecs()
    }

    fun getMmsDeleteLevel(): Int {
        return configProvider.getPageSize().getMmsDelete()
    }

    /**
     * Wraps the screen weakly. onActivityResumed calls this, so the stored screen is always the
     * last one resumed.
     */
    fun setActivity(activity: Activity) {
        this.activity = WeakReference(activity)
    }

    /** The screen last resumed, which screens opened later hand on to. */
    fun getActivity(): Activity? = activity?.get()

    fun onActivityResumed(activity: Activity) = setActivity(activity)

    fun getExtensionUrl(): String? {
        return withTrailingSlash(configProvider.getDv().getExtensionUrl())
    }

    fun getMmsImportLevel(): Int {
        return configProvider.getPageSize().getMmsImport()
    }

    fun getSipBatchIntervalSeconds(): Int {
        return configProvider.getConfig("sip", Sip::class.java).batchIntervalSeconds
    }

    fun getConfigValue(key: String): String? {
        return resourceProvider.getConfigValue(key)
    }

    /**
     * The key is spelled "lauchForCleanState" both here and in initLaunchForCleanState. Changing
     * only one spelling would lose the persisted value.
     */
    val isLaunchForCleanState: Boolean
        get() = keyValueStore.getBoolean2("lauchForCleanState")

    /**
     * Logs the stored flag before and after setting it to true.
     */
    fun initLaunchForCleanState() {
        logger.debug(
            "a",
            "initLaunchForCleanState, , isLaunchStatePersisted(): %b, mPreferencesEndPoint: %s",
            isLaunchForCleanState,
            keyValueStore
        )
        keyValueStore.putBoolean("lauchForCleanState", true)
        logger.debug(
            "a",
            "initLaunchForCleanState, , isLaunchStatePersisted(): %b",
            isLaunchForCleanState
        )
    }

    fun getAppState(): ApplicationState? {
        return appState
    }

    /**
     * Besides the fixed protocol tokens, this resets the cache paths and reloads both repository
     * names from resources. Calling it again therefore discards names cached by the repository
     * getters until they are read again.
     */
    fun initConstants() {
        this.acceptHeader = "Accept"
        this.fileElement = "file"
        this.nameElement = "name"
        this.parentPathElement = "parentPath"
        this.sizeElement = "size"
        this.checksumElement = "checksum"
        this.xmlnsAttr = "xmlns"
        this.dvNamespace = "http://dv.vendor.example/ns/1.0"
        this.userPath = "user/"
        this.repositoryPath = "/repository/"
        this.fileResourcePath = "/file"
        this.moveOperationPath = "/operations/move"
        this.copyOperationPath = "/operations/copy"
        this.scanPathSource = "Scan-Path-Source"
        this.dvMimeType = "application/vnd.bridato.dv-1.10+xml"
        this.contentTokenElement = "contentToken"
        this.filePathPrefix = "/file/"
        this.playlistPath = "/playlist/"
        this.folderPath = "/folder"
        this.nameParam = "name"
        this.usagePath = "/usage"
        this.sortParam = "sort"
        this.startParam = "start"
        this.countParam = "count"
        this.screenshotAlbum = "Screenshot"
        this.acceptValue = resources.getString(R.string.accept_header_value_dv_version)
        this.contentParam = "content"
        this.sysAttrParam = "sysattr"
        this.pathParam = "path"
        this.uriPath = "/uri"
        this.titleParam = "title"
        this.filesParam = "files"
        this.filenameParam = "filename"
        this.contentTypeHeader = "content-type"
        this.contentLengthHeader = "content-length"
        this.transferEncodingHeader = "Transfer-Encoding"
        this.widthParam = "tw"
        this.heightParam = "th"
        this.ifNoneMatchHeader = "If-None-Match"
        this.ifModifiedSinceHeader = "If-Modified-Since"
        // The storage cache paths are reset with false from inside this constant setup, so each
        // call to initConstants repeats that side effect.
        storageSettings.resetCachePaths(false)
        this.andOperator = " AND "
        this.orOperator = " OR "

        this.defaultRepositoryName = resources.getString(R.string.default_repository_name)
        this.defaultTabletRepositoryName =
            resources.getString(R.string.default_tablet_repository_name)

        // The default timeout is 600 seconds, and timeoutMillis is 15,000 milliseconds.
        this.defaultTimeoutSecs = 600
        this.timeoutMillis = 15000
    }

    /**
     * Reads the same weak reference as getActivity.
     */
    val laucherActivity: Activity?
        get() = this.activity?.get()

    /**
     * Fetched from the pin store on every access rather than cached here.
     */
    val pins: MutableList<Pin> get() {
        return pinStore.get().getPins()
    }

    fun getEnoughPeopleTimelapse2(): Long {
        return configProvider.getTaggingManager().enoughPeopleTimelapse
    }

    fun getMostUsedTagsExcludedValues2(): MutableList<String?> {
        return configProvider.getTaggingManager().mostUsedTagsExcludedValues.toMutableList()
    }

    /**
     * A missing sip URL gives an empty string. A present one gets a trailing slash added when it
     * lacks one.
     */
    fun getSipUrl(): String? {
        val url = configProvider.getConfig("sip", Sip::class.java).url
        return if (url != null)
            withTrailingSlash(url)
        else
            ""
    }

    fun getDelayToDisplayNotificationMins2(): Int {
        return configProvider.getGeneral().delayToDisplayNotificationMins
    }

    fun isSyncSuppressed(): Boolean {
        return syncSuppressed
    }

    // Sync is never suppressed while logged out.
    fun setSyncSuppressed(syncSuppressed: Boolean) {
        this.syncSuppressed = if (syncSuppressed && isLoggedOut()) false else syncSuppressed
    }

    /**
     * Persists the flag that isTablet reads, so the messages, calls, contacts, restore and
     * repository-name choices all follow it.
     */
    fun setTablet(isTablet: Boolean) {
        deviceStore.putBoolean(DEVICE_TABLET_TYPE, isTablet)
        logger.debug("a", "Setting isTablet %s - %b: ", DEVICE_TABLET_TYPE, isTablet)
    }

    fun getMostUsedTagsMinOccurrences(): Int {
        return configProvider.getTaggingManager().mostUsedTagsMinimumOccurences
    }

    fun getMostUsedTagsResultsCount(): Int {
        return configProvider.getTaggingManager().mostUsedTagsResultsCount
    }

    /**
     * The parameter is a string-array resource id used only when the configured duration list is
     * empty. Arrays.asList returns a fixed-size list, so callers cannot add to that fallback.
     */
    fun getSlideShowDurations(default: Int): MutableList<String?>? {
        val durations = configProvider.getSlideShow().getSlideShowDuration().getDurationContent()
        if (durations.isEmpty()) {
            return Arrays.asList(*this.resources.getStringArray(default))
        } else {
            return durations
        }
    }

    /**
     * Compares the stored authtype with "CID" ignoring case. A missing value gives false.
     */
    fun isCidAuthType(): Boolean {
        return "CID".equals(
            getChannelPreferences().getString(
                "authtype",
                null
            ), true
        )
    }

    /**
     * True only for a stored dvAccountStatusCode of 4548. A missing code reads as 0.
     */
    val isDvAccountPending: Boolean
        get() {
            return (4548 ==
                    getChannelPreferences().getInt(
                        "dvAccountStatusCode",
                        0
                    ))
        }

    /**
     * Returns the cached URL once it is non-empty. Otherwise it reads slide_show_bg_music_url,
     * caches it and logs it.
     */
    fun getSlideShowMusicUrl(): String? {
        stringUtils.run {
            if (isNotEmpty(slideShowMusicUrl)) {
                return slideShowMusicUrl
            } else {
                val slideShowMusicUrlValue =
                    resourceProvider.getConfigValue("slide_show_bg_music_url")
                this@ConfigManager.slideShowMusicUrl = slideShowMusicUrlValue
                logger.debug("a", "Slide Show Music base URL: %s", slideShowMusicUrlValue)
                return slideShowMusicUrl
            }
        }
    }

    fun getSlideShowTransitions(): MutableList<TransitionContent> {
        return configProvider.getSlideShow().getSlideShowTransition().getTransitionContent()
    }

    /**
     * Tablets get false and a debug log line. Other devices use the configuration's calls flag.
     */
    fun isCallsEnabled(): Boolean {
        return if (!isTablet()) configProvider.getDataClasses().getCalls().isEnabled()
        else {
            logger.debug("a", "isCallsEnabled: no phone type, returning false")
            return false
        }
    }

    /**
     * Unlike isMessagesSelected, this does not check for a tablet, only the call-log permission
     * and the configuration flag.
     */
    fun isCallLogsSelected(): Boolean {
        if (!permissionChecker.get().hasPermissions(context, PermissionGroups.CALL_LOG_PERMISSIONS)) {
            logger.debug("a", "isCallLogsSelectedDefault: false, Please check call logs permission")
            return false
        }

        return configProvider.getDataClasses().getCalls().isSelected()
    }

    fun setMediaBackupPaused(mediaBackupPaused: Boolean) {
        this.mediaBackupPaused = mediaBackupPaused
    }

    // Picks the smallest non-zero upload limit configured for the given service level.
    fun updateUploadSizeLimit(serviceLevel: String?) {
        // For example, with a base limit of 2,000,000 and entries premium=500,000, premium=0 and
        // basic=100,000, the level "premium" gives 500,000. Zero limits and limits above the base
        // are skipped, and a null level or empty list keeps the base.
        var sizeLimit = configProvider.getUpload().getSizeLimitKb()
        var serviseUploadData = uploadLimitProvider.getServiceLevelUploadSizeLimits()
        if (serviseUploadData == null) {
            serviseUploadData = Collections.emptyList<ServiceLevelUploadSizeLimit>()
        }

        if (!serviseUploadData.isEmpty() && serviceLevel != null) {
            for (uploadData in serviseUploadData) {
                if (uploadData.getServiceLevel().contains(serviceLevel) &&
                    0L != uploadData.getUploadLimitKb() &&
                    uploadData.getUploadLimitKb() < sizeLimit) {
                    sizeLimit = uploadData.getUploadLimitKb()
                }
            }
        }
        this.maxUploadSizeKb = sizeLimit
    }

    /**
     * The debug setting is read with the configured file-create batch count as its default and 1
     * as the third argument.
     */
    fun getFileCreateBatchCount2(): Int {
        return settingsProvider.getScaledInt("file.create.batch.count",
            configProvider.getDv().getUpload().getFileCreateBatchCount(), 1)
    }

    /**
     * A LinkedHashMap keeps the configured order. A repeated title keeps its first position but
     * takes the last file name.
     */
    fun getSlideShowMusicMap(): MutableMap<String?, String?> {
        val musicMap = LinkedHashMap<String?, String?>()
        for (musicFile in configProvider.getSlideShow().getSlideShowMusic().getMusicFile()) {
            musicMap.put(musicFile.getMusicTitle(), musicFile.getFileName())
        }
        return musicMap
    }

    /**
     * Uses the stories configuration's URL, with the savedStoriesVideoUrl config entry only when
     * that URL is null.
     */
    fun getSavedStoriesVideoUrl2(): String? {
        return configProvider.getStories().getSavedStoriesVideoUrl() ?:
                resourceProvider.getConfigValue("savedStoriesVideoUrl")
    }

    fun isChunkOptimizationEnabled(): Boolean {
        return configProvider.getDv().getUpload().isChunkOptimization()
    }

    fun isMandatoryUpgrade(): Boolean {
        return getChannelPreferences().getBoolean("MANDATORY_UPGRADE_FLAG", false)
    }

    /**
     * Requires a stored status of 4546 together with a login status of true.
     */
    fun isDvLinkedAndConnected(): Boolean {
        return (4546 ==
                getChannelPreferences().getInt("dvAccountStatusCode", 0)) &&
            isUserLoggedIn()
    }

    fun getNabUrl2(): String? {
        return withTrailingSlash(configProvider.getUrls().getNabUrl())
    }

    /**
     * Same pattern as the default music artwork URL: a configured value other than "" wins,
     * otherwise the resource value is cached into the configuration.
     */
    fun getSmartTvAppUrl(): String? {
        if ("" != configProvider.getConnections().getSmartTVAppUrl()) {
            return configProvider.getConnections().getSmartTVAppUrl()
        } else {
            val smartTvAppUrl = resourceProvider.getConfigValue("smart_tv_app_url")
            configProvider.getConnections().setSmartTVAppUrl(smartTvAppUrl)
            logger.debug("a", "Tizen URL: %s", smartTvAppUrl)
            return smartTvAppUrl
        }
    }

    fun getSmsDeleteLevel(): Int {
        return configProvider.getPageSize().getSmsDelete()
    }

    fun getSmsImportLevel(): Int {
        return configProvider.getPageSize().getSmsImport()
    }

    fun isConfigValid(): Boolean {
        return configValid.get()
    }

    /**
     * A debug evdarel.url replaces the resource URL.
     */
    fun getSnCUrl(): String? {
        var snCUrl = settingsProvider.getString(
            "evdarel.url",
            resourceProvider.getConfigValue("snc_url")
        )
        return snCUrl
    }

    /**
     * In global mode, a null atp section gives null and a log line, an empty URL gives "/", and a
     * slash is appended when missing. In local mode, withTrailingSlash leaves an empty URL empty.
     * For example, an empty URL gives "/" globally and an empty string locally.
     */
    fun getAtpAddress(global: Boolean): String? {
        var atp: String? = null
        if (global) {
            val configurationAtp = configProvider.getConfig("atp", Atp::class.java)
            if (configurationAtp != null) {
                atp = configurationAtp.getUrl()
                stringUtils.let {
                    val empty = it.isEmpty(atp)
                    val slash = !empty && atp!!.endsWith("/")
                    atp = when {
                        empty == true -> "/"
                        slash == false -> atp + "/"
                        else -> atp
                    }
                }
            } else {
                logger.debug("a", "getAtpAddr: Global config is null!")
            }
        } else {
            atp = withTrailingSlash(configProvider.getConfig("atp", Atp::class.java).getUrl())
        }

        logger.debug(
            "a",
            "getAtpAddr(%s): returning: %s=%s",
            global,
            if (global) "global" else "local",
            atp
        )
        return atp
    }

    /**
     * Defaults to false when the debug setting is absent.
     */
    fun isSyncAdapterBackupEnabled(): Boolean {
        return settingsProvider.getBoolean("backup.use.sync.adapter", false)
    }

    fun isCompanionDeepLinkEnabled(): Boolean {
        return resources.getBoolean(R.bool.enable_companion_app_deep_link_view)
    }

    /**
     * On tablets the contacts resource flag decides instead of the client configuration.
     */
    fun isContactsEnabled(): Boolean {
        if (isTablet()) {
            return context.resources.getBoolean(R.bool.contacts)
        }
        return configProvider.getDataClasses().getContacts().isEnabled()
    }

    /**
     * Without contacts permission this returns false. It does not check for a tablet.
     */
    fun isContactsSelected(): Boolean {
        if (!permissionChecker.get().hasPermissions(context, PermissionGroups.CONTACTS_PERMISSIONS)) {
            logger.debug("a", "isContactsSelectedDefault: false, Please check contact permission")
            return false
        }
        return configProvider.getDataClasses().getContacts().isSelected()
    }

    val isBackupContentEnabled: Boolean get() {
        return resources.getBoolean(R.bool.enable_backup_content)
    }

    fun isRestoreContentEnabled(): Boolean {
        return resources.getBoolean(R.bool.enable_restore_content)
    }

    /** Whether content transfers run at all: the backup or the restore of content is enabled. */
    val isTransferEnabled: Boolean get() = isBackupContentEnabled || isRestoreContentEnabled()

    fun isBackgroundInitialSync2(): Boolean {
        return configProvider.getDv().isBackgroundInitialSync()
    }

    fun getBrowseAllFilesLevel(): Int {
        return configProvider.getPageSize().getBrowseAllFiles()
    }

    /**
     * Delegates to AppConfigManager, whose cache clearConfigCache empties.
     */
    fun isConfigCached(): Boolean {
        return resourceProvider.isConfigCached()
    }

    fun getBackupDontStartSecs(): Int {
        return configProvider.getUpload().getBackupDontStartSecs()
    }

    fun getMyDocumentsLevel(): Int {
        return configProvider.getPageSize().getMyDocuments()
    }

    fun isDocumentsEnabled(): Boolean {
        return configProvider.getDataClasses().getDocuments().isEnabled()
    }

    fun getCallDeleteLevel(): Int {
        return configProvider.getPageSize().getCallDelete()
    }

    fun getMyMusicLevel(): Int {
        return configProvider.getPageSize().getMyMusic()
    }

    fun getRandomizationEndHour(): Int {
        return configProvider.getStories().getRandomizationEndHourOfDay()
    }

    fun isDocumentsSelected(): Boolean {
        return configProvider.getDataClasses().getDocuments().isSelected()
    }

    fun getCallImportLevel(): Int {
        return configProvider.getPageSize().getCallImport()
    }

    fun getMyPicturesLevel(): Int {
        return configProvider.getPageSize().getMyPictures()
    }

    fun getRandomizationStartHour(): Int {
        return configProvider.getStories().getRandomizationStartHourOfDay()
    }

    /**
     * Only a login status of exactly true counts, so null counts as logged out.
     */
    fun isUserLoggedIn(): Boolean {
        return networkState.getLoginStatus() == true
    }

    fun getCarouselAutoScrollInterval(): Long {
        return configProvider.getConfig("userExperience", UserExperience::class.java)
            .getCarouselAutoScrollInterval()
    }

    fun getRecentlyUploadedLevel(): Int {
        return configProvider.getPageSize().getRecentlyUploaded()
    }

    fun getMyVideosLevel(): Int {
        return configProvider.getPageSize().getMyVideos()
    }

    /**
     * Same caching pattern: a configured id other than "" wins, otherwise the chromecast_app_id
     * resource value is written into the core configuration and returned.
     */
    fun getChromeCastAppId(): String? {
        if ("" != configProvider.getCore().getChromeCastAppId()) {
            return configProvider.getCore().getChromeCastAppId()
        } else {
            val chromeCastAppId = resourceProvider.getConfigValue("chromecast_app_id")
            configProvider.getCore().setChromeCastAppId(chromeCastAppId)
            logger.debug("a", "Chromecast ID: %s", chromeCastAppId)
            return chromeCastAppId
        }
    }

    fun getPremiumStorageRemindMeInterval(): Long {
        return configProvider.getConfig("storage", Storage::class.java)
            .getPremiumStorageRemindMeInterval()
    }

    /**
     * The debug setting overrides the core configuration's value, which serves as its default.
     */
    fun isFullSyncBigRepoOptimisation(): Boolean {
        return settingsProvider.getBoolean(
            "fullSyncBigRepoOptimisation",
            configProvider.getCore().isFullSyncBigRepoOptimisation()
        )
    }

    /**
     * Returns the audio extensions from the fileExtensions config section.
     */
    fun getAudioExtensions(): Array<String?>? {
        return configProvider.getConfig("fileExtensions", FileExtensions::class.java)
            .getAudioExtenions()
    }

    fun getMaxPhotos2(): Int {
        return configProvider.getPrintService().getMaxPhotos()
    }

    fun getOsgUrl2(): String? {
        return withTrailingSlash(configProvider.getConnections().getOsgUrl())
    }

    fun getNightlyBackupWindowStartSec(): Int {
        return configProvider.getUpload().getNightlyBackupWindowStartSecOfDay()
    }

    fun getNightlyBackupWindowEndSec(): Int {
        return configProvider.getUpload().getNightlyBackupWindowEndSecOfDay()
    }

    fun getAnalyticsBackupSkippedIntervalDays(): Int {
        return configProvider.getConfig("analytics", Analytics::class.java)
            .backUpSkippedEventTriggerIntervalInDays
    }

    /**
     * Uses the spm URL with a trailing slash when present. Otherwise it builds the service URL
     * plus "/spm/", or returns an empty string when neither exists. For example, a service URL
     * "base" gives "base/spm/".
     */
    fun getSpmUrl(): String? {
        var spmUrl: String? = configProvider.getConfig("spm", Spm::class.java).url
        if (spmUrl != null) {
            spmUrl = withTrailingSlash(spmUrl)
        } else if (configProvider.getUrls().getServiceUrl() != null) {
            spmUrl = configProvider.getUrls().getServiceUrl() + "/spm/"
        } else {
            spmUrl = ""
        }
        return spmUrl
    }

    fun getSpm(): Spm? {
        return configProvider.getConfig("spm", Spm::class.java)
    }

    fun getLocationReminderInterval2(): Long {
        return configProvider.getStories().getLocationReminderInterval()
    }

    fun getNotificationDay2(): Int {
        return configProvider.getStories().getNotificationDay()
    }

    fun getContactsNotificationHours(): Int {
        return configProvider.getConnections().getNumberOfHoursContactsDisplayNotification()
    }

    fun getAverageCallSize2(): Long {
        return configProvider.getConnections().getAverageCallSize().toLong()
    }

    fun getAverageMmsSize2(): Long {
        return configProvider.getConnections().getAverageMmsSize()
    }

    fun getAverageSmsSize2(): Long {
        return configProvider.getConnections().getAverageSmsSize()
    }

    fun getAverageRcsSize2(): Long {
        return configProvider.getConnections().getAverageRcsSize()
    }

    /**
     * Uses the print service URL, or the fuji_print_base_url config entry when that URL is null.
     */
    fun getFujiPrintUrl(): String? {
        return configProvider.getPrintService().getUrl() ?:
                (resourceProvider.getConfigValue("fuji_print_base_url"))
    }

    /**
     * locationUri defaults to "", so a missing key gives false here.
     */
    fun hasLocationUri(): Boolean {
        return stringUtils.isNotEmpty(locationUri)
    }

    val locationUri: String? get() {
        return context.getSharedPreferences(CH_PREFS, Context.MODE_PRIVATE)
            .getString(PREF_KEY_LOCATION_URI, "")
    }

    fun getMaxFileSizeKb(): Int {
        return configProvider.getGeneral().maxFileSizeKb
    }

    /**
     * Checks only config_prefs, not the channel preferences.
     */
    fun hasPreference(preferename: String?): Boolean {
        if (getConfigPreferences().contains(preferename)) {
            return true
        }
        return false
    }

    fun getSearchUrl(): String? {
        val url = configProvider.getConfig("search", Search::class.java).url
        return if (url != null)
            withTrailingSlash(url)
        else
            ""
    }

    fun getSearchSuggestionsCount(): Int {
        return configProvider.getConfig("search", Search::class.java).suggestionsCount
    }

    /**
     * Same precedence as getSpmUrl, with "/cm/" added to the service URL as the fallback.
     */
    fun getCollectionManagerUrl(): String? {
        var url: String? = configProvider.getConfig("collectionManager", CollectionManager::class.java)
            .url
        if (url != null) {
            url = withTrailingSlash(url)
        } else if (configProvider.getUrls().getServiceUrl() != null) {
            url = configProvider.getUrls().getServiceUrl() + "/cm/"
        } else {
            url = ""
        }
        return url
    }

    /**
     * Same precedence again, using the tagging manager's URL with "/tm/" as the fallback suffix.
     */
    fun getTmUrl(): String? {
        var tmUrl: String? = configProvider.getTaggingManager().url
        if (tmUrl != null) {
            tmUrl = withTrailingSlash(tmUrl)
        } else if (configProvider.getUrls().getServiceUrl() != null) {
            tmUrl = configProvider.getUrls().getServiceUrl() + "/tm/"
        } else {
            tmUrl = ""
        }
        return tmUrl
    }

    fun getHttpRetryDelayLimitMillis2(): Long {
        return configProvider.getCore().getHttpRetryDelayLimitMillis()
    }

    fun getHttpRetryInitialDelayMillis2(): Long {
        return configProvider.getCore().getHttpRetryInitialDelayMillis()
    }

    fun getHttpRetryLimit2(): Int {
        return configProvider.getCore().getHttpRetryLimit()
    }

    fun getImageEnrichmentBatchSize(): Int {
        return configProvider.getConfig("imageEnrichment", ImageEnrichment::class.java)
            .getBatchSize()
    }

    fun getMemberListRefreshInterval(): Int {
        return configProvider.getGeneral().memberListRefreshInterval
    }

    /**
     * A null shareExpirySecs becomes 0.
     */
    fun getPublicShareExpirySecs(): Int {
        return configProvider.getConfig("publicShare", PublicShare::class.java)
            .shareExpirySecs ?: 0
    }

    fun getMaxTranscodeSizeKb(): Long {
        return configProvider.getMemory().getMaxTranscodeSizeKb()
    }

    /**
     * The first promo card whose key matches, ignoring case, supplies the text. When the text is
     * empty, three keys get built-in defaults, and those default checks are case-sensitive. The
     * debug setting named by the key overrides the result last.
     */
    fun getPromoCardText(key: String): String? {
        var value: String? = null

        val size = configProvider.getConfig("promoCardConfig", PromoCardConfig::class.java)
            .getPromoCard().size
        val promoCard: List<PromoCard> =
            configProvider.getConfig("promoCardConfig", PromoCardConfig::class.java).getPromoCard()
        // For example, the key "DISMISSINTERVAL" still matches a card keyed "dismissInterval". If
        // that card's text is empty, though, no default applies, because the default checks
        // compare exactly.
        for (index in 0 until size) {
            if (key.equals(promoCard.get(index).getKey(), true)) {
                value = promoCard.get(index).getText()
                break
            }
        }

        stringUtils.let {
            if (it.isEmpty(value)) {
                when {
                    "dismissInterval" == key -> value = "7"

                    "enableDismissForFreeTier" == key -> value = FALSE_STRING

                    "enableDismissForPremiumTier" == key -> value = TRUE_STRING
                }
            }
        }
        return settingsProvider.getString(key, value)
    }

    // The names the callers read, for values held above under other names.
    fun getThumbnailWidth(): Int = recipeWidth
    /**
     * Always equal to getThumbnailWidth, since init3 sets both from one recipe size.
     */
    fun getThumbnailHeight(): Int = recipeHeight
    /**
     * Delegates to getMimeType, so a 3GPP file also gives null here.
     */
    fun getContentType(ext: String?, uri: Uri): String? = getMimeType(ext, uri)

    /** Sharing to other apps, as the build's share-to switch allows. */
    fun isShareEnabled(): Boolean = context.resources.getBoolean(R.bool.enable_share_to)

    /** Photo editing (editor, collage) is off when the build's image editing switch is off. */
    fun isEditingDisabled(): Boolean = !context.resources.getBoolean(R.bool.enable_edit_image_feature)

    /** Account status 4548: the cloud is blocked (SFO-blocked user, see UserType). */
    fun isSfoBlockActive(): Boolean = isDvAccountPending

    /**
     * getTermsOfServiceUrl and getCcpaUrl forward to getTermsUrl and getCcpaUrl2.
     */
    fun getTermsOfServiceUrl(): String? = getTermsUrl()

    fun getCcpaUrl(): String? = getCcpaUrl2()

    /** List and details side by side: the tablet layout (sw600dp). */
    fun isTwoPaneMode(): Boolean = resources.getBoolean(R.bool.tablet_ui)

    /** The bottom bar (bottomActionBarEnabled, R.bool.enable_bottom_action_bar): screens show their bottom menu and the action bar line by it. */
    fun isBottomNavigationEnabled(): Boolean = featureFlags.getFlag("bottomActionBarEnabled") == true

    /** Promo cards show when the client config lists any (promoCardConfig, which getPromoCardText reads). */
    fun isPromoCardEnabled(): Boolean =
        configProvider.getConfig("promoCardConfig", PromoCardConfig::class.java).getPromoCard().isNotEmpty()

    /** The client config's features "contactsBackupStatus", "refreshOnCreateView" and "accountSummary" (keys from the member names). */
    fun isContactsBackupStatusEnabled(): Boolean = featureFlags.getFlag("contactsBackupStatus") == true

    /**
     * Each flag check compares with true, so a flag the store does not know reads as false.
     */
    fun shouldRefreshOnCreateView(): Boolean = featureFlags.getFlag("refreshOnCreateView") == true

    fun isAccountSummaryEnabled(): Boolean = featureFlags.getFlag("accountSummary") == true

    /** Account status 4546: a contacts-only user (see UserType). */
    fun isContactsOnlyEnabled(): Boolean = 4546 == getChannelPreferences().getInt("dvAccountStatusCode", 0)

    /** Client config features named from the members (keys from the member names, as above). */
    fun isFreeBetaEnrollmentRequired(): Boolean = featureFlags.getFlag("freeBetaEnrollmentRequired") == true

    fun shouldFinishOnStoryNotification(): Boolean = featureFlags.getFlag("finishOnStoryNotification") == true

    fun isPermissionBasedSyncEnabled(): Boolean = featureFlags.getFlag("permissionBasedSync") == true

    fun isAllConnectionsEnabled(): Boolean = featureFlags.getFlag("allConnections") == true

    fun isConnectionsCardEnabled(): Boolean = featureFlags.getFlag("connectionsCard") == true

    fun isRefreshOnResumeEnabled(): Boolean = featureFlags.getFlag("refreshOnResume") == true

    fun isTermsOfServiceHidden(): Boolean = featureFlags.getFlag("termsOfServiceHidden") == true

    fun isSkipGetStartedScreen(): Boolean = featureFlags.getFlag("skipGetStartedScreen") == true

    fun isDataClassesConfigEnabled(): Boolean = featureFlags.getFlag("dataClassesConfig") == true

    /** Cleared before a one-touch (share) upload starts, so an earlier cancel does not stop the new batch. */
    @Volatile
    var isUploadCancelled: Boolean = false

    /** A backup has finished once: the last successful scheduled sync time is stored. */
    fun isBackupDone(): Boolean = keyValueStore.getLong2("last_schedule_sync_sucess_time", 0L) > 0L

    /** The client config's features; empty until the client config has been downloaded. */
    fun getConfigs(): List<Feature> = configProvider.getFeatures().orEmpty()

    /** The developer options screen (environment choice), switched on by the debug properties. */
    fun isDevOptionsEnabled(): Boolean = settingsProvider.getBoolean("dev.options.enabled", false)

    /** The developer options screen saves the chosen environment (EnvironmentSettings) when it closes. */
    fun isDevOptionsShown(): Boolean =
        context.getSharedPreferences("environment_settings", Context.MODE_PRIVATE).contains("current_environment")

    /** Seconds a paused upload queue waits after a 5xx answer without a usable Retry-After: the longest HTTP retry delay. */
    fun getDefaultRetryAfterSeconds(): Long = getHttpRetryDelayLimitMillis2() / 1000L

    /** Before Android 8 a plain service start is allowed from the background. */
    fun shouldUseStartService(): Boolean = sdkVersion < Build.VERSION_CODES.O

    /**
     * The preference file names and keys here are shared by the getters and setters above.
     * Renaming one separates them from data already stored.
     */
    companion object {
        const val PRIVATE_REPO = "PRIVATE_REPO"
        private const val CH_PREFS = "ch_prefs"
        private const val CONFIG_PREFS = "config_prefs"

        /**
         * The current and previous location URI keys live in the ch_prefs file.
         */
        private val PREF_KEY_LOCATION_URI = "location.uri"
        private val PREF_KEY_PREV_LOCATION_URI = "prev_location.uri"

        private const val DEVICE_TABLET_TYPE = "device_tablet_type"

        /**
         * Holds "false". getPromoCardText uses it, together with TRUE_STRING ("true"), as the
         * dismiss defaults.
         */
        @kotlin.jvm.JvmField
        val FALSE_STRING: String = false.toString()

        @kotlin.jvm.JvmField
        val TRUE_STRING: String = true.toString()

        /**
         * This is set by each constructor call and shared across instances. Reading it before any
         * ConfigManager exists throws UninitializedPropertyAccessException.
         */
        private lateinit var jsonStore: JsonStore
    }
}
