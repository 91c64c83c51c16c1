/*
 * Keeps configuration text and per-file version numbers in one private SharedPreferences file,
 * each entry keyed by a cache key built from a base URL and a file key. The versions of all files
 * live together as one JSON map stored under a single key, and the version and outdated checks
 * read it. mergeConfigs folds the stored configs, in the order it is given, through configMerger
 * into the in-memory mergedConfig, which getElementData reads. So mergeConfigs or removeOldConfigs
 * must run first, or every lookup returns null. parseEvdaRel turns an XML stream into an EvdaRel
 * and always closes the stream.
 */
package app.config7

import android.content.Context
import android.text.TextUtils
import app.network5.ResponseStreamHelper
import app.network5.SncConverter
import app.evdarel.EvdaRelXmlParserFactory
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.snc.exception.SncException
import com.minonia.mobilecomponents.android.snc.model.ConfigIdentifier
import com.minonia.mobilecomponents.android.snc.model.EvdaRel
import tx.SncConfigurable
import java.io.IOException
import java.io.InputStream
import org.json.JSONException
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParserException

class EvdaRelStore(private val logger: Logger,
					 private val xmlConfigParserFactory: EvdaRelXmlParserFactory,
					 private val configMerger: ConfigMerger,
					 private val context: Context,
					 private val gson: Gson,
					 private val sncConverter: SncConverter,
					 private val evdaRelUtils: ResponseStreamHelper
                     ) {

    /**
     * JSON text of the last merge, held only in memory and never persisted; it stays empty until a
     * merge yields a non-null result.
     */
    private var mergedConfig = ""

    fun getElementData(key : String, theClass : Class<out Any>) : Any? {
        if (TextUtils.isEmpty(mergedConfig)) return null

        // Parsing happens before the try, so a JSONException raised here reaches the caller
        // instead of being logged.
        val o = JSONObject(mergedConfig)
        try {
            if (o.has(key)) {
                val jsonObject = o.get(key)
                // The value is turned back into a string and handed to Gson to bind into theClass;
                // a key that is absent falls through to null.
                return gson.fromJson(jsonObject.toString(), theClass)
            }
        } catch (e: JSONException) {
            logger.e("EvdaRelStore", "ERROR in getElementData():", e)
        }

        return null
    }

    fun getConfigurableVersion(config: SncConfigurable) : Int {
        val versionsMap = getVersionMap()
        val fileKeys = config.getFileKeys()
        var version = 0
        // Only the first file key is consulted; with no file keys the version is 0.
        if (fileKeys.isNotEmpty()) {
            val fileKey = fileKeys[0]
            version = getVersion(config.baseUrl, fileKey, versionsMap)
        }
        return version
    }

    fun getVersion(baseUrl: String, fileKey: String) : Int {
        return getVersion(baseUrl, fileKey, getVersionMap())
    }

    private fun getVersion(baseUrl: String, fileKey: String, versionsMap: Map<String, String>) : Int {
        var version = 0
        val configFileId = evdaRelUtils.buildCacheKey(baseUrl, fileKey)
        if (versionsMap.containsKey(configFileId)) {
            // Versions are stored as strings, and the result is 0 when no entry exists for the
            // key.
            version = sncConverter.toIntOrZero(versionsMap[configFileId])
        }
        return version
    }

    fun getVersionMap(): Map<String, String> {
        val versionMapRaw = getPref(VERSIONS_PREF_KEY, "")

        // A missing preference reads as the empty-string default and gives an empty map, not a
        // Gson parse.
        return if (versionMapRaw != "") gson.fromJson(versionMapRaw, VersionMapTypeToken().type)
        else LinkedHashMap()
    }


    fun isOutdated(version: Int, config: SncConfigurable) : Boolean {
        // Counts as outdated when no version is stored for any of the file keys
        var outdated = true
        val versionMap = getVersionMap()
        for (fileKey in config.getFileKeys()) {
            val configFileId = evdaRelUtils.buildCacheKey(config.baseUrl, fileKey)
            if (versionMap.containsKey(configFileId)) {
                // With a stored 3, a version of 4 returns true at once, while 3 only clears the
                // default for that key and the loop goes on; the result is false only when some
                // key is stored and none is older than version.
                if (version > sncConverter.toIntOrZero(versionMap[configFileId]))
                    return true

                outdated = false
            }
        }

        return outdated
    }

    fun putVersion(baseUrl: String, fileKey: String, version: Int) {
        // Both map sources, Gson's HashMap and the empty LinkedHashMap, are mutable, so the cast
        // holds; the whole map is read, changed and written back.
        val versionMap = getVersionMap() as MutableMap<String, String>
        versionMap[evdaRelUtils.buildCacheKey(baseUrl, fileKey)] =  version.toString()
        savePref(VERSIONS_PREF_KEY, gson.toJson(versionMap))
    }

    fun saveConfig(baseUrl: String, fileBaseKey: String, configData: String) {
        // The config body goes under the same cache key that the version map uses, so
        // removeOldConfigs can delete both with one key.
        val prefName = evdaRelUtils.buildCacheKey(baseUrl, fileBaseKey)

        savePref(prefName, configData)
    }

    private fun savePref(prefName: String, configData: String) {
        logger.d("EvdaRelStore", "prefName = %s: config = %s", prefName, configData)

        // apply() writes to disk in the background, but the in-memory preferences change at once,
        // so getPref sees the new value right away.
        val prefs = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE)
        val editor = prefs.edit()
        editor.putString(prefName, configData).apply()
    }

    fun hasConfig(baseUrl: String, fileBaseKey: String): Boolean {
        // A null default tells a missing entry apart from a stored empty string.
        val configRaw = getPref(evdaRelUtils.buildCacheKey(baseUrl, fileBaseKey), null)
        return configRaw != null
    }


    fun mergeConfigs(configIds: Array<ConfigIdentifier>) {
        // Starts as null, so the first stored config is merged with null; the order of configIds
        // sets the order of merging.
        var masterConfig: String? = null

        for (configId in configIds) {
            if (hasConfig(configId.baseUrl, configId.fileKey)) {
                val configRaw = getPref(evdaRelUtils.buildCacheKey(configId.baseUrl, configId.fileKey), "") ?: continue
                masterConfig = configMerger.mergeResponses(configRaw, masterConfig)
            }
        }

        val alteredConfig = configMerger.alterFeatures(masterConfig)
        // A null result from alterFeatures keeps the previous merged value instead of clearing it.
        mergedConfig = alteredConfig ?: mergedConfig

        logger.json("merged Config :", mergedConfig)
    }

    fun parseEvdaRel(inputStream: InputStream): EvdaRel {
        try {
            val parser = xmlConfigParserFactory.create(inputStream)

            return parser.parse()
        } catch (e: XmlPullParserException) {
            logger.e("EvdaRelStore", "parseEvdaRel: XmlPullParserException found", e)

            // XML errors and I/O errors are both logged and then rethrown as SncException, each
            // with its own code and the original cause.
            throw SncException("err_generic", e.message, e)
        } catch (e: IOException) {
            logger.e("EvdaRelStore", "parseEvdaRel: IOException found", e)

            throw SncException("err_io", e.message, e)
        } finally {
            try {
                // Runs on success and on failure; an error from close is ignored, so it cannot
                // replace the parse result or the SncException.
                inputStream.close()
            } catch (e: IOException) {
            }

        }
    }

    fun getPref(prefName: String, defaultValue: String?): String? {
        val prefs = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE)
        return prefs.getString(prefName, defaultValue)
    }

    fun removePref(prefName: String) {
        logger.d("EvdaRelStore", "removeConfigPref(%s)", prefName)

        val prefs = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE)
        prefs.edit().remove(prefName).apply()
    }

    /** The names the configuration manager calls these by. */
    fun isConfigStored(baseUrl: String, fileKey: String): Boolean = hasConfig(baseUrl, fileKey)

    fun setVersion(baseUrl: String, fileKey: String, version: Int) = putVersion(baseUrl, fileKey, version)

    fun getStoredConfig(prefName: String, defaultValue: String?): String? = getPref(prefName, defaultValue)

    fun storeConfig(baseUrl: String, fileKey: String, configData: String) = saveConfig(baseUrl, fileKey, configData)

    fun removeStoredConfig(prefName: String) = removePref(prefName)

    fun getCurrentVersion(configurable: SncConfigurable): Int = getConfigurableVersion(configurable)

    /**
     * True when the stored version of any file key is older than newVersion, or when none is
     * stored.
     */
    fun shouldDownload(newVersion: Int, configurable: SncConfigurable): Boolean = isOutdated(newVersion, configurable)

    /**
     * Drops the stored configs (and their versions) that the merge order no longer names, then
     * merges the remaining ones in that order, so values are served from the stored configs.
     */
    fun removeOldConfigs(mergeOrder: Array<ConfigIdentifier>) {
        // Uses the same key function as saveConfig and putVersion, so the keys compare directly.
        val keep = mergeOrder.map { evdaRelUtils.buildCacheKey(it.baseUrl, it.fileKey) }.toSet()
        val versionMap = LinkedHashMap(getVersionMap())
        // Stale entries are found from the version map alone, so a config saved without a version
        // is never removed here.
        val stale = versionMap.keys.filter { it !in keep }
        if (stale.isNotEmpty()) {
            for (key in stale) {
                removePref(key)
                versionMap.remove(key)
            }
            // The version map is rewritten only when something was removed.
            savePref(VERSIONS_PREF_KEY, gson.toJson(versionMap))
        }
        // The merge runs even when nothing was stale.
        mergeConfigs(mergeOrder)
    }

    /**
     * Gives Gson the full generic map type, which a plain class token would lose.
     */
    private class VersionMapTypeToken : TypeToken<HashMap<String, String>>()

    companion object {
        private const val PREF_FILE = "config_prefs"
        private const val VERSIONS_PREF_KEY = "snc_config_versions"
    }
}
