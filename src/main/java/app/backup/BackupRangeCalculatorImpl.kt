/*
 * Groups media files by their top-level folder and gives each folder a size-range label.
 * buildRangeMap asks BackupPathHelper for the photo and video source files and strips any
 * storage-root prefix from each path. It then walks the remaining folder path into a tree of
 * MediaFolderSizeModel nodes, adding the file length to every node on the way. Only the top-level
 * nodes are passed to rangeLabel, and its text becomes the map value keyed by folder name.
 */
package app.backup

import android.content.Context
import app.backup.di3.MediaFolderSizeAttributeModel as MediaFolderSizeModel
import com.minonia.android.features.refinepaths.BackupPathHelper
import com.minonia.android.util.Logger
import com.minonia.syncdrive.btcloud.R
import java.io.File
import java.util.regex.Pattern

class BackupRangeCalculatorImpl (
    private val log: Logger,
    private val context: Context,
    private val backupPathHelper: BackupPathHelper):ScanPathsSettings {

    /**
     * Storage root prefixes that are stripped from the file paths
     */
    private val mPatterns = listOf(
        Pattern.compile("/storage/emulated/\\d+/"),
        Pattern.compile("/storage/[a-zA-Z0-9_\\-]+/"),
        Pattern.compile("/mnt/[a-zA-Z0-9_\\-]+/"))

    override fun buildRangeMap(pathsToBeExcluded:List<String>): HashMap<String,String>{

        val sourcePath = listOf("photosSources", "videosSources")
        val fileList: List<File> = backupPathHelper.getFilesForSourceTypes(sourcePath, pathsToBeExcluded.toTypedArray())
        val rootDir = HashMap<String, MediaFolderSizeModel>()
        fileList.forEach { file ->
            log.d("b","ListItem Model : $file")
            val path = file.absolutePath
            var trimmedPath = path
            // Patterns are tried in list order and the first hit wins, so the emulated pattern
            // must stay ahead of the broader /storage/ one, which would otherwise strip only
            // "/storage/emulated/".
            for (pattern in mPatterns){
                val matchers = pattern.matcher(path)
                if (matchers.find()){
                    val index = matchers.end()
                    trimmedPath = path.substring(index)
                    break
                }
            }

            // Example: "/storage/emulated/0/DCIM/Camera/a.jpg" trims to "DCIM/Camera/a.jpg", so
            // attributes is "DCIM/Camera". A name with no slash yields "", which is counted under
            // an empty-string key.
            val lastSlashIndex = trimmedPath.lastIndexOf('/')
            val attributes = trimmedPath.substring(0, maxOf(lastSlashIndex, 0))
            var treeDir = MediaFolderSizeModel("", "")
            var dirMap = rootDir
            var dirName = ""
            var isFirst = true
            val actual = File(path)
            // Every folder on the way adds the file's size to its total
            for (key in attributes.split('/')) {
                // The first segment is looked up in rootDir and each later one in the children of
                // the node just visited, so the DCIM total includes the files under Camera.
                dirMap = if (isFirst) {
                    rootDir
                } else {
                    treeDir.dirs
                }
                isFirst = false
                dirName += "$key/"
                treeDir = dirMap[key] ?: MediaFolderSizeModel(key, dirName).also { dirMap[key] = it }
                treeDir.size = treeDir.size + actual.length()
            }
            // The file itself is listed only on the deepest folder.
            treeDir.files.add(actual)
        }
        val returnValue = HashMap<String, String>()
        rootDir.forEach { (name, folder) ->
            val size = folder.size
            val range = rangeLabel(size)
            returnValue[name] = range
            log.d("b","$name : $size range : $range")
        }
        return returnValue
    }

    private fun rangeLabel(size: Long): String {
        val oneMB = 1024L * 1024
        val oneGB = 1024 * oneMB
        val mBRanges = listOf(10, 25, 50, 100, 200, 300, 400, 500, 600, 700, 800, 900)
        val gBRanges = listOf(1.0, 1.5, 2.0)
        // Example: 150 MB skips the 10 MB and over-2 GB cases, and the loop stops at 200, giving
        // "101MB - 200MB". i is never 0 in either loop because the first bound of each list is
        // already handled by an earlier return.
        if (size <= mBRanges[0] * oneMB)
            return  context.resources.getString(R.string.range_ten_MB_or_less)
        val sizeInDouble = size.toDouble()
        if (sizeInDouble > (gBRanges[gBRanges.size - 1] * oneGB)){
            return  context.resources.getString(R.string.range_more_than_two_GB)
        }
        if (size <= oneGB) {
            for (i in mBRanges.indices) {
                if (mBRanges[i]*oneMB >= size) {
                    return "${mBRanges[i - 1] + 1}MB - ${mBRanges[i]}MB"
                }
            }
            return  context.resources.getString(R.string.range_901_MB_to_1_GB)
        }
        for (i in gBRanges.indices) {
            if (gBRanges[i] * oneGB >= sizeInDouble) {
                return "${gBRanges[i - 1] + 0.01}GB - ${gBRanges[i]}GB"
            }
        }
        return  context.resources.getString(R.string.range_undefinted)
    }
}
