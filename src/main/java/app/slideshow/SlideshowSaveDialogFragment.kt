/*
 * Asks for a slideshow title in an AlertDialog prefilled from the "SlideShowTitle" argument. The
 * fragment listens to its own text field and to the dialog's show event, so the save button stays
 * enabled and coloured only while the text is not blank. Saving dismisses the dialog and passes
 * the text to the host activity when it implements SlideshowTitleListener.
 */
package app.slideshow

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction
import com.minonia.syncdrive.btcloud.R

class SlideshowSaveDialogFragment : DialogFragment(), DialogInterface.OnShowListener, TextWatcher {
    /**
     * Stays null when no host activity exists at onCreateDialog time; callers must handle that.
     */
    var titleEditText: EditText? = null
        private set

    interface SlideshowTitleListener {
        fun onSlideshowTitleSaved(title: String)
    }

    /**
     * Casts to AlertDialog, matching the dialog built in onCreateDialog. For example, text of two
     * spaces counts as blank, so the button is disabled and greyed.
     */
    private fun updateSaveButtonState(s: CharSequence?) {
        val enabled = !s.isNullOrBlank()
        val dialog = getDialog() as AlertDialog
        val button = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        button.isEnabled = enabled
        if(enabled)  button.setTextColor(resources.getColor(R.color.slideshows_label_button_color))
        else button.setTextColor(resources.getColor(R.color.slideshows_disable_color))
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        updateSaveButtonState(s)
    }

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        var view: View? = null
        val hostActivity: FragmentActivity? = activity
        // The argument also picks the dialog title: absent or blank gives the save title, anything
        // else gives the update title.
        val title = arguments?.getString("SlideShowTitle")
        if (hostActivity != null) {
            val inflater = hostActivity.layoutInflater
            view = inflater.inflate(R.layout.slideshows_save, null)
            titleEditText = view!!.findViewById<View>(R.id.slideshow_save_text) as EditText?
            titleEditText?.setText(title)
            titleEditText?.addTextChangedListener(this)
        }
        // Use the Builder class for convenient dialog construction
        val builder = AlertDialog.Builder(activity!!,R.style.SlideshowStyle)
        builder.setTitle(if (title.isNullOrBlank()) R.string.slideshows_save_dialog_title else R.string.slideshow_update_album_dialog_title)
        if (view != null) {
            builder.setView(view)
            // The save button is only added when the layout was inflated, since otherwise there is
            // no text field to read.
            builder.setPositiveButton(R.string.slideshows_save) { `di`, _ ->
                `di`.dismiss()
                // A host that does not implement the interface gets no callback, and the typed
                // title is dropped.
                if (hostActivity is SlideshowTitleListener) {
                    hostActivity.onSlideshowTitleSaved(titleEditText?.text.toString())
                }
            }
        }
        // One shared listener instance serves every dialog; it holds no state and only dismisses.
        builder.setNegativeButton(R.string.slideshows_save_cancel, CancelClickListener.CANCEL_LISTENER)
        // Create the AlertDialog object and return it
        val dialog = builder.create()
        dialog.setCanceledOnTouchOutside(false)
        // The positive button can only be reached once the dialog is shown, so the initial enabled
        // state is set in onShow.
        dialog.setOnShowListener(this)
        return dialog
    }

    override fun onShow(dialog: DialogInterface?) {
        updateSaveButtonState(titleEditText?.text)
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        updateSaveButtonState(s)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Adds the fragment and commits in one step, returning the commit's identifier.
     */
    override fun show(transaction: FragmentTransaction, tag: String?): Int {
        transaction.add(this, tag)
        return transaction.commit()
    }

    override fun afterTextChanged(s: Editable?) {
    }

    /**
     * Declared private and nested, so it is only reachable through the shared CANCEL_LISTENER
     * instance.
     */
    private class CancelClickListener : DialogInterface.OnClickListener {
        override fun onClick(`di`: DialogInterface, whichButton: Int) {
            `di`.dismiss()
        }

        companion object {
            val CANCEL_LISTENER = CancelClickListener()
        }
    }

}
