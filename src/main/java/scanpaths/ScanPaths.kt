package scanpaths

/**
 * The "scanPaths" part of the remote configuration: the device folders whose media may be backed
 * up.
 */
data class ScanPaths(val allowedPaths: List<String?> = emptyList())
