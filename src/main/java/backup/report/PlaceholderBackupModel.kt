/*
 * Every size and count label is the literal "NA" whatever was stored; only durationLabel and the
 * base string and error fields still reflect the run.
 */
package backup.report

class PlaceholderBackupModel : BackupModel() {

    override val succeededLabel: String
        get() = "NA"

    override val failedLabel: String
        get() = "NA"

    override val photoLabel: String
        get() = "NA"

    override val videoLabel: String
        get() = "NA"

    override val musicLabel: String
        get() = "NA"

    override val documentLabel: String
        get() = "NA"

    override val sizeLabel: String
        get() = "NA"
}
