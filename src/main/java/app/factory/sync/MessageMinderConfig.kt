/*
 * Supplies the AppSettings values used for message sync, forwarding most reads on every access to
 * ConfigManager, UserAgent, AuthSession, storage, NAB and permission helpers. It keeps some state
 * of its own: the Usage loaded by refreshUsage, a full-restore flag that switches off the
 * restoreTimeRange feature, the feature-code reporting flag, and a wifi flag read once at
 * construction. Space queries answer zero or false until refreshUsage has succeeded once, and a
 * failed refresh leaves the previous Usage in place.
 */
package app.factory.sync

import android.content.Context
import android.os.Build
import app.auth6.AuthSession
import app.config.PreferenceStore
import app.config4.ConfigManager
import app.config4.DebugConfig
import app.config4.FeatureManager
import app.config4.UserAgent
import app.dv.repo.FeatureState
import app.dv.repo.UsageProvider
import javax.inject.Provider
import app.permission.PermissionManager
import settings.AppSettings
import app.sync4.SyncConfigurationPreferences
import com.bridato.syncdrive.android.model.ModelException
import com.bridato.syncdrive.android.model.nab.utils.NabUtil
import com.bridato.syncdrive.android.model.util.DataStorage
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.ixvavio.model.dv.usage.Usage
import com.minonia.mobilecomponents.android.messageminder.exception.MessageException

class MessageMinderConfig(private val apiConfigManager: ConfigManager,
                          private val featureManagerProvider: Provider<FeatureManager>,
                          private val authenticationManager: AuthSession,
                          private val syncConfigurationPrefHelper: SyncConfigurationPreferences,
                          private val log: Logger,
                          private val permissionManager: PermissionManager,
                          private val userAccount: FeatureState,
                          private val usageManager: UsageProvider,
                          debugProperties: DebugConfig,
                          private val client: UserAgent,
                          private val dataStorage: DataStorage,
                          private val nabUtil: NabUtil,
                          private val preferencesEndPoint: PreferenceStore) : AppSettings {

    /**
     * Null until refreshUsage succeeds; while it is null, getUsedSpace, hasEnoughSpace,
     * setUsedSpace and hasUsage fall back to 0, false or doing nothing.
     */
    private var usage: Usage? = null
    /**
     * Set through setFullRestore; while true, isFeatureEnabled("restoreTimeRange") is false
     * whatever the feature manager says.
     */
    private var fullRestore = false
    private var featureCodeReporting = false
    /**
     * Snapshot of the is.wifi.on setting taken in init and returned by isWifiOnFlag; after that
     * only setFeatureCodeReporting changes it, whereas isWifiOn re-reads the setting on each
     * access.
     */
    private var wifiOn = false

    private val tag = MessageMinderConfig::class.java.simpleName

    override val applicationIdentifier: String = ""

    init {
        wifiOn = syncConfigurationPrefHelper.getSettingAsBoolean("is.wifi.on")
    }

    override val baseUrl: String
        get() = apiConfigManager.getMmsUrl().orEmpty()


    override val batchSize: Int
        get() = apiConfigManager.rcsBackupDays


    override val clientIdentifier: String
        get() = client.identifier

    override val clientPlatform: String
        get() = client.platform


    override val dataStoragePath: String?
        get() = dataStorage.getFilesDirPath()

    override val deviceMdn: String?
        get() = nabUtil.getDeviceMdn()


    override val isWifiOnFlag: Boolean
        get() = wifiOn


    override fun getFeatureCode(): String? = userAccount.featureCode

    override fun setFeatureCodeReporting(flag: Boolean) {
        wifiOn = flag
    }

    override val isFeatureCodeReporting: Boolean
        get() = featureCodeReporting

    /**
     * Three cases: featureCodeReporting and restoreTimeRange have dedicated checks, and every
     * other key goes to the generic lookup; the provider is asked for a FeatureManager on each
     * call. Example: with fullRestore true, "restoreTimeRange" yields false without consulting the
     * manager, because && short-circuits.
     */
    override fun isFeatureEnabled(key: String): Boolean = if ("featureCodeReporting" == key) featureManagerProvider.get().isFeatureCodeReportingEnabled() else if ("restoreTimeRange" == key) !fullRestore && featureManagerProvider.get().isRestoreTimeRangeEnabled() else featureManagerProvider.get().isFeatureEnabled(key)

    /**
     * Builds "MANUFACTURER/MODEL" from Build and matches it case-insensitively against the
     * configured list, so a device reporting Acme and X1 matches an entry "acme/x1"; an empty list
     * gives false.
     */
    override val isRcsSupportedDevice: Boolean
        get() = apiConfigManager.rcsSupportedDevices.any { it.equals("${Build.MANUFACTURER}/${Build.MODEL}", true) }

    override fun isPermissionGranted(context: Context, permission: String): Boolean = permissionManager.isPermissionGranted(context, permission)

    override val isUserActive: Boolean
        get() = userAccount.isEnabled2()

    override val isWifiOn: Boolean
        get() = syncConfigurationPrefHelper.getSettingAsBoolean("is.wifi.on")

    override val maxMessageSize: Int
        get() = apiConfigManager.smsBackupDays

    override val maxRetries: Int
        get() = apiConfigManager.messageListLevel

    override val maxThreads: Int
        get() = apiConfigManager.mmsBackupDays

    override fun getOsgAddress(): String = apiConfigManager.getOsgUrl2().orEmpty()


    override val requestTimeout: Long
        get() = apiConfigManager.maxChunkSizeBytes.toLong()


    override fun getRetryInterval(): Int = apiConfigManager.messagesDbLevel


    override val syncTimeout: Long
        get() = apiConfigManager.getMessageDateDelta2()


    override fun getUsedSpace(): Long = usage?.getUsedSpace() ?: 0

    /**
     * Signed in once the session holds a token: the session's isAuthenticated (its getAuthTokenIfNeeded) fetches one
     * when a credential is missing and answers whether it had to.
     */
    override val isAuthenticated: Boolean
        get() {
            authenticationManager.isAuthenticated()
            // The call's return value is discarded; the result depends only on whether
            // shortLivedToken is non-null and non-empty after it.
            return !authenticationManager.shortLivedToken.isNullOrEmpty()
        }

    override fun getShortLivedToken(): String = authenticationManager.shortLivedToken


    override fun getUserAgent(): String = client.userAgent


    override fun getUserUid(): String = authenticationManager.userUid


    override val uriUser: String
        get() = apiConfigManager.userPath.orEmpty()


    override val accept: String
        get() = "application/vnd.bridato.message-1.0+json"

    override fun hasEnoughSpace(bytes: Long): Boolean {
        // Free space is total minus used, computed only when usage is loaded. Example: total 100
        // and used 60 give 40, so a request for 40 passes and 41 fails; with no usage the answer
        // is false.
        val freeSpace: Long? = usage?.let { it.getAllSpace() - it.getUsedSpace() }
        return freeSpace != null && freeSpace >= bytes
    }

    override fun hasUsage(): Boolean = usage != null

    /** A full restore takes every message, so the restore time range is off while it runs. */
    override fun setFullRestore(fullRestore: Boolean) {
        this.fullRestore = fullRestore
    }

    override fun setFeatureCodeReportingFlag(isFeature: Boolean) {
        featureCodeReporting = isFeature
    }

    override fun setUsedSpace(usedSpace: Long) {
        // Updates the cached Usage in place and does nothing before the first successful
        // refreshUsage.
        usage?.setUsedSpace(usedSpace)
    }

    @Throws(MessageException::class)
    override fun refreshUsage() {
        try {
            log.debug(tag, "getUsage - requesting usage update")
            // The assignment happens only on success, so a thrown ModelException leaves the
            // earlier usage untouched before it is rethrown wrapped in MessageException.
            usage = usageManager.getUsage2(true, null)
        } catch (e: ModelException) {
            log.error(tag, "getUsage - exception getting the usage: $e")
            throw MessageException(e)
        }
    }
}
