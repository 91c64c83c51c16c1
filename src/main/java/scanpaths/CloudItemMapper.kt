package scanpaths

/**
 * Gives the configured scan paths.
 */
interface CloudItemMapper {
    fun getScanPaths(): ScanPaths

    fun getConfig(): ScanPaths = getScanPaths()
}
