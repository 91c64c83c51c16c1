/*
 * Flattens a BackupModel into display-name-to-text pairs. Size, duration and count labels come
 * from the model's label properties, while state, trigger, connection type and the error code are
 * copied as plain strings.
 */
package backup.report

class BackupSummaryMapper {
    fun toSummaryMap(model: BackupModel): Map<String, String> {
        // Iteration order follows hashing, not the order listed here.
        return hashMapOf<String, String>(
            "Backup Size" to model.sizeLabel,
            "Time" to model.durationLabel,
            "Number of Documents" to model.documentLabel,
            "Number of Music Files" to model.musicLabel,
            "Number of Photos" to model.photoLabel,
            "Number of Videos" to model.videoLabel,
            "Number of Objects Succeeded" to model.succeededLabel,
            "Number of Objects Failed" to model.failedLabel,
            "State" to model.state,
            "Trigger" to model.trigger,
            "Connection Type" to model.connectionType,
            "Error" to model.errorCode.toString()
        )
    }
}
