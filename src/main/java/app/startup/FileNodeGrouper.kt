package app.startup

import com.minonia.mobilecomponents.android.ixvavio.repo.FileNode
import javax.inject.Inject

/**
 * Groups trash items by their repository: each repository gets the uris of its items, which the
 * purge and restore requests send as one call per repository.
 */
class FileNodeGrouper @Inject constructor() {

    fun groupByRepository(fileNodes: List<FileNode>): HashMap<String, List<String>> =
        HashMap(fileNodes.groupBy({ it.repository }, { it.uri }))
}
