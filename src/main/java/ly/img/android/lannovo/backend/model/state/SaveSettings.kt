/*
 * Base for export settings: output folder, name and uri, output mode, export format and output
 * type, all delegated BrivatixSettings properties with RevertStrategy.NONE. The uri and type have
 * private setters, so outside code changes them only through setUserUri, which sets both. The
 * companion holds a shared locale and a replaceable converter that expands date patterns in angle
 * brackets.
 */
package ly.img.android.lannovo.backend.model.state

import android.net.Uri
import android.os.Parcel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import ly.img.android.lannovo.backend.model.constant.ExportFormat
import ly.img.android.lannovo.backend.model.constant.OutputMode
import ly.img.android.lannovo.backend.model.constant.OutputType
import ly.img.android.lannovo.backend.model.constant.RevertStrategy
import ly.img.android.lannovo.backend.model.state.manager.BrivatixSettings

abstract class SaveSettings : BrivatixSettings {

    val outputFolder: String? by BrivatixSettings.PropertyImpl(
            null,
            String::class.java,
            RevertStrategy.NONE,
            true,
            emptyArray<String>(),
            null, null, null, null, null
    )

    val outputName: String? by BrivatixSettings.PropertyImpl(
            null,
            String::class.java,
            RevertStrategy.NONE,
            true,
            emptyArray<String>(),
            null, null, null, null, null
    )

    /**
     * Starts as null; within this class only setUserUri writes it.
     */
    var outputUri: Uri? by BrivatixSettings.PropertyImpl(
            null,
            Uri::class.java,
            RevertStrategy.NONE,
            true,
            arrayOf("AbstractSaveSettings.OUTPUT_URI"),
            null, null, null, null, null
    )
        private set

    var outputMode: OutputMode by BrivatixSettings.PropertyImpl(
            OutputMode.EXPORT_ALWAYS,
            OutputMode::class.java,
            RevertStrategy.NONE,
            true,
            emptyArray<String>(),
            null, null, null, null, null
    )

    val exportFormat: ExportFormat by BrivatixSettings.PropertyImpl(
            ExportFormat.AUTO,
            ExportFormat::class.java,
            RevertStrategy.NONE,
            true,
            emptyArray<String>(),
            null, null, null, null, null
    )

    /**
     * Starts as OutputType.TEMP; within this class only setUserUri changes it.
     */
    var outputTypeValue: OutputType by BrivatixSettings.PropertyImpl(
            OutputType.TEMP,
            OutputType::class.java,
            RevertStrategy.NONE,
            true,
            emptyArray<String>(),
            null, null, null, null, null
    )
        private set

    constructor() : this(null)
    constructor(parcel: Parcel?) : super(parcel)

    fun isSaveAllowed(): Boolean = false

    /**
     * Switches the output to [OutputType.USER_URI] and stores the given uri.
     */
    fun setUserUri(outputUri: Uri) {
        // The type and the uri are set together, so within this class a user uri never comes
        // without the USER_URI type.
        this.outputTypeValue = OutputType.USER_URI
        this.outputUri = outputUri
    }

    companion object {
        /**
         * Shared by every instance and read on each conversion, so a change affects all later file
         * names.
         */
        var locale: Locale = Locale.US

        // Replaces every "<pattern>" in the name with the current date formatted by that pattern.
        var convertFileName: (String) -> String = { name ->
            Regex("[<]([^<]*)[>]").replace(name) {
                // The pattern excludes '<', so in "a<b<HH>" only "<HH>" is replaced, leaving "a<b"
                // followed by the hour; text with no closing '>' stays unchanged.
                if (it.groupValues.size > 1) {
                    // SimpleDateFormat throws IllegalArgumentException for an invalid pattern, and
                    // each match takes its own Date().
                    SimpleDateFormat(it.groupValues[1], locale).format(Date())
                } else {
                    ""
                }
            }
        }
    }

}
