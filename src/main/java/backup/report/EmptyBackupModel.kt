/*
 * Model whose size and count labels are fixed, so a summary built from it still shows the recorded
 * duration, state, trigger, connection type and error code.
 */
package backup.report

/**
 * 将各计数项转化成 NA
 */
class EmptyBackupModel : BackupModel() {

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
        get() =  "NA"

    override val sizeLabel: String
        get() = "NA"
}
