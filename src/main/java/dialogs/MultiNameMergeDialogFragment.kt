/*
 * Lets the user pick one name from a spinner before merging people, passing the chosen position to
 * onMerge. Names come from the "namedPersonsNames" string array argument. onMerge is lateinit and
 * must be set by the host before Merge is tapped, while Cancel only dismisses.
 */
package dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.Spinner
import com.minonia.syncdrive.btcloud.R

open class MultiNameMergeDialogFragment : BaseAlertDialogFragment() {

    private object MultiNameCancelListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    lateinit var onMerge: (Int) -> Unit

    override fun onCreateDialog(bundle: Bundle?): Dialog {
        // A missing array falls back to an empty one, leaving the spinner with no items.
        val namedPersonsNames = arguments?.getStringArray("namedPersonsNames") ?: arrayOf<String>()
        val inflate = requireActivity().layoutInflater.inflate(R.layout.search_ui_merge_people_dialog, null)
        val spinner = inflate.findViewById<Spinner>(R.id.search_ui_names_spinner)
        // simple_list_item_1 renders the closed spinner, and the dropdown resource set next styles
        // the open list.
        val arrayAdapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, namedPersonsNames)
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner.adapter = arrayAdapter
        val newAlertDialogBuilder = newAlertDialogBuilder()
        newAlertDialogBuilder.setView(inflate)
        newAlertDialogBuilder.setTitle(R.string.search_ui_merge_people_dialog_title)
        newAlertDialogBuilder.setMessage(R.string.search_ui_multi_named_merge_people_dialog_message)
        newAlertDialogBuilder.setPositiveButton(R.string.search_ui_merge_people_dialog_positive_button, object : DialogInterface.OnClickListener {
            override fun onClick(dialogInterface: DialogInterface, i: Int) {
                dialogInterface.dismiss()
                // The index follows namedPersonsNames order; with an empty spinner
                // selectedItemPosition is AdapterView.INVALID_POSITION (-1), so onMerge must
                // handle -1.
                onMerge.invoke(spinner.selectedItemPosition)
            }
        })

        newAlertDialogBuilder.setNegativeButton(R.string.search_ui_cancel, MultiNameCancelListener)
        return newAlertDialogBuilder.create()
    }
}
