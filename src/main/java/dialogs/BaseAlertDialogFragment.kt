package dialogs

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

open class BaseAlertDialogFragment : DialogFragment() {
    // Hook run after the fragment's view has been destroyed.
    open fun onContentDestroyed() {
    }

    /**
     * Subclasses build their dialogs through this so the builder source can be overridden; needs
     * an attached activity.
     */
    open fun newAlertDialogBuilder(): AlertDialog.Builder {
        return AlertDialog.Builder(requireActivity())
    }

    /**
     * Calls the hook after super so the view is already destroyed when it runs.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        onContentDestroyed()
    }
}
