/*
 * Screen contract for the trash list: files, empty state, progress, loading and cleared events.
 */
package app.trash2

import com.minonia.mobilecomponents.android.ixvavio.repo.FileNode

interface TrashCanView {

    fun showFiles(fileNodes: List<FileNode>)

    fun showEmptyState()

    fun hideProgress()

    fun onTrashCleared()

    fun setLoading(loading: Boolean)
}
