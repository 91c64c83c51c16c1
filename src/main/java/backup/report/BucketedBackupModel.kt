/*
 * Model that reports each count through the inherited formatCount rounding and the byte size as
 * one of seven fixed ranges.
 */
package backup.report

class BucketedBackupModel : BackupModel() {
    override val sizeLabel: String
        get() {
            var sizeLabel = "NA"
            // Checks run in sequence over contiguous, non-overlapping ranges, so at most one
            // matches, and a negative size or one above 0xC80000000 bytes keeps "NA". For example,
            // 5,000,000 bytes lies in 0x100000..0xA00000 and gives "1MB+ - 10MB".
            if (sizeBytes in 0 until 0x100000)
                sizeLabel = "0kb - 1MB"
            if (sizeBytes in 0x100000..0xA00000)
                sizeLabel = "1MB+ - 10MB"
            if (sizeBytes in 0xA00001..0x3200000)
                sizeLabel = "10MB+ - 50MB"
            if (sizeBytes in 0x3200001..0x6400000)
                sizeLabel = "50MB+ - 100MB"
            if (sizeBytes in 0x6400001..0x1F400000)
                sizeLabel = "100MB+ - 500MB"
            if (sizeBytes in 0x1F400001..0x40000000)
                sizeLabel = "500MB+ - 1GB"
            if (sizeBytes in 0x40000001..0xC80000000)
                sizeLabel = "1GB+ - 50GB"
            return sizeLabel
        }

    override val documentLabel: String
        get() {
            // Count labels go through formatCount, e.g. 0 gives "0", 3 gives "<5" and 12 gives
            // "<20".
            return formatCount(documentCount)
        }

    override val failedLabel: String
        get() {
            return formatCount(failedCount)
        }

    override val musicLabel: String
        get() {
            return formatCount(musicCount)
        }

    override val photoLabel: String
        get() {
            return formatCount(photoCount)
        }

    override val succeededLabel: String
        get() {
            return formatCount(succeededCount)
        }

    override val videoLabel: String
        get() {
            return formatCount(videoCount)
        }
}
