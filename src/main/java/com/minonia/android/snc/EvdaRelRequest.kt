/*
 * Coordinates downloads of the global and local configurations through the configuration facade,
 * and lets callers block until a download reports back. fetchGlobalConfig and fetchConfigForMode
 * set a configuration's updating flag, may clear its stored identifiers, and then launch the
 * request on the IO context. The facade then calls configurationUpdated, which passes the result
 * to whichever configuration is flagged, checking local first, and wakes every thread waiting in
 * awaitDownloadLock. The two updating flags are the shared state. A download waits for the other
 * one before starting, and a second request for the same configuration only adds its listener.
 * Waits are capped at five seconds, so a caller is released even if no callback arrives.
 */
package com.minonia.android.snc

import app.analytics.AnalyticsTracker
import android.text.TextUtils
import com.bridato.syncdrive.android.model.util.AuthenticationStorage
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter
import com.bridato.syncdrive.android.model.util.PreferenceManager2
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.snc.exception.SncException
import com.minonia.mobilecomponents.android.snc.manager.ConfigurationFacade
import com.minonia.syncdrive.btcloud.R
import concurrency.ContextPool
import app.config4.ConfigManager
import app.config4.FeatureManager
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import observer.ConfigurationObserver
import okhttp3.HttpUrl.Companion.toHttpUrl
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock
import javax.inject.Provider

class EvdaRelRequest(
    private val log: Logger,
    private val apiConfigManager: ConfigManager,
    private val featureManagerProvider: Provider<FeatureManager>,
    private val globalSncConfiguration: GlobalSncConfiguration,
    private val localSncConfiguration: LocalSncConfiguration,
    private val coroutineContextProvider: ContextPool,
    private val configurationSdk: ConfigurationFacade,
    private val converter: DateAndUrlConverter,
    private val authenticationStorage: AuthenticationStorage,
    private val analyticsService: AnalyticsTracker,
    private val preferenceManager: PreferenceManager2
): ConfigurationObserver {
    /**
     * downloadLock and downloadCondition pair a waiter in awaitDownloadLock with
     * signalDownloadLock. The lock must be held around both await and signalAll.
     */
    private val downloadLock = ReentrantLock()
    private val downloadCondition: Condition
    init {
        downloadCondition = downloadLock.newCondition()
    }

    /** Called once when the application starts (SyncDriveApplication.onCreate). */
    fun init() {
        // Registering this object lets the facade report finished downloads through
        // configurationUpdated, which is what normally releases waiters in awaitDownloadLock.
        configurationSdk.register(this)
        configurationSdk.register(apiConfigManager)
    }

    /** The start-up configuration download: the local configuration when a location URI is known, else the global one. */
    fun requestConfig(callback: ConfigurationObserver?) {
        fetchConfigForMode(false, callback)
    }

    /**
     * Retries the local download when the facade reports an "err_url" failure whose failed keys
     * include the local configuration file and an overlay is stored. localConfigFailed is set
     * before the retry. fetchLocalConfig blocks this coroutine for up to five seconds, and without
     * a location URI it fetches the global configuration instead.
     */
    private fun handleSncException(sncException: SncException?) {
            if (sncException != null && "err_url" == sncException.code
                && !TextUtils.isEmpty(authenticationStorage.getOverlay())
            ) {
                val localConfigFileName = localSncConfiguration.getLocalConfigFileName()
                if (sncException.failedFileKeys != null && sncException.failedFileKeys.contains(localConfigFileName)) {
                    localSncConfiguration.localConfigFailed.set(true)
                    fetchLocalConfig(false)
                }
            }
    }

    private suspend fun fetchConfigWithSuspend(sncConfiguration: BaseSncConfiguration) = withContext(
        coroutineContextProvider.ioContext) {
            configurationSdk.requestConfig(sncConfiguration)
    }

    /**
     * Returns at once; the outcome arrives only through configurationUpdated.
     */
    private fun fetchConfig(sncConfiguration: BaseSncConfiguration) {
        log.d(TAG, "fetchConfig(%s)", sncConfiguration::class.simpleName)
        GlobalScope.launch(coroutineContextProvider.ioContext) {
            fetchConfigWithSuspend(sncConfiguration = sncConfiguration)
        }
    }

    /**
     * Clears each stored identifier of the given configuration through the facade. Fetch paths
     * call this when hasChanges, a version check or a pin check asks for a fresh copy.
     */
    private fun removeConfigIdentifiers(sncConfiguration: BaseSncConfiguration) {
        for (configIdentifier in sncConfiguration.configIdentifiers) {
            configurationSdk.clearConfig(configIdentifier)
        }
    }

    /**
     * Runs on the default context, not the caller's thread. The local flag is checked first, so if
     * both flags are set only the local configuration receives the result. signalDownloadLock runs
     * in every branch, including the ignored one, so waiters are released whenever a callback
     * arrives.
     */
    override fun configurationUpdated(hasChanges: Boolean,sncException: SncException?) {
        GlobalScope.launch(coroutineContextProvider.defaultContext) {
            if (localSncConfiguration.updating.get()) {
                log.d(TAG, "notifyConfigUpdate() for localConfig")
                localSncConfiguration.notifyConfigurationUpdated(hasChanges,sncException)
                handleSncException(sncException)
            } else if (globalSncConfiguration.updating.get()) {
                log.d(TAG, "notifyConfigUpdate() for globalConfig")
                globalSncConfiguration.notifyConfigurationUpdated(hasChanges,sncException)
            } else {
                log.d(TAG, "notifyConfigUpdate ignored()")
            }
            signalDownloadLock()
        }
    }

    /**
     * Blocks the calling thread until signalDownloadLock runs or 5000 ms pass, whichever comes
     * first. The await result is not checked, so callers cannot tell a signal from a timeout. A
     * signalAll issued before this thread starts waiting is not remembered, and then the call
     * lasts the full timeout. Interruption and other exceptions are logged and swallowed.
     */
    fun awaitDownloadLock() {
        try {
            log.d(TAG, "Before downloadLock.awaitLock()")
            downloadLock.lock()
            downloadCondition.await(5000L, TimeUnit.MILLISECONDS)
        } catch (e: Exception) {
            log.e(TAG, "Ignored Exception at:", e)
        } finally {
            try {
                log.d(TAG, "downloadLock.unlock()")
                // await reacquires the lock before returning, so the lock is held here in the
                // normal path. The catch covers unlocking a lock this thread does not hold.
                downloadLock.unlock()
            } catch (e: Exception) {
                log.e(TAG, "Ignored Exception at:", e)
            }
            log.d(TAG, "After downloadLock.awaitLock()")
        }
    }

    /**
     * Integer division drops the last two digits of the converted stored version before the
     * comparison. For example, a converted value of 50312 becomes 503, so a requiredClientVersion
     * of 504 returns true and 503 returns false. A NumberFormatException from the conversion is
     * logged and treated as not required.
     */
    fun isGlobalDownloadRequired(requiredClientVersion: Int, oldVersion: String?): Boolean {
        try {
            val configVersionCode = converter.versionToInt(oldVersion) / 100
            if (configVersionCode < requiredClientVersion) {
                return true
            }
        } catch (e: NumberFormatException) {
            log.e(TAG, "Exception ::", e)
        }
        log.d(TAG, "Download global config not required version :: %s", oldVersion)
        return false
    }

    /**
     * The callback is added before the in-progress check, so a caller who arrives during a running
     * global download still gets its result without starting a second one. If the local download
     * is running, this thread waits for it first, for up to five seconds. Stored global entries
     * are cleared when hasChanges is set or a pin check is required. Pins are dropped only when a
     * pin check is required and a pin mismatch was recorded under the current pins.
     */
    fun fetchGlobalConfig(hasChanges: Boolean, callback: ConfigurationObserver?) {
        globalSncConfiguration.addListener(callback)
        if (globalSncConfiguration.updating.get()) {
            return
        }
        if (localSncConfiguration.updating.get()) {
            awaitDownloadLock()
        }
        globalSncConfiguration.updating.set(true)
        if (isSslPinCheckRequired() || hasChanges) {
            removeConfigIdentifiers(globalSncConfiguration)
            if (isSslPinCheckRequired() && preferenceManager.generalPreferences.getBoolean("sslPinMismatchStateOccurredWithCurrentPins", false)) {
                apiConfigManager.dropPins()
            }
        }
        fetchConfig(globalSncConfiguration)
    }

    /**
     * Returns whether pins were expired, which is also whether a global download was started. The
     * callback is registered only in that case.
     */
    fun fetchConfigIfPinsExpired(callback: ConfigurationObserver?): Boolean {
        val arePinsExpired = featureManagerProvider.get().arePinsExpired()
        if (arePinsExpired) {
            log.d(TAG, "Pins are expired and fetch snc Config started")
            fetchGlobalConfig(false, callback)
        }
        return arePinsExpired
    }

    /**
     * Goes through fetchConfigForMode, so without a location URI this downloads the global
     * configuration. Either way it then blocks for up to five seconds.
     */
    fun fetchLocalConfig(hasChanges: Boolean) {
        fetchConfigForMode(hasChanges, null)
        awaitDownloadLock()
    }

    /**
     * Chooses the local configuration when a location URI is known; otherwise it hands everything
     * to fetchGlobalConfig. The local path mirrors the global one: the listener is added first, an
     * existing local download is joined rather than restarted, a running global download is
     * awaited, and stored local entries are cleared only when hasChanges is true.
     */
    fun fetchConfigForMode(hasChanges: Boolean, callback: ConfigurationObserver?) {
        if (!apiConfigManager.hasLocationUri()) {
            fetchGlobalConfig(hasChanges, callback)
            return
        }
        localSncConfiguration.addListener(callback)
        if (localSncConfiguration.updating.get()) {
            return
        }
        if (globalSncConfiguration.updating.get()) {
            awaitDownloadLock()
        }
        localSncConfiguration.updating.set(true)
        if (hasChanges) {
            removeConfigIdentifiers(localSncConfiguration)
        }
        fetchConfig(localSncConfiguration)
    }

    /**
     * Reports the local updating flag, so it is true while a local download is marked in progress,
     * not when stored data exists.
     */
    fun isLocalConfigAvailable(): Boolean {
        return localSncConfiguration.updating.get()
    }

    fun isConfigAvailable(isGlobal: Boolean): Boolean {
        return if (isGlobal) globalSncConfiguration.updating.get() else localSncConfiguration.updating.get()
    }

    fun addConfigUpdateObserver(isGlobal: Boolean, callback: ConfigurationObserver) {
        if (isGlobal) {
            globalSncConfiguration.addListener(callback)
        } else {
            localSncConfiguration.addListener(callback)
        }
    }

    /**
     * The version arguments are only logged. A global download runs and is awaited only when the
     * first global identifier is not stored. A local download follows only when there is a
     * location URI and the first local identifier is not stored. Because the global step is
     * awaited first, the local download starts after it.
     */
    fun reloadSncConfigsOnUpdate(newVersion: Int, oldVersion: Int) {
        log.d(TAG, "reloadSncConfigsOnUpdate :newVersion: %d : oldVersion : %d", newVersion, oldVersion)
        log.d(TAG, "reloadSncConfigsOnUpdate newVersion > oldVersion , check for update")
        if (!configurationSdk.isConfigStored(globalSncConfiguration.configIdentifiers[0])) {
            log.d(TAG, "checkUpgradeGlobalConfig : isConfigAvailable is false, fetch global snc config")
            fetchGlobalConfig(false, null)
            awaitDownloadLock()
        }
        if (apiConfigManager.hasLocationUri()
            && !configurationSdk.isConfigStored(
                localSncConfiguration.configIdentifiers[0],
            )
        ) {
            log.d(TAG, "checkUpgradeLocalConfig : isConfigAvailable is false, fetch Local snc config")
            fetchLocalConfig(false)
        } else log.d(TAG, "checkUpgradeLocalConfig : isLocationUriAvailable is null")
    }

    /**
     * Removes the "local_config_store" and "global_config_store" preference keys when present.
     * Only the local key also clears the stored local configuration.
     */
    fun downloadLocalConfigOnUpgrade() {
        if (apiConfigManager.hasPreference("local_config_store")) {
            log.d(TAG, "downloadLocalConfigOnUpgrade() : LOCAL_CONFIG_STORE preference is removed")
            apiConfigManager.getConfigPreferences().edit().remove("local_config_store").apply()
            removeConfigIdentifiers(localSncConfiguration)
        }
        if (apiConfigManager.hasPreference("global_config_store")) {
            log.d(TAG, "downloadLocalConfigOnUpgrade() : GLOBAL_CONFIG_STORE preference is removed")
            apiConfigManager.getConfigPreferences().edit().remove("global_config_store").apply()
        }
    }

    /**
     * Clears stored global entries when the stored version is below the required one. No download
     * is started here.
     */
    fun checkGlobalSncDownloadRequired(requiredClientVersion: Int, oldVersion: String?) {
        log.d(TAG, "check Global Snc Download Required :requiredClientVersion: %d : oldVersion : %s", requiredClientVersion, oldVersion)
        if (isGlobalDownloadRequired(requiredClientVersion, oldVersion)) {
            removeConfigIdentifiers(globalSncConfiguration)
        }
    }

    /**
     * Clears the stored local configuration only when all of these hold: a location URI exists,
     * isGlobalDownloadRequired passes, both the location URI and the DV URL parse as HTTP URLs,
     * and their hosts differ. toHttpUrl throws IllegalArgumentException on a malformed URL; that
     * is mapped to null, which skips the reset.
     */
    fun checkLocalSncDownloadRequired(requiredClientVersion: Int, oldVersion: String?) {
        if (!apiConfigManager.hasLocationUri()) {
            return
        }
        log.d(TAG, "check Local Snc Download Required :requiredClientVersion: %d : oldVersion : %s", requiredClientVersion, oldVersion)
        val locationHost =
            if (!apiConfigManager.hasLocationUri()) null else try {
                apiConfigManager.locationUri.orEmpty().toHttpUrl() // null if not a valid url
            } catch (e: IllegalArgumentException) {
                null
            }
        val repositoryHost =
            if (TextUtils.isEmpty(apiConfigManager.getDvUrl())) null else try {
                apiConfigManager.getDvUrl().orEmpty().toHttpUrl() // null if not a valid url
            } catch (e: IllegalArgumentException) {
                null
            }
        if (isGlobalDownloadRequired(requiredClientVersion, oldVersion) && locationHost != null && repositoryHost != null
            && locationHost.host != repositoryHost.host
        ) {
            removeConfigIdentifiers(localSncConfiguration)
            analyticsService.trackEvent(R.string.event_reset_local_config_version, null)
        }
    }

    // Required when pinning is disabled but pins are stored, or when the pins have expired
    fun isSslPinCheckRequired(): Boolean {
        // For example, with the flag enabled and unexpired pins this returns false even when pins
        // are stored. With the flag disabled and an empty pin list it also returns false, unless
        // the pins are expired.
        return (!featureManagerProvider.get().isFeatureEnabled("quaneTraEnabled")
                && !apiConfigManager.pins.isEmpty()) || featureManagerProvider.get().arePinsExpired()
    }

    /**
     * Wakes every thread currently waiting in awaitDownloadLock; threads that start waiting later
     * are not affected. Exceptions are logged and swallowed, as in awaitDownloadLock.
     */
    fun signalDownloadLock() {
        try { // signal
            log.d(TAG, "Before downloadLock.signalAllLock()")
            downloadLock.lock()
            downloadCondition.signalAll()
        } catch (e: Exception) {
            log.e(TAG, "Ignored Exception at:", e)
        } finally {
            try {
                log.d(TAG, "downloadLock.unlock()")
                downloadLock.unlock()
            } catch (e: Exception) {
                log.e(TAG, "Ignored Exception at:", e)
            }
            log.d(TAG, "After downloadLock.signalAllLock()")
        }
    }

    /**
     * Counterpart of addConfigUpdateObserver; the flag picks which configuration's listener list
     * changes.
     */
    fun removeConfigUpdateObserver(isGlobal: Boolean, callback: ConfigurationObserver?) {
        if (isGlobal) {
            globalSncConfiguration.removeListener(callback)
        } else {
            localSncConfiguration.removeListener(callback)
        }
    }

    companion object {
        const val DEFAULT_CODE = 0
        private const val TAG = "EvdaRelRequest"
    }
}
