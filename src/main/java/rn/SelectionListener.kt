/*
 * Selection operations: select by position, build or fetch selection dialogs, show the selection
 * menu, and clear or exit selection.
 */
package rn

import dialogs.MergePeopleDialogFragment
import dialogs.MultiNameMergeDialogFragment

interface SelectionListener {
    fun clearSelection()
    fun getSelection(): MergePeopleDialogFragment?
    fun onSelectionChanged()
    fun selectItem(position: Int)
    fun buildSelection(files: List<String>): MultiNameMergeDialogFragment
    fun showSelectionMenu()
    fun exitSelection()
}
