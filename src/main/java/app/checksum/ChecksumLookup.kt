package app.checksum

/**
 * Tells whether content with a given checksum is already stored, so a copy can skip it.
 */
interface ChecksumLookup {
    fun contains(checksum: String?): Boolean
}
