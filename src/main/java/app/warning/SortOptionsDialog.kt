/*
 * Single-choice dialog for picking a sort order. The constructor chooses a label array and a
 * matching id array from the adapter type and preselects the row whose id equals the current sort.
 * Row taps only record the index. OK goes through CastDialogClickListener to the static
 * onSortOkClicked, which maps the index back to an id and a label and passes them to the
 * DataViewFragment held by the listener.
 */
package app.warning

import android.content.Context
import android.content.DialogInterface
import android.content.res.Resources
import com.bridato.syncdrive.android.ui.cast.CastDialogClickListener
import com.bridato.syncdrive.android.ui.gui.fragments.DataViewFragment
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory
import com.minonia.syncdrive.btcloud.R
import listeners.SelectionChangeListener

class SortOptionsDialog(
    private val dialogFactory: DialogFactory,
    private val context: Context,
    adapterType: String,
    currentSortSelected: Int
) : DialogInterface.OnClickListener {

    @Suppress("EmptyClassBlock")
    interface OkListener {
        // The interface is empty, but it used as a marker
    }

    /**
     * values[i] is the sort id shown as labels[i], so each branch must keep the two arrays in the
     * same order and of the same length.
     */
    private val values: IntArray
    private val labels: Array<String>
    /**
     * Stays 0 when currentSortSelected matches no id, so the first option is checked.
     */
    private var selectedIndex = 0

    private fun loadStringArray(resources: Resources, id: Int): Array<String> {
        val labels: Array<String>
        labels = resources.getStringArray(id)
        return labels
    }

    init {
        val res = context.resources
        // values holds the sort option ids in the same order as the labels
        when (adapterType) {
            "ALL" -> {
                labels = loadStringArray(res, R.array.sortby_list_files)
                values = intArrayOf(1, 2, 4, 3)
            }
            "DOCUMENT" , "DOCUMENT_FAVORITES" -> {
                labels = loadStringArray(res, R.array.sortby_list_documents)
                values = intArrayOf(1, 2, 3, 4)
            }
            else -> {
                labels = loadStringArray(res, R.array.sortby_list_pictures_videos)
                values = intArrayOf(0, 1)
            }
        }

        // Example: for "ALL" with currentSortSelected 4, values is [1, 2, 4, 3], so the loop stops
        // at i = 2 and the third label starts checked.
        for (i in values.indices) {
            if (currentSortSelected == values[i]) {
                selectedIndex = i
                break
            }
        }
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        // Only records the tapped row; the choice is applied on OK, so Cancel leaves the sort
        // unchanged.
        selectedIndex = which
    }

    fun show(onOkButtonClicked: OkListener) {
        val builder = dialogFactory.createAlertDialogBuilder(context)
        builder.setTitle(R.string.sort_by)
        // Back presses do not close the dialog, so the user must press OK or Cancel.
        builder.setCancelable(false)
        builder.setSingleChoiceItems(labels, selectedIndex, this)
        builder.setPositiveButton(R.string.ok, CastDialogClickListener(onOkButtonClicked, this))
        builder.setNegativeButton(R.string.cancel, DismissClickListener.instance)
        builder.show()
    }

    companion object {
        @JvmStatic
        fun onSortOkClicked(onOkButtonClicked: OkListener, sortOptionsDialog: SortOptionsDialog, @Suppress("UNUSED_PARAMETER") dialog: DialogInterface, @Suppress("UNUSED_PARAMETER") which: Int) {
            val selectedIndex = sortOptionsDialog.selectedIndex
            val sortOptionList = sortOptionsDialog.values
            // An index of -1 maps to sort id -1 and a null label.
            val sortOption = if (selectedIndex == -1) -1 else sortOptionList[selectedIndex]
            val sortOptionStringList = sortOptionsDialog.labels
            val sortOptionString: String? = if (selectedIndex == -1) null else sortOptionStringList[selectedIndex]
            onOkButtonClicked as SelectionChangeListener
            // The listener's fragment property is cast to DataViewFragment before the chosen sort
            // is delivered.
            val fragment: DataViewFragment = onOkButtonClicked.fragment as DataViewFragment
            DataViewFragment.onSortOptionSelected(fragment, sortOption, sortOptionString)
        }
    }
}
