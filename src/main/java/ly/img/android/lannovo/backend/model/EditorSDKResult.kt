package ly.img.android.lannovo.backend.model

import android.content.Intent
import android.net.Uri
import app.util4.IntentExtrasHelper
import kotlin.reflect.KProperty
import ly.img.android.BRIVATIXProduct
import ly.img.android.lannovo.backend.model.state.manager.SettingsList

/**
 * A class to set / read values of an editor activity result intent.
 */
class EditorSDKResult(private var intent: Intent) {

    /**
     * The builder sets this flag before it constructs the result, so any intent without it is
     * rejected here rather than read as empty extras.
     */
    init {
        if (intent.getBooleanExtra("IS_BRIVATIX_RESULT", false).not()) {
            throw NotAnBrivatixResultException()
        }
    }

    /**
     * Returns the uri of the exported photo, or null if none was set.
     */
    val resultUri: Uri?
        get() {
            return IntentExtrasHelper.getExtra(intent, resultUriExtra.id, Uri::class)
        }

    /**
     * Returns the source uri which was edited.
     */
    val sourceUri: Uri?
        get() {
            return IntentExtrasHelper.getExtra(intent, sourceUriExtra.id, Uri::class)
        }

    /**
     * Computed once on first access, so a later setResultUri or setSourceUri does not change this
     * value.
     */
    val resultIsDifferentThanSource by lazy { resultUri != sourceUri }

    /**
     * Set the [BRIVATIXProduct] used for this export.
     */
    fun setProduct(product: BRIVATIXProduct) {
        IntentExtrasHelper.putExtra(intent, productExtra.id, BRIVATIXProduct::class, product)
    }

    /**
     * Sets the finish [EditorSDKResult.Status]
     */
    fun setResultStatus(status: Status) {
        IntentExtrasHelper.putExtra(intent, resultStatusExtra.id, Status::class, status)
    }

    /**
     * Sets the uri of the exported photo,
     */
    fun setResultUri(uri: Uri?) {
        IntentExtrasHelper.putExtra(intent, resultUriExtra.id, Uri::class, uri)
    }

    /**
     * Sets the settings state of the last edit state.
     */
    fun setSettingsList(settingsList: SettingsList) {
        IntentExtrasHelper.putExtra(intent, settingsListExtra.id, SettingsList::class, settingsList)
    }

    /**
     * Sets the Uri of the photo which was edited.
     * Can be null.
     */
    fun setSourceUri(uri: Uri?) {
        IntentExtrasHelper.putExtra(intent, sourceUriExtra.id, Uri::class, uri)
    }

    private enum class Extra(id: String? = null) {
        RESULT_STATUS,
        SETTINGS_LIST,
        SOURCE_URI,
        RESULT_URI,
        PRODUCT;

        /**
         * With no id given the enum name is the extra key, e.g. SOURCE_URI is stored under
         * "SOURCE_URI"; ExtraNames relies on this.
         */
        var id: String = id ?: name

        // Reads the extra stored under this id from the result intent
        inline operator fun <reified T : Any> getValue(thisRef: EditorSDKResult, property: KProperty<*>): T? {
            return IntentExtrasHelper.getExtra(thisRef.intent, id, T::class)
        }

        // Stores the value under this id in the result intent
        inline operator fun <reified T : Any> setValue(thisRef: EditorSDKResult, property: KProperty<*>, t: T?) {
            IntentExtrasHelper.putExtra(thisRef.intent, id, T::class, t)
        }
    }

    /**
     * The finish status of the editor
     */
    enum class Status {

        /**
         * Finish status is: The editor was canceled.
         */
        CANCELED,

        /**
         * Finish status is: The system ends the editor by cancel it.
         */
        CANCELED_BY_SYSTEM,

        /**
         * Finish status is: The editor was finished without an export.
         */
        DONE_WITHOUT_EXPORT,

        /**
         * Finish status is: The editor was finished and the exported image is referenced by the
         * result uri. However the export is still in progress.
         */
        EXPORT_STARTED,

        /**
         * Finish status is: The editor was finished and the exported image is referenced by the
         * result uri. Export is done, the target is ready to read.
         */
        EXPORT_DONE,
    }

    /**
     * These fields are initialized in declaration order after init, so the init check must not use
     * them.
     */
    private val productExtra = Extra.PRODUCT
    private val settingsListExtra = Extra.SETTINGS_LIST

    /**
     * A builder for an editor result intent
     */
    class EditorSDKResultBuilder(val status: Status, val intent: Intent = Intent()) {
        /**
         * Runs before result is created, otherwise the EditorSDKResult constructor would throw
         * NotAnBrivatixResultException.
         */
        init {
            intent.putExtra("IS_BRIVATIX_RESULT", true)
        }

        /**
         * The status is written at construction, so every built intent carries one.
         */
        val result = EditorSDKResult(intent).also { it.setResultStatus(status) }

        fun setProduct(value: BRIVATIXProduct) = result.setProduct(value)
        /**
         * A null uri leaves any existing extra untouched instead of clearing it.
         */
        fun setResultUri(uri: Uri?) {
            uri?.let { result.setResultUri(it) }
        }
        fun setSettingsList(value: SettingsList) = result.setSettingsList(value)
        fun setSourceUri(uri: Uri?) {
            uri?.let { result.setSourceUri(uri) }
        }
    }

    /**
     * Public key names for callers that read the intent extras directly; they match Extra ids only
     * while no custom id is passed.
     */
    object ExtraNames {
        @JvmField
        val settingsListName: String = Extra.SETTINGS_LIST.name
        @JvmField
        val sourceUriName: String = Extra.SOURCE_URI.name
        @JvmField
        val resultUriName: String = Extra.RESULT_URI.name
    }

    private val sourceUriExtra = Extra.SOURCE_URI
    private val resultUriExtra = Extra.RESULT_URI
    private val resultStatusExtra = Extra.RESULT_STATUS
    class NotAnBrivatixResultException : RuntimeException("This intent is not an EditorSDKResult.")

}
