/*
 * Moves legacy single-slot configs into the per-baseUrl store, then downloads remote configs in
 * the background and reports the outcome to weakly held observers. requestConfig runs the
 * migration synchronously on the caller's thread and returns immediately after launching
 * downloadConfig on the IO context. downloadConfig fetches metadata, checks whether the version is
 * newer, and optionally verifies signatures before fetching files. Both the success and failure
 * paths end by cleaning up against the requested merge order, persisting that order, and calling
 * notifyObservers. The observers set is shared between register coroutines and download
 * coroutines, so every access synchronizes on it.
 */
package com.minonia.mobilecomponents.android.snc.manager

import com.bridato.syncdrive.android.model.util.PreferenceManager2
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.snc.exception.SncException
import com.minonia.mobilecomponents.android.snc.model.ConfigIdentifier
import com.minonia.mobilecomponents.android.snc.model.SignatureResponseHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import concurrency.ContextPool
import config.ConfigValueStore
import observer.ConfigurationObserver
import tx.SncConfigurable
import app.snc.SncNetworkManager
import app.config7.MergeOrderStore
import app.config7.EvdaRelStore
import java.lang.ref.WeakReference

internal class ConfigurationManager(
    private val evdaRel: ConfigValueStore,
    private val log: Logger,
    private val evdaRelStore: EvdaRelStore,
    private val mergeOrderStore: MergeOrderStore,
    private val contextPool: ContextPool,
    private val preferenceManager: PreferenceManager2,
    private val sncNetworkManager: SncNetworkManager,
) {
    /**
     * Launches from this scope override the default context with ioContext, so downloads and
     * registrations both run there.
     */
    private val coroutineScope = CoroutineScope(contextPool.defaultContext())
    /**
     * Weak references let observers be collected without unregistering. Cleared entries are never
     * removed; notifyObservers skips them.
     */
    private val observers = mutableSetOf<WeakReference<ConfigurationObserver>>()

    /**
     * On construction, cleanup runs against the merge order saved by the last finished request. It
     * is skipped on a first run, when the saved order is empty.
     */
    init {
        val prevMergeOrder = mergeOrderStore.getMergeOrder()
        if (prevMergeOrder.isNotEmpty()) {
            evdaRelStore.removeOldConfigs(prevMergeOrder)
        }
    }

    fun getConfigValue(key: String): Any? = evdaRel.get(key)

    /**
     * Migration only happens when the requested file names include the file and the new store has
     * nothing for this baseUrl and file. After the first successful migration, later calls skip
     * straight to the launch.
     */
    internal fun requestConfig(configurable: SncConfigurable) {
        // We check the migration only for global config and local config
        val hasGlobalConfig = configurable.fileNames.contains("globalconfig.json")
        val hasLocalConfig = configurable.fileNames.contains("localconfig.json")
        var migratedLocal = false
        var migratedGlobal = false

        if (hasLocalConfig && !evdaRelStore.isConfigStored(configurable.baseUrl, "localconfig.json")) {
            // The old local version falls back to the client version key when it reads "0". For
            // example, local "0" and client "12" give 12, while local "7" gives 7. toInt throws on
            // a non-numeric preference.
            val localClientVersion = preferenceManager.getGeneralPreferences()
                .getString("snc_local_version_key", "0").let {
                    if (it == "0") {
                        preferenceManager.getGeneralPreferences().getString("snc_client_version_key", "0")
                    } else {
                        it
                    }
                }
                    .toInt()
            // A null result means there is no legacy local data. In that case nothing is written
            // and migratedLocal stays false.
            val oldLocalConfig = evdaRelStore.getStoredConfig("local_config_store", null)
            if (oldLocalConfig != null) {
                log.debug("ConfigurationManager", "fetchOldLocalConfigDataAndMigrate : oldLocalConfig is not null, update cache with old data")

                // Store old config
                evdaRelStore.storeConfig(configurable.baseUrl, "localconfig.json", oldLocalConfig)
                evdaRelStore.setVersion(configurable.baseUrl, "localconfig.json", localClientVersion)

                // Remove old config
                evdaRelStore.removeStoredConfig("local_config_store")
                // Only the local version key is removed; snc_client_version_key is left in place.
                // apply writes asynchronously.
                val preferenceEditor = preferenceManager.getGeneralPreferences().edit()
                preferenceEditor.remove("snc_local_version_key")
                preferenceEditor.apply()

                log.debug("ConfigurationManager", "fetchOldLocalConfigDataAndMigrate : fetch old local snc config and stored")
                migratedLocal = true
            }
            log.debug("ConfigurationManager", "Local config migrated: $migratedLocal")
        }

        if (hasGlobalConfig && !evdaRelStore.isConfigStored(configurable.baseUrl, "globalconfig.json")) {
            // Unlike the local path, there is no fallback key. A missing preference gives version
            // 0.
            val globalClientVersion = preferenceManager.getGeneralPreferences().getString("snc_global_version_key", "0").toInt()
            val oldGlobalConfig = evdaRelStore.getStoredConfig("global_config_store", null)
            if (oldGlobalConfig != null) {
                log.debug("ConfigurationManager", "fetchOldGlobalConfigDataAndMigrate : oldGlobalConfig is not null, update cache with old data")

                // Store old config
                evdaRelStore.storeConfig(configurable.baseUrl, "globalconfig.json", oldGlobalConfig)
                evdaRelStore.setVersion(configurable.baseUrl, "globalconfig.json", globalClientVersion)

                // Remove old config
                evdaRelStore.removeStoredConfig("global_config_store")
                val preferenceEditor = preferenceManager.getGeneralPreferences().edit()
                preferenceEditor.remove("snc_global_version_key")
                preferenceEditor.apply()

                log.debug("ConfigurationManager", "fetchOldGlobalConfigDataAndMigrate : fetch old global snc config and stored")
                migratedGlobal = true
            }
            log.debug("ConfigurationManager", "Global config migrated: $migratedGlobal")
        }

        // Passed to downloadConfig as the starting downloadFinished value, so observers are told
        // the config was updated even if the server has nothing newer.
        val hasMigrated = migratedLocal || migratedGlobal

        coroutineScope.launch(contextPool.ioContext()) {
            downloadConfig(configurable, hasMigrated)
        }
    }

    internal fun <T> getConfigValueOrDefault(type: Class<T>, key: String, defaultValue: Any) {
        evdaRel.register(type, key, defaultValue)
    }

    internal fun register(configurationObserver: ConfigurationObserver) {
        // Registration runs asynchronously on the IO context, so an observer may miss a
        // notification sent before this coroutine takes the lock. Duplicates are detected with
        // equals on the live referents.
        coroutineScope.launch(contextPool.ioContext()) {
            synchronized(observers) {
                var found = false
                for (weakObserver in observers) {
                    val strongObserver = weakObserver.get()
                    if (strongObserver == configurationObserver) {
                        found = true
                        break
                    }
                }
                if (!found) {
                    observers.add(WeakReference(configurationObserver))
                }
            }
        }
    }

    private fun notifyObservers(
        configurationUpdated: Boolean,
        sncException: SncException?,
    ) {
        // This runs on the download coroutine's thread, and each observer callback runs while the
        // lock is held.
        synchronized(observers) {
            for (weakObserver in observers) {
                val strongObserver = weakObserver.get()
                strongObserver?.configurationUpdated(configurationUpdated, sncException)
            }
        }
    }

    private fun downloadConfig(
        configurable: SncConfigurable,
        hasBeenMigrated: Boolean,
    ) {
        log.debug("ConfigurationManager", "config is migrated from old version to new: $hasBeenMigrated")

        // 1. extract and compare version with current version
        var downloadFinished = hasBeenMigrated
        // checkVersion is constant and only appears in the log line below.
        val checkVersion = true

        // This version is sent with the metadata request. evdaRelStore.shouldDownload then decides
        // from the returned version whether files are fetched.
        val currentVersion = evdaRelStore.getCurrentVersion(configurable)
        try {
            // 2.1 download meta config
            val evdaRel = sncNetworkManager.downloadEvdaRel(configurable, currentVersion)
            log.debug(
                "ConfigurationManager",
                "downloadConfig: checkVersion=%b, opCo==%s, currentVersion==%d, evdaRel==%s",
                checkVersion,
                configurable.opCo,
                currentVersion,
                evdaRel,
            )
            val version = evdaRel.version

            // 2.2 check for update
            val shouldDownload =
                evdaRelStore.shouldDownload(
                    newVersion = version,
                    configurable = configurable,
                )
            log.debug("ConfigurationManager", "downloadConfig: newVersion=%d, download==%b", version, shouldDownload)

            // When shouldDownload is false, no files are fetched and downloadFinished keeps the
            // migration flag. The merge-order steps and the notification below still run.
            if (shouldDownload) {
                // 3. start download from server
                val signatureResponseHolder = SignatureResponseHolder()
                // The signature file is downloaded first and its holder is passed to
                // fetchConfigurationFiles. Unsigned configurables get the empty holder created
                // above.
                if (configurable.isSignatureRequired()) {
                    val signature = evdaRel.getSignature()
                    if (signature == null) {
                        val sncException = SncException("err_url", "SNC config signature is null")
                        log.error("ConfigurationManager", sncException.message, sncException)
                        notifyFailure(downloadFinished, sncException, configurable.mergeOrder)
                        // Returning here skips the success path, but notifyFailure has already
                        // done the same merge-order cleanup and save.
                        return
                    }

                    // 4. download signature file
                    val downloadedSignatureHolder = sncNetworkManager.downloadSignatures(signature, configurable)

                    // 5. download and verify configs
                    sncNetworkManager.fetchConfigurationFiles(
                        config = evdaRel,
                        downloadedSignatureHolder,
                        configurable,
                    )
                } else {
                    sncNetworkManager.fetchConfigurationFiles(
                        config = evdaRel,
                        signatureResponseHolder,
                        configurable,
                    )
                }
                // 6 everything has been loaded
                downloadFinished = true
            }
            // 7. Create new merge order and notify observers
            evdaRelStore.removeOldConfigs(configurable.mergeOrder)
            mergeOrderStore.saveMergeOrder(configurable.mergeOrder)
            log.debug("ConfigurationManager", "onSuccess notifyConfigUpdate %b", downloadFinished)
            // A null exception marks success. The flag is true if files were fetched or the local
            // or global config was migrated.
            notifyObservers(downloadFinished, null)
        } catch (e: SncException) {
            // Only SncException is caught here. Any other exception escapes into the coroutine,
            // and no observer is notified.
            log.error("ConfigurationManager", e.message, e)
            notifyFailure(downloadFinished, e, configurable.mergeOrder)
        }
    }

    /**
     * Shared by the signature check and the catch block. The cleanup runs even when the download
     * failed, and observers receive downloadFinished, which can be true after a migration despite
     * the error.
     */
    fun notifyFailure(
        downloadFinished: Boolean,
        sncException: SncException,
        mergeOrder: Array<ConfigIdentifier>,
    ) {
        evdaRelStore.removeOldConfigs(mergeOrder)
        mergeOrderStore.saveMergeOrder(mergeOrder)
        notifyObservers(downloadFinished, sncException)
    }
}
