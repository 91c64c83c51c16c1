package settings

import android.content.Context
import com.minonia.mobilecomponents.android.messageminder.exception.AuthNotReadyException
import com.minonia.mobilecomponents.android.messageminder.exception.MessageException

/**
 * What the message backup and restore needs to know of the app: the servers and client headers,
 * the signed-in user, the network and usage rules, and the feature switches. The members below
 * the implemented ones are the names the message stores and services read the same values by.
 */
interface AppSettings {
    val applicationIdentifier: String
    val baseUrl: String
    val batchSize: Int
    val clientIdentifier: String
    val clientPlatform: String
    val dataStoragePath: String?
    val deviceMdn: String?
    val isWifiOnFlag: Boolean
    val isFeatureCodeReporting: Boolean
    val isRcsSupportedDevice: Boolean
    val isUserActive: Boolean
    val isWifiOn: Boolean
    val maxMessageSize: Int
    val maxRetries: Int
    val maxThreads: Int
    val requestTimeout: Long
    val syncTimeout: Long
    val isAuthenticated: Boolean
    val uriUser: String
    val accept: String

    fun getFeatureCode(): String?
    /** Sets the wifi-only flag that isWifiOnFlag reports. */
    fun setFeatureCodeReporting(flag: Boolean)
    fun isFeatureEnabled(key: String): Boolean
    fun isPermissionGranted(context: Context, permission: String): Boolean
    fun getOsgAddress(): String
    fun getRetryInterval(): Int
    fun getUsedSpace(): Long
    fun getShortLivedToken(): String
    fun getUserAgent(): String
    fun getUserUid(): String
    fun hasEnoughSpace(bytes: Long): Boolean
    fun hasUsage(): Boolean
    fun setFeatureCodeReportingFlag(isFeature: Boolean)
    fun setUsedSpace(usedSpace: Long)
    @Throws(MessageException::class)
    fun refreshUsage()

    /** Whether the restore that starts now restores everything rather than a recent range. */
    fun setFullRestore(fullRestore: Boolean)

    /** Reloads the wifi-only flag from the stored preference. */
    fun init() = setFeatureCodeReporting(isWifiOn)

    @Throws(MessageException::class)
    fun authenticate() {
        if (!isAuthenticated) {
            throw AuthNotReadyException("The user is not signed in yet")
        }
    }

    fun isEnabled(key: String): Boolean = isFeatureEnabled(key)

    /** The oldest message dates the whole-history entry of the restore time ranges; a full restore offers none. */
    fun isOldestMessageSearchEnabled(): Boolean = isFeatureEnabled("restoreTimeRange")

    fun setWifiOnly(wifiOnly: Boolean) = setFeatureCodeReporting(wifiOnly)

    fun isWifiOnly(): Boolean = isWifiOnFlag

    fun isCellularAllowed(): Boolean = !isWifiOnFlag

    fun isRcsAvailable(): Boolean = isRcsSupportedDevice

    fun isFeatureCodeSuppressed(): Boolean = !isFeatureCodeReporting

    fun hasPermission(context: Context, permission: String): Boolean = isPermissionGranted(context, permission)

    fun getServerUrl(): String = getOsgAddress()

    fun getApiPath(): String = uriUser

    fun getDataDirectory(): String? = dataStoragePath

    fun getStorageRoot(): String? = dataStoragePath

    fun getAttachmentsDirectory(): String = "$dataStoragePath/attachments/"

    /** The size of one read when downloading message attachments. */
    fun getBufferSize(): Long = requestTimeout

    fun getPageSize(): Int = batchSize

    fun getPackageSize(): Int = batchSize

    fun getRestoreTimestamp(): Long = syncTimeout

    /** Days of MMS and of SMS to back up (-1: all); the implementation serves them as maxThreads and maxMessageSize. */
    fun getRetentionDays(): Int = maxThreads

    fun getDaysLimit(): Int = maxMessageSize

    /** The device's own number (its MDN), e.g. to tell sent MMS from received ones. */
    fun getOwnNumber(): String? = deviceMdn

    fun hasSpaceFor(bytes: Long): Boolean = hasEnoughSpace(bytes)

    @Throws(MessageException::class)
    fun requestUsage() = refreshUsage()

    fun getUsedBytes(): Long = getUsedSpace()

    fun setUsedBytes(usedBytes: Long) = setUsedSpace(usedBytes)
}
