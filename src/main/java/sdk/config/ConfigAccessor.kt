/*
 * Gives typed access to configuration sections held by a ConfigurationFacade. Construction first
 * calls getConfigValueOrDefault once per section, passing the section's class, its key and a
 * freshly built default, and ignores what those calls return. After that, each getter asks the
 * facade for the raw value by the same key at call time. getConfig returns that value when it
 * already has the requested class and otherwise builds a new empty instance by reflection. The two
 * list getters instead round-trip the raw value through Gson, serialising it to JSON and parsing
 * it back against a TypeToken so the elements come out typed.
 */
package sdk.config

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.snc.manager.ConfigurationFacade
import com.minonia.mobilecomponents.android.snc.model.config.Analytics
import com.minonia.mobilecomponents.android.snc.model.config.Atp
import com.minonia.mobilecomponents.android.snc.model.config.ChatBot
import com.minonia.mobilecomponents.android.snc.model.config.ClientLogging
import com.minonia.mobilecomponents.android.snc.model.config.QuaroZa
import com.minonia.mobilecomponents.android.snc.model.config.CollectionManager
import com.minonia.mobilecomponents.android.snc.model.config.Connections
import com.minonia.mobilecomponents.android.snc.model.config.Core
import com.minonia.mobilecomponents.android.snc.model.config.DataClasses
import com.minonia.mobilecomponents.android.snc.model.config.DataRecovery
import com.minonia.mobilecomponents.android.snc.model.config.DigitalVault
import com.minonia.mobilecomponents.android.snc.model.config.Download
import com.minonia.mobilecomponents.android.snc.model.config.ObtaZo
import com.minonia.mobilecomponents.android.snc.model.config.Feature
import com.minonia.mobilecomponents.android.snc.model.config.FeatureCodeReporting
import com.minonia.mobilecomponents.android.snc.model.config.Feedback
import com.minonia.mobilecomponents.android.snc.model.config.FileExtensions
import com.minonia.mobilecomponents.android.snc.model.config.Highlights
import com.minonia.mobilecomponents.android.snc.model.config.ImageEnrichment
import com.minonia.mobilecomponents.android.snc.model.config.Info
import com.minonia.mobilecomponents.android.snc.model.config.Ott
import com.minonia.mobilecomponents.android.snc.model.config.PageSize
import com.minonia.mobilecomponents.android.snc.model.config.PasswordManager
import com.minonia.mobilecomponents.android.snc.model.config.Pins
import com.minonia.mobilecomponents.android.snc.model.config.PrintService
import com.minonia.mobilecomponents.android.snc.model.config.PrivateFolder
import com.minonia.mobilecomponents.android.snc.model.config.PublicShare
import com.minonia.mobilecomponents.android.snc.model.config.Rcs
import com.minonia.mobilecomponents.android.snc.model.config.RealTimes
import com.minonia.mobilecomponents.android.snc.model.config.ReferFriend
import com.minonia.mobilecomponents.android.snc.model.config.Salt
import com.minonia.mobilecomponents.android.snc.model.config.Saml
import com.minonia.mobilecomponents.android.snc.model.config.Search
import com.minonia.mobilecomponents.android.snc.model.config.ServiceLevelUploadSizeLimit
import com.minonia.mobilecomponents.android.snc.model.config.Sharing
import com.minonia.mobilecomponents.android.snc.model.config.Sip
import com.minonia.mobilecomponents.android.snc.model.config.Spm
import com.minonia.mobilecomponents.android.snc.model.config.Storage
import com.minonia.mobilecomponents.android.snc.model.config.Stories
import com.minonia.mobilecomponents.android.snc.model.config.TaggingManager
import com.minonia.mobilecomponents.android.snc.model.config.Trash
import com.minonia.mobilecomponents.android.snc.model.config.Upload
import com.minonia.mobilecomponents.android.snc.model.config.Urls
import com.minonia.mobilecomponents.android.snc.model.config.UserExperience
import com.minonia.mobilecomponents.android.snc.model.config.promocard.PromoCardConfig
import com.minonia.mobilecomponents.android.snc.model.config.slideshow.SlideShow

/**
 * Keeps no section objects of its own: every getter reads configurationSdk again, so each result
 * reflects whatever the facade holds at that moment.
 */
class ConfigAccessor(
    private val configurationSdk: ConfigurationFacade,
    private val logger: Logger,
    private val gson: Gson
) {

    /**
     * Runs once per instance, before any getter can be reached. The getters below read back the
     * same key strings registered here, for example getCore with "core" and both getSalt and
     * getMemory with "salt".
     */
    init {
        configurationSdk.getConfigValueOrDefault(
            Salt::class.java, "salt", Salt()
        )

        configurationSdk.getConfigValueOrDefault(
            Download::class.java, "download", Download()
        )

        configurationSdk.getConfigValueOrDefault(
            DigitalVault::class.java, "digitalVault", DigitalVault()
        )

        configurationSdk.getConfigValueOrDefault(
            Core::class.java, "core", Core()
        )
        configurationSdk.getConfigValueOrDefault(
            FileExtensions::class.java, "fileExtensions", FileExtensions()
        )
        configurationSdk.getConfigValueOrDefault(
            PageSize::class.java, "pageSize", PageSize()
        )
        configurationSdk.getConfigValueOrDefault(
            Connections::class.java, "connections", Connections()
        )
        configurationSdk.getConfigValueOrDefault(
            QuaroZa::class.java, "quaroZa", QuaroZa()
        )
        configurationSdk.getConfigValueOrDefault(
            Urls::class.java, "urls", Urls()
        )

        configurationSdk.getConfigValueOrDefault(
            Upload::class.java, "upload", Upload()
        )

        configurationSdk.getConfigValueOrDefault(
            Rcs::class.java, "rcs", Rcs()
        )

        configurationSdk.getConfigValueOrDefault(
            Sip::class.java, "sip", Sip()
        )

        configurationSdk.getConfigValueOrDefault(
            ClientLogging::class.java, "clientLogging", ClientLogging()
        )

        configurationSdk.getConfigValueOrDefault(
            PrintService::class.java, "printService", PrintService()
        )

        configurationSdk.getConfigValueOrDefault(
            Stories::class.java, "stories", Stories()
        )

        configurationSdk.getConfigValueOrDefault(
            UserExperience::class.java, "userExperience", UserExperience()
        )
        configurationSdk.getConfigValueOrDefault(
            Storage::class.java, "storage", Storage()
        )
        configurationSdk.getConfigValueOrDefault(
            SlideShow::class.java, "slideShow", SlideShow()
        )
        configurationSdk.getConfigValueOrDefault(
            DataRecovery::class.java, "dataRecovery", DataRecovery()
        )

        configurationSdk.getConfigValueOrDefault(
            ImageEnrichment::class.java, "imageEnrichment", ImageEnrichment()
        )

        configurationSdk.getConfigValueOrDefault(
            Ott::class.java, "ott", Ott()
        )

        configurationSdk.getConfigValueOrDefault(
            PasswordManager::class.java, "passwordManager", PasswordManager()
        )

        configurationSdk.getConfigValueOrDefault(
            TaggingManager::class.java, "taggingManager", TaggingManager()
        )

        configurationSdk.getConfigValueOrDefault(
            Feedback::class.java, "feedback", Feedback()
        )
        configurationSdk.getConfigValueOrDefault(
            FeatureCodeReporting::class.java, "featureCodeReporting", FeatureCodeReporting()
        )
        configurationSdk.getConfigValueOrDefault(
            Trash::class.java, "trash", Trash()
        )

        configurationSdk.getConfigValueOrDefault(
            Atp::class.java, "atp", Atp()
        )

        configurationSdk.getConfigValueOrDefault(
            Info::class.java, "info", Info()
        )

        configurationSdk.getConfigValueOrDefault(
            PromoCardConfig::class.java, "promoCardConfig", PromoCardConfig()
        )
        configurationSdk.getConfigValueOrDefault(
            DataClasses::class.java, "dataClasses", DataClasses()
        )
        configurationSdk.getConfigValueOrDefault(
            Saml::class.java, "saml", Saml()
        )
        configurationSdk.getConfigValueOrDefault(
            Spm::class.java, "spm", Spm()
        )
        configurationSdk.getConfigValueOrDefault(
            RealTimes::class.java, "realTimes", RealTimes()
        )
        configurationSdk.getConfigValueOrDefault(
            Pins::class.java, "pins", Pins()
        )
        configurationSdk.getConfigValueOrDefault(
            PrivateFolder::class.java, "privateFolder", PrivateFolder()
        )
        configurationSdk.getConfigValueOrDefault(
            ObtaZo::class.java, "obtaZo", ObtaZo()
        )
        // The key is spelled "chatbot" in lower case, unlike the ChatBot class, and any read of
        // this section has to use the same spelling.
        configurationSdk.getConfigValueOrDefault(
            ChatBot::class.java, "chatbot", ChatBot()
        )

        configurationSdk.getConfigValueOrDefault(
            Search::class.java, "search", Search()
        )

        configurationSdk.getConfigValueOrDefault(
            Sharing::class.java, "sharing", Sharing()
        )
        configurationSdk.getConfigValueOrDefault(
            PublicShare::class.java, "publicShare", PublicShare()
        )

        configurationSdk.getConfigValueOrDefault(
            Analytics::class.java, "analytics", Analytics()
        )
        // ArrayList::class.java carries no element type because generics are erased at runtime, so
        // only the raw list class and an empty ArrayList<Feature> default are passed. getFeatures
        // recovers the Feature element type later through FeatureListToken.
        configurationSdk.getConfigValueOrDefault(
            ArrayList::class.java, "features", ArrayList<Feature>()
        )

        configurationSdk.getConfigValueOrDefault(
            ReferFriend::class.java, "referFriend", ReferFriend()
        )

        configurationSdk.getConfigValueOrDefault(
            CollectionManager::class.java, "collectionManager", CollectionManager()
        )
        configurationSdk.getConfigValueOrDefault(
            Highlights::class.java, "highlights", Highlights()
        )
    }

    // Falls back to a new instance when the stored value is missing or of another type.
    @Suppress("UNCHECKED_CAST")
    fun <T> getConfig(key: String, type: Class<T>): T {
        val configObject = configurationSdk.getConfigValue(key)
        return if (configObject != null) {
            // isAssignableFrom also accepts subclasses, so a stored subtype of the requested class
            // is returned as it is. An object of an unrelated class falls through to a fresh
            // instance instead.
            if (type.isAssignableFrom(configObject.javaClass)) {
                // The assignability check above is what makes this unchecked cast hold at runtime.
                configObject as T
            } else {
                // Class.newInstance needs an accessible no-argument constructor and throws if
                // there is none. The new instance is not stored back, so each call with a
                // mismatched or missing value builds another object, and edits made to it are
                // lost.
                type.newInstance()
            }
        } else {
            type.newInstance()
        }
    }

    fun getFeatures(): ArrayList<Feature> {
        val elementObject = configurationSdk.getConfigValue("features")
        // Logs the raw value before conversion, so its shape as held by the facade can be checked
        // in debug output.
        logger.debug("a", " key : %s : elementObject : %s", "features", elementObject)
        // Converts by round trip: toJson turns whatever object the facade holds into JSON, and
        // fromJson rebuilds it against ArrayList<Feature>. Elements therefore become Feature
        // objects even when the raw list holds generic maps. Gson drops JSON fields that have no
        // matching Feature field.
        return gson.fromJson(gson.toJson(elementObject), FeatureListToken().type)
    }

    /**
     * Each getter pairs a key with its class exactly as the init block does. Changing one side
     * without the other yields a new empty instance instead of the stored section. Example:
     * getCore() returns the stored Core for "core", or a new Core() when that key holds nothing or
     * holds another type.
     */
    fun getCore() = getConfig("core",Core::class.java)
    fun getConnections() = getConfig("connections",Connections::class.java)
    fun getDataClasses() = getConfig("dataClasses",DataClasses::class.java)
    fun getDataRecovery() = getConfig("dataRecovery",DataRecovery::class.java)
    fun getDigitalVault() = getConfig("digitalVault",DigitalVault::class.java)
    fun getObtaZo() = getConfig("obtaZo",ObtaZo::class.java)
    fun getFeedback() = getConfig("feedback",Feedback::class.java)
    fun getPageSize() = getConfig("pageSize",PageSize::class.java)
    fun getPrintService() = getConfig("printService",PrintService::class.java)
    fun getPrivateFolder() = getConfig("privateFolder",PrivateFolder::class.java)
    fun getSalt() = getConfig("salt",Salt::class.java)
    fun getSlideShow() = getConfig("slideShow",SlideShow::class.java)
    fun getStories() = getConfig("stories",Stories::class.java)
    fun getTaggingManager() = getConfig("taggingManager",TaggingManager::class.java)
    fun getUpload() = getConfig("upload",Upload::class.java)
    fun getUrls() = getConfig("urls",Urls::class.java)

    /** The digital vault, transcoding (salt) and general (obtaZo) sections under the names ConfigManager reads. */
    fun getDv() = getDigitalVault()
    /**
     * These are plain aliases with no extra logic: getMemory returns exactly what getSalt does,
     * and getGeneral what getObtaZo does, including the fallback instance.
     */
    fun getMemory() = getSalt()
    fun getGeneral() = getObtaZo()

    /** The "serviceLevelUploadSizeLimits" entry, rebuilt as typed elements as getFeatures does. */
    fun getServiceLevelUploadSizeLimits(): List<ServiceLevelUploadSizeLimit>? =
        gson.fromJson(gson.toJson(configurationSdk.getConfigValue("serviceLevelUploadSizeLimits")),
            object : TypeToken<List<ServiceLevelUploadSizeLimit>>() {}.type)

    /**
     * Subclassing TypeToken records ArrayList<Feature>, element type included, in the class's
     * generic signature, which a plain Class object cannot hold. getFeatures builds a new token on
     * each call and reads its type. The anonymous TypeToken in getServiceLevelUploadSizeLimits
     * uses the same technique inline.
     */
    class FeatureListToken : TypeToken<ArrayList<Feature>>()
}
