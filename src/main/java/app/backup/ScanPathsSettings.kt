/*
 * Contract for turning excluded paths into folder-name to size-range labels.
 */
package app.backup

interface ScanPathsSettings {
    fun buildRangeMap(pathsToBeExcluded:List<String>):HashMap<String,String>
}
