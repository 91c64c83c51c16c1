/*
 * Builds the remote configuration locations as base URL plus file name pairs, and supplies header
 * values for configuration requests. Global files come from a bundled list under the SnC URL.
 * Local files are added only when a location URI exists, and are either one per-account file or a
 * bundled fallback list. Listeners hear the outcome of each update, after which the updating flag
 * is cleared. This class only reads localConfigFailed and only clears updating; both are public
 * atomics.
 */
package com.minonia.android.snc

import android.content.res.Resources
import android.text.TextUtils
import app.config4.ConfigManager
import app.config4.UserAgent
import app.network.headers2.RequestHeaderBuilder
import com.bridato.syncdrive.android.model.util.AuthenticationStorage
import com.minonia.mobilecomponents.android.snc.exception.SncException
import com.minonia.mobilecomponents.android.snc.model.ConfigIdentifier
import com.minonia.syncdrive.btcloud.R
import observer.ConfigurationObserver
import tx.SncConfigurable
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

abstract class BaseSncConfiguration(
    protected val apiConfigManager: ConfigManager,
    private val authenticationStorage: AuthenticationStorage,
    private val resources: Resources,
    private val client: UserAgent,
    private val requestHeaderBuilder: RequestHeaderBuilder,
) : SncConfigurable {
    /**
     * The contains-then-add and contains-then-remove checks also lock this list, so two such
     * checks cannot interleave.
     */
    private val listeners = CopyOnWriteArrayList<ConfigurationObserver>()
    /**
     * notifyConfigurationUpdated resets this to false after listeners run; nothing here sets it to
     * true.
     */
    val updating = AtomicBoolean(false)
    /**
     * When true, getLocalConfigFiles uses the bundled local_snc list instead of the per-account
     * file.
     */
    val localConfigFailed = AtomicBoolean(false)

    /**
     * Recomputed on every read from getBaseUrl and getConfigFiles.
     */
    val configIdentifiers: List<ConfigIdentifier>
        get() = buildConfigIdentifiers(baseUrl = getBaseUrl(), configurationFiles = getConfigFiles())

    /**
     * An empty baseUrl yields an empty list, and empty file names are skipped. A pair already
     * present, by ConfigIdentifier equality, is not added again. For example, base "u" with files
     * ["a", ""] gives only (u, a).
     */
    public fun buildConfigIdentifiers(baseUrl: String, configurationFiles: Array<String>): List<ConfigIdentifier> = mutableListOf<ConfigIdentifier>().apply {
        val baseUrlValid = baseUrl.length > 0
        configurationFiles.forEach {
            val configurationFileValid = it.length > 0
            if (baseUrlValid && configurationFileValid) {
                val identifier = ConfigIdentifier(baseUrl, it)
                if(!contains(identifier)) {
                    add(identifier)
                }
            }
        }
    }

    protected fun getGlobalConfigFiles(): Array<String> {
        return resources.getStringArray(R.array.global_snc)
    }

    /**
     * Embeds the account's emailKey, giving each account its own local config file name.
     */
    fun getLocalConfigFileName() = String.format("localconfig-%s.json", authenticationStorage.emailKey)

    // Falls back to the bundled local config list when there is no account key or the per-account file failed
    protected fun getLocalConfigFiles(): Array<String> = if(TextUtils.isEmpty(authenticationStorage.emailKey) || localConfigFailed.get()) {
        resources.getStringArray(R.array.local_snc)
    } else {
        arrayOf(getLocalConfigFileName())
    }

    /**
     * Global identifiers come first, then local ones. The two groups are joined without removing
     * duplicates between them. A null URL becomes empty, so its group contributes nothing.
     */
    override fun getConfigurationIdentifiers() = mutableListOf<ConfigIdentifier>().apply {
        addAll(buildConfigIdentifiers(baseUrl = apiConfigManager.getSnCUrl().orEmpty(), configurationFiles = getGlobalConfigFiles()))
        if(apiConfigManager.hasLocationUri()) {
            addAll(buildConfigIdentifiers(baseUrl = apiConfigManager.locationUri.orEmpty(), configurationFiles = getLocalConfigFiles()))
        }
    }.toTypedArray()

    /**
     * Listeners run on the calling thread while the list lock is held. updating is cleared only
     * after every listener has returned.
     */
    fun notifyConfigurationUpdated(isUpdated: Boolean, sncException: SncException?) {
        synchronized(listeners) {
            listeners.forEach {it.configurationUpdated(isUpdated, sncException)}
        }
        updating.set(false)
    }

    fun addListener(listener: ConfigurationObserver?) {
        // A null listener is ignored, and registering the same listener again has no effect, so
        // each listener is called once per update.
        listener ?: return
        synchronized(listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener)
            }
        }
    }

    fun removeListener(listener: ConfigurationObserver?) {
        listener ?: return
        synchronized(listeners) {
            if (listeners.contains(listener)) {
                listeners.remove(listener)
            }
        }
    }

    /**
     * Returns an empty string when no default key is configured.
     */
    override fun getDefaultOpco(): String = apiConfigManager.getOpcoDefaultKey().orEmpty()

    override fun getAccept(): String = requestHeaderBuilder.contentType(true)

    override fun getUserAgent(): String = client.userAgent

    override fun getApplicationIdentifier(): String = apiConfigManager.xAppIdentifier.orEmpty()

    override fun getClientIdentifier(): String = client.identifier

    override fun getClientPlatform(): String = client.platform
}
