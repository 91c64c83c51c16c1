/*
 * Shows an upload header layout and wires its switch so that each click runs the hosting
 * activity's VoidAction.
 */
package app.localcontent.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.actions.VoidAction
import com.google.android.material.switchmaterial.SwitchMaterial
import com.bridato.syncdrive.android.ui.gui.fragments.SyncBaseFragment
import com.minonia.syncdrive.btcloud.R

class LocalContentUploadHeaderFragment : SyncBaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // With a null parent, layout params declared on the root of the XML are not applied.
        return inflater.inflate(R.layout.localcontent_upload_header, null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The host activity must implement VoidAction, or the cast in the click listener throws
        // ClassCastException.
        val switchUploadButton = requireView().findViewById<SwitchMaterial>(R.id.upload_header_button)

        // A click on the switch asks the hosting screen (a VoidAction) to turn the backup on.
        switchUploadButton.setOnClickListener { (requireActivity() as VoidAction).execute() }
    }

    companion object {
        const val NO_FLAGS = 0
    }

}
